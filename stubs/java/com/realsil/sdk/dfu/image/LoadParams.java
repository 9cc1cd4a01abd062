/* Stand-in for the Realsil (Realtek) Bluetooth DFU SDK, which no registry serves: the members that
 * cmn.bluetooth.devicemanager.DfuHelperUtil calls. DfuHelper sends the image file to the device
 * over GATT. */
package com.realsil.sdk.dfu.image;

import com.realsil.sdk.dfu.model.OtaDeviceInfo;

public class LoadParams {
    String filePath;
    String fileSuffix;

    public static class Builder {
        private final LoadParams p = new LoadParams();

        public Builder setPrimaryIcType(int type) { return this; }
        public Builder setFilePath(String path) { p.filePath = path; return this; }
        public Builder setFileSuffix(String suffix) { p.fileSuffix = suffix; return this; }
        public Builder setOtaDeviceInfo(OtaDeviceInfo info) { return this; }
        public Builder setIcCheckEnabled(boolean on) { return this; }
        public Builder setSectionSizeCheckEnabled(boolean on) { return this; }
        public Builder setVersionCheckEnabled(boolean on) { return this; }

        public LoadParams build() {
            return p;
        }
    }
}
