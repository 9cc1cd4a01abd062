package cn.obrivex.caapp.cmn.flipper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    View.OnTouchListener mGestureListener;
    private GestureDetector mGestureDetector = new GestureDetector(
            new YScrollDetector());

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFadingEdgeLength(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Intercepts only when ScrollView would and the detector sees a mostly vertical scroll, so
        // horizontal drags stay with the children. Because of &, the detector sees every event,
        // including the down event, on which it reports false.
        return super.onInterceptTouchEvent(e) & mGestureDetector.onTouchEvent(e);
    }

    // Return false if we're scrolling in the x direction
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Distances are deltas since the previous scroll callback; equal magnitudes count as
            // horizontal.
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                return true;
            }
            return false;
        }
    }

}
