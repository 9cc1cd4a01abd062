/* Stand-in for the Realsil (Realtek) Bluetooth DFU SDK, which no registry serves: the members that
 * cmn.bluetooth.devicemanager.DfuHelperUtil calls. DfuHelper sends the image file to the device
 * over GATT. */
package com.realsil.sdk.dfu.image;

import com.realsil.sdk.dfu.DfuException;

import java.io.File;

public class BinFactory {
    /** Checks that the image file is there, not empty and of the given suffix. */
    public static void loadImageBinInfo(LoadParams params) throws DfuException {
        File f = params.filePath == null ? null : new File(params.filePath);
        if (f == null || !f.isFile() || f.length() == 0) {
            throw new DfuException("image file not found: " + params.filePath);
        }
        if (params.fileSuffix != null && !f.getName().endsWith(params.fileSuffix)) {
            throw new DfuException("not a ." + params.fileSuffix + " image: " + f.getName());
        }
    }
}
