/*
 * Runs the binding step after the phone has been handed a device's soft access point credentials.
 * The SoftAPClient is built with MyHandler, which receives AP_CONN_* results. When a device id
 * arrives, the id may be checked against the expected ROM id. Then a 180 s timeout starts and a
 * Timer polls every 5 s through CommunicationMgr, whose replies reach RequestHandler. Once the
 * module reports it is connected, polling and the timeout stop and a device-type request decides
 * between the success, old-device, login or failure screens. The flags isFailed, isCancelled and
 * statusTimerDoStop, plus mDeviceId, are shared between the main thread, the Timer thread and the
 * worker threads that gate these steps.
 */
package cn.obrivex.caapp.commonui.activity.softap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.devicebindAP.SoftAPClient;
import cn.obrivex.caapp.cmn.obj.APGetWifiFwConnectInfo;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.DevGetSubType;
import cn.obrivex.caapp.cmn.obj.DevSubType;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.DevBindFailActivity;
import cn.obrivex.caapp.commonui.activity.softap.aircleaner.BindSucAndNameSettingActivityForAirCleaner;
import cn.obrivex.caapp.commonui.activity.softap.aircleaner.FailBindAPActivityForAirCleaner;
import cn.obrivex.caapp.commonui.activity.softap.aircleaner.SoftAPSetWorkWifiAirCleanerActivity;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.commonui.tip.CancelBindTip;
import cn.obrivex.caapp.commonui.tip.DeviceTip;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.commonui.tip.WifiTip;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * SoftAP接続画面
 */
public class SoftAPConnectionAPActivity extends Activity implements View.OnClickListener{

    /**
     * LOG出力時のタグ
     */
    private static final String TAG = "SoftAPConnectionAPFragment";
    /** AP接続成功 */
    public static final int AP_CONN_SUC = 0;
    /** AP接続失敗*/
    public static final int AP_CONN_FAIL = 1;
    /** AP接続タイムアウト*/
    public static final int AP_CONN_TIMEOUT = 2;
    /** AP接続タイムアウト（wifimoduleへの接続失敗タイムアウト） */
    public static final int AP_CONN_TIMEOUT_WIFI_MODULE = 3;
    /**同じデバイスがない場合、一定時間後に画面クローズ */
    public static final int AP_CONN_CLOSE_DELAY = 4;

    /* wifiModule接続状態チェックタイマー */
    private Timer wifiModuleStatusTimer;
    /* wifiModule接続状態チェックタイマー停止フラグ */
    private boolean statusTimerDoStop = false;
    /* デバイスID */
    private String mDeviceId = null;
    /**
     * Wi-Fi操作用の管理クラス。<br>
     * Wi-Fiの設定(SSID、PWD) 用。<br>
     */
    private WifiManager mWifiManager;
    /**
     * SoftAP接続用クライアント
     */
    private SoftAPClient mSoftAPClient;
    /**
     * 通信コールバック用のハンドラ
     */
    private RequestHandler requestHandler;

    /**
     * SoftAPクライアントコールバック用のハンドラ
     */
    private MyHandler myHandler;

