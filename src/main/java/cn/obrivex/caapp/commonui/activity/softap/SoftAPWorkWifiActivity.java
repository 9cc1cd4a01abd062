/*
 * Wi-Fi credential step of soft-AP binding: it shows the phone's current SSID, takes a password,
 * and passes both to the next activity. On Android 9 and above it first makes sure system location
 * is on and asks for location permission, because the SSID read depends on them. While the screen
 * is resumed, showSSid re-reads the SSID every two seconds through timeHandler and reschedules
 * itself. Each run updates the label and whether "next" is enabled; onPause stops this loop. The
 * layout, device image and hint texts depend on whether the type id counts as a robot type. Next
 * writes "APssid", "APpwd" and "devType" into the shared bundle, then starts either the
 * auto-connection or the SetSoftApActivity screen.
 */
package cn.obrivex.caapp.commonui.activity.softap;

import android.app.Activity;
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
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.DevSubType;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.tip.RegisterTip;
import cn.obrivex.caapp.commonui.tip.WifiTip;
import cn.obrivex.caapp.commonui.util.CommonUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.bumptech.glide.Glide;

/**
 * 选择WiFi或者手动输入WiFi界面
 */
public class SoftAPWorkWifiActivity extends Activity implements View.OnClickListener {
    /**
     * Delay in milliseconds between two showSSid runs.
     */
    private final static int HANDLER_SECOND_TIME = 2000;// WiFi名刷新间隔
    private ImageView mPwdControlIv = null;
    private TextView otherWifiBtn, goneTextBtn;
    private ImageView arrowImg;
    /**
     * false means the password input is currently shown; setWifi reads and flips it.
     */
    private boolean isSelectWifi = false;
    private EditText inputWifiEdit;
    private TextView ssidText;
    /**
     * Static, so a value assigned by any instance is seen by all of them; showSSid compares the
     * SSID against it to decide the next button state.
     */
    private static String WIFI_NOT_CONNECTED = "未连接WiFi";

