/*
 * Scales ViewPager pages by their offset from centre, never below 0.9.
 */
package cn.obrivex.caapp.drier.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

public class SlidingAnimationViewPage implements ViewPager.PageTransformer {
    private static final float MAX_SCALE = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setScaleX(MAX_SCALE);
            page.setScaleY(MAX_SCALE);
        } else {
            // Example: position 0.05 gives max(0.9, 0.95) = 0.95; any offset of 0.1 or more gives
            // 0.9.
            float scale = Math.max(MAX_SCALE, 1 - Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
