/*
 * Collects the device address and firmware location through chained setters, then copies them into
 * the intent that starts the chosen DfuBaseService subclass.
 */
package cn.obrivex.caapp.commonui.activity.smartlock.android.dfu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Describes one firmware update (device, firmware file) and starts the DfuBaseService that runs it.
 */
public class DfuServiceInitiator {

    /**
     * These extra keys are shared with DfuBaseService, which reads the address, the path and the
     * Uri.
     */
    static final String EXTRA_DEVICE_ADDRESS = "dfu_device_address";
    static final String EXTRA_DEVICE_NAME = "dfu_device_name";
    static final String EXTRA_KEEP_BOND = "dfu_keep_bond";
    static final String EXTRA_FILE_PATH = "dfu_file_path";
    static final String EXTRA_FILE_URI = "dfu_file_uri";

    private final String deviceAddress;
    private String deviceName;
    private boolean keepBond;
    private boolean buttonlessWithoutBond;
    private Uri fileUri;
    private String filePath;

    /**
     * The address is fixed at construction; every other value is optional.
     */
    public DfuServiceInitiator(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public DfuServiceInitiator setDeviceName(String name) {
        this.deviceName = name;
        return this;
    }

    public DfuServiceInitiator setKeepBond(boolean keepBond) {
        this.keepBond = keepBond;
        return this;
    }

    public DfuServiceInitiator setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(boolean enable) {
        this.buttonlessWithoutBond = enable;
        return this;
    }

    /** The firmware as a content Uri, or as a file path when the Uri is null. */
    public DfuServiceInitiator setZip(Uri uri, String path) {
        // Both values are stored as given; DfuBaseService reads the path when it is non-null and
        // the Uri otherwise.
        this.fileUri = uri;
        this.filePath = path;
        return this;
    }

    public ComponentName start(Context context, Class<? extends DfuBaseService> service) {
        Intent intent = new Intent(context, service);
        intent.putExtra(EXTRA_DEVICE_ADDRESS, deviceAddress);
        intent.putExtra(EXTRA_DEVICE_NAME, deviceName);
        intent.putExtra(EXTRA_KEEP_BOND, keepBond);
        intent.putExtra(EXTRA_FILE_PATH, filePath);
        intent.putExtra(EXTRA_FILE_URI, fileUri);
        // Each value is put even when unset. The result is the started service's component, or
        // null when the system cannot find the service.
        return context.startService(intent);
    }
}
