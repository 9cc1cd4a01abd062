package cn.obrivex.caapp.cmn.flipper;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns a sideways fling into "next" (to the left) or "previous" (to the right) for a
 * DeviceFlipper.
 */
public class DeviceGestureListener extends GestureDetector.SimpleOnGestureListener {

    /** The least sideways distance, in pixels, that counts as a fling. */
    private static final int MIN_DISTANCE = 100;

    private OnFlingListener onFlingListener;

    public void setOnFlingListener(OnFlingListener listener) {
        this.onFlingListener = listener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (onFlingListener == null || e1 == null || e2 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        if (Math.abs(dx) < MIN_DISTANCE || Math.abs(dx) < Math.abs(e2.getY() - e1.getY())) {
            return false;
        }
        if (dx < 0) {
            onFlingListener.flingToNext();
        } else {
            onFlingListener.flingToPrevious();
        }
        return true;
    }

    public interface OnFlingListener {
        void flingToNext();

        void flingToPrevious();
    }
}
