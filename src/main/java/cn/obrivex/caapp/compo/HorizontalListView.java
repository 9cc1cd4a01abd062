/*
 * Lays out all adapter items side by side in one row and scrolls the row with drags, handling
 * every touch itself through a GestureDetector. rebuild turns the adapter's items into children,
 * reusing the previous children as convert views, and runs again on each adapter change. onLayout
 * places children from -scrollX rightwards and records the total width. scrollTo clamps against
 * that width and lays out again.
 */
package cn.obrivex.caapp.compo;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向排列的列表：各项从左到右依次排开，可左右拖动；单击、长按分别通知
 * OnItemClickListener、OnItemLongClickListener。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private int scrollX;
    /**
     * Sum of the children's measured widths from the last layout. Before the first layout it is 0,
     * which pins scrolling at 0.
     */
    private int contentWidth;
    private final List<View> items = new ArrayList<View>();
    private final GestureDetector gesture;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the detector receive the following scroll
                // and tap events.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is the finger's travel since the last event, positive when moving left.
                // Dragging left by 30 px therefore scrolls the row 30 px further.
                scrollTo(scrollX + (int) dx);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int pos = positionAt(e.getX());
                if (pos >= 0 && isEnabled()) {
                    performItemClick(items.get(pos), pos, adapter.getItemId(pos));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                int pos = positionAt(e.getX());
                OnItemLongClickListener l = getOnItemLongClickListener();
                if (pos >= 0 && l != null && isEnabled()) {
                    l.onItemLongClick(HorizontalListView.this, items.get(pos), pos, adapter.getItemId(pos));
                }
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        scrollX = 0;
        rebuild();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        if (position >= 0 && position < items.size()) {
            // getLeft already has scrollX subtracted, so adding it back gives the item's offset in
            // the row. A left of 120 with scrollX 200 scrolls to 320.
            scrollTo(items.get(position).getLeft() + scrollX);
        }
    }

    private void rebuild() {
        // The old children are kept aside by position before all children are removed, so the
        // adapter can reuse them as convert views.
        List<View> old = new ArrayList<View>(items);
        removeAllViewsInLayout();
        items.clear();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View convert = i < old.size() ? old.get(i) : null;
                View child = adapter.getView(i, convert, this);
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, lp, true);
                items.add(child);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // Children are measured with unbounded width and with a height up to this view's height,
        // or unbounded when that height is unspecified.
        int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST);
        int maxH = 0;
        for (View child : items) {
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            maxH = Math.max(maxH, child.getMeasuredHeight());
        }
        // Unless the height is exact, this view takes the tallest child's height. The width stays
        // as super.onMeasure set it.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredWidth(), maxH);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = -scrollX;
        contentWidth = 0;
        for (View child : items) {
            int w = child.getMeasuredWidth();
            child.layout(x, 0, x + w, child.getMeasuredHeight());
            x += w;
            contentWidth += w;
        }
    }

    private void scrollTo(int x) {
        // The range is 0 to contentWidth minus the view width. With 900 px of items in a 600 px
        // view, 1000 clamps to 300 and -50 clamps to 0.
        int max = Math.max(0, contentWidth - getWidth());
        scrollX = Math.max(0, Math.min(x, max));
        requestLayout();
        invalidate();
    }

    private int positionAt(float x) {
        for (int i = 0; i < items.size(); i++) {
            View child = items.get(i);
            // Children are compared in view coordinates, so a touch x needs no scroll adjustment.
            // -1 means the touch hit no item.
            if (x >= child.getLeft() && x < child.getRight()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch is taken from the children, so items never get touch events of their own and
        // the detector sees them all.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gesture.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
