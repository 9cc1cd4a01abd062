package cn.obrivex.caapp.util;

import android.content.Context;

/**
 * Converts sizes given in dp to pixels of the device's screen.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
