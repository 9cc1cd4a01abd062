/*
 * Clips everything an ImageView draws to a circle. onSizeChanged rebuilds a circular path centred
 * in the view, and draw applies that path as a clip around the normal drawing.
 */
package cn.obrivex.caapp.commonui.activity.airoptimization.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture (and background) is clipped to the largest circle that fits it.
 */
public class CircleImageView extends ImageView {
    private final Path clip = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clip.reset();
        // The radius is half the shorter side: a 200×120 view gets a circle of radius 60 centred
        // at (100, 60).
        clip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        // Before the first size change the path is empty, and clipping to it would hide
        // everything, so the view draws unclipped.
        if (clip.isEmpty()) {
            super.draw(canvas);
            return;
        }
        // Restoring to the saved count keeps the clip from reaching later drawing on the same
        // canvas.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
