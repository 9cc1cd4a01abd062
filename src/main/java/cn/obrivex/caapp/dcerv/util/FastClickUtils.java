/*
 * Rejects repeated clicks within 500 ms, either per view id or globally, and both methods share
 * one static last-click time.
 */
package cn.obrivex.caapp.dcerv.util;

public class FastClickUtils {
    private static long lastClickTime;  //防止快速重复点击
    private static int spaceTime = 500;
    private static int lastClickId;

    /**
     * A new id is always accepted. The same id passes only after more than 500 ms since the last
     * accepted click: id 5 at 1000 ms is accepted, at 1300 rejected, at 1600 accepted.
     */
    public static boolean isNotFastClick(int iconId) {
        boolean flag = true;
        long currentTime = System.currentTimeMillis();
        long intev = currentTime - lastClickTime;
        if (lastClickId != iconId) {
            lastClickId = iconId;
            lastClickTime = currentTime;

        } else {
            if (intev > spaceTime) {
                lastClickTime = currentTime;
                flag = true;
            } else {
                flag = false;
            }
        }
        return flag;
    }

    public static boolean isNotFastClick() {
        boolean flag = true;
        long currentTime = System.currentTimeMillis();
        long intev = currentTime - lastClickTime;
        if (intev > spaceTime) {
            lastClickTime = currentTime;
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }
}
