/*
 * Stand-in for the smart lock (see BleAppliance). It takes frames "FE01" + cmd + length + payload
 * on its write characteristic and answers "FE02" + cmd + length + ack + code + payload on its
 * notify characteristic: bind (cmd 01) records the phone number it is given, update mode (0F) is
 * granted, any other command with a payload stores it and one without reads back what was stored.
 */
package ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class SmartLock extends BleAppliance {
    private final BluetoothGattCharacteristic notify;
    /** The phone number the lock is bound to, or null. */
    public String boundTo;
    public final Map<String, String> stored = new HashMap<>();

    public SmartLock(String name, String mac) {
        super(name, mac);
        BluetoothGattService s = service("0000ffe0-0000-1000-8000-00805f9b34fb");
        characteristic(s, "0000ffe1-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_WRITE);
        notify = characteristic(s, "0000ffe2-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_NOTIFY);
    }

    @Override
    protected void onWrite(BluetoothGattCharacteristic c, byte[] value) {
        String hex = hex(value);
        if (!hex.startsWith("FE01") || hex.length() < 8) {
            return;
        }
        String cmd = hex.substring(4, 6);
        int len = Integer.parseInt(hex.substring(6, 8), 16);
        String payload = hex.substring(8, Math.min(hex.length(), 8 + 2 * len));
        String ack = "00";
        String answer = "";
        if ("01".equals(cmd)) {
            String phone = new String(bytes(payload), StandardCharsets.UTF_8);
            if (phone.isEmpty() || (boundTo != null && !boundTo.equals(phone))) {
                ack = "01";
            } else {
                boundTo = phone;
                answer = payload;
            }
        } else if (!"0F".equals(cmd)) {
            if (payload.isEmpty()) {
                answer = stored.containsKey(cmd) ? stored.get(cmd) : "";
            } else {
                stored.put(cmd, payload);
                answer = payload;
            }
        }
        String body = ack + "00" + answer;
        notifyApp(notify, bytes("FE02" + cmd + String.format("%02X", body.length() / 2) + body));
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x & 0xFF));
        }
        return sb.toString();
    }

    static byte[] bytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
