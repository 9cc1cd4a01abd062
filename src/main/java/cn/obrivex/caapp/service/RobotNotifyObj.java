/*
 * Polls the server every UPDATE_DURATION seconds for robot push info and posts the results as
 * notifications. onCreate starts the Timer through loadData and registers a SyncBroadcastReceiver.
 * Each tick reads the stored user id, stops everything if it is empty, and otherwise sends
 * MSG_ROBOT_PUSHINFO with commHandler as the reply target. On the main thread, commHandler either
 * shuts down when RobotPushInfo reports no robot, or turns each device's push info into strings
 * and posts them. stop cancels the Timer, stops this service and clears the HASROBOT flag.
 */
package cn.obrivex.caapp.service;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import cn.obrivex.caapp.broadcast.SyncBroadcastReceiver;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.RobotPushInfo;
import cn.obrivex.caapp.cmn.obj.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class RobotNotifyObj extends NotifyBase {

    /**
     * Static, so onDestroy unregisters whichever receiver was registered last and then clears it.
     */
    private static SyncBroadcastReceiver broadcastReceiver;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the service, which is
     * the main thread. A reply arrives as what 0 with the MSG_TYPE in obj.
     */
    private Handler commHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Common.MSG_TYPE type = (Common.MSG_TYPE) msg.obj;
                    if (type == Common.MSG_TYPE.MSG_ROBOT_PUSHINFO) {
                        // When there is no robot, stored infos and pending items are cleared
                        // before stopping, so nothing stale is posted.
                        if (RobotPushInfo.getInstance().isNoRobot()) {
                            RobotPushInfo.getInstance().clearInfos();
                            clearPushItems();
                            stop();
                            return;
                        }
                        ArrayList<String> pushItems = makePushItems();
                        setPushItems(pushItems);
                        sendNotification();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onCreate() {
        MyLog.e("RobotNotifyObj", "onCreate");
        super.onCreate();
        loadData();
        broadcastReceiver = new SyncBroadcastReceiver();
        getApplicationContext().registerReceiver(broadcastReceiver, new IntentFilter(SyncBroadcastReceiver.SYNC_SESSION_ID));
    }


    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onDestroy() {
        MyLog.e("RobotNotifyObj", "onDestroy");
        if (broadcastReceiver != null) {
            getApplicationContext().unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    class DataUpdateTask extends TimerTask {
        @Override
        public void run() {
            MyLog.e("RobotNotifyObj", "DataUpdateTask#" + Thread.currentThread().getId() + "-->TimerTask");
            Map<String, Object> robotHash = new HashMap<>();
            // The id is reloaded from local storage on each tick, so a logout takes effect at the
            // next poll.
            AccountInfo.getInstance().getUsrIdFromLocal();
            String usrId = AccountInfo.getInstance().getUsrId();
            if (usrId.equals("")) {
                stop();
                return;
            }

            robotHash.put("usrId", usrId);

            sendRequest(commHandler, Common.MSG_TYPE.MSG_ROBOT_PUSHINFO, robotHash);
            MyLog.e("RobotNotifyObj", "CommonNot#sendRequest");

        }

    }

    @Override
    public void loadData() {
        timer = new Timer();
        // The first poll runs at once, then every 30 × 1000 = 30000 ms.
        timer.scheduleAtFixedRate(new DataUpdateTask(), 0, UPDATE_DURATION * 1000);
    }

    @Override
    public ArrayList<String> makePushItems() {
        ArrayList<String> nts = new ArrayList<String>();
        Set<Map.Entry<String, RobotPushInfo.PushInfo>> pushes = RobotPushInfo.getInstance().getDevPushInfos().entrySet();

        for (Map.Entry<String, RobotPushInfo.PushInfo> devItem : pushes) {
            RobotPushInfo.PushInfo pushInfo = devItem.getValue();
            ArrayList<String> n = pushInfo.makePushInfos();
            if (n.size() == 0) {
                continue;
            }
            nts.addAll(n);
        }

        return nts;
    }

    @Override
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void stop() {
        stopTimer();
        // The intent is cleared after stopService, so a later stop does not try to stop the
        // service again.
        if (Util.robotNotifyIntent != null) {
            stopService(Util.robotNotifyIntent);
            Util.robotNotifyIntent = null;
        }
        AccountInfo.getInstance().setHaveServices("HASROBOT", false);
    }
}
