/*
 * Lets the user confirm the Wi-Fi network the phone is on and type its password before binding.
 * While resumed, the current SSID is re-read every two seconds through mHandler, and the next
 * button is enabled only when an SSID is present; onPause cancels that loop. Next passes the SSID,
 * password and MAC address to NetSearchFragment on the back stack. An empty password opens a
 * one-button alert instead. Back replaces this screen with ShowMsgFragment.
 */
package cn.obrivex.caapp.fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.Util;

public class NetSettingFragment extends BaseFragment {

    private FragmentManager fragmentManager;
    private View viewFragmet;
    private EditText pwdEt;
    private String ssid;
    private Handler mHandler = null;
    /**
     * Delay in milliseconds between SSID refreshes, passed to postDelayed.
     */
    private static final int SHOW_SSID_INTERVAL = 2000;
    private TextView ssidTv;
    private Button netxBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused when the fragment returns from the back stack, but
        // every onActivityCreated rebinds the listeners on it.
        if (viewFragmet == null) {
            viewFragmet = inflater.inflate(R.layout.netsetting_fragment, container, false);
        }
        fragmentManager = getFragmentManager();

        setPresetnFrg(this);
        baseClickInit();

        return viewFragmet;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        RelativeLayout preBtn = (RelativeLayout) viewFragmet.findViewById(R.id.pre);
        preBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (btnClickMap.get(PRE_KEY)) {
                    return;
                }
                btnClickMap.put(PRE_KEY, true);
                // Hides the soft keyboard opened by the password field before leaving the screen.
                InputMethodManager imm = (InputMethodManager) MyApplication.getInstance()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                goBack();
            }
        });


        TextView titleTxt = (TextView) viewFragmet.findViewById(R.id.cmn_title);
        titleTxt.setText(R.string.title_netsetting);
        ssidTv = (TextView) viewFragmet.findViewById(R.id.netsetting_ssid);
        pwdEt = (EditText) viewFragmet.findViewById(R.id.netsetting_pwd);
        // 密码输入框使用无衬线字体
        pwdEt.setTypeface(Typeface.SANS_SERIF);
        TextView changeTxt = (TextView) viewFragmet.findViewById(R.id.netsetting_change);
        changeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system Wi-Fi settings; when the user returns, onResume refreshes the
                // SSID at once.
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
            }
        });

        netxBtn = (Button) viewFragmet.findViewById(R.id.netsetting_next);
        netxBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while OK_KEY is true; the flag is cleared after navigating or
                // when the alert is dismissed.
                if (btnClickMap.get(OK_KEY)) {
                    return;
                }
                btnClickMap.put(OK_KEY, true);
                String pwdStr = pwdEt.getText().toString();
                // An empty password returns with OK_KEY still set; dismissing the alert clears it.
                if (TextUtils.isEmpty(pwdStr)) {
                    showWifiAlertDialog();
                    return;
                }

                Bundle bundle = new Bundle();
                // ssid holds the value from the last showSsid refresh, not a fresh read.
                bundle.putString("ssid", ssid);
                bundle.putString("pwd", pwdStr);

                 // 传递本机Mac地址
                 bundle.putString("macAddress", Util.getMacAddr(getActivity()));

                NetSearchFragment netSearchFragment = new NetSearchFragment();
                netSearchFragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.container, netSearchFragment);
                // Pushed as "netsearch", so the popBackStack in NetSearchFragment.goBack comes
                // back to this screen.
                fragmentTransaction.addToBackStack("netsearch");
                fragmentTransaction.commit();

                // Both flags are cleared because this fragment and its cached view can be shown
                // again from the back stack.
                btnClickMap.put(PRE_KEY, false);
                btnClickMap.put(OK_KEY, false);
            }
        });

        // Binding type id "0400" uses WLAN wording with a 12.5 sp change link; every other type
        // uses WiFi wording.
        if ("0400".equals(DevBindingInfo.getInstance().getBindingTypeId())) {
            pwdEt.setHint("请输入无线局域网(WLAN)密码");
            changeTxt.setText("更换其他无线局域网(WLAN)");
            changeTxt.setTextSize(12.5f);
        } else {
            pwdEt.setHint("请输入WiFi密码");
            changeTxt.setText("更换其他WiFi");
        }

        // Created here, before onResume calls showSsid, which posts to it.
        mHandler = new Handler();
    }
    @Override
    public void onResume() {
        super.onResume();
        showSsid();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }


    // 定时刷新ssid显示的任务
    private Runnable mShowSSIDThread = new Runnable() {
        @Override
        public void run() {
            showSsid();
        }
    };

    // 显示ssid消息框的方法
    private void showSsid() {
        // An empty SSID disables next so no search starts without a network. For example, "" shows
        // the not-connected text, while a name shows "已连接: " followed by it.
        ssid = Util.getSsid();

        String ssidStr = "已连接: " + ssid;
        if (ssid.equals("")) {
            netxBtn.setEnabled(false);
            if ("0400".equals(DevBindingInfo.getInstance().getBindingTypeId())) {
                ssidStr = "未连接任何无线局域网(WLAN)";
            } else {
                ssidStr = "未连接任何WiFi";
            }
        } else {
            netxBtn.setEnabled(true);
        }
        ssidTv.setText(ssidStr);
        // Each call schedules the next one 2000 ms later; the chain ends only when onPause clears
        // the handler.
        mHandler.postDelayed(mShowSSIDThread, SHOW_SSID_INTERVAL);
    }

    private void showWifiAlertDialog() {
        LayoutInflater mLayoutInflater = (LayoutInflater) MyApplication.getInstance().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View menuView = mLayoutInflater.inflate(R.layout.devmanager_dlg_cancel, null);
        // Kept in the shared static Util.popupOKCancel; the last argument makes the full-screen
        // popup focusable.
        Util.popupOKCancel = new PopupWindow(menuView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        Util.popupOKCancel.setBackgroundDrawable(new BitmapDrawable());
        Util.popupOKCancel.setTouchable(true);
        // However the popup closes, dismissal clears the shared reference and both click flags so
        // the buttons respond again.
        Util.popupOKCancel.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.popupOKCancel = null;
                btnClickMap.put(PRE_KEY, false);
                btnClickMap.put(OK_KEY, false);
            }
        });
        Util.popupOKCancel.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Util.popupOKCancel.showAtLocation(viewFragmet, Gravity.CENTER_HORIZONTAL, 0, 0);

        TextView promptTxt = (TextView) menuView.findViewById(R.id.prompt_detail);

        // 分项的alert消息设置
        String alertDlgMsg = null;
        if ("0400".equals(DevBindingInfo.getInstance().getBindingTypeId())) {
            alertDlgMsg = getString(R.string.alert_dlg_input_wlan);
        } else {
            alertDlgMsg = getString(R.string.alert_dlg_input_wifi);
        }

        promptTxt.setText(alertDlgMsg);

        Button okBtn = (Button) menuView.findViewById(R.id.prompt_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button disables itself so a second tap can't run the dismissal again.
                v.setEnabled(false);
                if (Util.popupOKCancel != null) {
                    Util.popupOKCancel.dismiss();
                    Util.popupOKCancel = null;
                    btnClickMap.put(PRE_KEY, false);
                    btnClickMap.put(OK_KEY, false);
                }
            }
        });

        Button cancelBtn = (Button) menuView.findViewById(R.id.prompt_cancel_mana);
        // Hiding cancel leaves OK as the only choice.
        cancelBtn.setVisibility(View.GONE);
    }

    @Override
    public void goBack() {
        // Replaces without adding to the back stack, so this screen is not returned to by popping.
        ShowMsgFragment showMsgFragment = new ShowMsgFragment();
        fragmentManager.beginTransaction().replace(R.id.container, showMsgFragment).commit();
    }
}
