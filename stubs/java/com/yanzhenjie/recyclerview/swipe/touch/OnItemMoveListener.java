/*
 * Stand-in for the 1.0 line of the swipe-menu RecyclerView library (com.yanzhenjie.recyclerview.swipe),
 * whose API the mode list uses and which Maven Central does not serve (it has only 1.1.4, whose API
 * differs). Written from the app's calls: only what they use.
 */
package com.yanzhenjie.recyclerview.swipe.touch;

/** Told when a dragged row passes another (return whether the move was made), or is swiped away. */
public interface OnItemMoveListener {
    boolean onItemMove(int srcPosition, int targetPosition);

    void onItemDismiss(int position);
}
