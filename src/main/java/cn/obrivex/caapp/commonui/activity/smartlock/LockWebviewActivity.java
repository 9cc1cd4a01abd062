/*
 * Shows a web page in a WebView and gives it a JavaScript bridge object named CAAPPObj, through
 * which the page drives a Bluetooth lock, firmware download and flashing, shake detection, native
 * pickers and system intents. Page commands are framed and passed to BluetoothUtils. Results come
 * back through the presenter callbacks and are pushed to the page by calling its global callback
 * function with a JSON object of cmd, ack, code, payload and msg. When the adapter turns on, a
 * discovery starts, and a one-second timer posts a timeout to the main-thread handler if no
 * connection arrives. A firmware zip is downloaded on a worker thread into the ota directory, then
 * flashed by the DFU service, with progress reported back to the page.
 */
package cn.obrivex.caapp.commonui.activity.smartlock;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.Uri;
import android.net.http.SslError;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.LoginHomeActivity;
import cn.obrivex.caapp.commonui.activity.WebViewActivity;
import cn.obrivex.caapp.commonui.activity.smartlock.android.dfu.DfuProgressListener;
import cn.obrivex.caapp.commonui.activity.smartlock.android.dfu.DfuServiceInitiator;
import cn.obrivex.caapp.commonui.activity.smartlock.android.dfu.DfuServiceListenerHelper;
import cn.obrivex.caapp.commonui.activity.smartlock.service.DfuService;
import cn.obrivex.caapp.fragment.PickerCommonFragment;
import cn.obrivex.caapp.fragment.PickerDateFragment;
import cn.obrivex.caapp.fragment.PickerToiletFragment;

import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with both presenters in onCreate, so the Bluetooth layer can call the connection,
 * data and OTA callbacks below.
 */
public class LockWebviewActivity extends WebViewActivity implements PrenterIml.callBcak, PrenterBlueIml.callDataBcak {
    private WebView webView;
    private BroadcastReceiver bluetoothReceiver;
    private static int ReQUESTCODE = 1;
    private String TAG = "LockWebviewActivity";
    private BluetoothDevice device;
    /**
     * Last command code parsed from the page by callApp.
     */
    private String cmd;
    private String payload;
    private String sendMsg;
    private RelativeLayout lllayout;
    private final String lockName = "";
    /**
     * Evaluated when the instance is constructed, using whatever the static path holds at that
     * moment. otaupdate recomputes it right before flashing, so the directory chosen by init and
     * any newly downloaded zip are picked up.
     */
    public String mFile = getmPathFile();
    private String deData = "";
    private Button openButton, sendButton, sendSec, cmdButton, searchButton;
    /**
     * Message codes handled by the main-thread handler; SENSOR_SHAKE, CONNECT_DELAY and
     * CONNRCT_SUCESS each map to a different page callback.
     */
    private static final int SENSOR_SHAKE = 10;
    private static final int CONNECT_DELAY = 11;
    boolean sucessed = false;
    /**
     * Set by connectState and connectSucess on connect and cleared by connectState on any other
     * state.
     */
    private boolean bConnect = false;
    private String url;
    /**
     * Discovery timeout timer. A new Timer is created for each discovery because a cancelled
     * java.util.Timer cannot schedule new tasks.
     */
    private Timer timer;
    TimerTask task = null;
    private int time = 0;
    private Vibrator vibrator;
    private static BluetoothSocket socket;
    /**
     * Set in init to the ota directory and the ota.zip inside it; updateRunnable creates both
     * before downloading.
     */
    private File updateDir = null;
    private File updateFile = null;
    /**
     * Static default under external storage; init overwrites it with the directory it actually
     * chose.
     */
    private static String path = Environment.getExternalStorageDirectory() + "/app/ota/";
    /**
     * Local connection flag that callApp checks before sending. It is seeded from BluetoothUtils
     * in onCreate and kept current by connectState.
     */
    private boolean connectSucess = false;
    private SensorManager sensorManager;
    private String updateUrl;
    /**
     * Fragment manager used to place every picker into the dlg_container00 view.
     */
    private FragmentManager mFrgManager = getFragmentManager();
    private static final int CONNRCT_SUCESS = 12;
    private String dfu_macAddress, dfu_device_name;
    private ProgressDialog mdialog;
    /**
     * JsInteration declares its own isDatePicker field, which shadows this one inside all bridge
     * methods.
     */
    private static boolean isDatePicker = true;
    /**
     * Ticks of the discovery timer. It is reset when a discovery starts and on every connection
     * state change.
     */
    private int count = 0;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set first because init looks up the WebView and buttons in it.
        setContentView(R.layout.activity_lockwebview);
        BluetoothUtils.setContext(this);

        // Starting page address. It is loaded by initwebview and serves as the reference host when
        // deciding which links stay in the WebView.
        url = getIntent().getStringExtra("web_url");
        connectSucess = BluetoothUtils.connectSucess();
        Log.d(TAG, "connectSucess" + connectSucess);

        // init must run before initwebview, because webView is only assigned inside init.
        init();
        registBrocadst();
        registBlueBrocadst();
        initwebview();
        getPermission();

        // Registration comes after the WebView is ready, since the callbacks write results into
        // it.
        PrenterBlueIml.regist(LockWebviewActivity.this);
        PrenterIml.regist(LockWebviewActivity.this);

