/* Stand-in for the Realsil (Realtek) Bluetooth DFU SDK, which no registry serves: the members that
 * cmn.bluetooth.devicemanager.DfuHelperUtil calls. DfuHelper sends the image file to the device
 * over GATT. */
package com.realsil.sdk.dfu.utils;

public class ConnectParams {
    String address;

    public static class Builder {
        private final ConnectParams p = new ConnectParams();

        public Builder address(String address) {
            p.address = address;
            return this;
        }

        public ConnectParams build() {
            return p;
        }
    }
}
