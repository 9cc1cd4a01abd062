/*
 * Stand-in for the 1.0 line of the swipe-menu RecyclerView library (com.yanzhenjie.recyclerview.swipe),
 * whose API the mode list uses and which Maven Central does not serve (it has only 1.1.4, whose API
 * differs). Written from the app's calls: only what they use.
 */
package com.yanzhenjie.recyclerview.swipe;

import java.util.ArrayList;
import java.util.List;

/** The items of one side's swipe menu, in order. */
public class SwipeMenu {
    private final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
