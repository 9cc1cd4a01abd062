package cn.obrivex.caapp.commonui.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, read from the display metrics of the given context.
 */
public class ScreenCalculator {

    private final DisplayMetrics metrics;

    public ScreenCalculator(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        return metrics.heightPixels;
    }
}
