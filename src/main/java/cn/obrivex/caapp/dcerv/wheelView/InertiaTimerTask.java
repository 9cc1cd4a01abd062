/*
 * Plays a fling on a WheelView as repeated timer runs, each moving the wheel by a hundredth of the
 * current speed and then pulling the speed 20 closer to zero. The first run clamps the start speed
 * to ±2000. Once the speed is 20 or less, the run cancels the wheel's future and sends
 * MSG_SCROLL_LOOP instead of moving. Otherwise each step ends with MSG_INVALIDATE.
 */
package cn.obrivex.caapp.dcerv.wheelView;

import java.util.TimerTask;

public final  class InertiaTimerTask extends TimerTask {
    private float mCurrentVelocityY;

    private final float mFirstVelocityY;
    private final WheelView mWheelView;

    public InertiaTimerTask(WheelView mWheelView,float velocityY) {
        super();
        this.mWheelView = mWheelView;
        this.mFirstVelocityY = velocityY;
        // Integer.MAX_VALUE marks that run has not yet clamped the start speed.
        this.mCurrentVelocityY = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        if (mCurrentVelocityY == Integer.MAX_VALUE) {
            if (Math.abs(mFirstVelocityY) > 2000F) {
                mCurrentVelocityY = mFirstVelocityY > 0 ? 2000F : -2000F;
            } else {
                mCurrentVelocityY = mFirstVelocityY;
            }
        }
        // A speed of 20 or less ends the fling and sends MSG_SCROLL_LOOP.
        if (Math.abs(mCurrentVelocityY) >= 0.0F && Math.abs(mCurrentVelocityY) <= 20F) {
            mWheelView.cancelFuture();
            mWheelView.getHandler().sendEmptyMessage(WheelView.MSG_SCROLL_LOOP);
            return;
        }
        // From a speed of 2000 each step moves the wheel by 20, and 99 moving runs pass before the
        // speed is down to 20 and the next run stops.
        int dy = (int) (mCurrentVelocityY / 100F);
        mWheelView.setTotalScrollY(mWheelView.getTotalScrollY() - dy);
        if (!mWheelView.isLoop()) {
            float itemHeight = mWheelView.getItemHeight();
            float top = (-mWheelView.getInitPosition()) * itemHeight;
            float bottom = (mWheelView.getItemsCount() - 1 - mWheelView.getInitPosition()) * itemHeight;
            // Without looping, coming within a quarter item of an end moves that end to where the
            // wheel stood before this step. A step past it is clamped there with the speed set to
            // ±40; the decay below turns that into ±20, so the next run stops.
            if ((double) mWheelView.getTotalScrollY() - itemHeight * 0.25 < top) {
                top = mWheelView.getTotalScrollY() + dy;
            } else if ((double) mWheelView.getTotalScrollY() + itemHeight * 0.25 > bottom) {
                bottom = mWheelView.getTotalScrollY() + dy;
            }

            if (mWheelView.getTotalScrollY() <= top) {
                mCurrentVelocityY = 40.0F;
                mWheelView.setTotalScrollY((int) top);
            } else if (mWheelView.getTotalScrollY() >= bottom) {
                mWheelView.setTotalScrollY((int) bottom);
                mCurrentVelocityY = -40.0F;
            }
        }
        if (mCurrentVelocityY < 0.0F) {
            mCurrentVelocityY = mCurrentVelocityY + 20F;
        } else {
            mCurrentVelocityY = mCurrentVelocityY - 20F;
        }
        mWheelView.getHandler().sendEmptyMessage(WheelView.MSG_INVALIDATE);
    }
}
