// Stand-in for the Aliyun mobile push SDK (com.alibaba.sdk.android.push), which no registry here serves.
package com.alibaba.sdk.android.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The phone's end of the push channel. The app registers (and gets a device id), turns the channel
 * on and off; the cloud stand-in pushes to a device id through pushNotification / pushMessage,
 * as the push service would over the network. A notification is posted on the phone as the SDK
 * posts it, and tapping it (its content intent) reports the tap to the app.
 */
public final class PushChannel implements CloudPushService {

    /** Open types of a notification: open the app, or only tell the app it was tapped. */
    public static final int OPEN_APP = 1;
    public static final int NO_ACTION = 4;

    private static final PushChannel INSTANCE = new PushChannel();
    private static final AtomicInteger IDS = new AtomicInteger(1000);

    private Context context;
    private Handler main;
    private String deviceId = "";
    private boolean registered = false;
    private boolean channelOn = false;
    private Class<? extends AliyunMessageIntentService> intentService;

    public static PushChannel get() {
        return INSTANCE;
    }

    void init(Context app) {
        context = app;
        main = new Handler(Looper.getMainLooper());
    }

    private void answer(final CommonCallback cb, final boolean ok, final String what) {
        if (cb == null) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    cb.onSuccess(what);
                } else {
                    cb.onFailed("-1", what);
                }
            }
        };
        if (main != null) {
            main.post(r);
        } else {
            r.run();
        }
    }

    @Override
    public synchronized void register(Context ctx, CommonCallback callback) {
        if (context == null) {
            init(ctx.getApplicationContext());
        }
        if (!registered) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            registered = true;
            channelOn = true;
        }
        answer(callback, true, "success");
    }

    @Override
    public synchronized String getDeviceId() {
        return deviceId;
    }

    @Override
    public synchronized void turnOnPushChannel(CommonCallback callback) {
        channelOn = registered;
        answer(callback, registered, registered ? "success" : "not registered");
    }

    @Override
    public synchronized void turnOffPushChannel(CommonCallback callback) {
        channelOn = false;
        answer(callback, registered, registered ? "success" : "not registered");
    }

    @Override
    public synchronized void setPushIntentService(Class<? extends AliyunMessageIntentService> serviceClass) {
        intentService = serviceClass;
    }

    public synchronized boolean isChannelOn() {
        return registered && channelOn;
    }

    private synchronized boolean reaches(String toDeviceId) {
        return context != null && registered && channelOn && deviceId.equals(toDeviceId);
    }

    /**
     * Pushes a notification to the phone with the given device id. Returns false when no phone
     * with that id has its channel on. extrasJson: the message's extra parameters as a JSON object;
     * channelId: the notification channel it is posted on (made when the phone has none of that id).
     */
    public boolean pushNotification(String toDeviceId, final String title, final String summary,
                                    final String extrasJson, final int openType, final String channelId) {
        if (!reaches(toDeviceId)) {
            return false;
        }
        final String messageId = String.valueOf(IDS.incrementAndGet());
        main.post(new Runnable() {
            @Override
            public void run() {
                postNotification(messageId, title, summary, extrasJson, openType, channelId);
                deliver(event(PushEvents.KIND_NOTIFICATION, messageId, title, summary, extrasJson),
                        PushEvents.ACTION_RECEIVE);
            }
        });
        return true;
    }

    /** Pushes a data message (no notification) to the phone with the given device id. */
    public boolean pushMessage(String toDeviceId, final String title, final String content) {
        if (!reaches(toDeviceId)) {
            return false;
        }
        final String messageId = String.valueOf(IDS.incrementAndGet());
        main.post(new Runnable() {
            @Override
            public void run() {
                deliver(event(PushEvents.KIND_MESSAGE, messageId, title, content, null), PushEvents.ACTION_RECEIVE);
            }
        });
        return true;
    }

    private Intent event(String kind, String id, String title, String summary, String extras) {
        Intent i = new Intent();
        i.putExtra(PushEvents.EXTRA_KIND, kind);
        i.putExtra(PushEvents.EXTRA_ID, id);
        i.putExtra(PushEvents.EXTRA_TITLE, title);
        i.putExtra(PushEvents.EXTRA_SUMMARY, summary);
        i.putExtra(PushEvents.EXTRA_EXTRAS, extras);
        return i;
    }

    /** The app's push service: the one it set, else one its manifest declares for the push action. */
    private ComponentName service() {
        if (intentService != null) {
            return new ComponentName(context, intentService);
        }
        Intent probe = new Intent(PushEvents.ACTION_RECEIVE).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentServices(probe, 0);
        if (found != null && !found.isEmpty() && found.get(0).serviceInfo != null) {
            return new ComponentName(found.get(0).serviceInfo.packageName, found.get(0).serviceInfo.name);
        }
        return null;
    }

    private Intent target(Intent event, String action) {
        Intent i = new Intent(event);
        i.setAction(action);
        ComponentName svc = service();
        if (svc != null) {
            i.setComponent(svc);
        } else {
            i.setPackage(context.getPackageName());
        }
        return i;
    }

    private void deliver(Intent event, String action) {
        Intent i = target(event, action);
        if (i.getComponent() != null) {
            context.startService(i);
        } else {
            context.sendBroadcast(i);
        }
    }

    private PendingIntent pending(Intent event, String action) {
        Intent i = target(event, action);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        int code = IDS.incrementAndGet();
        return i.getComponent() != null
                ? PendingIntent.getService(context, code, i, flags)
                : PendingIntent.getBroadcast(context, code, i, flags);
    }

    private void postNotification(String messageId, String title, String summary, String extras,
                                  int openType, String channelId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channel = channelId == null || channelId.isEmpty() ? "push" : channelId;
        if (Build.VERSION.SDK_INT >= 26 && nm.getNotificationChannel(channel) == null) {
            nm.createNotificationChannel(new NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_DEFAULT));
        }
        String tapKind = openType == NO_ACTION ? PushEvents.KIND_NO_ACTION : PushEvents.KIND_OPENED;
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon
                : android.R.drawable.stat_notify_chat;
        Notification.Builder b = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, channel) : new Notification.Builder(context);
        b.setContentTitle(title)
                .setContentText(summary)
                .setSmallIcon(icon)
                .setAutoCancel(true)
                .setContentIntent(pending(event(tapKind, messageId, title, summary, extras), PushEvents.ACTION_OPENED))
                .setDeleteIntent(pending(event(PushEvents.KIND_REMOVED, messageId, title, summary, extras),
                        PushEvents.ACTION_REMOVED));
        nm.notify(Integer.parseInt(messageId), b.build());
    }
}
