/*
 * Runs a seconds countdown on the main thread and draws it as a ring whose arc shrinks from a full
 * circle, with the remaining seconds written in the centre. start arms a Runnable that the
 * main-thread Handler posts once a second. Each tick lowers secondsLeft and redraws. It then
 * either reposts itself or, at zero, clears running and calls the stored CompleteCallBack. stop
 * and setClear cancel the pending tick, and onDraw reads only secondsLeft to decide what to show.
 */
package cn.obrivex.caapp.commonui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.util.ViewUtil;

/**
 * The SMS code countdown: a ring that empties over COUNT_SECONDS with the seconds left written
 * in its middle; when it reaches zero it tells its CompleteCallBack (so the code can be asked for
 * again).
 */
public class TimeCircleView extends CircleView {

    public static final int COUNT_SECONDS = 60;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Kept here as well as in the superclass because tick calls this copy when the count reaches
     * zero.
     */
    private CompleteCallBack callBack;
    private int secondsLeft = 0;
    private boolean running = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Returns without reposting once stopped, which ends the chain of ticks.
            if (!running) {
                return;
            }
            secondsLeft--;
            invalidate();
            if (secondsLeft <= 0) {
                running = false;
                if (callBack != null) {
                    callBack.drawDone();
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public TimeCircleView(Context context) {
        this(context, null);
    }

    public TimeCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ViewUtil.dip2px(context, 2));
        ringPaint.setColor(context.getResources().getColor(R.color.color_mobile_number_text));
        textPaint.setColor(context.getResources().getColor(R.color.color_mobile_number_text));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(ViewUtil.dip2px(context, 12));
    }

    @Override
    public void setCompleteCallBack(CompleteCallBack completeCallBack) {
        super.setCompleteCallBack(completeCallBack);
        this.callBack = completeCallBack;
    }

    /**
     * Starts the countdown again from COUNT_SECONDS.
     */
    public void start() {
        // Removing any pending tick first keeps a restart from running two chains that would count
        // down twice per second.
        handler.removeCallbacks(tick);
        secondsLeft = COUNT_SECONDS;
        running = true;
        invalidate();
        handler.postDelayed(tick, 1000);
    }

    /**
     * Stops counting; the callback is not told.
     */
    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /**
     * Stops counting and empties the ring.
     */
    public void setClear() {
        stop();
        secondsLeft = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With zero seconds left, as after setClear or at the end of a count, nothing is drawn.
        if (secondsLeft <= 0) {
            return;
        }
        float stroke = ringPaint.getStrokeWidth();
        // The square is inset by half the stroke on each side so the whole stroke stays inside the
        // view.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        RectF oval = new RectF(stroke / 2, stroke / 2, stroke / 2 + size, stroke / 2 + size);
        // The sweep starts at 12 o'clock (-90) and runs clockwise. With 45 seconds left it is
        // 360*45/60 = 270 degrees.
        canvas.drawArc(oval, -90, 360f * secondsLeft / COUNT_SECONDS, false, ringPaint);
        // Subtracting the midpoint of ascent and descent puts the text's vertical centre on the
        // view's centre.
        canvas.drawText(secondsLeft + "s", getWidth() / 2f,
                getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
