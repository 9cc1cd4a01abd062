package cn.obrivex.caapp.commonui.activity.airoptimization.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * How a CircleRecyclerView shows each item as it scrolls, from the item's place in the list.
 */
public interface ItemViewMode {
    void applyToView(View v, RecyclerView parent);
}
