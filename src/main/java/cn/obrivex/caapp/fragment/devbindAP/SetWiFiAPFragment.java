/*
 * Drives the Wi-Fi step of device binding. It shows the SSID of the network the phone is on and
 * takes a password. On next, it builds a new Bundle with the SSID, the password, a device type and
 * the incoming typeId/typeName, then replaces the container with SetSoftAPFragment. Cancel and
 * goBack instead replace it with ResetDevAPFragment, passing back the arguments this screen
 * received. onCreateView stores the arguments and fragment manager, onActivityCreated binds views
 * and listeners, and onResume refreshes the SSID; every click goes through one onClick switch.
 */
package cn.obrivex.caapp.fragment.devbindAP;

import android.app.FragmentManager;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.fragment.BaseFragment;

/**
 * 设置设备工作WIFI模块
 */
public class SetWiFiAPFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Inflated only while null, so later onCreateView calls return the same view and its current
     * field contents.
     */
    private View viewFragment;
    private final static String TAG = "SetWiFiAPFragment";
    private FragmentManager fragmentManager;
    private TextView tvHeader;
    private TextView btnPwdMask;
    private RelativeLayout areaInputPwd;
    private ImageView imgArrow;
    private TextView tvSSID;
    private EditText edPwdInput;
    private Button btnCancel;
    private TextView tvChangeWifi;
    private Button btnNext;
    //默认Arrow向下
    private final static int ARROW_DOWN = 0;
    private final static int ARROW_UP = 1;
    /**
     * Down means the password area is shown and the change-Wi-Fi link is hidden; up means the
     * reverse, and the arrow click flips between them.
     */
    private int isArrow = ARROW_DOWN;
    /**
     * Arguments from the previous step, kept so goBack can return them unchanged and the next step
     * can receive their typeId and typeName.
     */
    private Bundle mBundle;

    @Override
    public void goBack() {
        // Relies on fragmentManager set in onCreateView, so it only works once the view has been
        // created.
        ResetDevAPFragment fragmentReset = new ResetDevAPFragment();
        fragmentReset.setArguments(mBundle);
        fragmentManager.beginTransaction().replace(R.id.container, fragmentReset).commit();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mBundle = getArguments();
        if (viewFragment == null) {
            viewFragment = inflater.inflate(R.layout.ap_dev_bind_set_wifi_fragment, container, false);
        }
        //为了拦截按键
        fragmentManager = getFragmentManager();
        setPresetnFrg(this);
        baseClickInit();
        return viewFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before setView, which dereferences the fields that initView fills.
        initView();
        setView();
    }

    @Override
    public void onResume() {
        super.onResume();
        //更新界面上的WiFi SSID
        String SSID = getCurrentSSID();
        if ((!TextUtils.isEmpty(getCurrentSSID()))&&(getCurrentSSID().contains("unknown"))) {
            SSID = "";
        }
        tvSSID.setText(SSID);
    }

    /**
     * 查找相应控件
     */
    private void initView() {
        tvHeader = (TextView) viewFragment.findViewById(R.id.ap_header_title_tv);
        btnCancel = (Button) viewFragment.findViewById(R.id.ap_header_title_btn);
        tvSSID = (TextView) viewFragment.findViewById(R.id.ap_dev_set_wifi_current_ssid);
        btnPwdMask = (TextView) viewFragment.findViewById(R.id.ap_dev_set_wifi_current_mask_btn);
        edPwdInput = (EditText) viewFragment.findViewById(R.id.ap_dev_set_wifi_current_pwd_ed);
        btnNext = (Button) viewFragment.findViewById(R.id.ap_dev_set_wifi_next_btn);
        imgArrow = (ImageView) viewFragment.findViewById(R.id.ap_dev_set_wifi_current_arrow);
        tvChangeWifi = (TextView) viewFragment.findViewById(R.id.ap_dev_set_wifi_change_wifi_tv);
        areaInputPwd = (RelativeLayout) viewFragment.findViewById(R.id.ap_dev_set_wifi_pwd);
    }

    /**
     * 填充控件内容
     */
    private void setView() {
        tvHeader.setText("选择设备工作WiFi");
        btnCancel.setText("取消");
        String currentSSID = getCurrentSSID();
        if ((!TextUtils.isEmpty(getCurrentSSID()))&&(getCurrentSSID().contains("unknown"))) {
            currentSSID = "";
        }
        tvSSID.setText(currentSSID);
        btnNext.setText("下一步");
        btnPwdMask.setOnClickListener(this);
        imgArrow.setOnClickListener(this);
        tvChangeWifi.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    /**
     * 获取当前所连接的WiFi的SSID
     */
    private String getCurrentSSID() {

        // Reads the connection through the application context's WifiManager. Android reports the
        // SSID in double quotes, so every quote is stripped, e.g. "Home" with quotes becomes Home.
        // The result stays null when no manager is returned.
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(getActivity().getApplicationContext().WIFI_SERVICE);
        String SSID = null;
        if (wifiManager != null) {
            //取得当前wifi连接网络的信息
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            SSID = wifiInfo.getSSID().replace("\"", "");
        }
        MyLog.d(TAG, "Current Wifi SSID：" + SSID);
        return SSID;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击密码显示按钮，切换明文暗文显示
            case R.id.ap_dev_set_wifi_current_mask_btn:
                // The label names the action the next tap performs. Nothing happens while the
                // label or the password field is empty, so an empty field keeps its current
                // masking.
                String btnCurtText = (String) btnPwdMask.getText();
                if ((!TextUtils.isEmpty(btnCurtText)) && (!TextUtils.isEmpty(edPwdInput.getText().toString()))) {
                    if (btnCurtText.equals("隐藏密码")) {
                        btnPwdMask.setText("显示密码");
                        //输入内容隐藏
                        edPwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        btnPwdMask.setText("隐藏密码");
                        //输入内容可见
                        edPwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }
                }
                break;
            //点击arrow按钮，切换密码输入区域和切换WiFi入口的显示
            case R.id.ap_dev_set_wifi_current_arrow:
                // Hides the password area and reveals the link to change networks, or restores the
                // reverse, swapping the arrow image to match.
                if (isArrow == ARROW_DOWN) {
                    isArrow = ARROW_UP;
                    imgArrow.setImageResource(R.drawable.ap_dev_set_wifi_wifi_arrow_up);
                    areaInputPwd.setVisibility(View.GONE);
                    tvChangeWifi.setVisibility(View.VISIBLE);
                } else {
                    isArrow = ARROW_DOWN;
                    imgArrow.setImageResource(R.drawable.ap_dev_set_wifi_wifi_arrow_down);
                    areaInputPwd.setVisibility(View.VISIBLE);
                    tvChangeWifi.setVisibility(View.GONE);
                }
                break;
            //点击切换WiFi，跳转到Wifi设置界面
            case R.id.ap_dev_set_wifi_change_wifi_tv:
                // Opens the system Wi-Fi settings; the SSID is re-read in onResume when the user
                // comes back.
                startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                break;
            //点击”取消“，跳转到ResetDevAPFragment
            case R.id.ap_header_title_btn:
                goBack();
                break;
            //点击“下一步”，跳转到SetSoftAPFragment
            case R.id.ap_dev_set_wifi_next_btn:
                // Both the SSID shown and the typed password must be non-empty; otherwise a dialog
                // with only an OK action is shown instead of moving on.
                if ((!TextUtils.isEmpty(edPwdInput.getText().toString())) && (!TextUtils.isEmpty(tvSSID.getText().toString()))) {
                    //Bundle存SSID和PWD，传到SetSoftAPFragment
                    Bundle bundle = new Bundle();
                    bundle.putString("APssid", tvSSID.getText().toString());
                    bundle.putString("APpwd", edPwdInput.getText().toString());

                    //将设备型号存到bundle
                    if ("-1".equals(DevBindingInfo.getInstance().getBindingSubType())) {
                        String qrid = DevBindingInfo.getInstance().getQrid();
                        String devType = qrid.split("_")[1];
                        bundle.putString("devType", devType);
                    } else {
                        bundle.putString("devType", DevBindingInfo.getInstance().getBindingSubType());
                    }

                    // With no incoming arguments the typeId and typeName keys are simply absent
                    // from the new Bundle.
                    if(null!=mBundle){
                        bundle.putString("typeId", mBundle.getString("typeId"));
                        bundle.putString("typeName", mBundle.getString("typeName"));
                    }

                    //跳转到下一个界面
                    SetSoftAPFragment softAPFragment = new SetSoftAPFragment();
                    softAPFragment.setArguments(bundle);
                    fragmentManager.beginTransaction().replace(R.id.container, softAPFragment).commit();
                } else {
                    // The dialog is shown from the application context over this fragment's root
                    // view, and its OK handler closes it through the shared Util field.
                    Util.showAlertDialogNoCancel(getActivity().getApplicationContext(), viewFragment, "仅支持WPA/WPA2加密的网络", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The null check and reset stop a second tap from dismissing the same
                            // popup again, and clear the shared reference for the next dialog.
                            if (Util.popupOKCancel != null) {
                                Util.popupOKCancel.dismiss();
                                Util.popupOKCancel = null;
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
    }
}
