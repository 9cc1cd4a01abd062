/*
 * Runs on the main looper and drives a decode loop with a background DecodeThread. The constructor
 * builds ZXing hints, starts the thread and the preview, and asks for the first frame and
 * autofocus. Frames go from CameraManager straight to the decode thread's handler. That thread
 * replies here with DECODE_SUCCEEDED, carrying the Result and a thumbnail, or with DECODE_FAILED,
 * which requests the next frame. After a success this class asks for no more frames. State is
 * PREVIEW while scanning, SUCCESS after a result and DONE after quitSynchronously. If the camera
 * is not open yet, the preview, frame and focus requests all do nothing.
 */
package cn.obrivex.caapp.cmn.qrcode;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.obrivex.caapp.fragment.BaseFragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * 扫码界面的消息处理：开始预览后把预览帧交给解码线程，解出二维码时回调界面的 handleDecode，
 * 解不出时取下一帧。
 */
public final class CaptureActivityHandler extends Handler {
    /**
     * DECODE and QUIT are handled by the decode thread's handler; DECODE_SUCCEEDED, DECODE_FAILED
     * and AUTO_FOCUS arrive at this handler.
     */
    static final int DECODE = 1;
    static final int DECODE_SUCCEEDED = 2;
    static final int DECODE_FAILED = 3;
    static final int AUTO_FOCUS = 4;
    static final int QUIT = 5;

    private enum State { PREVIEW, SUCCESS, DONE }

    private final BaseFragment fragment;
    private final DecodeThread decodeThread;
    private State state;

    public CaptureActivityHandler(BaseFragment fragment, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        // The main looper makes handleMessage, and so fragment.handleDecode, run on the UI thread
        // whatever thread builds this object.
        super(Looper.getMainLooper());
        this.fragment = fragment;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // With no formats given, only QR codes are searched for.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<BarcodeFormat>();
            decodeFormats.add(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        decodeThread = new DecodeThread(this, hints);
        decodeThread.start();
        // Starting at SUCCESS lets the guard in restartPreviewAndDecode pass, which moves the
        // state to PREVIEW.
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        // getHandler inside this call blocks until the new thread has created its handler.
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case AUTO_FOCUS:
                // Focus is re-armed only while scanning, so a success or a quit ends the
                // one-second focus loop.
                if (state == State.PREVIEW) {
                    CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
                }
                break;
            case DECODE_SUCCEEDED:
                state = State.SUCCESS;
                Bitmap barcode = message.getData() == null ? null
                        : (Bitmap) message.getData().getParcelable(DecodeThread.BARCODE_BITMAP);
                fragment.handleDecode((Result) message.obj, barcode);
                break;
            case DECODE_FAILED:
                // A failed frame goes back to PREVIEW and requests exactly one new frame for the
                // decode thread.
                state = State.PREVIEW;
                CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
                break;
            default:
                break;
        }
    }

    /**
     * Order matters here. DONE stops queued AUTO_FOCUS messages from re-arming, stopPreview stops
     * new frames, and QUIT ends the decode looper. The join waits at most 500 ms. Removing queued
     * results keeps the fragment from being called after quitting.
     */
    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        Message quit = Message.obtain(decodeThread.getHandler(), QUIT);
        quit.sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching InterruptedException cleared.
            Thread.currentThread().interrupt();
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    private void restartPreviewAndDecode() {
        // Acts only from SUCCESS; it requests one frame and one focus, then redraws the viewfinder
        // if the fragment has one.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
            CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
            ViewfinderView viewfinder = fragment.getViewfinderView();
            if (viewfinder != null) {
                viewfinder.drawViewfinder();
            }
        }
    }

    /**
     * 解码线程：在自己的 Looper 上解码预览帧。
     */
    private static final class DecodeThread extends Thread {
        static final String BARCODE_BITMAP = "barcode_bitmap";
        private final CaptureActivityHandler owner;
        /**
         * Used only on the decode thread and reset after every attempt, so no state carries
         * between frames.
         */
        private final MultiFormatReader reader = new MultiFormatReader();
        private Handler handler;
        /**
         * Guards the handshake in which run() publishes its handler to callers waiting in
         * getHandler.
         */
        private final Object lock = new Object();

        DecodeThread(CaptureActivityHandler owner, Map<DecodeHintType, Object> hints) {
            this.owner = owner;
            reader.setHints(hints);
        }

        /**
         * Blocks the caller until run() has created the handler. It returns null if the caller is
         * interrupted while waiting.
         */
        Handler getHandler() {
            synchronized (lock) {
                while (handler == null) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return null;
                    }
                }
                return handler;
            }
        }

        @Override
        public void run() {
            // The looper must exist before new Handler() below, which binds to the current
            // thread's looper.
            Looper.prepare();
            synchronized (lock) {
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message message) {
                        if (message.what == DECODE) {
                            decode((byte[]) message.obj, message.arg1, message.arg2);
                        } else if (message.what == QUIT) {
                            // Quitting the looper lets Looper.loop return, so run() ends and the
                            // thread exits.
                            Looper looper = Looper.myLooper();
                            if (looper != null) {
                                looper.quit();
                            }
                        }
                    }
                };
                // Wakes every caller waiting in getHandler.
                lock.notifyAll();
            }
            Looper.loop();
        }

        /**
         * A null frame or a ReaderException (code not found or unreadable) is reported as
         * DECODE_FAILED. Decoding uses the framing crop from CameraManager and the hints set in
         * the constructor.
         */
        private void decode(byte[] data, int width, int height) {
            Result rawResult = null;
            PlanarYUVLuminanceSource source = null;
            if (data != null) {
                source = CameraManager.get().buildLuminanceSource(data, width, height);
                try {
                    rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                } catch (ReaderException re) {
                    rawResult = null;
                } finally {
                    reader.reset();
                }
            }
            if (rawResult != null) {
                Message message = Message.obtain(owner, DECODE_SUCCEEDED, rawResult);
                android.os.Bundle bundle = new android.os.Bundle();
                // The thumbnail is a reduced greyscale image of the cropped region, not of the
                // full frame.
                int[] pixels = source.renderThumbnail();
                bundle.putParcelable(BARCODE_BITMAP, Bitmap.createBitmap(pixels, source.getThumbnailWidth(),
                        source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
                message.setData(bundle);
                message.sendToTarget();
            } else {
                Message.obtain(owner, DECODE_FAILED).sendToTarget();
            }
        }
    }
}
