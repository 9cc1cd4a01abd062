/*
 * Lets the user drag content straight down with ViewDragHelper and either dismiss it or snap it
 * back on release. Touch events go through the helper in both interception and onTouchEvent. The
 * callback pins horizontal motion to zero and stops the content from rising above its start. When
 * released, a downward offset of at least 300 pixels starts a slide to the bottom and fires the
 * dismiss listener; anything less settles back to the top. computeScroll drives either animation
 * frame by frame.
 */
package cn.obrivex.caapp.yuba.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DragViewGroup extends FrameLayout {

    private ViewDragHelper mViewDragHelper;

    /**
     * Compared with the released child's top offset in pixels, not with a speed.
     */
    private static float Y_MIN_VELOCITY = 300;

    private onLayoutDismissListener mDismissListener;//自定义关闭监听器

    /**
     * 关闭监听
     */
    public interface onLayoutDismissListener {
        void layoutDismiss();
    }

    public void setDismissListener(onLayoutDismissListener listener) {
        mDismissListener = listener;
    }

    /**
     * 回位
     */
    public void onReset() {
        // Settles the currently captured view, so it has to run while a child is captured, as it
        // does inside onViewReleased.
        mViewDragHelper.settleCapturedViewAt(0, 0);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    //自定义底部手势动作
    public void closedToBottom() {
        // The listener is only notified when smoothSlideViewTo reports motion to animate, and it
        // is notified when the slide begins rather than when it finishes.
        if (mViewDragHelper.smoothSlideViewTo(this, 0, getHeight())) {
            ViewCompat.postInvalidateOnAnimation(this);
            if (mDismissListener != null) {
                mDismissListener.layoutDismiss();
            }
        }
    }

    public DragViewGroup(Context context) {
        super(context);
        initView();
    }

    public DragViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DragViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mViewDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mViewDragHelper.processTouchEvent(event);
        // Returning true keeps this view receiving the rest of the gesture after ACTION_DOWN.
        return true;
    }

    private void initView() {
        mViewDragHelper = ViewDragHelper.create(this,1,new DraggableViewCallback(this));
    }

    @Override
    public void computeScroll() {
        // Re-posts itself every frame until the settle animation finishes.
        if (mViewDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * viewdrag回调类
     */
    class DraggableViewCallback extends ViewDragHelper.Callback {
        DragViewGroup mView;

        public DraggableViewCallback(DragViewGroup dragBottomLayout) {
            mView = dragBottomLayout;
        }

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Any child can be captured, by any pointer.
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
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return 0;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // A child can move down freely but never above its original top.
            return Math.max(top, 0);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            super.onViewReleased(releasedChild, xvel, yvel);
            //去除左右功能
            int top = releasedChild.getTop();
            int left = releasedChild.getLeft();
            //过滤掉左右速度情况
            if (Math.abs(left) > Math.abs(top)) {
                return;
            }
            triggerOnReleaseActionsWhileVerticalDrag(top);
        }


        private void triggerOnReleaseActionsWhileVerticalDrag(float top) {
            // For top = 450 the group slides down and dismisses; for top = 120 it springs back to
            // 0.
            if (top > 0 && top >= Y_MIN_VELOCITY) {
                mView.closedToBottom();
            } else {
                //回到顶部
                mView.onReset();
            }
        }


    }
}
