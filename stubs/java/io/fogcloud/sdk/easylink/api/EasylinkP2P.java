/*
 * Stand-in for the fogcloud EasyLink SDK (io.fogcloud.sdk.easylink), which no registry serves.
 * startEasyLink puts the home Wi-Fi on the air for the appliances in setup mode
 * (device.WifiAppliance) every second for params.runSecond seconds; it reports onFailure at once
 * when there is no Wi-Fi name to send, else onSuccess once sending has begun. stopEasyLink ends
 * the sending.
 */
package io.fogcloud.sdk.easylink.api;

import android.content.Context;

import device.WifiAppliance;
import io.fogcloud.sdk.easylink.helper.EasyLinkCallBack;
import io.fogcloud.sdk.easylink.helper.EasyLinkParams;

public class EasylinkP2P {
    private volatile boolean stopped;

    public EasylinkP2P(Context context) {
    }

    public void startEasyLink(final EasyLinkParams params, EasyLinkCallBack callBack) {
        if (params == null || params.ssid == null || params.ssid.isEmpty()) {
            callBack.onFailure(1, "no ssid");
            return;
        }
        final long end = System.currentTimeMillis() + params.runSecond * 1000L;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!stopped && System.currentTimeMillis() < end) {
                    WifiAppliance.heard(params.ssid, params.password);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "easylink-p2p");
        t.setDaemon(true);
        t.start();
        callBack.onSuccess(0, "easylink started");
    }

    public void stopEasyLink(EasyLinkCallBack callBack) {
        stopped = true;
        callBack.onSuccess(0, "stop easylink success");
    }
}
