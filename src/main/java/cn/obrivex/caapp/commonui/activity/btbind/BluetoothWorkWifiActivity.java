/*
 * Collects the Wi-Fi network and password that a device will be bound to over Bluetooth. onCreate
 * asks for location access on Android 9 and later, wires the views and reads the caller's
 * "softAPName_bundle". From onResume on, showSSid reads the current SSID every two seconds through
 * timeRunnable and enables the next button only when a network is connected and a password is
 * typed; onPause stops that loop. On next, the SSID, password and device type are added to that
 * same bundle, which is passed on to BtBindConnectingActivity for the three robot models
 * CommonUtil recognises.
 */
package cn.obrivex.caapp.commonui.activity.btbind;

import android.Manifest;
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
import android.util.DisplayMetrics;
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
import cn.obrivex.caapp.compo.gifdisplay.AlxGifHelper;
import cn.obrivex.caapp.util.StatusBarUtil;

import pl.droidsonroids.gif.GifImageView;

/**
 * Handles every click itself; onClick dispatches by view id.
 */
public class BluetoothWorkWifiActivity extends Activity implements View.OnClickListener{


    private static final String TAG="BluetoothWorkWifiActivity";
    /**
     * Eye icon that toggles password visibility; init scales it to 70% and shows it only for the
     * three robot models.
     */
    private ImageView mPwdControlIv = null;
    /**
     * 选择wifi按钮
     */
    private TextView otherWifiBtn;

    /*
     * 箭头图片
     * */
    private ImageView arrowImg;

    /**
     * 显示/隐藏密码按钮
     * */
    private TextView goneTextBtn;

    /*
     * 设置标志位
     * */
    private boolean isSelectWifi = false;

    /*
     * WiFi密码输入框
     * */
    private EditText inputWifiEdit;

    /**
     * Set in quanxian to test whether the GPS provider is on.
     */
    private LocationManager lm;

    /*
     *WiFi名称显示
     *
     * */
    private TextView   ssidText;
    /**
     * Shows either a fixed picture chosen by sub-type name or a GIF loaded from the sub-type URL.
     */
    private GifImageView  deviceImg;

    /**
     * Request code shared by both permission requests; onRequestPermissionsResult reacts only to
     * this value.
     */
    private static  final  int  LOCATION_CODE=1;
    /**
     * Full SSID as last read; the text view may hold a shortened copy, but this full value is what
     * goes into the bundle as APssid.
     */
    private String ssid  = "";
    /**
     * Delay in milliseconds between SSID reads in the polling loop.
     */
    private static  final  int  HANDLER_SECOND_TIME = 2000;
    /**
     * Label shown when no SSID is available; showSSid also compares against it to keep the next
     * button disabled.
     */
    private static  final String WIFI_NOT_CONNECTED = "未连接WiFi";
    /**
     * Created in onCreate; it must exist before onResume calls showSSid, which posts to it.
     */
    private Handler  timeHandler=null;

    /* 获得参数传来的wifi名和密码的bundle */
    private Bundle mBundle;

