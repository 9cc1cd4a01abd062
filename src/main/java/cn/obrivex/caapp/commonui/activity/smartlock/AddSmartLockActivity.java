/*
 * Runs the Bluetooth binding screen for a smart lock. The user first toggles the selection, then
 * presses next. Depending on the adapter state and the connection flag, next turns Bluetooth on,
 * sends the binding code over an existing connection, or starts a scan. A successful Bluetooth
 * bind leads to a server request, and AddSmartLockRequestHandler reports the outcome. That outcome
 * opens FindSmartLockActivity or SmartLockErrorActivity, or hides the loading overlay. Receivers
 * and listeners are registered in onCreate and onResume and released in onDestroy. showLoading
 * arms a three-minute timeout that every result path cancels.
 */
package cn.obrivex.caapp.commonui.activity.smartlock;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.CommonBaseActivity;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.bumptech.glide.Glide;
import com.yanzhenjie.permission.AndPermission;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品绑定 蓝牙连接
 *
 */
public class AddSmartLockActivity extends CommonBaseActivity implements View.OnClickListener, AddSmartLockRequestHandler.AddSmartLockHandlerCallback, PrenterIml.callBcak ,PrenterBlueIml.callDataBcak {

    private ImageView selectBtn,noteIv, loadingIv;
    private TextView nextBtn;

    private AddSmartLockRequestHandler mHandler;
    private ObjectAnimator loadingAnim;
    private static  int ReQUESTCODE = 1 ;
    /**
     * onActivityResult restarts the scan when a result arrives with this request code.
     */
    private static final int SEARCH_CODE = 0x123;

    private RelativeLayout contentRl, loadingRl;

    private BroadcastReceiver bluetoothReceiver;

    public String deviceId;
    public String xdCode;

    /**
     * Gates the next button: while false, pressing next does nothing at all.
     */
    private boolean isSelected = false ;

    private String TAG = "AddSmartLockActivity";

