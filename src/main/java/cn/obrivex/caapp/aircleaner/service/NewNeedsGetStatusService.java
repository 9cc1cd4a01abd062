/*
 * Runs a started Service that polls the app server through a Handler on the main thread and keeps
 * the replies in static fields, which activities read through the static getters. onStartCommand
 * registers a local receiver and queues four message kinds: device status every 2 seconds after an
 * initial 2-second delay, messages and location every 10 seconds starting at once, and connection
 * info once. Each handler message calls one request method, and the shared OnResultListener parses
 * the JSON reply with Gson, caches it and sends a local broadcast; status replies may also open
 * the OTA, offline, alarm or power-state screens. App background and exit broadcasts pause polling
 * or stop the service, and two auth error codes stop it and either log out or reopen the login
 * screen.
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
import cn.obrivex.caapp.aircleaner.activity.newneeds.NewNeedsAlarmStatusActivity;
import cn.obrivex.caapp.aircleaner.activity.newneeds.NewNeedsExceptionNotifyActivity;
import cn.obrivex.caapp.aircleaner.activity.newneeds.NewNeedsOTAActivity;
import cn.obrivex.caapp.aircleaner.activity.newneeds.NewNeedsPowerStateActivity;
import cn.obrivex.caapp.aircleaner.activity.newneeds.NewNeedsWifiOffActivity;
import cn.obrivex.caapp.aircleaner.bean.AppConnect;
import cn.obrivex.caapp.aircleaner.bean.LocationBean;
import cn.obrivex.caapp.aircleaner.bean.MsgBean;
import cn.obrivex.caapp.aircleaner.bean.MsgDataBean;
import cn.obrivex.caapp.aircleaner.bean.NewNeedsErvStateBean;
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
 * 定时从服务器轮询获取设备状态、消息数量、设备信息及位置信息
 */
public class NewNeedsGetStatusService extends Service {
    /**
     * Log tag shared by the service, its listener and the static handler.
     */
    private static final String TAG = "NewNeedsGetStatusService";
    /**
     * 定时向APP Server请求设备状态
     */
    private static final int GET_STATUS_THREAD_INTERVAL = 2000; // 2秒
    /**
     * 定时向APP Server请求消息列表
     */
    private static final int GET_MESSAGES_THREAD_INTERVAL = 10000; // 10秒
    /**
     * 定时向APP Server 获取位置信息
     */
    private static final int GET_LOCATION_THREAD_INTERVAL = 10000; // 10秒
    /**
     * 向APP server请求设备状态
     */
    private static final int MSG_GET_STATUS = 1;
    /**
     * 向APP server请求消息列表
     */
    private static final int MSG_GET_MESSAGES = 2;
    /**
     * 向APP server 获取设备信息
     */
    private static final int MSG_GET_DEV_INFO = 3;
    /**
     * 向APP server 获取设备位置信息
     */
    private static final int MSG_GET_LOCATION = 4;
    /**
     * 更新状态广播(定时获取设备状态成功后发本广播通知Activity更新)
     */
    public static final String ACTION_STATUS_RECEIVED = "action_status_received";
    /**
     * 更新消息数量广播(获取消息后发本广播通知主页面刷新角标)
     */
    public static final String ACTION_MESSAGE_RECEIVED = "action_message_received";
    /**
     * 更新位置信息广播
     */
    public static final String ACTION_LOCATION_RECEIVED = "action_location_received";
    /**
     * 停止Service的广播
     */
    public static final String ACTION_STOP_SERVICE = "action_stop_service";
    /**
     * 应用切到前台或切到后台广播
     */
    public static final String ACTION_APP_STATUS = "APP_STATUS_CHANGE_RECEIVER";
    /**
     * Created once per service instance; it handles stop requests and app foreground/background
     * changes and is registered only through the local broadcast manager.
     */
    private MyReceiver mReceiver = null;
    /**
     * Non-null only while the receiver is registered; onDestroy nulls it, and onResponseSuccess
     * returns early when it is null, so replies that arrive after teardown change nothing.
     */
    private LocalBroadcastManager mLocalBroadcastManager = null;
    /**
     * 用于从APP Server请求设备状态、消息列表
     */
    private MyHandler mHandler = null;
    /**
     * OTA升级中标志
     */
    private static boolean sIsOTA;
    /**
     * 设备名称
     */
    private static String sDeviceName;
    /**
     * 设备型号
     */
    private static String sDeviceType;
    /**
     * 软件版本号
     */
    private static String sCurrentVersion;
    /**
     * 最新版本号
     */
    private static String sNewVersion;

