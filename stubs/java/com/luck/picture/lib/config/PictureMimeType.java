/*
 * Stand-in for the PictureSelector library's media kinds (com.luck.picture.lib.config), which no
 * registry serves. Only images are chosen by the app.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static final int TYPE_ALL = 0;
    public static final int TYPE_IMAGE = 1;

    public static int ofImage() {
        return TYPE_IMAGE;
    }

    private PictureMimeType() {
    }
}
