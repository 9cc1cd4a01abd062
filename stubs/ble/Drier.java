/*
 * Stand-in for the hair drier EH-XD30 (see BleAppliance). Frames on its write characteristic are
 * [type][length][16 bytes AES/ECB (all-zero public key) of the payload][2 bytes sum]; it answers
 * on its notify characteristic the same way. Payload sent: seq, cmd, then for A1 (set) mode,
 * manual mode, wind (ignored: the user sets it on the drier), temperature, length, volume,
 * volume switch (0xFF: leave as is). "volume" is the style or ion level that the app picks (0
 * and 1 styles, 2 to 4 ion levels); switched on, the drier has none (0xFF) until the app sends one.
 * It answers A1 with A2 and A3 (status) with A4, each carrying its state: id, cmd, running time
 * (seconds blown, 4 bytes, low first; it runs on with the phone's clock while the wind is on),
 * mode, manual mode, wind, temperature, length, volume, room temperature, volume switch, result;
 * A5 (version) with A6. On the drier itself the user switches the wind (0 off, 1 to 3 on at that
 * level; the phone's "ble drier NAME MAC wind 2"): its next status answer tells.
 */
package ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.SystemClock;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Drier extends BleAppliance {
    private final BluetoothGattCharacteristic notify;
    public int runningTime = 0;
    public byte mode = 0, modeManual = 0, wind = 0, temp = 1, length = 1, volume = (byte) 0xFF, roomTemp = 24, volSwitch = 1;
    /** The phone's clock (ms) when the running time last moved on. */
    private long clock = SystemClock.uptimeMillis();
    private long blownMs = 0;

    public Drier(String name, String mac) {
        super(name, mac);
        BluetoothGattService s = service("00001c00-d102-11e2-9b23-000e5b00a5a5");
        characteristic(s, "00001c01-d102-11e2-9b23-000e5b00a5a5", BluetoothGattCharacteristic.PROPERTY_WRITE);
        notify = characteristic(s, "00001c02-d102-11e2-9b23-000e5b00a5a5", BluetoothGattCharacteristic.PROPERTY_NOTIFY);
    }

    @Override
    protected void onWrite(BluetoothGattCharacteristic c, byte[] frame) {
        if (frame.length < 20) {
            return;
        }
        byte[] block = new byte[16];
        System.arraycopy(frame, 2, block, 0, 16);
        byte[] p = aes(Cipher.DECRYPT_MODE, block);
        int cmd = p[1] & 0xFF;
        if (cmd == 0xA1) {
            mode = keep(mode, p[2]);
            modeManual = keep(modeManual, p[3]);
            // p[4], wind, is the drier's own switch: the app sends 0 there and cannot set it
            temp = keep(temp, p[5]);
            length = keep(length, p[6]);
            volume = keep(volume, p[7]);
            volSwitch = keep(volSwitch, p[8]);
            answer(p[0], 0xA2);
        } else if (cmd == 0xA3) {
            answer(p[0], 0xA4);
        } else if (cmd == 0xA5) {
            byte[] v = new byte[16];
            v[0] = p[0];
            v[1] = (byte) 0xA6;
            v[2] = 1;
            v[4] = 2;
            send(v, 6);
        }
    }

    @Override
    protected void set(String key, String value) {
        if (key.equals("wind")) {
            runOn();
            wind = Byte.parseByte(value);
        } else {
            super.set(key, value);
        }
    }

    private static byte keep(byte now, byte sent) {
        return sent == (byte) 0xFF ? now : sent;
    }

    /** The running time moves on by the time blown since the last look. */
    private void runOn() {
        long now = SystemClock.uptimeMillis();
        if (wind != 0) {
            blownMs += now - clock;
            runningTime = (int) (blownMs / 1000);
        }
        clock = now;
    }

    private void answer(byte id, int cmd) {
        runOn();
        byte[] s = new byte[16];
        s[0] = id;
        s[1] = (byte) cmd;
        s[2] = (byte) runningTime;
        s[3] = (byte) (runningTime >> 8);
        s[4] = (byte) (runningTime >> 16);
        s[5] = (byte) (runningTime >> 24);
        s[6] = mode;
        s[7] = modeManual;
        s[8] = wind;
        s[9] = temp;
        s[10] = length;
        s[11] = volume;
        s[12] = roomTemp;
        s[13] = volSwitch;
        s[14] = 0;
        send(s, 15);
    }

    private void send(byte[] payload, int len) {
        notifyApp(notify, frame(0, len, aes(Cipher.ENCRYPT_MODE, payload)));
    }

    private static byte[] aes(int mode, byte[] block) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
            c.init(mode, new SecretKeySpec(new byte[16], "AES"));
            return c.doFinal(block);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
