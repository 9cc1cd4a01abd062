/*
 * Base for background polling services that turn server push strings into system notifications. A
 * subclass starts its Timer in loadData and sends requests through sendRequest. Its reply handler
 * passes makePushItems output to setPushItems, then calls sendNotification or
 * sendBakerNotification. sendNotification parses each string into a title, text and optional click
 * target and sound or vibration flags, posts it under a random id, and raises the shared launcher
 * badge. The builder, updateNotification, mClickUrl and mClickId fields are overwritten for each
 * item, so the helper methods depend on being called in order inside that loop.
 */
package cn.obrivex.caapp.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.StartActivity;
import cn.obrivex.caapp.broadcast.NotificationBroadcastReceiver;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.SynchronizeInfo;
import cn.obrivex.caapp.shortcutbadger.ShortcutBadger;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

public abstract class NotifyBase extends Service {

    /**
     * Subclasses multiply this by 1000 to get the Timer period in milliseconds, for example 30 s
     * becomes 30000 ms.
     */
    protected int UPDATE_DURATION = 30;//update interval in seconds
    protected int UPDATE_DURATION_AIRCON = 60;//update interval in seconds
    protected CommunicationMgr mCommMgr = CommunicationMgr.getInstance();
    /**
     * Static, so every NotifyBase service adds to one badge count. It goes up once per posted
     * notification, and only where badges are supported.
     */
    public static volatile int mBadgeCount = 0;
    protected Timer timer;
    public Handler mHandler;
    private Notification updateNotification;
    /**
     * These are the prefixes of the optional "#"-separated setting fields. A value of "1" after
     * "=" turns the option on, and anything else turns it off.
     */
    public String NOTIFY_SETTING_RANK = "rank=";
    public String NOTIFY_SETTING_SHAKE = "shake=";
    /*go to url when the notification be clicked*/
    String mClickUrl = "";
    /**
     * A fresh random int is assigned per item before dealNotificationEvent reads it. It serves as
     * both the notification id and the click broadcast's action, so the two match. -1 only holds
     * before the first item.
     */
    int mClickId = -1;
    /*name of the click event associated to notification*/
    public static final String INFORMATION_EVENT = "click";
    private int TYPE_MACHINE = 0x60;
    private NotificationManager updateNotifationMgr = null;
    /**
     * This is the list passed to setPushItems itself, so clearPushItems empties the caller's list
     * as well.
     */
    private ArrayList<String> pushItems = new ArrayList<String>();
    private PendingIntent updatePendingIntent = null;
    SetupSoundNotify setupSound;
    private Random random = new Random();
    /**
     * Shared by sendNotification, dealNotificationEvent and dealSettingsNotify.
     * dealNotificationEvent replaces it, and dealSettingsNotify rebuilds the notification from
     * whichever builder is current.
     */
    private Notification.Builder builder;

    /**
     * RobotNotifyObj calls this from onCreate to start its polling Timer.
     */
    public abstract void loadData();

    public abstract ArrayList<String> makePushItems();

    public abstract void stopTimer();

    public abstract void stop();

    public void setHandler(final Handler handler) {
        mHandler = handler;
    }

    /**
     * Sends a request whose reply goes to handler, from the handler's (main) thread, as the app's
     * other requests: the shared CommunicationMgr handler is set and taken at once, so another
     * service's timer can't route this reply to its own handler.
     */
    protected void sendRequest(final Handler handler, final Common.MSG_TYPE msgType, final Map<String, Object> params) {
        handler.post(() -> {
            mCommMgr.setHandler(handler);
            mCommMgr.sendRequest(msgType, params, false);
        });
    }

