/*
 * Relative layout using the dcerv_rl_righ_up drawable as its pressed and selected background. It
 * adds a mute mode in which any touch sets the drawable and none clears it.
 */
package cn.obrivex.caapp.aircleaner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import cn.obrivex.caapp.R;

public class MyRelativeLayoutRight extends RelativeLayout {

    private boolean mIsMuteMode = false;
    private boolean mIsSelected = false;

    public MyRelativeLayoutRight(Context context) {
        super(context);
    }

    public MyRelativeLayoutRight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public boolean isMuteMode() {
        return mIsMuteMode;
    }

    /**
     * Only stores the flag; the background changes on the next touch event or setIsSelected call.
     */
    public void setIsMuteMode(boolean isMuteMode) {
        mIsMuteMode = isMuteMode;
    }

    /**
     * In mute mode every action, including up, sets the drawable, so the highlight stays after
     * release. Otherwise down sets it and up clears it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIsMuteMode) {
            this.setBackground(this.getResources().getDrawable(R.drawable.dcerv_rl_righ_up));
        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.setBackground(this.getResources().getDrawable(R.drawable.dcerv_rl_righ_up));
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                this.setBackground(null);
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Returns the flag from setIsSelected, not View's own selected state.
     */
    @Override
    public boolean isSelected() {
        return mIsSelected;
    }

    public void setIsSelected(boolean isSelected) {
        mIsSelected = isSelected;
        if (mIsSelected) {
            this.setBackground(this.getResources().getDrawable(R.drawable.dcerv_rl_righ_up));
        } else {
            this.setBackground(null);
        }
    }
}
