package cn.obrivex.caapp.commonui.activity.airoptimization.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Items on a horizontal arc: the centred one at full size, the others smaller and lower the
 * further they are from the centre.
 */
public class CircularHorizontalMode implements ItemViewMode {
    private static final float MIN_SCALE = 0.7f;

    @Override
    public void applyToView(View v, RecyclerView parent) {
        float half = parent.getWidth() / 2f;
        if (half <= 0) {
            return;
        }
        float childCenter = (v.getLeft() + v.getRight()) / 2f;
        float rate = Math.min(1f, Math.abs(childCenter - half) / half);
        float scale = 1f - (1f - MIN_SCALE) * rate;
        v.setScaleX(scale);
        v.setScaleY(scale);
        // On a circle the drop grows with the square of the distance from the top.
        v.setTranslationY(rate * rate * v.getHeight() * 0.5f);
    }
}
