/*
 * Lets the user confirm which WiFi network the phone is on and type its password, then passes both
 * to SetSoftApActivity. On Android P and newer, onCreate first checks that GPS is on and location
 * permission is granted, which the on-screen prompts tie to reading the WiFi name. The SSID label
 * is kept current by showSsid, which reposts itself through mHandler every SHOW_SSID_INTERVAL ms.
 * onResume starts that loop and onPause removes it. startWifiConnection requires a non-empty
 * password, adds the SSID, password, MAC address, image url and device subtype to the bundle, and
 * passes it on under "softAPName_bundle".
 */
package cn.obrivex.caapp.commonui.activity.softap.aircleaner;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.CommonBaseActivity;
import cn.obrivex.caapp.commonui.activity.softap.SetSoftApActivity;
import cn.obrivex.caapp.commonui.tip.WifiPwdTip;
import cn.obrivex.caapp.commonui.tip.WifiTip;
import cn.obrivex.caapp.util.StatusBarUtil;

public class SoftAPSetWorkWifiAirCleanerActivity extends CommonBaseActivity implements View.OnClickListener {
    private TextView nextTextBtn;
    private TextView wifiSetBtn;
    private EditText wifiEdit;
    private TextView ssidTv;
    private String ssid;
    /**
     * Request code used by both permission requests and matched in onRequestPermissionsResult.
     */
    private static final int LOCATION_CODE = 1;
    private Bundle bundle;
    private LocationManager lm;
    private boolean fromQR;
    /**
     * Copied from the "imgUrl" extra and sent on both inside the bundle and as its own "imgUrl"
     * extra.
     */
    private String mImageUrl = null;
    /**
     * Delay in milliseconds between SSID refreshes.
     */
    private static final int SHOW_SSID_INTERVAL = 2000;
    /**
     * Created at the end of onCreate, which runs before the first onResume calls showSsid, so it
     * exists by the time showSsid posts to it.
     */
    private Handler mHandler = null;
    /**
     * Calls showSsid, which posts this runnable again, so the refresh repeats until its callbacks
     * are removed.
     */
    private Runnable mShowSSIDThread = new Runnable() {
        @Override
        public void run() {
            showSsid();
        }
    };