    /**
     * Set true only when the user confirms cancelling and reset in onResume; while true,
     * gotoDetailFragment does nothing and checkWifiModuleStatus starts no timer.
     */
    private Boolean isCancelled = false;
    private Bundle bundle;
    /**
     * Set true by every AP_CONN failure or timeout so that queued poll ticks send no more
     * requests; gotoFailFragment sets it back to false after stopping the timer.
     */
    private Boolean isFailed = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the activity, so
     * the timeout runnable runs there.
     */
    private Handler mTimeoutHandler = new Handler();
    // wifiModule接続確認のタイムアウト時間
    private int TIMEOUT_WIFI_MODULE_DELAY = (60 * 3 * 1000)  ;// 180s
    /**
     * Holds the runnable from the latest startTimeout call so that stopTimeout can remove it.
     */
    private Runnable mAPRunnable;
    private String imgUrl;
    private String mSoftAPName;
    /**
     * Written by computeBigCircle and reused by computeSmallCircle, so both views get the same
     * height.
     */
    private int mCircleDiameter = 0;
    private int mScreenWidth = 0;
    //デバイス画像
    private ImageView devImg;
    private String mSSID;
    private String mPWD;
    private String mType;//devType
    private String mDevId;//typeId
    private String mDevName;//typeName
    private RelativeLayout mConnectingLayout = null;
    private TextView mTitleTv = null;
    private TextView mTextBg = null;
    private TextView mNextTv = null;
    /**
     * Used by the layout listener to tell a navigation bar appearing or disappearing apart from
     * other size changes.
     */
    private int mNavBarHeight = 0;
    /**
     * Read from the launch bundle; it picks the air-cleaner screens on cancel and on success.
     */
    private boolean mIsFromAirCleaner = false;
    private TextView mTipContentTv = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_soft_ap_connection);
        StatusBarUtil.initTitleBar(this, true);

        Display display = getWindowManager().getDefaultDisplay();
        mNavBarHeight = CommonUtil.getNavigationBarHeight(this);
        mScreenWidth = display.getWidth();
        devImg = (ImageView) findViewById(R.id.dev_img);
        mConnectingLayout = (RelativeLayout) findViewById(R.id.connecting_rl);
        mTitleTv = (TextView) findViewById(R.id.title_text);
        mTextBg = (TextView) findViewById(R.id.text_image_bg);
        mNextTv = (TextView) findViewById(R.id.next_text_btn);
        mTipContentTv = (TextView) findViewById(R.id.tip_content_tv);
        String subType = DevBindingInfo.getInstance().getBindingSubType();
        // The launching intent must carry this bundle, because it is dereferenced on the very next
        // line.
        bundle = getIntent().getBundleExtra("softAPName_bundle");
        mIsFromAirCleaner = bundle.getBoolean("fromAirCleaner", false);
        imgUrl = getIntent().getStringExtra("imgUrl");
        // typeId only picks the image source and the tip text here; the same value is stored again
        // as mDevId below.
        String typeId = bundle.getString("typeId");

        //以下の機種は、設定されているZB画像URLを直接使う
        if ("60F2".equals(typeId) || "LD5C".equals(typeId) || "LD5C-X".equals(typeId) || "MIDERV".equals(typeId) ||
                "JD181".equals(typeId) || "MY181".equals(typeId) || "PXP60C".equals(typeId) || "63C8PX".equals(typeId) ||
                "113C8VX".equals(typeId) || "VXR110C".equals(typeId) || "54BA1C".equals(typeId) || "RB20VD1".equals(typeId) ||
                "54BET1C".equals(typeId) || "54BE1C".equals(typeId) || "AR60K".equals(typeId) || "NEWDCERV".equals(typeId) || "RB20VL1".equals(typeId)) {
            // For the listed types the image always comes from "zb_url", even when the intent
            // supplied imgUrl.
            Glide.with(this).load(bundle.getString("zb_url")).into(devImg);
        } else {
            // Other types use this fallback order: the intent's imgUrl, then the URL for the
            // binding subtype, then "zb_url". For example, an empty imgUrl and an empty subtype
            // URL fall through to zb_url.
            if (!TextUtils.isEmpty(imgUrl)) {
                Glide.with(this).load(imgUrl).into(devImg);
            } else {
                String subTypeUrl = DevSubType.getInstance().getSubTypeUrl(subType);
                if (TextUtils.isEmpty(subTypeUrl)) {
                    subTypeUrl = bundle.getString("zb_url");
                }
                // The chosen URL is kept in imgUrl so that cancel and failure can pass it on as
                // "imageUrl" or "zb_url".
                imgUrl = subTypeUrl;
                // When no source yields a URL, no image is loaded.
                if (imgUrl != null && !"".equals(imgUrl)) {
                    Glide.with(this).load(imgUrl).into(devImg);
                }
            }
        }
        if ("AR60K".equals(typeId)) {
            // For AR60K only, the default tip text is replaced.
            mTipContentTv.setText("尽量使您的手机和设备互相靠近");
        }
        // Both handlers must exist before the SoftAPClient is constructed, because the client is
        // given myHandler.
        requestHandler = new RequestHandler(this);
        myHandler = new MyHandler(this);

        findViewById(R.id.back_btn_img).setOnClickListener(this);

        if (bundle != null) {
            // These keys feed the SoftAPClient (devType, ssid, password) and the success and
            // failure bundles (typeId, typeName, softAPName).
            mSSID = bundle.getString("APssid");
            mPWD = bundle.getString("APpwd");
            mType = bundle.getString("devType");
            mDevId = bundle.getString("typeId");
            mDevName = bundle.getString("typeName");
            mSoftAPName = bundle.getString("softAPName");
        }

        // The application context is used so the WifiManager does not hold on to this activity.
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // SoftAPClient 用初期化
        mSoftAPClient = new SoftAPClient(getApplicationContext(), myHandler, mType, mSSID, mPWD);
        isFailed = false;

        findViewById(android.R.id.content).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The circles are recomputed only when the bottom moves by exactly the navigation
                // bar height. For example, with a bar of 126 px, a change from 1920 to 1794
                // triggers a recompute, while any other change in height is ignored.
                if (oldBottom != bottom) {
                    if ((bottom - oldBottom) == mNavBarHeight) {
                        computeBigCircle();
                    } else if ((oldBottom - bottom) == mNavBarHeight) {
                        computeBigCircle();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag on resume lets a later success or a new poll proceed after the user
        // comes back to this screen.
        isCancelled = false;
    }

    /**
     * 戻るキー押下時、バインドのキャンセル確認を表示する
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and only opens a confirmation dialog; nothing stops until the
        // user confirms.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            CancelBindTip cancelBindTip = new CancelBindTip(SoftAPConnectionAPActivity.this);
            cancelBindTip.tipShow();
            cancelBindTip.setClickCallBack(new CancelBindTip.OnClickCallBack() {
                @Override
                public void onClicked() {
                    // On confirm, stops the SoftAP connections, the timeout and the poll timer,
                    // then returns to the work Wi-Fi screen with the same bundle so its inputs are
                    // kept.
                    if (mSoftAPClient != null) {
                        mSoftAPClient.stopAllConn();
                        stopTimeout();
                        stopwifiModuleStatusTimer();
                        Intent intent;
                        if (mIsFromAirCleaner) {
                            intent = new Intent(SoftAPConnectionAPActivity.this, SoftAPSetWorkWifiAirCleanerActivity.class);
                            // The air-cleaner screen is told that this return is not an E-Link
                            // failure.
                            bundle.putBoolean("isELinkFail", false);
                        } else {
                            intent = new Intent(SoftAPConnectionAPActivity.this, SoftAPWorkWifiActivity.class);
                        }
                        intent.putExtra("imageUrl", imgUrl);
                        intent.putExtra("softAPName_bundle", bundle);
                        // CLEAR_TOP closes the activities above an existing instance of the
                        // target, this one included, instead of stacking a new screen on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        // Blocks any later success navigation or new polling from this instance.
                        isCancelled = true;
                    }
                }
            });
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Set before the timers stop so that an initProgessData thread already running will not
        // start a new poll timer after destruction.
        statusTimerDoStop = true;
        stopwifiModuleStatusTimer();
        stopTimeout();
        if (mSoftAPClient != null) {
            // Releases the client's connections when the screen goes away for any reason, not only
            // on cancel.
            mSoftAPClient.stopAllConn();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // The on-screen back button runs the same confirm-and-cancel flow as the back key.
        if (view.getId() == R.id.back_btn_img) {
            CancelBindTip cancelBindTip = new CancelBindTip(SoftAPConnectionAPActivity.this);
            cancelBindTip.tipShow();
            cancelBindTip.setClickCallBack(new CancelBindTip.OnClickCallBack() {
                @Override
                public void onClicked() {
                    if (mSoftAPClient != null) {
                        mSoftAPClient.stopAllConn();
                        stopTimeout();
                        stopwifiModuleStatusTimer();
                        Intent intent;
                        if (mIsFromAirCleaner) {
                            intent = new Intent(SoftAPConnectionAPActivity.this, SoftAPSetWorkWifiAirCleanerActivity.class);
                            bundle.putBoolean("isELinkFail", false);
                        } else {
                            intent = new Intent(SoftAPConnectionAPActivity.this, SoftAPWorkWifiActivity.class);
                        }
                        intent.putExtra("imageUrl", imgUrl);
                        intent.putExtra("softAPName_bundle", bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        isCancelled = true;
                    }
                }
            });
        }
    }

    /**
     * Finds a saved Wi-Fi configuration by SSID. Saved SSIDs carry surrounding double quotes, so
     * the name is quoted before comparing. Returns null when nothing matches or no list is
     * available.
     */
    private WifiConfiguration isExsits(String SSID) {
        List<WifiConfiguration> existingConfigs = mWifiManager.getConfiguredNetworks();
        if (existingConfigs != null) {
            for (WifiConfiguration existingConfig : existingConfigs) {
                if (existingConfig.SSID.equals("\"" + SSID + "\"")) {
                    return existingConfig;
                }
            }
        }
        return null;
    }

    /**
     * デバイスセットアップ完了時のバインド成功画面への遷移
     */
    private void gotoDetailFragment() {
        // The post to the main looper lets this be called from any thread. Once the user has
        // cancelled, no success screen opens.
        if (!isCancelled) {
            new Handler(Looper.getMainLooper())
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent;
                            // The air-cleaner path reuses the shared bundle, adding the device id.
                            // The other path builds a new bundle holding only the id, the flag,
                            // the type name and the soft AP name.
                            if (mIsFromAirCleaner) {
                                intent = new Intent(SoftAPConnectionAPActivity.this, BindSucAndNameSettingActivityForAirCleaner.class);
                                bundle.putString("dev_id", mDeviceId);
                                bundle.putBoolean("fromSoftAp", true);
                                intent.putExtra("easy_link_str", bundle);
                            } else {
                                // This local bundle hides the field, so the shared bundle is left
                                // unchanged on this path.
                                Bundle bundle = new Bundle();
                                bundle.putString("dev_id", mDeviceId);
                                bundle.putBoolean("fromSoftAp", true);
                                bundle.putString("typeName", mDevName);
                                bundle.putString("softAPName", mSoftAPName);
                                intent = new Intent(SoftAPConnectionAPActivity.this, SucBindAPActivity.class);
                                intent.putExtra("dvs_name_bundle", bundle);
                            }
                            startActivity(intent);
                        }
                    });
        }
    }

    /**
     * デバイスセットアップ失敗時、失敗メッセージを表示してバインド失敗画面へ遷移する
     */
    private void gotoFailFragment() {

        // Polling and the timeout stop first so that no further requests or timeout messages
        // arrive while the tip is shown.
        stopwifiModuleStatusTimer();
        stopTimeout();
        isFailed = false;

        // The failure screen reads the type and image from the bundle; zb_url is overwritten with
        // the image actually chosen in onCreate.
        bundle.putString("typeId", mDevId);
        bundle.putString("typeName", mDevName);
        bundle.putString("zb_url", imgUrl);
        WifiTip wifiTip = new WifiTip(SoftAPConnectionAPActivity.this, "绑定失败，未能与设备\n建立连接。");
        wifiTip.tipShow();
        // Navigation waits until the user clicks the tip, so dismissing it another way leaves this
        // screen open.
        wifiTip.setOnClickCallBack(new WifiTip.OnClick() {
            @Override
            public void onClicked() {
                Intent intent;
                if (bundle.getBoolean("fromAirCleaner", false)) {
                    bundle.putBoolean("fromSoftAp", true);
                    bundle.putBoolean("isELinkFail", false);
                    intent = new Intent(SoftAPConnectionAPActivity.this, FailBindAPActivityForAirCleaner.class);
                } else {
                    intent = new Intent(SoftAPConnectionAPActivity.this, FailBindAPActivity.class);
                }
                intent.putExtra("dvs_name_bundle", bundle);
                intent.putExtra("fromAP", true);
                startActivity(intent);
            }
        });
    }


    /**
     * wifiModuleの接続状態を定期的にチェックする
     */
    private void checkWifiModuleStatus() {
        if (!isCancelled) {
            // Each run first fires immediately and then every 5000 ms on the Timer's own thread. A
            // tick sends nothing while isFailed is true, but the timer keeps running until it is
            // cancelled.
            wifiModuleStatusTimer = new Timer();
            wifiModuleStatusTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!isFailed) {
                        MyLog.d(TAG, "APP主动连接后可以上外网");
                        checkWifiModuleStatusRequest();
                    }
                }
            }, 0, 5000);
        }
    }


    /**
     * WIFIモジュールの接続を確認する。
     */
    private void checkWifiModuleStatusRequest() {
        // Each tick starts a new thread. Registering requestHandler on the shared CommunicationMgr
        // routes this request's reply to RequestHandler, which ends polling once the module
        // reports a connection.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> param = new HashMap<String, Object>();
                // The device id comes from AP_CONN_SUC; polling only starts after that message has
                // set it.
                param.put("deviceId", mDeviceId);
                CommunicationMgr communicationMgr = CommunicationMgr.getInstance();
                communicationMgr.setHandler(requestHandler);
                communicationMgr.sendRequest(Common.MSG_TYPE.MSG_AP_GET_WIFI_FW_CONN_INFO, param, true);
            }
        }).start();

    }

    Handler mHandlerProgess = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Starts polling from a background thread, but only while the attempt has not failed, been
     * cancelled or been destroyed. The flags are checked again here because they can change
     * between AP_CONN_SUC and this thread running.
     */
    private void initProgessData() {
        new Thread() {
            @Override
            public void run() {
                if (isFailed) {
                    return;
                }
                if (!isCancelled && !isFailed && !statusTimerDoStop) {
                    checkWifiModuleStatus();
                }
            }
        }.start();
    }

    /**
     * デバイスタイプ取得処理
     */
    private void getDevGetType() {
        // The token is derived from the device id; a null result is replaced with an empty string
        // so the parameter is always present.
        String token = Util.hashEncryptForDevId(mDeviceId);
        if (token == null) {
            token = "";
        }
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("usrId", AccountInfo.getInstance().getUsrId());
        param.put("deviceId", mDeviceId);
        param.put("token", token);
        param.put("devSubTypeId", DevBindingInfo.getInstance().getBindingSubType());
        param.put("item", DevBindingInfo.getInstance().getBindingSubTypeName());
        NetRequestMgr.getInstance(this).sendRequest(Common.MSG_TYPE.MSG_DEVGETTYPE, param, new ResultListener() {
            @Override
            public void onResponseSuccess(Common.MSG_TYPE getNo, String result) {
                // A successful type lookup opens the success screen; the result text itself is not
                // read.
                gotoDetailFragment();
                return;
            }

            @Override
            public void onResponseFail(Common.MSG_TYPE getNo, int errCode) {
                // ログイン情報エラーの場合、ログイン画面へ遷移する
                if (errCode == Common.SERERR_AUTHERROR) {
                    // An authentication error sends the user to login and closes this screen.
                    Util.goLoginUI();
                    finish();
                    return;
                }
                // 旧機種の場合、旧機種バインド画面へ遷移する
                if (errCode == Common.SERERR_DEV_ISADDED) {
                    // SERERR_DEV_ISADDED opens the old-model binding screen instead of showing an
                    // error.
                    Intent intent = new Intent(SoftAPConnectionAPActivity.this, DevBindOldActivity.class);
                    intent.putExtra("dvs_name_bundle", "ytj_dev");
                    startActivity(intent);
                    return;
                }
                // After the product-not-exist screen opens there is no return, so the error tip
                // below can still be shown for 4106.
                if (errCode == 4106) {
                    // 該当製品が存在しません
                    gotoProductNotExist();
                }
                String errorMsgStr = Util.getServerErrMsg(errCode);
                //DeviceTipが表示されていない場合のみ、エラーポップアップを表示させる
                if (Util.popwindowStatus != 1) {
                    DeviceTip deviceTip = new DeviceTip(SoftAPConnectionAPActivity.this, false, errorMsgStr);
                    deviceTip.tipShow();
                }
            }
        }, true);
    }

    /**
     * タイムアウト開始
     */
    private void startTimeout() {
        // A new runnable replaces mAPRunnable on each call. When it fires, it goes through
        // myHandler so that the timeout shares the failure path of AP_CONN_FAIL.
        mAPRunnable = new Runnable() {
            @Override
            public void run() {
                if (myHandler != null) {
                    // タイムアウトメッセージを送り、全て停止する
                    Message requestMsg = new Message();
                    requestMsg.what = AP_CONN_TIMEOUT_WIFI_MODULE;
                    myHandler.sendMessage(requestMsg);
                }
            }
        };
        mTimeoutHandler.postDelayed(mAPRunnable, TIMEOUT_WIFI_MODULE_DELAY);
    }

    /**
     * タイムアウト停止
     */
    private void stopTimeout() {
        // removeCallbacksAndMessages(null) empties both handlers. This drops the pending timeout,
        // any queued AP_CONN_* result and a scheduled AP_CONN_CLOSE_DELAY.
        if (mTimeoutHandler != null) {
            mTimeoutHandler.removeCallbacks(mAPRunnable);
            mTimeoutHandler.removeCallbacksAndMessages(null);
        }
        if (myHandler != null) {
            myHandler.removeCallbacks(null);
            myHandler.removeCallbacksAndMessages(null);
        }
    }

    /** wifiModule接続状態チェックタイマー停止 */
    private void stopwifiModuleStatusTimer() {
        // cancel stops further runs and purge drops the cancelled tasks. The field keeps the
        // cancelled Timer, and calling cancel again has no effect.
        if (wifiModuleStatusTimer != null) {
            wifiModuleStatusTimer.cancel();
            wifiModuleStatusTimer.purge();
        }
    }

    /** 通信結果のコールバック用ハンドラ */
    private static class RequestHandler extends Handler {
        /**
         * The weak reference lets a destroyed activity be collected while replies are still
         * queued; a cleared reference makes the message a no-op.
         */
        WeakReference<SoftAPConnectionAPActivity> weakReference;

        public RequestHandler(SoftAPConnectionAPActivity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SoftAPConnectionAPActivity activity = weakReference.get();
            super.handleMessage(msg);
            if (activity == null) {
                return;
            }
            // msg.obj carries the request type, so only replies to the Wi-Fi firmware connection
            // query are acted on here.
            Common.MSG_TYPE msgType = (Common.MSG_TYPE) msg.obj;
            switch (msg.what) {
                case Common.COMM_SUCCESS:
                    MyLog.e(TAG, "COMM_SUCCESS");
                    if (msgType == Common.MSG_TYPE.MSG_AP_GET_WIFI_FW_CONN_INFO) {
                        APGetWifiFwConnectInfo info = APGetWifiFwConnectInfo.getInstance();
                        // The answer is read from the shared APGetWifiFwConnectInfo instance. Only
                        // isConn == 1 ends polling and moves on to the type lookup; any other
                        // value leaves the 5 s timer running until the 180 s timeout.
                        if (info.getIsConn() == 1) {
                            activity.stopwifiModuleStatusTimer();
                            activity.stopTimeout();
                            activity.getDevGetType();
                        }
                    }
                    break;

                case Common.COMM_FAIL:
                    MyLog.e(TAG, "COMM_FAIL");
                    int errCode = 8191;
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        // The error code is taken from the message data under "errorCode".
                        errCode = bundle.getInt("errorCode");
                    }
                    // ログイン情報エラーの場合、ログイン画面へ遷移する
                    if (errCode == Common.SERERR_AUTHERROR) {
                        Util.goLoginUI();
                        return;
                    }
                    if (errCode == 4106) {
                        // For 4106 the product-not-exist screen opens, and the tip below may still
                        // be shown.
                        activity.gotoProductNotExist();
                    }
                    String errorMsg = Util.getServerErrMsg(errCode);
                    // The tip appears only before a device id is known and when no NoActionTip is
                    // already showing. Failures during polling after AP_CONN_SUC are therefore
                    // silent and the timer keeps trying.
                    if (NoActionTip.popwindowStatus != 1 && activity.mDeviceId == null) {
                        NoActionTip deviceTip = new NoActionTip(activity, errorMsg);
                        deviceTip.tipShow();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * SoftAP通信のコールバック登録
     */
    private static class MyHandler extends Handler {
        /**
         * Same weak-reference pattern as RequestHandler; it receives the SoftAP client's results
         * and the activity's own timeout message.
         */
        WeakReference<SoftAPConnectionAPActivity> weakReference;

        public MyHandler(SoftAPConnectionAPActivity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SoftAPConnectionAPActivity activity = weakReference.get();
            super.handleMessage(msg);
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case AP_CONN_SUC:
                    // A success clears any earlier failure flag, and the client's connections are
                    // released before the device id is read from msg.obj.
                    activity.isFailed = false;
                    // 接続中のクライアントをクリアする
                    activity.mSoftAPClient.stopAllConn();
                    activity.mDeviceId = msg.obj.toString();
                    // 該当機種の場合、バインド対象のデバイスかROM IDで確認する
                    if (activity.mDeviceId.contains("_0800_") || activity.mDeviceId.contains("_0810_")) {

                        DevGetSubType devGetSubType = DevSubType.getInstance().getDevGetSubType();
                        if (devGetSubType != null) {
                            String bindingSubType = DevBindingInfo.getInstance().getBindingSubType();
                            boolean sameRomId = devGetSubType.hasSameRomId(activity.mDeviceId, bindingSubType, activity.mDevName);
                            if (!sameRomId) {
                                sendEmptyMessageDelayed(AP_CONN_CLOSE_DELAY, 10 * 2 * 1000);
                                return;
                            }
                        }else {
                            if (!TextUtils.isEmpty(DevBindingInfo.getInstance().getDevRomId())){
                                String devRomId = DevBindingInfo.getInstance().getDevRomId();
                                if (!activity.mDeviceId.endsWith(devRomId)) {
                                    sendEmptyMessageDelayed(AP_CONN_CLOSE_DELAY, 10 * 2 * 1000);
                                    return;
                                }
                            }
                        }
                    }
                    // タイムアウト開始
                    activity.startTimeout();
                    // wifiModuleの接続状態チェック開始
                    activity.initProgessData();
                    break;
                case AP_CONN_FAIL:
                case AP_CONN_TIMEOUT:
                case AP_CONN_TIMEOUT_WIFI_MODULE:
                    // Only the activity's own timeout clears the handlers first; client failures
                    // leave any pending messages in place.
                    if (msg.what == AP_CONN_TIMEOUT_WIFI_MODULE) {
                        activity.stopTimeout();
                    }
                    // Marks the attempt failed so any poll ticks still queued skip their requests.
                    activity.isFailed = true;
                    activity.mSoftAPClient.stopAllConn();
                    // If the phone is still joined to the device's soft AP, a timeout tip is shown
                    // whose button opens the system Wi-Fi settings. Otherwise the failure flow
                    // runs.
                    if(!TextUtils.isEmpty(activity.mSoftAPName) && activity.mSoftAPName.equals(Util.getSsid())) {
                        DeviceTip deviceTip = new DeviceTip(activity,true,"连接已超时，\n请将WiFi连接至可上网的路由器。");
                        deviceTip.tipShow();
                        deviceTip.setOnClickCallBack(new DeviceTip.OnClickCallBack() {
                            @Override
                            public void onClicked() {
                                activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            }
                        });
                    }else {
                        activity.gotoFailFragment();
                    }
                    break;

                case AP_CONN_CLOSE_DELAY:
                    // Opens the failure screen, clears pending handler work and closes this
                    // screen, so a device with the wrong ROM id ends the attempt.
                    activity.gotoProductNotExist();
                    activity.stopTimeout();
                    activity.finish();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Positions on screen are only reliable once the window is laid out, so the circles are
        // recomputed each time focus changes.
        computeBigCircle();
    }

    private void computeBigCircle() {
        // The 20 dp margins are converted to pixels and used both above and below the circle.
        int topMargin = (int) Utils.convertDpToPixel(20);
        int bottomMargin = (int) Utils.convertDpToPixel(20);
        int mTittleTopY = 0;
        int mNextBottomY = 0;
        int[] titlePositon = new int[2];
        mTitleTv.getLocationOnScreen(titlePositon);
        mTittleTopY = titlePositon[1];
        int[] nextPosition = new int[2];
        mNextTv.getLocationOnScreen(nextPosition);
        mNextBottomY = nextPosition[1];
        // The diameter is the space from the title's top to the next button's top, minus the title
        // height and both margins. For example, title top 100, title height 60, button top 1500
        // and margins of 60 give 1500 - 100 - 60 - 120 = 1220.
        mCircleDiameter = mNextBottomY - mTittleTopY - mTitleTv.getHeight() - topMargin * 2;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTextBg.getLayoutParams();
        layoutParams.width = mCircleDiameter;
        layoutParams.height = mCircleDiameter;
        // Equal side margins of -(d - w)/2 center the circle; when it is wider than the screen it
        // overflows both sides evenly. For example, d = 1220 and w = 1080 give margins of -70
        // each.
        layoutParams.setMargins(-(mCircleDiameter - mScreenWidth) / 2, topMargin, -(mCircleDiameter - mScreenWidth) / 2, bottomMargin);
        mTextBg.setLayoutParams(layoutParams);
        computeSmallCircle(topMargin, bottomMargin);
    }

    private void computeSmallCircle(int topMargin, int bottomMargin) {
        // The connecting layout takes the circle's height and vertical margins so the two line up.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mConnectingLayout.getLayoutParams();
        layoutParams.height = mCircleDiameter;
        layoutParams.setMargins(0, topMargin, 0, bottomMargin);
        mConnectingLayout.setLayoutParams(layoutParams);
    }

    /**
     * 产品绑定不了的时候进入失败界面
     */
    private void gotoProductNotExist() {
        // Opens the bind-failure screen, marked "softAp", with the current bundle. It does not
        // finish this activity; only the AP_CONN_CLOSE_DELAY path does that.
        Intent intent = new Intent(SoftAPConnectionAPActivity.this, DevBindFailActivity.class);
        intent.putExtra("type", "softAp");
        intent.putExtra("softAPName_bundle", bundle);
        startActivity(intent);
    }
}
