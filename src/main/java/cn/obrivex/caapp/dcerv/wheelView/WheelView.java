/*
 * Vertical picker that keeps its position as a pixel offset, mTotalScrollY, measured from the item
 * at mInitPosition; the centred item is mInitPosition plus the offset divided by the item height,
 * rounded. Dragging changes the offset directly. A fling hands its velocity to an
 * InertiaTimerTask, and lifting without a fling starts a SmoothScrollTask that walks the offset to
 * a whole multiple of the item height. Both tasks run on one shared background thread, and mFuture
 * holds the single active task for this wheel. Each task reports back only through messages to the
 * main-thread handler, which redraws the view, snaps to the nearest item or fires the listener.
 */
package cn.obrivex.caapp.dcerv.wheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 滚轮选择器：竖直滚动的列表，中间一行为选中项。
 * 数据来自 WheelAdapter；滑动停止并对齐到某一项后回调 OnItemSelectedListener（setCurrentItem 不回调）。
 * 惯性滚动由 InertiaTimerTask 在定时线程上推进，经本控件的 Handler 回到主线程刷新。
 */
public class WheelView extends View {

    /**
     * 分隔线类型：FILL 占满宽度，WRAP 只包住文字
     */
    public enum DividerType {
        /**
         * Only read by onDraw. WRAP limits the two lines to the widest drawn text plus half the
         * text size on each side, while FILL spans the whole width.
         */
        FILL, WRAP
    }

    /** 刷新界面（InertiaTimerTask 发送） */
    static final int MSG_INVALIDATE = 1000;
    /** 惯性滚动结束，对齐到最近的一项（InertiaTimerTask 发送） */
    static final int MSG_SCROLL_LOOP = 2000;
    /** 对齐结束，通知选中项 */
    static final int MSG_ITEM_SELECTED = 3000;

    /**
     * The measured height is 7 rows. onDraw also draws one extra row past each end so rows
     * entering or leaving the edges appear during a scroll.
     */
    private static final int VISIBLE_ITEMS = 7;
    /**
     * The item height is one text line (descent minus ascent) times this factor.
     */
    private static final float LINE_SPACING = 2.0f;
    private static final int COLOR_CENTER = 0xFF333333;
    private static final int COLOR_OUTER = 0xFFAAAAAA;

