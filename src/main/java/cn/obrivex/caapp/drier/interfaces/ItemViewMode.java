/*
 * Strategy that restyles one child view based on its place in its RecyclerView.
 */
package cn.obrivex.caapp.drier.interfaces;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface ItemViewMode {
    void applyToView(View view, RecyclerView recyclerView);
}
