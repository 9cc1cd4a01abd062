/*
 * Moves the phone from its home router onto a device's own Wi-Fi access point, lets a SoftAPClient
 * exchange data with the device there, then polls a server until the device reports it is online
 * and completes binding. onCreate reads the router credentials and asks the server for the device
 * AP's SSID and password; when that answer arrives, ConnectAsyncTask joins the AP. Wi-Fi
 * broadcasts reach setWifiState, which creates the SoftAPClient once the AP is joined. MyHandler
 * then starts a three-minute timeout and a five-second poll whose replies reach RequestHandler,
 * leading to getDevGetType and, for some device types, bindDevice. The flags isCancelled, isFailed
 * and mIsTimeout are shared by the main thread, timer threads and the background task, and a
 * five-minute timer guards the whole sequence.
 */
package cn.obrivex.caapp.commonui.activity.softap;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.devicebindAP.SoftAPClient;
import cn.obrivex.caapp.cmn.obj.APGetWifiFwConnectInfo;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.DevSubType;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.DevBindFailActivity;
import cn.obrivex.caapp.commonui.bean.SetSoftAPBean;
import cn.obrivex.caapp.commonui.bean.SoftAPConnSuccessBean;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.commonui.tip.CancelBindTip;
import cn.obrivex.caapp.commonui.tip.ComonUiTip;
import cn.obrivex.caapp.commonui.tip.DeviceTip;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.commonui.tip.RegisterTip;
import cn.obrivex.caapp.commonui.util.CommonUtil;
import cn.obrivex.caapp.commonui.util.wifiautoconnect.WifiAutoConnectManager;
import cn.obrivex.caapp.dcerv.util.NetWorkUtils;
import cn.obrivex.caapp.util.CommonUtils;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/***
 * 自动连接AP界面
 * 先断开已有的wifi连接，使用ssid和pwd获取WifiConfiguration
 * 判断configuredNetworks列表是否存在，不存在则创建，存在则直接连接
 * 然后在断开当前连接，连接新的wifi
 */
public class SoftAPAutoConnectionAPActivity extends Activity implements View.OnClickListener, ComonUiTip.TipCallback {
    private static final String TAG = "SoftAPAutoConnectionAPActivity";
    /**
     * Values of Message.what handled in MyHandler's switch. Of these, this file itself only sends
     * AP_CONN_TIMEOUT_WIFI_MODULE, from startTimeout; the others come from whatever posts to
     * myHandler.
     */
    public static final int AP_CONN_SUC = 0;//连接成功
    public static final int AP_CONN_FAIL = 1;//连接失败
    public static final int AP_CONN_TIMEOUT = 2;//连接超时
    public static final int AP_CONN_TIMEOUT_WIFI_MODULE = 3;//wifi模组连接超时

    private SoftAPClient mSoftAPClient;
    private WifiManager mWifiManager;
    private BroadcastReceiver mWifiConnectBroadcastReceiver;
    private IntentFilter mWifiConnectIntentFilter;
    private ConnectAsyncTask mConnectAsyncTask;
    private WifiAutoConnectManager mWifiAutoConnectManager;
    private ImageView devImg;
    private Animation searchingAnima;//搜索动画
    private Timer wifiModuleStatusTimer;
    /**
     * Set only in onDestroy; initProgessData checks it so that polling is not started after the
     * activity is torn down.
     */
    private boolean statusTimerDoStop = false;
    private ImageView mProductImage;
    private Bundle bundle;
    private RequestHandler requestHandler;
    private MyHandler myHandler;
    private String mSSID;//路由器的SSID
    private String mPWD;//路由器的密码
    private String mType;//类型
    private String mDevId;
    private String mDevName;
    private String mDeviceAPSsid = null;//设备AP的SSID
    private String mDeviceAPPwd = null;//设备AP的密码
    private String mDeviceId = null;
    private String mSoftAPName;
    private Runnable mAPRunnable;
    /**
     * isCancelled is set by doBack and onDestroy and cleared on each onResume. It blocks the
     * success page, polling, setWifiState and the retry loops in ConnectAsyncTask. isFailed is set
     * by the five-minute timer and by failure messages, and it makes each poll tick do nothing.
     */
    private Boolean isCancelled = false;
    private Boolean isFailed = false;
    private Handler mTimeoutHandler = new Handler();
    /**
     * 1000 * 60 * 3 = 180000 ms. This is the time allowed, after the device-AP exchange succeeds,
     * for the device to report a router connection before AP_CONN_TIMEOUT_WIFI_MODULE is posted.
     */
    private int TIMEOUT_WIFI_MODULE_DELAY = 1000 * 60 * 3;
    private Timer mAutoConnectAPTimer = null;
    private TimerTask mAutoConnectAPTask = null;
    /**
     * Stays false until the five-minute timer first fires, so the second expiry goes straight to
     * the error dialog. It also ends the addNetwork and enableNetwork retry loops of an open
     * network.
     */
    private boolean mIsTimeout = false;//是否已超时
    /**
     * Decremented on each poll tick that finds no network. Starting at 2, the second offline tick
     * takes it to 0 and calls recoveryNetwork. Later ticks push it below zero, so recovery runs at
     * most once per activity.
     */
    private int mRecoveryNetworkRetryCount = 2;
    /**
     * Last isConn value reported by the server. Poll requests are sent only while it is 0, so any
     * non-zero value stops further requests.
     */
    private int mWifiStatus = 0;//APP连接路由器状态
    private TextView typeNameTv;
    private ImageView searchingImg;
    private String mImageUrl = null;
    private boolean isLinked = false;
    /**
     * setWifiState decrements this on each CONNECTED event for a network other than the device AP
     * and retries while the value is still at least 0. Tracing 3→2, 2→1 and 1→0 gives three
     * retries; at -1 only an error is logged.
     */
    private int retryCount = 3;
    private boolean mIsResumeByWifi = false;
    private ComonUiTip mTip = null;

