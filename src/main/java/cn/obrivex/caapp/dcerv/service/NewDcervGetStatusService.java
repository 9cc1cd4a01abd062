/*
 * Runs a started service that polls the device's cloud endpoints on a Handler timer, keeps the
 * parsed results in static fields for the device screens to read, and moves the user to the screen
 * that matches the reported device state. onStartCommand creates the receiver, handler and local
 * broadcast manager once and queues five message codes. Each handler case sends one request
 * through NetRequestMgr, and every case except the device-info one schedules itself again.
 * Responses reach OnResultListener, which branches on the message type, updates the static caches
 * and sends ACTION_STATUS_RECEIVED or ACTION_MESSAGE_RECEIVED through the local broadcast manager.
 * An app-status broadcast sets a background flag that skips requests without stopping the timers,
 * and the stop broadcast, an Exit status or two failure codes end the service.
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
import android.util.Log;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.commonui.activity.LoginHomeActivity;
import cn.obrivex.caapp.dcerv.activity.NewDcervAlarmStatusActivity;
import cn.obrivex.caapp.dcerv.activity.NewDcervExceptionNotifyActivity;
import cn.obrivex.caapp.dcerv.activity.NewDcervHolidayModeActivity;
import cn.obrivex.caapp.dcerv.activity.NewDcervHolidayModeStatusActivity;
import cn.obrivex.caapp.dcerv.activity.NewDcervHolidayModeStatusStandbyActivity;
import cn.obrivex.caapp.dcerv.activity.NewDcervOtaActivity;
import cn.obrivex.caapp.dcerv.activity.NewDcervPowerActivity;
import cn.obrivex.caapp.dcerv.activity.NewDcervWifiOffActivity;
import cn.obrivex.caapp.dcerv.bean.AppConnect;
import cn.obrivex.caapp.dcerv.bean.LocationBean;
import cn.obrivex.caapp.dcerv.bean.MsgBean;
import cn.obrivex.caapp.dcerv.bean.MsgDataBean;
import cn.obrivex.caapp.dcerv.bean.NewDevStateBean;
import cn.obrivex.caapp.dcerv.bean.NewDevStateResultBean;
import cn.obrivex.caapp.dcerv.bean.NewErvStatusBean;
import cn.obrivex.caapp.dcerv.bean.PromptSettingBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.NewErvParamSettingUtil;
import cn.obrivex.caapp.dcerv.util.ParamSettingUtil;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用handler实现定时任务。
 */
public class NewDcervGetStatusService extends Service {


    private static final String TAG = "NewDcervGetStatusService";

    /**
     * Message `what` codes, one per polling task in MyHandler. They must stay distinct because
     * hasMessages and removeMessages select queued tasks by this value alone.
     */
    private static final int MSG_GET_STATUS = 1;
    private static final int MSG_GET_MESSAGES = 2;
    private static final int MSG_GET_DEV_INFO = 3;
    private static final int MSG_GET_DEV_LOCATION = 4;
    private static final int MSG_GET_MSG_SET = 5;

    //获取状态信息接口的轮询间隔
    private static final int GET_STATUS_THREAD_INTERVAL = 2 * 1000;
    //获取消息接口的轮询间隔
    private static final int GET_MESSAGES_THREAD_INTERVAL = 10 * 1000;


    //广播Action
    public static final String ACTION_STATUS_RECEIVED = "action_status_received";
    /**
     * Sent after each message-list response, once sNotReadMessageCount has been recounted, so that
     * listeners can re-read the count.
     */
    public static final String ACTION_MESSAGE_RECEIVED = "action_message_received";
    /**
     * ACTION_STOP_SERVICE and ACTION_APP_STATUS are registered only with the
     * LocalBroadcastManager, so they must be sent through LocalBroadcastManager to reach this
     * service. ACTION_APP_STATUS carries a MyApplication.AppStatus in the "APP_STATUS" extra.
     */
    public static final String ACTION_STOP_SERVICE = "action_stop_service";
    public static final String ACTION_APP_STATUS = "APP_STATUS_CHANGE_RECEIVER";


    // 是否切换成了假日模式
    private static boolean sIsHolidayMode = false;
    // 是否在OTA升级
    private static boolean sIsOTA = false;
    // 【设备信息】名称
    private static String sDeviceName;
    // 【设备信息】当前版本
    private static String sCurrentVersion;
    // 【设备信息】最新版本
    private static String sNewVersion;

    /**
     * Latest parsed device status. It starts as an empty bean, so readers get a non-null object
     * before the first response arrives. Each status response replaces it as a whole, and before
     * the swap the old bean is read to fill the sLast*AirLevel values. setDevStateBean may still
     * store null, which is why the response path checks it first.
     */
    private static NewErvStatusBean.ResultsBean sDevStateBean = new NewErvStatusBean.ResultsBean();
    //设备显示的时间戳信息bean
    private static NewDevStateBean timeBean=new NewDevStateBean();
    //未读消息数目
    private static int sNotReadMessageCount = 0;

