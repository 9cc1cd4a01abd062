/*
 * Concrete DFU service started by ControllerOTAService. It names LockWebviewActivity as the
 * notification target, turns debug off and refuses binding. On Android O and later it creates a
 * high-importance channel and runs in the foreground.
 */
package cn.obrivex.caapp.commonui.activity.smartlock.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.activity.smartlock.LockWebviewActivity;
import cn.obrivex.caapp.commonui.activity.smartlock.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService {
    private NotificationManager notificationManager;
    /**
     * The same id names the channel created in onCreate and is set on the notification, so both
     * uses must stay equal.
     */
    private String notificationId = "pana_app"; // 应用的通知ID，随便设置
    private String notificationName = "pana_app_name"; // 应用的通知名，随便设置

    @Override
    public Class<? extends Activity> getNotificationTarget() {
        return LockWebviewActivity.class;
    }

    @Override
    protected boolean isDebug() {
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(notificationId, notificationName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            // Foreground with notification id 1 only from Android O up; earlier versions run as a
            // plain background service.
            startForeground(1, getNotification());
        }
    }

    private Notification getNotification() {
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.panasonic_logo)
                .setContentTitle("测试服务")
                .setContentText("我正在运行");
        //设置通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // setChannelId exists only from Android O, hence the version check.
            builder.setChannelId(notificationId);
        }
        return builder.build();
    }
}
