/*
 * Shows a remote image in a GifImageView, downloading it once into a gif folder under the app
 * cache and reading it from there afterwards. displayImage shows a cached file at once. Otherwise
 * it downloads on a new thread and posts the outcome back to the main thread. show first tries the
 * file as an animated GIF, then as a plain bitmap. It sizes the view to the requested width at the
 * image's aspect ratio and reports to the listener.
 */
package cn.obrivex.caapp.compo.gifdisplay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import cn.obrivex.caapp.cmn.communication.Communication;
import cn.obrivex.caapp.cmn.communication.MyLog;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 网络GIF图显示：先下载到缓存目录（已下载过的直接使用），再按给定宽度等比显示在GifImageView上。
 * 不是GIF的图片按普通图片显示。下载中可显示进度（progressView、tvProgress，可为null）。
 */
public class AlxGifHelper {
    private static final String TAG = "AlxGifHelper";

    /**
     * 显示结果回调，按需要覆写其中一个。
     */
    public interface AlxGifHelperListener {
        /**
         * 显示完成
         *
         * @param savePath   缓存文件路径
         * @param frameCount 帧数（普通图片为1）
         */
        default void onComplete(String savePath, int frameCount) {
        }

        /**
         * 下载、显示结束
         *
         * @param savePath 缓存文件路径（失败时为null）
         * @param isLoaded 是否已显示
         */
        default void onFinish(String savePath, boolean isLoaded) {
        }
    }

    /**
     * Progress text and results pass through this main-thread handler, because the download runs
     * on its own thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void displayImage(final String url, final GifImageView gifView, final View progressView,
                                    final TextView tvProgress, final int displayWidth,
                                    final AlxGifHelperListener listener) {
        // A null url or view returns at once, without any listener call.
        if (url == null || gifView == null) {
            return;
        }
        final Context context = gifView.getContext().getApplicationContext();
        // The file name is the url's hash in hex plus the url's length; a url 40 characters long
        // gives a name ending in _40.
        final File cacheFile = new File(new File(context.getCacheDir(), "gif"), Integer.toHexString(url.hashCode()) + "_" + url.length());
        // Tagging the view with its url lets a finished download check that the view has not since
        // been given another url.
        gifView.setTag(url);
        // An empty cache file counts as absent, and the image is downloaded again.
        if (cacheFile.exists() && cacheFile.length() > 0) {
            show(cacheFile, url, gifView, displayWidth, listener);
            return;
        }
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = download(context, url, cacheFile, tvProgress);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressView != null) {
                            progressView.setVisibility(View.GONE);
                        }
                        // If the view was retagged meanwhile, the file stays cached but is neither
                        // shown nor reported.
                        if (ok && url.equals(gifView.getTag())) {
                            show(cacheFile, url, gifView, displayWidth, listener);
                        } else if (!ok && listener != null) {
                            listener.onFinish(null, false);
                        }
                    }
                });
            }
        }).start();
    }

    private static boolean download(Context context, String url, File target, final TextView tvProgress) {
        // Data goes to a .tmp file that is renamed only after a full copy, so a cut-off download
        // never looks like a cache hit.
        File tmp = new File(target.getPath() + ".tmp");
        HttpURLConnection conn = null;
        try {
            target.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn instanceof HttpsURLConnection) {
                ((HttpsURLConnection) conn).setSSLSocketFactory(Communication.getSSLContext(context).getSocketFactory());
            }
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // getContentLength gives -1 when the length is unknown, which turns off the progress
            // text.
            int total = conn.getContentLength();
            try (InputStream in = conn.getInputStream();
                 OutputStream out = new FileOutputStream(tmp)) {
            byte[] buf = new byte[8192];
            int n;
            long done = 0;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                done += n;
                if (tvProgress != null && total > 0) {
                    // 40960 of 81920 bytes, for example, gives 50. One update is posted per buffer
                    // read.
                    final int percent = (int) (done * 100 / total);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            tvProgress.setText(percent + "%");
                        }
                    });
                }
            }
            out.close();
            in.close();
            }
            return tmp.renameTo(target);
        } catch (Exception e) {
            MyLog.e(TAG, "download " + url + " failed: " + e);
            // On any exception the error is logged, the partial file deleted, and false returned.
            tmp.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void show(File file, String url, GifImageView gifView, int displayWidth, AlxGifHelperListener listener) {
        Drawable drawable;
        int frames;
        try {
            // A file GifDrawable cannot read makes it throw IOException, and the file is then
            // decoded as an ordinary bitmap.
            GifDrawable gif = new GifDrawable(file);
            drawable = gif;
            frames = gif.getNumberOfFrames();
        } catch (IOException e) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            // A file that neither decoder can read is deleted, so the next call downloads it
            // again.
            if (bitmap == null) {
                file.delete();
                if (listener != null) {
                    listener.onFinish(null, false);
                }
                return;
            }
            drawable = new android.graphics.drawable.BitmapDrawable(gifView.getResources(), bitmap);
            frames = 1;
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        if (displayWidth > 0 && w > 0 && h > 0) {
            ViewGroup.LayoutParams lp = gifView.getLayoutParams();
            if (lp != null) {
                lp.width = displayWidth;
                // Integer division keeps the aspect ratio: a 200x100 image at displayWidth 300
                // gets height 150.
                lp.height = displayWidth * h / w;
                gifView.setLayoutParams(lp);
            }
        }
        gifView.setImageDrawable(drawable);
        if (listener != null) {
            // On success onComplete comes first, then onFinish with isLoaded true.
            listener.onComplete(file.getPath(), frames);
            listener.onFinish(file.getPath(), true);
        }
    }
}
