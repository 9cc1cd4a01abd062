/*
 * Keeps a polling loop alive on MyHandler that requests the YuBa device status through
 * NetRequestMgr every two seconds. It only sends while the app is not in the background and the
 * current activity belongs to the cn.obrivex.caapp.yuba package. OnResultListener stores each
 * reply in static fields and broadcasts ACTION_STATUS_RECEIVED over LocalBroadcastManager. From
 * the alarm, OTA and offline fields it then starts the exception, OTA, WiFi-off or power-state
 * screen. MyReceiver toggles polling on app background and foreground broadcasts and stops the
 * service on a stop or exit broadcast, while the static accessors share device name, type,
 * versions, status and the OTA flag with activities.
 */
package cn.obrivex.caapp.yuba.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.commonui.activity.LoginHomeActivity;
import cn.obrivex.caapp.yuba.activity.YuBaExceptionNotifyActivity;
import cn.obrivex.caapp.yuba.activity.YuBaOTAActivity;
import cn.obrivex.caapp.yuba.activity.YuBaPowerStateActivity;
import cn.obrivex.caapp.yuba.activity.YuBaWiFiOffActivity;
import cn.obrivex.caapp.yuba.bean.YuBaStateBean;
import cn.obrivex.caapp.yuba.net.NetRequestMgr;
import cn.obrivex.caapp.yuba.net.ResultListener;
import cn.obrivex.caapp.yuba.util.CommonUtil;
import cn.obrivex.caapp.yuba.util.ParamSettingUtil;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YubaGetStatusService extends Service {

    private static final String TAG = "YubaGetStatusService";
    // 接口轮询间隔
    private static final int GET_STATUS_THREAD_INTERVAL = 2 * 1000;
    /**
     * what value of the self-repeating poll message; onStartCommand's hasMessages check keeps at
     * most one queued from a start.
     */
    private static final int MSG_GET_STATUS = 1;

    /**
     * Local broadcast action that stops polling and the service.
     */
    public static final String ACTION_STOP_SERVICE = "action_yuba_stop_service";

    /**
     * Sent after each status reply is stored, so screens can reread getDevStateBean.
     */
    public static final String ACTION_STATUS_RECEIVED = "action_yuba_status_received";

    /**
     * Local broadcast action carrying a MyApplication.AppStatus under the APP_STATUS extra.
     */
    public static final String ACTION_APP_STATUS = "APP_STATUS_CHANGE_RECEIVER";

    private MyReceiver mReceiver = null;
    private LocalBroadcastManager mLocalBroadcastManager = null;
    private MyHandler mHandler = null;
    /**
     * One listener reused for every status request, created on the first poll and dropped in
     * onDestroy.
     */
    private OnResultListener mOnResultListenerGetDeviceStatus;
    /**
     * Taken from the subTypeId start extra and forwarded to the exception and power-state screens;
     * kept when a later start has no such extra.
     */
    private String mSubTypeId = "";
    /**
     * 是否在后台，如果在后台停止调用接口
     */
    private boolean mIsBackground = false;

    /**
     * 设置成功后等待4s内显示标志
     */
    private static boolean sIsOTA = false;

    /**
     * 设备名称
     */
    private static String sDeviceName;

    /**
     * 设备类型
     */
    private static String sDeviceType;

    /**
     * 当前版本号
     */
    private static String sCurrentVersion = "";

    /**
     * 升级版本号
     */
    private static String sNewVersion = "";

    /**
     * 设备状态
     */
    private static YuBaStateBean.Device sDevStateBean;

    /**
     * 设置OTA时刻的时间戳
     */
    private static long sOTASetTimestamp = -1;


    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Runs on every start. The receiver is registered only while mLocalBroadcastManager is null,
     * and the first poll is queued two seconds later only if none is already waiting, so repeat
     * starts do not add a second loop.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent != null && intent.getStringExtra("subTypeId") != null){
            mSubTypeId = intent.getStringExtra("subTypeId");
        }

        Log.d("dcervService", "onstartCommand");
        if (mReceiver == null) {
            mReceiver = new MyReceiver();
        }
        if (mHandler == null) {
            mHandler = new MyHandler(this);
        }

        if (mLocalBroadcastManager == null) {
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_STOP_SERVICE);
            intentFilter.addAction(ACTION_APP_STATUS);
            mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);
        }

        if (!mHandler.hasMessages(MSG_GET_STATUS)) {
            mHandler.sendEmptyMessageDelayed(MSG_GET_STATUS, GET_STATUS_THREAD_INTERVAL);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Unregisters the receiver, drops queued polls and the handler, and clears the listener; a
     * success reply arriving later sees mLocalBroadcastManager null and is ignored.
     */
    @Override
    public void onDestroy() {
        MyLog.d(TAG, "### onDestroy()");

        if (mReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
            mLocalBroadcastManager = null;
        }
        clearHandlerMessage();
        mOnResultListenerGetDeviceStatus = null;

        super.onDestroy();
    }

    /**
     * Holds the service weakly, so a queued poll message does not keep a destroyed service
     * reachable; once it is gone the message is dropped without rescheduling and the loop ends.
     */
    private static class MyHandler extends Handler {
        private WeakReference<YubaGetStatusService> mService;

        MyHandler(YubaGetStatusService service){
            mService = new WeakReference<>(service);
        }
        @Override
        public void handleMessage(Message msg) {
            final YubaGetStatusService service = mService.get();
            if (service == null) return;
            if (msg.what == MSG_GET_STATUS) {
                MyLog.d(TAG, "### message MSG_GET_STATUS activity = " + MyApplication.getActivity());
                // Only the request is skipped, not the tick: while backgrounded or outside the
                // yuba screens the loop keeps rescheduling every two seconds and resumes requests
                // as soon as the condition holds again.
                if (!service.mIsBackground &&
                        MyApplication.getActivity() != null &&
                        MyApplication.getActivity().getClass().getName().contains("cn.obrivex.caapp.yuba")) {
                    service.getDeviceStatus();
                }
                this.sendEmptyMessageDelayed(MSG_GET_STATUS, GET_STATUS_THREAD_INTERVAL);
            }
            super.handleMessage(msg);
        }
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_STOP_SERVICE.equals(intent.getAction())) {
                // Queued polls are removed first so the loop does not outlive the stop request.
                clearHandlerMessage();
                stopSelf();

            } else if (YubaGetStatusService.ACTION_APP_STATUS.equals(intent.getAction())) {
                if (intent.getExtras() == null) {
                    return;
                }
                // The extra must be a MyApplication.AppStatus; a missing bundle or value leaves
                // the polling state unchanged.
                MyApplication.AppStatus status = (MyApplication.AppStatus) intent.getExtras().get("APP_STATUS");
                if (status == null) {
                    return;
                }
                switch (status) {
                    case Background:
                        mIsBackground = true;
                        MyLog.i(TAG, "停止接口轮询");
                        break;
                    case Foreground:
                        mIsBackground = false;
                        MyLog.i(TAG, "开始接口轮询");
                        break;
                    case Exit:
                        // Exit also marks the service as background so no poll is sent before
                        // onDestroy runs.
                        mIsBackground = true;
                        stopSelf();
                        MyLog.i(TAG, "停止Service");
                        break;
                }
            }
        }
    }

    
    /**
     * Sends one status query with the default parameters; the reply arrives later in
     * OnResultListener through NetRequestMgr's handler, and each call gets a new message id.
     */
    private void getDeviceStatus() {
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> param = ParamSettingUtil.createYuBaDefaultParams(this);
        if (mOnResultListenerGetDeviceStatus == null) {
            mOnResultListenerGetDeviceStatus = new OnResultListener();
        }
        netRequestMgr.sendRequestByGetStatus(Common.MSG_TYPE.MSG_AIR_GET_YUBA_STATUS_LIST, param, mOnResultListenerGetDeviceStatus, true);
    }

    private String postData(int id, Map<String, Object> params) {
        String postData = "";
        if (params == null) {
            return postData;
        }
        JSONObject postBean = new JSONObject();
        try {
            postBean.put("id", id);
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                postBean.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postData = postBean.toString();
        return postData;
    }

    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String response) {
            MyLog.d(TAG, "### type = " + type + "  response = " + response);

            // After onDestroy the broadcast manager is null, so late replies change nothing.
            if (mLocalBroadcastManager == null) {
                return;
            }
            if (TextUtils.isEmpty(response)) {
                MyLog.e(TAG, "response is null!!!");
            } else {
                Gson gson = new Gson();
                if (type == Common.MSG_TYPE.MSG_AIR_GET_YUBA_STATUS_LIST) {
                    // Gson maps the reply onto YuBaStateBean; only its results object is kept,
                    // stamped with the receive time so the OTA check below can age it.
                    YuBaStateBean devStateBean = gson.fromJson(response, YuBaStateBean.class);
                    if (devStateBean != null && devStateBean.getResults() != null) {
                        sDevStateBean = devStateBean.getResults();
                        sDevStateBean.setTimestamp(System.currentTimeMillis());

                        /**
                         * 其他界面接收，更新界面状态并且显示
                         */
                        Intent intent = new Intent(ACTION_STATUS_RECEIVED);
                        mLocalBroadcastManager.sendBroadcast(intent);

                        /**
                         * 只有当前界面属于浴霸模块时才切换界面
                         */
                        MyLog.d(TAG, "### onResponseSuccess() activity = " + MyApplication.getActivity());
                        if (MyApplication.getActivity() != null &&
                                MyApplication.getActivity().getClass().getName().contains("cn.obrivex.caapp.yuba")) {
                            // Checked in this order: an alarm (any value other than 0 and 255)
                            // wins, then otaStatus 1, then offline 1, else the normal state. For
                            // alarmStatus 3 with otaStatus 0 the exception screen opens; with
                            // otaStatus 1 nothing opens.
                            if (sDevStateBean.getAlarmStatus() != 0 && sDevStateBean.getAlarmStatus() != 255) {//报警状态
                                // OTA中不显示报警界面
                                if (sDevStateBean.getOtaStatus() != 1) {
                                    // The top-activity check keeps the same screen from being
                                    // started again on each two-second reply.
                                    if (!CommonUtil.isTopActivity(YubaGetStatusService.this, YuBaExceptionNotifyActivity.class.getName())) {
                                        Intent intentException = new Intent(YubaGetStatusService.this, YuBaExceptionNotifyActivity.class);
                                        // NEW_TASK is needed because the activity is started from
                                        // a Service context rather than an Activity.
                                        intentException.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intentException.putExtra("subTypeId",mSubTypeId);
                                        startActivity(intentException);
                                    }
                                }

                            } else if (sDevStateBean.getOtaStatus() == 1) {//OTA状态
                                if (!CommonUtil.isTopActivity(YubaGetStatusService.this, YuBaOTAActivity.class.getName())) {
                                    Intent ota = new Intent(YubaGetStatusService.this, YuBaOTAActivity.class);
                                    ota.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(ota);
                                    // Marks that the OTA screen was opened here; isOTA exposes the
                                    // flag to other classes.
                                    sIsOTA = true;
                                }
                            } else {
                                if (sDevStateBean.getOffline() == 1) {//掉线状态

                                    if (!CommonUtil.isTopActivity(YubaGetStatusService.this, YuBaWiFiOffActivity.class.getName())) {
                                        // While the OTA screen is on top and
                                        // YuBaOTAActivity.sIsOTAStatusChanged is set, no screen is
                                        // started, so an offline report does not replace the OTA
                                        // screen.
                                        if (CommonUtil.isTopActivity(YubaGetStatusService.this, YuBaOTAActivity.class.getName())
                                                && sDevStateBean.getOtaStatus() == 1) {
                                            //OTA设置后收到掉线状态，但是处在OTA界面，停留在OTA界面
                                        } else if (CommonUtil.isTopActivity(YubaGetStatusService.this, YuBaOTAActivity.class.getName())
                                                && YuBaOTAActivity.sIsOTAStatusChanged) {
                                        } else {
                                            Intent intentWifiOff = new Intent(YubaGetStatusService.this, YuBaWiFiOffActivity.class);
                                            intentWifiOff.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intentWifiOff);
                                        }
                                    }
                                } else {//正常状态
//                                      超过4s后清除OTA标志
                                    if (sIsOTA && sDevStateBean.getTimestamp() - sOTASetTimestamp >= NetRequestMgr.VALID_VALUE_INTERVAL) {
                                        // With sOTASetTimestamp 10000, a normal reply stamped
                                        // 13500 is 3500 ms later and keeps the flag, while one
                                        // stamped 14200 is 4200 ms later and clears it. With the
                                        // default -1 the gap is always at least 4000, so the flag
                                        // clears on the first normal reply.
                                        sIsOTA = false;
                                    }
                                    //后台不跳转界面
                                    if (!CommonUtil.isForeground(YubaGetStatusService.this)) {
                                        // When the app is not in the foreground the method stops
                                        // here, after the status was already stored and broadcast.
                                        return;
                                    }
                                    else if (CommonUtil.isTopActivity(YubaGetStatusService.this, YuBaExceptionNotifyActivity.class.getName()) ||
                                            CommonUtil.isTopActivity(YubaGetStatusService.this, YuBaWiFiOffActivity.class.getName())) {
                                        // Leaves the exception or WiFi-off screen for the
                                        // power-state screen once the device reports normal again;
                                        // any other top screen is left alone.
                                        Intent intentNormal = new Intent(YubaGetStatusService.this, YuBaPowerStateActivity.class);
                                        intentNormal.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intentNormal.putExtra("subTypeId",mSubTypeId);
                                        startActivity(intentNormal);
                                    }
                                }
                            }
                        }
                    } else {
                        MyLog.e(TAG, "DevStateBean is null!!!");
                    }
                }
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {
            MyLog.e(TAG, "communication failed!!!");
            MyLog.e(TAG, "###  type = " + msgType + "   errorCode = " + errorCode);
            // Auth errors end polling and the service, then log out through MyApplication.
            if (errorCode == Common.SERERR_AUTHERROR) {
                clearHandlerMessage();
                stopSelf();
                MyApplication.getInstance().doLogout();
            } else if (errorCode == 4100) {
                // Code 4100 ends polling and the service and opens LoginHomeActivity with
                // CLEAR_TOP; any other code is only logged and the next tick polls again.
                clearHandlerMessage();
                stopSelf();
                Intent intent = new Intent(YubaGetStatusService.this, LoginHomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    /**
     * The statics behind these accessors are shared between this service and other classes and
     * outlive any single service instance.
     */
    public static boolean isOTA() {
        return sIsOTA;
    }

    public static void setIsOTA(boolean isOTA) {
        sIsOTA = isOTA;
    }

    public static String getDeviceName() {
        return sDeviceName;
    }

    public static void setDeviceName(String deviceName) {
        sDeviceName = deviceName;
    }

    public static String getCurrentVersion() {
        return sCurrentVersion;
    }

    public static void setCurrentVersion(String currentVersion) {
        sCurrentVersion = currentVersion;
    }

    public static String getNewVersion() {
        return sNewVersion;
    }

    public static void setNewVersion(String newVersion) {
        sNewVersion = newVersion;
    }

    public static YuBaStateBean.Device getDevStateBean() {
        return sDevStateBean;
    }

    public static void setDevStateBean(YuBaStateBean.Device devStateBean) {
        // Stamps the bean with the current time, like a fetched reply, so its age counts from this
        // call; null is stored without a stamp.
        sDevStateBean = devStateBean;
        if (sDevStateBean != null) {
            sDevStateBean.setTimestamp(System.currentTimeMillis());
        }
    }

    public static long getOTASetTimestamp() {
        return sOTASetTimestamp;
    }

    public static void setOTASetTimestamp(long OTASetTimestamp) {
        // Time in ms of the OTA setting, compared with later reply timestamps; stays -1 until set.
        sOTASetTimestamp = OTASetTimestamp;
    }

    public static String getDeviceType() {
        return sDeviceType;
    }

    public static void setDeviceType(String deviceType) {
        sDeviceType = deviceType;
    }

    /**
     * Removes queued polls and nulls mHandler, so a second call does nothing and the next
     * onStartCommand creates a new handler.
     */
    private void clearHandlerMessage() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_GET_STATUS);
            mHandler = null;
        }
    }
}
