/*
 * Keeps its own selected flag, which drives a highlight background. While selected, the highlight
 * stays and touches are swallowed. Otherwise the highlight shows only while a finger is down.
 */
package cn.obrivex.caapp.dcerv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import cn.obrivex.caapp.R;

public class MyRelativeLayout extends RelativeLayout {

    private boolean mIsSelected = false;

    public MyRelativeLayout(Context context) {
        super(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelected(boolean selected) {
        mIsSelected = selected;
        if (mIsSelected) {
            setBackground(getResources().getDrawable(R.drawable.dcerv_rl_left_up));
        } else {
            setBackground(null);
        }
    }

    @Override
    public boolean isSelected() {
        return mIsSelected;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true without calling super consumes the whole gesture, so click listeners do
        // not fire on a selected layout.
        if (mIsSelected) {
            return true;
        }
        // Only down and up change the background here; other actions leave it as it is.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            setBackground(getResources().getDrawable(R.drawable.dcerv_rl_left_up));
        else if (event.getAction() == MotionEvent.ACTION_UP)
            setBackground(null);

        return super.onTouchEvent(event);
    }
}
