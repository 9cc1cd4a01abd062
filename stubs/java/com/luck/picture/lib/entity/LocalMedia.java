/*
 * Stand-in for the PictureSelector library's chosen media item (com.luck.picture.lib.entity),
 * which no registry serves: the file's path and, once compressed, the compressed copy's path.
 */
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private String path;
    private String compressPath;
    private boolean compressed;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** The compressed copy, or the original when it was not compressed. */
    public String getCompressPath() {
        return compressed ? compressPath : path;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
        this.compressed = compressPath != null;
    }

    public boolean isCompressed() {
        return compressed;
    }
}
