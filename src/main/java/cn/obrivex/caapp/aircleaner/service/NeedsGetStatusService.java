/*
 * Polls a device backend on a main-thread Handler loop and caches each parsed reply in static
 * fields, which other screens read through the static getters. onStartCommand builds the receiver,
 * handler and local broadcast registration, then queues four message kinds. MyHandler turns each
 * message into a NetRequestMgr request, and all replies come back to
 * OnResultListener.onResponseSuccess, which dispatches on the message type. That method parses the
 * JSON with Gson, stores the result, sends a local broadcast and, for device status, may open one
 * of several screens. Foreground and background broadcasts toggle mIsBackground to pause or resume
 * requests, and a stop broadcast or an auth failure tears the loop down.
 */
package cn.obrivex.caapp.aircleaner.service;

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
import cn.obrivex.caapp.aircleaner.activity.needs.NeedsAlarmStatusActivity;
import cn.obrivex.caapp.aircleaner.activity.needs.NeedsExceptionNotifyActivity;
import cn.obrivex.caapp.aircleaner.activity.needs.NeedsOTAActivity;
import cn.obrivex.caapp.aircleaner.activity.needs.NeedsPowerStateActivity;
import cn.obrivex.caapp.aircleaner.activity.needs.NeedsWifiOffActivity;
import cn.obrivex.caapp.aircleaner.bean.AppConnect;
import cn.obrivex.caapp.aircleaner.bean.LocationBean;
import cn.obrivex.caapp.aircleaner.bean.MsgBean;
import cn.obrivex.caapp.aircleaner.bean.MsgDataBean;
import cn.obrivex.caapp.aircleaner.bean.NeedsErvStateBean;
import cn.obrivex.caapp.aircleaner.net.NetRequestMgr;
import cn.obrivex.caapp.aircleaner.net.ResultListener;
import cn.obrivex.caapp.aircleaner.utils.CommonUtil;
import cn.obrivex.caapp.aircleaner.utils.ParamSettingUtil;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.commonui.activity.LoginHomeActivity;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

/**
 * The results live in static fields so they outlive any single service instance; screens read the
 * last values without binding, since binding is not supported.
 */
public class NeedsGetStatusService extends Service {

    /**
     * Sent on the local broadcast manager after the matching static cache is updated, so receivers
     * can call the getters straight away.
     */
    public static final String ACTION_STATUS_RECEIVED = "action_status_received";
    public static final String ACTION_MESSAGE_RECEIVED = "action_message_received";
    public static final String ACTION_LOCATION_RECEIVED = "action_location_received";
    private static final String TAG = "NeedsGetStatusService";
    /**
     * Poll delay in milliseconds: status is re-requested every 2000 ms, while messages and
     * location use 10000 ms.
     */
    private static final int GET_STATUS_THREAD_INTERVAL = 2 * 1000;
    private static final int GET_MESSAGES_THREAD_INTERVAL = 10 * 1000;
    private static final int GET_LOCATION_THREAD_INTERVAL = 10 * 1000;

    private static final int MSG_GET_STATUS = 1;
    private static final int MSG_GET_MESSAGES = 2;
    /**
     * Unlike the other three kinds, this one is never rescheduled, so the app-connect data is
     * fetched at most once per onStartCommand.
     */
    private static final int MSG_GET_DEV_INFO = 3;
    private static final int MSG_GET_LOCATION = 4;

    /**
     * The two actions MyReceiver listens for; they arrive only through LocalBroadcastManager, not
     * system-wide broadcasts.
     */
    public static final String ACTION_APP_STATUS = "APP_STATUS_CHANGE_RECEIVER";
    public static final String ACTION_STOP_SERVICE = "action_stop_service";

