package cn.obrivex.caapp.commonui.activity.smartlock.android.dfu.internal.exception;

/**
 * This exception is thrown during the DFU operation when the device disconnected unexpectedly.
 */
public class DeviceDisconnectedException extends Exception {
    private static final long serialVersionUID = -6901728550661937942L;

    public DeviceDisconnectedException(final String message) {
        // The message describes the disconnection that ended the DFU operation.
        super(message);
    }
}
