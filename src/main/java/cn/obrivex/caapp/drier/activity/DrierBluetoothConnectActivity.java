/*
 * Shows a searching screen while a drier is bound or connected over Bluetooth, and closes it on
 * connection, refusal or timeout. onCreate registers a local receiver for ACTION_DEVICE_CONNECTED
 * and a system receiver for Bluetooth state, then either asks the user to turn Bluetooth on or
 * starts CommonBluetoothService at once. Two three-minute limits run side by side: a
 * CountDownTimer that finishes the screen, and a thread that posts to myHandler to show a timeout
 * tip. onDestroy unregisters both receivers, cancels the timer and sets isTimeOut so the thread's
 * loop ends.
 */
package cn.obrivex.caapp.drier.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothService;
import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothUtils;
import cn.obrivex.caapp.cmn.bluetooth.bean.DrierSetBean;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.commonui.activity.bluetoothbing.BtDevBindActivity;
import cn.obrivex.caapp.commonui.tip.WifiTip;
import cn.obrivex.caapp.dcerv.util.JudgeForegroundUtil;
import cn.obrivex.caapp.drier.service.DrierGetStatusService;
import cn.obrivex.caapp.drier.utils.CommonUtil;
import cn.obrivex.caapp.drier.view.BaseDialog;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.github.mikephil.charting.utils.Utils;

import java.lang.ref.WeakReference;

public class DrierBluetoothConnectActivity extends Activity implements View.OnClickListener, Runnable {

    private static final String TAG = DrierBluetoothConnectActivity.class.getSimpleName();
    private static final int REQUEST_CODE_OPEN_BT_CONFIRM = 100;
    @Bind(R.id.big_circle)
    TextView bigCircle;
    @Bind(R.id.small_circle)
    TextView smallCircle;
    @Bind(R.id.drier_iv)
    ImageView drierIv;
    @Bind(R.id.search_iv)
    ImageView searchIv;
    /**
     * Static and written by computeBigCircle; the small circle and image offsets read it, so the
     * big circle must be computed first.
     */
    private static int sCircleDiameter;
    private TextView mTitleTv;
    private LocalBroadcastManager broadcastManager;
    private MyReceiver mReceiver = null;
    private BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    private CountDownTimer countDownTimer;//设置定时
    private BaseDialog diyDialog;

