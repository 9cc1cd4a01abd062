/*
 * Single static slot that holds the one bitmap passed to ClipPictureActivity.
 */
package cn.obrivex.caapp.picture;

import android.graphics.Bitmap;

/**
 * 待裁切的图片：网页选图/拍照后放在这里，由ClipPictureActivity读取。
 */
public class PICflag {
    public static Bitmap Pic;
}
