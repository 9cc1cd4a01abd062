/*
 * A horizontal RecyclerView that treats the item in its centre as the chosen one. onLayout pads
 * both sides so the end items can reach the centre, and onLayout and onScrolled both reapply the
 * ItemViewMode to every child. When scrolling stops, the nearest item is either pulled to the
 * centre (needCenterForce) or chosen. select records the chosen position and reports each change
 * to the adapter when it implements IAutoLocateHorizontalView. moveToPosition jumps straight to an
 * item, while a tap smooth-scrolls the item and ends in the same idle handling.
 */
package cn.obrivex.caapp.commonui.activity.airoptimization.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal carousel: the item at the centre is the chosen one. When a scroll ends the item
 * nearest the centre is pulled to it (with setNeedCenterForce) and the adapter, an
 * IAutoLocateHorizontalView, is told which item lost and which gained the centre. Tapping an item
 * scrolls it to the centre. The ItemViewMode shapes the items as they move.
 */
public class CircleRecyclerView extends RecyclerView {
    private ItemViewMode viewMode;
    private boolean needCenterForce;
    private boolean needLoop;
    private OnScrollListener scrollListener;
    /** The number of real items, which moveToPosition wraps around when looping. */
    private int pos;
    /**
     * Adapter position last reported as chosen; NO_POSITION before any choice and after a new
     * adapter is set.
     */
    private int selected = NO_POSITION;
    /**
     * Width of one item. It stays zero until something has been measured, and once set only the
     * adapter's item view can change it.
     */
    private int itemWidth;

    public CircleRecyclerView(Context context) {
        this(context, null);
    }

