package cn.obrivex.caapp.cmn.communication;

import android.util.Log;

/**
 * The app's log: every screen and service writes through it, with its own tag.
 */
public class MyLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Joins the values into one line, each as "[value]", for logging a set of fields at once.
     */
    public static String makeLog(Object... values) {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            for (Object v : values) {
                sb.append('[').append(v).append(']');
            }
        }
        return sb.toString();
    }
}
