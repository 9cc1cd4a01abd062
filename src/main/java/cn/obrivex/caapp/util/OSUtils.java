package cn.obrivex.caapp.util;

import android.os.Build;

/**
 * Tells the phone's maker, for the few texts and settings that differ by maker's system.
 */
public class OSUtils {

    private static boolean madeBy(String... names) {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String brand = Build.BRAND == null ? "" : Build.BRAND;
        for (String name : names) {
            if (maker.equalsIgnoreCase(name) || brand.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOppo() {
        return madeBy("OPPO", "OnePlus", "realme");
    }

    public static boolean isVivo() {
        return madeBy("vivo", "iQOO");
    }
}