    public CircleRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The side padding added in onLayout must be space that items scroll through, not a
        // clipped border.
        setClipToPadding(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setViewMode(ItemViewMode mode) {
        viewMode = mode;
        requestLayout();
    }

    public void setNeedCenterForce(boolean need) {
        needCenterForce = need;
    }

    public void setNeedLoop(boolean loop) {
        needLoop = loop;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setPos(int count) {
        pos = count;
    }

    /**
     * Puts the item at position in the centre at once and tells the adapter it is chosen.
     */
    public void moveToPosition(int position) {
        int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
        if (needLoop && pos > 0) {
            // Wraps the position into 0..pos-1, negatives included: with pos 5, position 7 becomes
            // 2 and -1 becomes 4.
            position = ((position % pos) + pos) % pos;
        }
        // Out-of-range positions are ignored, as is every position when there is no adapter (count
        // 0).
        if (position < 0 || position >= count) {
            return;
        }
        stopScroll();
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
        final int target = position;
        // The jump only takes effect at the next layout, so finding the child and measuring its
        // distance from the centre waits for a posted run.
        post(new Runnable() {
            @Override
            public void run() {
                View child = getLayoutManager() == null ? null : getLayoutManager().findViewByPosition(target);
                if (child != null) {
                    int dx = centerOf(child) - getWidth() / 2;
                    if (dx != 0) {
                        scrollBy(dx, 0);
                    }
                }
                // always=true reports the choice even if that position is already selected, so the
                // adapter hears about it after every jump.
                select(target, true);
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A new adapter's positions have nothing to do with the old choice, so selection starts
        // over.
        selected = NO_POSITION;
        super.setAdapter(adapter);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int w = measuredItemWidth();
        if (w > 0 && getWidth() > w) {
            // For example, a 1080-pixel view with 300-pixel items gets 390 pixels on each side,
            // which lets the first and last items sit in the centre.
            int side = (getWidth() - w) / 2;
            // Padding is set only when it differs, because setPadding requests another layout and
            // this method would then run again.
            if (side != getPaddingLeft() || side != getPaddingRight()) {
                setPadding(side, getPaddingTop(), side, getPaddingBottom());
            }
        }
        applyViewMode();
    }

    private int measuredItemWidth() {
        if (getAdapter() instanceof IAutoLocateHorizontalView) {
            View item = ((IAutoLocateHorizontalView) getAdapter()).getItemView();
            if (item != null && item.getWidth() > 0) {
                itemWidth = item.getWidth();
            }
        }
        // Falls back to the first laid-out child when the adapter's item view gives no measured
        // width.
        if (itemWidth == 0 && getChildCount() > 0) {
            itemWidth = getChildAt(0).getWidth();
        }
        return itemWidth;
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        // Attached views are reused, so the tap listener is added only once. A child that already
        // has a listener of its own gets no tap-to-centre.
        if (!child.hasOnClickListeners()) {
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = getChildAdapterPosition(v);
                    if (p == NO_POSITION) {
                        return;
                    }
                    int dx = centerOf(v) - getWidth() / 2;
                    // A tap on the item already in the centre selects it at once. Any other tap
                    // smooth-scrolls, and the idle state that follows selects the item.
                    if (dx == 0) {
                        select(p, false);
                    } else {
                        smoothScrollBy(dx, 0);
                    }
                }
            });
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyViewMode();
        if (scrollListener != null) {
            int scrollX = computeHorizontalScrollOffset();
            int offsetMax = Math.max(0, computeHorizontalScrollRange() - computeHorizontalScrollExtent());
            View near = nearestToCenter();
            int offset = near == null ? 0 : centerOf(near) - getWidth() / 2;
            // Signed offset as a percentage of an item width: 60 pixels off-centre with 300-pixel
            // items gives 20. It is 0 while the width is unknown.
            int rate = itemWidth == 0 ? 0 : offset * 100 / itemWidth;
            scrollListener.onScrolled(scrollX, offsetMax);
            scrollListener.onScrollChanged(scrollX, offset, offsetMax, rate);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(state);
        }
        if (state != SCROLL_STATE_IDLE) {
            return;
        }
        View near = nearestToCenter();
        if (near == null) {
            return;
        }
        int dx = centerOf(near) - getWidth() / 2;
        // More than one pixel off starts one more smooth scroll, whose own idle state comes back
        // here and then selects. The one-pixel slack lets the rounding of halved widths pass.
        if (needCenterForce && Math.abs(dx) > 1) {
            smoothScrollBy(dx, 0);
            return;
        }
        select(getChildAdapterPosition(near), false);
    }

    private void select(int position, boolean always) {
        // Repeated reports of the same position are dropped unless always is set.
        if (position == NO_POSITION || (!always && position == selected)) {
            return;
        }
        if (!(getAdapter() instanceof IAutoLocateHorizontalView)) {
            selected = position;
            return;
        }
        IAutoLocateHorizontalView listener = (IAutoLocateHorizontalView) getAdapter();
        if (selected != NO_POSITION && selected != position) {
            // The old item hears of the change only while its holder is still attached; one
            // scrolled off screen gets no deselect call.
            ViewHolder old = findViewHolderForAdapterPosition(selected);
            if (old != null) {
                listener.onViewSelected(false, selected, old, itemWidth);
            }
        }
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        // selected moves only when the new holder is found, so a target not yet laid out leaves
        // the old choice recorded.
        if (holder != null) {
            selected = position;
            listener.onViewSelected(true, position, holder, itemWidth);
        }
    }

    private void applyViewMode() {
        if (viewMode == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            viewMode.applyToView(getChildAt(i), this);
        }
    }

    private View nearestToCenter() {
        View best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            int d = Math.abs(centerOf(c) - getWidth() / 2);
            // Only a strictly smaller distance replaces the best, so on a tie the earlier child
            // wins.
            if (d < bestDistance) {
                bestDistance = d;
                best = c;
            }
        }
        return best;
    }

    private static int centerOf(View v) {
        return (v.getLeft() + v.getRight()) / 2;
    }

    /**
     * What the carousel's adapter gives and is told: an inflated item (for its width), and which
     * item lost or gained the centre.
     */
    public interface IAutoLocateHorizontalView {
        /**
         * Its measured width sets the side padding. A null or unmeasured view makes the carousel
         * fall back to its first child.
         */
        View getItemView();

        void onViewSelected(boolean isSelected, int position, ViewHolder holder, int itemWidth);
    }

    /**
     * The user's scrolling: the scroll offset, the centred item's distance from the centre (and in
     * percent of an item), the largest offset, and the scroll state.
     */
    public interface OnScrollListener {
        void onScrollChanged(int scrollX, int offset, int offsetMax, int offsetRate);

        void onScrolled(int scrollX, int offsetMax);

        void onScrollStateChanged(int state);
    }
}
