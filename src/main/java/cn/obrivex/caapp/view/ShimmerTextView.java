/*
 * Animates a light band sweeping across the text by drawing the text with a moving gradient
 * shader. onLayout builds the gradient and an endlessly restarting animator that updates the shift
 * mDx. onDraw applies that shift to the gradient before the normal text draw, and attaching or
 * detaching the view restarts or cancels the animator.
 */
package cn.obrivex.caapp.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class ShimmerTextView extends TextView {
    private Paint mPaint;
    private int mDx;
    private LinearGradient mLinearGradient;
    private ValueAnimator mAnimator;

    public ShimmerTextView(Context context) {
        super(context);
        init();
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShimmerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // getPaint returns the paint TextView draws its text with, so a shader set on it colors
        // the text.
        mPaint = getPaint();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Each layout pass replaces the animator, so the old one is cancelled first to stop two
        // from running at once.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // mDx runs from 0 to twice the width each second.
        ValueAnimator animator = ValueAnimator.ofInt(0, 2 * getMeasuredWidth());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mDx = (int) animation.getAnimatedValue() * 1;
                postInvalidate();
            }
        });
        //设置重复模式(重新开始，常量值为1)
        animator.setRepeatMode(ValueAnimator.RESTART);
        //设置重复次数(无限循环)
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(1000);
        animator.start();
        mAnimator = animator;

        //着色器由左往右排列
//将着色器构造成线性渐变效果，由三种颜色组成，在中间产生高亮效果
        mLinearGradient = new LinearGradient(-getMeasuredWidth(), 0, 0, 0,
                new int[]{getCurrentTextColor(), 0xff898fa7, getCurrentTextColor()},
                new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts an animator cancelled on an earlier detach. None exists before the first
        // layout.
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Matrix matrix = new Matrix();
        // The gradient spans x from -width to 0, with its bright middle at -width/2. Shifting it
        // by mDx moves that highlight from -width/2 to 1.5 width, past both ends, and CLAMP paints
        // the plain text color outside the gradient.
        matrix.setTranslate(mDx, 0);
        mLinearGradient.setLocalMatrix(matrix);
        mPaint.setShader(mLinearGradient);
        super.onDraw(canvas);
    }
}