    private Bundle mBundle;
    /**
     * Holds the raw SSID or the placeholder, never the truncated label text; this value is what
     * gets saved as "APssid".
     */
    private String ssid = "";
    private ImageView deviceImg;
    private Handler timeHandler = null;
    private LocationManager lm;
    private String imgUrl;
    /**
     * Request code shared by every location permission request here and checked in
     * onRequestPermissionsResult.
     */
    private static final int LOCATION_CODE = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == LOCATION_CODE) {
            // Only a denied first result shows the tip, whose confirm closes the screen; an empty
            // result array is ignored.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                final WifiTip wifiTip = new WifiTip(this, "不给予“位置信息”权限将无法进行设备绑定");
                wifiTip.tipShow();
                wifiTip.setOnClickCallBack(new WifiTip.OnClick() {
                    @Override
                    public void onClicked() {
                        finish();
                    }
                });
            }
        }
    }

    /**
     * 解决android9 不能获取WiFi名称的问题
     */
    public void quanxian() {
        lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        boolean ok;
        // The GPS provider being enabled is taken as system location being on.
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            ok = true;
        } else {
            ok = false;
        }
        if (ok) {
            int checkLocationPermission = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION");
            if (checkLocationPermission != PackageManager.PERMISSION_GRANTED) {
                // The answer comes back in onRequestPermissionsResult under LOCATION_CODE.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_CODE);
            }
        } else {
            final WifiTip wifiTip = new WifiTip(this, "请点击“确定”开启系统“位置信息”，用来获取WiFi名称。");
            wifiTip.tipShow();
            wifiTip.setOnClickCallBack(new WifiTip.OnClick() {
                @Override
                public void onClicked() {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // 1315 is matched in onActivityResult to ask for permission once the user
                    // returns from settings.
                    startActivityForResult(intent, 1315);//此处为打开定位界面
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Permission is requested whatever resultCode says and whether or not location was
        // actually turned on.
        if (requestCode == 1315) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_CODE);
        }
    }

    // 计时器
    private Runnable timeRunnable = new Runnable() {
        // showSSid posts this runnable again each time it runs, so it forms a loop until onPause
        // removes the callbacks.
        public void run() {
            showSSid();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mBundle = this.getIntent().getBundleExtra("softAPName_bundle");
        // The layout is chosen from the bundle's typeId before init, because init looks up views
        // in whichever layout was set.
        if (CommonUtil.isRobot1000cOr600cOr680c(mBundle.getString("typeId"))) {
            setContentView(R.layout.common_activity_soft_ap_wifi_rsf1000c);
            WIFI_NOT_CONNECTED = "未连接WiFi";
        } else {
            setContentView(R.layout.common_activity_soft_ap_wifi);
        }
        StatusBarUtil.initTitleBar(this, true);

        // Android 9 及以上需要打开位置信息才能获取WiFi名称
        if (Build.VERSION.SDK_INT >= 28) {
            quanxian();
        }
        init();
        setView();
        // Created after init and setView but before onResume, whose showSSid call posts to it.
        timeHandler = new Handler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showSSid();
    }

    private void showSSid() {
        ssid = Util.getSsid();
        // Both an empty SSID and one containing "unknown" become the placeholder.
        if (TextUtils.isEmpty(ssid)) {
            ssid = WIFI_NOT_CONNECTED;
        } else if (ssid.contains("unknown")) {
            ssid = WIFI_NOT_CONNECTED;

        }
        // Labels of 19 or more characters are cut: a 25-character SSID shows its first 18
        // characters plus "...", while an 18-character one is shown whole.
        if (ssid.length() >= 19) {
            String measureSsid = ssid.substring(0, 18) + "...";
            ssidText.setText(measureSsid);
        } else {
            ssidText.setText(ssid);
        }
        TextView nextBtn = (TextView) findViewById(R.id.next_text_btn);
        // Next is greyed out and made unclickable while there is no real SSID or the password box
        // is empty. Because of the two-second refresh, the button can lag typing by up to that
        // delay.
        if (WIFI_NOT_CONNECTED.equals(ssid) || inputWifiEdit.getText().toString().equals("") || "未连接WiFi".equals(ssid)) {
            nextBtn.setBackground(getResources().getDrawable(R.drawable.common_gray_txt_shape));
            nextBtn.setClickable(false);
        } else {
            nextBtn.setBackground(getResources().getDrawable(R.drawable.register_get_code_btn_bg));
            nextBtn.setClickable(true);
        }
        // Reschedules itself; combined with timeRunnable this keeps refreshing until onPause.
        timeHandler.postDelayed(timeRunnable, HANDLER_SECOND_TIME);
    }

    /**
     * @description：布局初始化
     */
    private void init() {
        findViewById(R.id.back_btn_img).setOnClickListener(this);
        findViewById(R.id.arrow_img_btn).setOnClickListener(this);
        findViewById(R.id.other_wifi_btn).setOnClickListener(this);
        findViewById(R.id.next_text_btn).setOnClickListener(this);
        findViewById(R.id.gone_text_btn).setOnClickListener(this);
        findViewById(R.id.eye_img_btn).setOnClickListener(this);
        inputWifiEdit = (EditText) findViewById(R.id.input_wifi_edit);
        inputWifiEdit.setCursorVisible(false);
        inputWifiEdit.setOnClickListener(this);
        goneTextBtn = (TextView) findViewById(R.id.gone_text_btn);
        mPwdControlIv = (ImageView) findViewById(R.id.eye_img_btn);
        otherWifiBtn = (TextView) findViewById(R.id.other_wifi_btn);
        arrowImg = (ImageView) findViewById(R.id.arrow_img_btn);
        ssidText = (TextView) findViewById(R.id.current_ssid_text);
        deviceImg = (ImageView) findViewById(R.id.device_img);
        // Taken from the binding subtype in DevBindingInfo, not the bundle's typeId; setWifi and
        // the hint check below both use it.
        mTypeId = DevBindingInfo.getInstance().getBindingSubType();
        if (CommonUtil.isRobot1000cOr600cOr680c(mTypeId)) {
            String bindingSubTypeName = DevBindingInfo.getInstance().getBindingSubTypeName();
            // A subtype name that matches none of these keeps whatever image the layout defines.
            if ("MC-RSF1000C".equals(bindingSubTypeName)) {
                deviceImg.setImageResource(R.drawable.robot_rsf1000c);
            } else if ("MC-RSF600C".equals(bindingSubTypeName)) {
                deviceImg.setImageResource(R.drawable.robot_rsf600c);
            } else if ("MC-RSF680C".equals(bindingSubTypeName)) {
                deviceImg.setImageResource(R.drawable.robot_rsf680c);
            }

            mPwdControlIv.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the text toggle's space in the layout while the eye icon takes over.
            goneTextBtn.setVisibility(View.INVISIBLE);
            TextView do_not_set_5g_tv = (TextView) findViewById(R.id.do_not_set_5g_tv);
            do_not_set_5g_tv.setText("请使用2.4G频段的WiFi");

            mPwdControlIv.setScaleX(0.7f);
            mPwdControlIv.setScaleY(0.7f);
        } else {
            imgUrl = getIntent().getStringExtra("imageUrl");
            // Image source order for non-robot types: the bundle's "zb_url" for these listed type
            // ids, then the intent's "imageUrl", then the DevSubType URL for mTypeId. If none of
            // these applies, the layout image stays.
            if ("60F2".equals(mBundle.getString("typeId")) || "JD181".equals(mBundle.getString("typeId"))
                    || "MY181".equals(mBundle.getString("typeId"))
                    || "AR60K".equals(mBundle.getString("typeId"))
                    || "RB20VD1".equals(mBundle.getString("typeId"))
                    || "54BET1C".equals(mBundle.getString("typeId"))
                    || "54BE1C".equals(mBundle.getString("typeId"))
                    || "NEWDCERV".equals(mBundle.getString("typeId"))
                    || "jdneeds".equals(mBundle.getString("typeId"))) {
                Glide.with(this).load(mBundle.getString("zb_url")).into(deviceImg);
            } else if (!TextUtils.isEmpty(imgUrl)) {
                Glide.with(this).load(imgUrl).into(deviceImg);
            } else {
                String subTypeUrl = DevSubType.getInstance().getSubTypeUrl(mTypeId);
                if (subTypeUrl != null && !"".equals(subTypeUrl)) {
                    Glide.with(this).load(subTypeUrl).into(deviceImg);
                }
            }
        }
        // showHidePwd flips its state from the current label text, so calling it once here sets
        // the icon, label and masking from the label text in the layout.
        showHidePwd();
        // wifi输入框 ——— 提示文字
        if ("needs".equals(mTypeId) || "jdneeds".equals(mTypeId)) {
            TextView do_not_set_5g_tv = (TextView) findViewById(R.id.do_not_set_5g_tv);
            do_not_set_5g_tv.setText("不支持5G WiFi");
            inputWifiEdit.setHint("请输入WiFi密码");
            WIFI_NOT_CONNECTED = "未连接WiFi";
        }
    }

    /**
     * @description：控制wifi选择
     */
    private void setWifi() {
        // When isSelectWifi is true, the password input comes back (with the eye icon instead of
        // the text toggle for robot types); otherwise the input and both toggles are hidden and
        // the other-Wi-Fi button is shown.
        if (isSelectWifi) {
            arrowImg.setImageResource(R.mipmap.common_arrow_down_icon);
            otherWifiBtn.setVisibility(View.GONE);
            inputWifiEdit.setVisibility(View.VISIBLE);
            goneTextBtn.setVisibility(View.VISIBLE);
            if (CommonUtil.isRobot1000cOr600cOr680c(mTypeId)) {
                mPwdControlIv.setVisibility(View.VISIBLE);
                goneTextBtn.setVisibility(View.INVISIBLE);
            }

            isSelectWifi = false;
        } else {
            arrowImg.setImageResource(R.mipmap.common_arrow_up_icon);
            otherWifiBtn.setVisibility(View.VISIBLE);
            inputWifiEdit.setVisibility(View.GONE);
            goneTextBtn.setVisibility(View.GONE);
            mPwdControlIv.setVisibility(View.GONE);
            isSelectWifi = true;
        }
    }

    /**
     * @description：进入界面初始化wifi名状态
     */
    private void setView() {
        // Unlike showSSid, an empty SSID stays empty here and only "unknown" values become the
        // placeholder; the first showSSid call in onResume then overwrites the label.
        ssid = Util.getSsid();
        if (!TextUtils.isEmpty(ssid)) {
            if (ssid.contains("unknown")) {
                ssid = WIFI_NOT_CONNECTED;
            }
        }
        if (ssid.length() >= 19) {
            String meansureSsid = ssid.substring(0, 18) + "...";
            ssidText.setText(meansureSsid);
        } else {
            ssidText.setText(ssid);
        }
    }

    /**
     * @description：控制显示隐藏密码
     */
    private void showHidePwd() {
        // The label text is the only record of the state: if it reads the "hide" wording the
        // password is currently visible, so it gets masked and the label switches to the "show"
        // wording, and vice versa.
        String pwdTag = goneTextBtn.getText().toString().trim();
        String pwd;
        if (inputWifiEdit.getText() == null) {
            pwd = "";
        } else {
            pwd = inputWifiEdit.getText().toString().trim();
        }
        if (pwdTag.equals("隐藏密码")) {
            mPwdControlIv.setImageResource(R.drawable.close_eye);
            goneTextBtn.setText("显示密码");
            inputWifiEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // Changing the transformation method moves the cursor, so it is put back at the end of
            // the trimmed text.
            inputWifiEdit.setSelection(pwd.length());
        } else {
            mPwdControlIv.setImageResource(R.drawable.open_eye);
            goneTextBtn.setText("隐藏密码");
            inputWifiEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            inputWifiEdit.setSelection(pwd.length());
        }
    }

    /**
     * @description：控件点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gone_text_btn:
                showHidePwd();
                break;

            case R.id.eye_img_btn:
                showHidePwd();
                break;

            case R.id.arrow_img_btn:
                setWifi();
                break;

            case R.id.input_wifi_edit:
                // The cursor stays hidden until the field is tapped for the first time.
                inputWifiEdit.setCursorVisible(true);
                break;

            case R.id.other_wifi_btn:
                // Opens system Wi-Fi settings; when the user comes back, onResume refreshes the
                // SSID.
                Intent cIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(cIntent);
                break;

            case R.id.back_btn_img:
                finish();
                break;

            case R.id.next_text_btn:

                // 输入框内容为空则不能点击，弹框提示密码
                if (TextUtils.isEmpty(inputWifiEdit.getText().toString().trim())) {
                    new RegisterTip(this, 1019, "请输入WiFi密码").tipShow();
                } else if (!TextUtils.isEmpty(inputWifiEdit.getText().toString()) && !TextUtils.isEmpty(ssidText.getText().toString())) {
                    // The password is stored trimmed, and the SSID comes from the ssid field
                    // rather than the possibly shortened label.
                    if (!TextUtils.isEmpty(ssidText.getText().toString().trim()) && !TextUtils.isEmpty(inputWifiEdit.getText().toString().trim())) {
                        mBundle.putString("APssid", ssid);
                        mBundle.putString("APpwd", inputWifiEdit.getText().toString().trim());
                    }
                    String subTypeId = DevBindingInfo.getInstance().getBindingSubType();
                    // For subtype "-1", devType is the second underscore-separated part of the QR
                    // id; for example "a_B_c" gives "B".
                    if ("-1".equals(subTypeId)) {
                        String qrid = DevBindingInfo.getInstance().getQrid();
                        String[] qridArray = qrid.split("_");
                        String devType = qridArray[1];
                        mBundle.putString("devType", devType);
                    } else {
                        mBundle.putString("devType", DevBindingInfo.getInstance().getBindingSubType());
                    }
                    // Robot types go to the auto-connection screen; all others go to
                    // SetSoftApActivity together with the image URL received here.
                    if (CommonUtil.isRobot1000cOr600cOr680c(mBundle.getString("typeId"))) {
                        Intent intent = new Intent(this, SoftAPAutoConnectionAPActivity.class);
                        intent.putExtra("softAPName_bundle", mBundle);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, SetSoftApActivity.class);
                        intent.putExtra("imgUrl", imgUrl);
                        intent.putExtra("softAPName_bundle", mBundle);
                        startActivity(intent);
                    }

                } else {
                    // 当前网络为空,则不能点击下一步,弹框提示,仅支持WPA/WPA2加密的网络
                    new RegisterTip(this, 1019, "仅支持WPA/WPA2加密的网络").tipShow();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Assigned in init and read by setWifi and by the hint check in init.
     */
    private String mTypeId = null;

    @Override
    protected void onPause() {
        super.onPause();
        // 移除定时刷新，避免Handler导致内存泄露
        if (timeHandler != null) {
            // Passing null removes every pending runnable, which stops the two-second refresh;
            // onResume starts it again.
            timeHandler.removeCallbacksAndMessages(null);
        }
    }
}
