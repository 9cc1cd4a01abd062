/*
 * A frame that the user can drag down, never up or sideways, through ViewDragHelper. On release, a
 * top offset of at least 300 pixels slides it away and notifies the dismiss listener; a smaller
 * offset settles it back at 0,0. computeScroll drives the settle and slide animations frame by
 * frame.
 */
package cn.obrivex.caapp.airoptimizationiot.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DragViewGroup extends FrameLayout {

    /**
     * This is compared with the released view's top offset in pixels, not a speed; for example,
     * 320 closes and 200 springs back.
     */
    private static float Y_MIN_VELOCITY = 300;
    private onLayoutDismissListener mDismissListener;

    private ViewDragHelper mViewDragHelper;

    public DragViewGroup(Context context) {
        super(context);
        initView();
    }

    public DragViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DragViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setDismissListener(onLayoutDismissListener mDismissListener) {
        this.mDismissListener = mDismissListener;
    }

    /**
     * settleCapturedViewAt only works during the release callback, which is the only place this is
     * called from.
     */
    public void onReset() {
        mViewDragHelper.settleCapturedViewAt(0, 0);
        ViewCompat.postInvalidateOnAnimation(DragViewGroup.this);
    }

    /**
     * The listener is told only when smoothSlideViewTo returns true, meaning a slide has started,
     * and it is told at the start of the slide rather than the end.
     */
    public void closedToBottom() {
        if (mViewDragHelper.smoothSlideViewTo(DragViewGroup.this, 0, getHeight())) {
            ViewCompat.postInvalidateOnAnimation(this);
            if (mDismissListener != null) {
                mDismissListener.layoutDismiss();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The helper decides when to intercept, so children still get taps until a drag is
        // detected.
        return mViewDragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mViewDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to the helper.
        return true;
    }

    private void initView(){
        mViewDragHelper = ViewDragHelper.create(this, 1.0f, new DraggableViewCallback(this));
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle, and another frame is requested while it is still moving.
        if (mViewDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    class DraggableViewCallback extends ViewDragHelper.Callback {
        DragViewGroup mView;

        public DraggableViewCallback(DragViewGroup view) {
            super();
            this.mView = view;
        }

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Any child under the touch can be captured.
            return true;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            super.onViewCaptured(capturedChild, activePointerId);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // A negative top is clamped to 0, so the view cannot move above its rest position.
            return Math.max(top, 0);
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Because left is always 0, the check in onViewReleased passes on every release.
            return 0;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            super.onViewReleased(releasedChild, xvel, yvel);
            int left = releasedChild.getLeft();
            int top = releasedChild.getTop();
            if (Math.abs(left) <= Math.abs(top)) {
                triggerOnReleaseActionsWhileVerticalDrag(top);
            }
        }

        /**
         * The value passed in is the top offset; for example, 300 or more closes the view and
         * anything smaller resets it.
         */
        private void triggerOnReleaseActionsWhileVerticalDrag(float yvel) {
            if (yvel > 0 && yvel >= Y_MIN_VELOCITY) {
                this.mView.closedToBottom();
            } else {
                this.mView.onReset();
            }
        }
    }

    /**
     * Called once a slide-to-bottom starts; both dialogs close themselves in response.
     */
    public interface onLayoutDismissListener {
        void layoutDismiss();
    }
}