    //当推送服务停止时，定时器也停止
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
    }

    /**
     * Each entry in pushItems becomes one separate notification. An empty list posts nothing.
     */
    public void sendNotification() {
        updateNotifationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        for (int i = 0; i < pushItems.size(); i++) {
            String push = pushItems.get(i);
            boolean isRankOn = false;
            boolean isShakeOn = false;
            String mEventName = "";
            String notification_setting;
            String message;

            // A random id makes each item a new notification instead of replacing the previous
            // one.
            mClickId = random.nextInt();

            // In the "&" form, "T:body&x&" splits to ["T:body", "x"] because split drops the
            // trailing empty field. That gives the message "T:body" and the setting string "x".
            if (push.endsWith("&")) {
                message = push.split("&")[0];
                notification_setting = push.split("&")[1];
            } else {
                notification_setting = "";
                message = push;
            }

            // format: title:text#url#event[#rank=x][#shake=x]#
            if (push.endsWith("#")) {
                // For example, "Hi:Filter due#u#click#shake=1#" splits to four parts, since the
                // trailing empty one is dropped. That gives the message "Hi:Filter due", the url
                // "u", the event "click", and part 3, which turns shake on.
                message = push.split("#")[0];
                mClickUrl = push.split("#")[1];
                mEventName = push.split("#")[2];

                // Parts 3 and 4 are checked alike, so rank and shake may appear in either order. A
                // part with neither prefix is ignored.
                if (push.split("#").length > 3) {
                    String setting = push.split("#")[3];
                    if (!setting.isEmpty() && setting.startsWith(NOTIFY_SETTING_RANK)) {
                        isRankOn = "1".equals(setting.split("=")[1]);
                    } else if (!setting.isEmpty() && setting.startsWith(NOTIFY_SETTING_SHAKE)) {
                        isShakeOn = "1".equals(setting.split("=")[1]);
                    }
                }
                if (push.split("#").length > 4) {
                    String setting = push.split("#")[4];
                    if (!setting.isEmpty() && setting.startsWith(NOTIFY_SETTING_RANK)) {
                        isRankOn = "1".equals(setting.split("=")[1]);
                    } else if (!setting.isEmpty() && setting.startsWith(NOTIFY_SETTING_SHAKE)) {
                        isShakeOn = "1".equals(setting.split("=")[1]);
                    }
                }
            }
            // The part before the first ":" becomes the title and the next part the text. With
            // "a:b:c" the text is only "b".
            String[] content = message.split(":");

            Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            notificationIntent.setClass(NotifyBase.this, StartActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // Without an event name, tapping the notification opens StartActivity as a launcher
            // entry, which resets the task if needed.
            updatePendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

            builder = new Notification.Builder(this);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating channel "0" again on each item only refreshes it. Android keeps the
                // importance an existing channel already has.
                NotificationChannel notificationChannel = new NotificationChannel("0", "pana_notification",
                        NotificationManager.IMPORTANCE_LOW);
                updateNotifationMgr.createNotificationChannel(notificationChannel);
                builder.setChannelId("0");
            }
            builder.setSmallIcon(R.drawable.ac_ver_icon)
                    .setContentTitle(content[0])
                    .setContentText(content[1])
                    .setContentIntent(updatePendingIntent)
                    .setAutoCancel(true);
            // When an event is given, this replaces builder. The notification built next then
            // opens NotificationBroadcastReceiver with the url instead of StartActivity.
            if (!TextUtils.isEmpty(mEventName)) {
                dealNotificationEvent(mEventName, content[0], content[1]);
            }
            updateNotification = builder.build();

            // For "&" items, the rank and shake flags come from setupSound's parse of the setting
            // string.
            if (!notification_setting.isEmpty()) {

                setupSound.getcimmetNotifiData(notification_setting);
                isRankOn = setupSound.getRank();
                isShakeOn = setupSound.getShake();
            }
            dealSettingsNotify(isRankOn, isShakeOn);
            // 适配角标
            boolean isSupported = ShortcutBadger.isBadgeCounterSupported(getApplicationContext());
            // On Xiaomi the badge is applied through applyNotification, and on every other maker
            // through applyCount. The count rises only when ShortcutBadger reports support.
            if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                if (isSupported) {
                    mBadgeCount++;
                    ShortcutBadger.applyNotification(getApplicationContext(), mBadgeCount);
                }
            } else {
                if (isSupported) {
                    mBadgeCount++;
                    ShortcutBadger.applyCount(getApplicationContext(), mBadgeCount);
                }
            }
            updateNotifationMgr.notify(mClickId, updateNotification);
        }
    }

    /**
     * Shows baker push messages while the app is in the background.
     */
    public void sendBakerNotification() {
        updateNotifationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        for (int i = 0; i < pushItems.size(); i++) {
            String push = pushItems.get(i);
            if (!TextUtils.isEmpty(push)) {
                // Items that arrive while the app is in the foreground are only logged. They are
                // not posted or kept for later.
                if (SynchronizeInfo.getInstance().isForeGround()) {
                    MyLog.i("NotifyBase", "sendBakerNotification# foreground");
                } else {
                    MyLog.i("NotifyBase", "sendBakerNotification# background");
                    // Baker items are plain "title:text", with no "&" or "#" parsing, no click
                    // intent and no sound or vibration settings.
                    String[] content = push.split(":");

                    builder = new Notification.Builder(this);
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel notificationChannel = new NotificationChannel("0", "pana_notification",
                                NotificationManager.IMPORTANCE_LOW);
                        updateNotifationMgr.createNotificationChannel(notificationChannel);
                        builder.setChannelId("0");
                    }
                    builder.setSmallIcon(R.drawable.ac_ver_icon)
                            .setContentTitle(content[0])
                            .setContentText(content[1])
                            .setAutoCancel(true);
                    updateNotification = builder.build();
                    mClickId = random.nextInt();

                    // 适配角标
                    boolean isSupported = ShortcutBadger.isBadgeCounterSupported(getApplicationContext());
                    if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                        if (isSupported) {
                            mBadgeCount++;
                            ShortcutBadger.applyNotification(getApplicationContext(), mBadgeCount);
                        }
                    } else {
                        if (isSupported) {
                            mBadgeCount++;
                            ShortcutBadger.applyCount(getApplicationContext(), mBadgeCount);
                        }
                    }
                    updateNotifationMgr.notify(mClickId, updateNotification);
                }
            }
        }
    }

    private void dealSettingsNotify(boolean isRankOn, boolean isShakeOn) {
        // On O and above the channel, not defaults, gives sound and vibration, and the low channel
        // "0" gives neither: an item that asks for either is built again on a channel that gives it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (isRankOn || isShakeOn)) {
            // For example, rank on and shake off gives "0_rank": a default-importance channel that
            // keeps its default sound and has vibration off.
            String channelId = "0" + (isRankOn ? "_rank" : "") + (isShakeOn ? "_shake" : "");
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "pana_notification",
                    NotificationManager.IMPORTANCE_DEFAULT);
            if (!isRankOn) {
                notificationChannel.setSound(null, null);
            }
            notificationChannel.enableVibration(isShakeOn);
            updateNotifationMgr.createNotificationChannel(notificationChannel);
            // This rebuilds from the current builder, which is dealNotificationEvent's builder
            // when the item had an event, so the click target carries over.
            updateNotification = builder.setChannelId(channelId).build();
        }
        // These defaults produce sound or vibration below O. When both flags are false, defaults
        // are left as built.
        if (isRankOn && isShakeOn) {
            updateNotification.defaults = Notification.DEFAULT_ALL;
        } else if (isRankOn && !isShakeOn) {
            updateNotification.defaults = Notification.DEFAULT_SOUND;
        } else if (!isRankOn && isShakeOn) {
            updateNotification.defaults = Notification.DEFAULT_VIBRATE;
        }
    }

    /**
     * 处理通知消息
     *
     * @param mEventName
     * @param title
     * @param content
     */
    private void dealNotificationEvent(String mEventName, String title, String content) {
        // The action is the item's own mClickId, and Intent equality compares actions. So with
        // request code 0 and FLAG_UPDATE_CURRENT, each item still gets its own PendingIntent
        // rather than overwriting another item's url.
        Intent onClickIntent = new Intent(NotifyBase.this, NotificationBroadcastReceiver.class);
        onClickIntent.setAction(String.valueOf(mClickId));
        onClickIntent.putExtra("notification_url", mClickUrl);
        PendingIntent pendingClickIntent = PendingIntent.getBroadcast(NotifyBase.this, 0,
                onClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The builder that sendNotification set up is discarded here. This method must run after
        // mClickId and mClickUrl are set for the current item.
        builder = new Notification.Builder(this);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("0", "pana_notification",
                    NotificationManager.IMPORTANCE_LOW);
            updateNotifationMgr.createNotificationChannel(notificationChannel);
            builder.setChannelId("0");
        }
        builder.setSmallIcon(R.drawable.ac_ver_icon)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingClickIntent)
                .setAutoCancel(true);
    }

    public void clearPushItems() {
        pushItems.clear();
    }

    /**
     * The caller's list is stored, not copied.
     */
    public void setPushItems(ArrayList<String> pushItems) {
        this.pushItems = pushItems;
    }

}
