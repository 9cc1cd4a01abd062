/*
 * Draws a horizontal row of filled circles as a page indicator, with one circle in the selected
 * color. Size, spacing, colors and count come from XML attributes in init and can be changed by
 * setters. onDraw lays out all circles from these values on every pass.
 */
package cn.obrivex.caapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import cn.obrivex.caapp.R;

public class RoundIndicatorView extends View {

    private int mTotalCount = 2;
    private int mSelectedPosition = 0;

    private float mRadius = 20f;
    private float mInterval = 20f;

    private int mSelectedColor = Color.BLACK;
    private int mUnselectedColor = Color.LTGRAY;

    private Paint mSelectedCirclePaint = new Paint();
    private Paint mUnselectedCirclePaint = new Paint();


    public RoundIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // 属性索引对应 R.styleable.RoundIndicatorView 中的顺序
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundIndicatorView);
        // Indices into the styleable array are 0 count, 1 interval, 2 radius, 3 selected color and
        // 4 unselected color. Each falls back to the field's default when unset.
        mRadius = typedArray.getDimension(2, 20f);
        mInterval = typedArray.getDimension(1, 20f);
        mSelectedColor = typedArray.getColor(3, Color.BLACK);
        mUnselectedColor = typedArray.getColor(4, Color.LTGRAY);
        mTotalCount = typedArray.getInteger(0, 2);
        typedArray.recycle();

        mSelectedCirclePaint.setColor(mSelectedColor);
        mUnselectedCirclePaint.setColor(mUnselectedColor);
    }

    /**
     * There is no invalidate here, so a new count is seen only on the next redraw, such as the one
     * setSelectedPosition triggers.
     */
    public void setIndicatorCount(int totalCount) {
        mTotalCount = totalCount;
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        invalidate();
    }

    public void setSelectedColor(int color) {
        mSelectedColor = color;
        mSelectedCirclePaint.setColor(mSelectedColor);
    }

    public void setUnselectedColor(int color) {
        mUnselectedColor = color;
        mUnselectedCirclePaint.setColor(mUnselectedColor);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < mTotalCount; i++) {
            // 绘制选中/未选中的圆点
            if (mSelectedPosition == i) {
                // Center x steps by the interval plus the diameter, so radius 20 and interval 20
                // give 20, 80 and 140. Y equals the radius, so the circles touch the top edge.
                canvas.drawCircle(mRadius + mInterval * i + mRadius * 2 * i, mRadius, mRadius, mSelectedCirclePaint);
            } else {
                canvas.drawCircle(mRadius + mInterval * i + mRadius * 2 * i, mRadius, mRadius, mUnselectedCirclePaint);
            }

        }
    }
}
