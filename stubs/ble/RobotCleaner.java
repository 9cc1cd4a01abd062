/*
 * Stand-in for the robot cleaners MC-RSF1000C / RSF600C / RSF680C, added over Bluetooth (see
 * BleAppliance). It advertises its setup service, tells that it is in Bluetooth setup mode,
 * hands its device id in fragments ([FF][index][total] + "HASHGUID:" + hex of the 5-byte header
 * and the RC4 block of its id, as GetDeviceIdThread's port-6000 report), takes the home Wi-Fi as
 * "CREDENTIAL=<hex of RC4 JSON>" in fragments, joins it (notifies "33" then "31" and reports
 * itself online to the cloud, App/DevOnline), and reads back "ff010131" while online.
 */
package ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.Communication;
import cn.obrivex.caapp.cmn.devicebind.EncryptUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

public class RobotCleaner extends BleAppliance {
    static final String SERVICE = "9d541048-9c65-4251-abc4-19bce8d05883";
    private static final int R = BluetoothGattCharacteristic.PROPERTY_READ;
    private static final int W = BluetoothGattCharacteristic.PROPERTY_WRITE;

    public final String deviceId;
    /** The home Wi-Fi it was given and joined, or null. */
    public volatile String ssid;
    private final BluetoothGattCharacteristic startMode, devId, status, ssidPsk, modeOver;
    private final ByteArrayOutputStream credential = new ByteArrayOutputStream();
    private byte[] idText;
    private int idFragment;

    public RobotCleaner(String name, String mac, String deviceId) {
        super(name, mac);
        this.deviceId = deviceId;
        BluetoothGattService s = service(SERVICE);
        characteristic(s, "3b7e7549-17b5-4c65-9a21-e326e9745ac5", R);
        characteristic(s, "8d91c875-ef54-469b-9585-86d905b8ffe7", R);
        devId = characteristic(s, "97a0849f-2116-4043-821d-8595c16ac1f1", R);
        status = characteristic(s, "c23a6dac-f23f-461d-b5de-52d4163a031f", R | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        ssidPsk = characteristic(s, "732ffd40-58f7-4434-9775-9567ea108d35", W);
        characteristic(s, "a86a7823-371a-4f99-8817-0a8660305599", W);
        modeOver = characteristic(s, "b6391f8b-c08f-4009-ac84-846da755b3f5", W);
        startMode = characteristic(s, "257b9624-220f-4d34-8b6f-5a72e3e970c2", R);
    }

    /** The model's key: what EncryptUtil uses for this sub type. */
    private String key() {
        return deviceId.contains("RSF1000C") ? "RSF1000C" : "RSF600C";
    }

    @Override
    protected byte[] advertisement() {
        byte[] base = super.advertisement();
        UUID u = UUID.fromString(SERVICE);
        ByteBuffer b = ByteBuffer.allocate(base.length + 18).order(ByteOrder.LITTLE_ENDIAN);
        b.put(base).put((byte) 17).put((byte) 0x07).putLong(u.getLeastSignificantBits()).putLong(u.getMostSignificantBits());
        return b.array();
    }

    @Override
    protected byte[] onRead(BluetoothGattCharacteristic c) {
        if (c == startMode) {
            return new byte[]{(byte) 0xFF, 1, 1, '1'};
        }
        if (c == status) {
            return new byte[]{(byte) 0xFF, 1, 1, (byte) (ssid != null ? '1' : '0')};
        }
        if (c == devId) {
            if (idText == null) {
                idText = ("HASHGUID:" + SmartLock.hex(report()) + "\r\n").getBytes(StandardCharsets.UTF_8);
                idFragment = 0;
            }
            int total = (idText.length + 16) / 17;
            int from = idFragment * 17;
            byte[] f = new byte[3 + Math.min(17, idText.length - from)];
            f[0] = (byte) 0xFF;
            f[1] = (byte) (idFragment + 1);
            f[2] = (byte) total;
            System.arraycopy(idText, from, f, 3, f.length - 3);
            idFragment = (idFragment + 1) % total;
            return f;
        }
        return c.getValue();
    }

    /** [total length][id length] (little-endian), one byte, then the 48-byte RC4 block of the zero-padded id. */
    private byte[] report() {
        byte[] id = deviceId.getBytes(StandardCharsets.UTF_8);
        byte[] block = new byte[48];
        System.arraycopy(id, 0, block, 0, Math.min(48, id.length));
        byte[] enc = EncryptUtil.rc4(key(), block);
        byte[] r = new byte[53];
        r[0] = 53;
        r[2] = (byte) id.length;
        System.arraycopy(enc, 0, r, 5, 48);
        return r;
    }

    @Override
    protected void onWrite(BluetoothGattCharacteristic c, byte[] v) {
        if (c != ssidPsk || v.length < 3) {
            return;
        }
        credential.write(v, 3, v.length - 3);
        if (v[1] != v[2]) {
            return;
        }
        String text = new String(credential.toByteArray(), StandardCharsets.US_ASCII);
        credential.reset();
        int at = text.indexOf("CREDENTIAL=");
        if (at < 0) {
            return;
        }
        String hex = text.substring(at + 11, text.indexOf("\r\n", at)).replace(" ", "");
        try {
            JSONObject wifi = new JSONObject(new String(EncryptUtil.rc4(key(), SmartLock.bytes(hex)), StandardCharsets.UTF_8));
            String home = wifi.optString("Ssid", "");
            if (home.isEmpty()) {
                return;
            }
            notifyApp(status, new byte[]{0x33});
            reportOnline(home);
            ssid = home;
            notifyApp(status, new byte[]{0x31});
        } catch (Exception e) {
            System.out.println("[robot " + deviceId + "] bad credential: " + e);
        }
    }

    private void reportOnline(String home) throws Exception {
        JSONObject body = new JSONObject().put("id", 1)
                .put("params", new JSONObject().put("deviceId", deviceId).put("ssid", home));
        HttpURLConnection c = (HttpURLConnection) new URL(Common.IPAddress + "App/DevOnline").openConnection();
        if (c instanceof HttpsURLConnection) {
            ((HttpsURLConnection) c).setSSLSocketFactory(Communication.getSSLContext((android.content.Context) null).getSocketFactory());
        }
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            while (in.read() >= 0) {
                // drain
            }
        }
    }
}
