/* Stand-in for the Realsil (Realtek) Bluetooth DFU SDK, which no registry serves: the members that
 * cmn.bluetooth.devicemanager.DfuHelperUtil calls. DfuHelper sends the image file to the device
 * over GATT. */
package com.realsil.sdk.dfu.model;

/** The device being updated. */
public class OtaDeviceInfo {
    private final String address;

    public OtaDeviceInfo(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return "OtaDeviceInfo{" + address + "}";
    }
}
