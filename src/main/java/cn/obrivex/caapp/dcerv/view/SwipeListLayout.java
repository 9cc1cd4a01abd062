package cn.obrivex.caapp.dcerv.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A list row that slides sideways to show the actions behind it. Its first child is the hidden
 * action view (laid at the right), its second child the row shown on top; a drag to the left
 * opens the row as wide as the hidden view, a drag back or setStatus(Close) closes it.
 */
public class SwipeListLayout extends FrameLayout {

    public enum Status {
        Open, Close
    }

    public interface OnSwipeStatusListener {
        void onStatusChanged(Status status);

        void onStartOpenAnimation();

        void onStartCloseAnimation();
    }

    private View hiddenView;
    private View itemView;
    private int hiddenViewWidth;
    private final ViewDragHelper mDragHelper;
    private Status status = Status.Close;
    private OnSwipeStatusListener listener;
    private GestureDetector gestureDetector;
    private boolean onRow = true;
    /**
     * While true, a touch that ends without passing half the hidden width snaps the row back to
     * where it was; while false, the row stays where the finger left it.
     */
    private boolean stopState = true;

    public SwipeListLayout(Context context) {
        this(context, null);
    }

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setOnSwipeStatusListener(OnSwipeStatusListener listener) {
        this.listener = listener;
    }

    public void setStopState(boolean stopState) {
        this.stopState = stopState;
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Opens or closes the row, sliding when smooth is true and at once otherwise.
     */
    public void setStatus(Status status, boolean smooth) {
        if (itemView == null) {
            changeStatus(status);
            return;
        }
        int left = status == Status.Open ? -hiddenViewWidth : 0;
        if (listener != null) {
            if (status == Status.Open) {
                listener.onStartOpenAnimation();
            } else {
                listener.onStartCloseAnimation();
            }
        }
        if (smooth && mDragHelper.smoothSlideViewTo(itemView, left, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            layoutItem(left);
        }
        changeStatus(status);
    }

    private void changeStatus(Status newStatus) {
        if (status != newStatus) {
            status = newStatus;
            if (listener != null) {
                listener.onStatusChanged(newStatus);
            }
        }
    }

    private void layoutItem(int left) {
        itemView.layout(left, 0, left + itemView.getMeasuredWidth(), itemView.getMeasuredHeight());
        hiddenView.layout(left + itemView.getMeasuredWidth(), 0,
                left + itemView.getMeasuredWidth() + hiddenViewWidth, hiddenView.getMeasuredHeight());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() >= 2) {
            hiddenView = getChildAt(0);
            itemView = getChildAt(1);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (itemView != null) {
            hiddenViewWidth = hiddenView.getMeasuredWidth();
            layoutItem(status == Status.Open ? -hiddenViewWidth : 0);
        }
    }

    /**
     * The row's taps: the detector sees the whole gesture, also when no child takes it, when it
     * begins on the row shown (not on the actions that an open row shows beside it, nor on a
     * child of the row that takes touches itself, such as a switch).
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onRow = itemView == null || ev.getX() < itemView.getRight()
                    && !childTakesTouch(itemView, ev.getX() - itemView.getLeft(), ev.getY() - itemView.getTop());
        }
        if (gestureDetector != null && onRow) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Whether a shown child of the group under (x, y), in the group's coordinates, takes touches. */
    private static boolean childTakesTouch(View group, float x, float y) {
        if (!(group instanceof ViewGroup)) {
            return false;
        }
        for (int i = ((ViewGroup) group).getChildCount() - 1; i >= 0; i--) {
            View child = ((ViewGroup) group).getChildAt(i);
            if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()
                    && (child.isClickable() || child.isLongClickable()
                    || childTakesTouch(child, x - child.getLeft(), y - child.getTop()))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return itemView != null && mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (itemView == null) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == itemView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return hiddenViewWidth;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(-hiddenViewWidth, Math.min(0, left));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            hiddenView.layout(left + itemView.getMeasuredWidth(), 0,
                    left + itemView.getMeasuredWidth() + hiddenViewWidth, hiddenView.getMeasuredHeight());
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean open = itemView.getLeft() < -hiddenViewWidth / 2 || xvel < -1000;
            if (!stopState && itemView.getLeft() != 0 && itemView.getLeft() != -hiddenViewWidth) {
                return;
            }
            setStatus(open ? Status.Open : Status.Close, true);
        }
    }
}
