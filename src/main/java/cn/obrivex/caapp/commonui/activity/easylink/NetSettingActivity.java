/*
 * Collects the Wi-Fi password for a device network setup and forwards it, with the current SSID,
 * to a search screen. onCreate reads the bundle under the "easy_link_str" extra and its fromQR and
 * typeId values. On Android P and later it also checks location services and permission, which the
 * prompts say are needed to read the Wi-Fi name. onResume calls showSsid, which refreshes the SSID
 * label and the enabled state of the Next button and the password field, then reschedules itself
 * every two seconds until onPause clears the handler. Next adds the SSID, password, MAC address
 * and fromQR to the same bundle and starts PurifierSearchActivity or NetSearchActivity, depending
 * on the typeId.
 */
package cn.obrivex.caapp.commonui.activity.easylink;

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
import cn.obrivex.caapp.commonui.activity.PurifierSearchActivity;
import cn.obrivex.caapp.commonui.tip.WifiPwdTip;
import cn.obrivex.caapp.commonui.tip.WifiTip;
import cn.obrivex.caapp.util.StatusBarUtil;

public class NetSettingActivity extends CommonBaseActivity implements View.OnClickListener {

    private TextView ssidTv;                                // SSID显示
    private EditText wifiEdit;                              // 密码输入
    private TextView nextTextBtn;                           // 下一步按钮
    private String ssid;
    /**
     * Received under the "easy_link_str" extra and passed on under the same key with the Wi-Fi
     * details added; onResume creates an empty one if none arrived.
     */
    private Bundle bundle;
    private boolean fromQR;
    private TextView mWiFiTxt;
    private TextView wifiSetBtn;                            //前往WiFi设置
    private Handler mHandler = null;                         // 定时刷新ssid
    /**
     * Chooses the password hint, the 5G notice and which search screen comes next; it stays null
     * when no bundle arrived.
     */
    private String mTypeId;

    private LocationManager lm; // 位置管理器
    private static final int LOCATION_CODE = 1; // 自定义定位码

    private static final int SHOW_SSID_INTERVAL = 2 * 1000; // 显示ssid间隔
    /**
     * Re-run by mHandler so the SSID label follows Wi-Fi changes made while this screen is open.
     */
    private Runnable mShowSSIDThread = new Runnable() {
        @Override
        public void run() {
            showSsid();
        }
    };

