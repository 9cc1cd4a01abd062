/*
 * Stand-in for the outside widget ch.ielse.view.SwitchView (an on/off switch), which no package
 * registry serves. Only the members the app uses; drawn plainly (a rounded track and a round
 * thumb).
 */
package ch.ielse.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A switch that is on or off. A tap does not change the state by itself when a listener is set:
 * it asks the listener (toggleToOn / toggleToOff), and the listener calls toggleSwitch to apply
 * the change. Without a listener the tap toggles the state directly. A finger's tap (down, then up
 * on the switch) acts at once, as performClick does.
 */
public class SwitchView extends View {

    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    private static final int COLOR_ON = 0xFF4CD864;
    private static final int COLOR_OFF = 0xFFD6D6D6;
    private static final int COLOR_THUMB = 0xFFFFFFFF;

    /** Share of the remaining way the thumb moves per frame (1 = at once). */
    protected float animationSpeed = 0.2f;

    private boolean opened;
    private float thumbPosition;
    private OnStateChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    /** Sets the state, moving the thumb to its side. */
    public void toggleSwitch(boolean open) {
        opened = open;
        invalidate();
    }

    @Override
    public boolean performClick() {
        toggleByUser();
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getX() >= 0 && event.getY() >= 0
                && event.getX() < getWidth() && event.getY() < getHeight()) {
            toggleByUser();
        }
        return true;
    }

    private void toggleByUser() {
        if (isEnabled()) {
            if (listener == null) {
                toggleSwitch(!opened);
            } else if (opened) {
                listener.toggleToOff(this);
            } else {
                listener.toggleToOn(this);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        float target = opened ? 1f : 0f;
        thumbPosition += (target - thumbPosition) * Math.min(1f, Math.max(0.01f, animationSpeed));
        if (Math.abs(target - thumbPosition) < 0.01f) {
            thumbPosition = target;
        } else {
            postInvalidateOnAnimation();
        }
        paint.setColor(opened ? COLOR_ON : COLOR_OFF);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, h / 2f, h / 2f, paint);
        float radius = h / 2f - h / 12f;
        float cx = h / 2f + (w - h) * thumbPosition;
        paint.setColor(COLOR_THUMB);
        canvas.drawCircle(cx, h / 2f, radius, paint);
    }
}