    /**
     * 处理权限请求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] grantResults, @NonNull int[] grantResult) {
        // Only the first result entry is checked; if it is denied, a tip appears and its click
        // closes the page, and an empty result array does nothing.
        switch (requestCode) {
            case LOCATION_CODE:
                //未授予位置权限时提示并关闭页面
                if (grantResult.length > 0 && grantResult[0] != PackageManager.PERMISSION_GRANTED) {
                    WifiTip wifiTip = new WifiTip(this, "不给予“位置信息”权限将无法进行设备绑定");
                    wifiTip.tipShow();

                    wifiTip.setOnClickCallBack(new WifiTip.OnClick() {
                        @Override
                        public void onClicked() {
                            finish();
                        }
                    });
                }
                break;
        }
    }

    /**
     * 检查定位服务和位置权限，用来获取WiFi名称。
     */
    public void quanxian() {
        //判断是否开启了定位服务
        lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so location turned on with network positioning alone
        // still counts as off.
        boolean ok = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // With GPS on, the permission request goes out only if the permission is missing; its
        // answer arrives in onRequestPermissionsResult under LOCATION_CODE.
        if (ok) {
            //开启了定位服务
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                //没有场所权限，向系统请求场所权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_CODE);
            }
        } else {
            //系统检测到未开启GPS定位服务
            WifiTip wifiTip = new WifiTip(this, "请点击“确定”开启系统“位置信息”，用来获取WiFi名称。");
            wifiTip.tipShow();

            wifiTip.setOnClickCallBack(new WifiTip.OnClick() {
                @Override
                public void onClicked() {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Request code 1315 brings the return from the location settings screen back
                    // to onActivityResult.
                    startActivityForResult(intent, 1315);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从定位设置返回后请求位置权限
        if (requestCode == 1315) {
            // The permission request is made whatever resultCode says, so it also runs if the user
            // came back without turning location on.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_CODE);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_softap_set_work_wifi_air_cleaner_constrait);
        StatusBarUtil.initTitleBar(this, true);
        //先进行权限请求
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            quanxian();
        }

        // bundle may be null at this point; onResume replaces a null bundle with an empty one, so
        // startWifiConnection always has one to fill.
        bundle = this.getIntent().getBundleExtra("softAPName_bundle");
        mImageUrl = this.getIntent().getStringExtra("imgUrl");
        if (bundle != null) {
            fromQR = bundle.getBoolean("fromQR", false);
        }
        init();

        mHandler = new Handler();
    }

    private void init() {
        findViewById(R.id.back_img_btn).setOnClickListener(this);
        findViewById(R.id.set_wifi_text_btn).setOnClickListener(this);
        ssidTv = (TextView) findViewById(R.id.ssid_tv);
        wifiEdit = (EditText) findViewById(R.id.wifi_edit_text);
        nextTextBtn = (TextView) findViewById(R.id.next_text_btn);
        nextTextBtn.setOnClickListener(this);
        wifiSetBtn = (TextView) findViewById(R.id.set_wifi_text_btn);
        // HTML markup underlines the text so it reads as a link.
        wifiSetBtn.setText(Html.fromHtml("<u>更换其他WiFi</u>"));
    }

    private void startWifiConnection() {
        String pwd = wifiEdit.getText().toString();
        // An empty password stops the flow with a tip; any non-empty password is accepted as is.
        if (TextUtils.isEmpty(pwd)) {
            showWifiAlertDialog();
            return;
        }
        // If no SSID has been read yet, it is read again now so the bundle gets the current name,
        // which may still be empty.
        if (ssid == null || "".equals(ssid)) {
            showSsid();
        }
        bundle.putString("APssid", ssid);
        bundle.putString("APpwd", pwd);
        // The MAC address comes from Util and is sent on together with the credentials.
        bundle.putString("macAddress", Util.getMacAddr(this));
        bundle.putBoolean("fromQR", fromQR);
        bundle.putBoolean("fromAirCleaner", true);
        bundle.putString("imgUrl", mImageUrl);
        // devType takes the subtype from the shared DevBindingInfo, the same value the connecting
        // screens use.
        bundle.putString("devType", DevBindingInfo.getInstance().getBindingSubType());
        Intent it = new Intent(SoftAPSetWorkWifiAirCleanerActivity.this, SetSoftApActivity.class);
        it.putExtra("softAPName_bundle", bundle);
        it.putExtra("imgUrl", mImageUrl);
        SoftAPSetWorkWifiAirCleanerActivity.this.startActivity(it);
    }

    /**
     * Swaps the next button's background between the active and the grey shape; enabling the
     * button is done separately in showSsid.
     */
    private void selectBtn(boolean flag) {
        if (flag) {
            nextTextBtn.setBackground(getResources().getDrawable(R.drawable.register_get_code_btn_bg));
        } else nextTextBtn.setBackground(getResources().getDrawable(R.drawable.common_gray_txt_shape));
    }

    /**
     * Reads the SSID, updates the label, the next button and the password field, then schedules
     * its own next run SHOW_SSID_INTERVAL ms later.
     */
    private void showSsid() {
        ssid = Util.getSsid();
        String showSsid = ssid;
        // An empty name, "3gnet", or any name containing "unknown" counts as not connected: the
        // next button is disabled and greyed, and type id 0400 gets the WLAN wording.
        if ("".equals(ssid) || "3gnet".equals(ssid) || ssid.contains("unknown")) {//如果没有连接
            nextTextBtn.setEnabled(false);
            selectBtn(false);
            if ("0400".equals(DevBindingInfo.getInstance().getBindingTypeId())) {
                showSsid = "未连接任何无线局域网(WLAN)";
            } else {
                showSsid = "未连接任何WiFi";
            }
            ssidTv.setText(showSsid);
        } else {
            nextTextBtn.setEnabled(true);
            selectBtn(true);
            // Names of 19 or more characters are cut to 18 plus "...", so a 25-character name
            // shows its first 18 characters; an 18-character name is shown in full.
            if (ssid.length() >= 19) {
                String ssid_sub = ssid.substring(0, 18);
                ssid_sub += "...";
                ssidTv.setText("已连接: " + ssid_sub);
            } else {
                ssidTv.setText("已连接: " + showSsid);
            }
        }

        // Compares against the same two captions set above, so the password field is locked
        // exactly when the phone counts as not connected.
        if (showSsid.equals("未连接任何无线局域网(WLAN)") || showSsid.equals("未连接任何WiFi")) {
            wifiEdit.setCursorVisible(false);
            wifiEdit.setFocusable(false);
            wifiEdit.setFocusableInTouchMode(false);
        } else {
            wifiEdit.setFocusable(true);
            wifiEdit.setCursorVisible(true);
            wifiEdit.setFocusableInTouchMode(true);
        }

        // 定时器
        mHandler.postDelayed(mShowSSIDThread, SHOW_SSID_INTERVAL);
    }

    /**
     * 弹出提示框
     */
    private void showWifiAlertDialog() {
        // Type id 0400 gets the WLAN wording of the prompt; all other types keep the WiFi wording.
        String text = getString(R.string.alert_dlg_input_wifi);
        // 将提示文字改为wlan
        if ("0400".equals(DevBindingInfo.getInstance().getBindingTypeId())) {
            text = getString(R.string.alert_dlg_input_wlan);
        }
        WifiPwdTip wifiPwdTip = new WifiPwdTip(this, text);
        wifiPwdTip.tipShow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img_btn:
                finish();
                break;
            case R.id.next_text_btn:
                startWifiConnection();
                break;
            case R.id.set_wifi_text_btn:
                // Opens the system WiFi settings; on return, onResume refreshes the SSID label.
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the refresh loop each time the page becomes visible, including after the
        // settings screen.
        showSsid();
        if (bundle == null) {
            bundle = new Bundle();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing all callbacks stops the refresh loop while the page is hidden; onResume starts
        // it again.
        if (mHandler != null) {
            // 消除延时
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