        // When not yet connected, this starts the enable-and-connect flow. Once the adapter
        // reports STATE_ON, mStatusReceive calls startDiscovery.
        if (!connectSucess) {
            Log.d(TAG, "openBluetooth");
            BluetoothUtils.openBluetooth(LockWebviewActivity.this);
        }

    }

    /**
     * Returns false when the path is missing or when the check throws. A directory counts as
     * existing.
     */
    public boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Returns path plus the name of the first entry listed in the ota directory, but only if that
     * entry is a regular file; otherwise it returns null. With a directory that holds only
     * ota.zip, the result is path followed by ota.zip. The order of listFiles is not defined, so
     * with several entries any one of them may be chosen.
     */
    public String getmPathFile() {
        String mPathFile = null;
        File mdDir = new File(path);
        Log.d(TAG, "file path is null:");

        if (fileIsExists(path)) {
            Log.d(TAG, "file path not null:");
            File[] files = mdDir.listFiles();

            if (files != null && files.length > 0 && files[0].isFile()) {
                mPathFile = path + files[0].getName();
                Log.d(TAG, "file path is :" + mPathFile);
            } else {
                Log.d(TAG, "can not find the zip file");
            }
        }

        return mPathFile;
    }


    /**
     * Starts DFU flashing of mFile to the device whose address and name BluetoothUtils holds. The
     * bond is kept, and the buttonless secure DFU option is enabled. The progress listener is
     * registered before start so the earliest events reach it; onStop unregisters it.
     */
    public void dfuUpdate() {
        Uri mFileStreamUri = Uri.parse(path);

        Log.d(TAG, "devices name is " + BluetoothUtils.getInstance().getDfu_device_name()
                + ", address is " + BluetoothUtils.getInstance().getDfu_macAddress()
                + ", zip file path is " + mFile);

        final DfuServiceInitiator starter = new DfuServiceInitiator(BluetoothUtils.getInstance().getDfu_macAddress())
                .setDeviceName(BluetoothUtils.getInstance().getDfu_device_name())
                .setKeepBond(true);
        starter.setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);

        starter.setZip(null, mFile);
        //lets register the dfu status callback
        DfuServiceListenerHelper.registerProgressListener(this, mDfuProgressListener);
        starter.start(this, DfuService.class);
    }

    /**
     * 注册ota升级库监听广播
     */
    private void registBlueBrocadst() {
        // The system adapter-state broadcast is registered globally, and the OTA percent broadcast
        // is registered through LocalBroadcastManager. One receiver serves both, and onDestroy
        // unregisters it from both managers.
        IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mStatusReceive, intentFilter);

        IntentFilter intentFilter1 = new IntentFilter("ota_percent_changed");
        LocalBroadcastManager.getInstance(this).registerReceiver(mStatusReceive, intentFilter1);
    }

    /**
     * 注册消息广播
     */

    private void registBrocadst() {
        // Registered only for discovery-finished events; onDestroy unregisters it.
        bluetoothReceiver = new BluetoothReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(bluetoothReceiver, mFilter);
    }


    private void initwebview() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The cache is cleared on each open, so the page and its scripts are fetched again rather
        // than served stale.
        webView.clearCache(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true); //开启DOM storage API功能，
        settings.setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and up, the WebView never loads http resources into an https page.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.clearHistory();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDefaultTextEncodingName("utf-8");

        // The bridge is added before loadUrl because an added JavaScript interface only becomes
        // visible to pages loaded after the call.
        webView.addJavascriptInterface(new JsInteration(), "CAAPPObj");
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d(TAG, "onPageFinished" + url);
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG, url);
                if (url.startsWith("http://") ||
                        url.startsWith("https://")) {
                    String host = Uri.parse(url).getHost();
                    if (host == null || !host.equalsIgnoreCase(Uri.parse(LockWebviewActivity.this.url).getHost())) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    }
                    view.loadUrl(url);
                    webView.stopLoading();
                    return true;
                }
                return false;

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError e) {
                // 证书错误时按默认处理取消加载
                super.onReceivedSslError(view, handler, e);
            }

        });


        webView.setWebChromeClient(new WebChromeClient() {
            // Page console output goes to logcat. Returning true marks the message as handled, so
            // the WebView does not log it again.
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                Log.d(TAG, cmsg.message() + " -- From line "
                        + cmsg.lineNumber() + " of "
                        + cmsg.sourceId()
                );


                return true;
            }

        });

    }


    /**
     * 暴露给页面的 JS 接口（CAAPPObj）
     */

    public class JsInteration {
        PickerCommonFragment pickCommonFragment;
        public PickerDateFragment mPickerDateFragment;
        public PickerToiletFragment mPickerToiletFragment;
        /**
         * Records which picker puDatePicker showed last, so removeDatePicker and getDatePicker act
         * on the same one.
         */
        private boolean isDatePicker = true;

        /**
         * Called on a WebView binder thread, so the work is posted to the UI thread. CMD and
         * PAYLOAD are both required: getString throws JSONException when either is missing, the
         * exception is logged, and nothing is sent.
         */
        @JavascriptInterface
        public void callApp(String jsonObject) {
            MyLog.d("BluetoothUtils", "#### callApp() jsonObject = " + jsonObject);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String PlayCom;
                    JSONObject jsonArray = null;
                    try {
                        jsonArray = new JSONObject(jsonObject);
                        cmd = jsonArray.getString("CMD");
                        payload = jsonArray.getString("PAYLOAD");

                        Log.d(TAG, "cmd" + cmd + "payload" + payload);
                        String payloadLength = BluetoothUtils.getPlayLoadLength(payload);
                        // Frame is the fixed prefix FE01, then the command, then the length text
                        // from BluetoothUtils, then the payload. For cmd 3F and payload 01, that
                        // is FE013F, then the length text, then 01.
                        PlayCom = "FE01" + cmd + payloadLength + payload;

                        Log.d(TAG, "connect status = " + BluetoothUtils.connectSucess());
                        // Checks the local flag, not BluetoothUtils. When it is false, only the
                        // connect flow starts and this command is not sent, so the page has to
                        // call again after connecting.
                        if (!connectSucess) {
                            Log.d(TAG, "蓝牙未连接");
                            BluetoothUtils.openBluetooth(LockWebviewActivity.this);
                        } else {
                            Log.d(TAG, "蓝牙已经连接");
                            BluetoothUtils.getCmd(PlayCom);
                        }
                        Log.d(TAG, "playcom" + PlayCom);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }


        /**
         * The value 1 registers the accelerometer at UI rate. Any other value unregisters the
         * shake listener.
         */
        @JavascriptInterface
        public void callShake(String cmd) {
            Log.d(TAG, "Shake" + cmd);
            if (cmd.equals("1")) {
                if (sensorManager != null) {
                    Log.d(TAG, "Shake");
                    // 参数三，检测的精准度
                    sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
                }
            } else {
                if (sensorManager != null) {
                    Log.d(TAG, "Shake canlce  ");
                    // 取消监听
                    sensorManager.unregisterListener(sensorEventListener);
                }
            }
        }

        /**
         * Opens the SMS composer with the msg field as body and no recipient. If msg is missing,
         * the JSONException is logged and nothing opens.
         */
        @JavascriptInterface
        public void sendMsg(final String json) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "sendmessage" + json);
                    JSONObject jsonArray = null;
                    try {
                        jsonArray = new JSONObject(json);
                        sendMsg = jsonArray.getString("msg");

                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse("smsto:"));
                        intent.putExtra("sms_body", sendMsg);
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }

        /**
         * Runs synchronously on the bridge thread and returns the SSID without quotes, or an empty
         * string.
         */
        @JavascriptInterface
        public String getWifi() {
            Log.d(TAG, "getWifi");
            return getConnectWifiSsid();
        }

        /**
         * With CLEAR_TOP, an existing LoginHomeActivity in the task is brought forward and the
         * activities above it are finished.
         */
        @JavascriptInterface
        public void goHome() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(LockWebviewActivity.this, LoginHomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });

        }

        /**
         * Stores the address in the field that updateRunnable reads on its own thread. A null
         * address starts nothing.
         */
        @JavascriptInterface
        public void otadownload(String url) {
            updateUrl = url;
            if (updateUrl == null)
                return;
            new Thread(new updateRunnable()).start();
        }

        /**
         * mFile is refreshed here because dfuUpdate, which runs when otaUpdateSucess is called
         * back, flashes whatever mFile names.
         */
        @JavascriptInterface
        public void otaupdate() {
            mFile = getmPathFile();
            BluetoothUtils.setContext(LockWebviewActivity.this);
            BluetoothUtils.otaupdate();
        }


        /**
         * 显示日期
         */
        @JavascriptInterface
        public void puDatePicker(int width, int marginleft, int height, int marginTop, int yearMax, int yearMin, boolean hasDay, String startDate, final String func, boolean whiteBg) {
            MyLog.d(TAG, "### CommonAndroidToastForJs.puDatePicker() is called!" + startDate + func);
            MyLog.e(TAG, "puDatePicker() is called");
            puDatePicker(width, marginleft, height, marginTop, yearMax, yearMin, hasDay, startDate, func, whiteBg, null, null);
        }

        /**
         * 显示时间
         */
        @JavascriptInterface
        public void puDatePicker(int width, int marginleft, int height, int marginTop, int yearMax, int yearMin, boolean hasDay, String startDate, final String func, boolean whiteBg, String pick) {
            MyLog.d(TAG, "### CommonAndroidToastForJs.puDatePicker() is called!");
            puDatePicker(width, marginleft, height, marginTop, yearMax, yearMin, hasDay, startDate, func, whiteBg, pick, "0");
        }

        /**
         * The three overloads differ only in argument count. Each new picker replaces whatever is
         * in dlg_container00, so only one picker is shown at a time. yearMin is passed to
         * setDefault before yearMax.
         */
        @JavascriptInterface
        public void puDatePicker(int width, int marginleft, int height, int marginTop, int yearMax, int yearMin, boolean hasDay, String startDate, final String func, boolean whiteBg, String pick, String narrowOrWide) {
            MyLog.d(TAG, "### CommonAndroidToastForJs.puDatePicker() is called!");
            MyLog.e(TAG, "["+Thread.currentThread().getId()+"] puDatePicker(pick) is called");
            MyLog.e(TAG, "arguments: width=" + width + ", marLeft=" + marginleft + ", height=" + height + ", marTop=" + marginTop);
            MyLog.e(TAG, "arguments: max=" + yearMax + ", min=" + yearMin + ", hasDay=" + hasDay + ", current=" + startDate + ", funcName=" + func + ", isWhiteBg=" + whiteBg + ", pick=" + pick + ", wideType=" + narrowOrWide);
            if (pick == null) {
                MyLog.d(TAG, "enter1");
                isDatePicker = true;
                mPickerDateFragment = new PickerDateFragment();
                mPickerDateFragment.setDefault(webView, LockWebviewActivity.this, mFrgManager, width, marginleft, height, marginTop, yearMin, yearMax, hasDay, startDate, func, whiteBg);
                mFrgManager.beginTransaction().replace(R.id.dlg_container00, mPickerDateFragment).commit();
            } else {
                MyLog.d(TAG, "enter2");
                isDatePicker = false;
                mPickerToiletFragment = new PickerToiletFragment();
                mPickerToiletFragment.setOver("2");
                mPickerToiletFragment.setDefault(webView, LockWebviewActivity.this, mFrgManager, width, marginleft, height, marginTop, yearMin, yearMax, hasDay, startDate, func, narrowOrWide);
                mFrgManager.beginTransaction().replace(R.id.dlg_container00, mPickerToiletFragment).commit();
            }
        }

        /**
         * The picker that is removed is chosen by isDatePicker. The time picker is marked
         * destroyed and its reference cleared. The date picker reference is kept, so getDatePicker
         * can still read its last selection after removal.
         */
        @JavascriptInterface
        public void removeDatePicker() {
            MyLog.d(TAG, "### CommonAndroidToastForJs.removeDatePicker() is called!");
            MyLog.e(TAG, "removeDatePicker(pick) is called. isDatePicker:" + isDatePicker);
            if (isDatePicker) {
                if (mPickerDateFragment != null) {
                    mFrgManager.beginTransaction().remove(mPickerDateFragment).commit();
                    MyLog.e("AndroidToast", "removeDatePicker(pick) is called. commit");
                }
            } else {
                if (mPickerToiletFragment != null) {
                    mPickerToiletFragment.markDestory();
                    mFrgManager.beginTransaction().remove(mPickerToiletFragment).commit();
                    mPickerToiletFragment = null;
                    MyLog.e("AndroidToast", "removeDatePicker(pick) is called. commit");
                }
            }
        }

        /**
         * Returns null when the chosen kind of picker has never been shown or has been cleared.
         */
        @JavascriptInterface
        public String getDatePicker() {
            MyLog.d(TAG, "### CommonAndroidToastForJs.getDatePicker() is called!");
            MyLog.e(TAG, "["+Thread.currentThread().getId()+"] getDatePicker() is called");
            String date = null;
            if (isDatePicker) {
                if (mPickerDateFragment != null) {
                    date = mPickerDateFragment.getSelectDate();
                }
            } else {
                if (mPickerToiletFragment != null) {
                    date = mPickerToiletFragment.getSelectDate();
                }
            }
            return date;
        }


        /**
         * 通用
         */
        @JavascriptInterface
        public void puTimePickerCommon(
                final int width, final int height, final int makingLift, final int makingRight,
                int hourMax, int minuteMax, int hourMin, int minStep, int hourDefVal, int minuteDefVal, int[] itemList) {
            MyLog.d(TAG, "### CommonAndroidToastForJs.puTimePickerCommon() is called!");
            pickCommonFragment = new PickerCommonFragment();
            pickCommonFragment.setDelefut(webView, LockWebviewActivity.this, width, height, makingLift, makingRight, hourMax, minuteMax, hourMin, minStep,
                    hourDefVal, minuteDefVal, itemList);
            mFrgManager.beginTransaction().replace(R.id.dlg_container00, pickCommonFragment).commit();
        }

        @JavascriptInterface
        public void removeTimePickerCommon() {
            MyLog.d(TAG, "### CommonAndroidToastForJs.removeTimePickerCommon() is called!");
            if (pickCommonFragment != null) {
                mFrgManager.beginTransaction().remove(pickCommonFragment).commit();
            }
        }

        /**
         * Returns null until puTimePickerCommon has created the fragment.
         */
        @JavascriptInterface
        public String getTimePickerCommon() {
            MyLog.d(TAG, "### CommonAndroidToastForJs.getTimePickerCommon() is called!");
            if (pickCommonFragment != null) {
                return pickCommonFragment.getDate();
            }
            return null;
        }

        /**
         * 跳转外部链接
         */
        @JavascriptInterface
        public void goShoppingUrl(String shoppingUrl) {
            MyLog.d(TAG, "### CommonAndroidToastForJs.goShoppingUrl() is called!");
            Uri uri = Uri.parse(shoppingUrl);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            startActivity(intent);
        }

        /**
         * 打电话
         */
        @JavascriptInterface
        public void telCall(String phone) {
            MyLog.d(TAG, "### CommonAndroidToastForJs.telCall() is called!");
            Intent intent = new Intent();

            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phone));//加数据
            startActivity(intent);
        }


        /**
         * 是否连接蓝牙
         */
        @JavascriptInterface
        public boolean getBleStatus() {
            MyLog.d("BluetoothUtils", "#### getBleStatus() ");
            Log.d(TAG, "getBleStatus" + BluetoothUtils.connectSucess());
            return BluetoothUtils.connectSucess();
        }

        /**
         * 打开蓝牙
         */
        @JavascriptInterface
        public void openBle() {
            MyLog.d("BluetoothUtils", "#### openBle()");
            if (BluetoothUtils.mgatt != null) {
                BluetoothUtils.mgatt.disconnect();
                BluetoothUtils.mgatt.close();
            }
            BluetoothUtils.bConnect = false;
            if (!BluetoothUtils.connectSucess()) {
                BluetoothUtils.openBluetooth(LockWebviewActivity.this);
                MyLog.d("BluetoothUtils", "#### startSearch()");
            }
        }

        /**
         * 返回蓝牙连接状态
         */
        @JavascriptInterface
        public boolean getBleOpenStatus() {
            return BluetoothUtils.connectSucess();
        }

    }


    @Override
    public void callBluetoothBack(boolean success, String msg) {
        Log.d(TAG, "sucess" + success + msg);
    }

    /**
     * Device replies arrive off the UI thread. WebView calls must run on the UI thread, so the
     * JSON is built and delivered there. The object's text is placed directly into the script as a
     * literal, for example callback with cmd, ack, code, payload and msg keys.
     */
    @Override
    public void callBluetoothBack(final String ack, final String cmd, final String code, final String payload, final String msg) {
        Log.d(TAG, "callBluetoothBack");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("cmd", cmd);
                    obj.put("ack", ack);
                    obj.put("code", code);
                    obj.put("payload", payload);
                    obj.put("msg", msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "callBluetoothBack" + obj.toString());
                webView.loadUrl("javascript:callback(" + obj + ")");
            }
        });
    }

    /**
     * STATE_CONNECTED sets both flags, shows a toast and stops the timeout timer. Any other state
     * clears the flags, stops the timer and sends the page a code 0 disconnect message.
     */
    @Override
    public void connectState(int state) {
        Log.d(TAG, "connect" + state);
        count = 0;
        if (state == BluetoothProfile.STATE_CONNECTED) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    connectSucess = true;
                    bConnect = true;
                    Toast.makeText(LockWebviewActivity.this, "蓝牙连接成功", Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "蓝牙连接 time cancle");
                    if (timer != null)
                        timer.cancel();
                }
            });

        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bConnect = false;
                    connectSucess = false;
                    if (timer != null)
                        timer.cancel();
                    JSONObject obj = new JSONObject();
                    try {

                        obj.put("cmd", "");
                        obj.put("ack", "");
                        obj.put("code", "0");
                        obj.put("payload", "");
                        obj.put("msg", "蓝牙断开连接");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    webView.loadUrl("javascript:callback(" + obj + ")");
                }
            });
        }
    }


    /**
     * Only code 1 counts as success here. It sets bConnect and stops the timer but leaves
     * connectSucess untouched.
     */
    @Override
    public void connectSucess(final String code) {
        Log.d(TAG, "connectSucess" + code);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("1".equals(code)) {
                    bConnect = true;
                    if (timer != null)
                        timer.cancel();
                }
            }
        });

    }

    /**
     * Reached after BluetoothUtils has prepared the device, and starts flashing mFile.
     */
    @Override
    public void otaUpdateSucess() {
        dfuUpdate();
    }

    @Override
    public void sendData() {
        if (timer != null)
            timer.cancel();
        Log.d(TAG, "bind sendData");
    }

    @Override
    public void bind(boolean isBind) {
        Log.d(TAG, "bind sucess" + isBind);
    }


    @Override
    public void bindMobileSucess(String playload) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent");
    }

    //  获取连接的wifi 名称
    private String getConnectWifiSsid() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        Log.d(TAG, wifiInfo.toString());
        Log.d(TAG, wifiInfo.getSSID());
        String wifiName = wifiInfo.getSSID();
        if (null != wifiName) {
            if (wifiName.length() > 2) {
                if (wifiName.startsWith("\"") && wifiName.endsWith("\"")) {
                    wifiName = wifiName.substring(1, wifiName.length() - 1);
                }
            }
        } else {
            wifiName = "";
        }
        return wifiName;
    }


    /**
     * Request code that onActivityResult matches to restart discovery.
     */
    private static final int SEARCH_CODE = 0x123;

    /**
     * Returns at once when BluetoothUtils already reports a connection. The task runs immediately
     * and then every 1000 ms. The runs at 0 to 19 seconds raise count from 1 to 20, and the run at
     * 20 seconds finds count at 20 and fires the timeout.
     */
    private synchronized void startDiscovery() {
        if (BluetoothUtils.connectSucess()) {
            return;
        }
        if (timer != null)
            timer.cancel();
        count = 0;
        timer = new Timer();
        Log.d("LockWebviewActivity", "startDiscovery: 注册广播 bluetoothReceiver");
        BluetoothUtils.startSearch();

        MyTaskStart myTaskStart = new MyTaskStart();
        timer.schedule(myTaskStart, 0, 1 * 1000);
    }

    /**
     * Requests both location permissions with request code 1, which onRequestPermissionsResult
     * handles by opening Bluetooth once all are granted.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestLocationPermission() {
        if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) { // 未获得权限
            requestPermissions(new String[]{//Android 6.0及以上需要动态申请权限
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                    },
                    1);
        }
    }

    /**
     * Requests coarse location through AndPermission when the activity is created; the result
     * handlers take no further action.
     */
    @SuppressLint("WrongConstant")
    private void getPermission() {
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .onGranted(permissions -> get())
                .onDenied(permissions -> {
                })
                .start();
    }

    private void get() {
    }

    /**
     * Only request code 1 is handled. Other codes fall through without effect.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        Log.d(TAG, "onRequestPermissionsResult:");
        switch (requestCode) {
            case 1:
                if (hasAllPermissionGranted(grantResults)) {
                    BluetoothUtils.openBluetooth(LockWebviewActivity.this);
                    Log.d(TAG, "onRequestPermissionsResult: OK");
                } else {
                    Log.d(TAG, "onRequestPermissionsResult: NOT OK");
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 监听蓝牙广播
     */
    private BroadcastReceiver mStatusReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Adapter state changes; the default 0 matches no case. STATE_ON is the step that
            // follows openBluetooth and starts the timed discovery.
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        Log.d(TAG, "蓝牙关闭");
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Log.d(TAG, "蓝牙关闭中");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        startDiscovery();
                        Log.d(TAG, "蓝牙打开");
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Log.d(TAG, "蓝牙开启中...");
                        break;
                }
            } else if ("ota_percent_changed".equals(action)) {
                int percent = intent.getIntExtra("percent", 0);
                MyLog.d(TAG, "### OTA percent = " + percent);
                if (percent == 100) {
                    BleScanUtil.setIsOTAing(false);
                    JSONObject jsonObj = makeOTAUpdateSuccessJson();
                    notifyOTAStatus(jsonObj);
                } else if (percent == -1) {
                    BleScanUtil.setIsOTAing(false);
                    JSONObject jsonObj = makeOTAUpdateFailedJson();
                    notifyOTAStatus(jsonObj);
                } else {
                    JSONObject jsonObj = makeOTAUpdateJson(String.valueOf(percent));
                    notifyOTAStatus(jsonObj);
                }
            }
        }
    };

    /**
     * Stops the timeout timer and detaches the DFU listener while the activity is not visible.
     * dfuUpdate registers the listener again on its next run.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (timer != null)
            timer.cancel();
        DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 返回键交给页面处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is passed to the page's onAppReturn and consumed, so the page decides
        // whether to leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            webView.loadUrl("javascript:onAppReturn();", null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Downloads the firmware zip on a background thread and reports each stage through
     * notifyOTAStatus, which moves delivery to the UI thread.
     */
    class updateRunnable implements Runnable {


        /**
         * Builds a TLS context with null managers, which makes JSSE use its default key and trust
         * managers. Returns null if the connection cannot be opened or set up.
         */
        private HttpURLConnection getHTTPSConnection(URL url) {
            HttpsURLConnection conn = null;
            try {
                conn = (HttpsURLConnection) url.openConnection();
                SSLContext sslcontext = SSLContext.getInstance("TLS");
                sslcontext.init(null, null, null);
                conn.setSSLSocketFactory(sslcontext.getSocketFactory());

            } catch (GeneralSecurityException|IOException e) {
                e.printStackTrace();
                return null;
            }
            return conn;
        }

        private HttpURLConnection getHTTPConnection(URL url) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();

            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return conn;
        }
        /**
         * Makes sure the ota directory and the target file exist before writing. Any exception,
         * including a null connection, is reported to the page as a download failure.
         */
        @Override
        public void run() {
            try {
                if (!updateDir.exists()) {
                    updateDir.mkdirs();
                }
                if (!updateFile.exists()) {
                    updateFile.createNewFile();
                }
                downloadUpdateFile(updateUrl, updateFile);
            } catch (Exception e) {
                e.printStackTrace();
                notifyOTAStatus(makeOTADownloadFailedJson());
            }
        }


        /**
         * 升级包下载
         */


        public long downloadUpdateFile(String fileUrl, File toFile) throws Exception {

            int downloadCount = 0;
            long totalSize = 0;
            InputStream is = null;
            FileOutputStream fos = null;
            HttpURLConnection conn = null;

            try {

                URL url = new URL(fileUrl);
                // HTTPS is chosen whenever the address contains the https scheme text anywhere;
                // otherwise plain HTTP is used.
                if (fileUrl.contains("https://")) {
                    conn = getHTTPSConnection(url);
                }else{
                    conn = getHTTPConnection(url);
                }



                conn.setRequestProperty("User-Agent", "SmartApp");
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(20000);

                // The length is -1 when the server does not send one. A 404 reports failure,
                // clears the OTA flag and returns 0 without touching the file.
                int updateTotalSize = conn.getContentLength();
                if (conn.getResponseCode() == 404) {
                    JSONObject obj = makeOTADownloadFailedJson();
                    BleScanUtil.setIsOTAing(false);
                    notifyOTAStatus(obj);
                    /* 写入下载结果 and 拒绝升级 */
                    return totalSize;
                }
                is = conn.getInputStream();
                // Opened with append false, so each download overwrites the previous zip.
                fos = new FileOutputStream(toFile, false);
                byte[] buffer = new byte[4096];
                int readsize = 0;

                while ((readsize = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, readsize);
                    totalSize += readsize;
                    // Progress moves in steps of 10, at most one step per chunk. With 100000 bytes
                    // in 4096-byte chunks, the first chunk reports 10, the sixth chunk (24%)
                    // reports 20, and the eighth chunk (32%) reports 30. Since the percent must
                    // exceed the step plus 10, the highest value reported is 90, and completion
                    // comes from the success message after the loop.
                    if (downloadCount == 0 || (int) (totalSize * 100 / updateTotalSize) - 10 > downloadCount) {
                        downloadCount += 10;
                        JSONObject obj = makeOTADownloadJson(String.valueOf(downloadCount));
                        notifyOTAStatus(obj);
                    }
                }
                JSONObject obj = makeOTADownloadSuccessJson();
                notifyOTAStatus(obj);
            } catch (Exception e) {
                e.printStackTrace();
                JSONObject obj = makeOTADownloadFailedJson();
                notifyOTAStatus(obj);
            } finally {
                // The connection is released first, then both streams are closed. A close that
                // throws propagates out of the method.
                if (conn != null) {
                    conn.disconnect();
                }
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            }
            return totalSize;
        }
    }


    /**
     * Looks up views, chooses the ota directory and gets system services. onCreate relies on this
     * running before initwebview.
     */
    private void init() {
        mdialog=Util.getProgressDialog(this);
        lllayout = (RelativeLayout) findViewById(R.id.webview_layout);
        // Logs the container's size on every layout pass, since a global layout listener stays
        // attached until removed.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() { // 当布局填充好之后，现在可以拿到布局的高
                        MyLog.e(TAG, "================================");
                        int height = lllayout.getHeight();
                        int width = lllayout.getWidth();
                        int top = lllayout.getTop();
                        int bottom = lllayout.getBottom();
                        MyLog.e(TAG, String.format("h:%d, w:%d, top:%d, bottom:%d", height, width, top, bottom));
                    }
                });

        String mCardPath = null;
        String sdCardStatus = Environment.getExternalStorageState();
        // External storage is used when it is mounted; otherwise the app's private files directory
        // is used, with the same app/ota subpath in both.
        if (Environment.MEDIA_MOUNTED.equals(sdCardStatus)) { // 判断sd卡是否存在
            mCardPath = Environment.getExternalStorageDirectory() + "/app/ota/";
            updateDir = new File(Environment.getExternalStorageDirectory(), "app/ota/");
        } else {
            mCardPath = MyApplication.getInstance().getFilesDir() .getAbsolutePath() + "/app/ota/";
            updateDir = new File(MyApplication.getInstance().getFilesDir ().getAbsolutePath() ,"app/ota/");

        }
        // Overwrites the static path, so later getmPathFile calls search the directory chosen
        // here.
        path = mCardPath;
        // The download target is ota.zip in updateDir. When it is the only entry there,
        // getmPathFile later returns it.
        updateFile = new File(updateDir.getPath() + "/ota.zip", "");
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        openButton = findViewById(R.id.open_button);
        sendButton = findViewById(R.id.send_button);
        sendSec = findViewById(R.id.receiver_button);
        cmdButton = findViewById(R.id.cmd_button);
        webView = findViewById(R.id.webview);
    }

    /**
     * Runs on the Timer thread. On timeout it posts CONNECT_DELAY to the main-looper handler, so
     * the page is notified on the UI thread, then stops the search and the timer.
     */
    class MyTaskStart extends TimerTask {
        @Override
        public void run() {
            if (count < 20) {
                count++;
                Log.d(TAG, "count" + count);
            } else {
                Log.d(TAG, "myTaskStart" + count);
                count = 0;
                handler.sendEmptyMessage(CONNECT_DELAY);
                BluetoothUtils.cancleSearch();
                timer.cancel();
                this.cancel();
            }
        }
    }

    /**
     * Returns true for an empty results array, because the loop finds no denial.
     */
    private boolean hasAllPermissionGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * For SEARCH_CODE, discovery starts whatever the result code is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLog.d(TAG, "### onActivityResult()");
        if (requestCode == SEARCH_CODE) {
            startDiscovery();
            Log.e(TAG, "#### startDiscovery ");
        }
    }


    /**
     * Releases everything registered during the activity's life: search, shake listener, timer,
     * and mStatusReceive from both the global and local broadcast managers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BluetoothUtils.cancleSearch();
        if (sensorManager != null) {
            Log.d(TAG, "Shake canlce  ");
            // 取消监听
            sensorManager.unregisterListener(sensorEventListener);
        }
        if (timer != null)
            timer.cancel();
        if (bluetoothReceiver != null) {
            unregisterReceiver(bluetoothReceiver);
        }
        if (mStatusReceive != null) {
            unregisterReceiver(mStatusReceive);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mStatusReceive);
        }
    }

    /**
     * 检查是否在设置里面打开GPS
     */
    public static final boolean isGpsEnable(Context context) {
        LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        boolean openGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean openNetWork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (openGPS || openNetWork) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 主线程消息处理：摇一摇、蓝牙连接超时、连接成功等通知页面
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {


            } else if (msg.what == 2) {
                Log.d(TAG, "java 2");
                JSONObject obj = new JSONObject();
                try {
                    obj.put("cmd", "3F");
                    obj.put("ack", "123");
                    obj.put("code", "0");
                    obj.put("payload", "1");
                    obj.put("msg", "我的");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                webView.loadUrl("javascript:callback(" + obj + ")");
                Log.d(TAG, "java" + obj.toString());
            } else if (msg.what == SENSOR_SHAKE) {
                webView.loadUrl("javascript:shake()");
                Log.d(TAG, "通知摇一摇");
            } else if (msg.what == CONNECT_DELAY) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("cmd", "");
                    obj.put("ack", "");
                    obj.put("code", "0");
                    obj.put("payload", "");
                    obj.put("msg", "蓝牙连接超时");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (timer != null)
                    timer.cancel();
                webView.loadUrl("javascript:callback(" + obj + ")");
                Log.d(TAG, "java" + obj.toString());
            } else if (msg.what == CONNRCT_SUCESS) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("cmd", "");
                    obj.put("ack", "");
                    obj.put("code", "2");
                    obj.put("payload", "");
                    obj.put("msg", "蓝牙连接成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                webView.loadUrl("javascript:callback(" + obj + ")");
                Log.d(TAG, "java" + obj.toString());
            }
        }
    };

    /**
     * 摇一摇 (使用加速传感器)
     */
    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {

            // 获取 x y z 轴传感器的值
            float x_values = event.values[SensorManager.DATA_X];
            float y_values = event.values[SensorManager.DATA_Y];
            float z_values = event.values[SensorManager.DATA_Z];

            if ((Math.abs(x_values) > 19 || Math.abs(y_values) > 19 || Math.abs(z_values) > 19)) {
                Log.d(TAG, "检测到摇一摇");
                vibrator.vibrate(200);
                Message msg = new Message();
                msg.what = SENSOR_SHAKE;
                handler.removeMessages(SENSOR_SHAKE);
                handler.sendMessageDelayed(msg, 500);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * Only logs DFU stages. Flashing progress for the page comes through the ota_percent_changed
     * broadcast handled in mStatusReceive.
     */
    private final DfuProgressListener mDfuProgressListener = new DfuProgressListener() {
        @Override
        public void onDeviceConnecting(final String deviceAddress) {
            Log.d("ControllerOTAService", "onDeviceConnecting");
        }

        @Override
        public void onDeviceConnected(final String deviceAddress) {
            Log.d("ControllerOTAService", "onDeviceConnected");
        }

        @Override
        public void onDfuProcessStarting(final String deviceAddress) {
            Log.d("ControllerOTAService", "onDfuProcessStarting");
        }

        @Override
        public void onDfuProcessStarted(final String deviceAddress) {
            Log.d("ControllerOTAService", "onDfuProcessStarted");
        }

        @Override
        public void onEnablingDfuMode(final String deviceAddress) {
            Log.d("ControllerOTAService", "onEnablingDfuMode");
        }

        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {
            Log.d("ControllerOTAService", "onProgressChanged");
        }

        @Override
        public void onFirmwareValidating(final String deviceAddress) {
            Log.d("ControllerOTAService", "onFirmwareValidating");
        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {
            Log.d("ControllerOTAService", "onDeviceDisconnecting");
        }

        @Override
        public void onDeviceDisconnected(final String deviceAddress) {
            Log.d("ControllerOTAService", "onDeviceDisconnected");
        }

        @Override
        public void onDfuCompleted(final String deviceAddress) {
            Log.d("ControllerOTAService", "onDfuCompleted");
        }

        @Override
        public void onDfuAborted(final String deviceAddress) {

        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            Log.d("", "ERROR" + error + "message" + message);
        }
    };

    /**
     * Can be called from the download thread; delivery is posted to the UI thread because the
     * WebView must be used there.
     */
    private void notifyOTAStatus(final JSONObject jsonObj) {
        MyLog.d(TAG, "### notifyOTAStatus() jsonObj = " + jsonObj.toString());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:callback(" + String.valueOf(jsonObj) + ")");
            }
        });
    }

    /**
     * The OTA reply builders share one layout: cmd is ota_download or ota_update, code is always
     * 1, and ack 01 carries a percent in payload, while 00 means success and 02 means failure,
     * each with an empty payload.
     */
    private JSONObject makeOTADownloadJson(String percent) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("cmd", "ota_download");
            obj.put("ack", "01");
            obj.put("code", "1");
            obj.put("payload", percent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
    /**
     * Flashing progress, with the percent text from the broadcast as payload.
     */
    private JSONObject makeOTAUpdateJson(String percent) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("cmd", "ota_update");
            obj.put("ack", "01");
            obj.put("code", "1");
            obj.put("payload", percent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
    /**
     * Sent once the download stream ends without an exception.
     */
    private JSONObject makeOTADownloadSuccessJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("cmd", "ota_download");
            obj.put("ack", "00");
            obj.put("code", "1");
            obj.put("payload", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
    /**
     * Sent on a 404 response, on an exception during download, and on a failure in run.
     */
    private JSONObject makeOTADownloadFailedJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("cmd", "ota_download");
            obj.put("ack", "02");
            obj.put("code", "1");
            obj.put("payload", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Sent when the broadcast reports 100 percent.
     */
    private JSONObject makeOTAUpdateSuccessJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("cmd", "ota_update");
            obj.put("ack", "00");
            obj.put("code", "1");
            obj.put("payload", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
    /**
     * Sent when the broadcast reports -1.
     */
    private JSONObject makeOTAUpdateFailedJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("cmd", "ota_update");
            obj.put("ack", "02");
            obj.put("code", "1");
            obj.put("payload", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }



}