    /**
     * Has the value 1, which is the literal request code that onRequestPermissionsResult checks.
     */
    private int REQUEST_PERMISSION_BT = 1;          //申请蓝牙搜索权限
    private boolean bindSucess = false;
    private int connectState = 0;
    /**
     * Starts from BluetoothUtils.connectSucess() in onCreate and is then updated by the
     * connectSucess callback; onClick uses it to choose direct binding over scanning.
     */
    private boolean connectSucess = false;
    private boolean firstBind = false;                        //第一次绑定

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_add_smart_lock_activity);
        StatusBarUtil.initTitleBar(this, true);

        BluetoothUtils.getInstance();
        BluetoothUtils.setContext(this);
        mHandler = new AddSmartLockRequestHandler(this);

        // The launching intent must carry this bundle; if it is absent, the getString calls below
        // throw.
        Bundle bundle = getIntent().getBundleExtra("NEW_EXTRA_DEVICE_INFO");
        deviceId = bundle.getString("dev_id");
        xdCode = bundle.getString("xd_code");
        getPermission();

        // Both receivers registered here are unregistered in onDestroy, so the two places must
        // stay paired.
        this.registBlueBrocadst();
        PrenterBlueIml.regist(this);
        init();
         connectSucess = BluetoothUtils.connectSucess();
        Log.d(TAG, "connectSucess" + connectSucess);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible; the image URL comes back through the handler
        // as getSubTypeMsgSuccess.
        loadDevSubTypeMsg();
    }


    @SuppressLint("WrongConstant")
    private void getPermission(){                   //申请定位权限
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .onGranted(permissions->{
                    get();
                })
                .onDenied(permissions->{

                })
                .start();

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult:");
        // Code 1 comes from checkPermission; Bluetooth is switched on only when every requested
        // permission was granted.
        if (requestCode == 1) {
            if (hasAllPermissionGranted(grantResults)) {
                BluetoothUtils.openBluetooth(this);
                Log.d(TAG, "onRequestPermissionsResult: OK");
            } else {
                Log.d(TAG, "onRequestPermissionsResult: NOT OK");
            }
        }
    }

    /**
     * Returns true for an empty result array, since no entry is denied.
     */
    private boolean hasAllPermissionGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume because bind() unregisters it, so a later resume listens
        // again.
        PrenterIml.regist(this);
        // shouldShowRequestPermissionRationale is true only after an earlier denial, so the system
        // dialog is re-shown only in that case and never on a first launch.
        checkPermission();
        BluetoothUtils.bLockDate = false;
    }

    private void init(){
        findViewById(R.id.back_img_btn).setOnClickListener(this);
        findViewById(R.id.next_text_btn).setOnClickListener(this);
        findViewById(R.id.select_layout).setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);

        noteIv = findViewById(R.id.note_iv);
        selectBtn= findViewById(R.id.select_img_btn);
        nextBtn = findViewById(R.id.next_text_btn);

        loadingIv = findViewById(R.id.loading_iv);
        contentRl = findViewById(R.id.content_rl);
        loadingRl = findViewById(R.id.loading_rl);
    }



    /**
     * Flips isSelected and swaps the icons: a gray next background when unselected, the active
     * background when selected.
     */
    private void selectBtn() {
        if (isSelected== true){
            selectBtn.setBackgroundResource(R.mipmap.common_no_select_icon );
            nextBtn.setBackground(getResources().getDrawable(R.drawable.common_gray_text_bg));
            isSelected = false;
        }else {
            selectBtn.setBackgroundResource(R.mipmap.common_selected_icon );
            nextBtn.setBackground(getResources().getDrawable(R.drawable.register_get_code_btn_bg));
            isSelected = true;
        }
    }

    private void checkPermission(){                     //查看权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_DENIED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                return;
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSION_BT);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img_btn:
                BluetoothUtils.cancleSearch();
                this.finish();
                break;

            case R.id.next_text_btn:
                // With Bluetooth off, openBluetooth runs, and the scan then starts from
                // mStatusReceive on STATE_ON. With it on, both remaining paths show the loading
                // overlay with its timeout.
                if (isSelected) {
                    if (BluetoothUtils.blueToohIsOpen()) {
                         if (connectSucess){
                            showLoading();
                            BluetoothUtils.codeBindingd(AccountInfo.getInstance().getTelNum());            //连接则直接绑定
                        }else {
                            showLoading();
                            searchBlueTooth();
                        }
                    } else {
                        openBluetooth();
                    }
                }
                break;
            case R.id.select_layout:
                selectBtn();
                break;
            case R.id.cancel_btn:
                // stopLoading also cancels the pending timeout, so no timeout toast appears after
                // a cancel.
                BluetoothUtils.cancleSearch();
                stopLoading();
                break;

        }
    }

    private void openBluetooth() {
        BluetoothUtils.openBluetooth(this);
    }

    private void searchBlueTooth(){
        Log.d(TAG, "searchBlueTooth");
        BluetoothUtils.startSearch( );
    }

    @Override
    public void sendData() {

        // Issues the same binding call as the connected path in onClick, using the account phone
        // number.
        BluetoothUtils.codeBindingd(AccountInfo.getInstance().getTelNum());
    }

    @Override
    public void bind(boolean isSuccess) {
        Log.d(TAG, "bind" + isSuccess);

        // Unregistered before the result is handled; onResume registers it again.
        PrenterIml.unregist(this);
        if (isSuccess){
              getDeviceData();                               //请求添加设备和绑定设备回调
        }else {
            Toast.makeText(this, "蓝牙绑定失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void getDeviceData(){
        Log.d(TAG, "getDeviceData");
        // The token is hashed from deviceId before the rewrite below, so it derives from the
        // original id; a null hash is sent as an empty string.
        String token = Util.hashEncryptForDevId(deviceId);
        if (null == token) {
            token = "";
        }
        Log.d(TAG, "getDeviceData1");
        Map<String, Object> params = new HashMap<>();
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        String mac = BluetoothUtils.getConnectedDeviceMacAddress();
        // Example: deviceId "Lock18W_1300_Lock" with MAC "12:34:56:78:9A:BC" becomes
        // "123456789ABC_1300_Lock". The field keeps the new value, so later intents carry it.
        if ("Lock18W_1300_Lock".equals(deviceId) && !TextUtils.isEmpty(mac)) {
            deviceId = mac.replaceAll(":", "")+"_1300_Lock";
        }
        params.put("deviceId", deviceId);
        params.put("token", token);
        params.put("devSubTypeId", DevBindingInfo.getInstance().getBindingSubType());
        params.put("item", "");
        CommunicationMgr cmn = CommunicationMgr.getInstance();
        cmn.setHandler(mHandler);
        // The reply reaches mHandler. On success with MSG_DEVGETTYPE it calls getDevSuccess; error
        // codes lead to the error screens or a toast.
        cmn.sendRequest(Common.MSG_TYPE.MSG_DEVGETTYPE, params, true);
    }

    private void loadDevSubTypeMsg() {
        Map<String, Object> params = new HashMap<>();
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        params.put("devSubTypeId", DevBindingInfo.getInstance().getBindingSubType());
        params.put("devRomId",  "-1");
        CommunicationMgr.getInstance().setHandler(mHandler);
        CommunicationMgr.getInstance().sendRequest(Common.MSG_TYPE.MSG_DEVGETSUBTYPEMSG, params, true);
    }

    @Override
    public void getDevSuccess(String imgUrl) {
        bindSucess = true;
        Intent intent = new Intent();
        intent.setClass(this, FindSmartLockActivity.class);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("xd_code", xdCode);
        intent.putExtra("dev_img_url", imgUrl);
        startActivity(intent);
    }

    @Override
    public void deviceIsAddedCallback() {
        Log.d(TAG, "deviceIsAddedCallback");
        Intent intent = new Intent();
        intent.setClass(this, SmartLockErrorActivity.class);
        // SmartLockErrorActivity receives code 0 for an already bound device and 1 for a
        // nonexistent device, matching deviceNotExistCallback below.
        intent.putExtra("error_code", 0);
        intent.putExtra("dev_id",deviceId);
        intent.putExtra("xd_code",xdCode);
        startActivity(intent);
    }

    @Override
    public void deviceNotExistCallback() {
        Intent intent = new Intent();
        intent.setClass(this, SmartLockErrorActivity.class);
        intent.putExtra("error_code", 1);
        intent.putExtra("dev_id", deviceId);
        intent.putExtra("xd_code", xdCode);
        startActivity(intent);
    }

    @Override
    public void stopLoad() {
        stopLoading();
    }

    @Override
    public void getSubTypeMsgSuccess(String subTypeUrl) {
        Glide.with(this).load(subTypeUrl).into(noteIv);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SEARCH_CODE) {
            searchBlueTooth();
            Log.e(TAG, "startDiscovery ");
        }
    }

    private void showLoading() {
        // Removing first makes repeated calls restart the 3*60*1000 = 180000 ms window instead of
        // stacking timeouts.
        mHandler.removeMessages(AddSmartLockRequestHandler.MSG_TIMEOUT);
        mHandler.sendEmptyMessageDelayed(AddSmartLockRequestHandler.MSG_TIMEOUT, 3*60*1000);            //超时时间

        contentRl.setVisibility(View.GONE);
        loadingRl.setVisibility(View.VISIBLE);
        // Cancelling the previous animator keeps a single rotation running.
        if (loadingAnim != null) {
            loadingAnim.cancel();
        }
        // Turns 0 to 359 degrees linearly every 5000 ms and repeats forever, which is about 72
        // degrees per second.
        ObjectAnimator anim = ObjectAnimator.ofFloat(loadingIv, "rotation", 0, 359);
        loadingAnim = anim;
        anim.setRepeatCount(ObjectAnimator.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(5000);
        anim.start();
    }

    private void stopLoading() {
        // The timeout is cleared here too, so a hidden overlay never later triggers the timeout
        // toast.
        mHandler.removeMessages(AddSmartLockRequestHandler.MSG_TIMEOUT);
        if (loadingAnim != null) {
            loadingAnim.cancel();
            loadingAnim = null;
        }
        contentRl.setVisibility(View.VISIBLE);
        loadingRl.setVisibility(View.GONE);
    }

    @Override
    public void connectState(int connectSucess) {
        Log.d(TAG, connectSucess + "sss");
        // The parameter shadows the boolean field's name, but the value is stored in the int
        // connectState field.
        this.connectState = connectSucess;
    }

    @Override
    public void connectSucess(String connectSucess) {

        // Only the exact string "1" counts as connected; any other value clears the flag, and a
        // null argument would throw.
        if (connectSucess.equals("1")) {
            this.connectSucess = true;
        } else {
            this.connectSucess = false;
        }
        Log.d(TAG, this.connectSucess + "");
    }



    @Override
    public void bindMobileSucess(String mobileNum) {
    }

    @Override
    public void callBluetoothBack(String startTime, String endTime, String battery, String temperature, String KErrTime) {

    }

    @Override
    public void callBluetoothBack(boolean isSuccessful, String tips) {
    }

    @Override
    public void otaUpdateSucess() {

    }

    private void get(){

    }

    private void registBlueBrocadst(){
        // BluetoothReceiver listens for discovery finishing, and mStatusReceive listens for
        // adapter state changes.
        bluetoothReceiver = new BluetoothReceiver();
        IntentFilter intent = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.registerReceiver(bluetoothReceiver, intent);

        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        this.registerReceiver(mStatusReceive, filter);
    }


    private BroadcastReceiver mStatusReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing extra yields 0, which is not STATE_ON and is ignored. Reaching STATE_ON
            // continues the openBluetooth path by starting the scan.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);

            switch (state) {
                case BluetoothAdapter.STATE_ON:
                    searchBlueTooth();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bindSucess = false;
        mHandler.removeMessages(AddSmartLockRequestHandler.MSG_TIMEOUT);
        if (loadingAnim != null) {
            loadingAnim.cancel();
            loadingAnim = null;
        }
        PrenterIml.unregist(this);
        // unregisterReceiver throws for a receiver that is not registered, so this relies on
        // registBlueBrocadst having run in onCreate.
        this.unregisterReceiver(mStatusReceive);
        this.unregisterReceiver(bluetoothReceiver);
        BluetoothUtils.bLockDate = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to this instance hides the loading overlay and cancels the
        // timeout.
        stopLoad();
    }
}
