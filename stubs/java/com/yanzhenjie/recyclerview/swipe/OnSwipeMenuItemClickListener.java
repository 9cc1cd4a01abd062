/*
 * Stand-in for the 1.0 line of the swipe-menu RecyclerView library (com.yanzhenjie.recyclerview.swipe),
 * whose API the mode list uses and which Maven Central does not serve (it has only 1.1.4, whose API
 * differs). Written from the app's calls: only what they use.
 */
package com.yanzhenjie.recyclerview.swipe;

/**
 * Told when a swipe menu item is tapped: the row (to close it), the row's adapter position, the
 * item's place in its menu and the menu's side (SwipeMenuRecyclerView.RIGHT_DIRECTION or
 * LEFT_DIRECTION).
 */
public interface OnSwipeMenuItemClickListener {
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
