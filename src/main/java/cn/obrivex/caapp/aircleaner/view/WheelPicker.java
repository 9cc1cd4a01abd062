/*
 * A generic wheel picker. A touch drag adds to mScrollOffset, and normalize folds whole rows of
 * that offset into mCurrentPosition. On release the Scroller either flings or snaps, computeScroll
 * feeds its per-frame change back through normalize, and when it finishes the offset is zeroed and
 * the listener receives the item. onDraw paints the rows around the center from mCurrentPosition
 * and the leftover offset. Every path first checks that the list is not empty.
 */
package cn.obrivex.caapp.aircleaner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：显示 dataList，中间一行为选中项，上下各显示 halfVisibleItemCount 行。
 * 可循环滚动；停在某一项后回调 OnWheelChangeListener（setCurrentPosition 不回调）。
 * 选中行可加背景（curtain）和上下边线（curtain border），外侧的行可以渐隐（textGradual）。
 * unit 是选中值旁边的单位文字（由页面摆放和显示/隐藏），这里只记住它。
 */
public class WheelPicker<T> extends View {

    public interface OnWheelChangeListener<T> {
        void onWheelSelected(T item, int position);
    }

    private static final int COLOR_SELECTED = 0xFF333333;
    private static final int COLOR_NORMAL = 0xFF999999;
    private static final int COLOR_CURTAIN = 0x1F3CB4E6;
    private static final int COLOR_CURTAIN_BORDER = 0xFFDDDDDD;

    private List<T> mDataList = new ArrayList<>();
    private boolean mCyclic = true;
    private int mHalfVisibleItemCount = 2;
    private boolean mShowCurtain = true;
    private boolean mShowCurtainBorder = true;
    private boolean mTextGradual = true;
    private TextView mUnitView;
    private OnWheelChangeListener<T> mListener;

