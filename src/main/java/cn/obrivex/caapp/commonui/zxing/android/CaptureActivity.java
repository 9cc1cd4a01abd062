/*
 * Base for QR scanning screens. It opens the camera once the preview surface exists, decodes on a
 * separate Looper thread, and hands each result to the subclass's handleDecode on the main thread.
 * Frames go one at a time. DecodeHandler asks the camera for a preview frame addressed to the
 * decode thread. The thread answers DECODE_SUCCEEDED or DECODE_FAILED, and a failure asks for the
 * next frame. onPause stops the handler and decode thread before closing the camera, and the next
 * resume starts them again.
 */
package cn.obrivex.caapp.commonui.zxing.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.qrcode.CameraManager;
import cn.obrivex.caapp.cmn.qrcode.ViewfinderView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫页面的基类：打开相机预览，把预览帧交给解码线程，解出二维码后回调子类的 handleDecode。
 * 子类在 onCreate 之后可以换布局（布局里须有 mo_scanner_preview_view 和 back_img_btn）。
 */
public abstract class CaptureActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener {
    /**
     * DECODE and QUIT are sent to the decode thread. DECODE_SUCCEEDED, DECODE_FAILED and
     * AUTO_FOCUS arrive at the main-thread DecodeHandler.
     */
    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;
    private static final int AUTO_FOCUS = 4;
    private static final int QUIT = 5;

    /** 是否在取景框下方显示提示文字（title_text），须在 super.onCreate 之前设置 */
    protected boolean drawText = false;

    /**
     * True between surfaceCreated and surfaceDestroyed. onResume uses it to open the camera at
     * once or to wait for the surface.
     */
    private boolean hasSurface;
    private DecodeHandler handler;
    private ViewfinderView viewfinderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_capture);
        // Initialised before onResume, which is where CameraManager.get() is first used.
        CameraManager.init(MyApplication.getInstance());
        hasSurface = false;
        initView();
    }

    /**
     * Overridable hook called from onCreate. The back button and title view may be absent from the
     * layout, and a missing viewfinder is tolerated because DecodeHandler checks it for null.
     */
    protected void initView() {
        View back = findViewById(R.id.back_img_btn);
        if (back != null) {
            back.setOnClickListener(this);
        }
        View title = findViewById(R.id.title_text);
        if (title != null) {
            title.setVisibility(drawText ? View.VISIBLE : View.GONE);
        }
        viewfinderView = (ViewfinderView) findViewById(R.id.mo_scanner_viewfinder_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.mo_scanner_preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // When the surface survived the pause, no surfaceCreated will come, so the camera is
        // opened here. Otherwise opening waits for surfaceCreated.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // The preview and decode thread are stopped before the driver closes. A null handler means
        // the camera never opened.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
        super.onPause();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            Toast.makeText(this, "无法打开相机，请检查相机权限或是否被其他应用占用", Toast.LENGTH_LONG).show();
            return;
        } catch (RuntimeException e) {
            Toast.makeText(this, "无法打开相机，请检查相机权限或是否被其他应用占用", Toast.LENGTH_LONG).show();
            return;
        }
        if (handler == null) {
            handler = new DecodeHandler();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_img_btn) {
            finish();
        }
    }

    /**
     * 处理解码结果
     */
    public abstract void handleDecode(Result rawResult);

    /**
     * 中文二维码：zxing 按 ISO-8859-1 解出的文字，转回 GB2312
     */
    protected String recodeFun(String str) {
        // Only text whose characters all fit ISO-8859-1 is reinterpreted: its ISO-8859-1 bytes are
        // decoded as GB2312. Plain ASCII such as "abc" comes back unchanged, since both charsets
        // map those bytes alike. Other text, or an unsupported encoding, is returned as given.
        String formart = "";
        try {
            boolean ISO = Charset.forName("ISO-8859-1").newEncoder().canEncode(str);
            if (ISO) {
                formart = new String(str.getBytes("ISO-8859-1"), "GB2312");
            } else {
                formart = str;
            }
        } catch (UnsupportedEncodingException e) {
            formart = str;
        }
        return formart;
    }

    /**
     * 预览帧交给解码线程，解出时回调 handleDecode，解不出时取下一帧
     */
    private final class DecodeHandler extends Handler {
        private final DecodeThread decodeThread;
        private boolean running = true;

        DecodeHandler() {
            // Bound to the main Looper, so handleDecode and the focus requests run on the UI
            // thread.
            super(Looper.getMainLooper());
            decodeThread = new DecodeThread(this);
            decodeThread.start();
            CameraManager.get().startPreview();
            if (viewfinderView != null) {
                viewfinderView.drawViewfinder();
            }
            requestFrame();
            CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
        }

        private void requestFrame() {
            // getHandler blocks until the decode thread has built its handler. It returns null
            // only if the waiting thread is interrupted.
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
        }

        @Override
        public void handleMessage(Message message) {
            // After quitSynchronously, late results and focus callbacks are ignored.
            if (!running) {
                return;
            }
            switch (message.what) {
                case AUTO_FOCUS:
                    CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
                    break;
                case DECODE_SUCCEEDED:
                    // No frame is requested after a success, so decoding stops with this result.
                    handleDecode((Result) message.obj);
                    break;
                case DECODE_FAILED:
                    requestFrame();
                    break;
                default:
                    break;
            }
        }

        /**
         * running goes false first so queued messages are ignored. Then the preview stops and QUIT
         * ends the decode Looper. The wait for that thread is capped at 500 ms, and pending result
         * messages are removed last.
         */
        void quitSynchronously() {
            running = false;
            CameraManager.get().stopPreview();
            Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
            try {
                decodeThread.join(500L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            removeMessages(DECODE_SUCCEEDED);
            removeMessages(DECODE_FAILED);
        }
    }

    /**
     * Owns a Looper thread and a MultiFormatReader limited to QR codes. It decodes DECODE messages
     * and replies to the owner handler.
     */
    private static final class DecodeThread extends Thread {
        private final Handler owner;
        private final MultiFormatReader reader = new MultiFormatReader();
        private final Object lock = new Object();
        private Handler handler;

        DecodeThread(Handler owner) {
            this.owner = owner;
            Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
            reader.setHints(hints);
        }

        /**
         * Waits on lock until run has created the handler. Returns null if interrupted while
         * waiting.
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
            // prepare must come before the Handler is created, because new Handler() binds to the
            // current thread's Looper.
            Looper.prepare();
            synchronized (lock) {
                handler = new Handler() {
                    @Override
                    public void handleMessage(Message message) {
                        if (message.what == DECODE) {
                            decode((byte[]) message.obj, message.arg1, message.arg2);
                        } else if (message.what == QUIT) {
                            Looper.myLooper().quit();
                        }
                    }
                };
                lock.notifyAll();
            }
            Looper.loop();
        }

        private void decode(byte[] data, int width, int height) {
            Result rawResult = null;
            if (data != null) {
                PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
                try {
                    rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                } catch (ReaderException re) {
                    rawResult = null;
                } finally {
                    // Resetting in finally clears the reader's state between frames, whether or
                    // not decoding succeeded.
                    reader.reset();
                }
            }
            // A null frame and an unreadable one both count as failures, which makes the owner
            // request the next frame.
            if (rawResult != null) {
                Message.obtain(owner, DECODE_SUCCEEDED, rawResult).sendToTarget();
            } else {
                Message.obtain(owner, DECODE_FAILED).sendToTarget();
            }
        }
    }
}
