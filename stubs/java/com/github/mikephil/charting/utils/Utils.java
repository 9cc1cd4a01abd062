/*
 * Stand-in for the chart library com.github.mikephil.charting (MPAndroidChart, in the build the
 * app was made with), which no package registry serves. Only the members the app uses, with a
 * plain line chart of its own.
 */
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/** Unit conversions for the charts. */
public final class Utils {

    private static DisplayMetrics sMetrics;

    private Utils() {
    }

    /** Keeps the display metrics of the context; called once before the charts are used. */
    public static void init(Context context) {
        if (context != null) {
            sMetrics = context.getResources().getDisplayMetrics();
        }
    }

    /** The same, from the resources. */
    public static void init(Resources res) {
        if (res != null) {
            sMetrics = res.getDisplayMetrics();
        }
    }

    /** dp to pixels with the metrics from init (or the system's before init). */
    public static float convertDpToPixel(float dp) {
        DisplayMetrics metrics = sMetrics != null ? sMetrics : Resources.getSystem().getDisplayMetrics();
        return dp * metrics.density;
    }
}
