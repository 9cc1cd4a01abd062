/*
 * Turns gestures into one close callback. A single tap, or a fling whose end lies below its start,
 * calls onCloseFlingListener, and every handler returns false.
 */
package cn.obrivex.caapp.aircleaner.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class MyCloseGestureDetector implements GestureDetector.OnGestureListener {
    private onCloseFlingListener onCloseFlingListener;

    public MyCloseGestureDetector(onCloseFlingListener onFlingListener) {
        this.onCloseFlingListener = onFlingListener;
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
        onCloseFlingListener.onCloseFlingListener();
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
     * Screen Y grows downward, so a negative start-minus-end difference means a downward fling.
     * From y=100 to y=400 gives -300 and fires; velocity is ignored.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
        //判断上下划的事例
        if (e1.getY() - e2.getY() < 0) {
            onCloseFlingListener.onCloseFlingListener();
        }
        return false;
    }

    public interface onCloseFlingListener
    {
        void onCloseFlingListener();
    }
}