    /*机型*/
    private String mTypeId = null;
    /**
     * Each run calls showSSid, which posts this runnable again, so it repeats every two seconds
     * until onPause removes it.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {

            showSSid();

        }
    };

    /**用戶赋予权限的回调
     *
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only the location request is handled; an empty result array, as when the request is
        // interrupted, leaves the screen open.
        if (requestCode == LOCATION_CODE ){
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                //若没有给定权限；
                WifiTip tip = new WifiTip(BluetoothWorkWifiActivity.this,"不给予“位置信息”权限将无法进行设备绑定" );
                tip.tipShow();
                // Denying is final for this screen: confirming the tip closes the activity.
                tip.setOnClickCallBack(new WifiTip.OnClick() {
                    @Override
                    public void onClicked() {
                        finish();
                    }
                });
            }
        }
    }



    /**
     * Asks for location access in two stages: if the GPS provider is off, a tip leads to the
     * system location settings first and the permission is requested once the user comes back in
     * onActivityResult; if it is on, the permission is requested straight away unless
     * ACCESS_FINE_LOCATION is already granted.
     */
    public void quanxian(){
        lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        //判断GPS是否正常启动,若没有启动；则申请开启位置服务；若开启后；申请权限；

        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            int checkCallPhonePermission =  ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            if(checkCallPhonePermission != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},LOCATION_CODE);
            }
        } else {
            WifiTip tip = new WifiTip(BluetoothWorkWifiActivity.this,"请点击“确定”开启系统“位置信息”，用来获取WiFi名称。");
            tip.tipShow();
            tip.setOnClickCallBack(new WifiTip.OnClick() {
                @Override
                public void onClicked() {
                    // Request code 1315 marks the return from location settings in
                    // onActivityResult.
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // 设置完成后返回到原来的界面
                    startActivityForResult(intent,1315);

                }
            });
        }
    }

    /**
     *
     *
     * 系统位置信息返回的请求码
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The permission is requested whatever the settings screen returned, even if the user left
        // location off.
        if (requestCode == 1315 ){
            //当给定“位置信息的权限申请”时弹出；
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},LOCATION_CODE);
        }
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must run before setContentView; a window feature can't be requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_bt_set_work_wifi);
        StatusBarUtil.initTitleBar(this,true);

        // 版本判断
        if (Build.VERSION.SDK_INT >= 28){
        //获取“位置信息”权限
        quanxian();
        }
        // init runs before setView because setView writes to ssidText, which init looks up.
        init();
        setView();

        // 获得softAPName_bundle
        mBundle = getIntent().getBundleExtra("softAPName_bundle");

        // 每2秒重新获取一次wifi名
        timeHandler = new Handler();

    }



    @Override
    protected void onResume() {
        // Restarts the polling loop stopped in onPause; the first read happens at once, then every
        // two seconds.
        super.onResume();

        // 显示当前SSid
        showSSid();
    }

    /**
     * 显示当前SSID
     */
    private  void  showSSid(){

        // Empty results and any name containing "unknown" both count as not connected.
        ssid = Util.getSsid();
        if(TextUtils.isEmpty(ssid)){
            ssid  = WIFI_NOT_CONNECTED;
        }else if(ssid.contains("unknown")){
            ssid  = WIFI_NOT_CONNECTED;
        }
        String showSSid=ssid;
        // Names of 19 characters or more are cut to their first 18 plus "...", so a 25-character
        // name shows as 21 characters, while an 18-character one is shown whole.
        if(ssid.length() >= 19){ //当SSID名称过长的时候显示 ...
            showSSid=showSSid.substring(0,18)+"...";
            ssidText.setText(showSSid);
        }else{
            ssidText.setText(ssid);
        }
        final TextView  nextTextBtn=findViewById(R.id.next_text_btn);
        // Re-evaluated on every poll, so the button follows what is typed in the password box
        // within about two seconds.
        if(WIFI_NOT_CONNECTED.equals(ssid) || inputWifiEdit.getText().toString().equals("")){

            nextTextBtn.setBackground(getResources().getDrawable(R.drawable.common_gray_txt_shape)); // 控制 按钮的背景
            // While unclickable, this button sends no click to onClick.
            nextTextBtn.setClickable(false);
        }else   {

            nextTextBtn.setBackground(getResources().getDrawable(R.drawable.register_get_code_btn_bg)); // 控制 下一步按钮的背景
            nextTextBtn.setClickable(true);
        }
        // Schedules the next read; it stays pending until onPause clears the handler.
        timeHandler.postDelayed(timeRunnable, HANDLER_SECOND_TIME);
    }

    /*
     *
     * 初始化
     * */
    private void init() {
        // 返回
        findViewById(R.id.back_btn_img).setOnClickListener(this);
        // 箭头按钮
        findViewById(R.id.arrow_img_btn).setOnClickListener(this);
        // 选择其他wifi
        findViewById(R.id.other_wifi_btn).setOnClickListener(this);
        // 下一步
        findViewById(R.id.next_text_btn).setOnClickListener(this);
        // 显示密码
        findViewById(R.id.gone_text_btn).setOnClickListener(this);

        // The eye icon and the show-password text both lead to showHidePwd through onClick.
        findViewById(R.id.eye_img_btn).setOnClickListener(this);
        inputWifiEdit =  findViewById(R.id.input_wifi_edit);
        // Cursor stays hidden until the box is tapped; onClick then turns it on.
        inputWifiEdit.setCursorVisible(false);
        inputWifiEdit.setOnClickListener(this);

        goneTextBtn = (TextView) findViewById(R.id.gone_text_btn);

        mPwdControlIv = findViewById(R.id.eye_img_btn);
        mPwdControlIv.setScaleX(0.7f);
        mPwdControlIv.setScaleY(0.7f);



        otherWifiBtn =   findViewById(R.id.other_wifi_btn);
        arrowImg =    findViewById(R.id.arrow_img_btn);

        ssidText = (TextView)findViewById(R.id.current_ssid_text);

        deviceImg = (GifImageView) findViewById(R.id.device_img);
        // 根据机型优化
        String typeName = DevBindingInfo.getInstance().getBindingSubTypeName();
        // Fixed pictures are chosen by sub-type name; other names keep the layout's image unless
        // the GIF branch below replaces it.
        if("MC-RSF1000C".equals(typeName)){ // RSF1000C 的处理
            deviceImg.setImageResource(R.drawable.robot_rsf1000c);

        }else if("MC-RSF600C".equals(typeName)){ // RSF600C 的处理
            deviceImg.setImageResource(R.drawable.robot_rsf600c);

        }else if("MC-RSF680C".equals(typeName)){ // RSF680C 的处理
            deviceImg.setImageResource(R.drawable.robot_rsf680c);

        }

        String deviceUrl = null;
        // 获得机型
        mTypeId = DevBindingInfo.getInstance().getBindingSubType();
        // The GIF URL is looked up from the sub-type id, not the name used above.
        String subTypeUrl = DevSubType.getInstance().getSubTypeUrl(mTypeId);
        int width = getScreenWidth(this);
        // 为 600c || 1000c || 680c 时
        if(CommonUtil.isRobot1000cOr600cOr680c(mTypeId)){

            // 显示眼睛
            mPwdControlIv.setVisibility(View.VISIBLE);

            // 隐藏显示明文
            goneTextBtn.setVisibility(View.INVISIBLE);
            // 设置眼睛闭合、密码密文
            showHidePwd();
        }else if (subTypeUrl != null && !"".equals(subTypeUrl)){

            deviceUrl = subTypeUrl;

            // 用于显示Gif所必须的接口
            AlxGifHelper.AlxGifHelperListener listener = new AlxGifHelper.AlxGifHelperListener() {
                @Override
                public void onFinish(String gifLocalPath, boolean isLoaded) {


                }
            };

            // The GIF is sized to 80% of the screen width, e.g. 864 px on a 1080 px wide screen;
            // the listener does nothing when loading ends.
            AlxGifHelper.displayImage(deviceUrl, deviceImg, null, null, (int)(width*0.8), listener);
        }

    }


    /*
     *
     * 获取屏幕宽度
     * */
    private int getScreenWidth(Activity activity) {
        // Pixel width of the default display, read through the activity's window manager.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /*
     *
     * 设置
     * */
    private void setWifi() {
        // Acts as a toggle: isSelectWifi starts false, so the first tap on the arrow hides the
        // password entry and shows the button to pick another network, and the next tap brings the
        // password entry back.
        if (isSelectWifi) {
            /*设置选择的显示*/
            arrowImg.setImageResource(R.mipmap.common_arrow_down_icon);
            otherWifiBtn.setVisibility(View.GONE);
            inputWifiEdit.setVisibility(View.VISIBLE);
            goneTextBtn.setVisibility(View.VISIBLE);

            // 针对 600c || 1000c || 680c 多做一次处理
            if(CommonUtil.isRobot1000cOr600cOr680c(mTypeId)){
                /*设置选择的显示*/
                // 显示眼睛
                mPwdControlIv.setVisibility(View.VISIBLE);
                // 隐藏显示明文
                goneTextBtn.setVisibility(View.INVISIBLE);

            }
            isSelectWifi = false;
        } else {
            /*设置选择的显示*/
            arrowImg.setImageResource(R.mipmap.common_arrow_up_icon);
            otherWifiBtn.setVisibility(View.VISIBLE);
            inputWifiEdit.setVisibility(View.GONE);
            goneTextBtn.setVisibility(View.GONE);
            // 隐藏眼睛
            mPwdControlIv.setVisibility(View.GONE);
            isSelectWifi = true;
        }
    }

    /*
    * 初始化View
    * */
    private  void  setView(){
        // Unlike showSSid, an empty SSID stays empty here rather than becoming the not-connected
        // label; only names containing "unknown" are replaced, and onResume's first poll then
        // overwrites the text.
        ssid = Util.getSsid();
        if (!TextUtils.isEmpty(ssid) && ssid.contains("unknown")){
            ssid = WIFI_NOT_CONNECTED;
        }
        String showSSid=ssid;
        // Same 18-characters-plus-"..." rule as in showSSid.
        if(ssid.length() >= 19){ //当SSID名称过长的时候显示 ...
            showSSid=showSSid.substring(0,18)+"...";
            ssidText.setText(showSSid);
        }else{
            ssidText.setText(ssid);
        }
    }
    /*
    *
    * 切换密码显示/隐藏
    * */
    private void showHidePwd() {
        // The label text is the toggle's state: "隐藏密码" means the password is shown now and gets
        // masked, any other text means it gets revealed.
        String hidePwd = goneTextBtn.getText().toString().trim();
        String pwd = null;
        if (inputWifiEdit.getText() == null) {
            pwd = "";
        } else {
            // After the transformation method is swapped, the cursor is placed at the length of
            // this trimmed text.
            pwd = inputWifiEdit.getText().toString().trim();
        }
        if (hidePwd.equals("隐藏密码")) {
            // 设置眼睛图标
            mPwdControlIv.setImageResource(R.drawable.close_eye);
            // 设置按钮内容
            goneTextBtn.setText("显示密码");
            // 隐藏密码
            inputWifiEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // 设置光标位置
            inputWifiEdit.setSelection(pwd.length());
        } else {
            // 设置眼睛图标
            mPwdControlIv.setImageResource(R.drawable.open_eye);
            // 设置按钮内容
            goneTextBtn.setText("隐藏密码");
            // 显示密码
            inputWifiEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // 设置光标位置
            inputWifiEdit.setSelection(pwd.length());
        }
    }



    @Override
    public void onClick(View v) {
            // Every view registered in init lands here.
            switch (v.getId()){
                case R.id.back_btn_img: // 返回
                    finish();
                    break;

                case R.id.other_wifi_btn: //选择Wi-Fi
                    // Opens the system Wi-Fi settings; on return, onResume and the polling loop
                    // pick up the newly joined network.
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    break;

                case R.id.arrow_img_btn: // 选择wifi
                    setWifi();
                    break;

                case R.id.gone_text_btn: // 显示密码
                case R.id.eye_img_btn: // 显示密码
                    showHidePwd();
                    break;
                case R.id.input_wifi_edit: // 输入密码点击事件
                    inputWifiEdit.setCursorVisible(true);
                    break;
                case R.id.next_text_btn:  // 下一步

                    // Guards run in order: no password, then an empty displayed SSID; either one
                    // shows a tip and returns before the bundle is touched.
                    if (TextUtils.isEmpty(inputWifiEdit.getText().toString())){

                        new RegisterTip(this,1019,"请输入WiFi密码").tipShow();
                        return;
                    }
                    if(!TextUtils.isEmpty(inputWifiEdit.getText().toString()) && TextUtils.isEmpty(ssidText.getText().toString() )){
                        new RegisterTip(this,1019,"仅支持WPA/WPA2加密的网络").tipShow();
                       return;
                    }
                    // The full ssid field is stored, not the possibly shortened text on screen,
                    // and the password is trimmed.
                    if  (!TextUtils.isEmpty(ssidText.getText() .toString().trim())) {
                        if(!TextUtils.isEmpty(inputWifiEdit.getText() .toString().trim())) {
                            mBundle.putString("APssid",ssid);
                            mBundle.putString("APpwd",inputWifiEdit.getText().toString().trim());
                        }
                    }
                    // 修改设备类型


                    if("-1".equals(DevBindingInfo.getInstance().getBindingSubType())){ // 从QRID中取设备类型
                        // When the sub-type is "-1", the type comes from the QRID's second
                        // underscore-separated field, e.g. "A_B_C" gives "B".
                        String qrid = DevBindingInfo.getInstance().getQrid();
                        String  str [] = qrid.split("_");

                        mBundle.putString("devType",str[1]);
                    }else{
                        mBundle.putString("devType",DevBindingInfo.getInstance().getBindingSubType());
                    }
                    // 仅 600c || 1000c || 680c 跳转蓝牙连接界面
                    if (CommonUtil.isRobot1000cOr600cOr680c(mBundle.getString("typeId"))) {

                        Intent intent = new Intent(BluetoothWorkWifiActivity.this, BtBindConnectingActivity.class);
                        intent.putExtra("softAPName_bundle", mBundle);
                        startActivity(intent);
                    }



                    break;




            }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(timeHandler != null){
            // Removing all callbacks ends the polling loop so no SSID reads run in the background;
            // onResume restarts it.
            timeHandler.removeCallbacksAndMessages(null);

        }
    }




}
