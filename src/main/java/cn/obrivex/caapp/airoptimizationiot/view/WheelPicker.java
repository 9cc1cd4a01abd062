/*
 * A custom view that draws mData centered in rows of fixed height. mSelectedPosition sits on the
 * middle row, and mScrollOffset shifts all rows while a finger drags. Touch handling records the
 * down point and turns movement into an offset. On release it converts that offset, or the tap
 * position, into a whole number of rows and calls select. select clamps, clears the offset,
 * redraws and notifies the listener only when the position actually changed;
 * setSelectedItemPosition does the same without notifying. Once laid out, a row is a fifth of the
 * view's height.
 */
package cn.obrivex.caapp.airoptimizationiot.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直排列的文字，中间一行为选中项。上下拖动滚动，松手后停在最近的一项；
 * 点击中间行上下的某一行则直接选中它。选中项改变时通知 OnItemSelectedListener。
 */
public class WheelPicker extends View {

    /**
     * data is the selected String from mData, and position is its index.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    /**
     * rowHeight divides the height by this, and onMeasure asks for this many rows.
     */
    private static final int VISIBLE_ROWS = 5;
    private static final int COLOR_SELECTED = Color.rgb(0x33, 0x33, 0x33);
    private static final int COLOR_NORMAL = Color.rgb(0xBB, 0xBB, 0xBB);

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    /**
     * Always a private copy made by setData and never null; getData hands out this copy itself.
     */
    private List<String> mData = new ArrayList<>();
    private int mSelectedPosition;
    /** Drag offset in pixels while the finger is down; positive moves the items down. */
    private float mScrollOffset;
    private float mDownY;
    /**
     * Set once the finger moves more than a quarter row from mDownY; on release it decides between
     * a scroll and a tap.
     */
    private boolean mDragged;
    private OnItemSelectedListener mListener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        mLinePaint.setColor(Color.rgb(0xE5, 0xE5, 0xE5));
        mLinePaint.setStrokeWidth(2);
    }

    public void setData(List<String> data) {
        // Copied, so later changes to the caller's list do not alter the wheel; null becomes an
        // empty list.
        mData = data == null ? new ArrayList<String>() : new ArrayList<>(data);
        // Keeps the old selection if it still fits, otherwise clamps; for an empty list, size - 1
        // is -1 and max with 0 leaves 0.
        mSelectedPosition = Math.max(0, Math.min(mSelectedPosition, mData.size() - 1));
        invalidate();
    }

    public List<String> getData() {
        return mData;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public int getCurrentItemPosition() {
        return mSelectedPosition;
    }

    /**
     * 选中一项，不通知监听者。animated 只影响显示，这里直接停在该项。
     */
    public void setSelectedItemPosition(int position, boolean animated) {
        if (mData.isEmpty()) {
            return;
        }
        // Clamped, e.g. position 9 on a five-item list selects index 4; the offset is cleared so
        // the item rests exactly on the middle row.
        mSelectedPosition = Math.max(0, Math.min(position, mData.size() - 1));
        mScrollOffset = 0;
        invalidate();
    }

    private float rowHeight() {
        // Before layout the height is 0, so two text heights per row are used as a fallback.
        return getHeight() > 0 ? getHeight() / (float) VISIBLE_ROWS
                : mTextPaint.getTextSize() * 2;
    }

    private void select(int position) {
        if (mData.isEmpty()) {
            return;
        }
        position = Math.max(0, Math.min(position, mData.size() - 1));
        // Compared after clamping, so a drag past the end that lands on the current item notifies
        // no one.
        boolean changed = position != mSelectedPosition;
        mSelectedPosition = position;
        mScrollOffset = 0;
        invalidate();
        if (changed && mListener != null) {
            mListener.onItemSelected(this, mData.get(position), position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for two text heights per row times five rows, e.g. 18sp at scaled density 2 is 36
        // px, giving 360 px; resolveSize lets an exact or smaller parent size win.
        int desiredHeight = (int) (mTextPaint.getTextSize() * 2 * VISIBLE_ROWS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        // Two divider lines frame the middle row.
        canvas.drawLine(0, centerY - row / 2, getWidth(), centerY - row / 2, mLinePaint);
        canvas.drawLine(0, centerY + row / 2, getWidth(), centerY + row / 2, mLinePaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Shift from a row's center to the text baseline, so each string sits vertically centered
        // on its row.
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        for (int i = 0; i < mData.size(); i++) {
            // Row i sits (i - selected) rows from the center, plus the live drag offset.
            float y = centerY + (i - mSelectedPosition) * row + mScrollOffset;
            // Rows more than one row outside the view are skipped, since drawing them would only
            // be clipped.
            if (y < -row || y > getHeight() + row) {
                continue;
            }
            // Highlighted only at rest; while dragging, every row uses the normal color.
            mTextPaint.setColor(i == mSelectedPosition && mScrollOffset == 0 ? COLOR_SELECTED : COLOR_NORMAL);
            canvas.drawText(mData.get(i), getWidth() / 2f, y + baselineShift, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float row = rowHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDragged = false;
                // Stops a scrolling parent from taking over the gesture in the middle of a drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Returning true on down is what makes the following move and up events arrive
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, not the last move, so it is the total drag
                // distance.
                mScrollOffset = event.getY() - mDownY;
                // A quarter row separates a drag from a tap, e.g. 18 px when rows are 72 px.
                if (Math.abs(mScrollOffset) > row / 4) {
                    mDragged = true;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // With 72 px rows, a drag of +150 px rounds 2.08 to 2, so selection 5 becomes 3; a
                // tap 100 px below the center rounds 1.39 to 1 and picks the next item.
                if (mDragged) {
                    // Dragging down by n rows moves the selection up by n.
                    select(mSelectedPosition - Math.round(mScrollOffset / row));
                } else {
                    // A tap picks the row under the finger.
                    select(mSelectedPosition + Math.round((event.getY() - getHeight() / 2f) / row));
                    // Fires any OnClickListener and lets accessibility services see the tap.
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture snaps back to the current item without selecting anything.
                mScrollOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
