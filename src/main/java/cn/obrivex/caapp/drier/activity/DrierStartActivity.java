/*
 * Runs the start-up step for a dryer device. It saves the device extras to preferences and asks to
 * turn Bluetooth on when it is off. It then settles location permission, starts a location lookup,
 * asks CommonBluetoothService to connect and show a notification, and arms a 6-second timer. Two
 * flags track the awaited results: mIsLocationReceived is set by the weather request callbacks,
 * and mIsPrivateKeyReceived by a local ACTION_RESPONSE_RECEIVED broadcast. The timer, the
 * broadcast and the failed weather callback call checkAndGotoNextPage, which advances only once
 * both flags are true. The parsed weather reply is kept in a static field for later screens.
 */
package cn.obrivex.caapp.drier.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothService;
import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothUtils;
import cn.obrivex.caapp.cmn.bluetooth.bean.DrierSetBean;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.drier.bean.DrierWeatherInfoBean;
import cn.obrivex.caapp.drier.utils.LocationUtils;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DrierStartActivity extends Activity implements LocationUtils.AmapLocationListener {

    /**
     * Milliseconds before mTask forces both flags true: 6 * 1000 = 6000 ms, so the page moves on
     * after six seconds even if no response arrives.
     */
    private final static int TIMEOUT = 6 * 1000;
    private static final int REQUEST_CODE_BLUETOOTH_ENABLE = 200;
    private final static int REQUEST_CODE_LOCATION = 210;

    private ProgressDialog mDialog;

    private String mDeviceId = null;
    private String mDeviceName = null;
    private String mType = null;
    private String mSubTypeId = null;

    private CommonBluetoothUtils mBtUtils = CommonBluetoothUtils.getInstance();

    /**
     * Both flags start false and are only ever set to true; isDealOver needs both of them.
     */
    private boolean mIsLocationReceived = false;
    private boolean mIsPrivateKeyReceived = false;

    private Timer mTimer = new Timer();
    /**
     * Runs once on the Timer's background thread after TIMEOUT, marking both results as received
     * so checkAndGotoNextPage proceeds without them.
     */
    private TimerTask mTask = new TimerTask() {
        @Override
        public void run() {
            mIsLocationReceived = true;
            mIsPrivateKeyReceived = true;
            checkAndGotoNextPage();
        }
    };

    private MyReceiver mReceiver = null;

    /**
     * Returns the last weather reply parsed in OnResultListener; it is null until a success
     * response arrives and, being static, outlives this activity.
     */
    public static DrierWeatherInfoBean getWeatherInfoBean() {
        return weatherInfoBean;
    }
    private static DrierWeatherInfoBean weatherInfoBean=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drier_start);
        StatusBarUtil.initTitleBar(DrierStartActivity.this, true);
        mDeviceId = getIntent().getStringExtra("device_id");
        mDeviceName = getIntent().getStringExtra("device_name");
        mSubTypeId = getIntent().getStringExtra("sub_type_id");
        mType = getIntent().getStringExtra("type");
        // The device extras are persisted so other screens can read them back;
        // DrierUserInfoSettingActivity reads DEVICE_ID from these preferences.
        SharedPreferenceUtil.put(getApplicationContext(), "DEVICE_ID", mDeviceId);
        SharedPreferenceUtil.put(getApplicationContext(), "DEVICE_NAME", mDeviceName);
        SharedPreferenceUtil.put(getApplicationContext(), "DEVICE_SUBTYPE_ID ", mSubTypeId);
        // With Bluetooth already on, start-up continues now; otherwise it waits for
        // onActivityResult after the enable prompt.
        if(mBtUtils.isBluetoothOpen()){
            getLocationPermission();
        }else{
            mBtUtils.openBluetooth(this);
        }
        // Registered here and unregistered in onDestroy, so broadcasts are only handled while this
        // activity exists.
        mReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter("ACTION_RESPONSE_RECEIVED");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
        initView();
    }

    private void initView(){
        findViewById(R.id.back_btn).setVisibility(View.INVISIBLE);
        findViewById(R.id.message_btn).setVisibility(View.INVISIBLE);
        // The progress dialog stays up until checkAndGotoNextPage or the weather failure path
        // dismisses it.
        mDialog = Util.getProgressDialog(this);
        mDialog.show();
        Util.setProgressDialogText(mDialog);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    /**
     * Requests ACCESS_FINE_LOCATION when it is missing and leaves the rest to
     * onRequestPermissionsResult; when it is already granted, the same start-up sequence runs
     * directly.
     */
    private void getLocationPermission(){
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_CODE_LOCATION
            );
        } else {
            // The result comes back through locationMessage, which sends the weather request.
            new LocationUtils(this,this).getLocation();
            Intent intent = new Intent(DrierStartActivity.this,CommonBluetoothService.class);
            intent.putExtra("action","action_connect_device");
            intent.putExtra("object",new DrierSetBean());
            startService(intent);

            // The same Intent is reused; putExtra overwrites the 'action' and 'object' keys, so
            // this second start carries action_show_notification.
            intent.putExtra("action","action_show_notification");
            intent.putExtra("object",new DrierSetBean());
            startService(intent);

            // Arms the fallback, so from here the page advances after at most TIMEOUT.
            mTimer.schedule(mTask,TIMEOUT);
        }
    }

    @Override
    public void locationMessage(String addressProvince, String addressCity) {
        getBLGetWeatherInfo(addressProvince, addressCity);
    }

    /**
     * Sends the province and city with the user and device ids; OnResultListener handles the reply
     * and sets mIsLocationReceived whether it succeeds or fails.
     */
    public void getBLGetWeatherInfo(final String addressProvince, final String addressCity) {
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(DrierStartActivity.this);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("usrId", AccountInfo.getInstance().getUsrId());
        map.put("deviceId",mDeviceId);
        map.put("province", addressProvince);
        map.put("city", addressCity);
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_DRIER_GET_WEATHER_INFO, map, new OnResultListener(), true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_BLUETOOTH_ENABLE) {
            getLocationPermission();
        }
        // When Bluetooth is refused, the device is marked as disconnected and location and
        // connection are skipped, so only the timer moves the page on after TIMEOUT.
        if(requestCode == REQUEST_CODE_BLUETOOTH_ENABLE && resultCode != Activity.RESULT_OK){
            CommonBluetoothService.setIsBtDeviceConnected(false);
            mTimer.schedule(mTask,TIMEOUT);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Continues the start-up whether or not the permission was granted, because grantResults
        // is not inspected.
        if(requestCode == REQUEST_CODE_LOCATION){
            new LocationUtils(this,this).getLocation();
            Intent intent = new Intent(DrierStartActivity.this,CommonBluetoothService.class);
            intent.putExtra("action","action_connect_device");
            intent.putExtra("object",new DrierSetBean());
            startService(intent);

            intent.putExtra("action","action_show_notification");
            intent.putExtra("object",new DrierSetBean());
            startService(intent);

            mTimer.schedule(mTask,TIMEOUT);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msg_type, String result) {
            mIsLocationReceived = true;
            Gson gson = new Gson();
           // Stores the parsed reply in the static field read through getWeatherInfoBean; this
           // path does not call checkAndGotoNextPage, so the advance is left to the broadcast or
           // the timer.
           weatherInfoBean = gson.fromJson(result, DrierWeatherInfoBean.class);
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msg_type, int errorCode) {
            mIsLocationReceived = true;
            // Advances only if the broadcast has already arrived; otherwise the later broadcast or
            // the timer does it.
            if(isDealOver()){
                if(mDialog != null && mDialog.isShowing()){
                    mDialog.dismiss();
                }
                checkAndGotoNextPage();
            }
            // 4102 logs out after, not instead of, leaving for the next page above.
            if(errorCode == Common.SERERR_AUTHERROR){
                MyApplication.getInstance().doLogout();
            }
        }
    }

    private class MyReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any ACTION_RESPONSE_RECEIVED local broadcast counts as the second awaited result.
            if("ACTION_RESPONSE_RECEIVED".equals(action)){
                mIsPrivateKeyReceived = true;
                checkAndGotoNextPage();
            }
        }
    }

    private boolean isDealOver(){
        if(mIsLocationReceived && mIsPrivateKeyReceived){
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        if(mReceiver != null){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        }
        // Cancelling the timer and the task keeps the timeout from firing after the activity is
        // gone.
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
        if(mTask != null){
            mTask.cancel();
            mTask = null;
        }

        super.onDestroy();
    }

    /**
     * Called from the timer thread, the broadcast receiver and the failure callback. It does
     * nothing until both flags are true; then it dismisses the dialog and replaces this screen.
     */
    private void checkAndGotoNextPage(){
        if(isDealOver()){

            if(mDialog != null && mDialog.isShowing()){
                mDialog.dismiss();
            }


            // The flag defaults to false, so without a stored value the next screen is
            // DrierWelcomeActivity; only a stored true goes straight to DrierMainActivity.
            boolean drierShouldShowWelcome = (boolean) SharedPreferenceUtil.get(DrierStartActivity.this,"DRIER_SHOULD_SHOW_WELCOME",false);
            if(!drierShouldShowWelcome){
                Intent intent = new Intent(this, DrierWelcomeActivity.class);
                startActivity(intent);
                finish();
            }else {
                Intent intent = new Intent(this, DrierMainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

}
