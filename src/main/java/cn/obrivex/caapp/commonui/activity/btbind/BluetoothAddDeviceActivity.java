/*
 * Runs the first step of Bluetooth device binding. It shows type information from DevBindingInfo
 * and the "softAPName_bundle" launch bundle. The next button works only after the user ticks the
 * confirmation toggle; it then asks to turn Bluetooth on or opens BluetoothWorkWifiActivity with
 * the same bundle. On API 23 and later, init checks the system location setting and the
 * fine-location permission, and a denied permission ends in a tip that closes the screen.
 * MyHandler receives CommunicationMgr replies for the bind-image request. It dismisses the
 * progress dialog, shows the returned image at 80% of screen width, or maps a failure code to a
 * login redirect or an error tip.
 */
package cn.obrivex.caapp.commonui.activity.btbind;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothUtils;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.obj.APAddDevInfo;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.softap.DeviceReSetActivity;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.commonui.tip.WifiTip;
import cn.obrivex.caapp.commonui.util.CommonUtil;
import cn.obrivex.caapp.compo.gifdisplay.AlxGifHelper;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class BluetoothAddDeviceActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "BluetoothAddDeviceActivity";
    private TextView nextBtn;
    private ImageView selectImgBtn;
    /**
     * Confirmation toggle state, flipped only by selectBtn; while false the next button ignores
     * taps.
     */
    private boolean isSelected = false;
    private CommonBluetoothUtils mBtUtil = CommonBluetoothUtils.getInstance();
    private BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    private TextView deviceName;
    private TextView deviceType;
    private GifImageView deviceImg;
    private ProgressDialog dialog;
    /**
     * Must exist before loadInit registers it on CommunicationMgr.
     */
    private MyHandler myHandler;
    private LocationManager mLocationManager;
    private Bundle mBundle;
    private String typeId;
    private boolean fromQR;
    private ScrollView mScrollView;
    private TextView topText;
    private BluetoothGatt mGatt;
    private TextView mStep2Tv;
    private TextView mStep1Tv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The launch intent must carry this bundle; typeId, typeName and fromQR are all read from
        // it.
        mBundle = getIntent().getBundleExtra("softAPName_bundle");
        typeId = mBundle.getString("typeId");
        // The bundle's typeName fills the singleton only when it has no subtype name yet, so an
        // existing value is kept.
        if (TextUtils.isEmpty(DevBindingInfo.getInstance().getBindingSubTypeName())
                && !TextUtils.isEmpty(mBundle.getString("typeName"))) {
            DevBindingInfo.getInstance().setBindingSubTypeName(mBundle.getString("typeName"));
        }
        // The layout is set before init, because init looks up its views.
        setContentView(R.layout.common_activity_bluetooth_add_device);
        StatusBarUtil.initTitleBar(this,true);
        dialog = Util.getProgressDialog(this);
        init();
        myHandler = new MyHandler(this);
        fromQR = mBundle.getBoolean("fromQR",false);
        // For these robot types the scroll view and type title are shown in place of the top text.
        if(CommonUtil.isRobot1000cOr600cOr680c(typeId)){
            mScrollView.setVisibility(View.VISIBLE);
            topText.setVisibility(View.GONE);
            findViewById(R.id.ap_type_title_text).setVisibility(View.VISIBLE);
        }
        deviceName.setText(DevBindingInfo.getInstance().getBindingTypeName());
        // A QR-code launch leaves the subtype text as the layout defines it.
        if(!fromQR){
            deviceType.setText(DevBindingInfo.getInstance().getBindingSubTypeName());
        }
    }
    /**
     * Returns the display width in pixels; the handler uses it to size the device image.
     */
    private int getScreenWidth(Activity context){
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Shows the progress dialog and requests the bind image for this type and subtype. The handler
     * is set before sending so the reply reaches MyHandler, which dismisses the dialog.
     */
    private void loadInit() {
        dialog.show();
        Map<String,Object> param = new HashMap<>();
        param.put("devTypeId", DevBindingInfo.getInstance().getBindingTypeId());
        param.put("devSubTypeId",typeId);
        CommunicationMgr mgr = CommunicationMgr.getInstance();
        mgr.setHandler(myHandler);
        mgr.sendRequest(Common.MSG_TYPE.MSG_AP_GET_BIND_IMG_BY_DEVTYPE,param,true);
    }

    private void init() {
        findViewById(R.id.back_btn_img).setOnClickListener(this);
        findViewById(R.id.next_text_btn).setOnClickListener(this);
        findViewById(R.id.select_layout).setOnClickListener(this);
        nextBtn = (TextView)findViewById(R.id.next_text_btn);
        selectImgBtn = (ImageView)findViewById(R.id.select_img_btn);
        deviceName = (TextView)findViewById(R.id.device_name);
        deviceType = (TextView)findViewById(R.id.sub_type_text);
        deviceImg = (GifImageView) findViewById(R.id.device_img);
        String subName = DevBindingInfo.getInstance().getBindingSubTypeName();
        // These three subtype names get bundled drawables; any other name keeps the layout's
        // image.
        if("MC-RSF1000C".equals(subName)){
            deviceImg.setImageResource(R.drawable.robot_rsf1000c);
        }else if("MC-RSF600C".equals(subName)){
            deviceImg.setImageResource(R.drawable.robot_rsf600c);
        } else if ("MC-RSF680C".equals(subName)) {
            deviceImg.setImageResource(R.drawable.robot_rsf680c);
        }
        mScrollView = findViewById(R.id.scroll_view);
        topText = findViewById(R.id.top_text);
        mStep1Tv = findViewById(R.id.step1_content_tv);
        mStep2Tv = findViewById(R.id.step2_content_tv);
        // Runtime location permission applies from API 23.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            //位置权限,需要在manifest里面设置
            checkLocationPermission();
        }
    }

    /**
     * Flips isSelected and swaps both backgrounds, so the next button looks active only while the
     * toggle is on.
     */
    private void selectBtn(){
        if(isSelected){
            selectImgBtn.setBackgroundResource(R.mipmap.common_no_select_icon);
            nextBtn.setBackground(getResources().getDrawable(R.drawable.common_gray_txt_shape));
            isSelected = false;
        }else{
            selectImgBtn.setBackgroundResource(R.mipmap.common_selected_icon);
            nextBtn.setBackground(getResources().getDrawable(R.drawable.register_get_code_btn_bg));
            isSelected = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.next_text_btn:
                if(isSelected){
                    // When Bluetooth is off only the prompt runs; the Wi-Fi screen is not opened
                    // from this tap.
                    if (!mBtUtil.isBluetoothOpen()) {
                        // 弹出提示, 是否打开蓝牙
                        mBtUtil.openBluetooth(this);
                    } else {
                        gotoSetWorkWifi();
                    }
                }
                break;
            case R.id.select_layout:
                selectBtn();
                break;
            case R.id.blue_text_btn:
                //重置设备
                Intent intent = new Intent(BluetoothAddDeviceActivity.this,DeviceReSetActivity.class);
                // Passes the same bundle on, so the reset screen receives the same type
                // information.
                intent.putExtra("softAPName_bundle",mBundle);
                startActivity(intent);
                break;
            case R.id.back_btn_img:
                finish();
                break;
        }
    }

    private void gotoSetWorkWifi() {
        Intent intent = new Intent(this, BluetoothWorkWifiActivity.class);
        intent.putExtra("softAPName_bundle",mBundle);
        startActivity(intent);
    }


    /**
     * @return boolean
     * @description 获取位置权限
     */
    public boolean checkLocationPermission() {
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Returns true only when the GPS provider is on and fine location is granted. Otherwise it
        // requests the permission with code 1, or shows a tip whose confirm opens the location
        // settings. init ignores the return value.
        if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            int locationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (locationPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                return false;
            } else {
                return true;
            }
        } else {
            WifiTip tip = new WifiTip(this,"请点击“确定”开启系统“位置信息”，用来连接蓝牙。");
            tip.tipShow();
            tip.setOnClickCallBack(new WifiTip.OnClick() {
                @Override
                public void onClicked() {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 1315);
                }
            });


            return false;
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // An empty result array shows nothing; a denial shows a tip whose confirm closes
                // this screen.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    WifiTip tip = new WifiTip(this,"不给予“位置信息”权限将无法进行设备绑定");
                    tip.tipShow();
                    tip.setOnClickCallBack(new WifiTip.OnClick() {
                        @Override
                        public void onClicked() {
                            finish();
                        }
                    });
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result with request code 200 and RESULT_OK continues to the Wi-Fi screen, as the next
        // button does.
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                gotoSetWorkWifi();
            }
        }
    }


    /**
     * Static, and holding the activity only through a WeakReference, so queued messages do not
     * keep the activity strongly reachable.
     */
    private static class MyHandler extends Handler {
        private WeakReference<BluetoothAddDeviceActivity> weakReference;
        public MyHandler(BluetoothAddDeviceActivity act){
            weakReference = new WeakReference<BluetoothAddDeviceActivity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BluetoothAddDeviceActivity self = weakReference.get();
            // The dialog is dismissed for every message, whether it reports success or failure.
            if (self.dialog.isShowing()){
                self.dialog.dismiss();
            }
            // msg.obj is expected to carry the request type that the reply belongs to.
            Common.MSG_TYPE type = (Common.MSG_TYPE)msg.obj;
            switch (msg.what){
                case Common.COMM_SUCCESS:
                    if(type == Common.MSG_TYPE.MSG_AP_GET_BIND_IMG_BY_DEVTYPE) {
                        // The URL is read from the APAddDevInfo singleton, and a null URL skips
                        // display. The image width is 80% of the screen, e.g. 1080 px gives 864.
                        String imgUrl = APAddDevInfo.getInstance().getImgUrl();
                        int screenWidth = self.getScreenWidth(self);
                        if(imgUrl!=null)
                            AlxGifHelper.displayImage(imgUrl, self.deviceImg, null, null, (int)(screenWidth*0.8), new AlxGifHelper.AlxGifHelperListener() {
                                @Override
                                public void onComplete(String gifLocalUrl, int currentSDCarkCapacity) {

                                }
                            });
                    }
                    break;
                case Common.COMM_FAIL:
                    // Used only when the message has no data bundle; otherwise the bundle's
                    // "errorCode" replaces it.
                    int errorCode = 8191;
                    Bundle data = msg.getData();
                    if(data!=null){
                        errorCode = data.getInt("errorCode");
                    }
                    // An auth error goes to login and shows no tip.
                    if(errorCode==Common.SERERR_AUTHERROR){
                        Util.goLoginUI();
                        return;
                    }
                    String fmsg = Util.getServerErrMsg(errorCode);
                    // The tip is shown only while NoActionTip.popwindowStatus is not 1.
                    if (NoActionTip.popwindowStatus!=1) {
                        NoActionTip tip = new NoActionTip(self,fmsg);
                        tip.tipShow();
                    }
                    break;

            }



        }
    }
}
