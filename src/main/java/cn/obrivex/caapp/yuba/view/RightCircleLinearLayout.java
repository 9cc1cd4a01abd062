/*
 * Shows a pressed background while a finger is down and removes it on release or cancel, then
 * passes every event on to LinearLayout.
 */
package cn.obrivex.caapp.yuba.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import cn.obrivex.caapp.R;

public class RightCircleLinearLayout extends LinearLayout {
    public RightCircleLinearLayout(Context context) {
        super(context);
    }

    public RightCircleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setBackground(getResources().getDrawable(R.drawable.dcerv_rl_righ_up));
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Sets the background to nothing, so any background from the layout is gone after the
            // first release.
            setBackground(null);
        }
        // Delegating keeps LinearLayout's normal click and press handling.
        return super.onTouchEvent(event);
    }


}
