package cn.obrivex.caapp.dcerv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import cn.obrivex.caapp.R;

public class MyRelativeLayoutMid extends RelativeLayout {

    private boolean mIsMuteMode = false;

    public MyRelativeLayoutMid(Context context) {
        super(context);
    }

    public MyRelativeLayoutMid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isMuteMode() {
        return mIsMuteMode;
    }

    public void setIsMuteMode(boolean isMuteMode) {
        mIsMuteMode = isMuteMode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In mute mode every touch event sets the highlight, and nothing here removes it.
        // Otherwise it shows on down and is removed on up or cancel. Events always reach super.
        if (mIsMuteMode)
            setBackground(getResources().getDrawable(R.drawable.new_rev_shape));
        else {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
                setBackground(getResources().getDrawable(R.drawable.new_rev_shape));
            else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL)
                setBackground(null);
        }

        return super.onTouchEvent(event);
    }
}
