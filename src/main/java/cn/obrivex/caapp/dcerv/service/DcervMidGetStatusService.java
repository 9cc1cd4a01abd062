/*
 * Polls a device backend for status, messages, connection data and location on a main-thread
 * Handler, parses each JSON reply with Gson into static beans, and announces updates with local
 * broadcasts. onStartCommand builds the handler and receiver and queues one message per request
 * type; each handled message sends one request through NetRequestMgr and, except the
 * connection-data one, queues itself again. Replies return through OnResultListener, which for
 * status replies also opens the screen matching the device's OTA, Wi-Fi, alarm and holiday-mode
 * state. A local receiver pauses requests in the background, resumes them in the foreground and
 * stops the service on exit or a stop action. Screens write static timestamps that hold back these
 * redirects for a few seconds after a holiday-mode or OTA action.
 */
package cn.obrivex.caapp.dcerv.service;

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

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.Common.MSG_TYPE;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.commonui.activity.LoginHomeActivity;
import cn.obrivex.caapp.dcerv.activity.DcervAlarmStatusActivity;
import cn.obrivex.caapp.dcerv.activity.DcervExceptionNotifyActivity;
import cn.obrivex.caapp.dcerv.activity.DcervHolidayModeActivity;
import cn.obrivex.caapp.dcerv.activity.DcervHolidayModeStatusActivity;
import cn.obrivex.caapp.dcerv.activity.DcervHolidayModeStatusStandbyActivity;
import cn.obrivex.caapp.dcerv.activity.DcervMidOTAActivity;
import cn.obrivex.caapp.dcerv.activity.DcervMidPowerStateActivity;
import cn.obrivex.caapp.dcerv.activity.DcervWifiOffActivity;
import cn.obrivex.caapp.dcerv.bean.AppConnect;
import cn.obrivex.caapp.dcerv.bean.LocationBean;
import cn.obrivex.caapp.dcerv.bean.MidDevStateBean;
import cn.obrivex.caapp.dcerv.bean.MidDevStateResultBean;
import cn.obrivex.caapp.dcerv.bean.MsgBean;
import cn.obrivex.caapp.dcerv.bean.MsgDataBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.ParamSettingUtil;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

/**
 * All device data lives in static fields, so screens read it through the static accessors without
 * binding, and it outlives any single instance of the service.
 */
public class DcervMidGetStatusService extends Service {
    private static final String TAG = "DcervMidGetStatusService";

    public static final String ACTION_STOP_SERVICE = "action_stop_service";
    public static final String ACTION_APP_STATUS = "APP_STATUS_CHANGE_RECEIVER";
    public static final String ACTION_STATUS_RECEIVED = "action_status_received";
    public static final String ACTION_MESSAGE_RECEIVED = "action_message_received";
    public static final String ACTION_LOCATION_RECEIVED = "action_location_received";

    /**
     * The four values are the what codes of the handler's messages; MSG_GET_DEV_INFO is never
     * rescheduled, so it runs once for each start that finds none pending.
     */
    private static final int MSG_GET_STATUS = 1;
    private static final int MSG_GET_MESSAGES = 2;
    private static final int MSG_GET_LOCATION = 4;
    private static final int MSG_GET_DEV_INFO = 3;

    /**
     * Delays in milliseconds passed to sendEmptyMessageDelayed: status every 2 s, messages and
     * location every 10 s.
     */
    private static final int GET_STATUS_THREAD_INTERVAL = 2000;
    private static final int GET_MESSAGES_THREAD_INTERVAL = 10000;
    private static final int GET_LOCATION_THREAD_INTERVAL = 10000;

    /**
     * Starts as an empty bean rather than null, and each valid status reply replaces the whole
     * object instead of updating fields in place.
     */
    private static MidDevStateBean sDevStateBean = new MidDevStateBean();
    private static LocationBean locationBean = new LocationBean();
    /**
     * Reset to zero and recounted from the list on every valid message reply.
     */
    private static int sNotReadMessageCount = 0; // 未读消息数量
    /**
     * Stays null until the first app-connect reply that carries results.
     */
    private static AppConnect sAppConnectInfo = null;

    private MyReceiver mReceiver = null;
    private LocalBroadcastManager mLocalBroadcastManager = null;

    private MyHandler mHandler = null;

