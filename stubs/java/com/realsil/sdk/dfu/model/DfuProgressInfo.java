/* Stand-in for the Realsil (Realtek) Bluetooth DFU SDK, which no registry serves: the members that
 * cmn.bluetooth.devicemanager.DfuHelperUtil calls. DfuHelper sends the image file to the device
 * over GATT. */
package com.realsil.sdk.dfu.model;

public class DfuProgressInfo {
    private final int progress;

    public DfuProgressInfo(int progress) {
        this.progress = progress;
    }

    /** 0 to 100. */
    public int getProgress() {
        return progress;
    }
}
