/*
 * Installs a touch listener that posts a timer on press and calls the long-click listener if the
 * finger stays within the touch slop for delayMillis. Every event first goes to the given
 * GestureDetector, and the listener returns true, so the view's own touch handling never receives
 * the events.
 */
package cn.obrivex.caapp.dcerv.util;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 自定义长按：按住 view 达到指定时间后回调 OnLongClickListener。
 * 触摸事件交给传入的 GestureDetector（由它处理单击），并被本监听消费；
 * 抬起、取消或手指移出触摸范围时取消长按。
 */
public class LongClickUtils {

    /**
     * The press point is kept per instance, so all views set up through the same instance share
     * it.
     */
    private float mDownX;
    private float mDownY;

    public void setLongClick(final Handler handler, final View view, final long delayMillis,
                             final View.OnLongClickListener longClickListener, final GestureDetector gestureDetector) {
        final int touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        final Runnable longClickRunnable = new Runnable() {
            @Override
            public void run() {
                if (longClickListener != null) {
                    longClickListener.onLongClick(view);
                }
            }
        };
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector != null) {
                    gestureDetector.onTouchEvent(event);
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDownX = event.getX();
                        mDownY = event.getY();
                        // Removing first leaves at most one pending long click, even if a second
                        // press arrives before the first fires.
                        handler.removeCallbacks(longClickRunnable);
                        handler.postDelayed(longClickRunnable, delayMillis);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moving more than the slop on either axis cancels; with a slop of 16 px,
                        // a move from (100, 100) to (120, 102) cancels, and coming back does not
                        // re-arm it.
                        if (Math.abs(event.getX() - mDownX) > touchSlop
                                || Math.abs(event.getY() - mDownY) > touchSlop) {
                            handler.removeCallbacks(longClickRunnable);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        handler.removeCallbacks(longClickRunnable);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }
}
