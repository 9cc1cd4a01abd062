/*
 * Stand-in for the Luban image compressor bundled with the PictureSelector library
 * (com.luck.picture.lib.compress), which no registry serves. A picture larger than the
 * ignore size (KB) is scaled down so that its longer side is at most 1280 pixels and saved as a
 * JPEG (quality 60) in the target folder; a smaller one is kept as it is. The work runs on a
 * background thread and the listener is called on the main thread.
 */
package com.luck.picture.lib.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Chained calls collect the paths, a size threshold (100 KB unless ignoreBy changes it), a target
 * folder (the app's cache folder when none is set) and a listener; launch then compresses the
 * paths in the order they were loaded, and the first failure ends the whole batch, so the listener
 * gets either one list of LocalMedia holding every compressed path or a single error, while
 * onStart runs at once on the calling thread.
 */
public class Luban {
    private static final int MAX_SIDE = 1280;

    private final Context context;
    private final List<String> paths = new ArrayList<>();
    private int ignoreKb = 100;
    private String targetDir;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(String path) {
        paths.add(path);
        return this;
    }

    public Luban ignoreBy(int kb) {
        this.ignoreKb = kb;
        return this;
    }

    public Luban setTargetDir(String dir) {
        this.targetDir = dir;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        final Handler main = new Handler(Looper.getMainLooper());
        if (listener != null) {
            listener.onStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<LocalMedia> out = new ArrayList<>();
                Throwable error = null;
                try {
                    for (String p : paths) {
                        LocalMedia m = new LocalMedia(p);
                        m.setCompressPath(compress(context, p, targetDir, ignoreKb));
                        out.add(m);
                    }
                } catch (Throwable e) {
                    error = e;
                }
                final Throwable failed = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (failed != null) {
                            listener.onError(failed);
                        } else {
                            listener.onSuccess(out);
                        }
                    }
                });
            }
        }).start();
    }

    /** Compresses one picture; returns the path of the result (the original when it is small). */
    public static String compress(Context context, String path, String targetDir, int ignoreKb) throws IOException {
        File src = new File(path);
        if (!src.exists()) {
            throw new IOException("no such file " + path);
        }
        if (src.length() <= ignoreKb * 1024L) {
            return path;
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        if (o.outWidth <= 0 || o.outHeight <= 0) {
            throw new IOException("not a picture " + path);
        }
        int sample = 1;
        while (Math.max(o.outWidth, o.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        Bitmap bm = BitmapFactory.decodeFile(path, o);
        if (bm == null) {
            throw new IOException("not a picture " + path);
        }
        int longer = Math.max(bm.getWidth(), bm.getHeight());
        if (longer > MAX_SIDE) {
            float f = MAX_SIDE / (float) longer;
            Bitmap scaled = Bitmap.createScaledBitmap(bm, Math.round(bm.getWidth() * f), Math.round(bm.getHeight() * f), true);
            bm.recycle();
            bm = scaled;
        }
        File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
        dir.mkdirs();
        File dst = new File(dir, "luban_" + System.currentTimeMillis() + "_" + src.getName().replaceAll("\\.\\w+$", "") + ".jpg");
        FileOutputStream fos = new FileOutputStream(dst);
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 60, fos);
        } finally {
            fos.close();
            bm.recycle();
        }
        return dst.getPath();
    }
}
