/*
 * Debounces clicks app-wide: one static timestamp lets a call pass only when over 500 ms have
 * passed since the last pass.
 */
package cn.obrivex.caapp.airoptimizationiot.utils;

public class ClickEventUtil {
    public static long lastClickTimeMillis;
    public static boolean preventDoubleClick() {
        long  nowMillis = System.currentTimeMillis();
        if (nowMillis - lastClickTimeMillis > 500) {
            lastClickTimeMillis = nowMillis;
            return true;
        } else {
            return false;
        }
    }
}
