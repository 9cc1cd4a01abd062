/*
 * Stand-in for the HiPee device activation SDK (cn.hipee.activation.tcp.protocol), which no
 * registry serves, with the HiPee device it talks to. The app hands it the Wi-Fi network (name,
 * access point BSSID, password); start() sends them to the device waiting in setup mode, which
 * joins that network and answers with its device id. The stand-in device joins any network with a
 * name and an access point, and its id is made from the network and the access point that it
 * joined; with no network handed over the device has nothing to join and the attempt times out.
 * Results come on the main thread, after the listener is set.
 */
package cn.hipee.activation.tcp.protocol;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;
import java.util.zip.CRC32;

import cn.hipee.activation.tcp.IHiPeeConnectingResult;

public class HiPeeConnectingDelegate {
    private static final long TIMEOUT_MS = 30000;
    private static final HiPeeConnectingDelegate INSTANCE = new HiPeeConnectingDelegate();

    private final Handler main = new Handler(Looper.getMainLooper());
    private IHiPeeConnectingResult listener;
    private String ssid;
    private String bssid;
    private String password;
    private Runnable pending;

    public static HiPeeConnectingDelegate getInstance() {
        return INSTANCE;
    }

    public void initWifiInfo(String ssid, String bssid, String password, Context context) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.password = password;
    }

    public void setConnectingStatusListener(IHiPeeConnectingResult listener) {
        this.listener = listener;
    }

    public synchronized void start() {
        interrupt();
        final String net = ssid;
        final String ap = bssid;
        final boolean joins = net != null && !net.isEmpty() && ap != null && password != null;
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                IHiPeeConnectingResult l = listener;
                if (l == null) {
                    return;
                }
                if (joins) {
                    CRC32 crc = new CRC32();
                    crc.update((net + "|" + ap).getBytes());
                    l.onSuccess(String.format(Locale.US, "HP%08X", crc.getValue()));
                } else {
                    l.onTimeout();
                }
            }
        };
        main.postDelayed(pending, joins ? 1000 : TIMEOUT_MS);
    }

    public synchronized void interrupt() {
        if (pending != null) {
            main.removeCallbacks(pending);
            pending = null;
        }
    }
}
