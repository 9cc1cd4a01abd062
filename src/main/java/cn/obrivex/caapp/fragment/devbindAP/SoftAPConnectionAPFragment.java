/*
 * Runs the progress screen of a SoftAP device-binding flow and ends on the success, failure, setup
 * or login screen. A SoftAPClient reports through mHandler. On success the device id is kept and a
 * progress value is animated by background threads in three stages: 1–50 while the phone regains
 * internet access, 51–70 while the server is polled every five seconds for the device's connection
 * state, and 71–100 before the detail screen opens. The volatile mProgress is shared by the
 * progress threads, two Timers, ping threads and the handlers, and each stage starts only when
 * mProgress lies in the range of the stage before it. isCancelled and isFailed hold back pending
 * navigation, and a three-minute timeout turns a stalled polling stage into a failure.
 */
package cn.obrivex.caapp.fragment.devbindAP;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.devicebindAP.SoftAPClient;
import cn.obrivex.caapp.cmn.obj.APGetWifiFwConnectInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.compo.RoundProgressBar;
import cn.obrivex.caapp.fragment.BaseFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements View.OnClickListener only for the header cancel button, which setView wires up.
 */
public class SoftAPConnectionAPFragment extends BaseFragment implements View.OnClickListener {
    private final static String TAG = "SoftAPConnectionAPFragment";
    /*Handler Message flag*/
    public static final int AP_CONN_SUC = 0;
    /**
     * AP_CONN_SUC above must carry the device id in msg.obj; this and the next two codes share one
     * failure branch in mHandler, and AP_CONN_TIMEOUT_WIFI_MODULE is the code startTimeout posts.
     */
    public static final int AP_CONN_FAIL = 1;
    public static final int AP_CONN_TIMEOUT = 2;
    public static final int AP_CONN_TIMEOUT_WIFI_MODULE = 3;

    private WifiManager mWifiManager;
    private FragmentManager fragmentManager;
    private View viewFragment;
    /*标题栏*/
    private TextView  tvHeader;
    private Button btnCancel;
    private TextView tvManual1, tvManual2;
    private RoundProgressBar mRoundProgressBar;
    /**
     * Checked by range throughout: 1–50 is stage one, 51–70 stage two and 71–100 the final stage;
     * 0 means no device id has arrived yet.
     */
    private volatile int mProgress = 0;
    /**
     * Generation counter for initProgessData: each call increments it, so an older animation
     * thread sees a different runId and stops, leaving only the newest writer of mProgress.
     */
    private volatile int mProgressRun = 0;
    private Bundle bundle;
    /**
     * mDeviceId stays null until AP_CONN_SUC arrives, and onResume reruns the internet check only
     * once it is set.
     */
    private String mSSID, mPWD,mSoftAPName, mType,mDevId, mDevName, mDeviceId = null;
    /**
     * isCancelled is set on cancel and destroy and blocks navigation and polling; isFailed is set
     * by the failure branch of mHandler and cleared on success and in gotoFailFragment.
     */
    private Boolean isCancelled = false, isFailed = false;
    private Timer checkTimer;
    private Timer wifiModuleStatusTimer;
    /**
     * Tracks whether the shared static Util.popupOKCancel dialog was opened from here; every
     * dismissal in this class resets it.
     */
    private boolean mIsPopupOKCancel = false;
    private SoftAPClient mSoftAPClient;
    private Runnable mAPRunnable;
    /**
     * The no-argument constructor binds this handler to the thread that builds the fragment, so
     * the timeout runnable runs there even when startTimeout is called from a progress thread.
     */
    private Handler mTimeoutHandler = new Handler();
    /**
     * 3 * 60 * 1000 = 180000 ms, measured from the moment polling starts at progress 69.
     */
    private int TIMEOUT_WIFI_MODULE_DELAY = 3 * 60 * 1000;