    /**
     * Starts as an empty Result, so getDevStateBean is non-null before the first reply; only
     * setDevStateBean(null) can make it null.
     */
    private static NeedsErvStateBean.Result sErvStateBean = new NeedsErvStateBean.Result();
    private static LocationBean locationBean = new LocationBean();
    private static int sNotReadMessageCount = 0;
    /**
     * Stays null until the first app-connect reply whose results are non-null.
     */
    private static AppConnect sAppConnectInfo = null;
    private static String sCurrentVersion, sNewVersion, sDeviceName,sDeviceType;
    private static boolean sIsOTA;
    private static int sLastRaAirLevel = 0, sLastOaAirLevel = 0, sLastSaAirLevel = 0;
    /**
     * All of these use -1 to mean "never set"; callers store millisecond times through the
     * setters.
     */
    private static long sOTASetTimestamp = -1;
    private static long sReturnAirFilterTimeTamp = -1, sFilterRemindTimeTamp = -1;
    private static long sNanoesTimeTamp = -1, sLckSwitchTiemTamp = -1;

    private MyReceiver mReceiver = null;
    private LocalBroadcastManager mLocalBroadcastManager = null;
    private MyHandler mHandler = null;
    /**
     * False by default, so requests go out at once; MyReceiver flips it when the app changes
     * state.
     */
    private boolean mIsBackground = false;

    /**
     * One listener per request kind, each created lazily on first use and dropped in onDestroy.
     */
    private OnResultListener mOnResultListenerGetDeviceStatus, mOnResultListenerGetMessages,
            mOnResultListenerGetDevData, mOnResultListenerGetDeviceLocation;