    /**
     * Stays null until the first MSG_GET_APPCONNECT response that has non-null results, so callers
     * of getAppConnectInfo must handle null.
     */
    private static AppConnect sAppConnectInfo = null;

    // 【PMC反馈】由PMC反馈换算而来的上次的室内PM2.5级数
    private static int sLastRaAirLevel = 0;
    // 【PMC反馈】由PMC反馈换算而来的上次的室外PM2.5级数
    private static int sLastOaAirLevel = 0;
    // 【PMC反馈】由PMC反馈换算而来的上次的送风PM2.5级数
    private static int sLastSaAirLevel = 0;
    //切换成假日模式的时间戳
    private static long mHolidayModeSetTimestamp = -1;
    //产品类型
    private static String sDeviceType;
    //取消假日模式的时间戳
    private static long sHolidayModeCancelTimestamp = -1;
    //记录切换升级模式的时间
    private static long sOTASetTimestamp = -1;
    /**
     * Holds the int at "results.remindFlag" from the MSG_DCERV_GET_MSG_REMIND response. If that
     * parse throws, the previous value stays, which is 0 before any successful parse.
     */
    public static int remindFlag;

    /**
     * Read by the holiday-standby and fallback branches. There the value is subtracted from the
     * status bean's timestamp, which is System.currentTimeMillis() taken at parse time.
     */
    public static long getHolidayModeSetTimestamp() {
        return mHolidayModeSetTimestamp;
    }

    /**
     * Callers should store System.currentTimeMillis() so that the 4000 ms and 6000 ms windows
     * measure real elapsed time. The default of -1 makes the difference larger than either window,
     * so no suppression applies.
     */
    public static void setHolidayModeSetTimestamp(long holidayModeSetTimestamp) {
        mHolidayModeSetTimestamp = holidayModeSetTimestamp;
    }

    public static long getHolidayModeCancelTimestamp() {
        return sHolidayModeCancelTimestamp;
    }

    /**
     * Opens a 4000 ms window in which the holiday redirects are held back. For example, with a
     * cancel at T, a status parsed at T+2500 gives 2500 < 4000 and the screen stays. A status
     * parsed at T+4000 allows the jump.
     */
    public static void setHolidayModeCancelTimestamp(long holidayModeCancelTimestamp) {
        sHolidayModeCancelTimestamp = holidayModeCancelTimestamp;
    }

    /**
     * Created once per service instance and only ever registered with the LocalBroadcastManager.
     */
    private MyReceiver mReceiver = null;

    /**
     * Created in onStartCommand, which runs on the main thread, so the handler uses the main
     * looper. Set back to null by clearHandlerMessage, and a later start command then builds a new
     * one.
     */
    private MyHandler mHandler = null;
    /**
     * Also acts as a liveness flag. onDestroy sets it to null, and OnResultListener drops any
     * response that arrives after that.
     */
    private LocalBroadcastManager mLocalBroadcastManager = null;

    /**
     * true 表示App处于后台，资料接口不再轮询
     */
    private boolean mIsBackground = false;
    /**
     * Filled from the soundRemindSMS value of the MSG_DCERV_GET_MSG_SETTING response and left
     * unchanged when that response has no results.
     */
    public static   int soundRemindSMS ;

