/*
 * Stand-in for MXCHIP's EasyLink Wi-Fi helper (com.mxchip.wifiman), which no registry serves.
 * The app only creates it.
 */
package com.mxchip.wifiman;

import android.content.Context;

public class EasyLinkWifiManager {
    public EasyLinkWifiManager(Context context) {
    }
}
