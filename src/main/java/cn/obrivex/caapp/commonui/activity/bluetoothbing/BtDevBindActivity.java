/*
 * Searches for and connects to the Bluetooth device being bound, then asks the server about it
 * before handing over to AddBtDevActivity. onCreate clears the stored DEVICE_ID, may prompt for
 * the fine-location permission and builds the views. It then either starts the connection or asks
 * the system to enable Bluetooth, with the answer returning through onActivityResult.
 * startBtConnect starts CommonBluetoothService and arms a three-minute timeout on MyHandler. While
 * the screen is resumed, MyReceivier handles ACTION_DEVICE_CONNECTED by removing the timeout,
 * sending MSG_DEVGETTYPE and stopping the service, after which OnResultListener opens
 * AddBtDevActivity in mode 1.
 */
package cn.obrivex.caapp.commonui.activity.bluetoothbing;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothManagerUtils;
import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothService;
import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothUtils;
import cn.obrivex.caapp.cmn.bluetooth.bean.DrierSetBean;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.softap.DevBindOldActivity;
import cn.obrivex.caapp.commonui.tip.CancelBindTip;
import cn.obrivex.caapp.commonui.tip.WifiTip;
import cn.obrivex.caapp.commonui.util.CommonUtil;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.util.JudgeForegroundUtil;
import cn.obrivex.caapp.drier.view.BaseDialog;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.github.mikephil.charting.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 蓝牙搜索连接页面
 */