    /**
     * Only the started mode is supported, because any bind attempt throws
     * UnsupportedOperationException.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * This can run many times for one service instance. The null checks keep a single receiver,
     * handler and registration. The hasMessages checks keep a single chain per task: a second
     * start while a status tick is pending adds nothing, so status polling stays at one request
     * per 2 s instead of two.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("dcervService","onstartCommand");
        if (mReceiver == null) {
            mReceiver = new MyReceiver();
        }
        if (mHandler == null) {
            mHandler = new MyHandler(this);
        }
        // Registration is tied to the first creation of the manager, so the receiver is registered
        // once. onDestroy unregisters it and sets the manager to null.
        if (mLocalBroadcastManager == null) {
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_STOP_SERVICE);
            intentFilter.addAction(ACTION_APP_STATUS);
            mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);
        }
        // Status polling begins only after one 2 s interval, while the other four tasks are posted
        // to run at once.
        if (!mHandler.hasMessages(MSG_GET_STATUS)) {
            mHandler.sendEmptyMessageDelayed(MSG_GET_STATUS, GET_STATUS_THREAD_INTERVAL);
        }
        if (!mHandler.hasMessages(MSG_GET_MESSAGES)) {
            mHandler.sendEmptyMessage(MSG_GET_MESSAGES);
        }
        // Device info is fetched once per chain. Once that message has been handled, the next
        // start command finds no pending message and queues a fresh request.
        if (!mHandler.hasMessages(MSG_GET_DEV_INFO)) {
            mHandler.sendEmptyMessage(MSG_GET_DEV_INFO);
        }
        if (!mHandler.hasMessages(MSG_GET_DEV_LOCATION)) {
            mHandler.sendEmptyMessage(MSG_GET_DEV_LOCATION);
        }
        if (!mHandler.hasMessages(MSG_GET_MSG_SET)) {
            mHandler.sendEmptyMessage(MSG_GET_MSG_SET);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The receiver is unregistered with the manager that was created alongside it, and then the
     * manager is set to null. From that point, late network responses return early in
     * OnResultListener. Queued ticks are then removed so that no more requests go out.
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
        mOnResultListenerGetMessages = null;
        mOnResultListenerGetDevData = null;
        super.onDestroy();
    }

    /**
     * 获取设备状态
     */
    private void getDeviceStatus() {
        // The listener is created lazily and reused. OnResultListener branches on the message
        // type, so this one instance also serves the location, message-setting and remind
        // requests.
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params = NewErvParamSettingUtil.createADevGetStatusNewDCERV(this);
        if (mOnResultListenerGetDeviceStatus == null) {
            mOnResultListenerGetDeviceStatus = new OnResultListener();
        }
        netRequestMgr.sendRequest(
                Common.MSG_TYPE.MSG_DEV_GET_STATUS_NEW_DCERV,
                params,
                mOnResultListenerGetDeviceStatus, true);
    }
    /**
     * 获取设备地区信息
     */
    private void getDevLocation() {
        // Shares the status listener, and its response is routed by MSG_DEV_GET_LOCATION_NEW_DCERV
        // to the branch that saves province and city.
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params = NewErvParamSettingUtil.newErvGetLocationInfo(this);
        if (mOnResultListenerGetDeviceStatus == null) {
            mOnResultListenerGetDeviceStatus = new OnResultListener();
        }
        netRequestMgr.sendRequest(
                Common.MSG_TYPE.MSG_DEV_GET_LOCATION_NEW_DCERV,
                params,
                mOnResultListenerGetDeviceStatus, true);
    }

    /**
     * 获取设备消息提醒
     */
    private void getSetMsgData() {
        // Uses the same parameter builder as getMsgReind. Only the message type differs, and that
        // type selects which response branch runs: this one fills soundRemindSMS.
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params = ParamSettingUtil.createADevGetMsgSettingDCERVParam(this);
        if (mOnResultListenerGetDeviceStatus == null) {
            mOnResultListenerGetDeviceStatus = new OnResultListener();
        }
        netRequestMgr.sendRequest(
                Common.MSG_TYPE.MSG_DCERV_GET_MSG_SETTING,
                params,
                mOnResultListenerGetDeviceStatus, true);
    }
    /**
     * 获取设备消息远程开关
     */
    private void getMsgReind() {
        // Its MSG_DCERV_GET_MSG_REMIND response is parsed with org.json into remindFlag instead of
        // through Gson.
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params = ParamSettingUtil.createADevGetMsgSettingDCERVParam(this);
        if (mOnResultListenerGetDeviceStatus == null) {
            mOnResultListenerGetDeviceStatus = new OnResultListener();
        }
        netRequestMgr.sendRequest(
                Common.MSG_TYPE.MSG_DCERV_GET_MSG_REMIND,
                params,
                mOnResultListenerGetDeviceStatus, true);
    }
    /**
     * 获取消息
     */
    private void getMessages() {
        // Has its own listener field, but handling still depends only on the message type that
        // comes back.
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params = ParamSettingUtil.createADevGetMsgInfoDCERVParam(this);
        if (mOnResultListenerGetMessages == null) {
            mOnResultListenerGetMessages = new OnResultListener();
        }
        netRequestMgr.sendRequest(
                Common.MSG_TYPE.MSG_DCERV_MSG_INFO,
                params,
                mOnResultListenerGetMessages, true);
    }

    /**
     * 从服务器获取设备连接信息
     */
    private void getDevData() {
        // Its result is stored in sAppConnectInfo only when the response carries non-null results.
        NetRequestMgr mRequestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params = ParamSettingUtil.createDevGetAppConnectParam(this);
        if (mOnResultListenerGetDevData == null) {
            mOnResultListenerGetDevData = new OnResultListener();
        }
        mRequestMgr.sendRequest(Common.MSG_TYPE.MSG_GET_APPCONNECT, params,
                mOnResultListenerGetDevData, true);
    }


    public static boolean isHolidayMode() {
        return sIsHolidayMode;
    }

    public static void setIsHolidayMode(boolean isHolidayMode) {
        NewDcervGetStatusService.sIsHolidayMode = isHolidayMode;
    }

    public static boolean isOTA() {
        return sIsOTA;
    }

    public static void setIsOTA(boolean isOTA) {
        NewDcervGetStatusService.sIsOTA = isOTA;
    }

    public static String getDeviceName() {
        return sDeviceName;
    }

    public static void setDeviceName(String deviceName) {
        NewDcervGetStatusService.sDeviceName = deviceName;
    }