    /**
     * Start of the current connect attempt, set in startBtConnect and read by the timeout thread.
     */
    public static long startTime;
    /**
     * Volatile because the timeout thread reads it while the main thread sets it in onDestroy.
     */
    private volatile boolean isTimeOut = false;
    private myHandler handler = null;
    private Thread thread = null;
    private CommonBluetoothUtils mBtUtil = null;
    private BluetoothStatusReceiver mBtReceiver = null;
    private boolean mIsBindDevice = false;//标记是否配对绑定蓝牙

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drier_bluetooth_connect);
        ButterKnife.bind(this);
        StatusBarUtil.initTitleBar(this,true);
        findViewById(R.id.message_btn).setVisibility(View.INVISIBLE);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mTitleTv.setText(CommonUtil.getTitle(this));
        registerReceiver();
        Intent intent = getIntent();
        // A missing isNotBindDevice extra reads as false, so bind mode is the default.
        if (intent.getBooleanExtra("isNotBindDevice",false)) {
            mIsBindDevice = false;
        } else {
            mIsBindDevice = true;
        }

        handler = new myHandler(this);
        mBtUtil = CommonBluetoothUtils.getInstance();
        //1.判断手机是否开启蓝牙
        openBluetooth();
        //3分钟后停止查找设备
        countDownTimer = new CountDownTimer(1000*60*3, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                //当请求超过3分钟没有回应的操作
                DrierGetStatusService.setmLianjie(true);
                finish();
            }
        };
        // The timer starts even while the app waits for the user to enable Bluetooth, so its three
        // minutes count from screen creation, not from startBtConnect.
        countDownTimer.start();

    }

    /**
     * The local receiver closes the screen once ACTION_DEVICE_CONNECTED arrives, and the system
     * receiver starts the connect when Bluetooth reaches STATE_ON.
     */
    private void registerReceiver() {

        broadcastManager = LocalBroadcastManager.getInstance(this);
        mReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_DEVICE_CONNECTED");
        broadcastManager.registerReceiver(mReceiver,intentFilter);

        IntentFilter btFilter = new IntentFilter();
        btFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        mBtReceiver = new BluetoothStatusReceiver();
        registerReceiver(mBtReceiver,btFilter);
    }

    /**
     * 判断蓝牙是否开启
     */
    private void openBluetooth() {
        // While Bluetooth is off, the connect waits for the prompt. Enabling it fires STATE_ON,
        // whose receiver calls startBtConnect.
        if (!mBtUtil.isBluetoothOpen()){
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, REQUEST_CODE_OPEN_BT_CONFIRM);
        } else {
            startBtConnect();
        }
    }

    /**
     * Sends two commands through one reused intent: first bind or connect, chosen by
     * mIsBindDevice, then show the notification after the action extra is overwritten. Each call
     * resets startTime and starts a new timeout thread.
     */
    private void startBtConnect() {
        Intent intent = new Intent(DrierBluetoothConnectActivity.this, CommonBluetoothService.class);
        if (mIsBindDevice) {
            intent.putExtra("action", "action_bind_device");
        } else {
            intent.putExtra("action", "action_connect_device");
        }
        intent.putExtra("object",new DrierSetBean());
        startService(intent);

        //启动通知栏
        intent.putExtra("action", "action_show_notification");
        intent.putExtra("object",new DrierSetBean());
        startService(intent);
        startTime = System.currentTimeMillis();

        timeOutListener();
    }


    private void timeOutListener() {
        //超时监听
        thread = new Thread(DrierBluetoothConnectActivity.this);
        thread.start();
    }




    @OnClick({R.id.back_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                Back();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        }
        if (mBtReceiver != null) {
            unregisterReceiver(mBtReceiver);
        }
        //销毁时关闭定时器
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ends the loop in run, so the timeout thread stops with the screen.
        isTimeOut = true;

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void run() {
        // Polls the clock without sleeping until 180000 ms, three minutes, have passed since
        // startTime or onDestroy sets isTimeOut. Setting isTimeOut before sending means this
        // thread sends the message once and exits.
        while (!isTimeOut) {
            if ((System.currentTimeMillis() - startTime) > 180000L ) {
                isTimeOut = true;
                handler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Holds the activity through a WeakReference so queued messages do not keep a destroyed
     * activity alive; a cleared reference drops the message.
     */
    private static class myHandler extends Handler{
        private WeakReference<DrierBluetoothConnectActivity> mActicity;
        private myHandler(DrierBluetoothConnectActivity activity) {
            mActicity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DrierBluetoothConnectActivity activity = mActicity.get();
            if (activity != null) {
                // The tip appears only when JudgeForegroundUtil reports true for
                // BtDevBindActivity's class name.
                if(JudgeForegroundUtil.judgeForeground(activity, BtDevBindActivity.class.getName())){
                    activity.timeOutToast();
                }
            }

        }

    }

    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("ACTION_DEVICE_CONNECTED".equals(action)){
                finish();
            }
        }
    }



    /**
     * Confirming the tip disconnects through CommonBluetoothUtils and closes the screen.
     */
    private void timeOutToast() {
        WifiTip tiTip = new WifiTip(this, "蓝牙连接超时");
        tiTip.tipShow();
        tiTip.setOnClickCallBack(new WifiTip.OnClick() {
            @Override
            public void onClicked() {
                CommonBluetoothUtils.getInstance().disConnect();
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK for the enable prompt closes the screen. On success
        // nothing is done here, because the STATE_ON receiver starts the connect.
        if (requestCode == REQUEST_CODE_OPEN_BT_CONFIRM) {
            if (resultCode != RESULT_OK) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // System back opens the same confirmation dialog as the back button instead of closing at
        // once.
        Back();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change, after layout, so searchIv.getHeight() is measured. The three
        // steps keep this order because the later two read sCircleDiameter.
        super.onWindowFocusChanged(hasFocus);
        computeBigCircle();
        computeSmallCircle();
        computeImageLocation();
    }

    /**
     *根据屏幕大小显示大圆的相应直径
     */
    private void computeBigCircle() {
        int screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        // The diameter is 70% of screen height, so 1920 gives 1344. With a width of 1080 the
        // margin is (1344 − 1080) / 2 = 132, applied as −132 on both sides so the circle reaches
        // past the screen edges.
        sCircleDiameter = this.getWindowManager().getDefaultDisplay().getHeight() * 7 / 10;
        int marginLength = (sCircleDiameter - screenWidth) / 2;
        setParams(bigCircle, sCircleDiameter, marginLength);
    }

    /**
     * 计算小圆的相关直径和偏移量
     */
    private void computeSmallCircle() {
        // Half the big circle, 672 in the example above, with no margin.
        int diameter = sCircleDiameter / 2;
        setParams(smallCircle, diameter, 0);
    }

    /**
     * 计算drierIv相应的偏移量
     */
    private void computeImageLocation() {
        //计算canvas大小
        int canvasLength = (int) (sCircleDiameter/2 - Utils.convertDpToPixel(60));
        // The image side is the small circle's diameter minus 60 dp converted to pixels, square
        // like the circles.
        setParams(drierIv, canvasLength, 0);
        //设置searchIv偏移量
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) searchIv.getLayoutParams();
        // Centres the icon a quarter diameter down, 336 for 1344, by subtracting half its own
        // height.
        lp.topMargin = sCircleDiameter / 4 - searchIv.getHeight() / 2;
        searchIv.setLayoutParams(lp);

    }


    /**
     * 设置偏移量方法
     *
     * @param view
     * @param diameter
     * @param marginLength
     */
    private void setParams(View view, int diameter, int marginLength) {
        // Casts to RelativeLayout parameters. Width and height both take the diameter, and the
        // margin is negated on left and right.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        lp.width = diameter;
        lp.height = diameter;
        lp.setMargins(-marginLength, 0, -marginLength, 0);
        view.setLayoutParams(lp);
    }

    /**
     * 返回
     */
    public void Back() {
        // Cancel calls openBluetooth again, which restarts the connect with a fresh startTime and
        // thread if Bluetooth is on; OK closes the screen.
        CommonBluetoothUtils.getInstance().cancleSearch();

        diyDialog = new BaseDialog(this);
        diyDialog.setTitle("温馨提示").setContent("返回操作会中断蓝牙连接").setCancle("取消", true).setOk("确定");
        diyDialog.setDialogClickListener(new BaseDialog.DialogClickListener() {
            @Override
            public void cancle() {
                diyDialog.cancle();
                openBluetooth();
            }

            @Override
            public void ok() {
                diyDialog.cancle();
                finish();
            }
        });

        diyDialog.builder().show();
    }

    private class BluetoothStatusReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())){
                // A missing EXTRA_STATE reads as 0 and matches no case. Only STATE_ON acts; the
                // other states are just logged.
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)){
                    case BluetoothAdapter.STATE_OFF:
                        MyLog.d(TAG, "onReceive---------蓝牙已经关闭");
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        MyLog.d(TAG, "onReceive---------蓝牙正在打开中");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        MyLog.d(TAG, "onReceive---------蓝牙已经打开");
                        startBtConnect();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        MyLog.d(TAG, "onReceive---------蓝牙正在关闭中");
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
