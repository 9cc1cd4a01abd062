/*
 * Stand-in for Realtek's SimpleConfig library (com.realtek.simpleconfiglib), a native library
 * that no registry serves. The real one sends a PIN-encrypted profile of the home Wi-Fi in UDP
 * packets; rtk_sc_start here puts the profile's Wi-Fi name and password on the air for the
 * appliances in setup mode (device.WifiAppliance), every ProfileSendTimeIntervalMs for
 * TotalConfigTimeMs or until rtk_sc_stop.
 */
package com.realtek.simpleconfiglib;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import device.WifiAppliance;

public class SCLibrary {
    public Handler TreadMsgHandler;
    public int TotalConfigTimeMs = 120000;
    public int OldModeConfigTimeMs = 0;
    public int ProfileSendRounds = 1;
    public int ProfileSendTimeIntervalMs = 1000;
    public int PacketSendTimeIntervalMs = 5;
    public int EachPacketSendCounts = 1;

    private WifiManager wifiManager;
    private String ssid;
    private String password;
    private volatile Thread sender;

    public void rtk_sc_init() {
    }

    public void WifiInit(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** The phone's own Wi-Fi address, 0 while it has none. */
    public int WifiGetIpInt() {
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        return info == null ? 0 : info.getIpAddress();
    }

    public void rtk_sc_reset() {
        ssid = null;
        password = null;
    }

    public void rtk_sc_set_default_pin(String pin) {
    }

    public void rtk_sc_set_pin(String pin) {
    }

    public void rtk_sc_set_ssid(String ssid) {
        this.ssid = ssid;
    }

    public void rtk_sc_set_bssid(String bssid) {
    }

    public void rtk_sc_set_password(String password) {
        this.password = password;
    }

    public void rtk_sc_set_deviceNum(int num) {
    }

    public void rtk_sc_set_ip(int ip) {
    }

    public void rtk_sc_build_profile() {
    }

    public void rtk_sc_start() {
        rtk_sc_stop();
        final String s = ssid;
        final String p = password;
        final long end = System.currentTimeMillis() + TotalConfigTimeMs;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (sender == Thread.currentThread() && System.currentTimeMillis() < end) {
                    WifiAppliance.heard(s, p);
                    try {
                        Thread.sleep(Math.max(ProfileSendTimeIntervalMs, 1));
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "simpleconfig");
        t.setDaemon(true);
        sender = t;
        t.start();
    }

    public void rtk_sc_stop() {
        Thread t = sender;
        sender = null;
        if (t != null) {
            t.interrupt();
        }
    }
}
