/*
 * Draws a circular gauge filled to progress / max, with a sine-shaped surface. The view animates
 * itself: each draw advances the phase and asks for another frame while the level is strictly
 * between empty and full. setMax and setProgress clamp their input and redraw, and setSpeed
 * changes only the step taken on the next frame.
 */
package cn.obrivex.caapp.aircleaner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滤网寿命的水波图：圆形区域内的水位为 progress / max，水面是一条向右移动的正弦波。
 * speed 为每帧波形移动的距离（SPEED_SLOW / SPEED_NORMAL / SPEED_FAST）。
 */
public class WaveView extends View {

    public static final float SPEED_SLOW = 0.02f;
    public static final float SPEED_NORMAL = 0.05f;
    public static final float SPEED_FAST = 0.1f;

    private static final int COLOR_WAVE = 0xFF3CB4E6;
    private static final int COLOR_BG = 0xFFE6F5FC;

    private float mSpeed = SPEED_NORMAL;
    private int mMax = 100;
    private int mProgress;
    /** 波形的相位（弧度） */
    private float mPhase;

    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mWavePath = new Path();
    private final Path mClipPath = new Path();

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWavePaint.setColor(COLOR_WAVE);
        mBgPaint.setColor(COLOR_BG);
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
    }

    public void setMax(int max) {
        // A zero or negative max becomes 1, so the progress / max division in onDraw never divides
        // by zero.
        mMax = max > 0 ? max : 1;
        invalidate();
    }

    public void setProgress(int progress) {
        // Progress is clamped to the current max, so call setMax first when changing both.
        mProgress = Math.max(0, Math.min(mMax, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        float radius = Math.min(w, h) / 2f;
        float cx = w / 2f;
        float cy = h / 2f;
        canvas.save();
        mClipPath.reset();
        mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // The clip keeps the rectangular wave fill inside the circle.
        canvas.clipPath(mClipPath);
        canvas.drawCircle(cx, cy, radius, mBgPaint);

        // Screen y of the water surface. With radius 100, cy 100 and progress 30 of 100, it is 100
        // + 100 - 60 = 140, which is 60 px above the bottom of the circle.
        float level = cy + radius - 2 * radius * mProgress / mMax;
        // An empty or full gauge gets a flat surface, and the check at the end then stops the
        // animation loop.
        float amplitude = mProgress > 0 && mProgress < mMax ? radius / 12f : 0f;
        mWavePath.reset();
        mWavePath.moveTo(cx - radius, cy + radius);
        for (float x = cx - radius; x <= cx + radius; x += 4) {
            // The angle spans one full sine period across the diameter, offset by the current
            // phase.
            double angle = 2 * Math.PI * (x - cx + radius) / (2 * radius) + mPhase;
            mWavePath.lineTo(x, (float) (level + amplitude * Math.sin(angle)));
        }
        mWavePath.lineTo(cx + radius, cy + radius);
        mWavePath.close();
        canvas.drawPath(mWavePath, mWavePaint);
        canvas.restore();

        // Redrawing stops once the surface is flat or the view is hidden, so an idle gauge costs
        // no frames.
        if (amplitude > 0 && getVisibility() == VISIBLE) {
            // The phase advances 2π·speed per frame; SPEED_NORMAL (0.05) completes one wave period
            // every 20 frames.
            mPhase += (float) (2 * Math.PI * mSpeed);
            postInvalidateOnAnimation();
        }
    }
}
