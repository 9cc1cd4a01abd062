/*
 * Stand-in for the body fat scale EW-FA28, the meter that a device page drives through MeterManager
 * (see BleAppliance). Once linked it hands the phone its key: an "FD" frame whose 16 bytes are the
 * key, AES/ECB under the all-zero public key. Frames both ways are then [type][length][16-byte
 * blocks, AES/ECB under that key][2 bytes sum]. Payload: seq, cmd, then what the command carries.
 * It answers A5 (version) with A6: hardware and software version, two bytes each, high first;
 * A3 (measure) with A4: the weight on it in 0.1 kg (2 bytes, low first) and a result, 0 for a
 * weight, 1 for none. On the scale the user stands ("ble meter NAME MAC weight 65.5") or steps off
 * ("weight 0").
 * A second link while the phone's is up is the firmware updater's (com.realsil.sdk.dfu's
 * DfuHelper): the scale shows it its update service and takes the image written there. An image
 * is "EWFW", the new software version (2 bytes, high first), the length of the rest (2 bytes, low
 * first), the rest; once all of it has come the scale runs it, and its version answer tells.
 */
package ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.robolectric.Shadows.shadowOf;

public class Meter extends BleAppliance {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final BluetoothGattCharacteristic notify;
    private final BluetoothGattService update;
    private final byte[] key = new byte[16];
    public int hardware = 0x0100, software = 0x0200;
    /** The weight on the scale in 0.1 kg, 0 when no one stands on it. */
    public int weight = 0;
    private final ByteArrayOutputStream image = new ByteArrayOutputStream();

    public Meter(String name, String mac) {
        super(name, mac);
        new SecureRandom().nextBytes(key);
        BluetoothGattService s = service("00001c00-d102-11e2-9b23-000e5b00a5a5");
        characteristic(s, "00001c01-d102-11e2-9b23-000e5b00a5a5", BluetoothGattCharacteristic.PROPERTY_WRITE);
        notify = characteristic(s, "00001c02-d102-11e2-9b23-000e5b00a5a5", BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        update = new BluetoothGattService(UUID.fromString("00001c10-d102-11e2-9b23-000e5b00a5a5"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic(update, "00001c11-d102-11e2-9b23-000e5b00a5a5", BluetoothGattCharacteristic.PROPERTY_WRITE);
    }

    @Override
    public void onNewGattConnection(BluetoothGatt g) {
        if (gatt == null) {
            super.onNewGattConnection(g);
            byte[] f = frame(0xFD, 16, aes(Cipher.ENCRYPT_MODE, key, new byte[16]));
            notifyApp(notify, f);
            return;
        }
        final ShadowBluetoothGatt sg = shadowOf(g);
        final BluetoothGattCallback updater = sg.getGattCallback();
        sg.addDiscoverableService(update);
        sg.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gt, int status, int newState) {
                updater.onConnectionStateChange(gt, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gt, int status) {
                updater.onServicesDiscovered(gt, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gt, BluetoothGattCharacteristic c, int status) {
                take(c.getValue());
                updater.onCharacteristicWrite(gt, c, status);
            }
        });
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                sg.notifyConnection(mac);
            }
        });
    }

    /** A packet of the image; the whole image, checked, becomes the running software. */
    private void take(byte[] packet) {
        image.write(packet, 0, packet.length);
        byte[] b = image.toByteArray();
        if (b.length < 8) {
            return;
        }
        int length = (b[6] & 0xFF) | (b[7] & 0xFF) << 8;
        if (b.length < 8 + length) {
            return;
        }
        image.reset();
        if (b[0] == 'E' && b[1] == 'W' && b[2] == 'F' && b[3] == 'W' && b.length == 8 + length) {
            software = (b[4] & 0xFF) << 8 | (b[5] & 0xFF);
        }
    }

    @Override
    protected void set(String key, String value) {
        if (key.equals("weight")) {
            weight = Math.round(Float.parseFloat(value) * 10);
        } else {
            super.set(key, value);
        }
    }

    @Override
    protected void onWrite(BluetoothGattCharacteristic c, byte[] frame) {
        if (frame.length < 20) {
            return;
        }
        byte[] block = new byte[16];
        System.arraycopy(frame, 2, block, 0, 16);
        byte[] p = aes(Cipher.DECRYPT_MODE, block, key);
        int cmd = p[1] & 0xFF;
        byte[] a = new byte[16];
        a[0] = p[0];
        if (cmd == 0xA5) {
            a[1] = (byte) 0xA6;
            a[2] = (byte) (hardware >> 8);
            a[3] = (byte) hardware;
            a[4] = (byte) (software >> 8);
            a[5] = (byte) software;
            notifyApp(notify, frame(0, 6, aes(Cipher.ENCRYPT_MODE, a, key)));
        } else if (cmd == 0xA3) {
            a[1] = (byte) 0xA4;
            a[2] = (byte) weight;
            a[3] = (byte) (weight >> 8);
            a[4] = (byte) (weight == 0 ? 1 : 0);
            notifyApp(notify, frame(0, 5, aes(Cipher.ENCRYPT_MODE, a, key)));
        }
    }

    /** One block under a key. */
    private static byte[] aes(int mode, byte[] block, byte[] key) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
            c.init(mode, new SecretKeySpec(key, "AES"));
            return c.doFinal(block);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
