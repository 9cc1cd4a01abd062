package cn.obrivex.caapp.commonui.util;

import android.app.Activity;
import android.content.Context;

/**
 * Whether a screen that a late reply would update is still there.
 */
public class ContextExistedUtil {

    /**
     * False for null, and for an activity that is finishing or destroyed.
     */
    public static boolean isContextExisted(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