    /**
     * 设备状态
     */
    private static NewNeedsErvStateBean.Result sErvStateBean = new NewNeedsErvStateBean.Result();

    /**
     * 定位城市信息
     */
    private static LocationBean locationBean = new LocationBean();

    /**
     * 未读消息数量
     */
    private static int sNotReadMessageCount = 0;
    /**
     * Holds the last connection-info reply that had non-null results; stays null until the first
     * such reply.
     */
    private static AppConnect sAppConnectInfo = null;
    /**
     * 最后一次设置的回风净化器的风量
     */
    private static int sLastRaAirLevel = 0;
    /**
     * Read through getLastOaAirLevel, but this class has no setter for it or for the supply-air
     * level below.
     */
    private static int sLastOaAirLevel = 0;
    private static int sLastSaAirLevel = 0;
    /**
     * 上一次设置OTA的时间
     */
    private static long sOTASetTimestamp = -1;
    /**
     * 滤芯更换提醒回风机滤芯时刻
     */
    private static long sReturnAirFilterTimeTamp = -1;
    /**
     * 滤芯更换提醒新风机滤芯时刻
     */
    private static long sFilterRemindTimeTamp = -1;
    /**
     * 纳诺伊的时刻
     */
    private static long sNanoesTimeTamp=-1;
    /**
     * Like the filter timestamps above, each of these holds -1 until a caller stores a time
     * through its setter; this class only stores and returns them.
     */
    private static long sLckSwitchTiemTamp=-1;
    private static long sChildLockTimeTamp=-1;
    private static long sAutomaticCustodyTiemTamp=-1;
    private static long sIfPm25HighTiemTamp=-1;
    private static long sIfOxyHighTiemTamp=-1;
    private static long sIfPm25LowTiemTamp=-1;
    private static long sIfOxyLowTiemTamp=-1;
    /**
     * 是否在后台
     */
    private boolean mIsBackground = false;

    /**
     * Every bind request throws, so the service can only be driven through startService.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * May run many times, so each step is guarded: the receiver, handler and broadcast manager are
     * created once, and a message kind is queued only if none is pending, which keeps repeated
     * starts from doubling the polling rate.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("needservService","onstartCommand");
        if (mReceiver == null) {
            mReceiver = new MyReceiver();
        }
        if (mHandler == null) {
            mHandler = new MyHandler(this);
        }
        // Registration sits inside this null check so the receiver is registered once per
        // instance; onDestroy unregisters it and nulls the manager, and the next start registers
        // it again.
        if (mLocalBroadcastManager == null) {
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
            //注册广播
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_STOP_SERVICE);
            intentFilter.addAction(ACTION_APP_STATUS);
            mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);
        }
        // Status polling starts after one 2000 ms interval, while the other three kinds run at
        // once; each handler case then schedules its own next run.
        if (!mHandler.hasMessages(MSG_GET_STATUS)) {
            mHandler.sendEmptyMessageDelayed(MSG_GET_STATUS, GET_STATUS_THREAD_INTERVAL);
        }
        if (!mHandler.hasMessages(MSG_GET_MESSAGES)) {
            mHandler.sendEmptyMessage(MSG_GET_MESSAGES);
        }
        // Connection info is requested once per start, because its handler case does not queue
        // itself again.
        if (!mHandler.hasMessages(MSG_GET_DEV_INFO)) {
            mHandler.sendEmptyMessage(MSG_GET_DEV_INFO);
        }
        if (!mHandler.hasMessages(MSG_GET_LOCATION)) {
            mHandler.sendEmptyMessage(MSG_GET_LOCATION);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Teardown order: the receiver is unregistered first, then pending polls are removed, then
        // the cached listeners are dropped so that the next start builds new ones.
        MyLog.d(TAG, "### onDestroy()");
        if (mReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
            mLocalBroadcastManager = null;
        }
        clearHandlerMessage();
        mOnResultListenerGetDeviceStatus = null;
        mOnResultListenerGetMessages = null;
        mOnResultListenerGetDevData = null;
        mOnResultListenerGetDeviceLocation = null;
        super.onDestroy();
    }

    /**
     * Each request kind keeps one lazily created listener and reuses it on every poll; all four
     * are the same OnResultListener class, which dispatches on msgType and not on which listener
     * got the reply.
     */
    private OnResultListener mOnResultListenerGetDeviceStatus;

