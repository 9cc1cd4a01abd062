/*
 * Makes every page scroll take a fixed duration, 2000 ms unless setScrollDuration changes it. Both
 * startScroll overloads drop the duration they are given and pass mScrollDuration on instead.
 * initViewPagerScroll puts this instance into a ViewPager so the pager's scrolls run through it.
 */
package cn.obrivex.caapp.commonui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A Scroller with a fixed duration for page changes; initViewPagerScroll puts it in place of the
 * pager's own scroller, so setCurrentItem slides over that duration.
 */
public class ViewPagerScroller extends Scroller {

    private int mScrollDuration = 2000;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollDuration(int duration) {
        this.mScrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    /**
     * Writes the pager's private mScroller field by reflection. If the field is absent or cannot
     * be set, the exception is printed and the pager keeps its own scroller.
     */
    public void initViewPagerScroll(ViewPager viewPager) {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            mScroller.set(viewPager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
