/*
 * A custom view that draws a circle filled with water up to mValue percent, with a sine wave as
 * the surface. setValue clamps the value and asks for a redraw. onDraw rebuilds both paths from
 * the current size on every frame, fills the wave shape clipped to the circle, then strokes the
 * border on top.
 */
package cn.obrivex.caapp.airoptimizationiot.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 过滤网剩余量：圆形容器中的水位，水面是一条正弦波，水位高度等于 value（0–100）。
 */
public class WaveProgress extends View {

    private static final int COLOR_BORDER = Color.rgb(0xBF, 0xE3, 0xF7);
    private static final int COLOR_WATER = Color.rgb(0x3E, 0xA6, 0xE8);

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mWaterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mWavePath = new Path();
    private final Path mClipPath = new Path();
    private int mValue;

    public WaveProgress(Context context) {
        this(context, null);
    }

    public WaveProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(6);
        mBorderPaint.setColor(COLOR_BORDER);
        mWaterPaint.setColor(COLOR_WATER);
    }

    /**
     * 设置剩余百分比，超出 0–100 的值按边界处理
     */
    public void setValue(int value) {
        // Clamped, so a value like 120 draws as full and -5 as empty.
        mValue = Math.max(0, Math.min(100, value));
        invalidate();
    }

    public int getValue() {
        return mValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circle fits the shorter side; nothing is drawn until layout gives the view a size.
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke width is subtracted so the border stays inside the view.
        float radius = size / 2f - mBorderPaint.getStrokeWidth();
        float top = cy - radius;
        float bottom = cy + radius;
        // Water line measured up from the circle's bottom, e.g. radius 100, cy 106, value 25: top
        // 6, bottom 206, level 206 - 200*0.25 = 156.
        float level = bottom - (bottom - top) * mValue / 100f;
        // A flat surface at 0 and 100, so an empty circle shows no water and a full one shows no
        // gaps under its top.
        float amplitude = mValue == 0 || mValue == 100 ? 0 : radius / 12f;

        mClipPath.reset();
        mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        mWavePath.reset();
        mWavePath.moveTo(cx - radius, bottom);
        for (float x = cx - radius; x <= cx + radius; x += 4) {
            // The phase runs from 0 to 3π across the diameter, so the surface shows one and a half
            // sine periods, sampled every 4 px.
            double phase = (x - (cx - radius)) / (2 * radius) * 2 * Math.PI * 1.5;
            mWavePath.lineTo(x, (float) (level + amplitude * Math.sin(phase)));
        }
        // Drops back to the bottom and closes the shape, so everything below the wave gets filled.
        mWavePath.lineTo(cx + radius, bottom);
        mWavePath.close();

        canvas.save();
        // Clips to the circle so the water shape only shows inside it; restoring before the border
        // keeps the stroke from being clipped.
        canvas.clipPath(mClipPath);
        canvas.drawPath(mWavePath, mWaterPaint);
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, mBorderPaint);
    }
}