public class BtDevBindActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created in initView, registered in onResume and unregistered in onPause, so connection
     * broadcasts are received only while this screen is resumed.
     */
    private MyReceivier mReceivier = null;

    /**
     * Created in initView; message 0 on it is the search timeout.
     */
    private MyHandler mTimeHandler = null;

    //开始搜索的时间
    public static long startTime;

    /**
     * Filled from CommonBluetoothManagerUtils when the device connects, then sent in the
     * MSG_DEVGETTYPE header.
     */
    private String deviceId = null;

    private BaseDialog diyDialog;

    //本地广播管理器,进行注册receiver来接收数据
    private LocalBroadcastManager broadcastManager;

    private TextView mTitleTv, mBigCircle, mSmallCircle, mBtTxt;

    /**
     * Static, so it is shared by every instance. computeBigCircle writes it and the small-circle
     * and image layout read it, so computeBigCircle must run first.
     */
    private static int sCircleDiameter;//大圆直径

    private ImageView mDevImg, mSearchIv;

    private BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drier_bind);
        StatusBarUtil.initTitleBar(this, true);
        // Resets the stored DEVICE_ID preference to an empty string each time this screen is
        // created.
        SharedPreferenceUtil.put(this, "DEVICE_ID", "");
        //判断是否有定位权限,没有则添加定位权限提醒窗口
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            // Confirm closes the dialog and requests the location permission. Setup continues
            // either way.
            diyDialog = new BaseDialog(this);
            diyDialog
                    .setTitle("温馨提示")
                    .setContent("连接设备需要访问位置信息，请开启位置权限")
                    .setCancle("", false)
                    .setOk("确认");
            diyDialog.setDialogClickListener(new BaseDialog.DialogClickListener() {
                @Override
                public void cancle() {
                    diyDialog.cancle();
                }

                @Override
                public void ok() {
                    diyDialog.cancle();
                    ActivityCompat.requestPermissions(BtDevBindActivity.this,
                            new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1);
                }
            });
            diyDialog.builder().show();
        }
        // initView must run before onResume, because onResume registers the receiver through
        // broadcastManager and mReceivier, which initView creates.
        initView();
        // Runs straight away even while the permission dialog is still showing.
        openBluetooth();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //注册
        //注册实例
        IntentFilter intentFilter = new IntentFilter();
        // This is the only action in the filter, so the receiver's switch sees no other value.
        intentFilter.addAction("ACTION_DEVICE_CONNECTED");//连接成功
        //动态注册
        broadcastManager.registerReceiver(mReceivier, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //解除注册
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(mReceivier);
        }
    }

    private void initView() {
        findViewById(R.id.message_btn).setVisibility(View.INVISIBLE);
        findViewById(R.id.back_btn).setOnClickListener(this);
        mDevImg = findViewById(R.id.dev_iv);
        mDevImg.setImageResource(CommonBluetoothManagerUtils.getInstance().getDevImg());
        mTitleTv = findViewById(R.id.title_tv);
        //设置标题
        if (DevBindingInfo.getInstance().getBindingSubType().contains("XD30")) {
            String title = "EH-XD30" + CommonBluetoothManagerUtils.getInstance().getTitle();
            mTitleTv.setText(title);
        } else {
            String title = DevBindingInfo.getInstance().getBindingSubType() +
                    CommonBluetoothManagerUtils.getInstance().getTitle();
            mTitleTv.setText(title);
        }
        broadcastManager = LocalBroadcastManager.getInstance(this);
        mReceivier = new MyReceivier();
        mTimeHandler = new MyHandler(this);
        mBigCircle = findViewById(R.id.big_circle);
        mSmallCircle = findViewById(R.id.small_circle);
        mSearchIv = findViewById(R.id.search_iv);
        mBtTxt = findViewById(R.id.bt_txt);
        mBtTxt.setText(CommonBluetoothManagerUtils.getInstance().getBtTxt());
    }

    /**
     * 打开蓝牙
     */
    private void openBluetooth() {
        //1.先判断蓝牙是否已经打开
        if (!CommonBluetoothUtils.getInstance().isBluetoothOpen()) {
            //2.打开蓝牙
            if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
                // Request code 200; onActivityResult starts the connection on RESULT_OK and closes
                // this screen otherwise. When Bluetooth already reports open, the search starts at
                // once instead.
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 200);
            }
        } else {
            //搜索设备
            startBtConnect();
        }
    }

    /**
     * Hands the bind action and a new DrierSetBean to CommonBluetoothService, then arms the
     * timeout and records the start time in the static startTime.
     */
    private void startBtConnect() {
        //开始连接
        Intent intent = new Intent(this, CommonBluetoothService.class);
        intent.putExtra("action", "action_bind_device");
        intent.putExtra("object", new DrierSetBean());
        // Timeout message 0 fires after 180000 ms. A connection or onDestroy removes it.
        startService(intent);
        //开始计时3分钟
        mTimeHandler.sendEmptyMessageDelayed(0, 180000);
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                cancleConnect();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same confirmation as the on-screen back button, so
        // leaving always asks first.
        cancleConnect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the search and drops the pending timeout so MyHandler cannot show a tip after
        // this screen is gone.
        CommonBluetoothUtils.getInstance().cancleSearch();
        if (mTimeHandler != null) {
            mTimeHandler.removeMessages(0);
        }
    }

    private class MyReceivier extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "ACTION_DEVICE_CONNECTED":
                    //连接成功
                    mTimeHandler.removeMessages(0);
                    //请求设备是否绑定接口
                    deviceId = CommonBluetoothManagerUtils.getInstance().getDevId();
                    String token = Util.hashEncryptForDevId(deviceId);
                    // Uses the same header fields as AddBtDevActivity's type request; the reply is
                    // handled by OnResultListener.
                    NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(BtDevBindActivity.this);
                    Map<String, Object> header = new HashMap<>();
                    header.put("usrId", AccountInfo.getInstance().getUsrId());
                    header.put("deviceId", deviceId);
                    header.put("token", token);
                    header.put("devSubTypeId", DevBindingInfo.getInstance().getBindingSubType());
                    header.put("item", "");
                    netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_DEVGETTYPE, header, new BtDevBindActivity.OnResultListener(), true);
                    Intent intent1 = new Intent(BtDevBindActivity.this, CommonBluetoothService.class);
                    // The service is stopped once the request has been handed to NetRequestMgr;
                    // the connected device id was already read from CommonBluetoothManagerUtils.
                    stopService(intent1);
                    break;
                default:
                    break;
            }
        }
    }

    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msg_type, String s) {
            try {
                JSONObject jSONObject;
                // Reads results.imgUrl from the reply body and passes it to AddBtDevActivity with
                // type 1, the found-device mode. A parse failure is only logged and the screen
                // stays open.
                JSONObject resObj = new JSONObject(s);
                jSONObject = resObj.getJSONObject("results");
                Intent intent = new Intent(BtDevBindActivity.this, AddBtDevActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("imgUrl", jSONObject.getString("imgUrl"));
                startActivity(intent);
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * SERERR_DEV_ISADDED opens DevBindOldActivity and closes this screen. Any other code shows
         * an error dialog and leaves the screen open, with the service already stopped.
         */
        @Override
        public void onResponseFail(Common.MSG_TYPE msg_type, int i) {
            //请求设备信息失败
            if (i == Common.SERERR_DEV_ISADDED) {
                //绑定过,修改绑定状态
                startActivity(new Intent(BtDevBindActivity.this, DevBindOldActivity.class));
                finish();
            } else {
                //提示绑定失败
                CommonUtil.showErrorDialog(BtDevBindActivity.this, i);
            }
        }
    }

    /**
     * Static and holding only a weak reference, so a delayed timeout message does not keep a
     * finished activity alive. The tip is shown only if the activity still exists and
     * JudgeForegroundUtil reports it in front; otherwise the timeout passes without effect.
     */
    private static class MyHandler extends Handler {
        private WeakReference<BtDevBindActivity> mActicity;

        private MyHandler(BtDevBindActivity activity) {
            mActicity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BtDevBindActivity activity = mActicity.get();
            if (activity != null && JudgeForegroundUtil.judgeForeground(activity, BtDevBindActivity.class.getName())) {
                activity.timeOutToast();
            }
        }
    }

    private void timeOutToast() {
        // getTimeOutMsg() supplies the title at index 0 and the message at index 1. Confirming the
        // tip disconnects Bluetooth and closes the screen.
        String titleStr = CommonBluetoothManagerUtils.getInstance().getTimeOutMsg()[0];
        String msgStr = CommonBluetoothManagerUtils.getInstance().getTimeOutMsg()[1];
        WifiTip tip = new WifiTip(BtDevBindActivity.this, titleStr, msgStr);
        tip.tipShow();
        tip.setOnClickCallBack(new WifiTip.OnClick() {
            @Override
            public void onClicked() {
                CommonBluetoothUtils.getInstance().disConnect();
                finish();
            }
        });
    }

    private void cancleConnect() {
        // Only the confirm callback cancels the search and closes the screen.
        CancelBindTip tip = new CancelBindTip(this);
        tip.tipShow();
        tip.setClickCallBack(new CancelBindTip.OnClickCallBack() {
            @Override
            public void onClicked() {
                CommonBluetoothUtils.getInstance().cancleSearch();
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, meaning Bluetooth was turned on, so connecting starts. A
        // refusal closes the screen.
        if (resultCode == -1) {
            startBtConnect();
        } else {
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        computeBigCircle();
        computeSmallCircle();
        computeImageLocation();
    }

    private void computeBigCircle() {
        int width = getWindowManager().getDefaultDisplay().getWidth();
        // The diameter is 70% of the display height. On a 1080x1920 display: 1920*7/10 = 1344, and
        // margin = (1344-1080)/2 = 132.
        int hight = getWindowManager().getDefaultDisplay().getHeight() * 7 / 10;
        sCircleDiameter = hight;
        int margin = (hight - width) / 2;
        // setParams applies the margin negated on the left and right (-132 in the example), so the
        // square view extends past both screen edges.
        setParams(mBigCircle, hight, margin);
    }

    private void computeSmallCircle() {
        // Half the big diameter, 672 pixels in the example.
        setParams(mSmallCircle, sCircleDiameter / 2, 0);
    }

    private void computeImageLocation() {
        // The device image is half the diameter minus 60 dp converted to pixels, e.g. 672 minus
        // the pixel value of 60 dp.
        setParams(mDevImg, (int) (sCircleDiameter / 2 - Utils.convertDpToPixel(60)), 0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSearchIv.getLayoutParams();
        // Places the search icon's centre a quarter of the diameter from the top: 336 minus half
        // the icon's height in the example.
        layoutParams.topMargin = sCircleDiameter / 4 - mSearchIv.getHeight() / 2;
        mSearchIv.setLayoutParams(layoutParams);
    }

    /**
     * Makes the view a square of widthXhight pixels with left and right margins of -margin and top
     * and bottom margins of 0. The view's parent must supply RelativeLayout.LayoutParams or the
     * cast fails.
     */
    private void setParams(View view, int widthXhight, int margin) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = widthXhight;
        layoutParams.height = widthXhight;
        layoutParams.setMargins(-margin, 0, -margin, 0);
        view.setLayoutParams(layoutParams);
    }
}
