/*
 * Stand-in for MediaTek's Elian smart-connection library (com.mediatek.elian), a native library
 * that no registry serves. Start puts the home Wi-Fi on the air for the appliances in setup mode
 * (device.WifiAppliance) every second until Stop.
 */
package com.mediatek.elian;

import device.WifiAppliance;

public class ElianNative {
    private volatile Thread sender;

    public int InitSmartConnection(String target, int sendV1, int sendV4) {
        return 0;
    }

    public int StartSmartConnection(final String ssid, final String password, String custom) {
        StopSmartConnection();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (sender == Thread.currentThread()) {
                    WifiAppliance.heard(ssid, password);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "elian");
        t.setDaemon(true);
        sender = t;
        t.start();
        return 0;
    }

    public int StopSmartConnection() {
        Thread t = sender;
        sender = null;
        if (t != null) {
            t.interrupt();
        }
        return 0;
    }
}
