/* Stand-in for the Realsil (Realtek) Bluetooth DFU SDK, which no registry serves: the members that
 * cmn.bluetooth.devicemanager.DfuHelperUtil calls. DfuHelper sends the image file to the device
 * over GATT. */
package com.realsil.sdk.dfu.utils;

import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.Throughput;

public class BaseDfuAdapter {
    public static final int STATE_INIT_OK = 258;
    public static final int STATE_PREPARED = 1024;
    public static final int STATE_DISCONNECTED = 2049;

    /** Events of a DfuHelper, on the main thread. */
    public static class DfuHelperCallback {
        public void onStateChanged(int state) {}
        public void onError(int type, int code) {}
        public void onProcessStateChanged(int state, Throughput throughput) {}
        public void onProgressChanged(DfuProgressInfo info) {}
        public void onTargetInfoChanged(OtaDeviceInfo info) {}
    }
}
