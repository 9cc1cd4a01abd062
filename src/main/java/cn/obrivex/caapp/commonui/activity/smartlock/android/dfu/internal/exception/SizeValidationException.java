package cn.obrivex.caapp.commonui.activity.smartlock.android.dfu.internal.exception;

import java.io.IOException;

/**
 * Thrown when the binary file size could not be validated.
 */
@SuppressWarnings("unused")
public class SizeValidationException extends IOException {
    /**
     * Extends IOException, so a catch of IOException around binary file reads also handles this.
     */
    private static final long serialVersionUID = -6467104024030837875L;

    public SizeValidationException(final String message) {
        super(message);
    }
}
