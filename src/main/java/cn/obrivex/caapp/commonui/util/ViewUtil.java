package cn.obrivex.caapp.commonui.util;

import android.content.Context;

/**
 * Unit conversions for laying out views by hand.
 */
public class ViewUtil {

    /**
     * dp to whole pixels, rounded to the nearest: 10 dp at density 3 gives 30 px.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