    public static void setCurrentVersion(String currentVersion) {
        NewDcervGetStatusService.sCurrentVersion = currentVersion;
    }

    public static String getNewVersion() {
        return sNewVersion;
    }

    public static void setNewVersion(String newVersion) {
        NewDcervGetStatusService.sNewVersion = newVersion;
    }

    public static String getCurrentVersion() {

        return sCurrentVersion;

    }

    public static NewErvStatusBean.ResultsBean getDevStateBean() {
        return sDevStateBean;
    }

    /**
     * Stamps the bean with the current time, so the holiday and OTA time windows measure from the
     * moment the status was stored. A null bean is stored without a stamp.
     */
    public static void setDevStateBean(NewErvStatusBean.ResultsBean devStateBean) {
        sDevStateBean = devStateBean;
        if (sDevStateBean != null) {
            sDevStateBean.setTimestamp(System.currentTimeMillis());
        }
    }

    public static NewDevStateBean getTimeBean() {
        return timeBean;
    }

    public static void setTimeBean(NewDevStateBean timeBean) {
        NewDcervGetStatusService.timeBean = timeBean;
    }

    public static int getNotReadMessageCount() {
        return sNotReadMessageCount;
    }

    public static void setNotReadMessageCount(int notReadMessageCount) {
        NewDcervGetStatusService.sNotReadMessageCount = notReadMessageCount;
    }