    /**
     * Air levels computed from the previous status bean just before a new reply replaces it, so
     * screens can compare old and new readings.
     */
    private static int sLastRaAirLevel = 0;
    private static int sLastOaAirLevel = 0;
    /**
     * Set true when a status reply opens the OTA screen; cleared in the holiday-mode 0 branch once
     * the reply is at least 4000 ms past sOTASetTimestamp.
     */
    private static boolean sIsOTA;

    private OnResultListener mOnResultListenerGetDeviceStatus;
    private OnResultListener mOnResultListenerGetMessages;
    private OnResultListener mOnResultListenerGetDevData;
    private OnResultListener mOnResultListenerGetDeviceLocation;

    //HolidayMode Status
    private static boolean sIsHolidayMode;

    private static String sDeviceName;
    private static String sCurrentVersion;
    private static String sNewVersion;
    private static String sDeviceType;

    /**
     * 时间戳相关
     */

    private static long mHolidayModeSetTimestamp = -1;  //申请休假模式的时间戳，在此时间戳后一段时间不做状态刷新的跳转
    /**
     * In holiday modes 1 and 2, a reply less than 4000 ms after this time opens no screen; in mode
     * 3 the standby screen is opened only once 4000 ms have passed.
     */
    private static long sHolidayModeCancelTimestamp = -1;//解除休假模式的时间戳，在此时间戳后一段时间不做状态刷新的跳转
    private static long sOTASetTimestamp = -1;          //申请OTA的时间戳

    /**
     * The six timing timestamps are only stored and returned through their accessors; no logic in
     * this service reads them.
     */
    private static long sTimingOneSetTimestamp = -1;          //1号定时时间戳
    private static long sTimingTwoSetTimestamp = -1;          //2号定时时间戳
    private static long sTimingThreeSetTimestamp = -1;          //3号定时时间戳
    private static long sTimingFourSetTimestamp = -1;          //4号定时时间戳
    private static long sTimingFiveSetTimestamp = -1;          //5号定时时间戳
    private static long sTimingSixSetTimestamp = -1;          //6号定时时间戳

    /**
     * Like the timing values, the filter-cycle timestamps are only held for other screens through
     * their accessors.
     */
    private static long sPm25FilterCycleTimestamp = -1;
    private static long sReturnAirFilterCycleTimestamp = -1;

    public static long getTimingOneSetTimestamp() {
        return sTimingOneSetTimestamp;
    }

    public static void setTimingOneSetTimestamp(long timingOneSetTimestamp) {
        sTimingOneSetTimestamp = timingOneSetTimestamp;
    }

    public static long getTimingTwoSetTimestamp() {
        return sTimingTwoSetTimestamp;
    }

    public static void setTimingTwoSetTimestamp(long timingTwoSetTimestamp) {
        sTimingTwoSetTimestamp = timingTwoSetTimestamp;
    }

    public static long getTimingThreeSetTimestamp() {
        return sTimingThreeSetTimestamp;
    }

    public static void setTimingThreeSetTimestamp(long timingThreeSetTimestamp) {
        sTimingThreeSetTimestamp = timingThreeSetTimestamp;
    }

    public static long getTimingFourSetTimestamp() {
        return sTimingFourSetTimestamp;
    }

    public static void setTimingFourSetTimestamp(long timingFourSetTimestamp) {
        sTimingFourSetTimestamp = timingFourSetTimestamp;
    }

    public static long getTimingFiveSetTimestamp() {
        return sTimingFiveSetTimestamp;
    }

    public static void setTimingFiveSetTimestamp(long timingFiveSetTimestamp) {
        sTimingFiveSetTimestamp = timingFiveSetTimestamp;
    }

    public static long getTimingSixSetTimestamp() {
        return sTimingSixSetTimestamp;
    }

    public static void setTimingSixSetTimestamp(long timingSixSetTimestamp) {
        sTimingSixSetTimestamp = timingSixSetTimestamp;
    }

    public static long getHolidayModeSetTimestamp() {
        return mHolidayModeSetTimestamp;
    }

    public static void setHolidayModeSetTimestamp(long holidayModeSetTimestamp) {
        mHolidayModeSetTimestamp = holidayModeSetTimestamp;
    }

    public static long getHolidayModeCancelTimestamp() {
        return sHolidayModeCancelTimestamp;
    }

