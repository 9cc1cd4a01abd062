/*
 * RecyclerView that lets an ItemViewMode transform each attached child after every layout pass and
 * every scroll step. Once scrolling stops, it can optionally snap the child nearest the horizontal
 * centre into place. onLayout also pads both sides so that the first and last children can reach
 * the centre. The loop flag is only stored and returned here; this class does not act on it.
 */
package cn.obrivex.caapp.drier.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import cn.obrivex.caapp.drier.interfaces.ItemViewMode;

/**
 * 横向的圆弧滚动列表：每次滚动和布局后用 ItemViewMode 摆放每个条目；
 * setNeedCenterForce 时滚动停下后把离中心最近的条目拉到中心。
 * 不循环时条目位置就是适配器的位置。
 */
public class CircleRecyclerView extends RecyclerView {
    private ItemViewMode mViewMode;
    private boolean mNeedCenterForce;
    private boolean mNeedLoop;

    public CircleRecyclerView(Context context) {
        this(context, null);
    }

    public CircleRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Children may draw into the side padding added in onLayout, so items still show in those
        // areas.
        setClipToPadding(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setViewMode(ItemViewMode mode) {
        mViewMode = mode;
        requestLayout();
    }

    public void setNeedCenterForce(boolean need) {
        mNeedCenterForce = need;
    }

    public void setNeedLoop(boolean loop) {
        mNeedLoop = loop;
    }

    public boolean isNeedLoop() {
        return mNeedLoop;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 左右留出半屏，使首尾条目也能停在中心
        if (getChildCount() > 0) {
            // Example: a width of 1080 and a first child of 300 give side 390, which lets a
            // child's centre line up with the view's centre at either end. This assumes every
            // child is as wide as the first one.
            int side = (getWidth() - getChildAt(0).getWidth()) / 2;
            // Padding changes only when the child is narrower than the view and the computed side
            // differs from the current left padding.
            if (side > 0 && side != getPaddingLeft()) {
                setPadding(side, getPaddingTop(), side, getPaddingBottom());
            }
        }
        applyViewMode();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyViewMode();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Acts only once the list has come to rest and snapping is turned on.
        if (state != SCROLL_STATE_IDLE || !mNeedCenterForce) {
            return;
        }
        View near = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            // d is the child's centre minus the view's centre; a positive d means the child is
            // right of centre, and scrolling by d brings it to the centre.
            int d = (c.getLeft() + c.getRight()) / 2 - getWidth() / 2;
            // best starts at Integer.MAX_VALUE, whose absolute value is itself, so the first child
            // examined always becomes the candidate.
            if (Math.abs(d) < Math.abs(best)) {
                best = d;
                near = c;
            }
        }
        // The snap's own smooth scroll ends in another idle state that runs this check again. The
        // 1-pixel tolerance lets that second pass stop instead of scrolling once more.
        if (near != null && Math.abs(best) > 1) {
            smoothScrollBy(best, 0);
        }
    }

    private void applyViewMode() {
        if (mViewMode == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            // Applied to every attached child, including those only partly visible at the edges.
            mViewMode.applyToView(getChildAt(i), this);
        }
    }
}
