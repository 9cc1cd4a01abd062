package cn.obrivex.caapp.dcerv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 重写了ScrollView父类的onInterceptTouchEvent方法，
 * 在onInterceptTouchEvent方法中判断是Y方向的touch滑动时才拦截事件，
 * 即由ScrollView处理Y方向的滚动，X方向的滑动交给子View处理。
 */
public class CustomScrollView extends ScrollView {
    private GestureDetector mGestureDetector;
    View.OnTouchListener mGestureListener;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(new YScrollDetector());
        setFadingEdgeLength(0);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Intercepts only when ScrollView itself would and the move is mostly vertical. Because of
        // &, both are evaluated, so the detector sees every event, including the down event.
        return super.onInterceptTouchEvent(e) & mGestureDetector.onTouchEvent(e);
    }

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // For example, distanceX 3 with distanceY 10 counts as vertical, while 10 and 3 leaves
            // the move to the child.
            return Math.abs(distanceY) > Math.abs(distanceX);
        }

    }


}
