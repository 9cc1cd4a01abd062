/*
 * A vertical RecyclerView picker with its own adapter, which shows the data as centred text rows,
 * each one fifth of the view's height. onLayout pads the top and bottom so any row can reach the
 * middle band, and scrollToSelected puts the chosen row there. When a scroll stops, or a row is
 * tapped, choose makes that row the chosen one, rebinds the rows, snaps to it and tells the
 * OnSelectedListener. Subclasses supply only textOf.
 */
package cn.obrivex.caapp.commonui.activity.airoptimization.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of values showing VISIBLE_ITEMS rows with the chosen one in the middle. The
 * value that ends a scroll in the middle, or a tapped row, becomes the chosen one, and the
 * OnSelectedListener is told its position.
 */
public abstract class ScrollPickerView<T> extends RecyclerView {
    private static final int VISIBLE_ITEMS = 5;
    /**
     * Holds its own copy of the values: later adds or removals on the caller's list are not seen.
     */
    private final List<T> data = new ArrayList<>();
    private final LinearLayoutManager manager;
    private int selectedPosition;
    private OnSelectedListener onSelectedListener;

    public ScrollPickerView(Context context) {
        this(context, null);
    }

    public ScrollPickerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollPickerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        manager = new LinearLayoutManager(context);
        setLayoutManager(manager);
        setClipToPadding(false);
        setAdapter(new PickerAdapter());
    }

    /** The text a value shows. */
    protected abstract CharSequence textOf(T item);

    public void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // A new list always starts at its first row, and the listener is not told.
        selectedPosition = 0;
        getAdapter().notifyDataSetChanged();
        scrollToSelected();
    }

    public void setSelectedPosition(int position) {
        // Out-of-range positions are ignored, which means every position while the list is empty.
        if (position < 0 || position >= data.size()) {
            return;
        }
        selectedPosition = position;
        getAdapter().notifyDataSetChanged();
        scrollToSelected();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        onSelectedListener = listener;
    }

    private int rowHeight() {
        int h = getHeight() / VISIBLE_ITEMS;
        // Before the view has a height, rows fall back to 40dp; onBindViewHolder resets each row's
        // height when it is bound.
        return h > 0 ? h : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A 500-pixel view has 100-pixel rows and gets 200 pixels on each side, which leaves
        // exactly one row's band in the middle.
        int side = (getHeight() - rowHeight()) / 2;
        if (side > 0 && side != getPaddingTop()) {
            // Padding shifts the content, so the chosen row is scrolled back into the band. This
            // runs only on a change, because setPadding triggers another layout.
            setPadding(getPaddingLeft(), side, getPaddingRight(), side);
            scrollToSelected();
        }
    }

    private void scrollToSelected() {
        // Offset 0 puts the row at the top of the content area, just below the top padding, which
        // is the middle band.
        manager.scrollToPositionWithOffset(selectedPosition, 0);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || getChildCount() == 0) {
            return;
        }
        int middle = getHeight() / 2;
        View best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            // The row whose centre is nearest the middle wins, and ties go to the earlier child.
            int d = Math.abs((c.getTop() + c.getBottom()) / 2 - middle);
            if (d < bestDistance) {
                bestDistance = d;
                best = c;
            }
        }
        int p = getChildAdapterPosition(best);
        if (p != NO_POSITION) {
            choose(p);
        }
    }

    private void choose(int position) {
        selectedPosition = position;
        // Rebinding every row returns the old choice to the small grey style, and the snap then
        // places the new row exactly in the band.
        getAdapter().notifyDataSetChanged();
        scrollToSelected();
        if (onSelectedListener != null) {
            // Runs on every stop, even when the same row is chosen again.
            onSelectedListener.onSelected(this, position);
        }
    }

    public interface OnSelectedListener {
        void onSelected(ScrollPickerView scrollPickerView, int position);
    }

    private class PickerAdapter extends Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView tv = new TextView(parent.getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight()));
            return new ViewHolder(tv) {
            };
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            TextView tv = (TextView) holder.itemView;
            tv.getLayoutParams().height = rowHeight();
            tv.setText(textOf(data.get(position)));
            boolean chosen = position == selectedPosition;
            // The chosen row is 20sp dark grey; every other row is 15sp light grey.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, chosen ? 20 : 15);
            tv.setTextColor(chosen ? 0xFF333333 : 0xFFAAAAAA);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, since a row can move without
                    // being bound again.
                    int p = holder.getAdapterPosition();
                    if (p != NO_POSITION) {
                        choose(p);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
