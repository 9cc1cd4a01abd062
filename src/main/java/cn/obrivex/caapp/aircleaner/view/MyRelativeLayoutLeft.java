/*
 * Relative layout that shows the dcerv_rl_left_up drawable as its background while pressed or
 * while its own selected flag is set.
 */
package cn.obrivex.caapp.aircleaner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import cn.obrivex.caapp.R;

public class MyRelativeLayoutLeft extends RelativeLayout {

    private boolean mIsSelected = false;

    public MyRelativeLayoutLeft(Context context) {
        super(context);
    }

    public MyRelativeLayoutLeft(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A down event sets the drawable and an up event clears it, even when the selected flag is on.
     * The event still goes on to RelativeLayout for click handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.setBackground(this.getResources().getDrawable(R.drawable.dcerv_rl_left_up));
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            this.setBackground(null);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns the flag from setIsSelected, not the state that View.setSelected keeps.
     */
    @Override
    public boolean isSelected() {
        return mIsSelected;
    }

    public void setIsSelected(boolean isSelected) {
        mIsSelected = isSelected;
        if (mIsSelected) {
            this.setBackground(this.getResources().getDrawable(R.drawable.dcerv_rl_left_up));
        } else {
            this.setBackground(null);
        }
    }
}