    /**
     * Null until a valid app-connect response has been parsed.
     */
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
        NewDcervGetStatusService.sLastRaAirLevel = lastRaAirLevel;
    }

    /**
     * Compared with the status timestamp in the fallback branch. For example, with OTA set at T, a
     * status at T+3000 keeps sIsOTA, and a status at T+5000 clears it.
     */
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

    /**
     * 清除Handler中的消息
     */
    private void clearHandlerMessage() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_GET_STATUS);
            mHandler.removeMessages(MSG_GET_MESSAGES);
            mHandler.removeMessages(MSG_GET_DEV_INFO);
            mHandler.removeMessages(MSG_GET_DEV_LOCATION);
            mHandler.removeMessages(MSG_GET_MSG_SET);
            mHandler = null;
        }
    }

    /**
     * A static class with a weak reference, so that delayed messages do not keep the service
     * object alive. If the service has been collected, the message is dropped without
     * rescheduling, and that chain ends.
     */
    private static class MyHandler extends Handler {
        private WeakReference<NewDcervGetStatusService> mService = null;

        MyHandler(NewDcervGetStatusService service) {
            mService = new WeakReference<>(service);
        }
        @Override
        public void handleMessage(Message msg) {
            NewDcervGetStatusService service = mService.get();
            if (service == null) {
                return;
            }
            switch (msg.what) {
                // Besides the background flag, this task needs the current activity's class name
                // to contain the device's package string. It still reschedules when it skips, so
                // polling resumes on the first tick after these conditions hold again.
                case MSG_GET_STATUS: {
                    MyLog.d(TAG, "### message MSG_GET_STATUS activity = " + MyApplication.getActivity());
                    // 只有在 App 处于前台才进行接口轮询
                    if (  !service.mIsBackground
                            && MyApplication.getActivity() != null
                            && MyApplication.getActivity().getClass().getName().contains("cn.obrivex.caapp.dcerv")) {
                        service.getDeviceStatus();
                    }
                    // Rescheduled whether or not a request was sent, so skipped ticks keep the 2 s
                    // rhythm. For example, 30 s in the background means 15 skipped ticks and then
                    // a request on the next tick after Foreground.
                    sendEmptyMessageDelayed(MSG_GET_STATUS, GET_STATUS_THREAD_INTERVAL);
                    break;
                }
                case MSG_GET_MESSAGES: {
                    // 只有在 App 处于前台才进行接口轮询
                    if (  !service.mIsBackground ) {
                        service.getMessages();
                    }
                    // The message list is refreshed every 10 s, whatever screen is on top.
                    sendEmptyMessageDelayed(MSG_GET_MESSAGES, GET_MESSAGES_THREAD_INTERVAL);
                    break;
                }
                case MSG_GET_DEV_INFO: {
                    // 只有在 App 处于前台才进行接口请求，只请求一次
                    if (!service.mIsBackground) {
                        service.getDevData();
                    }
                    // No reschedule here. If the app is in the background when this tick fires,
                    // device info is not fetched until the next onStartCommand.
                    break;
                }
                case MSG_GET_DEV_LOCATION: {
                    // 只有在 App 处于前台才进行接口轮询
                    if (!service.mIsBackground) {
                        service.getDevLocation();
                    }
                    // Location is polled on the same 2 s interval as status.
                    sendEmptyMessageDelayed(MSG_GET_DEV_LOCATION, GET_STATUS_THREAD_INTERVAL);
                    break;
                }
                case MSG_GET_MSG_SET: {
                    // 只有在 App 处于前台才进行接口轮询
                    if (!service.mIsBackground) {
                        service.getSetMsgData();
                        service.getMsgReind();
                    }
                    // Runs every 4 s (2000 × 2) and sends both the message-setting request and the
                    // remind request.
                    sendEmptyMessageDelayed(MSG_GET_MSG_SET, GET_STATUS_THREAD_INTERVAL*2);
                    break;
                }
            }
            // Handler's default handleMessage adds nothing, so every task is handled by the switch
            // above.
            super.handleMessage(msg);
        }
    }

    /**
     * An inner class, so that it can set mIsBackground and call stopSelf on the service.
     * LocalBroadcastManager delivers on the main thread, which is the same thread that reads the
     * flag in MyHandler.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The handler is cleared before stopSelf, so no request is sent before onDestroy runs.
            // onDestroy's own clearHandlerMessage call then finds a null handler and does nothing.
            if (ACTION_STOP_SERVICE.equals(intent.getAction())) {
                clearHandlerMessage();
                stopSelf();
            }else if(ACTION_APP_STATUS.equals(intent.getAction())){
                // A broadcast without extras, or without an "APP_STATUS" value, is ignored and
                // leaves the flag unchanged.
                if (intent.getExtras() == null) {
                    return;
                }
                MyApplication.AppStatus appStatus = (MyApplication.AppStatus) intent.getExtras().get("APP_STATUS");
                if(appStatus==null){
                    return;
                }
                switch (appStatus){
                    case Foreground:
                        // Only clears the flag. The timers kept running while in the background,
                        // so the next tick of each task sends its request.
                        mIsBackground = false;
                        // 后台切前台，开始轮询
                        MyLog.i(TAG,"开始接口轮询");
                        break;
                    case Background:
                        mIsBackground = true;
                        // 前台退到后台，停止轮询
                        MyLog.i(TAG,"停止接口轮询");
                        break;
                    case Exit:
                        // stopSelf leads to onDestroy, and onDestroy removes the queued ticks.
                        // Until then, the flag keeps any tick that fires from sending a request.
                        mIsBackground = true;
                        // 停止轮询并停止Service
                        stopSelf();
                        MyLog.i(TAG,"停止Service");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Set to null in onDestroy. The status listener is shared by the status, location,
     * message-setting and remind requests.
     */
    private OnResultListener mOnResultListenerGetDeviceStatus;
    private OnResultListener mOnResultListenerGetMessages;
    private OnResultListener mOnResultListenerGetDevData;

    /**
     * Parses each successful response by its message type, updates the shared static caches, and
     * for device status also picks which screen to show. Any failure code other than the two login
     * codes is only logged, and the next tick tries again.
     */
    private class OnResultListener implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String response) {
            MyLog.d(TAG, "### type = " + type + "  response = " + response);
            // A null manager means onDestroy has already run, so responses that arrive late are
            // dropped without touching the caches.
            if (null == mLocalBroadcastManager) {
                return;
            }
            // An empty body is only logged, and every cache keeps its previous value.
            if (TextUtils.isEmpty(response)) {
                MyLog.e(TAG, "response is null!!!");
            } else {
                Gson gson = new Gson();
                if (type == Common.MSG_TYPE.MSG_DEV_GET_STATUS_NEW_DCERV) {
                    // The same body is parsed twice. timeBean is replaced before the status
                    // results are checked, so it updates even when the status bean turns out to
                    // lack results.
                    timeBean= gson.fromJson(response, NewDevStateResultBean.class).getResults();
                    NewErvStatusBean statusBean = gson.fromJson(response, NewErvStatusBean.class);
                    if (statusBean != null && statusBean.getResults() != null) {
                        // 进行PM2.5级别的计算
                        if (sDevStateBean != null) {
                            // The levels are computed from the outgoing bean before it is
                            // replaced, so the getLast*AirLevel getters report the reading before
                            // the current one.
                            sLastRaAirLevel = CommonUtil.getAirLevel(sDevStateBean.getRaPMC());
                            sLastOaAirLevel = CommonUtil.getAirLevel(sDevStateBean.getOaPMC());
                            sLastSaAirLevel = CommonUtil.getAirLevel(sDevStateBean.getSaPMC());
                        }
                        sDevStateBean = statusBean.getResults();
                        // This stamp is the reference for the 4000 ms and 6000 ms windows in the
                        // checks below.
                        sDevStateBean.setTimestamp(System.currentTimeMillis());
                        Intent intent = new Intent(ACTION_STATUS_RECEIVED);
                        // The broadcast goes out before any screen check, so listeners refresh
                        // even when no redirect follows.
                        mLocalBroadcastManager.sendBroadcast(intent);
                        MyLog.d(TAG, "### onResponseSuccess() activity = " + MyApplication.getActivity());
                        // 如果当前界面不是本设备的界面，则不跳转
                        if (MyApplication.getActivity() == null
                                || !MyApplication.getActivity().getClass().getName().contains("cn.obrivex.caapp.dcerv")) {
                            return;
                        }
                        //第一步：无报警时按OTA、离线、假日模式的状态判断，有报警时跳转到报警状态提示界面
                        if ((sDevStateBean.getAlSta() == 0) || (sDevStateBean.getAlSta() == 255)) {
                            // 正在OTA升级，提示升级即可
                            if (sDevStateBean.getOtaSta() == 1) {
                                // When alSta is 0 or 255, OTA takes priority over offline, and
                                // offline takes priority over holiday. The OTA screen starts only
                                // if it is not already on top, which stops the 2 s polls from
                                // stacking copies, and sIsOTA is set only when it starts.
                                if (!CommonUtil.isTopActivity(NewDcervGetStatusService.this,
                                        NewDcervOtaActivity.class.getName())) {
                                    Intent newIntent = new Intent(NewDcervGetStatusService.this,
                                            NewDcervOtaActivity.class);
                                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    NewDcervGetStatusService.this.startActivity(newIntent);
                                    NewDcervGetStatusService.sIsOTA = true;
                                }
                            } else {
                                // The wifi-off screen opens unless it is already on top, or unless
                                // the OTA screen is on top and
                                // NewDcervOtaActivity.sIsOTAStatusChanged is set.
                                if (sDevStateBean.getOffline() == 1) {
                                    //首先判断设备显示wifi离线界面
                                    if (!CommonUtil.isTopActivity(NewDcervGetStatusService.this,
                                            NewDcervWifiOffActivity.class.getName())
                                            && (!CommonUtil.isTopActivity(NewDcervGetStatusService.this,
                                            NewDcervOtaActivity.class.getName())
                                            || sDevStateBean.getOtaSta() != 1)) {
                                        // 已经在OTA界面且OTA状态已变化，则不跳转离线界面
                                        if (!(CommonUtil.isTopActivity(NewDcervGetStatusService.this,
                                                NewDcervOtaActivity.class.getName())
                                                && NewDcervOtaActivity.sIsOTAStatusChanged)) {
                                            Intent newIntent = new Intent(NewDcervGetStatusService.this,
                                                    NewDcervWifiOffActivity.class);
                                            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            NewDcervGetStatusService.this.startActivity(newIntent);
                                        }
                                    }
                                } else {
                                    // holM 1 or 2 leads to the running holiday screen, but only
                                    // from the listed device screens, and only when at least 4000
                                    // ms have passed since the cancel timestamp. Any other top
                                    // screen is left alone.
                                    if (sDevStateBean.getHolM() == 1 || sDevStateBean.getHolM() == 2) {
                                        if (!CommonUtil.isTopActivity(NewDcervGetStatusService.this,
                                                NewDcervHolidayModeStatusActivity.class.getName())) {
                                            //第二步：刚刚发送取消假日模式请求的4s内保持当前界面，否则从以下界面跳转到假日模式运行状态
                                            if ((sDevStateBean.getTimestamp()
                                                    - sHolidayModeCancelTimestamp) >= 4000
                                                    && (CommonUtil.isTopActivity(NewDcervGetStatusService.this,
                                                    NewDcervPowerActivity.class.getName())
                                                    || CommonUtil.isTopActivity(NewDcervGetStatusService.this,
                                                    NewDcervAlarmStatusActivity.class.getName())
                                                    || CommonUtil.isTopActivity(NewDcervGetStatusService.this,
                                                    NewDcervWifiOffActivity.class.getName())
                                                    || CommonUtil.isTopActivity(NewDcervGetStatusService.this,
                                                    NewDcervHolidayModeActivity.class.getName())
                                                    || CommonUtil.isTopActivity(NewDcervGetStatusService.this,
                                                    NewDcervHolidayModeStatusStandbyActivity.class.getName())
                                                    || CommonUtil.isTopActivity(NewDcervGetStatusService.this,
                                                    NewDcervExceptionNotifyActivity.class.getName()))) {
                                                //应该跳转到假日模式（强制跳转到运行状态）
                                                Intent newIntent = new Intent(NewDcervGetStatusService.this,
                                                        NewDcervHolidayModeStatusActivity.class);
                                                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                // FLAG_ACTIVITY_NEW_TASK is required here because
                                                // the activity is started from a service context,
                                                // not from an activity.
                                                NewDcervGetStatusService.this.startActivity(newIntent);
                                            }
                                        }
                                    } else if (sDevStateBean.getHolM() == 3) {//假日模式待机，直接跳转到假日模式待机界面
                                        //第三步：判断是否刚刚进行了切换成假日模式的操作（6秒内）
                                        if (!((sDevStateBean.getTimestamp()
                                                - mHolidayModeSetTimestamp) < 6000 && CommonUtil
                                                .isTopActivity(NewDcervGetStatusService.this,
                                                        NewDcervHolidayModeStatusActivity.class.getName()))) {
                                            // For holM 3, the running holiday screen is left alone
                                            // for 6000 ms after the set timestamp. After that, the
                                            // standby screen opens from the listed screens once
                                            // 4000 ms have passed since a cancel. For example, set
                                            // at T and status at T+5000 keeps the screen, while
                                            // T+6500 with the running screen on top opens standby.
                                            if (!CommonUtil.isTopActivity(NewDcervGetStatusService.this,
                                                    NewDcervHolidayModeStatusStandbyActivity.class.getName())) {
                                                if ((sDevStateBean.getTimestamp()
                                                        - sHolidayModeCancelTimestamp) >= 4000
                                                        && (CommonUtil.isTopActivity(NewDcervGetStatusService.this,
                                                        NewDcervPowerActivity.class.getName())
                                                        || CommonUtil.isTopActivity(NewDcervGetStatusService.this,
                                                        NewDcervAlarmStatusActivity.class.getName())
                                                        || CommonUtil.isTopActivity(NewDcervGetStatusService.this,
                                                        NewDcervWifiOffActivity.class.getName())
                                                        || CommonUtil.isTopActivity(NewDcervGetStatusService.this,
                                                        NewDcervHolidayModeActivity.class.getName())
                                                        || CommonUtil.isTopActivity(NewDcervGetStatusService.this,
                                                        NewDcervHolidayModeStatusActivity.class.getName())
                                                        || CommonUtil.isTopActivity(NewDcervGetStatusService.this,
                                                        NewDcervExceptionNotifyActivity.class.getName()))) {
                                                    Intent newIntent = new Intent(NewDcervGetStatusService.this,
                                                            NewDcervHolidayModeStatusStandbyActivity.class);
                                                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    NewDcervGetStatusService.this.startActivity(newIntent);
                                                }
                                            }
                                        }
                                    } else {
                                        // 第四步：判断是否刚刚切换成假日模式（4秒内），以及OTA标记是否已超时
                                        boolean isOTA3S;
                                        // Both flags compare the status time with a stored
                                        // timestamp using a 4000 ms window. At the default of -1
                                        // the difference is about the current epoch time, so both
                                        // flags are false.
                                        boolean isHaveToSkipHoliday;
                                        {
                                            // 这里只是为了缩短判断条件的名称做的转换
                                            isHaveToSkipHoliday = (sDevStateBean.getTimestamp()
                                                    - mHolidayModeSetTimestamp < 4000);
                                            isOTA3S = (sDevStateBean.getTimestamp() - sOTASetTimestamp < 4000);
                                        }

                                        // sIsOTA is cleared only after its 4000 ms window has
                                        // passed, so a status arriving just after an OTA switch
                                        // keeps the flag.
                                        if (sIsOTA && !isOTA3S) {
                                            sIsOTA = false;
                                        }
                                        final boolean isForeground = CommonUtil.isForeground(NewDcervGetStatusService.this);
                                        // If CommonUtil.isForeground reports the app is not in the
                                        // foreground, the method returns before any screen change,
                                        // but only after the sIsOTA cleanup above has run.
                                        if (!isForeground) {
                                            return;
                                        }
                                        //第五步：直接判断界面显示，
                                        if (CommonUtil.isTopActivity(NewDcervGetStatusService.this,
                                                NewDcervWifiOffActivity.class.getName())
                                                || (!isHaveToSkipHoliday && CommonUtil.isTopActivity(NewDcervGetStatusService.this,
                                                        NewDcervHolidayModeStatusActivity.class.getName()))
                                                || (!isHaveToSkipHoliday && CommonUtil.isTopActivity(NewDcervGetStatusService.this,
                                                        NewDcervHolidayModeStatusStandbyActivity.class.getName()))
                                                || CommonUtil.isTopActivity(NewDcervGetStatusService.this,
                                                        NewDcervAlarmStatusActivity.class.getName())
                                                || CommonUtil.isTopActivity(NewDcervGetStatusService.this,
                                                        NewDcervExceptionNotifyActivity.class.getName())) {
                                            //直接跳转到电源界面
                                            Intent newIntent = new Intent(NewDcervGetStatusService.this,
                                                    NewDcervPowerActivity.class);
                                            // Any other holM value returns to the power screen
                                            // from wifi-off, alarm or exception-notify. It also
                                            // does so from either holiday screen, but only once
                                            // the 4000 ms set window has passed. For example, set
                                            // at T and holM 0 at T+2000 keeps the holiday screen,
                                            // while T+4500 goes to power.
                                            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            NewDcervGetStatusService.this.startActivity(newIntent);
                                        }
                                    }  //假日模式判断结束
                                }
                            }


                        } else {
                            // 不在OTA升级中，且当前不是报警界面或异常通知界面，则跳转到报警状态提示界面
                            if (sDevStateBean.getOtaSta() != 1
                                    && !CommonUtil.isTopActivity(NewDcervGetStatusService.this,
                                    NewDcervAlarmStatusActivity.class.getName())
                                    && !CommonUtil.isTopActivity(NewDcervGetStatusService.this,
                                    NewDcervExceptionNotifyActivity.class.getName())) {
                                // With an active alarm, nothing happens during OTA (otaSta 1).
                                // Otherwise the alarm screen opens, unless the alarm or exception
                                // screen is already on top, so that 2 s polls do not stack copies.
                                Intent newIntent = new Intent(NewDcervGetStatusService.this,
                                        NewDcervAlarmStatusActivity.class);
                                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                NewDcervGetStatusService.this.startActivity(newIntent);
                            }
                        }
                    } else {
                        // The status body parsed but has no results, so the status cache and
                        // timestamps keep their previous values.
                        MyLog.e(TAG, "DevStateBean is null!!!");
                    }
                } else if (type == Common.MSG_TYPE.MSG_DCERV_MSG_INFO) {
                    MsgBean msgBean = gson.fromJson(response, MsgBean.class);
                    if (msgBean == null || msgBean.getResults() == null) {
                        MyLog.e(TAG, "msgBean is null ");
                        return;
                    }
                    // The count is reset on every response, so it reflects only the latest list.
                    // For example, read flags 0, 1, 0 give 2, and a null or empty list gives 0.
                    sNotReadMessageCount = 0;
                    ArrayList<MsgDataBean> msgData = (ArrayList<MsgDataBean>) msgBean.getResults()
                            .getMsgList();
                    if (msgData != null && msgData.size() > 0) {
                        for (int i = 0; i < msgData.size(); i++) {
                            if (msgData.get(i).getReadFlag() == 0) {
                                sNotReadMessageCount++;
                            }
                        }
                    }
                    // Sent even when the count is 0, so that a badge that was showing can clear.
                    Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
                    mLocalBroadcastManager.sendBroadcast(intent);
                } else if (type == Common.MSG_TYPE.MSG_GET_APPCONNECT) {
                    // A response without results is ignored, and the previous sAppConnectInfo
                    // stays.
                    AppConnect devInfo = gson.fromJson(response, AppConnect.class);
                    if (devInfo == null || devInfo.getResults() == null) {
                        MyLog.e(TAG, "devInfo is null ");
                        return;
                    }
                    sAppConnectInfo = devInfo;
                } else if (type == Common.MSG_TYPE.MSG_DEV_GET_LOCATION_NEW_DCERV) {
                    LocationBean locationBean = gson.fromJson(response, LocationBean.class);
                    if (locationBean == null || locationBean.getLocationDataResultBean() == null) {
                        MyLog.e(TAG, "locationBean is null ");
                        return;
                    }
                    // Each response overwrites both preference keys, so they always hold the
                    // latest location that was returned.
                    SharedPreferenceUtil.put(NewDcervGetStatusService.this, "NEW_ERV_DEVICE_PROVINCE", locationBean.getLocationDataResultBean().getProvince());
                    SharedPreferenceUtil.put(NewDcervGetStatusService.this, "NEW_ERV_DEVICE_CITY", locationBean.getLocationDataResultBean().getCity());
                }else if(type==Common.MSG_TYPE.MSG_DCERV_GET_MSG_SETTING){
                    PromptSettingBean promptSettingBean=gson.fromJson(response, PromptSettingBean.class);
                    if (promptSettingBean == null || promptSettingBean.getResults() == null) {
                        MyLog.e(TAG, "promptSettingBean is null ");
                        return;
                    }
                    soundRemindSMS=promptSettingBean.getResults().getSoundRemindSMS();
                }else if(type==Common.MSG_TYPE.MSG_DCERV_GET_MSG_REMIND){
                    // A missing "results" object or "remindFlag" field throws JSONException. It is
                    // caught here, and remindFlag keeps its previous value.
                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        JSONObject results=jsonObject.getJSONObject("results");
                        remindFlag=  results.getInt("remindFlag");
                        Log.e(">>>remindFlag",""+remindFlag);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
            MyLog.e(TAG, "communication failed!!!");
            MyLog.e(TAG, "###  type = " + type + "   errorCode = " + errorCode);
            // 4102：退出登录；4100：跳转到登录界面
            if (errorCode == Common.SERERR_AUTHERROR) {
                // Queued ticks are removed before stopSelf, so no request fires in the gap before
                // onDestroy. This matters because the logout or the login redirect has already
                // begun.
                clearHandlerMessage();
                NewDcervGetStatusService.this.stopSelf();
                MyApplication.getInstance().doLogout();
            } else if (errorCode == 4100) {
                clearHandlerMessage();
                NewDcervGetStatusService.this.stopSelf();
                Intent intent = new Intent(NewDcervGetStatusService.this, LoginHomeActivity.class);
                // CLEAR_TASK removes the screens under the login screen, and NEW_TASK is needed
                // because this is launched from the service.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                NewDcervGetStatusService.this.startActivity(intent);
            }
        }
    }
}
