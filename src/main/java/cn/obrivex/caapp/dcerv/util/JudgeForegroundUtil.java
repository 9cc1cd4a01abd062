package cn.obrivex.caapp.dcerv.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import cn.obrivex.caapp.MyApplication;

/**
 * Tells whether a given screen is the one the user sees now, so that a broadcast or a reply that
 * arrives while it is in the background does not open dialogs or other screens.
 */
public class JudgeForegroundUtil {

    /**
     * @param name the screen's class name, full or simple (its TAG)
     * @return true when the app's top activity is that class
     */
    public static boolean judgeForeground(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return false;
        }
        String top = getTopActivityName(context);
        if (top == null) {
            return false;
        }
        return top.equals(name) || top.endsWith("." + name);
    }

    /**
     * The class name of the activity on top of the app's task, or null when there is none.
     */
    public static String getTopActivityName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
                return tasks.get(0).topActivity.getClassName();
            }
        }
        // Where the system reports no task, the app's own record of its shown activity is used.
        Activity activity = MyApplication.getActivity();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return activity.getClass().getName();
    }
}
