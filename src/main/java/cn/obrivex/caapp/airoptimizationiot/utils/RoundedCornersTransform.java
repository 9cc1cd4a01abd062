/*
 * A Glide transformation that center-crops the bitmap to the requested size, then redraws it
 * through a rounded-rectangle path; each of the four corners is rounded or square. Glide caches
 * transformed results, so equals, hashCode and updateDiskCacheKey all come from one key string
 * built from the radius and the four corner flags. Two instances with the same settings therefore
 * share cache entries. The flags can still be changed, and each change alters the key and so the
 * entries the instance matches.
 */
package cn.obrivex.caapp.airoptimizationiot.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 图片变换：先居中裁剪到目标大小，再把选中的角（左上、右上、左下、右下）切成圆角。
 */
public class RoundedCornersTransform extends BitmapTransformation {

    /**
     * Prefix of the cache key, keeping this transform's keys apart from those of other
     * transformations.
     */
    private static final String ID = "cn.obrivex.caapp.airoptimizationiot.utils.RoundedCornersTransform";

    private final float mRadius;
    private boolean mLeftTop = true;
    private boolean mRightTop = true;
    private boolean mLeftBottom = true;
    private boolean mRightBottom = true;

    /**
     * The context is not used; only the radius is kept, measured in pixels of the output bitmap.
     */
    public RoundedCornersTransform(Context context, float radius) {
        mRadius = radius;
    }

    /**
     * 设置哪些角是圆角
     */
    public void setNeedCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        mLeftTop = leftTop;
        mRightTop = rightTop;
        mLeftBottom = leftBottom;
        mRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        // A pooled ARGB_8888 bitmap with alpha on, so pixels outside the path stay transparent and
        // the cut corners show through.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Source and result have the same size, so the CLAMP shader maps the source one to one;
        // the path only decides which pixels get painted.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Eight values, an x and a y radius per corner, in the order Path.addRoundRect expects:
        // top-left, top-right, bottom-right, bottom-left. This is not setNeedCorner's parameter
        // order. For example, only the top corners at radius 12 gives {12,12,12,12,0,0,0,0}.
        float[] radii = {
                mLeftTop ? mRadius : 0, mLeftTop ? mRadius : 0,
                mRightTop ? mRadius : 0, mRightTop ? mRadius : 0,
                mRightBottom ? mRadius : 0, mRightBottom ? mRadius : 0,
                mLeftBottom ? mRadius : 0, mLeftBottom ? mRadius : 0};
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), radii, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    private String key() {
        // Plain string concatenation, e.g. radius 8 with only the top corners rounded gives ID
        // followed by "8.0truetruefalsefalse".
        return ID + mRadius + mLeftTop + mRightTop + mLeftBottom + mRightBottom;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // UTF-8 bytes of the same key that equals and hashCode use, so the disk cache and the
        // memory cache agree on identity.
        messageDigest.update(key().getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransform && key().equals(((RoundedCornersTransform) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }
}
