/*
 * Draws a progress ring: a full grey circle, then a blue arc clockwise from the top covering the
 * progress share of 360 degrees, with the percentage as text in the middle. setProgress clamps and
 * schedules a redraw, and onDraw reads the value back through the synchronized getter.
 */
package cn.obrivex.caapp.compo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条：灰色圆环上按进度（0-100）画蓝色圆弧，中间显示百分比。
 */
public class RoundProgressBar extends View {
    private static final int MAX = 100;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        // The ring and text sizes scale with screen density: a 6 dp stroke and 20 dp text.
        ringPaint.setStrokeWidth(6 * density);
        textPaint.setColor(Color.parseColor("#1A7FE8"));
        textPaint.setTextSize(20 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public synchronized int getProgress() {
        return progress;
    }

    /** 设置进度（0-100），超出范围的值取边界值。 */
    public synchronized void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        // postInvalidate lets setProgress be called from a worker thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringPaint.getStrokeWidth() / 2;
        // Inset by half the stroke so the ring is not clipped at the view's edges.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        ringPaint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.parseColor("#1A7FE8"));
        // Progress 25, for example, sweeps 90 degrees, a quarter ring starting at 12 o'clock.
        canvas.drawArc(oval, -90, 360f * getProgress() / MAX, false, ringPaint);
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(getProgress() + "%", getWidth() / 2f, y, textPaint);
    }
}
