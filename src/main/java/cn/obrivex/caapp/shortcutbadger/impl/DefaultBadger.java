/*
 * Implements the Badger contract by broadcasting the count to launchers. executeBadge rejects a
 * null launcher component with ShortcutBadgeException. Otherwise it builds an intent through
 * badgeIntent and sends it to any receiver. On API 26 and up it also sends a per-receiver copy of
 * the package-specific action. Any exception from these broadcasts is rethrown as
 * ShortcutBadgeException, so callers catch only that type.
 */
package cn.obrivex.caapp.shortcutbadger.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import cn.obrivex.caapp.shortcutbadger.Badger;
import cn.obrivex.caapp.shortcutbadger.ShortcutBadgeException;

/**
 * Tells the launcher the count through the common badge broadcast (and, from Android O on, the
 * package-specific one), naming the app's package and launcher activity.
 */
public class DefaultBadger implements Badger {

    public static final String EXTRA_COUNT = "badge_count";
    public static final String EXTRA_PACKAGE = "badge_count_package_name";
    public static final String EXTRA_CLASS = "badge_count_class_name";

    @Override
    public void executeBadge(Context context, ComponentName mainClass, int badgeNum) throws ShortcutBadgeException {
        // ShortcutBadger passes null here when the package has no launch intent, so that case
        // fails before any broadcast goes out.
        if (mainClass == null) {
            throw new ShortcutBadgeException("no launcher activity for the badge");
        }
        try {
            context.sendBroadcast(badgeIntent(IntentConstants.DEFAULT_INTENT_ACTION, mainClass, badgeNum));
            // API 26 is Android O, where implicit broadcasts mostly no longer reach manifest
            // receivers; each copy below is addressed to one package.
            if (Build.VERSION.SDK_INT >= 26) {
                Intent oreo = badgeIntent(IntentConstants.DEFAULT_OREO_INTENT_ACTION, mainClass, badgeNum);
                // An empty result sends no extra broadcasts; only the common one above has gone
                // out.
                List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(oreo, 0);
                for (ResolveInfo info : receivers) {
                    // Each receiver gets its own copy, so setting the package never changes the
                    // shared oreo intent.
                    Intent target = new Intent(oreo);
                    target.setPackage(info.activityInfo.packageName);
                    context.sendBroadcast(target);
                }
            }
        } catch (Exception e) {
            // The original exception is kept as the cause.
            throw new ShortcutBadgeException("badge broadcast failed", e);
        }
    }

    /**
     * For a count of 5 the intent carries badge_count 5, plus the component's package and class
     * names.
     */
    private static Intent badgeIntent(String action, ComponentName mainClass, int badgeNum) {
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_COUNT, badgeNum);
        intent.putExtra(EXTRA_PACKAGE, mainClass.getPackageName());
        intent.putExtra(EXTRA_CLASS, mainClass.getClassName());
        return intent;
    }

    @Override
    public List<String> getSupportLaunchers() {
        // A new empty list on every call.
        return new ArrayList<String>();
    }
}
