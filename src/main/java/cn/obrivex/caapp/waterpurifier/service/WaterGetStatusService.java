/*
 * Runs a polling loop that keeps the current device's status, location and app-connect data
 * cached, and moves the app to the screen that matches the device state. onStartCommand registers
 * a local broadcast receiver and posts three messages to a handler. The status and location
 * messages repost themselves every 2000 ms; the device-info request runs once. One listener
 * handles every reply: it parses the JSON with Gson, caches status and app-connect results in
 * static fields, writes the location to shared preferences and broadcasts when status or location
 * arrives. App broadcasts pause or resume the requests or stop the service, and two server error
 * codes stop polling and lead to login or logout.
 */
package cn.obrivex.caapp.waterpurifier.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.commonui.activity.LoginHomeActivity;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.waterpurifier.activity.WaterPurifierExceptionActivity;
import cn.obrivex.caapp.waterpurifier.activity.WaterPurifierMainActivity;
import cn.obrivex.caapp.waterpurifier.activity.WaterPurifierOtaActivity;
import cn.obrivex.caapp.waterpurifier.activity.WaterPurifierWifiOffActivity;
import cn.obrivex.caapp.waterpurifier.bean.AppConnect;
import cn.obrivex.caapp.waterpurifier.bean.WaterLocationBean;
import cn.obrivex.caapp.waterpurifier.bean.WaterStatusBean;
import cn.obrivex.caapp.waterpurifier.util.CommonUtil;
import cn.obrivex.caapp.waterpurifier.util.ParamsUtil;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * The static fields outlive any instance, so UI code reads the cached status, app-connect data and
 * timestamps through the static accessors; onBind returns null, so no binding is possible.
 */
public class WaterGetStatusService extends Service {
    private static final String TAG = "WaterGetStatusService";
    // 服务间通信 进行WebService的Stop及AppStatus变更设定
    private LocalBroadcastManager manager = null;
    // LocalBroadcastReceiver对象声明
    private MyReceiver myReceiver = null;
    // 接口轮询间隔
    private static final int GET_STATUS_THREAD_INTERVAL = 2000;
    // 用于LocalBroadcastReceiver的接收动作类型
    public static final String ACTION_STOP_SERVICE = "action_stop_service";
    // 用于LocalBroadcastReceiver的接收动作类型
    public static final String ACTION_APP_STATUS = "APP_STATUS_CHANGE_RECEIVER";
    // 用于Status状态，LocalBroadcastReceiver的发送动作类型
    public static final String ACTION_STATUS_RECEIVED = "action_status_received";
    // 用于Location，LocalBroadcastReceiver的发送动作类型
    public static final String ACTION_LOCATION_RECEIVED = "action_location_received";

    // 轮询处理Handler
    private MyHandler myHandler = null;
    // 获取设备状态Handler Message
    private static final int MSG_GET_STATUS = 1;
    // 获取设备位置Handler Message
    private static final int MSG_GET_LOCATION = 2;
    // 获取设备信息Handler Message
    private static final int MSG_GET_DEV_INFO = 3;
    /* 标记是否在后台，在后台时不进行接口轮询，在再次进入前台时重新进行接口轮询处理*/
    private boolean mIsBackground;

    /*服务器设备状态轮询接口的响应响应结果*/
    // 设备状态json
    private static WaterStatusBean statusBean;
    // appConnect
    private static AppConnect sAppConnectInfo;
    // 是否处于OTA状态
    public static boolean sIsOTA;
    // 设备名称
    public static String sDeviceName = "";

    // 修改设定状态相关的接口轮询时间戳
    private static long sForceTimeStamp;
    // 预约调用相关的接口轮询时间戳
    private static long sReserveTimeStamp;
    // 修改位置调用相关的接口轮询时间戳
    private static long sLocationTimeStamp;
    // 修改HolidayMode调用相关的接口轮询时间戳
    private static long sHolidayModeTimeStamp;
    // 修改OTAStatus调用相关的接口轮询时间戳
    private static long sOTATimeStamp;
    // HolidayMode结束日期时间戳
    private static long sHolidayModeEndDateTimeStamp;

