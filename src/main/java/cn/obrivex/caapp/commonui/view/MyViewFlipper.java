/*
 * ViewFlipper that reports every showNext and showPrevious to an onViewChangeListener after the
 * flip. The listener is called without a check, so it has to be set before any flip, including
 * those from automatic flipping.
 */
package cn.obrivex.caapp.commonui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * 自定义ViewFlipper
 */
public class MyViewFlipper extends ViewFlipper {
    public MyViewFlipper(Context context) {
        super(context);
    }

    public MyViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * view上下个切换的回调
     */
    private onViewChangeListener mOnViewCountListener;

    public void showNext() {
        // The listener is notified after super has changed the shown child, so it sees the new
        // child.
        super.showNext();
        mOnViewCountListener.next();
    }

    public void showPrevious() {
        super.showPrevious();
        mOnViewCountListener.previous();
    }

    public interface onViewChangeListener {
        void next();

        void previous();
    }

    public void setOnViewChangerListener(onViewChangeListener l) {
        mOnViewCountListener = l;
    }

}
