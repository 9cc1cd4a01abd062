/* Stand-in for the Realsil (Realtek) Bluetooth DFU SDK, which no registry serves: the members that
 * cmn.bluetooth.devicemanager.DfuHelperUtil calls. DfuHelper sends the image file to the device
 * over GATT. */
package com.realsil.sdk.dfu.model;

/** Bytes sent and time taken so far. */
public class Throughput {
    public final long bytes;
    public final long millis;

    public Throughput(long bytes, long millis) {
        this.bytes = bytes;
        this.millis = millis;
    }
}