    private boolean mHadConnectedDeviceAP = false;//标识：设备AP是否已经连接上；避免重复连接设备AP

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // When the extra is missing, every value read from it stays null, including the router
        // SSID and password that are later handed to SoftAPClient.
        bundle = intent.getBundleExtra("softAPName_bundle");
        if (bundle != null) {
            mSSID = bundle.getString("APssid", null);
            mPWD = bundle.getString("APpwd");
            mType = bundle.getString("devType", null);
            mDevId = bundle.getString("typeId", null);
            mDevName = bundle.getString("typeName", null);
            mSoftAPName = bundle.getString("softAPName", null);
        }
        // The same CommonUtil check on mDevId picks the layout here and, further down, the name
        // label, the dialog layouts and the binding path.
        if (CommonUtil.isRobot1000cOr600cOr680c(mDevId)) {
            setContentView(R.layout.common_activity_soft_ap_auto_connection_rsf1000c);
        } else {
            setContentView(R.layout.common_activity_soft_ap_auto_connection);
        }
        StatusBarUtil.initTitleBar(this, true);
        devImg = (ImageView) findViewById(R.id.dev_img);
        typeNameTv = (TextView) findViewById(R.id.type_tv);
        searchingImg = (ImageView) findViewById(R.id.loading_iv);
        if (CommonUtil.isRobot1000cOr600cOr680c(mDevId)) {
            // An empty name falls back to the sub-type name held by DevBindingInfo.
            if (TextUtils.isEmpty(mDevName)) {
                mDevName = DevBindingInfo.getInstance().getBindingSubTypeName();
            }
            typeNameTv.setText(mDevName);
            searchingAnima = AnimationUtils.loadAnimation(MyApplication.getInstance(), R.anim.progress_anima);
            LinearInterpolator interpolator = new LinearInterpolator();
            searchingAnima.setInterpolator(interpolator);
            searchingImg.startAnimation(searchingAnima);
        } else {
            // Other devices hide the name and the spinner and instead show the sub-type image,
            // loaded with Glide only when a non-empty URL is known.
            typeNameTv.setVisibility(View.INVISIBLE);
            searchingImg.setVisibility(View.INVISIBLE);
            String imageUrl = DevSubType.getInstance().getSubTypeUrl(mDevId);
            if (imageUrl != null && !"".equals(imageUrl)) {
                Glide.with(this).load(imageUrl).into(devImg);
            }
        }
        mProductImage = (ImageView) findViewById(R.id.device_image_iv);
        // Matched by exact string; a name that matches none of the three keeps the layout's
        // default image.
        String bindingSubTypeName = DevBindingInfo.getInstance().getBindingSubTypeName();

