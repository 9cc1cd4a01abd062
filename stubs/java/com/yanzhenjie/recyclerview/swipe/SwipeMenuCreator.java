/*
 * Stand-in for the 1.0 line of the swipe-menu RecyclerView library (com.yanzhenjie.recyclerview.swipe),
 * whose API the mode list uses and which Maven Central does not serve (it has only 1.1.4, whose API
 * differs). Written from the app's calls: only what they use.
 */
package com.yanzhenjie.recyclerview.swipe;

/** Fills the left and right swipe menus of a row of the given view type. */
public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);
}