    /**
     * 申请权限结果返回函数
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == LOCATION_CODE) {// 定位（申请权限返回码）

            // Only the first result is checked; an empty result array (a cancelled request) leaves
            // the screen open with no tip.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) // 没有授予
            {

                WifiTip wifiTip = new WifiTip(this, "不给予“位置信息”权限将无法进行设备绑定");
                wifiTip.tipShow();

                // When the permission is refused, dismissing the tip closes this screen, because
                // binding cannot go on without the location permission.
                wifiTip.setOnClickCallBack(new WifiTip.OnClick() {
                    @Override
                    public void onClicked() {
                        finish();
                    }
                });
            }
        }
    }


    public void quanxian() {
        // 步骤1：获取位置管理器（这里使用LocationManager.GPS_PROVIDER模式）
        lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // With location services on, it only asks for permission if none has been granted yet;
        // with them off, the tip sends the user to the system location settings.
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // 判断是否已授予定位权限
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) { // 没有授权
                // 直接弹出授权对话框
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        LOCATION_CODE);
            }

        } else { // 没有打开定位服务
            WifiTip wifiTip = new WifiTip(this, "请点击“确定”开启系统“位置信息”，用来获取WiFi名称。");
            wifiTip.tipShow();

            wifiTip.setOnClickCallBack(new WifiTip.OnClick() {
                @Override
                public void onClicked() {
                    // 进入手机设置界面，开启GPS定位
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // The result comes back through onActivityResult under code 1315.
                    startActivityForResult(intent, 1315); // 回传码
                }
            });
        }
    }

    /**
     * 返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from the location settings always asks for the permission again, whatever the
        // user changed there.
        if (requestCode == 1315) { // 回传码，GPS返回定位
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_CODE);
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 去掉标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_net_setting);

        StatusBarUtil.initTitleBar(this, true);

        // The location permission prompt runs when SDK_INT is P (API 28) or newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 位置权限要求
            quanxian();
        }

        Intent intent = getIntent();
        bundle = intent.getBundleExtra("easy_link_str");

        if (null != bundle) {
            fromQR = bundle.getBoolean("fromQR", false);
            mTypeId = bundle.getString("typeId");
        }

        // init must run after mTypeId is read, because it picks the hint and the 5G notice from
        // mTypeId.
        init();

        // The handler must exist before onResume, since showSsid posts to it on its first call.
        mHandler = new Handler();
    }

    private void init() {
        // 返回
        this.findViewById(R.id.back_img_btn).setOnClickListener(this);
        // 更换其他WiFi
        this.findViewById(R.id.set_wifi_text_btn).setOnClickListener(this);

        ssidTv = (TextView) this.findViewById(R.id.ssid_tv);
        wifiEdit = (EditText) this.findViewById(R.id.wifi_edit_text);

        // 下一步
        nextTextBtn = (TextView) this.findViewById(R.id.next_text_btn);
        nextTextBtn.setOnClickListener(this);

        mWiFiTxt = (TextView) this.findViewById(R.id.wg_text);

        // For example, a typeId of "needs" or "jdneeds" shows the password hint and a notice that
        // 5G WiFi is not supported; other types keep the layout defaults.
        if ("needs".equals(mTypeId) || "jdneeds".equals(mTypeId)) {
            wifiEdit.setHint("请输入WiFi密码");
            mWiFiTxt.setText("不支持5G WiFi");
        }

        //更换其他WiFi
        wifiSetBtn = (TextView) this.findViewById(R.id.set_wifi_text_btn);
        // The underline comes from the HTML tag; the click listener was already set by id above.
        wifiSetBtn.setText(Html.fromHtml("<u>更换其他WiFi</u>"));

    }

    /**
     * 开始连接wifi模块
     */
    private void startWifiConnection() {
        String wifiPwd = this.wifiEdit.getText().toString();
        // An empty password stops here and shows a tip, so a search screen never starts without a
        // password.
        if (!TextUtils.isEmpty(wifiPwd)) {
            // Reads the SSID again if the refresh has not yet produced one.
            if (ssid == null || "".equals(ssid)) {
                showSsid();
            }
            // bundle is not null here, because onResume has already created it when none came with
            // the intent.
            bundle.putString("ssid", ssid);
            bundle.putString("pwd", wifiPwd);
            bundle.putString("macAddress", Util.getMacAddr(this));
            bundle.putBoolean("fromQR", fromQR);

            // 净水类设备使用单独的搜索页面
            if (mTypeId != null && (mTypeId.contains("RSWater") || mTypeId.contains("JSWater") || mTypeId.contains("JS05D1C")
                    || mTypeId.contains("JS15D1C") || mTypeId.contains("JS25D1C") || mTypeId.contains("RS10D1C")
                    || mTypeId.contains("RS15D1C") || mTypeId.contains("RS25D1C"))) {

                // Matching is by substring, so a typeId such as "JS05D1C-A" contains "JS05D1C" and
                // opens PurifierSearchActivity; any other typeId, or null, opens
                // NetSearchActivity.
                Intent intent = new Intent(this, PurifierSearchActivity.class);
                intent.putExtra("easy_link_str", bundle);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, NetSearchActivity.class);
                intent.putExtra("easy_link_str", bundle);
                startActivity(intent);
            }
        } else {
            showWifiAlertDialog();
        }
    }

    /**
     * 按钮改变
     */
    private void selectBtn(boolean test) {
        // Changes only the background; callers set the enabled state themselves.
        if (test) {
            this.nextTextBtn.setBackground(getResources().getDrawable(R.drawable.register_get_code_btn_bg));
        } else {
            this.nextTextBtn.setBackground(getResources().getDrawable(R.drawable.common_gray_text_bg));
        }
    }

    /**
     * 显示wifi名称
     */
    private void showSsid() {
        this.ssid = Util.getSsid();
        String ssidLabel = ssid;
        // An empty name, "3gnet", or any name containing "unknown" counts as not connected, which
        // disables Next.
        if ("".equals(ssid) || "3gnet".equals(ssid) || ssid.contains("unknown")) {
            this.nextTextBtn.setEnabled(false);
            selectBtn(false);
            // The not-connected text depends on whether the binding type id is "0400".
            if ("0400".equals(DevBindingInfo.getInstance().getBindingTypeId())) {
                ssidLabel = "未连接任何无线局域网(WLAN)";
            } else {
                ssidLabel = "未连接任何WiFi";
            }
            ssidTv.setText(ssidLabel);
        } else {
            this.nextTextBtn.setEnabled(true);
            selectBtn(true);
            // 格式化显示ssid
            if (ssid.length() >= 19) {
                // A name of 19 or more characters is cut to its first 18 plus "..." (a
                // 20-character name shows 18 characters and the dots), while an 18-character name
                // is shown whole.
                String shortSsid = ssid.substring(0, 18) + "...";
                ssidTv.setText("已连接: " + shortSsid);
            } else {
                ssidTv.setText("已连接: " + ssidLabel);
            }
        }

        // The password field is locked while there is no connection, so a password can only be
        // typed once an SSID is shown.
        if (ssidLabel.equals("未连接任何无线局域网(WLAN)") || ssidLabel.equals("未连接任何WiFi")
                || ssidLabel.equals("未连接任何WiFi")) {
            wifiEdit.setCursorVisible(false);
            wifiEdit.setFocusable(false);
            wifiEdit.setFocusableInTouchMode(false);
        } else {
            wifiEdit.setFocusable(true);
            wifiEdit.setCursorVisible(true);
            wifiEdit.setFocusableInTouchMode(true);
        }
        //  handler自动刷新
        mHandler.postDelayed(mShowSSIDThread, SHOW_SSID_INTERVAL);
    }

    /**
     * 显示WiFi Alert
     */
    private void showWifiAlertDialog() {
        String wlanOrWifi = getString(R.string.alert_dlg_input_wifi);
        // Uses the WLAN wording instead of the WiFi wording when the binding type id is "0400".
        if ("0400".equals(DevBindingInfo.getInstance().getBindingTypeId())) {
            wlanOrWifi = getString(R.string.alert_dlg_input_wlan);
        }
        WifiPwdTip wifiPwdTip = new WifiPwdTip(this, wlanOrWifi);
        wifiPwdTip.tipShow();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img_btn:// 返回键
                finish();
                break;
            case R.id.next_text_btn:// 下一步
                startWifiConnection();
                break;
            case R.id.set_wifi_text_btn://前往WiFi设置
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the SSID refresh loop each time the screen comes to the front.
        showSsid();
        if (null == bundle) {
            bundle = new Bundle();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mHandler) {
            // A null token removes every pending callback, which stops the refresh loop until the
            // next onResume.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
