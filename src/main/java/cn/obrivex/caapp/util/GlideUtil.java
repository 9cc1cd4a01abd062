/*
 * Wraps Glide calls that load a drawable resource id or a URL into an ImageView, optionally with
 * caller-supplied request options. It also has a GIF loader that forces endless looping.
 */
package cn.obrivex.caapp.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * 图片加载类 Glide 工具
 */
public class GlideUtil {

    public static void setImage(Context mContext, int res, ImageView imageView) {
        Glide.with(mContext).load(res).into(imageView);
    }

    public static void setImage(Context mContext, int res, ImageView imageView, RequestOptions options) {
        Glide.with(mContext).load(res).apply(options).into(imageView);
    }

    public static void setImage(Context mContext, String url, ImageView imageView, RequestOptions options){
        Glide.with(mContext).load(url).apply(options).into(imageView);
    }

    public static void setGifImage(Context mContext, int res, ImageView imageView) {

        RequestOptions requestOptions = new RequestOptions();
        // RESOURCE keeps the decoded result on disk rather than the source data, and the memory
        // cache stays enabled.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);//disk cache
        requestOptions.skipMemoryCache(false);//memory cache

        Glide.with(mContext).load(res).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                // Returning false lets Glide carry on with its normal failure handling for the
                // target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Only animated results are GifDrawable, so a still image passes through
                // untouched. A loop count of -1 makes the GIF repeat forever instead of using the
                // count stored in the file.
                if (resource instanceof GifDrawable) {
                    GifDrawable drawable = (GifDrawable) resource;
                    drawable.setLoopCount(-1);
                }
                // Returning false means Glide still puts the resource into the ImageView itself.
                return false;
            }
        }).apply(requestOptions).into(imageView);

    }
}
