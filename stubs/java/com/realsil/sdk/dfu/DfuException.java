/* Stand-in for the Realsil (Realtek) Bluetooth DFU SDK, which no registry serves: the members that
 * cmn.bluetooth.devicemanager.DfuHelperUtil calls. DfuHelper sends the image file to the device
 * over GATT. */
package com.realsil.sdk.dfu;

public class DfuException extends Exception {
    public DfuException(String message) {
        super(message);
    }
}
