/*
 * Draws the scan overlay over the camera preview: everything outside CameraManager's framing rect
 * is dimmed, and L-shaped marks sit at its four corners. The rect is read on every draw, so
 * overlay and decoder use the same screen-space square. drawViewfinder only schedules a redraw.
 */
package cn.obrivex.caapp.cmn.qrcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扫码取景框：取景框外半透明遮罩，框的四角画出标记。
 */
public final class ViewfinderView extends View {
    /**
     * Black at alpha 0x60, about 37% opaque.
     */
    private static final int MASK_COLOR = 0x60000000;
    private static final int CORNER_COLOR = Color.rgb(0x00, 0x8c, 0xd6);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        CameraManager manager = CameraManager.get();
        // Before CameraManager.init, there is no rect to draw around.
        if (manager == null) {
            return;
        }
        Rect frame = manager.getFramingRect();
        int width = getWidth();
        int height = getHeight();
        paint.setColor(MASK_COLOR);
        // Four bands around the frame: full-width above, left and right at frame height, and
        // full-width below.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        paint.setColor(CORNER_COLOR);
        // A 648 px frame gives arms 64 px long and max(4, 10) = 10 px thick.
        int len = frame.width() / 10;
        int t = Math.max(4, len / 6);
        // Each corner is two rectangles, a horizontal and a vertical arm, both drawn inside the
        // frame.
        canvas.drawRect(frame.left, frame.top, frame.left + len, frame.top + t, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + t, frame.top + len, paint);
        canvas.drawRect(frame.right - len, frame.top, frame.right, frame.top + t, paint);
        canvas.drawRect(frame.right - t, frame.top, frame.right, frame.top + len, paint);
        canvas.drawRect(frame.left, frame.bottom - t, frame.left + len, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - len, frame.left + t, frame.bottom, paint);
        canvas.drawRect(frame.right - len, frame.bottom - t, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - t, frame.bottom - len, frame.right, frame.bottom, paint);
    }
}
