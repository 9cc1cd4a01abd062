/*
 * Polls the MiniErv device through NetRequestMgr and keeps the latest results in static fields,
 * which screens read through static getters. onStartCommand sets up a main-thread Handler with
 * four message kinds. Each kind sends one request, and all but the one-shot app-connect request
 * schedule their next round. A local broadcast receiver pauses or resumes polling when the app
 * status changes, or stops the service. Each reply goes to OnResultListener, which parses it with
 * Gson, stores it and sends a local broadcast; a status reply may also open the OTA, offline,
 * alarm, holiday or power state screen, and auth error codes stop polling.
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
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.commonui.activity.LoginHomeActivity;
import cn.obrivex.caapp.dcerv.activity.DcervAlarmStatusActivity;
import cn.obrivex.caapp.dcerv.activity.DcervExceptionNotifyActivity;
import cn.obrivex.caapp.dcerv.activity.DcervHolidayModeActivity;
import cn.obrivex.caapp.dcerv.activity.DcervHolidayModeStatusActivity;
import cn.obrivex.caapp.dcerv.activity.DcervHolidayModeStatusStandbyActivity;
import cn.obrivex.caapp.dcerv.activity.DcervWifiOffActivity;
import cn.obrivex.caapp.dcerv.activity.mini.MiniErvOTAActivity;
import cn.obrivex.caapp.dcerv.activity.mini.MiniErvPowerStateActivity;
import cn.obrivex.caapp.dcerv.bean.AppConnect;
import cn.obrivex.caapp.dcerv.bean.LocationBean;
import cn.obrivex.caapp.dcerv.bean.MiniErvDevStateBean;
import cn.obrivex.caapp.dcerv.bean.MiniErvDevStateResultBean;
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

/**
 * @fileName: MiniErvGetStatusService
 * @function: MiniERV获取状态的Service
 */
public class MiniErvGetStatusService extends Service {

    private static final String TAG = "MiniErvGetStatusService";

    /**
     * MyReceiver listens for ACTION_STOP_SERVICE and ACTION_APP_STATUS. The three *_RECEIVED
     * actions are sent after a status, message or location reply has been stored.
     */
    public static final String ACTION_STOP_SERVICE = "action_stop_service";
    public static final String ACTION_STATUS_RECEIVED = "action_status_received";
    public static final String ACTION_MESSAGE_RECEIVED = "action_message_received";
    public static final String ACTION_LOCATION_RECEIVED = "action_location_received";
    public static final String ACTION_APP_STATUS = "APP_STATUS_CHANGE_RECEIVER";
    /**
     * Starts as an empty bean, so getDevStateBean returns non-null until setDevStateBean(null) is
     * called or a reply replaces it.
     */
    private static MiniErvDevStateBean sDevStateBean = new MiniErvDevStateBean();
    /**
     * Replaced only by a location reply that carries result data, so a reply without data keeps
     * the last good location.
     */
    private static LocationBean locationBean = new LocationBean();
    /**
     * Recounted from zero on each message-list reply, so it reflects only the most recent list.
     */
    private static int sNotReadMessageCount = 0;
    // appConnect表中信息的bean
    private static AppConnect sAppConnectInfo = null;
    // 上一次oa空气等级
    private static int sLastOaAirLevel = 0;
    // 是否处于假日模式
    private static boolean sIsHolidayMode = false;
    // 是否处于OTA模式
    private static  boolean sIsOTA = false;
    //10s获取定位车去请求一次
    private static final int GET_LOCATION_THREAD_INTERVAL = 10 * 1000;
    // 设置假日模式的时间戳
    private static long mHolidayModeSetTimestamp = -1;
    // 取消假日模式的时间戳
    private static long sHolidayModeCancelTimestamp = -1;
    // 设置OTA升级的时间戳
    private static long sOTASetTimestamp = -1;
    // 设置定时一的时间戳
    private static long sTimingOneSetTimestamp = -1;
    // 设置定时二的时间戳
    private static long sTimingTwoSetTimestamp = -1;
    // 设置定时三的时间戳
    private static long sTimingThreeSetTimestamp = -1;
    // 设置定时四的时间戳
    private static long sTimingFourSetTimestamp = -1;
    // 设置定时五的时间戳
    private static long sTimingFiveSetTimestamp = -1;
    // 设置定时六的时间戳
    private static long sTimingSixSetTimestamp = -1;
    // pm2.5清洁滤网周期的时间戳
    private static long sPm25FilterCycleTimestamp = -1;
    // fir滤网周期的时间戳
    private static long sFirFilterCycleTimestamp = -1;
    // dev name
    private static String sDeviceName = null;
    // dev type
    private static String sDeviceType = null;
    //小机返回的当前版本号
    private static String sCurrentVersion;
    //小机返回的当前最新版本号
    private static String sNewVersion;
    /**
     * Each listener is created on its first request and then reused. All four are the same
     * OnResultListener class, which tells replies apart by message type rather than by instance.
     */
    private OnResultListener mOnResultListenerGetDeviceStatus;
    private OnResultListener mOnResultListenerGetMessages;
    private OnResultListener mOnResultListenerGetDevData;
    private OnResultListener mOnResultListenerGetDeviceLocation;

