/*
 * Runs a Timer that every five seconds asks NetRequestMgr for news and, when a session id is set,
 * for devices, user info and alert messages, but only while the current activity's class name
 * contains "commonui" and the app is not in the background. OnResultListener keeps the last
 * "results" object of each reply type. It sends a local SYNC_COMMON_DATA_RECEIVER broadcast tagged
 * with a dataIndex only when that object changes. A local APP_STATUS_CHANGE_RECEIVER broadcast
 * sets the isBackground flag that pauses polling, and an Exit status stops the service. Each
 * onStartCommand re-registers the receiver and restarts the timer, and onDestroy cancels both.
 */
package cn.obrivex.caapp.commonui.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.net.NetRequestMgr;
import cn.obrivex.caapp.commonui.net.ResultListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @descript CommonUI公用的后台更新数据Service
 */
public class CommonUpdateService extends Service {

    private static final String TAG = "CommonUpdateService";
    /** 定时查询系统数据，不停更新 */
    private Timer updateTimer = null;
    private LocalBroadcastManager mBroadcastManager = null;
    private AppStatusChangeBroadcastReceiver mBroadcastReceiver;
    /** 当前app是否处于后台 */
    private volatile boolean isBackground = false;
    /**
     * 上一次的刷新数据
     */
    private String devListJsonSt,newsJsonSt, userInfoJsonSt,msgJsonSt;
    @Override
    public void onCreate() {
        super.onCreate();
        // If the singleton does not exist yet, it is built here on the main thread, so its reply
        // handler runs there; later getInstance calls reuse it whatever context they pass.
        NetRequestMgr.getInstance(this.getBaseContext());

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 初始化app状态监听器
        registerAppStatusChangeReceiver();
        // Called on every start, so sending the start intent again restarts polling with an
        // immediate first run.
        startLoadDataTimer();
        return super.onStartCommand(intent, flags, startId);
    }

