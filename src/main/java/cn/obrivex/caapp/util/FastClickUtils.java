/*
 * Debounces clicks by comparing the current time with the last accepted click. That time is static
 * state shared by both methods, so a click accepted by one method also delays the other.
 */
package cn.obrivex.caapp.util;

/**
 * 判断快速点击事件
 */
public class FastClickUtils {

    /**
     * 最后点击时间
     */
    private static long lastClickTime;
    /**
     * 间隔时间：500ms
     */
    private static int spaceTime = 500;

    /**
     * 最后点击id
     */
    private static int lastClickId;

    /**
     * 判断两次点击事件间隔
     */
    public static boolean isNotFastClick(int clickId) {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        /**
         * 控件ID不同时，记录本次点击并直接返回
         */
        if (lastClickId != clickId) {
            lastClickId = clickId;
            lastClickTime = currentClickTime;
            return flag;
        }
        // Only a gap of more than 500 ms counts. With an accepted click at 0, a click at 400
        // returns false and leaves lastClickTime at 0, so a click at 600 returns true.
        if ((currentClickTime - lastClickTime) > spaceTime) {
            flag = true;
            lastClickTime = currentClickTime;
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * 判断点击间隔
     */
    public static boolean isNotFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) > spaceTime) {
            flag = true;
            lastClickTime = currentClickTime;
        } else {
            flag = false;
        }
        return flag;
    }
}