    // 用于接收本地广播的Receiver
    private MyReceiver mReceiver = null;
    // 用于发送本地广播的Manager
    private LocalBroadcastManager mLocalBroadcastManager = null;

    // 定义要执行的操作的what值
    private static final int MSG_GET_STATUS = 1;
    /**
     * Each what value maps to one request in MyHandler.handleMessage. The values must stay
     * distinct because hasMessages and removeMessages select messages by them.
     */
    private static final int MSG_GET_MESSAGES = 2;
    private static final int MSG_GET_DEV_INFO = 3;
    private static final int MSG_GET_LOCATION = 4;

    // 发送Handler消息的间隔
    private static final int GET_STATUS_THREAD_INTERVAL = 2 * 1000;
    /**
     * Messages are re-polled every 10000 ms, five times less often than the 2000 ms status poll.
     */
    private static final int GET_MESSAGES_THREAD_INTERVAL = 10 * 1000;

    // 创建的Handler对象
    private MyHandler mHandler = null;

    // 应用Status状态
    private boolean mIsBackground = false;

    /**
     * The framework creates services through a public no-argument constructor.
     */
    public MiniErvGetStatusService() {
    }

    /**
     * The six timing timestamps, like the PM2.5 and Fir filter cycle timestamps, are only stored
     * and returned here; this class reads none of them itself.
     */
    public static long getTimingOneSetTimestamp() {
        return sTimingOneSetTimestamp;
    }

    public static void setTimingOneSetTimestamp(long sTimingOneSetTimestamp) {
        MiniErvGetStatusService.sTimingOneSetTimestamp = sTimingOneSetTimestamp;
    }

    public static long getTimingTwoSetTimestamp() {
        return sTimingTwoSetTimestamp;
    }

    public static void setTimingTwoSetTimestamp(long sTimingTwoSetTimestamp) {
        MiniErvGetStatusService.sTimingTwoSetTimestamp = sTimingTwoSetTimestamp;
    }

    public static long getTimingThreeSetTimestamp() {
        return sTimingThreeSetTimestamp;
    }

    public static void setTimingThreeSetTimestamp(long sTimingThreeSetTimestamp) {
        MiniErvGetStatusService.sTimingThreeSetTimestamp = sTimingThreeSetTimestamp;
    }

    public static long getTimingFourSetTimestamp() {
        return sTimingFourSetTimestamp;
    }

    public static void setTimingFourSetTimestamp(long sTimingFourSetTimestamp) {
        MiniErvGetStatusService.sTimingFourSetTimestamp = sTimingFourSetTimestamp;
    }

    public static long getTimingFiveSetTimestamp() {
        return sTimingFiveSetTimestamp;
    }

    public static void setTimingFiveSetTimestamp(long sTimingFiveSetTimestamp) {
        MiniErvGetStatusService.sTimingFiveSetTimestamp = sTimingFiveSetTimestamp;
    }

    public static long getTimingSixSetTimestamp() {
        return sTimingSixSetTimestamp;
    }

    public static void setTimingSixSetTimestamp(long sTimingSixSetTimestamp) {
        MiniErvGetStatusService.sTimingSixSetTimestamp = sTimingSixSetTimestamp;
    }

    /**
     * Read by the status handler. Within 4000 ms of this value the holiday pages are kept in the
     * normal state, and within 6000 ms a holiday mode 3 reply leaves the holiday status page in
     * place.
     */
    public static long getHolidayModeSetTimestamp() {
        return mHolidayModeSetTimestamp;
    }

    public static void setHolidayModeSetTimestamp(long holidayModeSetTimestamp) {
        mHolidayModeSetTimestamp = holidayModeSetTimestamp;
    }

