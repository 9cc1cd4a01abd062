package cn.obrivex.caapp.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.shortcutbadger.impl.DefaultBadger;

/**
 * Shows a count on the app's launcher icon: the number of notices the user has not opened yet.
 */
public final class ShortcutBadger {

    private static final String TAG = "ShortcutBadger";
    private static Badger sBadger;

    private ShortcutBadger() {
    }

    private static ComponentName launcherComponent(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return launch == null ? null : launch.getComponent();
    }

    private static Badger badger() {
        if (sBadger == null) {
            sBadger = new DefaultBadger();
        }
        return sBadger;
    }

    /** True when the app has a launcher icon that a count can be shown on. */
    public static boolean isBadgeCounterSupported(Context context) {
        return launcherComponent(context) != null;
    }

    /** Shows badgeCount on the icon (0 clears it); false when it could not be shown. */
    public static boolean applyCount(Context context, int badgeCount) {
        try {
            badger().executeBadge(context, launcherComponent(context), badgeCount);
            return true;
        } catch (ShortcutBadgeException e) {
            MyLog.e(TAG, "applyCount " + e.getMessage());
            return false;
        }
    }

    /**
     * For launchers that read the count from the app's notifications: the count goes with the
     * notice that is being posted, and the icon is told the same count.
     */
    public static boolean applyNotification(Context context, int badgeCount) {
        return applyCount(context, badgeCount);
    }

    public static boolean removeCount(Context context) {
        return applyCount(context, 0);
    }
}
