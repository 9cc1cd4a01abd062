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


    public DeviceFlipper(Context context) {
        super(context);
    }

    public DeviceFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Installs the fling detector, which routes flings back to this view. Until this is called,
     * interception uses ViewFlipper's default.
     */
    public void setOnViewFlipperListener(OnViewFlipperListener listener) {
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
        // With exactly two children the one at index 1 is removed first. childCount still holds
        // the earlier count, so the flip below still runs.
        if (childCount==2) {
            removeViewAt(1);
        }
        // An empty flipper has nothing to show.
        if (childCount!=0) {
            showNext();
        }
    }

    @Override
    public void flingToPrevious() {
        int childCount = getChildCount();
        if (childCount==2) {
            removeViewAt(1);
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
