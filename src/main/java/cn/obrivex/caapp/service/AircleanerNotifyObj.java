/*
 * Polls for air cleaner push information as a service: creating it starts a Timer that sends a
 * MSG_AIRCLEANER_PUSHINFO request for the stored user id at once and then every UPDATE_DURATION
 * seconds, passing commHandler along. When a matching message reaches commHandler, it either
 * clears the AircleanerPushInfo singleton and stops the service if no air cleaner is reported, or
 * turns that singleton's device info into push items and sends a notification. Stopping cancels
 * the timer, stops the service through the static Util.aircleanerNotifyIntent and clears the
 * HASAIRCLEANER flag on AccountInfo.
 */
package cn.obrivex.caapp.service;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.AircleanerPushInfo;
import cn.obrivex.caapp.cmn.obj.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 空气清洁器通知
 *
 */
public class AircleanerNotifyObj extends NotifyBase {

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the service and its messages are handled there, not on the Timer thread.
     */
    private Handler commHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    // Only messages whose what is 0 and whose obj is this request type are acted
                    // on; all others are ignored.
                    if ((Common.MSG_TYPE) msg.obj == Common.MSG_TYPE.MSG_AIRCLEANER_PUSHINFO) {
                        if (AircleanerPushInfo.getInstance().isNoAircleaner()) {
                            AircleanerPushInfo.getInstance().clearInfos();
                            clearPushItems();
                            stop();
                        } else {
                            // Items are set before sendNotification so the notification is built
                            // from this reply's data.
                            ArrayList<String> items = makePushItems();
                            setPushItems(items);
                            sendNotification();
                        }

                    }
                    break;
            }
        }
    };

    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        MyLog.e("AirleanerNotifyObj", "onCreate");
        super.onCreate();
        loadData();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onDestroy() {
        MyLog.e("AirleanerNotifyObj", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void stop() {
        stopTimer();

        if (Util.aircleanerNotifyIntent != null) {
            stopService(Util.aircleanerNotifyIntent);
            // Clearing the intent makes a repeated stop skip stopService.
            Util.aircleanerNotifyIntent = null;

        }
        // 取消服务标记
        AccountInfo.getInstance().setHaveServices("HASAIRCLEANER", false);
    }

    @Override
    public void stopTimer() {
        if (timer != null)
            timer.cancel();
    }

    @Override
    public void loadData() {
        timer = new Timer();
        // Delay 0 sends the first request right away; the period multiplies UPDATE_DURATION by
        // 1000 because the Timer takes milliseconds.
        timer.scheduleAtFixedRate(new DataUpdateTask(), 0, UPDATE_DURATION * 1000);
    }

    class DataUpdateTask extends TimerTask {
        public void run() {
            MyLog.i("AirleanerNotifyObj",
                    "DataUpdateTask" + Thread.currentThread().getId() + "-->TimerTask");

            Map<String, Object> objMap = new HashMap<String, Object>();

            AccountInfo.getInstance().getUsrIdFromLocal();
            String usrId = AccountInfo.getInstance().getUsrId();
            // stop() cancels later runs, and this run returns without sending the request.
            // getUsrId must not return null here.
            if (usrId.equals("")) {
                stop();
                return;
            }

            objMap.put("usrId", usrId);

            sendRequest(commHandler, Common.MSG_TYPE.MSG_AIRCLEANER_PUSHINFO, objMap);

            MyLog.e("AirleanerNotifyObj", "CommonNot#sendRequest");

        }
    }

    @Override
    public ArrayList<String> makePushItems() {
        return AircleanerPushInfo.getInstance().getDevPushInfos();
    }
}