    // 数据回调处理对象
    private MyOnResultListenter myOnResultListenter;

    public WaterGetStatusService() {
    }

    /**
     * 启动WebService，注册广播接收，并开始获取设备状态、位置及设备信息
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each part is created only when missing, so repeated start commands reuse the existing
        // receiver, registration, handler and listener.
        if (myReceiver == null) {
            myReceiver = new MyReceiver();
        }
        // manager doubles as the registration flag: the receiver is registered only in the call
        // that first creates manager, and onDestroy unregisters it when both are set.
        if (manager == null) {
            manager = LocalBroadcastManager.getInstance(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_STOP_SERVICE);
            intentFilter.addAction(ACTION_APP_STATUS);
            manager.registerReceiver(myReceiver, intentFilter);
        }
        // 创建发送信息的Handler
        if (myHandler == null) {
            // The handler uses the looper of the thread running onStartCommand, the main thread
            // for a service, so every poll and reply handler runs there. clearHandlerMessage sets
            // it back to null, so a start command after a stop builds a fresh one.
            myHandler = new MyHandler(this);
        }

        // 启动接口轮询
        if (!myHandler.hasMessages(MSG_GET_STATUS)) {
            // hasMessages keeps a second start command from launching a second status loop; each
            // loop reposts only itself, so two loops would double the request rate.
            myHandler.sendEmptyMessage(MSG_GET_STATUS);
        }

        // 启动位置轮询
        if (!myHandler.hasMessages(MSG_GET_LOCATION)) {
            myHandler.sendEmptyMessage(MSG_GET_LOCATION);
        }

        // 获取设备信息
        if (!myHandler.hasMessages(MSG_GET_DEV_INFO)) {
            // This message is never reposted, so device info is requested once per start command
            // that finds none queued.
            myHandler.sendEmptyMessage(MSG_GET_DEV_INFO);
        }

        // 初始化Android网络数据返回处理对象
        if (myOnResultListenter == null) {
            // It is created after the messages are posted, but the handler runs them only after
            // onStartCommand returns on the same thread, so the listener is set before the first
            // request uses it.
            myOnResultListenter = new MyOnResultListenter();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 获取设备的Status状态信息
     * <p>
     * 设备状态的轮询机制：
     * 1.服务时间间隔；
     * 2.APP前后台处理：后台时停止轮询，切到前台时继续轮询;
     */
    private void getDevStatus() {
        NetRequestMgr mgr = NetRequestMgr.getInstance(this);
        // No date and no extra parameters; the reply goes to the shared listener, which tells
        // replies apart by message type.
        mgr.sendRequestForWater(Common.MSG_TYPE.MSG_WATER_GET_STATUS,
                AccountInfo.getInstance().getUsrId(),
                CommonUtil.getInstance().getDevId(),
                CommonUtil.getInstance().getToken(),
                null,
                null,
                myOnResultListenter,
                true);
    }

    /**
     * 获取设备的Location状态信息
     */
    private void getDevLocation() {
        NetRequestMgr mgr = NetRequestMgr.getInstance(this);
        mgr.sendRequestForWater(Common.MSG_TYPE.MSG_WATER_GET_LOCAL,
                AccountInfo.getInstance().getUsrId(),
                CommonUtil.getInstance().getDevId(),
                CommonUtil.getInstance().getToken(),
                null,
                null,
                myOnResultListenter,
                true);
    }

    /**
     * 调用GetAppConnect，获取相关信息
     */
    private void getDevData() {
        NetRequestMgr mgr = NetRequestMgr.getInstance(this);
        // Unlike the two water requests, this one uses the generic sendRequest with parameters
        // that ParamsUtil builds for the app-connect call.
        Map<String, Object> params = ParamsUtil.createDevGetAppConnectParam(this);
        mgr.sendRequest(Common.MSG_TYPE.MSG_GET_APPCONNECT,
                params,
                myOnResultListenter,
                true);
    }

