package cn.obrivex.caapp.commonui.activity.smartlock.android.dfu.internal.exception;

/**
 * This exception is thrown during the DFU operation when it was aborted.
 */
public class UploadAbortedException extends Exception {
    /**
     * Carries no message; the exception type alone signals the abort.
     */
    private static final long serialVersionUID = -6901728550661937942L;
}