        if ("MC-RSF1000C".equals(bindingSubTypeName)) {
            mProductImage.setImageResource(R.drawable.robot_rsf1000c);
        } else if ("MC-RSF600C".equals(bindingSubTypeName)) {
            mProductImage.setImageResource(R.drawable.robot_rsf600c);
        } else if ("MC-RSF680C".equals(bindingSubTypeName)) {
            mProductImage.setImageResource(R.drawable.robot_rsf680c);
        }
        // Both handlers are built on the main thread, so their handleMessage runs there. Each
        // holds the activity only through a WeakReference.
        requestHandler = new RequestHandler(this);
        myHandler = new MyHandler(this);
        findViewById(R.id.back_btn_img).setOnClickListener(this);
        //初始化wifi
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        //wifi连接成功后的广播接受者
        mWifiConnectBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                    int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                            WifiManager.WIFI_STATE_UNKNOWN);
                    // Any state other than enabled, including enabling and disabling, shows a
                    // toast; the connection flow itself is not stopped.
                    if (wifiState != WifiManager.WIFI_STATE_ENABLED) {
                        Toast.makeText(SoftAPAutoConnectionAPActivity.this, "没有wifi", Toast.LENGTH_SHORT).show();
                    }
                } else if (action.equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)) {
                    int suppl_error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 123);
                } else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                    // NETWORK_STATE_CHANGED_ACTION carries a NetworkInfo, and only its detailed
                    // state is passed on to setWifiState.
                    NetworkInfo info = intent
                            .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    NetworkInfo.DetailedState state = info.getDetailedState();
                    setWifiState(state);
                }
            }
        };
        //初始化
        mWifiConnectIntentFilter = new IntentFilter();
        //设置连接上wifi后，监听wifi指定网络ssid的广播
        mWifiConnectIntentFilter.addAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
        mWifiConnectIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);//wifi连接状态--->已连接、未连接
        mWifiConnectIntentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        mWifiConnectIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);//wifi开，wifi关--->手机打开或关闭wifi连接
        // ConnectAsyncTask uses both this instance and the static
        // WifiAutoConnectManager.wifiManager.
        mWifiAutoConnectManager = WifiAutoConnectManager.newInstance(mWifiManager);

        // Asynchronous: only its success callback calls autoConnectAP, so the AP connection starts
        // after the server has supplied the SSID and password.
        getDeviceAPData();

        isFailed = false;
        //启动配网超时
        startAutoConnectTimer();
    }

    //未连接上
    private void startAutoConnectTimer() {
        // Cancels any earlier timer first so that a restart replaces the deadline instead of
        // stacking a second one.
        stopAutoConnectTimer();
        mAutoConnectAPTimer = new Timer();
        // Runs on the Timer's own thread. The dialogs it opens switch to the UI thread through
        // runOnUiThread.
        mAutoConnectAPTask = new TimerTask() {
            @Override
            public void run() {
                isFailed = true;//超时设置为失败状态
                if (mSoftAPClient != null) {
                    mSoftAPClient.stopAllConn();
                }
                //连接超时：第一次未连接上提示用户手动连接——>然后结束本次配网流程；
                if (mIsTimeout) {
                    showErrorDialog();
                } else {
                    if (!TextUtils.isEmpty(mDeviceAPSsid)) {
                        showManualSetWifiDialog();
                    } else {
                        showErrorDialog();
                    }
                    mIsTimeout = true;
                }

            }
        };
        // One-shot deadline of 5 * 60 * 1000 = 300000 ms.
        mAutoConnectAPTimer.schedule(mAutoConnectAPTask, 5 * 60 * 1000);
    }


    /**
     * Both the Timer and its task are cancelled and nulled. A cancelled java.util.Timer cannot
     * schedule again, so startAutoConnectTimer always builds a new one.
     */
    private void stopAutoConnectTimer() {
        if (mAutoConnectAPTimer != null) {
            mAutoConnectAPTimer.cancel();
            mAutoConnectAPTimer = null;
        }

        if (mAutoConnectAPTask != null) {
            mAutoConnectAPTask.cancel();
            mAutoConnectAPTask = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on every resume, so a resume after doBack makes the activity responsive to
        // broadcasts and callbacks again.
        isCancelled = false;
        // Set by positiveCallback and cleared here, so only the resume on the way back from Wi-Fi
        // settings retries the device AP and restarts the five-minute deadline.
        if (mIsResumeByWifi) {
            mIsResumeByWifi = false;
            autoConnectAP();
            startAutoConnectTimer();
        }
        // Paired with the unregister in onPause.
        registerReceiver(mWifiConnectBroadcastReceiver, mWifiConnectIntentFilter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key is consumed by returning true, so the activity is not finished by default.
        // The activity is left only if the user confirms the dialog, which runs doBack.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            CancelBindTip tip;
            if (CommonUtil.isRobot1000cOr600cOr680c(mDevId)) {
                tip = new CancelBindTip(this, R.layout.tip_cancel_bind_rsf1000c, "确认取消连接？", "确认", Typeface.DEFAULT);
            } else {
                // The other devices use the same layout but without the custom title, button text
                // and typeface.
                tip = new CancelBindTip(this, R.layout.tip_cancel_bind_rsf1000c);
            }
            tip.tipShow();
            tip.setClickCallBack(new CancelBindTip.OnClickCallBack() {
                @Override
                public void onClicked() {
                    doBack();
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stops all work and opens SoftAPWorkWifiActivity with the original bundle. This method does
     * not call finish; FLAG_ACTIVITY_CLEAR_TOP removes this activity only when the target is
     * already lower in the same task.
     */
    private void doBack() {
        // The three-minute timeout and the polling timer are started only after a SoftAPClient
        // exists, so they are stopped together with it.
        if (mSoftAPClient != null) {
            mSoftAPClient.stopAllConn();
            stopTimeout();
            stopwifiModuleStatusTimer();
        }
        stopAutoConnectTimer();
        Intent intent = new Intent(this, SoftAPWorkWifiActivity.class);//退回到上个界面
        intent.putExtra("softAPName_bundle", bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Set after the navigation so that any later callback, such as gotoDetailFragment or
        // setWifiState, does nothing.
        isCancelled = true;
    }

    protected void onStop() {
        super.onStop();

    }

    public void onPause() {
        super.onPause();
        // Paired with the register in onResume; a pause without a prior resume would make this
        // call throw.
        unregisterReceiver(mWifiConnectBroadcastReceiver);

    }

    @Override
    protected void onDestroy() {
        // Flags are set first so that timer and background threads still running see the
        // cancellation before the timers are torn down.
        statusTimerDoStop = true;
        isCancelled = true;
        stopwifiModuleStatusTimer();
        stopTimeout();
        stopAutoConnectTimer();
        if (mSoftAPClient != null) {
            mSoftAPClient.stopAllConn();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the title-bar back image is wired to this listener; it shows the same confirmation
        // as the hardware Back key.
        switch (v.getId()) {
            case R.id.back_btn_img:
                showCancelDialog();
                break;
        }
    }

    // 返回前弹出提示框
    private void showCancelDialog() {
        CancelBindTip tip;
        if (CommonUtil.isRobot1000cOr600cOr680c(mDevId)) {
            tip = new CancelBindTip(this, R.layout.tip_cancel_bind_rsf1000c, "确认取消连接？", "确认", Typeface.DEFAULT);
        } else {
            tip = new CancelBindTip(this, R.layout.tip_cancel_bind_rsf1000c);
        }
        tip.tipShow();
        tip.setClickCallBack(new CancelBindTip.OnClickCallBack() {
            @Override
            public void onClicked() {
                doBack();
            }
        });
    }


    /**
     * 查看以前是否也配置过这个网络
     */
    private WifiConfiguration isExsits(String SSID) {
        List<WifiConfiguration> existingConfigs = mWifiManager.getConfiguredNetworks();
        if (existingConfigs == null) {
            return null;
        }
        for (WifiConfiguration existingConfig : existingConfigs) {
            if (existingConfig.SSID.equals("\"" + SSID + "\"")) {
                return existingConfig;
            }
        }
        return null;
    }

    //跳到成功页面进入sucbindfragment
    private void gotoDetailFragment() {
        // Posts to the main looper so that it can be called from any callback thread. Nothing is
        // posted once the flow is cancelled.
        if (!isCancelled) {
            Handler handlerMain = new Handler(Looper.getMainLooper());
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    bundle.putString("dev_id", mDeviceId);
                    bundle.putBoolean("from_softAP", true);
                    bundle.putString("typeName", mDevName);
                    bundle.putString("softAPName", mSoftAPName);
                    bundle.putString("zb_url", mImageUrl);
                    // The local bundle shadows the field, so the original intent bundle is reached
                    // through the outer this.
                    bundle.putString("typeId", SoftAPAutoConnectionAPActivity.this.bundle.getString("typeId"));
                    Intent intent = new Intent(SoftAPAutoConnectionAPActivity.this, SucBindAPActivity.class);
                    intent.putExtra("dvs_name_bundle", bundle);
                    startActivity(intent);
                }
            };
            handlerMain.post(runnable);
        }
    }

    //跳到失败页面进入FailBindAPFragment
    private void gotoFailFragment() {
        // Stops polling and the timeout and resets isFailed. It does not finish the activity; both
        // of its callers do that themselves.
        stopwifiModuleStatusTimer();
        stopTimeout();
        isFailed = false;
        Bundle bundle = new Bundle();
        bundle.putString("typeId", mDevId);
        bundle.putString("typeName", mDevName);
        Intent intent = new Intent(this, FailBindAPActivity.class);
        intent.putExtra("dvs_name_bundle", bundle);
        intent.putExtra("fromAP", true);
        startActivity(intent);
    }

    /**
     * 每隔5s检测网络并查询wifi模组连接状态
     */
    private void checkWifiModuleStatus() {
        // The timer fires immediately and then every 5000 ms. Each tick does nothing once isFailed
        // is true, counts offline ticks toward recoveryNetwork, and queries the server only while
        // mWifiStatus is still 0.
        if (!isCancelled) {
            wifiModuleStatusTimer = new Timer();
            wifiModuleStatusTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!isFailed) {
                        MyLog.d(TAG, "#### APP主动连接后可以上外网");
                        if (!NetWorkUtils.isNetworkConnected(SoftAPAutoConnectionAPActivity.this)) {
                            mRecoveryNetworkRetryCount--;
                            if (mRecoveryNetworkRetryCount == 0) {
                                recoveryNetwork();//恢复网络
                            }
                        }
                        if (mWifiStatus == 0) {
                            checkWifiModuleStatusRequest();
                        }
                    }
                }
            }, 0, 5000);
        }
    }

    /**
     * 调用【APGetWifiFwConnectInfo】接口
     */
    private void checkWifiModuleStatusRequest() {
        // Sent on a fresh thread. setHandler is called before each send so that the reply is
        // delivered to requestHandler on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MyLog.d(TAG, "#### 调用【APGetWifiFwConnectInfo】接口  mDeviceId = " + mDeviceId);
                Map<String, Object> parameters = new HashMap<>();
                parameters.put("deviceId", mDeviceId);
                CommunicationMgr communicationMgr = CommunicationMgr.getInstance();
                communicationMgr.setHandler(requestHandler);
                communicationMgr.sendRequest(Common.MSG_TYPE.MSG_AP_GET_WIFI_FW_CONN_INFO, parameters, true);
            }
        }).start();
    }

    // 开始检测wifi模组状态
    private void initProgessData() {
        // A short-lived thread that only checks the flags and starts the polling Timer; the Timer
        // then runs on its own thread.
        new Thread() {

            @Override
            public void run() {
                if (isFailed) {
                    return;
                }

                if (!isCancelled && !statusTimerDoStop) {
                    checkWifiModuleStatus();
                }
            }
        }.start();
    }

    /**
     * 调用【DevGetType】接口获取设备信息
     */
    private void getDevGetType() {
        // The token is a hash of the device id. bindDevice repeats the same derivation.
        String pwdHashHed = Util.hashEncryptForDevId(mDeviceId);
        String encryptForDevId = "";
        if (pwdHashHed == null) {//加密出错则令encryptForDevId为空串
            encryptForDevId = "";
        } else {
            encryptForDevId = pwdHashHed;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        params.put("deviceId", mDeviceId);
        params.put("token", encryptForDevId);
        params.put("devSubTypeId", DevBindingInfo.getInstance().getBindingSubType());
        String itemStr = DevBindingInfo.getInstance().getBindingSubTypeName();
        params.put("item", itemStr);

        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        MyLog.d(TAG, "#### 调用【DevGetType】接口！！！ mDeviceId = " + mDeviceId + " subtypeid = " + DevBindingInfo.getInstance().getBindingSubType() + "  item = " + itemStr);

        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_DEVGETTYPE, params, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE msgType, String data) {
                MyLog.d(TAG, "#### 【DevGetType】接口通信成功！！ jsonData = " + data);
                // Stops the five-minute deadline as soon as the server answers, so it cannot fire
                // while the binding completes.
                stopAutoConnectTimer();//停止自动连接定时器
                SoftAPConnSuccessBean bean = new Gson().fromJson(data, SoftAPConnSuccessBean.class);
                mImageUrl = bean.getResults().getImgUrl();
                // Devices matched by CommonUtil need an explicit MSG_DEVBIND request before the
                // success page. Other devices go to it directly with the image URL just read.
                if (CommonUtil.isRobot1000cOr600cOr680c(mDevId)) {//根据是否为机器人设备判断绑定流程
                    bindDevice();
                } else {
                    gotoDetailFragment();//跳转逻辑
                    finish();
                }
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {
                stopAutoConnectTimer();
                // An authorization error goes to login and finishes. An already-added device opens
                // DevBindOldActivity without finishing this activity. Other codes show a server
                // message tip.
                if (errorCode == Common.SERERR_AUTHERROR) {
                    Util.goLoginUI();
                    finish();
                } else if (errorCode == Common.SERERR_DEV_ISADDED) {
                    Intent intent = new Intent(SoftAPAutoConnectionAPActivity.this, DevBindOldActivity.class);
                    intent.putExtra("dvs_name_bundle", "ytj_dev");
                    startActivity(intent);
                } else if (errorCode == 4106) {//未支持的设备类型
                    gotoProductNotExist();
                } else {
                    String serverErrMsg = Util.getServerErrMsg(errorCode);
                    if (Util.popwindowStatus != 1) {
                        DeviceTip tip = new DeviceTip(SoftAPAutoConnectionAPActivity.this, false, serverErrMsg);
                        tip.tipShow();
                    }
                }
            }

        }, true);
    }

    /**
     * Posts, after 180000 ms, a runnable that sends AP_CONN_TIMEOUT_WIFI_MODULE to myHandler.
     * mTimeoutHandler was created with this activity on the main thread, so the runnable runs
     * there.
     */
    private void startTimeout() {
        mAPRunnable = new Runnable() {
            @Override
            public void run() {
                if (myHandler != null) {
                    Message message = new Message();
                    message.what = AP_CONN_TIMEOUT_WIFI_MODULE;
                    myHandler.sendMessage(message);
                }
            }
        };
        mTimeoutHandler.postDelayed(mAPRunnable, TIMEOUT_WIFI_MODULE_DELAY);
    }

    /**
     * removeCallbacksAndMessages(null) clears everything pending on both handlers, including any
     * AP_CONN_* message already queued for myHandler but not yet handled.
     */
    private void stopTimeout() {
        if (mTimeoutHandler != null) {
            mTimeoutHandler.removeCallbacks(mAPRunnable);
            mTimeoutHandler.removeCallbacksAndMessages(null);
        }
        if (myHandler != null) {
            myHandler.removeCallbacks(null);
            myHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The field is not nulled, but checkWifiModuleStatus always creates a new Timer, so a later
     * poll never reuses the cancelled one.
     */
    private void stopwifiModuleStatusTimer() {
        if (wifiModuleStatusTimer != null) {
            wifiModuleStatusTimer.cancel();
            wifiModuleStatusTimer.purge();
        }
    }

    /**
     * 自动连接AP
     */
    private void autoConnectAP() {
        // Each call starts a new task for the device AP credentials. The cipher type is obtained
        // from WifiAutoConnectManager for that SSID.
        MyLog.d(TAG, "#### autoConnectAP() start");
        mConnectAsyncTask = new ConnectAsyncTask(mDeviceAPSsid, mDeviceAPPwd, WifiAutoConnectManager.getCipherType(mDeviceAPSsid));
        mConnectAsyncTask.execute();
        MyLog.d(TAG, "#### autoConnectAP() end");
    }

    /**
     * 自动连接超时时，引导用户手动连接设备AP
     */
    private void showManualSetWifiDialog() {
        // Avoids stacking a second prompt while one is open. The check runs on the caller's thread
        // before the UI work is posted.
        if ((mTip != null) && mTip.isShowing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // One variant names only the AP SSID; the other also shows the AP password with a
                // button that leads to the settings.
                if (CommonUtil.isRobot1000cOr600cOr680c(mDevId)) {
                    mTip = new ComonUiTip(SoftAPAutoConnectionAPActivity.this, R.layout.common_rsf1000c_ui_tip, SoftAPAutoConnectionAPActivity.this);
                    String msg = "请将手机连接到\n\"" + mDeviceAPSsid + "\"\n然后返回松下APP";
                    mTip.setTitle("自动连接设备AP失败", msg, Typeface.defaultFromStyle(Typeface.NORMAL));
                    mTip.setButtonText("确认", "取消");
                } else {
                    mTip = new ComonUiTip(SoftAPAutoConnectionAPActivity.this, SoftAPAutoConnectionAPActivity.this);
                    String msg = "请将手机连接到\n\"" + mDeviceAPSsid + "\"\n密码为\"" + mDeviceAPPwd + "\",然后返回松下APP";
                    mTip.setTitle("自动连接设备AP失败", msg);
                    mTip.setButtonText("去手动设置", "取消");
                }
                mTip.tipShow();
            }
        });
    }

    /**
     * 若第一次连接超时，提示用户手动连接APP时的回调
     */
    @Override
    public void positiveCallback() {
        // The flag must be set before leaving, because onResume on the way back reads it to retry
        // autoConnectAP and restart the deadline.
        mIsResumeByWifi = true;
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        mTip.tipClose();
    }

    /**
     * 若第一次连接超时，提示用户手动连接APP时的回调
     */
    @Override
    public void negativeCallback() {
        doBack();
    }

    /**
     * 根据wifi状态来连接设备
     */
    public void setWifiState(NetworkInfo.DetailedState state) {
        if (isCancelled) {
            return;
        }
        // Only CONNECTED triggers any action; the other listed states just clear isLinked so that
        // the next CONNECTED event is evaluated again.
        if (state == NetworkInfo.DetailedState.CONNECTED) {
            if (TextUtils.isEmpty(mDeviceAPSsid)) {
                MyLog.e(TAG, "#### mDeviceAPSsid is null！！！！");
                return;
            }
            // Once the device AP has been reached, later CONNECTED events, such as the phone
            // rejoining the router, are ignored.
            if (mHadConnectedDeviceAP) {
                MyLog.e(TAG, "#### 设备AP已连接过，不需要再次连接设备！！！！");
                return;
            }
            MyLog.d(TAG, "#### 连接设备WiFi成功！！！！  mType = " + mType + "  mSSID = " + mSSID + " current ssid = " + WifiAutoConnectManager.getSSID() + " mDeviceAPSsid = " + mDeviceAPSsid);

            // If the current SSID differs from the device AP, for example because the phone
            // rejoined the home router instead, the task is retried while retryCount allows.
            if (!TextUtils.isEmpty(mDeviceAPSsid) && WifiAutoConnectManager.getSSID().equals(mDeviceAPSsid)) {
                if (!isLinked) {
                    mHadConnectedDeviceAP = true;
                    MyLog.d(TAG, "#### 开始socket连接!!!!");

                    isLinked = true;
                    // Created once, with myHandler to receive its AP_CONN_* results and with the
                    // router SSID, password and type taken from the intent bundle.
                    mSoftAPClient = new SoftAPClient(getApplicationContext(), myHandler, mType, mSSID, mPWD);
                }
            } else {
                isLinked = false;
                retryCount--;
                if (retryCount >= 0) {
                    autoConnectAP();//自动重连
                } else {
                    MyLog.e(TAG, "#### 连接设备WiFi失败！！！！");
                }
            }
        } else if (state == NetworkInfo.DetailedState.CONNECTING) {
            isLinked = false;
        } else if (state == NetworkInfo.DetailedState.DISCONNECTED) {
            isLinked = false;
        } else if (state == NetworkInfo.DetailedState.DISCONNECTING) {
            isLinked = false;
        } else if (state == NetworkInfo.DetailedState.FAILED) {
            isLinked = false;
        }

    }

    /**
     * Asks the server for the device AP credentials by type and sub-type. The SSID is read from
     * the response's message field.
     */
    private void getDeviceAPData() {
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(getBaseContext());

        Map<String, Object> params = new HashMap<>();
        params.put("devTypeId", DevBindingInfo.getInstance().getBindingTypeId());
        params.put("devSubTypeId", DevBindingInfo.getInstance().getBindingSubType());
        params.put("devTypeId", DevBindingInfo.getInstance().getBindingTypeId());

        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_AP_GET_BIND_WIFI_IMG_BY_DEV_TYPE, params, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE msgType, String jsonData) {
                if (!TextUtils.isEmpty(jsonData)) {
                    SetSoftAPBean setSoftAPBean = new Gson().fromJson(jsonData, SetSoftAPBean.class);
                    if (setSoftAPBean != null) {
                        mDeviceAPSsid = setSoftAPBean.getResults().getMessage();
                        mDeviceAPPwd = setSoftAPBean.getResults().getPassword();
                        // Null values become empty strings, so the later TextUtils.isEmpty checks
                        // treat a missing SSID as unknown and the dialog text never shows "null".
                        if (mDeviceAPSsid == null) {
                            mDeviceAPSsid = "";
                        }
                        if (mDeviceAPPwd == null) {
                            mDeviceAPPwd = "";
                        }
                        MyLog.d(TAG, "#### mDeviceAPSsid = " + mDeviceAPSsid);
                        autoConnectAP();
                    }
                }
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {
                // On failure autoConnectAP is never called, so only the five-minute timer ends the
                // screen; with no SSID it shows the error dialog.
                if (errorCode == Common.SERERR_AUTHERROR) {
                    MyApplication.getInstance().doLogout();
                } else if (errorCode == 4106) {//未支持的设备类型
                    gotoProductNotExist();
                } else {
                    String serverErrMsg = Util.getServerErrMsg(errorCode);
                    if (Util.popwindowStatus != 1) {
                        RegisterTip tip = new RegisterTip(SoftAPAutoConnectionAPActivity.this, 1019, serverErrMsg);
                        tip.tipShow();
                    }
                }
            }

        }, true);
    }

    private void showErrorDialog() {
        // When another screen is on top, such as Wi-Fi settings, no dialog can be seen, so the
        // fail page opens at once. Otherwise it opens when the dialog is dismissed.
        if (!CommonUtils.isTopActivity(this, SoftAPAutoConnectionAPActivity.class.getName(), "cn.obrivex.caapp.commonui.activity.softap")) {
            gotoFailFragment();
            finish();
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceTip tip;
                if (CommonUtil.isRobot1000cOr600cOr680c(mDevId)) {
                    tip = new DeviceTip(SoftAPAutoConnectionAPActivity.this, false, "绑定失败", "未能与设备建立连接", "确认");
                } else {
                    tip = new DeviceTip(SoftAPAutoConnectionAPActivity.this, false, "绑定失败，未能与设备建立连接。");
                }
                tip.setOnDialogDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        gotoFailFragment();
                        finish();
                    }
                });
                tip.tipShow();
            }
        });
    }

    /**
     * Receives CommunicationMgr replies. msg.obj carries the request's MSG_TYPE and msg.what
     * carries success or failure.
     */
    private static class RequestHandler extends Handler {
        WeakReference<SoftAPAutoConnectionAPActivity> weakReference;

        public RequestHandler(SoftAPAutoConnectionAPActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SoftAPAutoConnectionAPActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }

            Common.MSG_TYPE msgType = (Common.MSG_TYPE) msg.obj;

            if (msg.what == Common.COMM_SUCCESS) {

                MyLog.e(TAG, "COMM_SUCCESS");
                if (msgType == Common.MSG_TYPE.MSG_AP_GET_WIFI_FW_CONN_INFO) {
                    // The connection flag is read from the shared APGetWifiFwConnectInfo instance,
                    // not from the message. Only 1 moves on to DevGetType; any other non-zero
                    // value stops new requests while the timeout keeps running.
                    int conn = APGetWifiFwConnectInfo.getInstance().getIsConn();
                    activity.mWifiStatus = conn;
                    MyLog.d(TAG, "#### 【APGetWifiFwConnectInfo】接口调用成功！！  conn = " + conn);

                    if (conn == 1) {//APP连接到路由器,且路由器能上外网。
                        activity.stopwifiModuleStatusTimer();
                        activity.stopTimeout();
                        activity.getDevGetType();//调用【DevGetType】接口获取设备信息
                    }
                }
            } else if (msg.what == Common.COMM_FAIL) {
                MyLog.e(TAG, "#### COMM_FAIL");
                // Fallback code used when the message carries no data bundle.
                int errorCode = 8191;
                Bundle data = msg.getData();
                if (data != null) {
                    errorCode = data.getInt("errorCode");
                }
                if (errorCode == Common.SERERR_AUTHERROR) {
                    Util.goLoginUI();
                } else if (errorCode == 4106) {//未支持的设备类型
                    activity.gotoProductNotExist();
                } else {
                    String serverErrMsg = Util.getServerErrMsg(errorCode);
                    if (NoActionTip.popwindowStatus != 1) {
                        // A tip appears only while no device id is known. After the AP exchange,
                        // failures are silent and polling simply continues.
                        if (activity.mDeviceId == null) {
                            NoActionTip tip = new NoActionTip(activity, serverErrMsg);
                            tip.tipShow();
                        }
                    }
                }
            }
        }
    }


    /**
     * Receives the SoftAPClient results and the module timeout. For AP_CONN_SUC, msg.obj holds the
     * device id.
     */
    private static class MyHandler extends Handler {
        WeakReference<SoftAPAutoConnectionAPActivity> weakReference;

        public MyHandler(SoftAPAutoConnectionAPActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final SoftAPAutoConnectionAPActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case AP_CONN_SUC://连接成功
                    MyLog.d(TAG, "#### 设备AP通信成功并已断开连接！！！");
                    activity.isFailed = false;
                    // The AP link is closed, the device id is stored, and the three-minute module
                    // deadline plus polling replace the five-minute deadline, which is then
                    // stopped.
                    activity.mSoftAPClient.stopAllConn();
                    activity.mDeviceId = msg.obj.toString();
                    activity.startTimeout();

                    activity.initProgessData();
                    activity.stopAutoConnectTimer();
                    break;

                case AP_CONN_TIMEOUT:
                // All three cases fall through to the same handling; only the module timeout also
                // clears the pending timeout callbacks.
                case AP_CONN_TIMEOUT_WIFI_MODULE:
                case AP_CONN_FAIL://连接失败
                    if (msg.what == AP_CONN_TIMEOUT_WIFI_MODULE) {
                        activity.stopTimeout();
                    }
                    activity.stopAutoConnectTimer();
                    activity.isFailed = true;
                    activity.mSoftAPClient.stopAllConn();
                    // If the phone is still on the Wi-Fi named mSoftAPName, the user is told to
                    // switch to a router and offered Wi-Fi settings. An empty or different name
                    // leads to the error dialog instead.
                    if (TextUtils.isEmpty(activity.mSoftAPName) || !activity.mSoftAPName.equals(Util.getSsid())) {//判断当前连接的wifi是否为softAPName
                        activity.showErrorDialog();
                    } else {
                        DeviceTip tip = new DeviceTip(activity, true, "连接已超时，\n请将WiFi连接至可上网的路由器。");
                        tip.tipShow();
                        tip.setOnClickCallBack(new DeviceTip.OnClickCallBack() {
                            @Override
                            public void onClicked() {
                                activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            }
                        });
                    }
                    break;
            }
        }
    }


    /**
     * Runs in the background: it turns Wi-Fi on and waits for it, disables saved networks, then
     * enables a saved entry for the SSID or adds a new one. A false result is handled on the UI
     * thread in onPostExecute.
     */
    private class ConnectAsyncTask extends AsyncTask<Void, Void, Boolean> {
        private String ssid;
        private String password;
        private WifiAutoConnectManager.WifiCipherType type;
        WifiConfiguration tempConfig;

        public ConnectAsyncTask(String ssid, String password, WifiAutoConnectManager.WifiCipherType type) {
            this.ssid = ssid;
            this.password = password;
            this.type = type;

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        private boolean isMIUI() {
            // Compares Build.MANUFACTURER case-insensitively against one fixed manufacturer
            // string.
            if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                return true;
            }
            return false;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            mWifiAutoConnectManager.openWifi();
            // Polls every 100 ms while Wi-Fi is still enabling; any other state, including a
            // failure to enable, ends the wait. An interrupt is only logged.
            while (WifiAutoConnectManager.wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                    MyLog.e(TAG, ie.toString() + "");
                }
            }
            // Reuses a saved entry for this SSID when one exists, rather than adding a duplicate.
            tempConfig = mWifiAutoConnectManager.isExsits(ssid);

            // Disables every saved network so the phone does not rejoin another one; when isMIUI
            // is true, the loop breaks on its first pass and nothing is disabled. The list is null
            // when the platform has none to give, e.g. while Wi-Fi is still off.
            List<WifiConfiguration> wifiList = WifiAutoConnectManager.wifiManager.getConfiguredNetworks();
            if (wifiList != null) {
                for (WifiConfiguration wifiConfig : wifiList) {
                    if (isMIUI()) {
                        break;
                    }
                    WifiAutoConnectManager.wifiManager.disableNetwork(wifiConfig.networkId);
                }
            }
            if (tempConfig != null) {
                MyLog.d(TAG, "### " + ssid + "配置过！");
                // A saved entry is enabled with disableOthers set to true, and the single result
                // is returned without any retry.
                boolean enableNetwork = WifiAutoConnectManager.wifiManager.enableNetwork(tempConfig.networkId, true);
                MyLog.d(TAG, "### result=" + enableNetwork);
                return enableNetwork;
            } else {
                MyLog.d(TAG, "#### " + ssid + "没有配置过！");
                // For a secured network, the entry is added and enabled once, and enableNetwork's
                // result is returned.
                if (type != WifiAutoConnectManager.WifiCipherType.WIFICIPHER_NOPASS) {
                    WifiConfiguration wifiConfig = mWifiAutoConnectManager.createWifiInfo(ssid, password, type);
                    if (wifiConfig == null) {
                        MyLog.d(TAG, "#### wifiConfig is null!");
                        return false;
                    }
                    MyLog.d(TAG, "#### target ssid = " + wifiConfig.SSID + "  target type = " + type);
                    int netId = WifiAutoConnectManager.wifiManager.addNetwork(wifiConfig);
                    boolean enabled = WifiAutoConnectManager.wifiManager.enableNetwork(netId, true);
                    MyLog.d(TAG, "#### enableNetwork status enable=" + enabled);
                    return enabled;
                } else {
                    // An open network is retried without limit until it succeeds, the first
                    // five-minute timeout has passed, or the flow is cancelled. A cancellation
                    // returns true so that onPostExecute shows nothing.
                    WifiConfiguration wifiConfig = mWifiAutoConnectManager.createWifiInfo(ssid, password, type);
                    if (wifiConfig == null) {
                        MyLog.d(TAG, "#### wifiConfig is null!");
                        return false;
                    }
                    MyLog.d(TAG, wifiConfig.SSID);
                    int netId = WifiAutoConnectManager.wifiManager.addNetwork(wifiConfig);
                    // addNetwork returns -1 when the entry is rejected, so it is retried every 500
                    // ms.
                    while (netId == -1 && !mIsTimeout) {
                        MyLog.d(TAG, "#### netid = -1");
                        if (isCancelled) {
                            return true;
                        }
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        netId = WifiAutoConnectManager.wifiManager.addNetwork(wifiConfig);
                    }
                    MyLog.d(TAG, "#### netid = " + netId);
                    boolean enabled = WifiAutoConnectManager.wifiManager.enableNetwork(netId, true);
                    // enableNetwork is retried the same way, every 500 ms, until it returns true
                    // or the loop is ended.
                    while (enabled == false && !mIsTimeout) {
                        MyLog.d(TAG, "#### enabled = false");
                        if (isCancelled) {
                            return true;
                        }
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        enabled = WifiAutoConnectManager.wifiManager.enableNetwork(netId, true);
                    }
                    MyLog.d(TAG, "#### enableNetwork status enable=" + enabled);
                    return enabled;
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // A false result stops the deadline. A device-AP attempt with a known SSID shows the
            // manual prompt; a router attempt from recoveryNetwork, whose ssid equals mSSID, shows
            // the error dialog.
            mConnectAsyncTask = null;
            if (result == false) {
                stopAutoConnectTimer();
                if (!TextUtils.isEmpty(mDeviceAPSsid) && !mSSID.equals(ssid)) {
                    showManualSetWifiDialog();
                } else {
                    showErrorDialog();
                }
            }
        }

    }

    /**
     * Reuses ConnectAsyncTask with the router credentials to return the phone to its router, so
     * that the polling requests can reach the server.
     */
    private void recoveryNetwork() {
        MyLog.d(TAG, "#### autoConnectAP() start");
        mConnectAsyncTask = new ConnectAsyncTask(mSSID, mPWD, WifiAutoConnectManager.getCipherType(mSSID));
        mConnectAsyncTask.execute();
        MyLog.d(TAG, "#### autoConnectAP() end");
    }

    /**
     * Passes the original bundle on to DevBindFailActivity; this activity is not finished here.
     */
    private void gotoProductNotExist(){
        Intent intent = new Intent(this, DevBindFailActivity.class);
        intent.putExtra("type","softAp");
        intent.putExtra("softAPName_bundle",bundle);
        startActivity(intent);
    }

    /**
     * Binding request for the device types matched by CommonUtil, sent with the account's family
     * ids. On success it opens the success page and finishes; on failure the user stays on this
     * screen.
     */
    private void bindDevice() {
        String pwdHashHed = Util.hashEncryptForDevId(mDeviceId);
        String encryptForDevId = "";
        if (pwdHashHed == null) {//加密出错则令encryptForDevId为空串
            encryptForDevId = "";
        } else {
            encryptForDevId = pwdHashHed;
        }
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("usrId", AccountInfo.getInstance().getUsrId());
        parameters.put("deviceId", mDeviceId);
        parameters.put("token", encryptForDevId);
        parameters.put("item", DevBindingInfo.getInstance().getBindingSubTypeName());
        parameters.put("familyId", AccountInfo.getInstance().getFamilyId());
        parameters.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());

        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        ResultListener resultListener = new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE msgType, String data) {
                gotoDetailFragment();
                finish();
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {
                if (errorCode == Common.SERERR_AUTHERROR) {//4102	登录过期
                    Util.goLoginUI();
                } else if (errorCode == 4106) {//未支持的设备类型
                } else {
                    String serverErrMsg = Util.getServerErrMsg(errorCode);
                    if (Util.popwindowStatus != 1) {
                        DeviceTip tip = new DeviceTip(SoftAPAutoConnectionAPActivity.this, false, serverErrMsg);
                        tip.tipShow();
                    }
                }
            }
        };
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_DEVBIND, parameters, resultListener, true);//resultListener是callback
    }
}
