/*
 * Stand-in for the 1.0 line of the swipe-menu RecyclerView library (com.yanzhenjie.recyclerview.swipe),
 * whose API the mode list uses and which Maven Central does not serve (it has only 1.1.4, whose API
 * differs). Written from the app's calls: only what they use.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * An adapter whose rows get the swipe menus of the SwipeMenuRecyclerView they are shown in:
 * the subclass makes the row's content, and builds its holder around the row as shown (content
 * and menus together).
 */
public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View content = onCreateContentView(parent, viewType);
        if (parent instanceof SwipeMenuRecyclerView) {
            SwipeMenuRecyclerView list = (SwipeMenuRecyclerView) parent;
            SwipeMenuCreator creator = list.getSwipeMenuCreator();
            if (creator != null) {
                SwipeMenu left = new SwipeMenu();
                SwipeMenu right = new SwipeMenu();
                creator.onCreateMenu(left, right, viewType);
                if (!right.getMenuItems().isEmpty() || !left.getMenuItems().isEmpty()) {
                    content = new SwipeMenuLayout(list, content, left, right);
                }
            }
        }
        return onCompatCreateViewHolder(content, viewType);
    }
}
