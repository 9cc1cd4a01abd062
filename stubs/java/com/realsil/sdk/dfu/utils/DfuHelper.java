/* Stand-in for the Realsil (Realtek) Bluetooth DFU SDK, which no registry serves: the members that
 * cmn.bluetooth.devicemanager.DfuHelperUtil calls. DfuHelper sends the image file to the device
 * over GATT. */
package com.realsil.sdk.dfu.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.realsil.sdk.dfu.model.DfuConfig;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.Throughput;

import java.io.File;
import java.io.FileInputStream;

/** Connects to the device, then writes the image to its first writable characteristic in 20-byte packets. */
public class DfuHelper {
    public static final int ERROR_TYPE_CONNECT = 1;
    public static final int ERROR_TYPE_OTA = 2;
    private static final int PACKET = 20;
    private static DfuHelper instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private BaseDfuAdapter.DfuHelperCallback callback;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic target;
    private OtaDeviceInfo deviceInfo;
    private byte[] image;
    private int offset;
    private long startedAt;
    private volatile boolean aborted;

    private DfuHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DfuHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DfuHelper(context);
        }
        return instance;
    }

    public void initialize(BaseDfuAdapter.DfuHelperCallback cb) {
        callback = cb;
        aborted = false;
        main.post(() -> callback.onStateChanged(BaseDfuAdapter.STATE_INIT_OK));
    }

    public void connectDevice(ConnectParams params) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || params.address == null) {
            main.post(() -> callback.onError(ERROR_TYPE_CONNECT, 0));
            return;
        }
        gatt = adapter.getRemoteDevice(params.address).connectGatt(context, false, gattCallback);
        deviceInfo = new OtaDeviceInfo(params.address);
    }

    public OtaDeviceInfo getOtaDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Only the file path is taken from the config in this stub; the protocol, work mode, automatic
     * activation, version check and battery check set on it have no effect here, unlike the
     * Realsil SDK, which applies them to the update.
     */
    public void startOtaProcedure(DfuConfig config) {
        try (FileInputStream in = new FileInputStream(new File(config.getFilePath()))) {
            image = new byte[(int) new File(config.getFilePath()).length()];
            int n = 0;
            while (n < image.length) {
                int r = in.read(image, n, image.length - n);
                if (r < 0) break;
                n += r;
            }
            if (n == 0) {
                throw new java.io.IOException("empty image"); // refused as an unreadable one
            }
        } catch (Exception e) {
            main.post(() -> callback.onError(ERROR_TYPE_OTA, 1));
            return;
        }
        offset = 0;
        startedAt = System.currentTimeMillis();
        sendNext();
    }

    private void sendNext() {
        if (aborted || gatt == null || target == null) {
            return;
        }
        if (offset >= image.length) {
            main.post(() -> callback.onProgressChanged(new DfuProgressInfo(100)));
            return;
        }
        byte[] p = new byte[Math.min(PACKET, image.length - offset)];
        System.arraycopy(image, offset, p, 0, p.length);
        offset += p.length;
        target.setValue(p);
        gatt.writeCharacteristic(target);
        final int percent = (int) (offset * 100L / image.length);
        final Throughput t = new Throughput(offset, System.currentTimeMillis() - startedAt);
        main.post(() -> {
            callback.onProcessStateChanged(BaseDfuAdapter.STATE_PREPARED, t);
            if (percent < 100) callback.onProgressChanged(new DfuProgressInfo(percent));
        });
    }

    public void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    public void abort() {
        aborted = true;
    }

    public void close() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        instance = null;
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                main.post(() -> callback.onStateChanged(BaseDfuAdapter.STATE_DISCONNECTED));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            for (BluetoothGattService s : g.getServices()) {
                for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
                    if (target == null && (c.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                        target = c;
                    }
                }
            }
            if (target == null) {
                main.post(() -> callback.onError(ERROR_TYPE_CONNECT, 2));
                return;
            }
            main.post(() -> {
                callback.onTargetInfoChanged(deviceInfo);
                callback.onStateChanged(BaseDfuAdapter.STATE_PREPARED);
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            sendNext();
        }
    };
}
