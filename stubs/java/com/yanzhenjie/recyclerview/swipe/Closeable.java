/*
 * Stand-in for the 1.0 line of the swipe-menu RecyclerView library (com.yanzhenjie.recyclerview.swipe),
 * whose API the mode list uses and which Maven Central does not serve (it has only 1.1.4, whose API
 * differs). Written from the app's calls: only what they use.
 */
package com.yanzhenjie.recyclerview.swipe;

/** A row whose swipe menu is open and can be closed. */
public interface Closeable {
    void smoothCloseMenu();
}
