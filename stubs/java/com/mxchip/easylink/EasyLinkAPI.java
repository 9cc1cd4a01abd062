/*
 * Stand-in for MXCHIP's EasyLink sender (com.mxchip.easylink), which no registry serves. The real
 * one encodes the home Wi-Fi in UDP packet lengths; this one hands the Wi-Fi name and password to
 * the appliances in setup mode (device.WifiAppliance), once and again every second until stopped.
 */
package com.mxchip.easylink;

import android.content.Context;

import device.WifiAppliance;

public class EasyLinkAPI {
    private volatile Thread sender;

    public EasyLinkAPI(Context context) {
    }

    public void startEasyLink(Context context, final String ssid, final String password, String key, final int sleeptime) {
        stopEasyLink();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (sender == Thread.currentThread()) {
                    WifiAppliance.heard(ssid, password);
                    try {
                        Thread.sleep(Math.max(sleeptime, 1) * 20L);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "easylink");
        t.setDaemon(true);
        sender = t;
        t.start();
    }

    public void stopEasyLink() {
        Thread t = sender;
        sender = null;
        if (t != null) {
            t.interrupt();
        }
    }
}
