package cn.obrivex.caapp.commonui.activity.smartlock.android.dfu.internal.scanner;

import android.support.annotation.Nullable;

/**
 * An interface that provides an API for searching for a device in a bootloader mode.
 */
public interface BootloaderScanner {
    /**
     * A timeout in which the bootloader device will be scanned (milliseconds).
     */
    long TIMEOUT = 5000L;
    /**
     * The difference between application's and bootloader's addresses.
     */
    int ADDRESS_DIFF = 1;

    /**
     * Tries to search for a device in the Bootloader DFU mode and returns its MAC address.
     *
     * @param uuid the value to search for.
     * @return the Bootloader device Bluetooth address or <code>null</code> if not found.
     */
    @Nullable
    String searchFor(final String uuid);
}