    /**
     * Subtracted from each status timestamp, so holiday modes 1, 2 and 3 open no holiday page for
     * 4000 ms after a cancel. With the initial -1 the difference is large, so this wait does not
     * apply.
     */
    public static long getHolidayModeCancelTimestamp() {
        return sHolidayModeCancelTimestamp;
    }

    public static void setHolidayModeCancelTimestamp(long holidayModeCancelTimestamp) {
        sHolidayModeCancelTimestamp = holidayModeCancelTimestamp;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service works only through startService; any bind attempt throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * May run many times for one instance. Each step checks before creating or posting, so
     * repeated starts reuse the receiver, handler and manager and keep one pending message per
     * poll kind.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (mReceiver == null) {
            mReceiver = new MyReceiver();
        }

        if (mHandler == null) {
            mHandler = new MyHandler(this);
        }

        // The manager doubles as the registration flag: the receiver is registered only while the
        // manager is null, and onDestroy sets it back to null after unregistering.
        if (mLocalBroadcastManager == null) {
            // 创建一个本地广播的Manager
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
            IntentFilter intentFilter = new IntentFilter();
            // 将自定义的 action 添加到 intent中
            intentFilter.addAction(ACTION_STOP_SERVICE);
            intentFilter.addAction(ACTION_APP_STATUS);
            // 将 自定义的Receiver 与 自定义的action 进行注册
            mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);
        }

        // Start timing example: a start at t=0 sends the messages and app-connect requests at
        // once, the status request at 2000 ms and the location request at 10000 ms.
        if (!mHandler.hasMessages(MSG_GET_STATUS)) {
            // 发送Handler消息
            mHandler.sendEmptyMessageDelayed(MSG_GET_STATUS, GET_STATUS_THREAD_INTERVAL);
        }

        if (!mHandler.hasMessages(MSG_GET_MESSAGES)) {
            // 发送Handler消息
            mHandler.sendEmptyMessage(MSG_GET_MESSAGES);
        }

        // App-connect data is requested once per start, because its handler case does not post
        // itself again.
        if (!mHandler.hasMessages(MSG_GET_DEV_INFO)) {
            // 发送Handler消息
            mHandler.sendEmptyMessage(MSG_GET_DEV_INFO);
        }

        if (!mHandler.hasMessages(MSG_GET_LOCATION)) {
            // 发送Handler消息
            mHandler.sendEmptyMessageDelayed(MSG_GET_LOCATION, GET_LOCATION_THREAD_INTERVAL);
        }