    /**
     * A single daemon thread shared by every WheelView, so tasks from different wheels run one
     * after another and the thread never keeps the process alive.
     */
    private static final ScheduledExecutorService EXECUTOR =
            Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "WheelView");
                    t.setDaemon(true);
                    return t;
                }
            });

    /**
     * Bound to the main looper so redraws and listener calls triggered from executor tasks run on
     * the UI thread; getHandler returns this instance.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INVALIDATE:
                    invalidate();
                    break;
                case MSG_SCROLL_LOOP:
                    // Snaps to the nearest item with no extra offset, then selection is reported
                    // when that scroll arrives.
                    smoothScrollToNearest(0);
                    break;
                case MSG_ITEM_SELECTED:
                    if (mOnItemSelectedListener != null) {
                        // The index is computed when the message is handled, from whatever offset
                        // is current then.
                        mOnItemSelectedListener.onItemSelected(getSelectedIndex());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private final GestureDetector mGestureDetector;
    /**
     * A new schedule is always preceded by cancelFuture, so at most one task driven by this field
     * is running.
     */
    private ScheduledFuture<?> mFuture;

    private WheelAdapter mAdapter;
    private OnItemSelectedListener mOnItemSelectedListener;
    private boolean mLoop = true;
    /**
     * Base item index; mTotalScrollY of 0 puts this item in the centre.
     */
    private int mInitPosition;
    /**
     * Volatile because the executor thread writes it and the UI thread reads it while drawing and
     * handling touches.
     */
    private volatile float mTotalScrollY;
    /**
     * Fixed at construction from the font metrics, e.g. ascent -17 and descent 5 give (5 + 17) * 2
     * = 44 px.
     */
    private float mItemHeight;
    private float mTextSize;
    private int mDividerColor = 0xFFDDDDDD;
    private DividerType mDividerType = DividerType.WRAP;

    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mPreviousY;
    private float mDownY;
    private long mDownTime;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        mTextSize = 18 * density;
        mCenterPaint.setTextSize(mTextSize);
        mCenterPaint.setColor(COLOR_CENTER);
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mOuterPaint.setTextSize(mTextSize * 0.85f);
        mOuterPaint.setColor(COLOR_OUTER);
        mOuterPaint.setTextAlign(Paint.Align.CENTER);
        // The divider stroke is at least one pixel even on low-density screens.
        mDividerPaint.setStrokeWidth(Math.max(1f, density));
        Paint.FontMetrics fm = mCenterPaint.getFontMetrics();
        mItemHeight = (fm.descent - fm.ascent) * LINE_SPACING;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only the vertical velocity is used, and the inertia task is started from it.
                scrollBy(velocityY);
                return true;
            }
        });
        // Turning this off keeps a held finger from being reported as a long press to the
        // detector.
        mGestureDetector.setIsLongpressEnabled(false);
    }

    public final void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        // Resets the offset but keeps mInitPosition, so the new adapter opens on the same index.
        mTotalScrollY = 0;
        requestLayout();
        invalidate();
    }

    /**
     * 清洗/更换周期用：选项很少，不循环滚动
     */
    public final void setCleanAdapter(WheelAdapter adapter) {
        // Set before setAdapter so the redraw it triggers already uses non-cyclic bounds.
        mLoop = false;
        setAdapter(adapter);
    }

    public final void setCyclic(boolean cyclic) {
        mLoop = cyclic;
        invalidate();
    }

    public final void setCurrentItem(int currentItem) {
        // Stopping the running task first keeps it from overwriting the offset just reset; no
        // listener call follows.
        cancelFuture();
        mInitPosition = currentItem;
        mTotalScrollY = 0;
        invalidate();
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    public void setDividerColor(int dividerColor) {
        mDividerColor = dividerColor;
        invalidate();
    }

    public void setDividerType(DividerType dividerType) {
        mDividerType = dividerType;
        invalidate();
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    public void cancelFuture() {
        if (mFuture != null && !mFuture.isCancelled()) {
            // cancel(true) may interrupt the task if it is running at that moment.
            mFuture.cancel(true);
            mFuture = null;
        }
    }

    public boolean isLoop() {
        return mLoop;
    }

    public float getTotalScrollY() {
        return mTotalScrollY;
    }

    public void setTotalScrollY(float totalScrollY) {
        mTotalScrollY = totalScrollY;
    }

    public float getItemHeight() {
        return mItemHeight;
    }

    public int getInitPosition() {
        return mInitPosition;
    }

    public int getItemsCount() {
        return mAdapter != null ? mAdapter.getItemsCount() : 0;
    }

    /**
     * 当前停在中间的项（循环时取模，不循环时限制在 0..count-1）
     */
    private int getSelectedIndex() {
        int count = getItemsCount();
        if (count <= 0) {
            return 0;
        }
        // With init 3, offset 130 and height 44, 130 / 44 = 2.95 rounds to 3, giving 6. With 5
        // items this wraps to 1 when cyclic and clamps to 4 otherwise. A cyclic -2 becomes ((-2 %
        // 5) + 5) % 5 = 3.
        int index = mInitPosition + Math.round(mTotalScrollY / mItemHeight);
        if (mLoop) {
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        return index;
    }

    private void scrollBy(float velocityY) {
        cancelFuture();
        // The inertia task starts at once and repeats every 5 ms until it is cancelled.
        mFuture = EXECUTOR.scheduleWithFixedDelay(new InertiaTimerTask(this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
    }

    /**
     * 平滑滚动，停在离 (当前位置 + extraItems 项) 最近的一项上
     */
    private void smoothScrollToNearest(int extraItems) {
        cancelFuture();
        // Offset 70 with height 44 gives 1.59, which rounds to 2, so the target is 88; with
        // extraItems 1 it gives 2.59, rounding to 3, so the target is 132.
        float target = Math.round(mTotalScrollY / mItemHeight + extraItems) * mItemHeight;
        if (!mLoop) {
            // When not cyclic, the target is held between the first item (init 2, height 44 gives
            // -88) and the last (5 items gives (5 - 1 - 2) * 44 = 88).
            float top = -mInitPosition * mItemHeight;
            float bottom = (getItemsCount() - 1 - mInitPosition) * mItemHeight;
            target = Math.max(top, Math.min(bottom, target));
        }
        SmoothScrollTask task = new SmoothScrollTask(target);
        mFuture = EXECUTOR.scheduleWithFixedDelay(task, 0, 10, TimeUnit.MILLISECONDS);
        // Stored after scheduling, so a run may start before this is set; the done branch below
        // checks for null for that reason.
        task.mSelf = mFuture;
    }

    /**
     * 每次移动剩余距离的十分之一（至少1像素），到达后通知选中项
     */
    private final class SmoothScrollTask implements Runnable {
        private final float mTarget;
        volatile ScheduledFuture<?> mSelf;
        private boolean mDone;

        SmoothScrollTask(float target) {
            mTarget = target;
        }

        @Override
        public void run() {
            // Any run after arrival only cancels its own future and touches no shared state.
            if (mDone) {
                ScheduledFuture<?> self = mSelf;
                if (self != null) {
                    self.cancel(false);
                }
                return;
            }
            float remain = mTarget - mTotalScrollY;
            // Within one pixel, the offset jumps to the exact target so the rounding in
            // getSelectedIndex lands on the intended item.
            if (Math.abs(remain) <= 1f) {
                mDone = true;
                mTotalScrollY = mTarget;
                cancelFuture();
                mHandler.sendEmptyMessage(MSG_INVALIDATE);
                mHandler.sendEmptyMessage(MSG_ITEM_SELECTED);
                return;
            }
            // With 50 px left the step is 5. Once a tenth drops under 1 px, for example 8 px left
            // giving 0.8, the step becomes a whole pixel in the right direction.
            float step = remain / 10f;
            if (Math.abs(step) < 1f) {
                step = Math.signum(remain);
            }
            mTotalScrollY += step;
            mHandler.sendEmptyMessage(MSG_INVALIDATE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; it returns true on the lift that ends a fling, and
        // onFling has already started the inertia task by then.
        boolean fling = mGestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch halts any inertia or snapping scroll in progress.
                cancelFuture();
                // Drag deltas use screen coordinates; the tap test further down uses view
                // coordinates.
                mPreviousY = event.getRawY();
                mDownY = event.getY();
                mDownTime = System.currentTimeMillis();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive delta, which raises the offset and brings
                // later items to the centre.
                float dy = mPreviousY - event.getRawY();
                mPreviousY = event.getRawY();
                mTotalScrollY += dy;
                if (!mLoop) {
                    // A non-cyclic wheel may be dragged a quarter item past its first or last
                    // item; the snap on release pulls it back.
                    float top = (-mInitPosition - 0.25f) * mItemHeight;
                    float bottom = (getItemsCount() - 1 - mInitPosition + 0.25f) * mItemHeight;
                    mTotalScrollY = Math.max(top, Math.min(bottom, mTotalScrollY));
                }
                invalidate();
                break;
            default:
                // Covers up, cancel and any other action. After a fling the inertia task is
                // already running, so no snap is started here.
                if (!fling) {
                    int extra = 0;
                    // A tap is a touch shorter than 120 ms that moves less than a quarter item.
                    boolean tap = System.currentTimeMillis() - mDownTime < 120
                            && Math.abs(event.getY() - mDownY) < mItemHeight / 4;
                    if (tap) {
                        // 点击上下的某一项，滚动到那一项
                        extra = Math.round((event.getY() - getHeight() / 2f) / mItemHeight);
                    }
                    // For a tap at y = 240 in a 308 px view with 44 px items, (240 - 154) / 44 =
                    // 1.95 rounds to 2, scrolling two items down.
                    smoothScrollToNearest(extra);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred height is 7 rows; resolveSize lets an exact or at-most parent spec
        // override it.
        int height = (int) (mItemHeight * VISIBLE_ITEMS);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // With no width constraint the wheel asks for four times the text size.
            width = (int) (mTextSize * 4);
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    private String itemText(int index) {
        Object item = mAdapter.getItem(index);
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        if (item instanceof Integer) {
            // Integers are zero-padded to two digits, so 5 shows as "05" and 123 as "123".
            return String.format("%02d", (Integer) item);
        }
        // Any other object shows its toString(), and null shows as empty text.
        return item == null ? "" : item.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count <= 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // floor keeps the offset non-negative for negative scrolls, e.g. -30 with height 44 gives
        // change -1 and offset 14.
        int change = (int) Math.floor(mTotalScrollY / mItemHeight);
        float offset = mTotalScrollY - change * mItemHeight;
        int half = VISIBLE_ITEMS / 2;
        float maxTextWidth = 0;
        for (int i = -half - 1; i <= half + 1; i++) {
            // Rows outside 0..count-1 wrap when cyclic and are skipped otherwise, so a non-cyclic
            // list shows blanks past its ends.
            int index = mInitPosition + change + i;
            if (mLoop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // Row i sits i item heights from the centre, shifted up by the sub-item offset.
            float itemCenter = centerY + i * mItemHeight - offset;
            String text = itemText(index);
            // Only the row whose centre lies within half an item of the middle uses the larger
            // centre paint.
            boolean center = Math.abs(itemCenter - centerY) < mItemHeight / 2f;
            Paint paint = center ? mCenterPaint : mOuterPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseline = itemCenter - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(text, centerX, baseline, paint);
            // Widths are measured with the centre paint for every drawn row, and that maximum
            // sizes the WRAP dividers.
            maxTextWidth = Math.max(maxTextWidth, mCenterPaint.measureText(text));
        }
        // A colour value of 0 falls back to light gray.
        mDividerPaint.setColor(mDividerColor == 0 ? Color.LTGRAY : mDividerColor);
        float left = 0;
        float right = getWidth();
        if (mDividerType == DividerType.WRAP) {
            left = Math.max(0, centerX - maxTextWidth / 2f - mTextSize / 2f);
            right = Math.min(getWidth(), centerX + maxTextWidth / 2f + mTextSize / 2f);
        }
        // The two lines mark the top and bottom of the centre row.
        canvas.drawLine(left, centerY - mItemHeight / 2f, right, centerY - mItemHeight / 2f, mDividerPaint);
        canvas.drawLine(left, centerY + mItemHeight / 2f, right, centerY + mItemHeight / 2f, mDividerPaint);
    }
}