    private void startLoadDataTimer() {
        // 一开始执行，然后以5000毫秒间隔循环执行
        if (updateTimer != null) {
            // Cancels the previous timer so that repeated starts never leave two polling loops
            // running.
            updateTimer.cancel();
            updateTimer.purge();
        }
        updateTimer = new Timer();
        // Delay 0, then a fixed 5000 ms period; loadData runs on the Timer's own thread, not on
        // the main thread.
        updateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                loadData();
            }
        }, 0, 5000L);
    }

    /**
     * 执行网络请求
     */
    private void loadData() {
        Log.d("doLogout= ", "loadData~~~~");
        // Skips the whole cycle when no activity is recorded, when its local class name lacks
        // "commonui", or while isBackground is set; the timer keeps firing and checks again five
        // seconds later.
        if (MyApplication.getActivity() == null || !MyApplication.getActivity().getLocalClassName().contains("commonui") ||  isBackground){
            return;
        }
        // 加载资讯
        loadNewsData();

        // The requests below need a session, so with an empty session id only news is fetched.
        if (!AccountInfo.getInstance().getSessionId().equals("")){
            // 加载family设备
            loadDevData();
            getUsrInfo();
            getAirMessage();
        }
    }

    /** 加载资讯 */
    private void loadNewsData() {

        NetRequestMgr mgr = NetRequestMgr.getInstance(this.getBaseContext());
        Map<String,Object> params = new HashMap<String,Object>();
        // An empty map still produces a "params" object, because postData returns an empty body
        // only for a null map.
        mgr.sendRequest(Common.MSG_TYPE.MSG_COMMON_GET_PANA_NEWS, params, new OnResultListener(), true);
    }

    /** 加载设备 */
    private void loadDevData() {
        // Devices are requested only when a real family id exists. An empty familyId is sent as
        // "0", for example {"familyId":"0",...}.
        if (AccountInfo.getInstance().getRealFamilyId() != null){
            NetRequestMgr mgr = NetRequestMgr.getInstance(this.getBaseContext());
            Map<String,Object> paramsMap = new HashMap<String,Object>();
            String usrId = AccountInfo.getInstance().getUsrId();

            String strFamilyId = AccountInfo.getInstance().getFamilyId();
            strFamilyId = TextUtils.isEmpty(strFamilyId) ? "0" : strFamilyId;

            paramsMap.put("usrId", usrId);
            paramsMap.put("familyId", strFamilyId);
            paramsMap.put("realFamilyId", AccountInfo.getInstance().getRealFamilyId());
            mgr.sendRequest(Common.MSG_TYPE.MSG_DEVGETALLINFO, paramsMap, new OnResultListener(), true);
        }

    }

    /** 获取用户信息 */
    private void getUsrInfo() {
        NetRequestMgr mgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("usrId", AccountInfo.getInstance().getUsrId());
        mgr.sendRequest(Common.MSG_TYPE.MSG_GET_USER_INFO, params, new OnResultListener(), true);
    }

    /**
     * 获取告警消息请求
     */
    public void getAirMessage() {
        NetRequestMgr mgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("usrId", AccountInfo.getInstance().getUsrId());

        mgr.sendRequest(Common.MSG_TYPE.MSG_COMMON_GET_AIR_MESSAGE, params, new OnResultListener(), true);

    }

    /**
     * Shared by all four requests. Each reply type compares its serialised "results" object with
     * the copy kept from its last broadcast and broadcasts again only on a change. The first reply
     * of a type always broadcasts because its cache starts null. The broadcast carries the whole
     * reply string, while only the results part is cached.
     */
    public class OnResultListener implements ResultListener {


        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String strContent) {
            if(TextUtils.isEmpty(strContent) ||  strContent==null){
                return;
            }
            try {
                // A reply without a "results" object throws here and is dropped, leaving the cache
                // unchanged.
                String contentSt = new JSONObject(strContent).getJSONObject("results").toString();
                // dataIndex values: 0 devices, 1 news, 2 user info, 4 alert messages; 3 is used by
                // onResponseFail.
                switch (msgType) {
                    case MSG_DEVGETALLINFO://获取设备列表
                        if (devListJsonSt != null) {
                            if (!devListJsonSt.equals(contentSt)) {
                                devListJsonSt = contentSt;
                                upDateUi(strContent,0);
                            }
                        } else {
                            devListJsonSt = contentSt;
                            upDateUi(strContent,0);
                        }
                        break;
                    case MSG_COMMON_GET_PANA_NEWS://获取资讯
                        if (newsJsonSt != null) {
                            if (!newsJsonSt.equals(contentSt)) {
                                newsJsonSt = contentSt;
                                upDateUi(strContent,1);
                            }
                        } else {
                            newsJsonSt = contentSt;
                            upDateUi(strContent,1);
                        }
                        break;
                    case MSG_GET_USER_INFO://获取用户信息
                        if (userInfoJsonSt != null) {
                            if (!userInfoJsonSt.equals(contentSt)) {
                                userInfoJsonSt = contentSt;
                                upDateUi(strContent,2);
                            }
                        } else {
                            userInfoJsonSt = contentSt;
                            upDateUi(strContent,2);
                        }
                        break;
                    case MSG_COMMON_GET_AIR_MESSAGE://获取告警消息
                        if (msgJsonSt != null) {
                            if (!msgJsonSt.equals(contentSt)) {
                                msgJsonSt = contentSt;
                                upDateUi(strContent,4);
                            }
                        } else {
                            msgJsonSt = contentSt;
                            upDateUi(strContent,4);
                        }
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int err) {
            // An auth error logs out only while the session id is still non-empty.
            if (err == Common.SERERR_AUTHERROR && !AccountInfo.getInstance().getSessionId().equals("")){
                MyApplication.getInstance().doLogout();
            }else if (err == Common.SERERR_NOEXITFAMILY){
                // A missing-family error is broadcast as dataIndex 3 with an empty json_data;
                // other error codes are ignored and the next cycle simply asks again.
                upDateUi("",3);
            }
        }
    }

    /**
     * Returning null means clients can start this service but cannot bind to it.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {

        // Stops polling and unregisters the status receiver so that neither outlives the service.
        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer.purge();
        }
        if (mBroadcastManager !=null){
            mBroadcastManager.unregisterReceiver(mBroadcastReceiver);
            mBroadcastManager = null;
        }
        super.onDestroy();
    }

    /**
     * 初始化广播监听器
     */
    private void registerAppStatusChangeReceiver() {
        // Unregisters the receiver from an earlier start so that repeated onStartCommand calls
        // keep a single registration.
        if (mBroadcastManager != null && mBroadcastReceiver != null) {
            mBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
        mBroadcastManager = LocalBroadcastManager.getInstance(CommonUpdateService.this);
        mBroadcastReceiver = new AppStatusChangeBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("APP_STATUS_CHANGE_RECEIVER");
        mBroadcastManager.registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * 推送更新UI广播
     */
    private void upDateUi(String results,int type) {
        // Receivers read json_data, which is the full reply or an empty string for dataIndex 3,
        // and use dataIndex to tell the data types apart.
        Intent intent = new Intent("SYNC_COMMON_DATA_RECEIVER");
        intent.putExtra("json_data", results);
        intent.putExtra("dataIndex", type);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }


    /**
     * 接受当前应用状态（前后台）的广播接收器
     */
    public class AppStatusChangeBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Expects an APP_STATUS extra holding a MyApplication.AppStatus value.
            MyApplication.AppStatus extra = (MyApplication.AppStatus) intent.getExtras().get("APP_STATUS");
            // isBackground is volatile because it is written here on the main thread and read by
            // the Timer thread in loadData; Background and Exit pause polling, and Foreground
            // resumes it.
            switch (extra) {
                case Background:
                    isBackground = true;
                    break;
                case Foreground:
                    isBackground = false;
                    break;
                case Exit:
                    isBackground = true;
                    // Exit also stops the service started with Util.homeUpdateIntent, if there is
                    // one, and clears the reference so a second Exit does nothing more.
                    if (Util.homeUpdateIntent != null) {
                        MyApplication.getInstance().stopService(Util.homeUpdateIntent);
                        Util.homeUpdateIntent = null;
                    }
                    break;
            }
        }
    }

}