    /**
     * Index into mDataList; wrap and normalize keep it in range.
     */
    private int mCurrentPosition;
    /** 相对 mCurrentPosition 的滚动距离（像素，向上为正） */
    private int mScrollOffset;
    /**
     * Fixed in the constructor at twice the text height, and used as the unit for all snapping.
     */
    private int mItemHeight;
    private float mTextSize;
    private float mLastY;
    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mMinFling;
    private final int mMaxFling;
    /**
     * Last Scroller y already added to mScrollOffset, so computeScroll adds only the change. It is
     * reset to 0 before each fling or snap because the Scroller starts from 0.
     */
    private int mLastScrollerY;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float scaled = context.getResources().getDisplayMetrics().scaledDensity;
        mTextSize = 20 * scaled;
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // For example, text 26 px tall gives rows 52 px tall.
        mItemHeight = (int) ((fm.descent - fm.ascent) * 2);
        mScroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mMinFling = vc.getScaledMinimumFlingVelocity();
        mMaxFling = vc.getScaledMaximumFlingVelocity();
    }

    public void setDataList(List<T> dataList) {
        // A null list becomes an empty one, and the selection returns to the first row without a
        // listener call.
        mDataList = dataList != null ? dataList : new ArrayList<T>();
        mCurrentPosition = 0;
        mScrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void setUnit(TextView unitView) {
        mUnitView = unitView;
    }

    public void setShowCurtain(boolean showCurtain) {
        mShowCurtain = showCurtain;
        invalidate();
    }

    public void setShowCurtainBorder(boolean showCurtainBorder) {
        mShowCurtainBorder = showCurtainBorder;
        invalidate();
    }

    public void setHalfVisibleItemCount(int halfVisibleItemCount) {
        mHalfVisibleItemCount = Math.max(1, halfVisibleItemCount);
        requestLayout();
    }

    public void setTextGradual(boolean textGradual) {
        mTextGradual = textGradual;
        invalidate();
    }

    public void setCurrentPosition(int position) {
        if (mDataList.isEmpty()) {
            return;
        }
        mScroller.forceFinished(true);
        // The position is clamped even when the wheel is cyclic, and no OnWheelChangeListener call
        // follows.
        mCurrentPosition = Math.max(0, Math.min(mDataList.size() - 1, position));
        mScrollOffset = 0;
        invalidate();
    }

    public void setOnWheelChangeListener(OnWheelChangeListener<T> listener) {
        mListener = listener;
    }

    private int wrap(int position) {
        int count = mDataList.size();
        // Modulo that also works for negative positions. With count 5, -1 becomes ((-1 % 5) + 5) %
        // 5 = 4. Callers only reach it with a non-empty list.
        return ((position % count) + count) % count;
    }

    /** 把滚动距离中整行的部分并入当前位置 */
    private void normalize() {
        int count = mDataList.size();
        if (count == 0) {
            return;
        }
        // Integer division truncates toward zero. With 52 px rows, an offset of 130 gives 2 steps
        // and a 26 px remainder, and -130 gives -2 steps and a -26 px remainder.
        int steps = mScrollOffset / mItemHeight;
        if (steps != 0) {
            int target = mCurrentPosition + steps;
            if (mCyclic) {
                mCurrentPosition = wrap(target);
                mScrollOffset -= steps * mItemHeight;
            } else {
                int clamped = Math.max(0, Math.min(count - 1, target));
                // Only the rows actually moved are taken out of the offset, so dragging past an
                // end leaves the excess in mScrollOffset for the cap below.
                mScrollOffset -= (clamped - mCurrentPosition) * mItemHeight;
                mCurrentPosition = clamped;
            }
        }
        if (!mCyclic) {
            // At either end of a non-cyclic list, overscroll is held to a third of a row.
            int limit = mItemHeight / 3;
            if (mCurrentPosition == 0 && mScrollOffset < -limit) {
                mScrollOffset = -limit;
            } else if (mCurrentPosition == count - 1 && mScrollOffset > limit) {
                mScrollOffset = limit;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDataList.isEmpty()) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastY = event.getY();
                if (getParent() != null) {
                    // Keeps an enclosing scroll container from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up lowers y and makes the offset grow, which scrolls toward
                // later items.
                mScrollOffset += (int) (mLastY - event.getY());
                mLastY = event.getY();
                normalize();
                invalidate();
                break;
            // Any other action ends the gesture, up and cancel among them.
            default:
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFling);
                int velocity = (int) mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mLastScrollerY = 0;
                if (Math.abs(velocity) > mMinFling) {
                    // The velocity is negated because the offset grows upward. The fling is
                    // limited to 50 rows either way.
                    mScroller.fling(0, 0, 0, -velocity, 0, 0, -mItemHeight * 50, mItemHeight * 50);
                    // 惯性滚动的终点对齐到整行
                    int end = mScroller.getFinalY() + mScrollOffset;
                    // With final y 300, offset 20 and 52 px rows, the end is 320 and rounds to 6
                    // rows, which is 312, so final y becomes 292.
                    int aligned = Math.round(end / (float) mItemHeight) * mItemHeight;
                    mScroller.setFinalY(aligned - mScrollOffset);
                } else {
                    // A slow release snaps to the nearest row. An offset of 30 rounds to 1 row
                    // (52), so the wheel scrolls 22 px over 200 ms.
                    int aligned = Math.round(mScrollOffset / (float) mItemHeight) * mItemHeight;
                    mScroller.startScroll(0, 0, 0, aligned - mScrollOffset, 200);
                }
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScroller.isFinished()) {
            return;
        }
        boolean more = mScroller.computeScrollOffset();
        int y = mScroller.getCurrY();
        // Only the scroller's movement since the last frame is added, and normalize then moves
        // whole rows into the position.
        mScrollOffset += y - mLastScrollerY;
        mLastScrollerY = y;
        normalize();
        if (more && !mScroller.isFinished()) {
            postInvalidateOnAnimation();
            return;
        }
        // 停止：对齐到最近的一行并通知选中项
        mScrollOffset = 0;
        // Forcing the offset to zero makes the centered row exactly the item reported, even if
        // rounding left a few pixels.
        normalize();
        invalidate();
        if (mListener != null && !mDataList.isEmpty()) {
            // Called whenever a scroll ends, including a drag that settles back on the same row.
            mListener.onWheelSelected(mDataList.get(mCurrentPosition), mCurrentPosition);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the number of visible rows times the row height; a half count of 2 gives 5
        // rows.
        int height = mItemHeight * (mHalfVisibleItemCount * 2 + 1);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // With no width constraint, the picker asks for six text sizes.
            width = (int) (mTextSize * 6);
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mDataList.size();
        if (count == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        float half = mItemHeight / 2f;
        if (mShowCurtain) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(COLOR_CURTAIN);
            canvas.drawRect(0, centerY - half, getWidth(), centerY + half, mPaint);
        }
        if (mShowCurtainBorder) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(COLOR_CURTAIN_BORDER);
            canvas.drawLine(0, centerY - half, getWidth(), centerY - half, mPaint);
            canvas.drawLine(0, centerY + half, getWidth(), centerY + half, mPaint);
        }
        // One extra row is drawn above and below the visible ones so rows sliding in appear partly
        // drawn instead of popping in.
        for (int i = -mHalfVisibleItemCount - 1; i <= mHalfVisibleItemCount + 1; i++) {
            int position = mCurrentPosition + i;
            if (mCyclic) {
                position = wrap(position);
            } else if (position < 0 || position >= count) {
                continue;
            }
            float itemCenter = centerY + i * mItemHeight - mScrollOffset;
            float distance = Math.abs(itemCenter - centerY);
            // Only the row whose center lies within half a row of the middle gets the selected
            // color.
            boolean selected = distance < half;
            mTextPaint.setColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            if (mTextGradual && !selected) {
                // Alpha falls linearly to 0 at half-count-plus-one rows from the center. With half
                // 2 and 52 px rows, a distance of 104 gives 104 / 156 ≈ 0.67 and an alpha of about
                // 85.
                float fraction = Math.min(1f, distance / (mItemHeight * (mHalfVisibleItemCount + 1f)));
                mTextPaint.setAlpha((int) (255 * (1f - fraction)));
            } else {
                mTextPaint.setAlpha(255);
            }
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            String text = String.valueOf(mDataList.get(position));
            // Shifting by half of ascent plus descent centers the glyphs vertically on itemCenter.
            canvas.drawText(text, centerX, itemCenter - (fm.ascent + fm.descent) / 2f, mTextPaint);
        }
    }
}
