package cn.obrivex.caapp.dcerv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import cn.obrivex.caapp.R;

public class MyRelativeLayoutRigh extends RelativeLayout {
    private boolean mIsMuteMode = false;
    private boolean mIsSelected = false;

    public MyRelativeLayoutRigh(Context context) {
        super(context);
    }

    public MyRelativeLayoutRigh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isMuteMode() {
        return mIsMuteMode;
    }

    public void setIsMuteMode(boolean isMuteMode) {
        mIsMuteMode = isMuteMode;
    }

    /**
     * Overridden without calling super, so the selected state and background come only from
     * mIsSelected.
     */
    @Override
    public void setSelected(boolean selected) {
        mIsSelected = selected;
        if (mIsSelected) {
            setBackground(getResources().getDrawable(R.drawable.dcerv_rl_righ_up));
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
        // Selection takes priority over mute mode: a selected layout consumes touches without
        // calling super. In mute mode any event sets the highlight and nothing here removes it.
        // Otherwise it shows on down and is removed on up or cancel.
        if (mIsSelected) {
            return true;
        } else {
            if (mIsMuteMode)
                setBackground(getResources().getDrawable(R.drawable.dcerv_rl_righ_up));
            else {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    setBackground(getResources().getDrawable(R.drawable.dcerv_rl_righ_up));
                else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL)
                    setBackground(null);
            }
            return super.onTouchEvent(event);
        }
    }

}
