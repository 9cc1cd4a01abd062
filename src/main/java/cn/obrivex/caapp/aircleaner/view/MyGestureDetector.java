/*
 * Turns gestures into one callback. A single tap, or a fling that ends higher on screen than it
 * started, calls onFlingListener, and every handler returns false.
 */
package cn.obrivex.caapp.aircleaner.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class MyGestureDetector implements GestureDetector.OnGestureListener {
    private onFlingListener onFlingListener;

    public MyGestureDetector(onFlingListener onFlingListener) {
        this.onFlingListener = onFlingListener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        onFlingListener.onFlingListener();
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * A positive start-minus-end Y means upward movement. From y=400 to y=100 gives 300 and fires;
     * a downward fling does nothing.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
        //判断上下划的事例
        if (e1.getY() - e2.getY() > 0) {
            onFlingListener.onFlingListener();
        }
        return false;
    }

    public interface onFlingListener
    {
        void onFlingListener();
    }
}
