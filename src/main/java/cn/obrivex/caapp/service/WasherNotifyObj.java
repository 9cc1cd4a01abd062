/*
 * A background service that polls the server for washer push data and turns it into notifications.
 * Unlike the toilet variant, it does not create a SetupSoundNotify itself. It does register a
 * SyncBroadcastReceiver for the SYNC_SESSION_ID action while it is alive. onCreate starts the
 * Timer and registers the receiver, and onDestroy unregisters it. Each DataUpdateTask run sends
 * the stored user id with sendRequest, and commHandler handles the reply. If WasherPushInfo
 * reports no washer, the handler clears the cached data and calls stop. Otherwise it merges every
 * device's push strings and notifies. stop cancels the timer, stops the service through
 * Util.washerNotifyIntent and marks "HASWASHER" as absent.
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
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.cmn.obj.WasherPushInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class WasherNotifyObj extends NotifyBase {
    /**
     * The receiver is static, so every instance in the process shares one reference. onDestroy
     * sets it back to null after unregistering.
     */
    private static SyncBroadcastReceiver broadcastReceiver;

    /**
     * Bound to the main thread's looper because the service is constructed there. Replies other
     * than what == 0 are ignored.
     */
    private Handler commHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if ((Common.MSG_TYPE) msg.obj == Common.MSG_TYPE.MSG_WASHER_PUSHINFO) {
                        // The return keeps an empty result from producing a notification after
                        // shutdown.
                        if (WasherPushInfo.getInstance().isNoWasher()) {
                            WasherPushInfo.getInstance().clearInfos();
                            clearPushItems();
                            stop();
                            return;
                        }
                        ArrayList<String> items = makePushItems();
                        setPushItems(items);
                        sendNotification();
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        MyLog.e("WasherNotifyObj", "onCreate");
        super.onCreate();
        // Polling starts before the receiver is registered. The first timer run happens at once,
        // on the Timer thread.
        loadData();

        broadcastReceiver = new SyncBroadcastReceiver();
        // The receiver is registered on the application context, so it must also be unregistered
        // there, which onDestroy does.
        getApplicationContext().registerReceiver(broadcastReceiver, new IntentFilter(SyncBroadcastReceiver.SYNC_SESSION_ID));
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onDestroy() {
        MyLog.e("WasherNotifyObj", "onDestroy");
        // The null check and the reset to null keep a repeated onDestroy from unregistering the
        // same receiver twice.
        if (broadcastReceiver != null) {
            getApplicationContext().unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void loadData() {
        timer = new Timer();
        // Delay 0 and a period of UPDATE_DURATION seconds. Fixed-rate scheduling tries to keep the
        // start times on that grid.
        timer.scheduleAtFixedRate(new DataUpdateTask(), 0, UPDATE_DURATION * 1000);
    }

    @Override
    public ArrayList<String> makePushItems() {
        ArrayList<String> pushAllItems = new ArrayList<String>();

        //为各个设备生成数据

        for (Map.Entry<String, WasherPushInfo.PushInfo> entry : WasherPushInfo.getInstance().getDevPushInfos()
                .entrySet()) {
            WasherPushInfo.PushInfo info = entry.getValue();

            // Devices whose list is empty add nothing. The others are concatenated in map
            // iteration order.
            ArrayList<String> pushOneDevItems = info.makePushInfos();
            if (pushOneDevItems.size() != 0) {
                pushAllItems.addAll(pushOneDevItems);
            }

        }
        return pushAllItems;
    }

    @Override
    public void stopTimer() {
        // The check covers a stop before loadData has created the timer.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void stop() {
        stopTimer();

        // Util.washerNotifyIntent is nulled afterwards, so a repeated stop skips stopService.
        if (Util.washerNotifyIntent != null) {
            WasherNotifyObj.this.stopService(Util.washerNotifyIntent);
            Util.washerNotifyIntent = null;
        }

        // Clears this account's washer-service flag, even when there was no intent to stop.
        AccountInfo.getInstance().setHaveServices("HASWASHER", false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    class DataUpdateTask extends TimerTask {
        @Override
        public void run() {
            // Logged at info level from the Timer thread on each tick.
            MyLog.i("WasherNotifyObj", "DataUpdateTask#" + Thread.currentThread().getId() + "-->TimerTask");
            Map<String, Object> postParams = new HashMap<String, Object>();
            // The user id is re-read from local storage each tick. When it is empty, the service
            // stops instead of polling.
            AccountInfo.getInstance().getUsrIdFromLocal();
            String usrId = AccountInfo.getInstance().getUsrId();
            if (usrId.equals("")) {
                stop();
                return;
            }
            postParams.put("usrId", usrId);

            // The reply arrives on commHandler, tagged with MSG_WASHER_PUSHINFO.
            sendRequest(commHandler, Common.MSG_TYPE.MSG_WASHER_PUSHINFO, postParams);
            MyLog.e("WasherNotifyObj", "CommonNot#sendRequest");
        }
    }

}
