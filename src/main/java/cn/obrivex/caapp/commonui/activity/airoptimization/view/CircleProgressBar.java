/*
 * Draws a ring-shaped progress indicator: a full ring in firstColor under an arc in secondColor
 * whose sweep is currentValue out of maxValue. The constructor reads the ring width from XML and
 * prepares the paints. onMeasure forces a square, and onDraw hands center and radius to
 * drawCircle. Each setter updates state and triggers invalidate so the next draw shows it, and
 * progress may instead be animated from 0 to its target.
 */
package cn.obrivex.caapp.commonui.activity.airoptimization.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import cn.obrivex.caapp.R;

/**
 * <p>
 * cls:CircleProgressBar
 * <p>
 * ##################一个圆形进度条##################<br/>
 *
 */
public class CircleProgressBar extends View {

    /* 圆环颜色，圆环*/
    private int firstColor, secondColor;

    /* 默认、当前完成度、圆环宽度 */
    private int maxValue = 100, currentValue = 0, circleWidth;

    /* 圆环画笔、百分比画笔 */
    private Paint circlePaint, textPaint;

    /* 圆环完成角度*/
    private float alphaAngle;

    /* 扇形圆心颜色 */
    private int[] colorArray = new int[0];

    /**
     * Both colours start at 0, which is fully transparent, so the ring is invisible until
     * setFirstColor and setSecondColor are called.
     */
    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        /* 加载自定义属性*/
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.circleProgressBar, defStyle, 0);
        /* 获取属性个数*/
        int n = a.getIndexCount();
        // Only attributes that resolved to a value are listed, and only index 1 is read as the
        // ring width. With no width attribute, circleWidth stays 0; the 6dp is merely the fallback
        // argument of getDimensionPixelSize.
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 1:
                    circleWidth = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()));/* 默认6dp*/
                    break;
            }
        }
        a.recycle();
        circlePaint = new Paint();
        // 抗锯齿
        circlePaint.setAntiAlias(true);
        // 防抖动
        circlePaint.setDither(true);
        circlePaint.setStrokeWidth(circleWidth);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
    }

    /**
     * 测量
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Size is taken whatever the spec mode, and the smaller side wins, so 300 by 500 measures
        // as a 300 by 300 square.
        int widthSpacSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpacSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(Math.min(widthSpacSize, heightSpacSize), Math.min(widthSpacSize, heightSpacSize));
    }

    /**
     * 绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 原点
        int center = getWidth() / 2;
        // 半径
        int radius = center - circleWidth / 2;
        // The radius pulls in by half the stroke so the ring stays inside the view: width 200 and
        // circleWidth 12 give center 100 and radius 94. x and y share center because onMeasure
        // makes the view square.
        drawCircle(canvas, center, radius); // 绘制进度圈
    }

    /**
     * 抗锯齿绘制环形
     *
     * @param canvas
     * @param center
     * @param radius
     */
    private void drawCircle(Canvas canvas, int center, int radius) {
        circlePaint.setShader(null);
        circlePaint.setColor(firstColor);
        circlePaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(center, center, radius, circlePaint);// 画出圆环
        RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius);
        // Colour is reset on every draw, so whatever colour the setters left on the paint is
        // replaced before use.
        circlePaint.setColor(secondColor);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);// 设置圆环末端圆角，有动感:)
        // Sweep is the progress share in degrees: currentValue 25 of maxValue 100 gives 25 * 360 /
        // 100 = 90, a quarter ring.
        alphaAngle = currentValue * 360f / maxValue * 1f;
        // -90 starts the arc at twelve o'clock, sweeping clockwise; false draws an open arc, not a
        // wedge to the centre.
        canvas.drawArc(oval, -90, alphaAngle, false, circlePaint);
    }

    /**
     * 绘制中心文字
     *
     * @param canvas
     * @param center
     * @param radius
     */
    private void drawText(Canvas canvas, int center, int radius) {
        float num = currentValue * 100f / maxValue * 1f;
        String textVal = String.format("%.1f", num) + "%";
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(40);
        textPaint.setStrokeWidth(0);
        Rect bounds = new Rect();
        textPaint.getTextBounds(textVal, 0, textVal.length(), bounds);
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Centres the glyph box on center. With top -38, bottom 10 and center 100, the baseline is
        // 100 + 48 / 2 - 10 = 114, so the box spans 76 to 124.
        int baseline = center + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        canvas.drawText(textVal, center, baseline, textPaint);
    }

    /**
     * 设置宽度
     *
     * @param width
     */
    public void setCircleWidth(int width) {
        // Takes dp, unlike the constructor's pixel value: 6 on a density-3 screen becomes 18 px.
        circleWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics());
        circlePaint.setStrokeWidth(circleWidth);
        this.invalidate();
    }

    /**
     * 设置第一个圆环颜色
     *
     * @param firstColor
     */
    public void setFirstColor(int firstColor) {
        this.firstColor = firstColor;
        circlePaint.setColor(firstColor);
        this.invalidate();
    }

    /**
     * 设置第二个圆环颜色
     *
     * @param secondColor
     */
    public void setSecondColor(int secondColor) {
        this.secondColor = secondColor;
        circlePaint.setColor(secondColor);
        this.invalidate();
    }

    /**
     * 设置圆心多颜色
     *
     * @param colorArray
     */
    public void setColorArray(int[] colorArray) {
        this.colorArray = colorArray;
        this.invalidate();
    }

    /**
     * 设置进度，同步
     *
     * @param progress
     */
    public void setProgress(int progress) {
        // Scales a percentage to maxValue and clamps to 0..100: with maxValue 100, 150 becomes 100
        // and -5 becomes 0.
        int currentProgress = progress * maxValue / 100;
        if (currentProgress < 0)
            currentProgress = 0;
        currentValue = currentProgress > 100 ? 100 : currentProgress;
        this.invalidate();
    }

    /**
     * 设置进度，异步
     *
     * @param progress
     */
    public void setProgress(int progress, boolean asyn) {
        int currentProgress = maxValue * progress / 100;
        if (currentProgress < 0)
            currentProgress = 0;
        if (currentProgress > 100)
            currentProgress = 100;
        // Without asyn, the raw progress goes to setProgress(int), which repeats the same scaling
        // and clamping. The value computed here only feeds the animation.
        if (asyn) {
            // Starts from 0, not the current value, so each call regrows the ring from empty over
            // two seconds.
            ValueAnimator animator = ValueAnimator.ofInt(0, currentProgress);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Runs every frame. The overshoot interpolator carries values past the target
                    // before settling, so a target of 100 briefly draws beyond 100.
                    currentValue = (Integer) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.setInterpolator(new OvershootInterpolator());
            animator.setDuration(2000);
            animator.start();
        } else
            setProgress(progress);
    }

}
