/*
 * Asks the ConnectivityManager for the active network and reports whether it is connected.
 */
package cn.obrivex.caapp.dcerv.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态的工具
 */
public class NetWorkUtils {

    /**
     * 手机当前是否连着网络
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context, a missing service or no active network all give false.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