    /**
     * 请求设备状态
     */
    private void getDeviceStatus() {
        // Builds fresh status parameters on each call and sends them through the shared
        // NetRequestMgr; the reply is handled under MSG_JDNEEDSERV_GET_STATUS.
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params = ParamSettingUtil.createADevGetStatusNEEDSParam(this);
        if (mOnResultListenerGetDeviceStatus == null) {
            mOnResultListenerGetDeviceStatus = new OnResultListener();
        }
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_JDNEEDSERV_GET_STATUS, params, mOnResultListenerGetDeviceStatus, true);
    }

    private OnResultListener mOnResultListenerGetMessages;

    /**
     * 请求消息列表
     */
    private void getMessages() {
        // The reply is handled under MSG_DCERV_MSG_INFO, which recounts the unread messages.
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params = ParamSettingUtil.createADevGetMsgInfoNeedsParam(this);
        if (mOnResultListenerGetMessages == null) {
            mOnResultListenerGetMessages = new OnResultListener();
        }
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_DCERV_MSG_INFO, params, mOnResultListenerGetMessages, true);
    }

    private OnResultListener mOnResultListenerGetDevData;

    /**
     * 向APP server 请求设备连接信息
     */
    private void getDevData() {
        // The reply is handled under MSG_GET_APPCONNECT, which only caches the parsed bean and
        // broadcasts nothing.
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params = ParamSettingUtil.createDevGetAppConnectParam(this);
        if (mOnResultListenerGetDevData == null) {
            mOnResultListenerGetDevData = new OnResultListener();
        }
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_GET_APPCONNECT, params, mOnResultListenerGetDevData, true);

    }

    private OnResultListener mOnResultListenerGetDeviceLocation;

    /**
     * 向APP server 获取位置
     */
    private void getLocationData() {
        // The reply is handled under MSG_MIDERY_GET_LOCATION, which saves province and city to
        // shared preferences and broadcasts ACTION_LOCATION_RECEIVED.
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params = ParamSettingUtil.createADevGetLocationInfoNeedsErvParam(this);
        if (mOnResultListenerGetDeviceLocation == null) {
            mOnResultListenerGetDeviceLocation = new OnResultListener();
        }
        requestMgr.sendRequest(Common.MSG_TYPE.MSG_MIDERY_GET_LOCATION, params, mOnResultListenerGetDeviceLocation, true);
    }

    /**
     * A non-static inner class so it can reach the service's broadcast manager, start activities
     * and stop the service; one class parses all four reply types.
     */
    private class OnResultListener implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String response) {
            MyLog.d(TAG, "### type = " + msgType + "  response = " + response);
            // A null manager means onDestroy has already run, so the reply is ignored.
            if (mLocalBroadcastManager == null) {
                return;
            }
            // An empty body is only logged; no cached value changes and nothing is broadcast.
            if (TextUtils.isEmpty(response)) {
                MyLog.e(TAG, "response is null!!!");
            } else {
                Gson gson = new Gson();
                if (msgType == Common.MSG_TYPE.MSG_JDNEEDSERV_GET_STATUS) {//获取机器运行状态信息
                    NewNeedsErvStateBean needsStateBean = gson.fromJson(response, NewNeedsErvStateBean.class);
                    if (needsStateBean == null || needsStateBean.getResults() == null) {
                        MyLog.e(TAG, "needsStateBean is null!!!");
                    } else {
                        // The cached result is replaced as a whole and stamped with the local
                        // receive time; the OTA check below compares this stamp with
                        // sOTASetTimestamp.
                        sErvStateBean = needsStateBean.getResults();
                        sErvStateBean.setTimestamp(System.currentTimeMillis());
                        // The broadcast goes out before any screen switch, so open activities
                        // refresh from getDevStateBean even when a new screen is about to start.
                        Intent statusIntent = new Intent(ACTION_STATUS_RECEIVED);
                        mLocalBroadcastManager.sendBroadcast(statusIntent);
                        MyLog.d(TAG, "### onResponseSuccess() activity = " + MyApplication.getActivity());
                        // Screens switch only while the current activity's class name contains the
                        // newneeds activity package; elsewhere the status is just cached and
                        // broadcast. Checks run in priority order: OTA, then offline, then alarm,
                        // then normal state.
                        if (MyApplication.getActivity() != null && MyApplication.getActivity().getClass().getName().contains("cn.obrivex.caapp.aircleaner.activity.newneeds")) {
                            //当为升级状态时候显示ota页面
                            if (sErvStateBean.getOtaSta() == 1) {
                                // OTA state 1 opens the OTA screen unless it is already on top, so
                                // 2-second polls do not stack copies; sIsOTA is set only when the
                                // screen is actually launched.
                                if (!CommonUtil.isJdNeedsTopActivity(NewNeedsGetStatusService.this, NewNeedsOTAActivity.class.getName())) {
                                    Intent otaIntent = new Intent(NewNeedsGetStatusService.this, NewNeedsOTAActivity.class);
                                    otaIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    NewNeedsGetStatusService.this.startActivity(otaIntent);
                                    sIsOTA = true;
                                }
                            } else {
                                //离线状态
                                if (sErvStateBean.getOffline() == 1) {
                                    // Offline opens the Wi-Fi-off screen unless that screen is
                                    // already on top; the further tests also hold it back while
                                    // the OTA screen is on top and
                                    // NewNeedsOTAActivity.sIsOTAStatusChanged is true.
                                    if (!CommonUtil.isJdNeedsTopActivity(NewNeedsGetStatusService.this, NewNeedsWifiOffActivity.class.getName())// avoid repeat jump wifioff activity
                                            && !(CommonUtil.isJdNeedsTopActivity(NewNeedsGetStatusService.this, NewNeedsOTAActivity.class.getName()) && sErvStateBean.getOtaSta() == 1)) {
                                        if (!(CommonUtil.isJdNeedsTopActivity(NewNeedsGetStatusService.this, NewNeedsOTAActivity.class.getName()) && NewNeedsOTAActivity.sIsOTAStatusChanged)) {
                                            Intent wifiOffIntent = new Intent(NewNeedsGetStatusService.this, NewNeedsWifiOffActivity.class);
                                            wifiOffIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            NewNeedsGetStatusService.this.startActivity(wifiOffIntent);
                                        }
                                    }
                                } else {
                                    //警报显示
                                    if (sErvStateBean.getAlSta() != 0 && sErvStateBean.getAlSta() != 255) {
                                        // Any alarm state other than 0 and 255 opens the alarm
                                        // screen, unless OTA state is 1 or the alarm or
                                        // exception-notify screen is already on top. Example:
                                        // alSta 3 with neither screen on top launches it, while
                                        // alSta 255 falls through to the normal branch.
                                        if (sErvStateBean.getOtaSta() != 1 && !CommonUtil.isJdNeedsTopActivity(NewNeedsGetStatusService.this, NewNeedsAlarmStatusActivity.class.getName()) && !CommonUtil.isJdNeedsTopActivity(NewNeedsGetStatusService.this, NewNeedsExceptionNotifyActivity.class.getName())) {
                                            Intent alarmIntent = new Intent(NewNeedsGetStatusService.this, NewNeedsAlarmStatusActivity.class);
                                            alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            NewNeedsGetStatusService.this.startActivity(alarmIntent);
                                        }
                                    } else {
                                        //不在升级状态,不在wifi重连和报警界面
                                        if (sIsOTA && sErvStateBean.getTimestamp() - sOTASetTimestamp >= 4000) {
                                            sIsOTA = false;
                                        }
                                        // Returning here skips only the screen switch; the status
                                        // has already been cached and broadcast above.
                                        if (!CommonUtil.isJdNeedsForeground(NewNeedsGetStatusService.this)) {
                                            return;
                                        }
                                        // Once the device is online, free of alarms and not
                                        // updating, any Wi-Fi-off, alarm or exception screen on
                                        // top is replaced by the power-state screen.
                                        if (CommonUtil.isJdNeedsTopActivity(NewNeedsGetStatusService.this, NewNeedsWifiOffActivity.class.getName())
                                                || CommonUtil.isJdNeedsTopActivity(NewNeedsGetStatusService.this, NewNeedsAlarmStatusActivity.class.getName())
                                                || CommonUtil.isJdNeedsTopActivity(NewNeedsGetStatusService.this, NewNeedsExceptionNotifyActivity.class.getName())) {
                                            Intent powerStateIntent = new Intent(NewNeedsGetStatusService.this, NewNeedsPowerStateActivity.class);
                                            powerStateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            NewNeedsGetStatusService.this.startActivity(powerStateIntent);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (msgType == Common.MSG_TYPE.MSG_DCERV_MSG_INFO) { //获取消息数量信息
                    // A null bean or null results returns without broadcasting, so the previous
                    // unread count stays.
                    MsgBean msgBean = gson.fromJson(response, MsgBean.class);
                    if (msgBean == null || msgBean.getResults() == null) {
                        MyLog.e(TAG, "msgBean is null ");
                        return;
                    }
                    // The count is reset and rebuilt from the full list on every reply. Example:
                    // read flags 0, 1, 0 give a count of 2, and a null or empty list gives 0.
                    sNotReadMessageCount = 0;
                    ArrayList<MsgDataBean> mList = (ArrayList<MsgDataBean>) msgBean.getResults().getMsgList();
                    if (mList != null && mList.size() > 0) {
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).getReadFlag() == 0) {
                                sNotReadMessageCount++;
                            }
                        }
                    }
                    // Sent even when the count has not changed; receivers read the value through
                    // getNotReadMessageCount.
                    Intent statusIntent = new Intent(ACTION_MESSAGE_RECEIVED);
                    mLocalBroadcastManager.sendBroadcast(statusIntent);
                } else if (msgType == Common.MSG_TYPE.MSG_GET_APPCONNECT) {
                    // Only a bean with non-null results replaces the cached connection info.
                    AppConnect appConnectBean = gson.fromJson(response, AppConnect.class);
                    if (appConnectBean == null || appConnectBean.getResults() == null) {
                        MyLog.e(TAG, "devInfo is null ");
                        return;
                    } else {
                        sAppConnectInfo = appConnectBean;
                    }
                } else if (msgType == Common.MSG_TYPE.MSG_MIDERY_GET_LOCATION) {
                    locationBean = gson.fromJson(response, LocationBean.class);
                    if (locationBean == null || locationBean.getLocationDataResultBean() == null) {
                        MyLog.e(TAG, "locationBean is null ");
                        return;
                    } else {
                        // Province and city are saved under fixed preference keys before the
                        // timestamp and broadcast, so receivers of ACTION_LOCATION_RECEIVED can
                        // read them from preferences.
                        SharedPreferenceUtil.put(NewNeedsGetStatusService.this, "NEEDS_DEVICE_PROVINCE", locationBean.getLocationDataResultBean().getProvince());
                        SharedPreferenceUtil.put(NewNeedsGetStatusService.this, "NEEDS_DEVICE_CITY", locationBean.getLocationDataResultBean().getCity());
                        locationBean.setTimeStamp(System.currentTimeMillis());
                        Intent locationIntent = new Intent(ACTION_LOCATION_RECEIVED);
                        mLocalBroadcastManager.sendBroadcast(locationIntent);
                    }
                }
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {
            MyLog.e(TAG, "communication failed!!!");
            MyLog.e(TAG, "###  type = " + msgType + "   errorCode = " + errorCode);
            // 互斥登录处理
            if (errorCode == Common.SERERR_AUTHERROR) {
                // 注销登录
                clearHandlerMessage();
                // Pending polls were cleared on the line above so nothing fires before onDestroy;
                // the app-wide logout follows.
                stopSelf();
                MyApplication.getInstance().doLogout();
            } else if (errorCode == 4100) {//session过期处理
                clearHandlerMessage();
                stopSelf();
                Intent intent = new Intent(NewNeedsGetStatusService.this, LoginHomeActivity.class);
                // NEW_TASK is needed because a Service has no activity task of its own to start
                // into.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }

    /**
     * Static and holding only a WeakReference, so queued delayed messages do not keep the service
     * object alive.
     */
    private static class MyHandler extends Handler {
        private WeakReference<NewNeedsGetStatusService> mService;

        MyHandler(NewNeedsGetStatusService service) {
            this.mService = new WeakReference<NewNeedsGetStatusService>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the reference is cleared, this return skips the resend, so that message kind
            // stops for good.
            NewNeedsGetStatusService service = mService.get();
            if (service == null) {
                return;
            }
            switch (msg.what) {
                case MSG_GET_STATUS: {
                    MyLog.d(TAG, "### message MSG_GET_STATUS activity = " + MyApplication.getActivity());
                    // Status is requested only in the foreground and while a newneeds activity is
                    // current, but the 2-second resend runs either way, so polling resumes by
                    // itself once both hold again.
                    if (!service.mIsBackground && MyApplication.getActivity() != null && MyApplication.getActivity().getClass().getName().contains("cn.obrivex.caapp.aircleaner.activity.newneeds")) {
                        service.getDeviceStatus();
                    }
                    this.sendEmptyMessageDelayed(MSG_GET_STATUS, GET_STATUS_THREAD_INTERVAL);
                }
                break;
                case MSG_GET_MESSAGES: {
                    // Background only skips the request; the 10-second resend keeps the loop alive
                    // until the app returns.
                    if (!service.mIsBackground) {
                        service.getMessages();
                    }
                    this.sendEmptyMessageDelayed(MSG_GET_MESSAGES, GET_MESSAGES_THREAD_INTERVAL);
                }
                break;
                case MSG_GET_DEV_INFO: {
                    // No resend here: connection info is fetched once for each queued message.
                    if (!service.mIsBackground) {
                        service.getDevData();
                    }
                }
                break;
                case MSG_GET_LOCATION: {
                    if (!service.mIsBackground) {
                        service.getLocationData();
                    }
                    this.sendEmptyMessageDelayed(MSG_GET_LOCATION, GET_LOCATION_THREAD_INTERVAL);
                }
                break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Set when this service launches the OTA screen and cleared by the normal-state branch at
     * least 4000 ms after sOTASetTimestamp; setIsOTA lets other code override it.
     */
    public static boolean isOTA() {
        return sIsOTA;
    }

    public static void setIsOTA(boolean isOTA) {
        NewNeedsGetStatusService.sIsOTA = isOTA;
    }

    public static String getDeviceName() {
        return sDeviceName;
    }

    public static void setDeviceName(String deviceName) {
        NewNeedsGetStatusService.sDeviceName = deviceName;
    }

    public static void setCurrentVersion(String version) {
        sCurrentVersion = version;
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

    /**
     * Returns the shared cached object itself. It starts as an empty Result and is replaced, not
     * updated, on each status reply.
     */
    public static NewNeedsErvStateBean.Result getDevStateBean() {
        return sErvStateBean;
    }

    /**
     * Stamps a non-null bean with the current time, as onResponseSuccess does, so the OTA timing
     * check compares like values; null is stored as is.
     */
    public static void setDevStateBean(NewNeedsErvStateBean.Result bean) {
        sErvStateBean = bean;
        if (sErvStateBean != null) {
            sErvStateBean.setTimestamp(System.currentTimeMillis());
        }
    }

    /**
     * Holds the count from the latest successful message reply, or whatever setNotReadMessageCount
     * stored after it.
     */
    public static int getNotReadMessageCount() {
        return sNotReadMessageCount;
    }

    public static void setNotReadMessageCount(int notReadMessageCount) {
        NewNeedsGetStatusService.sNotReadMessageCount = notReadMessageCount;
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

    /**
     * The only level setter; the outdoor-air and supply-air levels have getters alone in this
     * class.
     */
    public static void setLastRaAirLevel(int ventSet) {
        sLastRaAirLevel = ventSet;
    }

    /**
     * Compared with status timestamps in onResponseSuccess; -1 means it was never set.
     */
    public static long getOTASetTimestamp() {
        return sOTASetTimestamp;
    }

    public static void setOTASetTimestamp(long timestamp) {
        sOTASetTimestamp = timestamp;
    }

    public static long getsReturnAirFilterTimeTamp() {
        return sReturnAirFilterTimeTamp;
    }

    public static void setsReturnAirFilterTimeTamp(long timestamp) {
        sReturnAirFilterTimeTamp = timestamp;
    }

    public static long getsFilterRemindTimeTamp() {
        return sFilterRemindTimeTamp;
    }

    public static void setsFilterRemindTimeTamp(long timestamp) {
        sFilterRemindTimeTamp = timestamp;
    }

    public static String getDeviceType() {
        return sDeviceType;
    }

    public static void setDeviceType(String deviceType) {
        NewNeedsGetStatusService.sDeviceType = deviceType;
    }

    /**
     * Handles the two actions registered in onStartCommand, which arrive only through
     * LocalBroadcastManager.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A stop request clears the polls before stopSelf so nothing fires while the service
            // winds down.
            if (ACTION_STOP_SERVICE.equals(intent.getAction())) {
                clearHandlerMessage();
                stopSelf();
            } else if (ACTION_APP_STATUS.equals(intent.getAction())) {
                // The app status comes as an extra under key APP_STATUS, cast to
                // MyApplication.AppStatus; a missing bundle or value is ignored.
                if (intent.getExtras() == null) {
                    return;
                }
                MyApplication.AppStatus appStatus = (MyApplication.AppStatus) intent.getExtras().get("APP_STATUS");
                if (appStatus == null) return;
                switch (appStatus) {
                    // Background and Foreground only flip mIsBackground, which the handler checks
                    // before each request; the timers keep running.
                    case Background:
                        mIsBackground = true;
                        MyLog.i(TAG, "停止接口轮询");
                        break;
                    case Foreground:
                        mIsBackground = false;
                        MyLog.i(TAG, "开始接口轮询");
                        break;
                    // Exit sets background first, so any poll that runs before onDestroy sends no
                    // request, then stops the service.
                    case Exit:
                        mIsBackground = true;
                        stopSelf();
                        MyLog.i(TAG, "停止Service");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Removes every message kind and drops the handler; a later onStartCommand creates a new
     * handler and restarts all four polls, and until then further calls here do nothing.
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
    /**
     * These getter and setter pairs are plain static storage for other screens; this class never
     * reads the values itself.
     */
    public static long getsNanoesTimeTamp() {
        return sNanoesTimeTamp;
    }
    public static void setsNanoesTimeTamp(long timestamp) {
        sNanoesTimeTamp = timestamp;
    }
    public static long getsLckSwitchTiemTamp() {
        return sLckSwitchTiemTamp;
    }
    public static void setsLckSwitchTiemTamp(long timestamp) {
        sLckSwitchTiemTamp = timestamp;
    }
    public static long getsChildLockTimeTamp() {
        return sChildLockTimeTamp;
    }
    public static void setsChildLockTimeTamp(long timestamp) {
        sChildLockTimeTamp = timestamp;
    }

    public static long getsAutomaticCustodyTiemTamp() {
        return sAutomaticCustodyTiemTamp;
    }
    public static void setsAutomaticCustodyTiemTamp(long timestamp) {
        sAutomaticCustodyTiemTamp = timestamp;
    }

    public static long getsIfPm25HighTiemTamp() {
        return sIfPm25HighTiemTamp;
    }
    public static void setsIfPm25HighTiemTamp(long timestamp) {
        sIfPm25HighTiemTamp = timestamp;
    }
    public static long getsIfOxyHighTiemTamp() {
        return sIfOxyHighTiemTamp;
    }
    public static void setsIfOxyHighTiemTamp(long timestamp) {
        sIfOxyHighTiemTamp = timestamp;
    }
    public static long getsIfPm25LowTiemTamp() {
        return sIfPm25LowTiemTamp;
    }
    public static void setsIfPm25LowTiemTamp(long timestamp) {
        sIfPm25LowTiemTamp = timestamp;
    }
    public static long getsIfOxyLowTiemTamp() {
        return sIfOxyLowTiemTamp;
    }
    public static void setsIfOxyLowTiemTamp(long timestamp) {
        sIfOxyLowTiemTamp = timestamp;
    }
}
