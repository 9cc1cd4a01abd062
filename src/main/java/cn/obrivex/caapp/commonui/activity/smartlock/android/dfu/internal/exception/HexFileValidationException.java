package cn.obrivex.caapp.commonui.activity.smartlock.android.dfu.internal.exception;

import java.io.IOException;

/**
 * Thrown when the firmware HEX file could not be validated.
 */
@SuppressWarnings("unused")
public class HexFileValidationException extends IOException {
    /**
     * Extends IOException, so a catch of IOException around firmware file reads also handles this.
     */
    private static final long serialVersionUID = -6467104024030837875L;

    public HexFileValidationException(final String message) {
        super(message);
    }
}
