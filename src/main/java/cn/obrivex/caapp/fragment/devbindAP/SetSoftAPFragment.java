/*
 * Guides the user to join the device's own WiFi hotspot by hand. On each resume it compares the
 * phone's current SSID with the hotspot name from the server. If they differ, it requests the
 * name, password and guide GIF again; on a match, it adds the name to the arguments and moves on
 * to SoftAPConnectionAPFragment. The request runs on a background thread, and mHandler reads
 * APSetSoftAPInfo, loads the GIF at full screen width and writes the instructions. The settings
 * button opens the system WiFi settings, so coming back from there runs the SSID check again.
 */
package cn.obrivex.caapp.fragment.devbindAP;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.APSetSoftAPInfo;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.compo.gifdisplay.AlxGifHelper;
import cn.obrivex.caapp.fragment.BaseFragment;

import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * 通过手动操作，连接设备Wifi
 * 如果手机已经连接到该网络即跳转到连接中页面
 */

public class SetSoftAPFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "SetSoftAPFragment";
    private static final String SOFT_AP_TARGET = "testRAC";
    private View viewFragment;
    private TextView tvHeader, tvManual, tvCurrent,
            tvCurrentWifi;
    private Button btnCancel, btnSetting;
    private GifImageView imgManual;

    private FragmentManager fragmentManager;
    private ProgressDialog dialog;
    private Bundle mBundle;
    /**
     * This is the hotspot name from the last successful reply. It is null until then, which makes
     * onResume send the request.
     */
    String mSoftAPName = null;
    /**
     * This is the hotspot password from the same reply; it is only shown in the instruction text.
     */
    String mSoftAPPwd = null;
    private String testUrl = "http://img4q.duitang.com/uploads/item/201311/20/20131120200037_CW2vK.gif";

    /**
     * Cancel calls this, and the new SetWiFiAPFragment gets the same arguments this screen
     * received.
     */
    @Override
    public void goBack() {
        // 返回连接Wifi页面
        Fragment frg = new SetWiFiAPFragment();
        frg.setArguments(mBundle);
        fragmentManager.beginTransaction().replace(R.id.container, frg).commit();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        mBundle = getArguments();
        if (viewFragment == null) {
            viewFragment = inflater.inflate(R.layout.ap_dev_bind_set_soft_ap_fragment, container, false);
        }
        fragmentManager = getFragmentManager();
        setPresetnFrg(this);
        baseClickInit();
        return viewFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setView();
    }

    @Override
    public void onResume() {
        super.onResume();

        String currentSSID = getCurrentSSID();
        tvCurrentWifi.setText(currentSSID);

        // A new request is sent when no name is known yet or the phone is on another network; for
        // example, name "Dev01" with current SSID "Dev01" goes straight to the connection step.
        // The SSID is read again here, so the check uses its value at this moment.
        if (TextUtils.isEmpty(mSoftAPName) || !mSoftAPName.equals(getCurrentSSID())) {

            initData();
        }else {
            // The dialog may still be showing from an earlier request, so it is closed before
            // leaving.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // The name is added to the shared argument bundle, so the next fragment can read it
            // under softAPName.
            mBundle.putString("softAPName", mSoftAPName);
            Fragment frg = new SoftAPConnectionAPFragment();
            frg.setArguments(mBundle);
            fragmentManager.beginTransaction().replace(R.id.container, frg).commit();

        }
    }

    /**
     * Like the field handler in ResetDevAPFragment, it binds to the creating thread's looper, so
     * the reply updates views there.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            Common.MSG_TYPE msgType = (Common.MSG_TYPE)msg.obj;

            switch (msg.what) {
                case 0:
                    MyLog.e(TAG, "COMM_SUCCESS");
                    // Only the image-by-device-type reply fills the screen; other successes just
                    // close the dialog.
                    if (msgType == Common.MSG_TYPE.MSG_AP_GET_BIND_WIFI_IMG_BY_DEV_TYPE) {
                        String url = APSetSoftAPInfo.getInstance().getImgUrl();

                        if (url != null) {
                            int screenWith = getScreenWidth(getActivity());
                            AlxGifHelper.AlxGifHelperListener listener = new AlxGifHelper.AlxGifHelperListener() {
                                @Override
                                public void onComplete(String url, int totalImageCount) {
                                }
                            };
                            // Unlike the reset steps, this GIF is sized to the full screen width.
                            AlxGifHelper.displayImage(url,imgManual,null,null,screenWith,listener);
                        }

                        // A missing name or password becomes a single space, so the text still
                        // builds. TextUtils.isEmpty(" ") is false, so onResume then compares the
                        // SSID against " ".
                        mSoftAPName = APSetSoftAPInfo.getInstance().getNameSoftAP();
                        mSoftAPPwd = APSetSoftAPInfo.getInstance().getPwdSoftAP();
                        if (mSoftAPName == null) {
                            mSoftAPName = " ";
                        }
                        if (mSoftAPPwd == null) {
                            mSoftAPPwd = " ";
                        }
                        // The instruction text puts the hotspot name and password inside quotes.
                        String mtString = "请将手机WiFi连接到" + "“"+mSoftAPName+"”，密码为“"
                                + mSoftAPPwd +"”，然后返回松下APP";
                        tvManual.setText(mtString);
                    }

                    break;
                case -1:
                    MyLog.e(TAG, "COMM_FAIL");
                    int errorCode = 8191;
                    Bundle b = msg.getData();
                    if (b != null) {
                        errorCode = b.getInt("errorCode");
                    }
                    // An auth error goes to the login UI and returns before any prompt is shown.
                    if (errorCode == Common.SERERR_AUTHERROR) {
                        Util.goLoginUI(fragmentManager);
                        return;
                    }

                    String errMsg = Util.getServerErrMsg(errorCode);
                    //弹出popwindow
                    if(Util.popwindowStatus != 1){
                        String str = "操作失败，请重新尝试";
                        Util.showPromptWindow(getActivity(), viewFragment, R.id.header, str, errMsg);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The dialog is shown on the calling thread, then the parameters are built and sent off the
     * main thread; the reply arrives through mHandler.
     */
    private void initData(){
        if (dialog != null) {
            dialog.show();
            Util.setProgressDialogText(dialog);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();

                params.put("devTypeId", DevBindingInfo.getInstance().getBindingTypeId());

                // For a QR entry, the sub type id is the second part of the QR id split on
                // underscores, so the QR id must contain an underscore.
                if ("-1".equals(DevBindingInfo.getInstance().getBindingSubType())) {
                    String qrid = DevBindingInfo.getInstance().getQrid();
                    String[] str = qrid.split("_");
                    params.put("devSubTypeId", str[1]);
                }else {
                    params.put("devSubTypeId",DevBindingInfo.getInstance().getBindingSubType());
                }

                CommunicationMgr commMgr = CommunicationMgr.getInstance();
                // The handler is set on the shared manager before sending, so the reply reaches
                // this fragment.
                commMgr.setHandler(mHandler);
                commMgr.sendRequest(Common.MSG_TYPE.MSG_AP_GET_BIND_WIFI_IMG_BY_DEV_TYPE, params, true);
            }
        }).start();
    }

    private void initView() {
        tvHeader = (TextView) viewFragment.findViewById(R.id.ap_header_title_tv);
        btnCancel = (Button) viewFragment.findViewById(R.id.ap_header_title_btn);
        imgManual = (GifImageView) viewFragment.findViewById(R.id.ap_dev_set_soft_ap_img);
        tvManual = (TextView) viewFragment.findViewById(R.id.ap_dev_set_soft_ap_manual_tv);
        tvCurrent = (TextView) viewFragment.findViewById(R.id.ap_dev_set_soft_ap_current_tv);
        tvCurrentWifi = (TextView) viewFragment.findViewById(R.id.ap_dev_set_soft_ap_current_ssid);
        btnSetting = (Button) viewFragment.findViewById(R.id.ap_dev_set_soft_ap_next_btn);

        // The dialog is created here; initData shows it and mHandler or onResume closes it.
        dialog = Util.getProgressDialog(getActivity());
    }

    private void setView() {

        tvHeader.setText("选择设备WiFi");
        btnCancel.setText("取消");

        tvCurrent.setText("当前WiFi：");
        // The SSID is shown once at setup, and onResume overwrites it each time the screen
        // returns.
        tvCurrentWifi.setText(getCurrentSSID());

        btnSetting.setText("去设置WiFi");

        btnCancel.setOnClickListener(this);
        btnSetting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ap_dev_set_soft_ap_next_btn:
                // The user joins the hotspot in the system settings; coming back runs onResume,
                // which checks the new SSID.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            case R.id.ap_header_title_btn:
                goBack();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the default display's width in pixels; activity is dereferenced, so it must not be
     * null.
     */
    private int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Returns the connected network's SSID with double quotes removed, because Android reports a
     * UTF-8 SSID wrapped in quotes; for example "\"Dev01\"" becomes Dev01. It returns null when
     * the fragment has no activity or no WifiManager is available.
     */
    private String getCurrentSSID() {
        String ssid = null;
        if (getActivity() != null && getActivity().getApplicationContext() != null) {
            WifiManager wm = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wm != null) {
                WifiInfo winfo = wm.getConnectionInfo();
                ssid = winfo.getSSID().replace("\"","");
            }
        }
        MyLog.d(TAG, "Current Wifi SSID：" + ssid);
        return ssid;
    }
}