    //按钮点击后
    @Override
    public void goBack() {
        // Clears any open dialog before showing the confirmation, because Util.popupOKCancel is a
        // single static field.
        if (Util.popupOKCancel != null) {
            Util.popupOKCancel.dismiss();
            Util.popupOKCancel = null;
            mIsPopupOKCancel = false;
        }
        if (getActivity() == null || getActivity().getApplicationContext() == null) {
        } else {
            // On confirm this stops the client, the timeout and the polling timer, then swaps in
            // SetSoftAPFragment with the same arguments bundle so the setup screen reopens with
            // the values passed here; nothing happens if the client was never created.
            Util.showAlertDialog(getActivity().getApplicationContext(), viewFragment, "确定取消连接", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSoftAPClient != null) {
                        if (Util.popupOKCancel != null) {
                            Util.popupOKCancel.dismiss();
                            Util.popupOKCancel = null;
                            mIsPopupOKCancel = false;
                        }

                        mSoftAPClient.stopAllConn();
                        stopTimeout();
                        stopwifiModuleStatusTimer();
                        SetSoftAPFragment setSoftAPFragment = new SetSoftAPFragment();
                        setSoftAPFragment.setArguments(bundle);
                        fragmentManager.beginTransaction().replace(R.id.container, setSoftAPFragment).commit();
                        // Set after the switch so any progress thread still running skips its own
                        // navigation.
                        isCancelled  = true;
                    }
                }
            });

        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // mSSID and mPWD are passed to SoftAPClient and later joined by connOldOrGotoWifiSetting;
        // mSoftAPName is only compared with the current Wi-Fi SSID in the failure paths.
        bundle = super.getArguments();
        if (bundle != null) {
            mSSID = bundle.getString("APssid");
            mPWD = bundle.getString("APpwd");
            mType = bundle.getString("devType");
            mDevId = bundle.getString("typeId");
            mDevName = bundle.getString("typeName");
            mSoftAPName = bundle.getString("softAPName");
        }
        // Inflated only once per instance, so the same view tree is returned if the view is
        // requested again.
        if (viewFragment == null) {
            viewFragment = inflater.inflate(R.layout.ap_dev_soft_ap_connection_fragment, container, false);
        }
        fragmentManager = getFragmentManager();
        setPresetnFrg(this);
        baseClickInit();
        mWifiManager = (WifiManager) getActivity()
                .getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        return viewFragment;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setView();
        // The client reports through mHandler, whose AP_CONN_* cases drive the whole flow; it is
        // built after the views exist because failure handling shows dialogs anchored on
        // viewFragment.
        mSoftAPClient = new SoftAPClient(getActivity().getApplicationContext(), mHandler, mType, mSSID,mPWD);
        isFailed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Util.popupOKCancel != null) {
            Util.popupOKCancel.dismiss();
            Util.popupOKCancel = null;
            mIsPopupOKCancel = false;
        }

        // Each resume clears isCancelled, which re-enables navigation and polling.
        isCancelled = false;
        // A failure that arrived while paused, for example while the user was in Wi-Fi settings
        // opened by a dialog, is handled here: if the phone is still on mSoftAPName the user is
        // sent back to settings, otherwise the failure screen opens.
        if (isFailed) {
            if (!TextUtils.isEmpty(mSoftAPName) && mSoftAPName.equals(getCurrentSSID())) {
                Util.showAlertDialogNoCancel(getActivity().getApplicationContext(), viewFragment, "连接已超时，\n请将WiFi连接至可上网的路由器。", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Util.popupOKCancel != null) {
                            Util.popupOKCancel.dismiss();
                            Util.popupOKCancel = null;
                            mIsPopupOKCancel = false;
                        }
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }
                });
            } else {
                gotoFailFragment();
            }

        } else {
            // A Timer cancelled in onPause cannot be reused, so a new one is made on each resume;
            // every 5 s it moves stage one on to 50–69 once the phone reports mSSID as its
            // network, which catches a switch the user made in system settings.
            checkTimer = new Timer();
            checkTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    MyLog.d(TAG, "mSSID : " + mSSID + "; getCurrentSSID() : " + getCurrentSSID() + "; mProgress = " + mProgress);
                    if (!TextUtils.isEmpty(mSSID) && mSSID.equals(getCurrentSSID()) && mProgress > 0 && mProgress < 51 && !isFailed) {
                        MyLog.d(TAG, "APP主动连接后可以上外网");
                        initProgessData(50, 69);
                    }
                }
            }, 0, 5000);


            // After returning from settings with the device id known and progress still in stage
            // one, the internet check runs again.
            if (mDeviceId != null && mProgress > 0 && mProgress < 51) { //进度： 1-50
                dealNetwork();
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (Util.popupOKCancel != null) {
            Util.popupOKCancel.dismiss();
            Util.popupOKCancel = null;
            mIsPopupOKCancel = false;
        }
        if (checkTimer != null) {
            // Stops SSID polling while the fragment is not visible; purge drops the cancelled
            // task.
            checkTimer.cancel();
            checkTimer.purge();
        }

    }

    @Override
    public void onDestroy() {
        // Set first so progress threads that outlive the fragment skip navigation.
        isCancelled = true;
        stopwifiModuleStatusTimer();
        stopTimeout();
        if (mSoftAPClient != null) {
            mSoftAPClient.stopAllConn();
        }
        super.onDestroy();
    }


    private void initView() {
        //title
        tvHeader = (TextView) viewFragment.findViewById(R.id.ap_header_title_tv);
        btnCancel = (Button) viewFragment.findViewById(R.id.ap_header_title_btn);
        tvManual1 = (TextView) viewFragment.findViewById(R.id.ap_dev_soft_ap_conn_tv_1);
        tvManual2 = (TextView) viewFragment.findViewById(R.id.ap_dev_soft_ap_conn_tv_2);
        mRoundProgressBar = (RoundProgressBar) viewFragment.findViewById(R.id.ap_dev_soft_ap_conn_roundProgress);
    }

    private void setView() {
        tvHeader.setText("尝试与设备建立连接");
        btnCancel.setText("取消");
        tvManual1.setText("设备连接中");
        tvManual2.setText("  尽量使您的路由器、手机和设备相互靠近");

        btnCancel.setOnClickListener(this);
        // The bar stays at 0 until AP_CONN_SUC starts the animation.
        mRoundProgressBar.setProgress(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ap_header_title_btn) {
            // Same confirmation as goBack, except that no open popup is dismissed first and
            // mIsPopupOKCancel is cleared only when Util.popwindowStatus is not 1.
            Util.showAlertDialog(getActivity().getApplicationContext(), viewFragment, "确定取消连接", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSoftAPClient != null) {
                        if (Util.popwindowStatus != 1) {
                            mIsPopupOKCancel = false;
                        }
                        mSoftAPClient.stopAllConn();
                        stopTimeout();
                        stopwifiModuleStatusTimer();
                        SetSoftAPFragment setSoftAPFragment = new SetSoftAPFragment();
                        setSoftAPFragment.setArguments(bundle);
                        fragmentManager.beginTransaction().replace(R.id.container, setSoftAPFragment).commit();
                        isCancelled  = true;
                    }
                }
            });

        }
    }



    /**
     * Returns the first saved configuration whose SSID equals the name wrapped in double quotes,
     * the form WifiConfiguration stores: "Home" matches a stored "\"Home\"". Returns null when
     * nothing matches or the system gives no list.
     */
    private WifiConfiguration isExsits(String SSID) {
        List<WifiConfiguration> existingConfigs = mWifiManager.getConfiguredNetworks();
        if (null != existingConfigs) {
            for (WifiConfiguration existingConfig : existingConfigs) {
                if (existingConfig.SSID.equals("\"" + SSID + "\"")) {
                    return existingConfig;
                }
            }
        }
        return null;
    }

    //*功能：创建包含密码的wifi配置，并移除同名的已有配置 *//
    private WifiConfiguration createWifiInfo(String SSID, String Password) {
        WifiConfiguration mWificonfig = null;

        mWificonfig = new WifiConfiguration();
        mWificonfig.SSID = "\"" + SSID + "\"";

        // Removing the saved entry of the same name before addNetwork leaves only the
        // configuration with the new password.
        WifiConfiguration tempConfig = this.isExsits(SSID);
        if (tempConfig != null) {
            mWifiManager.removeNetwork(tempConfig.networkId);
        }

        // The quoted password is taken as a passphrase; WPA-PSK with both TKIP and CCMP accepts
        // either cipher, and hiddenSSID lets the phone join a network that is not broadcast.
        mWificonfig.preSharedKey = "\"" + Password + "\"";
        mWificonfig.hiddenSSID = true;
        mWificonfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        mWificonfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        mWificonfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        mWificonfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        mWificonfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        mWificonfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        mWificonfig.status = WifiConfiguration.Status.ENABLED;
        return mWificonfig;
    }

    /**
     * ping外网，成功且进度处于1-50时推进进度
     * @return true or false
     */
    public boolean ping() {

        String result = null;
        Process p = null;
        try {
            // -c 1 sends one packet and -w 100 caps the run at 100 seconds; all output is read
            // before waitFor so the child cannot stall on a full pipe.
            p = Runtime.getRuntime().exec("ping -c 1 -w 100 " + "www.baidu.com");
            InputStream content = p.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(content));
            String line;
            StringBuffer sb = new StringBuffer();
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            MyLog.d("------ping-----", "result content : " + sb.toString());
            // ping的状态
            int status = p.waitFor();
            MyLog.d("------ping-----", "status : " + status + "; mProgress : " + mProgress);
            if (status == 0 && (mProgress > 0 && mProgress < 51)) {
                result = "success";
                initProgessData(50, 69);
                return true;
            } else {
                result = "failed";
            }
        } catch (IOException e) {
            result = "IOException";
        } catch (InterruptedException e) {
            result = "InterruptedException";
        } finally {
            MyLog.d("----result---", "result = " + result);
            if (p != null) {
                // Runs on every path, including exceptions, so the child process is always ended.
                p.destroy();
            }
        }
        // A failed, interrupted or out-of-range result returns false, which dealNetwork treats as
        // no internet.
        return false;
    }

    private void dealNetwork() {
        // The ping blocks for the life of the process, so it runs off the main thread; only the
        // failure path posts back to the main looper, because success already started stage two
        // inside ping.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!ping()) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Rechecked on the main thread because the user may have cancelled, or
                            // checkTimer may have moved progress past 50, while the ping ran.
                            if (!isCancelled && (mProgress > 0 && mProgress < 51)) {
                                connOldOrGotoWifiSetting();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private void gotoDetailFragment() {
        // Called from the progress thread at 100. Polling and the timeout stop first so a late
        // timeout cannot turn a finished binding into a failure; the switch is then posted to the
        // main looper and committed even if state was already saved.
        stopwifiModuleStatusTimer();
        stopTimeout();
        if (!isCancelled) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (Util.popwindowStatus != 1) {
                        mIsPopupOKCancel = false;
                    }
                    Bundle mBundle = new Bundle();
                    // The success screen receives only the device id and a flag marking entry from
                    // this flow.
                    mBundle.putString("dev_id", mDeviceId);
                    mBundle.putBoolean("from_softAP", true);
                    Fragment fragment = new SucBindAPFragment();
                    fragment.setArguments(mBundle);
                    FragmentTransaction transaction = fragmentManager
                            .beginTransaction();
                    transaction.replace(R.id.container, fragment);
                    transaction.commitAllowingStateLoss();
                }
            });
        }
    }
    private void gotoFailFragment() {
        stopwifiModuleStatusTimer();

        if (Util.popupOKCancel != null) {
            Util.popupOKCancel.dismiss();
            Util.popupOKCancel = null;
            mIsPopupOKCancel = false;
        }

        stopwifiModuleStatusTimer();
        stopTimeout();

        // Cleared so a later onResume of this instance does not run the failure branch again.
        isFailed = false;

        FailBindAPFragment fragment = new FailBindAPFragment();
        Bundle mBundle = new Bundle();
        // The failure screen receives the device type id and name, not the device id.
        mBundle.putString("typeId", mDevId);
        mBundle.putString("typeName", mDevName);
        fragment.setArguments(mBundle);
        fragmentManager.beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();

    }

    private void checkWifiModuleStatus() {
        // Entered from the progress thread when progress reaches 69. The three-minute timeout
        // starts here, the popup dismissal is posted to the main looper, and a new Timer polls
        // every 5 s starting at once.
        if (!isCancelled) {
            startTimeout();
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (Util.popupOKCancel != null) {
                        Util.popupOKCancel.dismiss();
                        Util.popupOKCancel = null;
                        mIsPopupOKCancel = false;
                    }
                }
            });
            wifiModuleStatusTimer = new Timer();
            wifiModuleStatusTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The stage-two animation stops at 70, so polling continues with mProgress at
                    // 70 until a response starts the final stage or the timeout fires.
                    if (mProgress > 51 && mProgress < 71 && !isFailed) {
                        MyLog.d(TAG, "APP主动连接后可以上外网");
                        checkWifiModuleStatusRequest();
                    }
                }
            }, 0, 5000);
        }
    }

    private void checkWifiModuleStatusRequest() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each poll opens a new thread. setHandler points the singleton CommunicationMgr's
                // replies at mRequestHandler, which expects the request type in msg.obj.
                Map<String, Object> map = new HashMap<>();
                map.put("deviceId", mDeviceId);
                CommunicationMgr mCommunicationMgr = CommunicationMgr.getInstance();
                mCommunicationMgr.setHandler(mRequestHandler);
                mCommunicationMgr.sendRequest(Common.MSG_TYPE.MSG_AP_GET_WIFI_FW_CONN_INFO, map, true);
            }
        }).start();
    }

    private void connOldOrGotoWifiSetting() {
        // Does nothing once cancelled, since it would otherwise join a network or open a dialog
        // after the user left.
        if (isCancelled) {
            return;
        }

        if (mProgress != 0 && mProgress <= 50) { //进度：1-50
            // addNetwork returns the new network id, and enableNetwork with true asks the system
            // to join it and disable the other networks.
            mWifiManager.enableNetwork(mWifiManager.addNetwork(createWifiInfo(mSSID, mPWD)), true);
            // Joining is asynchronous, so this check can fail right after enabling; the dialog
            // then sends the user to Wi-Fi settings, and the checkTimer from onResume catches the
            // switch later.
            if (!TextUtils.isEmpty(mSSID) && mSSID.equals(getCurrentSSID()) && (mProgress > 0 && mProgress < 51)) {
                MyLog.d(TAG, "APP主动连接后可以上外网");
                initProgessData(50, 69);
            } else {
                MyLog.d(TAG, "APP主动连接后不可以上外网");
                if (Util.popupOKCancel != null) {
                    Util.popupOKCancel.dismiss();
                    Util.popupOKCancel = null;
                    mIsPopupOKCancel = false;
                }
                if (!mIsPopupOKCancel) {
                    mIsPopupOKCancel = true;
                    Util.showAlertDialogNoCancel(getActivity().getApplicationContext(), viewFragment, "SoftAP已连接成功，\n请将WiFi连接至可上网的路由器。", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Util.popupOKCancel != null) {
                                Util.popupOKCancel.dismiss();
                                Util.popupOKCancel = null;
                                mIsPopupOKCancel = false;
                            }
                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        }
                    });
                }

            }
        }
    }

    private String getCurrentSSID() {
        String ssid = null;
        // Returns null when the fragment has no activity; the quotes the system puts around the
        // SSID are stripped so the value compares directly with mSSID and mSoftAPName.
        if (getActivity() != null && getActivity().getApplicationContext() != null) {
            WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo mConnectionWifi = wifiManager.getConnectionInfo();
                ssid = mConnectionWifi.getSSID();
                ssid = ssid.replace("\"", "");
            }
        }
        MyLog.d(TAG, "Current Wifi SSID：" + ssid);
        return ssid;
    }
    private void initProgessData(final int mStartPro, final int mEndPro) {
        final int runId;
        // The new run id and the start value are set together under the fragment's lock, so a
        // thread never sees a fresh start value with a stale run id.
        synchronized (this) {
            runId = ++mProgressRun;
            mProgress = mStartPro;
        }
        new Thread() {
            @Override
            public void run() {
                // isFailed is checked only once here; inside the loop it gates only the actions at
                // 69 and 100.
                if (isFailed) {
                    return;
                }
                /*每200ms进度加一，直到超过结束值*/
                while (mProgress <= mEndPro && runId == mProgressRun) {
                    mProgress++;
                    mHandlerProgess.sendEmptyMessage(0x11);
                    SystemClock.sleep(200);
                    // Rechecked after the sleep so this thread does not act on a value that a
                    // newer run has reset.
                    if (runId != mProgressRun) {
                        break;
                    }
                    if (mProgress == 69 && !isCancelled && !isFailed) {
                        checkWifiModuleStatus();
                    }
                    if (mProgress == 100 && !isCancelled && !isFailed) {
                        gotoDetailFragment();
                    }
                }
            }
        }.start();
    }



    /**
     * Bound to the thread that builds the fragment. AP_CONN_SUC stops the client's connections,
     * stores msg.obj as the device id, and starts stage one and the internet check together.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AP_CONN_SUC:
                    isFailed = false;
                    mSoftAPClient.stopAllConn();
                    mDeviceId = msg.obj.toString();
                    initProgessData(0, 49);
                    dealNetwork();
                    break;
                //弹窗，跳转至失败页面
                case AP_CONN_FAIL:
                case AP_CONN_TIMEOUT:
                case AP_CONN_TIMEOUT_WIFI_MODULE:
                    // Only the module timeout clears the timeout and every pending mHandler
                    // message first; the other codes leave them queued.
                    if (msg.what == AP_CONN_TIMEOUT_WIFI_MODULE) {
                        stopTimeout();
                    }
                    isFailed = true;
                    if (Util.popupOKCancel != null) {
                        Util.popupOKCancel.dismiss();
                        Util.popupOKCancel = null;
                        mIsPopupOKCancel = false;
                    }

                    mSoftAPClient.stopAllConn();
                    // If the phone is still on the SoftAP network, the user is asked to switch
                    // Wi-Fi, and onResume decides afterwards; otherwise the failure screen opens.
                    if (!TextUtils.isEmpty(mSoftAPName) && mSoftAPName.equals(getCurrentSSID())) {
                        Util.showAlertDialogNoCancel(getActivity().getApplicationContext(), viewFragment, "连接已超时，\n请将WiFi连接至可上网的路由器。", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (Util.popupOKCancel != null) {
                                    Util.popupOKCancel.dismiss();
                                    Util.popupOKCancel = null;
                                    mIsPopupOKCancel = false;
                                }
                                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            }
                        });
                    } else {
                        gotoFailFragment();
                    }


                    break;
            }
        }
    };
    private Handler mRequestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj holds the request type for both outcomes; msg.what 0 means success and -1
            // failure.
            Common.MSG_TYPE type = (Common.MSG_TYPE) msg.obj;
            switch (msg.what) {
                case 0://success
                    MyLog.e(TAG, "COMM_SUCCESS");
                    if (type == Common.MSG_TYPE.MSG_AP_GET_WIFI_FW_CONN_INFO) {
                        int isConn = APGetWifiFwConnectInfo.getInstance().getIsConn();
                        // isConn 1 while in stage two starts the final stage and stops polling;
                        // any other value leaves the timer polling until the timeout.
                        if (isConn == 1 && mProgress > 50 && mProgress < 71) {
                            initProgessData(70, 100);
                            stopwifiModuleStatusTimer();
                        }
                    }

                    break;
                case -1://fail
                    MyLog.e(TAG, "COMM_FAIL");
                    // This value is kept when the message carries no error code.
                    int errorCode = 8191;
                    Bundle mBundle = msg.getData();
                    if (mBundle != null) {
                        errorCode = mBundle.getInt("errorCode", errorCode);
                    }
                    //未登录
                    if (errorCode == Common.SERERR_AUTHERROR) {
                        // An authentication error goes straight to the login screen, without a
                        // prompt.
                        Util.goLoginUI(fragmentManager);
                        return;
                    }
                    // 获取错误信息
                    String errorMsg = Util.getServerErrMsg(errorCode);

                    // The error prompt is shown only when Util.popwindowStatus is not 1.
                    if (Util.popwindowStatus != 1) {
                        Util.showPromptWindow(getActivity(), viewFragment, R.id.header,
                                "操作失败，请重新尝试", errorMsg);
                    }

                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Each 0x11 message redraws with mProgress as it is when handled, not when sent, so queued
     * messages simply show the latest value.
     */
    Handler mHandlerProgess = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mRoundProgressBar.setProgress(mProgress);
        }
    };

    private void startTimeout(){
        // Each call replaces mAPRunnable; after 180000 ms it sends AP_CONN_TIMEOUT_WIFI_MODULE to
        // mHandler, which runs the failure path.
        mAPRunnable = new Runnable() {
            @Override
            public void run() {
                if (mHandler != null) {
                    Message msg = new Message();
                    msg.what = AP_CONN_TIMEOUT_WIFI_MODULE;
                    mHandler.sendMessage(msg);
                }
            }
        };
        mTimeoutHandler.postDelayed(mAPRunnable, TIMEOUT_WIFI_MODULE_DELAY);
    }

    private void stopTimeout() {
        if (mTimeoutHandler != null) {
            // removeCallbacksAndMessages(null) clears every pending runnable and message on both
            // handlers, so any queued AP_CONN_* result on mHandler is dropped as well.
            mTimeoutHandler.removeCallbacks(mAPRunnable);
            mTimeoutHandler.removeCallbacksAndMessages(null);
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(null);
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void stopwifiModuleStatusTimer() {
        if (wifiModuleStatusTimer != null) {
            // Timer.cancel can be repeated harmlessly; the field keeps the cancelled timer until
            // checkWifiModuleStatus makes a new one.
            wifiModuleStatusTimer.cancel();
            wifiModuleStatusTimer.purge();
        }
    }

}