        // Returns the default start mode of Service.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        MyLog.d(TAG, "### onDestroy()");
        // The null manager also makes any reply that arrives after this return early in
        // onResponseSuccess.
        if (mReceiver != null) {
            // 取消Receiver的注册
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
            mLocalBroadcastManager = null;
        }
        // Each poll chain lives only as a queued message, so removing the messages ends all of
        // them.
        clearHandlerMessage();
        mOnResultListenerGetDeviceStatus = null;
        mOnResultListenerGetMessages = null;
        mOnResultListenerGetDevData = null;
        super.onDestroy();
    }

    /**
     * Each request method passes its lazily created listener and true as the last argument to
     * NetRequestMgr. The reply reaches OnResultListener tagged with the message type used here.
     */
    private void getDeviceStatus() {
        NetRequestMgr.getInstance(this)
                .sendRequest(Common.MSG_TYPE.MSG_DEV_GET_STATUS_SMALL_ERV,
                        ParamSettingUtil.createADevGetStatusDCERVParam(this),
                        mOnResultListenerGetDeviceStatus == null ?
                                mOnResultListenerGetDeviceStatus = new OnResultListener() : mOnResultListenerGetDeviceStatus,
                        true);
    }

    private void getMessages() {
        NetRequestMgr.getInstance(this)
                .sendRequest(Common.MSG_TYPE.MSG_DCERV_MSG_INFO,
                        ParamSettingUtil.createADevGetMsgInfoDCERVParam(this),
                        mOnResultListenerGetMessages == null ?
                                mOnResultListenerGetMessages = new OnResultListener() : mOnResultListenerGetMessages,
                        true);
    }

    private void getDevData() {
        NetRequestMgr.getInstance(this)
                .sendRequest(Common.MSG_TYPE.MSG_GET_APPCONNECT,
                        ParamSettingUtil.createDevGetAppConnectParam(this),
                        mOnResultListenerGetDevData == null ?
                                mOnResultListenerGetDevData = new OnResultListener() : mOnResultListenerGetDevData,
                        true);
    }

    private void getDevLocation() {
        NetRequestMgr.getInstance(this)
                .sendRequest(Common.MSG_TYPE.MSG_MIDERY_GET_LOCATION,
                        ParamSettingUtil.createADevGetLocationInfoMidDCERVParam(this),
                        mOnResultListenerGetDeviceLocation == null ?
                                mOnResultListenerGetDeviceLocation = new OnResultListener() : mOnResultListenerGetDeviceLocation,
                        true);
    }

    /**
     * No code in this class writes sIsHolidayMode except this setter, so status replies do not
     * change it.
     */
    public static boolean isHolidayMode() {
        return sIsHolidayMode;
    }

    public static void setIsHolidayMode(boolean isHolidayMode) {
        sIsHolidayMode = isHolidayMode;
    }

    /**
     * Besides this setter, the status handler sets the flag when it opens the OTA page, and the
     * normal-state branch clears it.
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

    public static void setDeviceName(String sDeviceName) {
        MiniErvGetStatusService.sDeviceName = sDeviceName;
    }
    /**
     * 设置 小机返回的当前版本号
     * @param version
     */
    public static void setCurrentVersion(String version){
        sCurrentVersion=version;
    }

    /**
     * 设置 小机返回的当前最新版本号
     * @param version
     */
    public static void setNewVersion(String version){
        sNewVersion=version;
    }
    /**
     * 获取小机返回的当前最新版本号
     * @return sNewVersion
     */
    public static String getNewVersion(){
        return sNewVersion;
    }
    /**
     * 获取小机返回的当前版本号
     * @return sCurrentVersion
     */
    public static String getCurrentVersion(){
        return sCurrentVersion;
    }

    public static MiniErvDevStateBean getDevStateBean() {
        return sDevStateBean;
    }

    /**
     * Stamps the bean with the current time, since the holiday and OTA windows in the status
     * handler are measured from the bean's timestamp. A null bean is stored without a timestamp.
     */
    public static void setDevStateBean(MiniErvDevStateBean devStateBean) {
        sDevStateBean = devStateBean;
        if (sDevStateBean != null) {
            // 赋值完后才设置时间戳
            sDevStateBean.setTimestamp(System.currentTimeMillis());
        }
    }

    public static LocationBean getLocationBean() {
        return locationBean;
    }

    public static void setLocationBean(LocationBean locationBean) {
        MiniErvGetStatusService.locationBean = locationBean;
    }

    /**
     * Level from CommonUtil.getAirLevel for the OaPM25Cur value of the bean that the latest status
     * reply replaced. It stays 0 until the first status reply arrives.
     */
    public static int getLastOaAirLevel() {
        return sLastOaAirLevel;
    }

    public static int getNotReadMessageCount() {
        return sNotReadMessageCount;
    }

    public static void setNotReadMessageCount(int notReadMessageCount) {
        sNotReadMessageCount = notReadMessageCount;
    }

    /**
     * Null until the first app-connect reply with results arrives.
     */
    public static AppConnect getAppConnectInfo() {
        return sAppConnectInfo;
    }

    /**
     * The status handler clears the OTA flag once a normal-state reply comes at least 4000 ms
     * after this time.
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

    public static long getsPm25FilterCycleTimestamp() {
        return sPm25FilterCycleTimestamp;
    }

    public static void setsPm25FilterCycleTimestamp(long sPm25FilterCycleTimestamp) {
        MiniErvGetStatusService.sPm25FilterCycleTimestamp = sPm25FilterCycleTimestamp;
    }

    public static long getFirFilterCycleTimestamp() {
        return sFirFilterCycleTimestamp;
    }

    public static void setFirFilterCycleTimestamp(long sFirFilterCycleTimestamp) {
        MiniErvGetStatusService.sFirFilterCycleTimestamp = sFirFilterCycleTimestamp;
    }

    //自定义Receive类，继承BroadcastReceive，用于接收本地广播



    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Pending polls are removed before stopSelf, so no further requests are sent while the
            // service shuts down.
            if (ACTION_STOP_SERVICE.equals(intent.getAction())) {
                clearHandlerMessage();
                // 停止服务
                stopSelf();
            } else if (ACTION_APP_STATUS.equals(intent.getAction())) {
                // A broadcast without extras or without the APP_STATUS value is ignored, and the
                // polling state stays as it was.
                if (intent.getExtras() == null) {
                    return;
                }
                Object object = intent.getExtras().get("APP_STATUS");
                if (object == null) {
                    return;
                }
                MyApplication.AppStatus appStatus = (MyApplication.AppStatus)object;
                // Background does not stop the handler. Polls keep rescheduling but skip their
                // requests until Foreground clears the flag, so polling resumes within one
                // interval. Exit also stops the service.
                switch (appStatus) {
                    case Foreground:
                        mIsBackground = false;
                        MyLog.i(TAG,"开始接口轮询");
                        break;
                    case Background:
                        mIsBackground = true;
                        MyLog.i(TAG,"停止接口轮询");
                        break;
                    case Exit:
                        mIsBackground = true;
                        // 停止服务
                        stopSelf();
                        MyLog.i(TAG,"停止Service");
                        break;
                }
            }
        }
    }

    /**
     * Handles replies for all four request kinds. A reply is dropped if the service is destroyed,
     * if the current activity is not from the dcerv package, or if the response is empty.
     * Otherwise it is parsed, stored in the static fields and announced by local broadcast.
     */
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String response) {
            MyLog.d(TAG, "### type = " + type + "  response = " + response);
            if (mLocalBroadcastManager == null) {
                return;
            }
            MyLog.d(TAG, "### onResponseSuccess() activity = " + MyApplication.getActivity());
            // This filter applies to every reply type, so message, app-connect and location data
            // also go unstored while a screen outside the dcerv package is current.
            if (MyApplication.getActivity() == null || !MyApplication.getActivity().getClass().getName().contains("cn.obrivex.caapp.dcerv")) {
                return;
            }
            if (TextUtils.isEmpty(response)) {
                MyLog.e(TAG, "response is null!!!");
                return;
            }
            Gson gson = new Gson();
            if (type == Common.MSG_TYPE.MSG_DEV_GET_STATUS_SMALL_ERV) {
                MyLog.d("status", response);
                MiniErvDevStateResultBean miniErvDevStateResultBean = gson.fromJson(response,
                        MiniErvDevStateResultBean.class);
                if (miniErvDevStateResultBean == null || miniErvDevStateResultBean.getResults() == null) {
                    MyLog.e(TAG, "DevStateBean is null!!!");
                    return;
                }

                // 计算上次的oa值
                if (sDevStateBean != null) {
                    // The previous bean is read before it is replaced, so the stored level belongs
                    // to the last reply, not to this one.
                    sLastOaAirLevel = CommonUtil.getAirLevel(sDevStateBean.getOaPM25Cur());
                }
                sDevStateBean = miniErvDevStateResultBean.getResults();
                // Every holiday and OTA window below is measured from this reply time.
                sDevStateBean.setTimestamp(System.currentTimeMillis());

                // Sent for every accepted status reply, whichever screen branch follows.
                Intent intent = new Intent(ACTION_STATUS_RECEIVED);
                mLocalBroadcastManager.sendBroadcast(intent);

                // Branches are checked in order and only the first match runs: OTA status 1, then
                // offline, then an active alarm, then holiday mode 1 or 2, then holiday mode 3,
                // then the normal state. Each opens its screen only when that screen is not
                // already on top, so a reply every 2000 ms does not stack copies.
                if (sDevStateBean.getOtaStatus() == 1) {
                    if (!CommonUtil.isTopActivity(MiniErvGetStatusService.this, MiniErvOTAActivity.class.getName())) {
                        Intent otaIntent = new Intent(MiniErvGetStatusService.this, MiniErvOTAActivity.class);
                        otaIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(otaIntent);
                        // sIsOTA is set only when the OTA page is opened here. The normal-state
                        // branch clears it 4000 ms after sOTASetTimestamp.
                        sIsOTA = true;
                    }
                } else if (sDevStateBean.getOffline() == 1) {
                    if (!CommonUtil.isTopActivity(MiniErvGetStatusService.this, DcervWifiOffActivity.class.getName())
                            && !(CommonUtil.isTopActivity(MiniErvGetStatusService.this, MiniErvOTAActivity.class.getName())
                            && sDevStateBean.getOtaStatus() == 1)) {
                        // While the OTA page is on top, the offline page opens only if
                        // MiniErvOTAActivity.sIsOTAStatusChanged is false.
                        if (!CommonUtil.isTopActivity(MiniErvGetStatusService.this, MiniErvOTAActivity.class.getName())
                                || !MiniErvOTAActivity.sIsOTAStatusChanged) {
                            Intent wifiOffIntent = new Intent(MiniErvGetStatusService.this, DcervWifiOffActivity.class);
                            // Starting an activity from a Service context requires
                            // FLAG_ACTIVITY_NEW_TASK.
                            wifiOffIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(wifiOffIntent);
                        }
                    }
                } else if (sDevStateBean.getAlarmStatus() != CommonUtil.ALARM_STATUS_NONE && sDevStateBean.getAlarmStatus() != CommonUtil.ALARM_STATUS_INVALID) {
                    // An alarm opens its page only outside OTA, and only when neither the alarm
                    // page nor the exception page is on top.
                    if (sDevStateBean.getOtaStatus() != 1
                            && !CommonUtil.isTopActivity(MiniErvGetStatusService.this, DcervAlarmStatusActivity.class.getName())
                            && !CommonUtil.isTopActivity(MiniErvGetStatusService.this, DcervExceptionNotifyActivity.class.getName())) {
                        Intent alarmIntent = new Intent(MiniErvGetStatusService.this, DcervAlarmStatusActivity.class);
                        alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(alarmIntent);
                    }
                } else if (sDevStateBean.getHolidayMode() == 1 || sDevStateBean.getHolidayMode() == 2) {
                    // Worked example for the cancel window: a cancel stored at t=10000 and a mode
                    // 1 reply at t=12500 give 2500, below 4000, so no page opens. A reply at
                    // t=14000 gives 4000 and opens the status page if one of the listed pages is
                    // on top.
                    if (CommonUtil.isTopActivity(MiniErvGetStatusService.this, DcervHolidayModeStatusActivity.class.getName())) {
                        return;
                    }
                    //取消假日模式已超过4秒，且当前在相关页面时才跳转到假日模式状态页面
                    if (sDevStateBean.getTimestamp() - sHolidayModeCancelTimestamp >= 4000
                            && (CommonUtil.isTopActivity(MiniErvGetStatusService.this, MiniErvPowerStateActivity.class.getName())
                            ||CommonUtil.isTopActivity(MiniErvGetStatusService.this, DcervAlarmStatusActivity.class.getName())
                            ||CommonUtil.isTopActivity(MiniErvGetStatusService.this, DcervWifiOffActivity.class.getName())
                            ||CommonUtil.isTopActivity(MiniErvGetStatusService.this, DcervHolidayModeActivity.class.getName())
                            ||CommonUtil.isTopActivity(MiniErvGetStatusService.this, DcervHolidayModeStatusStandbyActivity.class.getName())
                            ||CommonUtil.isTopActivity(MiniErvGetStatusService.this, DcervExceptionNotifyActivity.class.getName()))){
                        Intent holidayModeStatusActivity = new Intent(MiniErvGetStatusService.this, DcervHolidayModeStatusActivity.class);
                        holidayModeStatusActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(holidayModeStatusActivity);
                    }
                } else if (sDevStateBean.getHolidayMode()==3){
                    // 假日模式为3时，判断是否跳转到假日模式待机界面
                    if (sDevStateBean.getTimestamp() - mHolidayModeSetTimestamp < 6000
                            &&CommonUtil.isTopActivity(MiniErvGetStatusService.this, DcervHolidayModeStatusActivity.class.getName())){
                        // Holiday mode 3 example: holiday mode set at t=20000 and a reply at
                        // t=25000 give 5000, so the status page stays. At t=26000 the checks below
                        // may open the standby page.
                        return;
                    }
                    if (CommonUtil.isTopActivity(MiniErvGetStatusService.this, DcervHolidayModeStatusStandbyActivity.class.getName())) {
                        return;
                    }
                    //取消假日模式已超过4秒，且当前在相关页面时才跳转到假日模式待机页面
                    if ( sDevStateBean.getTimestamp() - sHolidayModeCancelTimestamp < 4000
                            ||!(CommonUtil.isTopActivity(MiniErvGetStatusService.this, MiniErvPowerStateActivity.class.getName())
                            ||CommonUtil.isTopActivity(MiniErvGetStatusService.this, DcervAlarmStatusActivity.class.getName())
                            ||CommonUtil.isTopActivity(MiniErvGetStatusService.this, DcervWifiOffActivity.class.getName())
                            ||CommonUtil.isTopActivity(MiniErvGetStatusService.this, DcervHolidayModeActivity.class.getName())
                            ||CommonUtil.isTopActivity(MiniErvGetStatusService.this, DcervHolidayModeStatusActivity.class.getName())
                            ||CommonUtil.isTopActivity(MiniErvGetStatusService.this, DcervExceptionNotifyActivity.class.getName()))){
                        // From any screen other than the listed ones, or within 4000 ms of a
                        // cancel, a mode 3 reply changes nothing.
                        return;
                    }
                    Intent holidayModeIntent = new Intent(MiniErvGetStatusService.this, DcervHolidayModeStatusStandbyActivity.class);
                    holidayModeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(holidayModeIntent);
                } else {
                    // 是否显示假日模式页面
                    boolean isDisplayHolidayModeActivity = false;
                    // Within 4000 ms of setting holiday mode, the holiday status and standby pages
                    // are left alone even though the device reports no holiday mode. After that
                    // they are replaced by the power state page.
                    if (sDevStateBean.getTimestamp() - mHolidayModeSetTimestamp < 4000) {
                        isDisplayHolidayModeActivity = true;
                    }

                    // Runs before the foreground check, so the reset happens even when
                    // CommonUtil.isForeground is false. For example, OTA set at t=10000 stays
                    // flagged at t=13000 and is cleared at t=14000.
                    if (sIsOTA && sDevStateBean.getTimestamp() - sOTASetTimestamp >= 4000) {
                        sIsOTA = false;
                    }

                    if (!CommonUtil.isForeground(MiniErvGetStatusService.this)) {
                        return;
                    }

                    // In the normal state the power state page replaces the offline, alarm and
                    // exception pages, and the holiday pages once the 4000 ms window is over. Any
                    // other screen is left as it is.
                    if (CommonUtil.isTopActivity(MiniErvGetStatusService.this, DcervWifiOffActivity.class.getName())
                            // 是否在假日模式界面
                            || !isDisplayHolidayModeActivity && CommonUtil.isTopActivity(MiniErvGetStatusService.this, DcervHolidayModeStatusActivity.class.getName())
                            || !isDisplayHolidayModeActivity && CommonUtil.isTopActivity(MiniErvGetStatusService.this, DcervHolidayModeStatusStandbyActivity.class.getName())
                            // 是否在异常界面
                            || CommonUtil.isTopActivity(MiniErvGetStatusService.this, DcervAlarmStatusActivity.class.getName())
                            || CommonUtil.isTopActivity(MiniErvGetStatusService.this, DcervExceptionNotifyActivity.class.getName())) {
                        Intent intent2 = new Intent(MiniErvGetStatusService.this, MiniErvPowerStateActivity.class);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent2);
                    }
                }
            } else if (type == Common.MSG_TYPE.MSG_DCERV_MSG_INFO) {
                MsgBean msgBean = gson.fromJson(response, MsgBean.class);
                if (msgBean == null || msgBean.getResults() == null) {
                    MyLog.e(TAG, "msgBean is null ");
                    return;
                }
                // Rebuilt from zero on each reply. For example, read flags 0, 1, 0 give 2, and an
                // empty or missing list gives 0.
                sNotReadMessageCount = 0;
                ArrayList<MsgDataBean> msgDataBeans = (ArrayList<MsgDataBean>)msgBean.getResults().getMsgList();
                if (msgDataBeans != null && msgDataBeans.size() > 0) {
                    for (int i = 0; i < msgDataBeans.size(); i++) {
                        if (msgDataBeans.get(i).getReadFlag() == 0) {
                            sNotReadMessageCount++;
                        }
                    }
                }
                // Sent even when the count has fallen to 0.
                Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
                mLocalBroadcastManager.sendBroadcast(intent);
            } else if (type == Common.MSG_TYPE.MSG_GET_APPCONNECT) {
                AppConnect appConnect = gson.fromJson(response, AppConnect.class);
                if (appConnect == null || appConnect.getResults() == null) {
                    MyLog.e(TAG, "devInfo is null ");
                    return;
                }
                // The whole reply is kept, not only its results, and nothing is broadcast; callers
                // read it through getAppConnectInfo.
                sAppConnectInfo = appConnect;
            } else if (type == Common.MSG_TYPE.MSG_MIDERY_GET_LOCATION) {
                // The parsed bean is stored only after the check, so a response without result data
                // keeps the cached location bean.
                LocationBean parsedBean = gson.fromJson(response, LocationBean.class);
                if (parsedBean == null || parsedBean.getLocationDataResultBean() == null) {
                    MyLog.e(TAG, "locationBean is null ");
                    return;
                }
                locationBean = parsedBean;
                // 保存到本地
                SharedPreferenceUtil.put(MiniErvGetStatusService.this, "MID_DEVICE_PROVINCE", locationBean.getLocationDataResultBean().getProvince());
                SharedPreferenceUtil.put(MiniErvGetStatusService.this, "MID_DEVICE_CITY", locationBean.getLocationDataResultBean().getCity());
                locationBean.setTimeStamp(System.currentTimeMillis());
                Intent intent = new Intent(ACTION_LOCATION_RECEIVED);
                mLocalBroadcastManager.sendBroadcast(intent);
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
            MyLog.e(TAG,"communication failed!!!");
            MyLog.e(TAG, "###  type = " + type + "   errorCode = " + errorCode);

            // 4102 logs out through the application. 4100 opens the login page on a cleared task.
            // In both cases polling stops first. Other codes only get logged.
            if (errorCode == Common.SERERR_AUTHERROR) {
                clearHandlerMessage();
                // 停止服务
                stopSelf();
                MyApplication.getInstance().doLogout();
            } else if(errorCode == 4100) {
                clearHandlerMessage();
                // 停止服务
                stopSelf();
                // Starting from a Service needs FLAG_ACTIVITY_NEW_TASK. FLAG_ACTIVITY_CLEAR_TASK
                // works only together with it and empties the task, so the login page is the only
                // screen in that task.
                Intent intent = new Intent(MiniErvGetStatusService.this, LoginHomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
    }


    //自定义MyHandler类
    private static class MyHandler extends Handler {
        // 持有当前的Service对象的弱引用
        private WeakReference<MiniErvGetStatusService> mService;

        /**
         * The weak reference lets the service be collected while delayed messages are still
         * queued. handleMessage then finds null and returns without posting again, which ends that
         * chain.
         */
        MyHandler(MiniErvGetStatusService service) {
            // 创建Service对象的弱引用
            this.mService = new WeakReference<>(service);
        }
        @Override
        public void handleMessage(Message msg) {

            MiniErvGetStatusService service = mService.get();
            if (service == null) {
                return;
            }

            // Each case decides whether to send its request and then reschedules itself, except
            // MSG_GET_DEV_INFO, which runs once.
            switch (msg.what) {
                case MSG_GET_STATUS: {
                    MyLog.d(TAG, "### message MSG_GET_STATUS activity = " + MyApplication.getActivity());
                    // A status request also needs a dcerv screen to be current, the same filter as
                    // in onResponseSuccess. The next poll is scheduled in any case, so polling
                    // resumes by itself once such a screen is shown again.
                    if (!service.mIsBackground && MyApplication.getActivity() != null && MyApplication.getActivity().getClass().getName().contains("cn.obrivex.caapp.dcerv")) {
                        service.getDeviceStatus();
                    }
                    sendEmptyMessageDelayed(MSG_GET_STATUS, GET_STATUS_THREAD_INTERVAL);
                    break;
                }
                case MSG_GET_MESSAGES: {
                    if (!service.mIsBackground) {
                        service.getMessages();
                    }
                    sendEmptyMessageDelayed(MSG_GET_MESSAGES, GET_MESSAGES_THREAD_INTERVAL);
                    break;
                }
                case MSG_GET_DEV_INFO: {
                    if (!service.mIsBackground) {
                        service.getDevData();
                    }
                    break;
                }
                case MSG_GET_LOCATION: {
                    if (!service.mIsBackground) {
                        service.getDevLocation();
                    }
                    sendEmptyMessageDelayed(MSG_GET_LOCATION, GET_LOCATION_THREAD_INTERVAL);
                    break;
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * 清空Handler消息
     */
    private void clearHandlerMessage() {
        // Setting mHandler to null after removing its messages lets the next onStartCommand build
        // a new handler and restart all four polls.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_GET_STATUS);
            mHandler.removeMessages(MSG_GET_MESSAGES);
            mHandler.removeMessages(MSG_GET_LOCATION);
            mHandler.removeMessages(MSG_GET_DEV_INFO);
            mHandler = null;
        }
    }
}
