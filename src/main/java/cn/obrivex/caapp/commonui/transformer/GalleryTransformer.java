/*
 * Fades and shrinks each ViewPager page by its offset from the centre, so the centred page is
 * opaque at full size and neighbours dim toward 0.5 alpha and shrink toward 0.9 scale.
 */
package cn.obrivex.caapp.commonui.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPager 动画效果
 * 透明度，大小渐变
 */

public class GalleryTransformer implements ViewPager.PageTransformer {
    private static final float MAX_SCALE = 0.9f;
    private static final float MAX_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) { // [-Infinity,-1) 或 (1,+Infinity]
            page.setAlpha(MAX_ALPHA);
            page.setScaleX(MAX_SCALE);
            page.setScaleY(MAX_SCALE);
        } else if (position <= 0) { // [-1,0]
            // Alpha climbs linearly from 0.5 at -1 to 1 at 0; for example -0.5 gives 0.5 + 0.5 *
            // 0.5 = 0.75.
            page.setAlpha(MAX_ALPHA + (1 + position) * (1 - MAX_ALPHA));
        } else { // (0,1]
            page.setAlpha(MAX_ALPHA + (1 - position) * (1 - MAX_ALPHA));
        }

        if (position >= -1 || position <= 1) {
            // The floor of 0.9 wins once |position| passes 0.1: 0.05 gives 0.95, 0.5 gives 0.9,
            // and any offset past ±1 also gives 0.9.
            float scaleFactor = Math.max(MAX_SCALE, 1 - Math.abs(position));
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        }
    }

}
