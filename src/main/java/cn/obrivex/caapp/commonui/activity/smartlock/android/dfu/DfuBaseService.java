/*
 * Runs one firmware upload per intent on the IntentService worker thread. The file is read into
 * memory, the device is connected, the first writable characteristic is found, and the file is
 * written to it in 20-byte packets. Each GATT step is started on the worker, which then blocks in
 * await until the matching callback releases mStep or ten seconds pass, so only one request is
 * outstanding at a time. Every stage and failure is posted through DfuServiceListenerHelper, and
 * the connection is closed on every path once connectGatt has been called.
 */
package cn.obrivex.caapp.commonui.activity.smartlock.android.dfu;

import android.app.Activity;
import android.app.IntentService;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Runs one firmware update started by DfuServiceInitiator: reads the firmware file, connects to
 * the device, writes the file to its first writable characteristic in 20-byte packets, and
 * reports each step to DfuServiceListenerHelper.
 */
public abstract class DfuBaseService extends IntentService {

    private static final String TAG = "DfuBaseService";
    public static final int ERROR_FILE_NOT_FOUND = 0x1001;
    public static final int ERROR_DEVICE_DISCONNECTED = 0x1002;
    public static final int ERROR_SERVICE_NOT_FOUND = 0x1003;
    public static final int ERROR_TYPE_OTHER = 0;
    public static final int ERROR_TYPE_COMMUNICATION = 1;
    private static final int PACKET_SIZE = 20;
    private static final long TIMEOUT_MS = 10000;

    /**
     * Starts with no permits; each GATT callback adds one and each await takes one, which pairs
     * every request with its answer.
     */
    private final Semaphore mStep = new Semaphore(0);
    /**
     * Volatile because the callback thread writes these fields and the worker thread reads them.
     */
    private volatile boolean mConnected;
    private volatile BluetoothGattCharacteristic mTarget;

    public DfuBaseService() {
        super(TAG);
    }

    /** The activity that the service's notification opens. */
    protected abstract Class<? extends Activity> getNotificationTarget();

    protected boolean isDebug() {
        return false;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        final String address = intent.getStringExtra(DfuServiceInitiator.EXTRA_DEVICE_ADDRESS);
        // The firmware is read before any connection is attempted, so a missing or empty file
        // fails without touching Bluetooth.
        byte[] firmware = readFirmware(intent);
        if (firmware == null) {
            error(address, ERROR_FILE_NOT_FOUND, ERROR_TYPE_OTHER, "firmware file not found");
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || address == null) {
            error(address, ERROR_DEVICE_DISCONNECTED, ERROR_TYPE_COMMUNICATION, "no bluetooth");
            return;
        }
        DfuServiceListenerHelper.post(l -> l.onDeviceConnecting(address));
        BluetoothDevice device = adapter.getRemoteDevice(address);
        BluetoothGatt gatt = device.connectGatt(this, false, mCallback);
        try {
            // The first state callback decides the outcome: a timeout or a disconnected state ends
            // the run.
            if (!await() || !mConnected) {
                error(address, ERROR_DEVICE_DISCONNECTED, ERROR_TYPE_COMMUNICATION, "device not connected");
                return;
            }
            DfuServiceListenerHelper.post(l -> l.onDeviceConnected(address));
            gatt.discoverServices();
            if (!await() || mTarget == null) {
                error(address, ERROR_SERVICE_NOT_FOUND, ERROR_TYPE_COMMUNICATION, "DFU characteristic not found");
                return;
            }
            DfuServiceListenerHelper.post(l -> l.onDfuProcessStarting(address));
            DfuServiceListenerHelper.post(l -> l.onDfuProcessStarted(address));
            long start = System.currentTimeMillis();
            int lastPercent = -1;
            // For example, a 45-byte file goes out as 20, 20 and 5 bytes, at offsets 0, 20 and 40.
            for (int off = 0; off < firmware.length; off += PACKET_SIZE) {
                byte[] packet = new byte[Math.min(PACKET_SIZE, firmware.length - off)];
                System.arraycopy(firmware, off, packet, 0, packet.length);
                mTarget.setValue(packet);
                // Each packet waits for its write callback. A disconnect during the wait also
                // releases the semaphore, and mConnected then being false fails the run.
                if (!gatt.writeCharacteristic(mTarget) || !await() || !mConnected) {
                    error(address, ERROR_DEVICE_DISCONNECTED, ERROR_TYPE_COMMUNICATION, "device disconnected");
                    return;
                }
                final int sent = off + packet.length;
                // Long arithmetic keeps sent × 100 from overflowing an int. With a 1000-byte file,
                // the first packet gives 2 percent, and listeners hear only changed values.
                final int percent = (int) (sent * 100L / firmware.length);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    // This is bytes per millisecond since the start, with at least one millisecond
                    // to avoid dividing by zero; it is reported as both the speed and the average,
                    // as part 1 of 1.
                    final float speed = sent / (float) Math.max(1, System.currentTimeMillis() - start);
                    DfuServiceListenerHelper.post(l -> l.onProgressChanged(address, percent, speed, speed, 1, 1));
                }
            }
            DfuServiceListenerHelper.post(l -> l.onFirmwareValidating(address));
            DfuServiceListenerHelper.post(l -> l.onDeviceDisconnecting(address));
            // Disconnected and completed are posted right after the request, without waiting for
            // the disconnect callback.
            gatt.disconnect();
            DfuServiceListenerHelper.post(l -> l.onDeviceDisconnected(address));
            DfuServiceListenerHelper.post(l -> l.onDfuCompleted(address));
        } finally {
            // Runs on every return path after connectGatt, error returns included.
            gatt.close();
        }
    }

    private void error(final String address, final int error, final int type, final String message) {
        Log.e(TAG, "DFU error " + error + ": " + message);
        DfuServiceListenerHelper.post(l -> l.onError(address, error, type, message));
    }

    /**
     * Returns false on timeout or interrupt, so callers treat both like a failed step.
     */
    private boolean await() {
        try {
            return mStep.tryAcquire(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return false;
        }
    }

    private byte[] readFirmware(Intent intent) {
        Uri uri = intent.getParcelableExtra(DfuServiceInitiator.EXTRA_FILE_URI);
        String path = intent.getStringExtra(DfuServiceInitiator.EXTRA_FILE_PATH);
        // A non-null path wins over the Uri, and the try block closes the stream.
        try (InputStream in = path != null ? new FileInputStream(path) : getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // An empty file counts as missing; any exception also gives null, and both are
            // reported as ERROR_FILE_NOT_FOUND.
            return out.size() > 0 ? out.toByteArray() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Each callback releases one permit for the waiting worker.
     */
    private final BluetoothGattCallback mCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            mConnected = newState == BluetoothProfile.STATE_CONNECTED;
            mStep.release();
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            for (BluetoothGattService s : gatt.getServices()) {
                for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
                    // The first writable characteristic across all services is kept; if there is
                    // none, mTarget stays null and the worker reports ERROR_SERVICE_NOT_FOUND.
                    if (mTarget == null && (c.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                        mTarget = c;
                    }
                }
            }
            mStep.release();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            mStep.release();
        }
    };
}
