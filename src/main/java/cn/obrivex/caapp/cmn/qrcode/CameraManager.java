/*
 * Holds one shared camera for QR scanning and hands it out through init and get. openDriver opens
 * the camera and binds it to a surface, and startPreview and stopPreview toggle the previewing
 * flag. Frame and focus requests are ignored while that flag is false. Each requestPreviewFrame
 * arms a one-shot callback that posts one frame, with its width and height, to the given handler.
 * Each requestAutoFocus posts one message a second after focusing ends. buildLuminanceSource maps
 * the on-screen framing square into frame coordinates, so the decoder reads only that region. The
 * expected order is init, then openDriver, then startPreview, then requests.
 */
package cn.obrivex.caapp.cmn.qrcode;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * 扫码用的相机：打开/关闭、预览、对焦，并把预览帧交给解码线程。
 * 取景框为屏幕中央的正方形，只解码框内的部分。
 */
public final class CameraManager {
    /**
     * Stays null until init runs, so get() returns null before then; ViewfinderView checks for
     * that.
     */
    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    /**
     * Computed on the first getFramingRect call and reused afterwards, so later display changes do
     * not move it.
     */
    private Rect framingRect;
    /**
     * Frame size in pixels, sent as arg1 and arg2 with every posted frame.
     */
    private Point previewSize;
    private boolean previewing;
    /**
     * Each handler is used once and then set to null, so every frame or focus round needs a new
     * request.
     */
    private Handler previewHandler;
    private int previewMessage;
    private Handler autoFocusHandler;
    private int autoFocusMessage;

    /**
     * Sends the raw frame as the message obj to the handler from the last requestPreviewFrame.
     * Clearing the handler means nothing is posted again until the next request.
     */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera cam) {
            if (previewHandler != null && previewSize != null) {
                Message message = previewHandler.obtainMessage(previewMessage, previewSize.x, previewSize.y, data);
                message.sendToTarget();
                previewHandler = null;
            }
        }
    };

    /**
     * The success flag travels as the message obj; the receiver re-requests focus, which forms a
     * one-second focus loop.
     */
    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera cam) {
            if (autoFocusHandler != null) {
                // 一秒后再次对焦
                autoFocusHandler.sendMessageDelayed(autoFocusHandler.obtainMessage(autoFocusMessage, success), 1000L);
                autoFocusHandler = null;
            }
        }
    };

    private CameraManager(Context context) {
        this.context = context;
    }

    /**
     * Only the first call creates the instance; later calls with another context are ignored.
     */
    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * Does nothing if a camera is already open. Camera.open returns null when the device has no
     * back-facing camera, and that case is turned into an IOException.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters != null ? parameters.getPreviewSize() : null;
            if (size != null) {
                previewSize = new Point(size.width, size.height);
            } else {
                // With no reported preview size, the screen is used with width and height swapped,
                // assuming a landscape sensor: a 1080x1920 display gives 1920x1080.
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                previewSize = new Point(dm.heightPixels, dm.widthPixels);
            }
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            // Resetting the flag lets startPreview run again after the camera is reopened.
            previewing = false;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Removing the one-shot callback before stopping means no late frame reaches the
            // decoder; clearing both handlers keeps a pending focus callback from posting.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewHandler = null;
            autoFocusHandler = null;
            previewing = false;
        }
    }

    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = message;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusHandler = handler;
            autoFocusMessage = message;
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                // If autoFocus throws, no delayed message is posted, so the focus loop ends.
                autoFocusHandler = null;
            }
        }
    }

    /**
     * 屏幕中央、边长为屏幕宽度 3/5 的正方形取景框（屏幕坐标）。
     */
    public Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Uses the shorter screen side. Top takes a third of the leftover height, so the
            // square sits above centre: on 1080x1920, side 648, left 216, top 424, giving
            // Rect(216,424,864,1072).
            int side = Math.min(dm.widthPixels, dm.heightPixels) * 3 / 5;
            int left = (dm.widthPixels - side) / 2;
            int top = (dm.heightPixels - side) / 3;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * 取预览帧中对应取景框的部分。预览帧为横向，取景框按屏幕比例换算到帧坐标。
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRect();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // A landscape frame on a portrait screen has swapped axes, so screen y maps to frame x.
        // With a 1280x720 frame and the rect above, left 424*1280/1920=282, top 216*720/1080=144,
        // and the size is 432x432.
        boolean portrait = width > height && dm.widthPixels < dm.heightPixels;
        int screenW = portrait ? dm.heightPixels : dm.widthPixels;
        int screenH = portrait ? dm.widthPixels : dm.heightPixels;
        // Multiplying before dividing keeps precision, and max(1, …) avoids dividing by zero when
        // metrics report 0.
        int left = (portrait ? rect.top : rect.left) * width / Math.max(1, screenW);
        int top = (portrait ? rect.left : rect.top) * height / Math.max(1, screenH);
        // Each size is clipped so the crop never runs past the frame edge.
        int w = Math.min((portrait ? rect.height() : rect.width()) * width / Math.max(1, screenW), width - left);
        int h = Math.min((portrait ? rect.width() : rect.height()) * height / Math.max(1, screenH), height - top);
        // An empty crop falls back to decoding the whole frame; the final false means no
        // horizontal mirroring.
        if (w <= 0 || h <= 0) {
            return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        }
        return new PlanarYUVLuminanceSource(data, width, height, left, top, w, h, false);
    }
}
