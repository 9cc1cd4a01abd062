package cn.obrivex.caapp.cmn.flipper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

/**
 * 处理设备ViewFlipper滑动的类
 *
 */
public class DeviceFlipper extends ViewFlipper implements DeviceGestureListener.OnFlingListener {

    private GestureDetector mGestureDetector=null;
    private OnViewFlipperListener mOnViewFlipperListener;


    public DeviceFlipper(Context context) {
        super(context);
    }

    public DeviceFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps the listener that gives the views to flip to, and installs the fling detector, which
     * routes flings back to this view. Until this is called, interception uses ViewFlipper's
     * default and a fling flips through the views already added.
     */
    public void setOnViewFlipperListener(OnViewFlipperListener listener) {
        mOnViewFlipperListener = listener;
        DeviceGestureListener gestureListener = new DeviceGestureListener();
        gestureListener.setOnFlingListener(this);
        mGestureDetector = new GestureDetector(gestureListener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mGestureDetector!=null) {
            // Once a detector exists, its result alone decides interception.
            return mGestureDetector.onTouchEvent(ev);
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public void flingToNext() {
        int childCount = getChildCount();
        // With a listener the flipper holds the shown view and the one before it: with two, the
        // one before (index 1) is removed, and the listener's next view goes in front. childCount
        // still holds the earlier count, so the flip below still runs.
        if (mOnViewFlipperListener != null) {
            if (childCount==2) {
                removeViewAt(1);
            }
            addView(mOnViewFlipperListener.getNextView(), 0);
        }
        // An empty flipper has nothing to show.
        if (childCount!=0) {
            showNext();
        }
    }

    @Override
    public void flingToPrevious() {
        int childCount = getChildCount();
        if (mOnViewFlipperListener != null) {
            if (childCount==2) {
                removeViewAt(1);
            }
            addView(mOnViewFlipperListener.getPreviousView(), 0);
        }
        if (childCount!=0) {
            showPrevious();
        }
    }


    public interface OnViewFlipperListener {

        View getNextView();

        View getPreviousView();

    }


}
