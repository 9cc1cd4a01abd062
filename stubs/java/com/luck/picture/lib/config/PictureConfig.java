/*
 * Stand-in for the PictureSelector library's settings constants (com.luck.picture.lib.config),
 * which no registry serves: the selection modes and the request code of a selection.
 */
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;

    /** Intent extra that carries the selected media back to the caller. */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private PictureConfig() {
    }
}