    public NeedsGetStatusService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only the started form of the service is supported; any bindService call fails with this
        // exception.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("needservService", "onstartCommand");
        // The lazy checks make repeated starts harmless: one receiver, one handler, and a single
        // registration guarded by the manager being null.
        if (mReceiver == null) {
            mReceiver = new MyReceiver();
        }
        if (mHandler == null) {
            mHandler = new MyHandler(this);
        }
        if (mLocalBroadcastManager == null) {
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_STOP_SERVICE);
            filter.addAction(ACTION_APP_STATUS);
            mLocalBroadcastManager.registerReceiver(mReceiver, filter);
        }

        // The hasMessages guards stop a second start from launching a second, parallel polling
        // loop. Status waits one interval, while the other kinds run immediately.
        if (!mHandler.hasMessages(MSG_GET_STATUS)) {
            mHandler.sendEmptyMessageDelayed(MSG_GET_STATUS, GET_STATUS_THREAD_INTERVAL);
        }
        if (!mHandler.hasMessages(MSG_GET_MESSAGES)) {
            mHandler.sendEmptyMessage(MSG_GET_MESSAGES);
        }
        if (!mHandler.hasMessages(MSG_GET_DEV_INFO)) {
            mHandler.sendEmptyMessage(MSG_GET_DEV_INFO);
        }
        if (!mHandler.hasMessages(MSG_GET_LOCATION)){
            mHandler.sendEmptyMessage(MSG_GET_LOCATION);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        MyLog.d(TAG, "### onDestroy()");
        // Setting the manager to null also makes any reply that arrives after destruction return
        // early in onResponseSuccess.
        if (mReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
            mLocalBroadcastManager = null;
        }
        // Must run so queued polls stop rescheduling themselves on the discarded handler.
        clearHandlerMessage();
        mOnResultListenerGetDeviceStatus = null;
        mOnResultListenerGetMessages = null;
        mOnResultListenerGetDevData = null;
        mOnResultListenerGetDeviceLocation = null;

        super.onDestroy();
    }

    /**
     * The reply reaches onResponseSuccess with type MSG_NEEDSERV_GET_STATUS, and the listener is
     * reused across polls.
     */
    private void getDeviceStatus() {
        NetRequestMgr mgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params = ParamSettingUtil.createADevGetStatusNEEDSParam(this);
        if (mOnResultListenerGetDeviceStatus == null) {
            mOnResultListenerGetDeviceStatus = new OnResultListener();
        }
        mgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_GET_STATUS, params, mOnResultListenerGetDeviceStatus, true);
    }

    /**
     * The reply reaches onResponseSuccess as MSG_DCERV_MSG_INFO, where unread messages are
     * counted.
     */
    private void getMessages() {
        NetRequestMgr mgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params = ParamSettingUtil.createADevGetMsgInfoNeedsParam(this);
        if (mOnResultListenerGetMessages == null) {
            mOnResultListenerGetMessages = new OnResultListener();
        }
        mgr.sendRequest(Common.MSG_TYPE.MSG_DCERV_MSG_INFO, params, mOnResultListenerGetMessages, true);
    }

    /**
     * The reply reaches onResponseSuccess as MSG_GET_APPCONNECT and replaces sAppConnectInfo.
     */
    private void getDevData() {
        NetRequestMgr mgr = NetRequestMgr.getInstance(this);
        Map<String, Object> param = ParamSettingUtil.createDevGetAppConnectParam(this);
        if (mOnResultListenerGetDevData == null) {
            mOnResultListenerGetDevData = new OnResultListener();
        }
        mgr.sendRequest(Common.MSG_TYPE.MSG_GET_APPCONNECT, param, mOnResultListenerGetDevData, true);
    }

    /**
     * The reply reaches onResponseSuccess as MSG_MIDERY_GET_LOCATION, which persists province and
     * city.
     */
    private void getLocationData(){
        NetRequestMgr mgr = NetRequestMgr.getInstance(this);
        Map<String, Object> param = ParamSettingUtil.createADevGetLocationInfoNeedsErvParam(this);
        if (mOnResultListenerGetDeviceLocation == null) {
            mOnResultListenerGetDeviceLocation = new OnResultListener();
        }
        mgr.sendRequest(Common.MSG_TYPE.MSG_MIDERY_GET_LOCATION,param, mOnResultListenerGetDeviceLocation, true);
    }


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

    public static void setCurrentVersion(String currentVersion) {
        sCurrentVersion = currentVersion;
    }

    public static String getNewVersion() {
        return sNewVersion;
    }

    public static void setNewVersion(String sNewVersion) {
        NeedsGetStatusService.sNewVersion = sNewVersion;
    }

    public static String getCurrentVersion() {
        return sCurrentVersion;
    }

    public static NeedsErvStateBean.Result getDevStateBean() {
        return sErvStateBean;
    }

    /**
     * Stamps the new bean with the current time, as the polling path does, so the OTA timeout
     * check in onResponseSuccess measures from here too.
     */
    public static void setDevStateBean(NeedsErvStateBean.Result devStateBean) {
        NeedsGetStatusService.sErvStateBean = devStateBean;
        if (NeedsGetStatusService.sErvStateBean != null) {
            NeedsGetStatusService.sErvStateBean.setTimestamp(System.currentTimeMillis());
        }
    }

    public static int getNotReadMessageCount() {
        return sNotReadMessageCount;
    }

    public static void setNotReadMessageCount(int notReadMessageCount) {
        sNotReadMessageCount = notReadMessageCount;
    }

    public static AppConnect getAppConnectInfo() {
        return sAppConnectInfo;
    }

    public static int getLastRaAirLevel() {
        return sLastRaAirLevel;
    }

    public static int getLastOaAirLevel() {
        return sLastOaAirLevel;
    }

    public static int getLastSaAirLevel() {
        return sLastSaAirLevel;
    }

    public static void setLastRaAirLevel(int lastRaAirLevel) {
        sLastRaAirLevel = lastRaAirLevel;
    }


    public static long getOTASetTimestamp() {
        return sOTASetTimestamp;
    }

    public static void setOTASetTimestamp(long OTASetTimestamp) {
        sOTASetTimestamp = OTASetTimestamp;
    }

    public static long getsReturnAirFilterTimeTamp() {
        return sReturnAirFilterTimeTamp;
    }

    public static void setsReturnAirFilterTimeTamp(long sReturnAirFilterTimeTamp) {
        NeedsGetStatusService.sReturnAirFilterTimeTamp = sReturnAirFilterTimeTamp;
    }

    public static long getsFilterRemindTimeTamp() {
        return sFilterRemindTimeTamp;
    }

    public static void setsFilterRemindTimeTamp(long sFilterRemindTimeTamp) {
        NeedsGetStatusService.sFilterRemindTimeTamp = sFilterRemindTimeTamp;
    }

    public static String getDeviceType() {
        return sDeviceType;
    }

    public static void setDeviceType(String deviceType) {
        sDeviceType = deviceType;
    }

    /**
     * Removes every queued poll and then drops the handler. A second call, such as from stopSelf
     * followed by onDestroy, is a no-op, and the next onStartCommand builds a fresh handler.
     */
    private void clearHandlerMessage() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_GET_STATUS);
            mHandler.removeMessages(MSG_GET_MESSAGES);
            mHandler.removeMessages(MSG_GET_DEV_INFO);
            mHandler.removeMessages(MSG_GET_LOCATION);
            mHandler = null;
        }
    }

    public static long getsNanoesTimeTamp() {
        return sNanoesTimeTamp;
    }

    public static void setsNanoesTimeTamp(long sNanoesTimeTamp) {
        NeedsGetStatusService.sNanoesTimeTamp = sNanoesTimeTamp;
    }

    public static long getsLckSwitchTiemTamp() {
        return sLckSwitchTiemTamp;
    }

    public static void setsLckSwitchTiemTamp(long sLckSwitchTiemTamp) {
        NeedsGetStatusService.sLckSwitchTiemTamp = sLckSwitchTiemTamp;
    }

    /**
     * Static, and holds the service only weakly, so queued delayed messages do not keep a
     * destroyed service reachable; a collected service ends the tick.
     */
    private static class MyHandler extends Handler {

        private WeakReference<NeedsGetStatusService> mService;

        MyHandler(NeedsGetStatusService service) {
            mService = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            NeedsGetStatusService service = mService.get();
            if (service == null) {
                return;
            }

            // Each looping case reschedules itself whether or not it sent a request. The loop
            // therefore keeps ticking in the background and resumes requesting once mIsBackground
            // turns false, with no restart.
            switch (msg.what) {
                case MSG_GET_STATUS:
                    MyLog.d(TAG, "### message MSG_GET_STATUS activity = " + MyApplication.getActivity());

                    // Status is requested only while the current activity's class name contains
                    // the needs package prefix; other screens skip the request but keep the loop
                    // alive.
                    if (!service.mIsBackground) {
                        if (MyApplication.getActivity() != null && (MyApplication.getActivity().getClass().getName().
                                contains("cn.obrivex.caapp.aircleaner.activity.needs"))) {
                            service.getDeviceStatus();
                        }
                    }
                    sendEmptyMessageDelayed(MSG_GET_STATUS, GET_STATUS_THREAD_INTERVAL);
                    break;
                case MSG_GET_MESSAGES:
                    if (!service.mIsBackground) {
                        service.getMessages();
                    }
                    sendEmptyMessageDelayed(MSG_GET_MESSAGES, GET_MESSAGES_THREAD_INTERVAL);
                    break;
                // If the app is in the background when this runs, the fetch is simply skipped
                // until the service is started again.
                case MSG_GET_DEV_INFO:
                    if (!service.mIsBackground) {
                        service.getDevData();
                    }
                    break;
                case MSG_GET_LOCATION:
                    if (!service.mIsBackground){
                        service.getLocationData();
                    }
                    sendEmptyMessageDelayed(MSG_GET_LOCATION,GET_LOCATION_THREAD_INTERVAL);
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * One class serves all four request kinds; the inner class reaches the service's fields and
     * can start activities.
     */
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String response) {
            MyLog.d(TAG, "### type = " + type + "  response = " + response);
            if (mLocalBroadcastManager==null){
                return;
            }
            if (TextUtils.isEmpty(response)) {
                MyLog.e(TAG, "response is null!!!");
                return;
            }
            Gson gson = new Gson();
            if (type == Common.MSG_TYPE.MSG_NEEDSERV_GET_STATUS) {
                NeedsErvStateBean needsErvStateBean = gson.fromJson(response, NeedsErvStateBean.class);
                if (needsErvStateBean == null || needsErvStateBean.getResults() == null) {
                    MyLog.e(TAG, "needsStateBean is null!!!");
                    return;
                }
                // The cached result is replaced and stamped, and the broadcast goes out before any
                // screen decision, so listeners refresh even when no screen is opened.
                sErvStateBean = needsErvStateBean.getResults();
                sErvStateBean.setTimestamp(System.currentTimeMillis());
                Intent intent = new Intent(ACTION_STATUS_RECEIVED);
                mLocalBroadcastManager.sendBroadcast(intent);
                MyLog.d(TAG, "### onResponseSuccess() activity = " + MyApplication.getActivity());
                if (MyApplication.getActivity() != null &&
                        (MyApplication.getActivity().getClass().getName().
                                contains("cn.obrivex.caapp.aircleaner.activity.needs"))) {
                    // The branches are checked in priority order: OTA, then offline, then alarm,
                    // then normal. For example, otaSta 1 together with offline 1 takes only the
                    // OTA branch.
                    if (sErvStateBean.getOtaSta() == 1) {
                        // The OTA screen is opened only if it is not already on top, and sIsOTA is
                        // set only when it is opened.
                        if (!CommonUtil.isTopActivity(NeedsGetStatusService.this,
                                NeedsOTAActivity.class.getName())) {
                            Intent intent2 = new Intent(NeedsGetStatusService.this, NeedsOTAActivity.class);
                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent2);
                            sIsOTA = true;
                        }
                    } else if (sErvStateBean.getOffline() == 1) {
                        // The Wi-Fi-off screen is not opened again while it is showing, nor while
                        // the OTA screen is on top with its status-changed flag set.
                        if (CommonUtil.isTopActivity(NeedsGetStatusService.this,
                                NeedsWifiOffActivity.class.getName())) {
                            return;
                        }
                        if (CommonUtil.isTopActivity(NeedsGetStatusService.this,
                                NeedsOTAActivity.class.getName())
                                && sErvStateBean.getOtaSta() == 1) {
                            return;
                        }
                        else if (CommonUtil.isTopActivity(NeedsGetStatusService.this,
                                NeedsOTAActivity.class.getName()) && NeedsOTAActivity.sIsOTAStatusChanged) {
                            return;
                        }
                        Intent intent2 = new Intent(NeedsGetStatusService.this, NeedsWifiOffActivity.class);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent2);
                    } else if (sErvStateBean.getAlSta() != 0 && sErvStateBean.getAlSta() != 0xFF) {
                        if (sErvStateBean.getOtaSta() == 1 ||
                                CommonUtil.isTopActivity(NeedsGetStatusService.this,
                                        NeedsAlarmStatusActivity.class.getName()) ||
                                CommonUtil.isTopActivity(NeedsGetStatusService.this,
                                        NeedsExceptionNotifyActivity.class.getName())) {
                            return;
                        }
                        Intent intent2 = new Intent(NeedsGetStatusService.this, NeedsAlarmStatusActivity.class);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent2);
                    } else {
                        // Leave OTA mode once 4 seconds have passed since it was set
                        if (sIsOTA && sErvStateBean.getTimestamp() - sOTASetTimestamp >= 4000) {
                            sIsOTA = false;
                        }
                        // In the normal state, screens change only while the app is in the
                        // foreground.
                        if (!CommonUtil.isForeground(NeedsGetStatusService.this)) {
                            return;
                        }
                        // When the device is back to normal but an error screen is still on top,
                        // NeedsPowerStateActivity is opened to take its place.
                        if (CommonUtil.isTopActivity(NeedsGetStatusService.this,
                                NeedsWifiOffActivity.class.getName()) ||
                                CommonUtil.isTopActivity(NeedsGetStatusService.this,
                                        NeedsAlarmStatusActivity.class.getName()) ||
                                CommonUtil.isTopActivity(NeedsGetStatusService.this,
                                        NeedsExceptionNotifyActivity.class.getName())) {
                            Intent intent2 = new Intent(NeedsGetStatusService.this, NeedsPowerStateActivity.class);
                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent2);
                        }
                    }
                }
            } else if (type == Common.MSG_TYPE.MSG_DCERV_MSG_INFO) {
                MsgBean msgBean = gson.fromJson(response, MsgBean.class);
                if (msgBean == null || msgBean.getResults() == null) {
                    MyLog.e(TAG, "msgBean is null ");
                    return;
                }
                // The count is reset before each recount, so it reflects only the latest list; a
                // null or empty list yields 0. For example, read flags [0, 1, 0] give 2.
                sNotReadMessageCount = 0;
                ArrayList<MsgDataBean> list = (ArrayList<MsgDataBean>) msgBean.getResults().
                        getMsgList();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getReadFlag() == 0) {
                            sNotReadMessageCount++;
                        }
                    }
                }
                // This broadcast also goes out when the list is empty, so badges clear.
                Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
                mLocalBroadcastManager.sendBroadcast(intent);
            } else if (type == Common.MSG_TYPE.MSG_GET_APPCONNECT) {
                AppConnect localDevInfo = gson.fromJson(response, AppConnect.class);
                if (localDevInfo == null || localDevInfo.getResults() == null) {
                    MyLog.e(TAG, "devInfo is null ");
                    return;
                }
                // Only a reply with non-null results replaces the cache, so a bad reply keeps the
                // previous value.
                sAppConnectInfo = localDevInfo;
            } else if (type == Common.MSG_TYPE.MSG_MIDERY_GET_LOCATION){
                locationBean = gson.fromJson(response, LocationBean.class);
                if (locationBean==null|| locationBean.getLocationDataResultBean() == null){
                    MyLog.e(TAG, "locationBean is null ");
                    return;
                }
                // Province and city are stored under these preference keys before the timestamp is
                // set and the broadcast is sent, so receivers can read them from preferences.
                SharedPreferenceUtil.put(NeedsGetStatusService.this,"NEEDS_DEVICE_PROVINCE",locationBean.getLocationDataResultBean().getProvince());
                SharedPreferenceUtil.put(NeedsGetStatusService.this,"NEEDS_DEVICE_CITY",locationBean.getLocationDataResultBean().getCity());
                locationBean.setTimeStamp(System.currentTimeMillis());
                Intent intent = new Intent(ACTION_LOCATION_RECEIVED);
                mLocalBroadcastManager.sendBroadcast(intent);
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
            MyLog.e(TAG, "communication failed!!!");
            MyLog.e(TAG, "###  type = " + type + "   errorCode = " + errorCode);
            // An auth error stops polling and the service before logging out, so no further
            // requests go out with the rejected session.
            if (errorCode == Common.SERERR_AUTHERROR) {
                clearHandlerMessage();
                stopSelf();
                MyApplication.getInstance().doLogout();
            } else if (errorCode == 4100){
                clearHandlerMessage();
                stopSelf();
                Intent intent = new Intent(NeedsGetStatusService.this, LoginHomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }

    /**
     * Drives the service's lifecycle from local broadcasts sent inside the app.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_STOP_SERVICE.equals(intent.getAction())) {
                // Clearing the handler first stops any tick from firing between now and onDestroy.
                clearHandlerMessage();
                stopSelf();
            } else if (ACTION_APP_STATUS.equals(intent.getAction())) {
                if (intent.getExtras() == null) {
                    return;
                }
                // The app state comes as the "APP_STATUS" extra; if the extras or that value are
                // missing, nothing changes.
                MyApplication.AppStatus status = (MyApplication.AppStatus) intent.getExtras().get("APP_STATUS");
                if (status == null)
                    return;
                switch (status) {
                    case Foreground://前台运行
                        mIsBackground = false;
                        MyLog.i(TAG, "开始接口轮询");
                        break;
                    case Background://后台运行
                        mIsBackground = true;
                        MyLog.i(TAG, "停止接口轮询");
                        break;
                    case Exit://应用退出
                        // Marking the app as background before stopSelf makes any tick that runs
                        // before destruction skip its request.
                        mIsBackground = true;
                        stopSelf();
                        MyLog.i(TAG, "停止Service");
                        break;
                }
            }
        }
    }
}
