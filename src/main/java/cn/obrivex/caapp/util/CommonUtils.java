package cn.obrivex.caapp.util;

import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.commonui.activity.LoginHomeActivity;
import cn.obrivex.caapp.dcerv.util.JudgeForegroundUtil;

/**
 * Helpers shared by the device screens: stopping the status polling, going back to the app's home,
 * telling which screen is on top, comparing versions and sounding the reminder alarm.
 */
public class CommonUtils {

    /** The local broadcast that the device status services stop on. */
    public static final String ACTION_STOP_SERVICE = "action_stop_service";

    /**
     * Stops the device status service that polls the cloud for the open device.
     */
    public static void stopGetStatusService(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_STOP_SERVICE));
    }

    /**
     * Opens the app's home, closing the screens above it.
     */
    public static void gotoAppHome(Context context) {
        Intent intent = new Intent(context, LoginHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * True when the screen named by TAG (or full class name) is the app's top activity.
     */
    public static boolean judgeForeground(Context context, String name) {
        return JudgeForegroundUtil.judgeForeground(context, name);
    }

    /**
     * True when the given activity is on top, or when the top activity is outside the flow named by
     * packageName (another flow's screen is on top, so this flow's result may still be shown).
     */
    public static boolean isTopActivity(Context context, String activityName, String packageName) {
        if (context == null || TextUtils.isEmpty(activityName)) {
            return false;
        }
        String top = JudgeForegroundUtil.getTopActivityName(context);
        if (top == null) {
            return false;
        }
        if (!TextUtils.isEmpty(packageName) && !top.startsWith(packageName)) {
            return true;
        }
        return activityName.equals(top);
    }

    /**
     * Compares two versions part by part (parts split by regex, compared as numbers where both
     * are numbers): true when newVersion is higher than version.
     */
    public static boolean hasNewVersion(String version, String newVersion, String regex) {
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(newVersion)) {
            return false;
        }
        String[] olds = version.trim().split(regex);
        String[] news = newVersion.trim().split(regex);
        int n = Math.max(olds.length, news.length);
        for (int i = 0; i < n; i++) {
            String o = i < olds.length ? olds[i].trim() : "0";
            String v = i < news.length ? news[i].trim() : "0";
            int cmp;
            try {
                cmp = Long.compare(Long.parseLong(v), Long.parseLong(o));
            } catch (NumberFormatException e) {
                cmp = v.compareTo(o);
            }
            if (cmp != 0) {
                return cmp > 0;
            }
        }
        return false;
    }

    /**
     * Sounds the phone's notification tone once, as the reminder for a device's message.
     */
    public static void startAlarm() {
        Context context = MyApplication.getInstance();
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
        if (ringtone != null) {
            ringtone.play();
        }
    }
}