    public static void setHolidayModeCancelTimestamp(long holidayModeCancelTimestamp) {
        sHolidayModeCancelTimestamp = holidayModeCancelTimestamp;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding always throws, so callers must start the service and read its data through the
        // static getters.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * May run many times for one instance; the null checks and hasMessages tests keep at most one
     * pending message per request type, so repeated starts do not multiply the polling. Status and
     * location first fire after their delay, while messages and connection data fire at once.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mReceiver == null) {
            mReceiver = new MyReceiver();
        }
        if (mHandler == null) {
            mHandler = new MyHandler(this);
        }

        // The receiver is registered only while the manager is null, and onDestroy nulls it again,
        // so each live instance registers once.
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
        if (!mHandler.hasMessages(MSG_GET_MESSAGES)) {
            mHandler.sendEmptyMessage(MSG_GET_MESSAGES);
        }
        if (!mHandler.hasMessages(MSG_GET_DEV_INFO)) {
            mHandler.sendEmptyMessage(MSG_GET_DEV_INFO);
        }
        if (!mHandler.hasMessages(MSG_GET_LOCATION)) {
            mHandler.sendEmptyMessageDelayed(MSG_GET_LOCATION, GET_LOCATION_THREAD_INTERVAL);
        }
        // The incoming intent is passed straight to the Service default, so the restart behaviour
        // is that of the base class.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        MyLog.d(TAG, "### onDestroy()");
        if (mReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
            mLocalBroadcastManager = null;
        }
        clearHandlerMessage();
        mOnResultListenerGetDeviceStatus = null;
        mOnResultListenerGetMessages = null;
        mOnResultListenerGetDevData = null;
        super.onDestroy();
    }

    /**
     * Written by MyReceiver and read by MyHandler; both run on the main thread, because the
     * handler uses the looper of onStartCommand and LocalBroadcastManager delivers on the main
     * looper. It only skips requests; the loops keep rescheduling, so polling resumes on
     * Foreground without a restart.
     */
    private boolean mIsBackground = false;

    /**
     * Static with a WeakReference so queued delayed messages do not hold the service alive; if the
     * service has been collected, the message is dropped and its loop ends because nothing
     * reschedules it.
     */
    private static class MyHandler extends Handler {
        private WeakReference<DcervMidGetStatusService> mService;

        MyHandler(DcervMidGetStatusService service) {
            mService = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            DcervMidGetStatusService service = mService.get();
            if (service == null) {
                return;
            }

            switch (msg.what) {
                case MSG_GET_STATUS:
                    MyLog.d(TAG, "### message MSG_GET_STATUS activity = " + MyApplication.getActivity());
                    // Requests status only when the top activity's class name contains the dcerv
                    // package prefix; with a screen from commonui on top, no request is sent but
                    // the loop still reschedules.
                    if (!service.mIsBackground && MyApplication.getActivity() != null && MyApplication.getActivity().getClass().getName().contains("cn.obrivex.caapp.dcerv")) {
                        service.getDeviceStatus();
                    }
                    // Rescheduled whether or not a request went out, so the 2 s loop keeps running
                    // in the background and off dcerv screens.
                    sendEmptyMessageDelayed(MSG_GET_STATUS, GET_STATUS_THREAD_INTERVAL);
                    break;
                case MSG_GET_MESSAGES:
                    if (!service.mIsBackground) {
                        service.getMessages();
                    }
                    sendEmptyMessageDelayed(MSG_GET_MESSAGES, GET_MESSAGES_THREAD_INTERVAL);
                    break;
                // Handled once and not requeued; the next onStartCommand queues it again because
                // none is pending then.
                case MSG_GET_DEV_INFO:
                    if (!service.mIsBackground) {
                        service.getDevData();
                    }
                    break;
                case MSG_GET_LOCATION:
                    if (!service.mIsBackground) {
                        service.getDevLocation();
                    }
                    sendEmptyMessageDelayed(MSG_GET_LOCATION, GET_LOCATION_THREAD_INTERVAL);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Handles the two actions registered in onStartCommand: an explicit stop request and app
     * status changes carried in the APP_STATUS extra.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_STOP_SERVICE.equals(intent.getAction())) {
                // Pending messages are removed before stopSelf so no poll fires between the stop
                // request and onDestroy.
                clearHandlerMessage();
                stopSelf();
            } else if (ACTION_APP_STATUS.equals(intent.getAction())) {
                if (intent.getExtras() == null) {
                    return;
                }
                // The extra holds a MyApplication.AppStatus enum value; a missing bundle or a null
                // value is ignored and the current mode stays.
                MyApplication.AppStatus mAppStatus = (MyApplication.AppStatus) intent.getExtras().get("APP_STATUS");
                if (mAppStatus == null) {
                    return;
                }

                switch (mAppStatus) {
                    case Background: {
                        // Do something when App enter into Background
                        mIsBackground = true;
                        MyLog.i(TAG, "停止接口轮询");
                        break;
                    }
                    case Foreground: {
                        // Do something when App enter into Foreground
                        mIsBackground = false;
                        MyLog.i(TAG, "开始接口轮询");
                        break;
                    }
                    case Exit:
                        // Marked as background first so any message handled before onDestroy sends
                        // no request.
                        mIsBackground = true;
                        stopSelf();
                        MyLog.i(TAG, "停止Service");
                        break;
                }
            }
        }
    }

    /**
     * 获取设备状态信息
     */
    private void getDeviceStatus() {
        // Each request type keeps one lazily created listener and reuses it for every poll; all
        // four are the same class and tell replies apart by MSG_TYPE.
        NetRequestMgr mNetRequestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> map = ParamSettingUtil.createADevGetStatusDCERVParam(this);
        if (mOnResultListenerGetDeviceStatus == null) {
            mOnResultListenerGetDeviceStatus = new OnResultListener();
        }
        mNetRequestMgr.sendRequest(MSG_TYPE.MSG_DEV_GET_STATUS_MIDERV, map, mOnResultListenerGetDeviceStatus, true);
    }

    /**
     * 获取消息列表
     */
    private void getMessages() {
        // Fetches the message list every 10 s; the reply feeds the unread count.
        NetRequestMgr mNetRequestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> map = ParamSettingUtil.createADevGetMsgInfoDCERVParam(this);
        if (mOnResultListenerGetMessages == null) {
            mOnResultListenerGetMessages = new OnResultListener();
        }
        mNetRequestMgr.sendRequest(MSG_TYPE.MSG_DCERV_MSG_INFO, map, mOnResultListenerGetMessages, true);
    }

    /**
     * 获取设备连接信息
     */
    private void getDevData() {
        // Fetches the app-connect data once per start; the reply is kept in sAppConnectInfo.
        NetRequestMgr mNetRequestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> map = ParamSettingUtil.createDevGetAppConnectParam(this);
        if (mOnResultListenerGetDevData == null) {
            mOnResultListenerGetDevData = new OnResultListener();
        }
        mNetRequestMgr.sendRequest(MSG_TYPE.MSG_GET_APPCONNECT, map, mOnResultListenerGetDevData, true);
    }

    /**
     * 获取设备定位数据信息
     */
    private void getDevLocation() {
        // Fetches the device location every 10 s; the reply updates locationBean and the stored
        // province and city.
        NetRequestMgr mNetRequestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> map = ParamSettingUtil.createADevGetLocationInfoMidDCERVParam(this);
        if (mOnResultListenerGetDeviceLocation == null) {
            mOnResultListenerGetDeviceLocation = new OnResultListener();
        }
        mNetRequestMgr.sendRequest(MSG_TYPE.MSG_MIDERY_GET_LOCATION, map, mOnResultListenerGetDeviceLocation, true);
    }

    /**
     * Shared reply handler for all four requests: it parses the JSON by type, stores the result in
     * the static fields, broadcasts an update, and for status replies may start a screen.
     */
    private class OnResultListener implements ResultListener {
        @Override
        public void onResponseSuccess(MSG_TYPE type, String response) {
            MyLog.d(TAG, "### type = " + type + "  response = " + response);
            // The manager is null after onDestroy, so replies that arrive after the service is
            // gone are dropped.
            if (mLocalBroadcastManager == null) {
                return;
            }
            MyLog.d(TAG, "### onResponseSuccess() activity = " + MyApplication.getActivity());
            // 仅在dcerv界面处于前台时处理响应
            if (MyApplication.getActivity() == null || !MyApplication.getActivity().getClass().getName().contains("cn.obrivex.caapp.dcerv")) {
                return;
            }
            // An empty body is logged and ignored, leaving every stored bean unchanged.
            if (TextUtils.isEmpty(response)) {
                MyLog.e(TAG, "response is null!!!");
                return;
            }
            Gson gson = new Gson();
            if (type == MSG_TYPE.MSG_DEV_GET_STATUS_MIDERV) {
                MyLog.d("status", response);
                MidDevStateResultBean devStateResultBean = gson.fromJson(response, MidDevStateResultBean.class);
                if (devStateResultBean == null || devStateResultBean.getResults() == null) {
                    MyLog.e(TAG, "DevStateBean is null!!!");
                } else {
                    // The old bean is only null if setDevStateBean(null) was called; then the
                    // previous levels keep their last values.
                    if (sDevStateBean != null) {
                        sLastRaAirLevel = CommonUtil.getAirLevel(sDevStateBean.getRaPM25Cur());
                        sLastOaAirLevel = CommonUtil.getAirLevel(sDevStateBean.getOaPM25Cur());
                    }
                    sDevStateBean = devStateResultBean.getResults();

                    // Local receive time, not device time; every window check below subtracts the
                    // holiday-mode and OTA timestamps from this value.
                    sDevStateBean.setTimestamp(System.currentTimeMillis());
                    Intent intent = new Intent(ACTION_STATUS_RECEIVED);
                    // The update broadcast goes out before any redirect, so open screens refresh
                    // even if a new screen is started right after.
                    mLocalBroadcastManager.sendBroadcast(intent);
                    // Redirect precedence is OTA first, then offline, then alarm state, then
                    // holiday mode.
                    if (DcervMidGetStatusService.sDevStateBean.getOtaStatus() == 1) {//OTA
                        String topActivityName = DcervMidOTAActivity.class.getName();
                        // Starts the OTA screen only if it is not already on top;
                        // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a service
                        // context.
                        if (!CommonUtil.isTopActivity(DcervMidGetStatusService.this, topActivityName)) {
                            Intent otaIntent = new Intent(DcervMidGetStatusService.this, DcervMidOTAActivity.class);
                            otaIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            DcervMidGetStatusService.this.startActivity(otaIntent);
                            sIsOTA = true;
                        }
                    } else {
                        if (DcervMidGetStatusService.sDevStateBean.getOffline() == 1) { //wifi offline
                            if (!CommonUtil.isTopActivity(DcervMidGetStatusService.this, DcervWifiOffActivity.class.getName())
                                    && !(CommonUtil.isTopActivity(DcervMidGetStatusService.this, DcervMidOTAActivity.class.getName())
                                    && sDevStateBean.getOtaStatus() == 1)) {
                                // While the OTA screen is on top and its static change flag is
                                // set, the offline reply does not push the Wi-Fi screen over it.
                                if (CommonUtil.isTopActivity(DcervMidGetStatusService.this, DcervMidOTAActivity.class.getName())
                                        && DcervMidOTAActivity.sIsOTAStatusChanged) {
                                    return;
                                }
                                Intent wifiOffIntent = new Intent(DcervMidGetStatusService.this, DcervWifiOffActivity.class);
                                wifiOffIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                DcervMidGetStatusService.this.startActivity(wifiOffIntent);
                            }

                        } else { //wifi online
                            // ALARM_STATUS_NONE and ALARM_STATUS_INVALID both count as no alarm;
                            // any other value goes to the alarm branch at the end.
                            if (DcervMidGetStatusService.sDevStateBean.getAlarmStatus() == CommonUtil.ALARM_STATUS_NONE
                                    || DcervMidGetStatusService.sDevStateBean.getAlarmStatus() == CommonUtil.ALARM_STATUS_INVALID) { //alarm state
                                if (DcervMidGetStatusService.sDevStateBean.getHolidayMode() == 1
                                        || DcervMidGetStatusService.sDevStateBean.getHolidayMode() == 2) { //holidayMode 1或2
                                    // Holiday modes 1 and 2 share the status screen; if it is
                                    // already on top nothing is started.
                                    if (CommonUtil.isTopActivity(DcervMidGetStatusService.this, DcervHolidayModeStatusActivity.class.getName())) {
                                        return;
                                    }
                                    // Skips the redirect when the reply is within 4000 ms of a
                                    // cancel, or when the top screen is not one of the six listed;
                                    // e.g. cancel at 10000 and reply at 12500 gives 2500 < 4000,
                                    // so the user stays where they are.
                                    if (DcervMidGetStatusService.sDevStateBean.getTimestamp() - sHolidayModeCancelTimestamp < 4000
                                            || !(CommonUtil.isTopActivity(DcervMidGetStatusService.this, DcervMidPowerStateActivity.class.getName())
                                            || CommonUtil.isTopActivity(DcervMidGetStatusService.this, DcervAlarmStatusActivity.class.getName())
                                            || CommonUtil.isTopActivity(DcervMidGetStatusService.this, DcervWifiOffActivity.class.getName())
                                            || CommonUtil.isTopActivity(DcervMidGetStatusService.this, DcervHolidayModeActivity.class.getName())
                                            || CommonUtil.isTopActivity(DcervMidGetStatusService.this, DcervHolidayModeStatusStandbyActivity.class.getName())
                                            || CommonUtil.isTopActivity(DcervMidGetStatusService.this, DcervExceptionNotifyActivity.class.getName()))) {
                                        return;
                                    }
                                    Intent holidayModeIntent = new Intent(DcervMidGetStatusService.this, DcervHolidayModeStatusActivity.class);
                                    holidayModeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    DcervMidGetStatusService.this.startActivity(holidayModeIntent);

                                } else if (DcervMidGetStatusService.sDevStateBean.getHolidayMode() == 3) { //holidayMode 3
                                    // Mode 3 shortly after a set request: within 6000 ms, e.g. set
                                    // at 20000 and reply at 25000, the status screen on top is
                                    // left alone.
                                    if (DcervMidGetStatusService.sDevStateBean.getTimestamp()
                                            - mHolidayModeSetTimestamp < 6000
                                            && CommonUtil.isTopActivity(DcervMidGetStatusService.this, DcervHolidayModeStatusActivity.class.getName())) {
                                        return;
                                    }
                                    if (CommonUtil.isTopActivity(DcervMidGetStatusService.this, DcervHolidayModeStatusStandbyActivity.class.getName())) {
                                        return;
                                    }

                                    // The standby screen is opened only once the cancel window has
                                    // passed and only from one of the six listed screens; from any
                                    // other screen nothing happens.
                                    if (DcervMidGetStatusService.sDevStateBean.getTimestamp() - sHolidayModeCancelTimestamp >= 4000
                                            && (CommonUtil.isTopActivity(DcervMidGetStatusService.this, DcervMidPowerStateActivity.class.getName())
                                            || CommonUtil.isTopActivity(DcervMidGetStatusService.this, DcervAlarmStatusActivity.class.getName())
                                            || CommonUtil.isTopActivity(DcervMidGetStatusService.this, DcervWifiOffActivity.class.getName())
                                            || CommonUtil.isTopActivity(DcervMidGetStatusService.this, DcervHolidayModeActivity.class.getName())
                                            || CommonUtil.isTopActivity(DcervMidGetStatusService.this, DcervHolidayModeStatusActivity.class.getName())
                                            || CommonUtil.isTopActivity(DcervMidGetStatusService.this, DcervExceptionNotifyActivity.class.getName()))) {
                                        Intent holidayModeStandbyIntent = new Intent(DcervMidGetStatusService.this, DcervHolidayModeStatusStandbyActivity.class);
                                        holidayModeStandbyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        DcervMidGetStatusService.this.startActivity(holidayModeStandbyIntent);
                                    }
                                } else { //HolidayMode   0

                                    // Recent means under 4000 ms since the set request; e.g. set
                                    // at 20000 and reply at 23000 gives 3000, so the holiday
                                    // status screens below do not yet lead to the power screen.
                                    boolean isHolidayModeOperationRecent = DcervMidGetStatusService.sDevStateBean.getTimestamp() - mHolidayModeSetTimestamp < 4000;

                                    // Clears the OTA flag 4000 ms after the OTA timestamp; with
                                    // the timestamp still at -1 the flag clears on the first such
                                    // reply.
                                    if (sIsOTA && sDevStateBean.getTimestamp() - sOTASetTimestamp >= 4000) {
                                        sIsOTA = false;
                                    }

                                    // No power screen is started when CommonUtil.isForeground
                                    // reports false for this context.
                                    if (!CommonUtil.isForeground(DcervMidGetStatusService.this)) {
                                        return;
                                    }

                                    // Opens the power screen only from the Wi-Fi-off, alarm or
                                    // exception screen, or from a holiday status screen once the
                                    // recent window has passed; on any other top screen it stays
                                    // put.
                                    if (!(CommonUtil.isTopActivity(DcervMidGetStatusService.this, DcervWifiOffActivity.class.getName())
                                            || (!isHolidayModeOperationRecent && CommonUtil.isTopActivity(DcervMidGetStatusService.this, DcervHolidayModeStatusActivity.class.getName()))
                                            || (!isHolidayModeOperationRecent && CommonUtil.isTopActivity(DcervMidGetStatusService.this, DcervHolidayModeStatusStandbyActivity.class.getName())) ||
                                            CommonUtil.isTopActivity(DcervMidGetStatusService.this, DcervAlarmStatusActivity.class.getName())
                                            || CommonUtil.isTopActivity(DcervMidGetStatusService.this, DcervExceptionNotifyActivity.class.getName()))) {
                                        return;
                                    }

                                    Intent powerIntent = new Intent(DcervMidGetStatusService.this, DcervMidPowerStateActivity.class);
                                    powerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    DcervMidGetStatusService.this.startActivity(powerIntent);
                                }

                            } else { //alarm 状态非常规值
                                // Opens the alarm screen unless the alarm or exception screen is
                                // already on top, so a lasting alarm does not stack new copies
                                // every 2 s.
                                if (sDevStateBean.getOtaStatus() != 1
                                        && !(CommonUtil.isTopActivity(DcervMidGetStatusService.this, DcervAlarmStatusActivity.class.getName()))
                                        && !(CommonUtil.isTopActivity(DcervMidGetStatusService.this, DcervExceptionNotifyActivity.class.getName()))) {
                                    Intent alarmIntent = new Intent(DcervMidGetStatusService.this, DcervAlarmStatusActivity.class);
                                    alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    DcervMidGetStatusService.this.startActivity(alarmIntent);
                                }

                            }
                        }
                    }
                }
            } else if (type == MSG_TYPE.MSG_DCERV_MSG_INFO) {
                MsgBean msgBean = gson.fromJson(response, MsgBean.class);
                if (msgBean == null || msgBean.getResults() == null) {
                    MyLog.e(TAG, "msgBean is null ");
                } else {
                    // Recounts from zero each time, so a null or empty list gives 0; only entries
                    // with readFlag 0 are counted.
                    sNotReadMessageCount = 0;
                    ArrayList<MsgDataBean> msgArray = (ArrayList<MsgDataBean>) msgBean.getResults().getMsgList();
                    if (msgArray != null && msgArray.size() > 0) {
                        for (int i = 0; i < msgArray.size(); i++) {
                            if (msgArray.get(i).getReadFlag() == 0) {
                                ++sNotReadMessageCount;
                            }
                        }
                    }
                    // Broadcast only after a reply with results, so screens reading the count see
                    // the new value.
                    Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
                    mLocalBroadcastManager.sendBroadcast(intent);
                }
            } else if (type == MSG_TYPE.MSG_GET_APPCONNECT) {
                // Replaces the stored connection data only when the reply has results; a reply
                // without them keeps the old object.
                AppConnect devInfo = gson.fromJson(response, AppConnect.class);
                if (devInfo == null || devInfo.getResults() == null) {
                    MyLog.e(TAG, "devInfo is null ");
                } else {
                    sAppConnectInfo = devInfo;
                }
            } else if (type == MSG_TYPE.MSG_MIDERY_GET_LOCATION) {
                // The parsed value is stored only after the check, so a response without result
                // data keeps the previous bean.
                LocationBean parsedBean = gson.fromJson(response, LocationBean.class);
                if (parsedBean == null || parsedBean.getLocationDataResultBean() == null) {
                    MyLog.e(TAG, "locationBean is null ");
                } else {
                    locationBean = parsedBean;
                    // Province and city are also written to shared preferences under fixed keys so
                    // they stay available after the service stops.
                    SharedPreferenceUtil.put(DcervMidGetStatusService.this, "MID_DEVICE_PROVINCE", locationBean.getLocationDataResultBean().getProvince());
                    SharedPreferenceUtil.put(DcervMidGetStatusService.this, "MID_DEVICE_CITY", locationBean.getLocationDataResultBean().getCity());
                    // Stamped with local receive time after the new bean is stored, then the
                    // location broadcast is sent.
                    locationBean.setTimeStamp(System.currentTimeMillis());
                    Intent intent = new Intent(ACTION_LOCATION_RECEIVED);
                    mLocalBroadcastManager.sendBroadcast(intent);
                }
            }
        }

        @Override
        public void onResponseFail(MSG_TYPE type, int iError) {
            MyLog.e(TAG, "communication failed!!!");
            MyLog.e(TAG, "###  type = " + type + "   errorCode = " + iError);
            if (iError == Common.SERERR_AUTHERROR) {
                clearHandlerMessage();
                stopSelf();
                MyApplication.getInstance().doLogout();
            } else if (iError == 4100) {
                clearHandlerMessage();
                stopSelf();
                Intent intent = new Intent(DcervMidGetStatusService.this, LoginHomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                DcervMidGetStatusService.this.startActivity(intent);
            }
        }
    }

    public static boolean isHolidayMode() {
        return sIsHolidayMode;
    }

    public static void setIsHolidayMode(boolean isHolidayMode) {
        sIsHolidayMode = isHolidayMode;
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

    public static void setNewVersion(String newVersion) {
        sNewVersion = newVersion;
    }

    public static String getCurrentVersion() {
        return sCurrentVersion;
    }

    public static MidDevStateBean getDevStateBean() {
        return sDevStateBean;
    }

    /**
     * Stamps the receive time on any non-null bean, matching what a status reply does, so the
     * redirect windows measure from this call.
     */
    public static void setDevStateBean(MidDevStateBean bean) {
        sDevStateBean = bean;
        if (sDevStateBean != null) {
            sDevStateBean.setTimestamp(System.currentTimeMillis());
        }
    }

    public static LocationBean getLocationBean() {
        return locationBean;
    }

    /**
     * Stores the given bean as it is, without a timestamp, unlike setDevStateBean.
     */
    public static void setLocationBean(LocationBean locationBean) {
        DcervMidGetStatusService.locationBean = locationBean;
    }

    //获取上一次空气质量数据等级
    public static int getLastOaAirLevel() {
        return sLastOaAirLevel;
    }

    //获取未读消息数量
    public static int getNotReadMessageCount() {
        return sNotReadMessageCount;
    }

    /**
     * Overwritten by the next valid message reply, which recounts from the list.
     */
    public static void setNotReadMessageCount(int count) {
        sNotReadMessageCount = count;
    }

    public static AppConnect getAppConnectInfo() {
        return sAppConnectInfo;
    }

    public static int getLastRaAirLevel() {
        return sLastRaAirLevel;
    }

    public static void setLastRaAirLevel(int sLastRaAirLevel) {
        DcervMidGetStatusService.sLastRaAirLevel = sLastRaAirLevel;
    }


    public static long getOTASetTimestamp() {
        return sOTASetTimestamp;
    }

    public static void setOTASetTimestamp(long OTASetTimestamp) {
        sOTASetTimestamp = OTASetTimestamp;
    }

    public static String getDeviceType() {
        return sDeviceType;
    }

    public static void setDeviceType(String deviceType) {
        sDeviceType = deviceType;
    }

    public static long getsPm25FilterCycleTimestamp() {
        return sPm25FilterCycleTimestamp;
    }

    public static void setsPm25FilterCycleTimestamp(long sPm25FilterCycleTimestamp) {
        DcervMidGetStatusService.sPm25FilterCycleTimestamp = sPm25FilterCycleTimestamp;
    }

    public static long getsReturnAirFilterCycleTimestamp() {
        return sReturnAirFilterCycleTimestamp;
    }

    public static void setsReturnAirFilterCycleTimestamp(long sReturnAirFilterCycleTimestamp) {
        DcervMidGetStatusService.sReturnAirFilterCycleTimestamp = sReturnAirFilterCycleTimestamp;
    }

    /**
     * Removes all four poll messages and drops the handler; the next onStartCommand sees a null
     * handler, builds a new one and restarts every loop.
     */
    private void clearHandlerMessage() {
        if (null != mHandler) {
            mHandler.removeMessages(MSG_GET_STATUS);
            mHandler.removeMessages(MSG_GET_MESSAGES);
            mHandler.removeMessages(MSG_GET_LOCATION);
            mHandler.removeMessages(MSG_GET_DEV_INFO);
            mHandler = null;
        }
    }
}