    /**
     * 清除所有待处理的Handler的Message
     */
    private void clearHandlerMessage() {
        // Removing the three message kinds ends both repeating loops. Nulling the handler makes
        // the next onStartCommand create a new one and restart polling.
        if (myHandler != null) {
            myHandler.removeMessages(MSG_GET_STATUS);
            myHandler.removeMessages(MSG_GET_LOCATION);
            myHandler.removeMessages(MSG_GET_DEV_INFO);
            myHandler = null;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 停止Service，清除所有待处理的Handler的Message
        clearHandlerMessage();
        // 解除注册
        if (manager != null && myReceiver != null) {
            manager.unregisterReceiver(myReceiver);
        }

    }

    /*接口轮询处理Handler*/
    private static class MyHandler extends Handler {
        /**
         * A weak reference keeps queued messages from holding a destroyed service in memory.
         */
        private WeakReference<WaterGetStatusService> weakReference;

        public MyHandler(WaterGetStatusService service) {
            weakReference = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 获取服务，并进行服务存在的判断
            WaterGetStatusService service = weakReference.get();
            // Returning here also skips the repost, so a loop ends once the service is gone.
            if (service == null) {
                return;
            }

            switch (msg.what) {
                case MSG_GET_DEV_INFO:
                    if (!service.mIsBackground) {
                        service.getDevData();
                    }
                    break;
                case MSG_GET_STATUS:
                    // In the background only the request is skipped. The loop keeps reposting
                    // every 2000 ms, so requests resume within about 2000 ms of returning to the
                    // foreground, with no restart.
                    if (!service.mIsBackground) {
                        service.getDevStatus();
                    }
                    sendEmptyMessageDelayed(MSG_GET_STATUS, GET_STATUS_THREAD_INTERVAL);
                    break;
                case MSG_GET_LOCATION:
                    if (!service.mIsBackground) {
                        service.getDevLocation();
                    }
                    sendEmptyMessageDelayed(MSG_GET_LOCATION, GET_STATUS_THREAD_INTERVAL);
                    break;
            }
        }
    }

    /*LocalBroadcastManager广播，接收机*/
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Messages are cleared before stopSelf so that no poll fires between the stop and
            // onDestroy; the second clear in onDestroy finds the handler null and does nothing.
            if (ACTION_STOP_SERVICE.equals(intent.getAction())) {
                clearHandlerMessage();
                stopSelf();
            } else if (ACTION_APP_STATUS.equals(intent.getAction())) {
                // The extra is read under the key APP_STATUS as a MyApplication.AppStatus; without
                // extras or that value, the background flag stays as it is.
                if (intent.getExtras() == null) {
                    return;
                }
                MyApplication.AppStatus appStatus = (MyApplication.AppStatus) intent.getExtras().get("APP_STATUS");
                if (appStatus == null) {
                    return;
                }
                switch (appStatus) {
                    case Foreground:
                        mIsBackground = false;
                        MyLog.i(TAG, "开始接口轮询");
                        break;
                    case Background:
                        mIsBackground = true;
                        MyLog.i(TAG, "停止接口轮询");
                        break;
                    case Exit:
                        // Exit marks the service as background and stops it; onDestroy clears the
                        // queued messages, not this branch.
                        mIsBackground = true;
                        stopSelf();
                        MyLog.i(TAG, "停止Service");
                    default:
                        break;
                }
            }
        }
    }

    private class MyOnResultListenter implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msg_type, String result) {
            Gson gson = new Gson();
            switch (msg_type) {
                case MSG_WATER_GET_STATUS:
                    // fed to upper businesses
                    Log.d(TAG, result);
                    // The broadcast carries no data and goes out before parsing, so receivers hear
                    // of every status reply, even one without results; getStatusBean then still
                    // returns the previous results.
                    manager.sendBroadcast(new Intent(ACTION_STATUS_RECEIVED));

                    // Only a response with results replaces statusBean, so getStatusBean keeps
                    // the last good status.
                    WaterStatusBean newStatusBean = gson.fromJson(result, WaterStatusBean.class);
                    if (newStatusBean == null || newStatusBean.getResults() == null) {
                        return;
                    }
                    statusBean = newStatusBean;
                    WaterStatusBean.ResultsBean bean = statusBean.getResults();
                    // Stamps the local receive time onto the cached results, so readers can see
                    // how old the status is.
                    bean.setTimeStamp(System.currentTimeMillis());
                    // 判断前端是否在前台
                    if (!CommonUtil.judgeForeground2(WaterGetStatusService.this)) {
                        // When this check fails, the new status is already cached but no screen is
                        // switched.
                        return;
                    }
                    // OTA状态
                    if (bean.getOtaStatus() == 1 && !CommonUtil.judgeForeground(WaterGetStatusService.this, WaterPurifierOtaActivity.class.getName())) {
                        // Branches are tried in order: OTA, then error code 6, then online 0. Each
                        // launch is skipped when its own screen is already in front, and the error
                        // and offline screens also yield to each other and to the OTA screen.
                        // Example: online 0 and errCode 6 with the exception screen in front opens
                        // nothing, because the offline branch checks for that screen too and the
                        // normal branch needs online not 0.
                        Intent otaIntent = new Intent(WaterGetStatusService.this, WaterPurifierOtaActivity.class);
                        // NEW_TASK is required because startActivity is called from a Service
                        // context rather than an Activity.
                        otaIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(otaIntent);
                    } else if (bean.getErrCode() == 6 && !CommonUtil.judgeForeground(WaterGetStatusService.this, WaterPurifierExceptionActivity.class.getName())
                            && !CommonUtil.judgeForeground(WaterGetStatusService.this, WaterPurifierOtaActivity.class.getName())
                            && !CommonUtil.judgeForeground(WaterGetStatusService.this, WaterPurifierWifiOffActivity.class.getName())) {
                        Intent errorIntent = new Intent(WaterGetStatusService.this, WaterPurifierExceptionActivity.class);
                        errorIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(errorIntent);
                    } else if (bean.getOnline() == 0 && !CommonUtil.judgeForeground(WaterGetStatusService.this, WaterPurifierWifiOffActivity.class.getName())
                            && !CommonUtil.judgeForeground(WaterGetStatusService.this, WaterPurifierOtaActivity.class.getName())
                            && !CommonUtil.judgeForeground(WaterGetStatusService.this, WaterPurifierExceptionActivity.class.getName())) {
                        Intent offIntent = new Intent(WaterGetStatusService.this, WaterPurifierWifiOffActivity.class);
                        offIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(offIntent);
                    } else {
                        // 正常
                        if (bean.getOnline() != 0 && bean.getOtaStatus() != 1 && bean.getErrCode() != 6) {
                            // The main screen opens only when all three conditions are normal and
                            // the offline or exception screen is still showing; otherwise nothing
                            // is launched.
                            if (CommonUtil.judgeForeground(WaterGetStatusService.this, WaterPurifierWifiOffActivity.class.getName())
                                    || CommonUtil.judgeForeground(WaterGetStatusService.this, WaterPurifierExceptionActivity.class.getName())) {
                                Intent normalIntent = new Intent(WaterGetStatusService.this, WaterPurifierMainActivity.class);
                                normalIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(normalIntent);
                            }
                        }
                    }


                    break;
                // Example: with sLocationTimeStamp at 10000 ms, a reply at 13000 ms gives 3000,
                // not over 4000, so neither the broadcast nor the preference writes happen; a
                // reply at 14001 ms is processed.
                case MSG_WATER_GET_LOCAL:
                    // 当前时间与上一次修改位置，间隔大于4000ms，则更新位置，并发送Broadcast
                    if (System.currentTimeMillis() - sLocationTimeStamp > 4 * 1000) {
                        // As with status, the broadcast goes out before parsing, so it is sent
                        // even when the reply has no results.
                        manager.sendBroadcast(new Intent(ACTION_LOCATION_RECEIVED));

                        WaterLocationBean waterLocationBean = gson.fromJson(result, WaterLocationBean.class);
                        if (waterLocationBean == null || waterLocationBean.getResults() == null) {
                            break;
                        }
                        String province = waterLocationBean.getResults().getProvince();
                        String city = waterLocationBean.getResults().getCity();
                        // A missing or empty province after trim stores a fixed default province
                        // and city pair.
                        if (province == null || TextUtils.isEmpty(province.trim())) {
                            SharedPreferenceUtil.put(WaterGetStatusService.this, "WATER_DEVICE_PROVINCE", "北京");
                            SharedPreferenceUtil.put(WaterGetStatusService.this, "WATER_DEVICE_CITY", "北京市");
                        } else {
                            SharedPreferenceUtil.put(WaterGetStatusService.this, "WATER_DEVICE_PROVINCE", province.trim());
                            // A missing city is stored as an empty string, so both keys are
                            // written whenever a province is present.
                            SharedPreferenceUtil.put(WaterGetStatusService.this, "WATER_DEVICE_CITY", city == null ? "" : city.trim());
                        }
                    }
                    break;
                case MSG_GET_APPCONNECT:
                    AppConnect appConnect = gson.fromJson(result, AppConnect.class);
                    if (appConnect == null || appConnect.getResults() == null) {
                        return;
                    }

                    // Only a parsed reply with results replaces the cached app-connect data;
                    // otherwise the previous value stays.
                    sAppConnectInfo = appConnect;

                    break;
                default:
                    break;
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msg_type, int i) {
            // Only two error codes are handled here; any other failure is ignored and polling
            // continues on the next tick.
            if (i == 4100) {
                clearHandlerMessage();
                stopSelf();
                Intent intent0 = new Intent(WaterGetStatusService.this, LoginHomeActivity.class);
                // CLEAR_TASK together with NEW_TASK clears the existing task before the login
                // screen starts.
                intent0.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent0);
            } else if (i == Common.SERERR_AUTHERROR) {
                clearHandlerMessage();
                stopSelf();
                MyApplication.getInstance().doLogout();
            }
        }
    }

    /**
     * Returns the results of the latest status response that had any. The static cache outlives
     * the service instance.
     */
    public static WaterStatusBean.ResultsBean getStatusBean() {
        // Reads results from whichever bean the status poll or setStatusBean stored last; a bean
        // set without results yields null.
        return statusBean.getResults();
    }

    public static void setStatusBean(WaterStatusBean statusBean) {
        // Skips the results check the poll applies, so any bean becomes the cached status.
        WaterGetStatusService.statusBean = statusBean;
    }

    public static AppConnect getsAppConnectInfo() {
        return sAppConnectInfo;
    }

    public static long getsForceTimeStamp() {
        return sForceTimeStamp;
    }

    public static void setsForceTimeStamp(long sForceTimeStamp) {
        WaterGetStatusService.sForceTimeStamp = sForceTimeStamp;
    }

    public static long getsReserveTimeStamp() {
        return sReserveTimeStamp;
    }

    public static void setsReserveTimeStamp(long sReserveTimeStamp) {
        WaterGetStatusService.sReserveTimeStamp = sReserveTimeStamp;
    }

    public static long getsLocationTimeStamp() {
        return sLocationTimeStamp;
    }

    public static void setsLocationTimeStamp(long sLocationTimeStamp) {
        // The location reply handler reads this value: location replies are ignored for 4000 ms
        // after the time set here.
        WaterGetStatusService.sLocationTimeStamp = sLocationTimeStamp;
    }

    public static long getsHolidayModeTimeStamp() {
        return sHolidayModeTimeStamp;
    }

    public static void setsHolidayModeTimeStamp(long sHolidayModeTimeStamp) {
        // The settings presenter writes this right before it sends a holiday-mode request.
        WaterGetStatusService.sHolidayModeTimeStamp = sHolidayModeTimeStamp;
    }

    public static long getsOTATimeStamp() {
        return sOTATimeStamp;
    }

    public static void setsOTATimeStamp(long sOTATimeStamp) {
        WaterGetStatusService.sOTATimeStamp = sOTATimeStamp;
    }

    public static long getHolidayModeEndDateTimeStamp() {
        return sHolidayModeEndDateTimeStamp;
    }

    public static void setHolidayModeEndDateTimeStamp(long sHolidayModeEndDateTimeStamp) {
        WaterGetStatusService.sHolidayModeEndDateTimeStamp = sHolidayModeEndDateTimeStamp;
    }
}
