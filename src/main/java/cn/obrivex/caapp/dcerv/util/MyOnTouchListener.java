/*
 * Lets the user drag a RelativeLayout downward and then slides it away. ACTION_DOWN records the
 * finger's screen y and the layout's starting y and height. Each ACTION_MOVE shifts the layout by
 * the finger's change since the previous event via layout(), never above the starting y. On
 * ACTION_UP, if the layout moved, it animates translationY from 0 to the gap between its top and
 * the window height, reporting to the caller's listener.
 */
package cn.obrivex.caapp.dcerv.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class MyOnTouchListener implements View.OnTouchListener {

    public static final int RESULT_OK = -1;
    /********
     * 获取屏幕高
     **********/
    private int windowHeight;

    private RelativeLayout relativeLayout;
    private int rawY;/* 手指在屏幕上的y坐标 */
    private float initY;/* remember Y coordinate */
    private int topHeight;/* 控件顶部的位置 */
    private float viewHeight;/* 控件的高度 */
    private Animator.AnimatorListener listener;

    public MyOnTouchListener(Activity activity, RelativeLayout mRelativeLayout, Animator.AnimatorListener listener) {
        windowHeight = activity.getWindowManager().getDefaultDisplay()
                .getHeight();
        this.relativeLayout = mRelativeLayout;
        this.listener = listener;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                rawY = (int) event.getRawY();
                topHeight = relativeLayout.getTop();
                Log.d("topHeight", topHeight + "");
                viewHeight = relativeLayout.getHeight();
                initY = relativeLayout.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                event.getRawX();
                int mY = (int) event.getRawY();
                // This is the step since the previous event, as rawY is reset below: a finger at
                // 400 and then 430 gives 30.
                int moveY = mY - rawY;/* 移动距离 */

                /**
                 * layout(int l,int t,int r,int b) 参数是相对于父控件的位置。
                 */

                int left = relativeLayout.getLeft();
                int right = relativeLayout.getRight();
                topHeight = relativeLayout.getTop();
                rawY = (int) event.getRawY();
                int bottom = relativeLayout.getBottom();
                // At or above the start, the layout snaps back to the y and height taken on
                // ACTION_DOWN, so dragging upward stops there.
                if ((topHeight + moveY) <= initY) {
                    relativeLayout.layout(left, (int) initY, right,
                            (int) (initY + viewHeight));
                } else {
                    relativeLayout.layout(left, topHeight + moveY, right, bottom
                            + moveY);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A window height of 1920 with a top of 600 gives 1320, which carries the top to
                // the bottom edge.
                int distance = windowHeight - relativeLayout.getTop();
                // Returning false leaves an unmoved release unconsumed.
                if (relativeLayout.getY() == initY) {
                    return false;
                }
                // Starts at 0 because the drag moved the layout with layout(), not with
                // translation.
                ObjectAnimator downAnimator = ObjectAnimator
                        .ofFloat(relativeLayout, "translationY",
                                0, distance);
                downAnimator.addListener(listener);
                downAnimator.start();

                break;
            default:
                break;
        }
        return true;
    }
}
