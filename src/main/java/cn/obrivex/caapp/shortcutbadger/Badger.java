package cn.obrivex.caapp.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Implemented once per launcher family; executeBadge throws ShortcutBadgeException when the badge
 * cannot be delivered.
 */
public interface Badger {

    /**
     * Send badge to specific launcher
     *
     * @param context   application context
     * @param mainClass At least a class for badge can be find by a launcher
     * @param badgeNum  number you want show int a badge
     */
    void executeBadge(Context context, ComponentName mainClass, int badgeNum) throws ShortcutBadgeException;

    /**
     * Get launchers can be supported
     *
     * @return packages list can be supported by this badge
     */
    List<String> getSupportLaunchers();
}
