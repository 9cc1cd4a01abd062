/*
 * Stand-in for the PictureSelector library's compression callback (com.luck.picture.lib.compress),
 * which no registry serves.
 */
package com.luck.picture.lib.compress;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public interface OnCompressListener {
    void onStart();

    void onSuccess(List<LocalMedia> list);

    void onError(Throwable e);
}
