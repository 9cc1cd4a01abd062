/*
 * Stand-in for the Bluetooth LE appliances that the app adds and drives (smart lock, drier,
 * robot cleaner, body fat scale): under Robolectric, it makes a device appear to the phone's Bluetooth. A powered
 * appliance advertises to the app's running scans every 300 ms of the main looper's clock, takes
 * the app's GATT connection (Robolectric's ShadowBluetoothGatt), sees what the app writes and
 * reads, and answers on its characteristics as the device would (its subclasses).
 * The phone's step "ble KIND NAME MAC [DEVICE-ID]" powers one on (KIND: lock, drier, robot, meter);
 * "ble KIND NAME MAC KEY VALUE..." is what the user then does on it (a drier: "wind 2" switches it
 * on at wind 2, "wind 0" off; a meter: "weight 65.5" stands on it), powering it on first if it is not yet.
 */
package ble;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public abstract class BleAppliance implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {
    private static final List<BleAppliance> POWERED = new ArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static boolean advertising;
    static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String name;
    public final String mac;
    public final BluetoothDevice device;
    protected final List<BluetoothGattService> services = new ArrayList<>();
    protected BluetoothGatt gatt;
    protected BluetoothGattCallback app;

    protected BleAppliance(String name, String mac) {
        this.name = name;
        this.mac = mac;
        this.device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_NONE);
        shadowOf(device).setGattConnectionInterceptor(this);
    }

    /** "KIND NAME MAC [DEVICE-ID]", or "KIND NAME MAC KEY VALUE..." */
    public static BleAppliance step(String args) {
        String[] w = args.trim().split("\\s+");
        if (w.length > 4) {
            BleAppliance a = null;
            for (BleAppliance p : POWERED) {
                if (p.mac.equalsIgnoreCase(w[2])) {
                    a = p;
                }
            }
            if (a == null) {
                a = step(w[0] + " " + w[1] + " " + w[2]);
            }
            for (int i = 3; i + 1 < w.length; i += 2) {
                a.set(w[i], w[i + 1]);
            }
            return a;
        }
        BleAppliance a;
        switch (w[0]) {
            case "lock":
                a = new SmartLock(w[1], w[2]);
                break;
            case "drier":
                a = new Drier(w[1], w[2]);
                break;
            case "meter":
                a = new Meter(w[1], w[2]);
                break;
            case "robot":
                a = new RobotCleaner(w[1], w[2], w.length > 3 ? w[3] : w[2].replace(":", "") + "_0400_" + w[1]);
                break;
            default:
                throw new IllegalArgumentException("unknown appliance kind: " + w[0]);
        }
        a.powerOn();
        return a;
    }

    /** Bluetooth on (the user did), the app allowed to use it, the appliance in reach. */
    public void powerOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        POWERED.add(this);
        if (!advertising) {
            advertising = true;
            MAIN.post(ADVERTISE);
        }
    }

    /** Every appliance goes out of reach: its link drops, as the app then sees it. */
    public static void powerOffAll() {
        for (BleAppliance a : POWERED) {
            if (a.gatt != null) {
                shadowOf(a.gatt).notifyDisconnection(a.mac);
            }
        }
        POWERED.clear();
        advertising = false;
        MAIN.removeCallbacks(ADVERTISE);
    }

    private static final Runnable ADVERTISE = new Runnable() {
        @Override
        public void run() {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            for (BleAppliance a : new ArrayList<>(POWERED)) {
                if (a.gatt != null) {
                    continue;
                }
                byte[] record = a.advertisement();
                for (ScanCallback cb : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
                    cb.onScanResult(ScanSettingsCallbackType.ALL, new ScanResult(a.device, ScanRecord.parseFromBytes(record), -50, 0));
                }
                for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                    cb.onLeScan(a.device, -50, record);
                }
            }
            if (advertising) {
                MAIN.postDelayed(this, 300);
            }
        }
    };

    private static final class ScanSettingsCallbackType {
        static final int ALL = android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES;
    }

    /** A 20-byte frame as the EH-XD30 family sends it: type, length, one 16-byte block, a 16-bit sum of the rest. */
    protected static byte[] frame(int type, int len, byte[] block) {
        byte[] f = new byte[20];
        f[0] = (byte) type;
        f[1] = (byte) len;
        System.arraycopy(block, 0, f, 2, 16);
        int sum = 0;
        for (int i = 0; i < 18; i++) {
            sum += f[i] & 0xFF;
        }
        f[18] = (byte) (sum >> 8);
        f[19] = (byte) sum;
        return f;
    }

    /** Advertising data: the complete local name, and what a subclass adds. */
    protected byte[] advertisement() {
        byte[] n = name.getBytes();
        byte[] r = new byte[n.length + 2];
        r[0] = (byte) (n.length + 1);
        r[1] = 0x09;
        System.arraycopy(n, 0, r, 2, n.length);
        return r;
    }

    /** A characteristic of this appliance; its service is added when the app connects. */
    protected BluetoothGattCharacteristic characteristic(BluetoothGattService service, String uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.fromString(uuid), properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        c.setValue(new byte[0]);
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            c.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        service.addCharacteristic(c);
        return c;
    }

    protected BluetoothGattService service(String uuid) {
        BluetoothGattService s = new BluetoothGattService(UUID.fromString(uuid), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        services.add(s);
        return s;
    }

    @Override
    public void onNewGattConnection(final BluetoothGatt g) {
        gatt = g;
        final ShadowBluetoothGatt sg = shadowOf(g);
        app = sg.getGattCallback();
        for (BluetoothGattService s : services) {
            sg.addDiscoverableService(s);
            for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
                sg.allowCharacteristicNotification(c);
            }
        }
        sg.setGattCallback(new Relay());
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                sg.notifyConnection(mac);
            }
        });
    }

    /** What the user does on the appliance itself: KEY set to VALUE. */
    protected void set(String key, String value) {
        throw new IllegalArgumentException(name + " has no " + key);
    }

    /** What the app wrote to a characteristic. */
    protected abstract void onWrite(BluetoothGattCharacteristic c, byte[] value);

    /** What the appliance answers when the app reads a characteristic (its value by default). */
    protected byte[] onRead(BluetoothGattCharacteristic c) {
        return c.getValue();
    }

    /** Sends a notification on a characteristic, after the app's current call has returned. */
    protected void notifyApp(final BluetoothGattCharacteristic c, final byte[] value) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (gatt != null && app != null) {
                    c.setValue(value);
                    app.onCharacteristicChanged(gatt, c);
                }
            }
        });
    }

    /** The app's callback, with the appliance looking at writes and reads on the way. */
    private final class Relay extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == android.bluetooth.BluetoothProfile.STATE_DISCONNECTED) {
                // one event per link: the shadow calls back on every disconnect(), also when the app
                // calls it again from this callback
                if (gatt == null) {
                    return;
                }
                gatt = null;
            }
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            final byte[] v = c.getValue() == null ? new byte[0] : c.getValue().clone();
            final BluetoothGattCharacteristic ch = c;
            // taken in the order written: the app may write the next packet from this callback
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    onWrite(ch, v);
                }
            });
            app.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            byte[] answer = onRead(c);
            c.setValue(answer);
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            onCharacteristicRead(g, c, c.getValue(), status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(g, d, status);
        }
    }
}
