/*
 * Debounces clicks with static state shared by both overloads, so a call to one moves the time
 * window for the other.
 */
package cn.obrivex.caapp.yuba.util;


public class FastClickUtils {

    private static long lastClickTime;
    private static int lastClickId;

    private static int spaceTime = 500;

    /**
     * A click whose id differs from the last one always passes and resets the window. A repeat of
     * the same id passes only after more than 500 ms. Example: id 7 at t=1000 passes, at 1300 it
     * is rejected (300 ≤ 500) without moving lastClickTime, at 1600 it passes (600 > 500).
     */
    public static boolean isNotFastClick(int id) {
        long currentTime = System.currentTimeMillis();
        boolean result = true;
        if (lastClickId != id) {
            lastClickId = id;
            lastClickTime =currentTime;
        }else if((currentTime - lastClickTime) > spaceTime){
            result=true;
            lastClickTime = currentTime;
        }else{
            result = false;
        }
        return result;
    }

    /**
     * Ignores ids and leaves lastClickId as it is, but shares lastClickTime, so an accepted click
     * here also delays the next same-id click in the overload above.
     */
    public static boolean isNotFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean result;
        if((currentTime - lastClickTime) > spaceTime){
            result=true;
            lastClickTime = currentTime;
        }else{
            result = false;
        }
        return result;
    }
}
