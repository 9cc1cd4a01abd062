/*
 * Press-and-hold control that draws a bitmap, a progress arc and a faint full ring over it. A
 * press, when an OnListener is set, reports actionDown and starts a 3-second linear animation from
 * 0 to 360 degrees that drives the arc through postInvalidate; reaching 360 clears the arc and
 * reports complete. Releasing or a cancelled gesture stops the animator, clears both arcs and
 * reports actionUp. onMeasure builds the drawing rectangles once, from the first measured width,
 * and onDraw depends on them.
 */
package cn.obrivex.caapp.dcerv.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import cn.obrivex.caapp.R;

import java.util.Timer;

public class DcervSmallCircleView extends View {
    private Context context;
    private Paint mPaint;
    private Paint mPaint_arc;
    private int mMeasureHeight;
    private int mMeasureWidth;
    private RectF pRectF, pRectF_apl;
    /**
     * Arc sweep in degrees, 0 to 360, written by the animator.
     */
    private int progress = 0;
    /**
     * Sweep of the faint ring: 360 from the first animation update until release, and 0 after
     * release.
     */
    private int progress_apl = 0;
    private long downTime;
    /**
     * Sweep duration in milliseconds; with the linear interpolator the arc advances 360 / 3 = 120
     * degrees per second.
     */
    private final int LONG_TIME = 3000;
    private Rect rect;
    private float mScale;
    private Bitmap bitmap;
    private int x, y;
    /**
     * Only insets the bitmap rectangle, by half of this value (2.5 px before the int casts) on
     * each side.
     */
    private double progressWidth = 5;
    private ValueAnimator valueAnimator;
    private Paint mPaint_apl;
    private Handler handler;
    private Timer timer;
    public StartListener startListener;
    private Boolean is_enable = true;

    public Boolean getIs_enable() {
        return is_enable;
    }

    public void setIs_enable(Boolean is_enable) {
        this.is_enable = is_enable;
    }

    public StartListener getStartListener() {
        return startListener;
    }

    public void setStartListener(StartListener startListener) {
        this.startListener = startListener;
    }

    public OnListener getOnListener() {
        return onListener;
    }

    public void setOnListener(OnListener onListener) {
        this.onListener = onListener;
    }

    public DcervSmallCircleView(Context context) {
        this(context, null);
    }

    public DcervSmallCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DcervSmallCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
        initRes(context);
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setColor(Color.LTGRAY);
        mPaint.setStrokeWidth(10);
        mPaint.setColorFilter(new PorterDuffColorFilter(0, PorterDuff.Mode.SCREEN));


        mPaint_arc = new Paint();
        mPaint_arc.setStyle(Paint.Style.STROKE);
        mPaint_arc.setColor(Color.parseColor("#808698"));
        mPaint_arc.setStrokeWidth((int) getResources().getDimension(R.dimen.width_dp5));
        mPaint_arc.setAntiAlias(true);//设置画笔的锯齿效果
        mPaint_arc.setStrokeCap(Paint.Cap.ROUND);

        mPaint_apl = new Paint();
        mPaint_apl.setStyle(Paint.Style.STROKE);
        mPaint_apl.setColor(Color.parseColor("#D6D6DE"));
        // Alpha 50 of 255 makes this ring faint. It is drawn after the progress arc, so it lies
        // over the arc.
        mPaint_apl.setAlpha(50);
        mPaint_apl.setStrokeWidth((int) getResources().getDimension(R.dimen.width_dp5));

        // The handler binds to the looper of the thread that constructs the view.
        handler = new myHandler();
    }

    /**
     * 初始化图片
     *
     * @param context
     */
    private void initRes(Context context) {
        // Decoded once here; onDraw scales the whole bitmap into rect on each frame.
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dcerv_bg_x);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /*绘制图片*/
        canvas.drawBitmap(bitmap, null, rect, mPaint);

        /*绘制一个弧形*/
        canvas.drawArc(pRectF, -90, progress,
                false, mPaint_arc);

        /*绘制一个弧形背景*/
        canvas.drawArc(pRectF_apl, -90, progress_apl,
                false, mPaint_apl);

    }

    /**
     * 获取dip
     *
     * @param context
     * @param pxValue
     * @return
     */

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Divides by screen density and rounds to the nearest integer, e.g. 12 px at density 2
        // gives 6.
        return (int) (pxValue / scale + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mMeasureWidth = getMeasuredWidth();
        // All rectangles below take the height as equal to the width, whatever height was
        // measured.
        mMeasureHeight = mMeasureWidth;
        Log.i("", "高度" + mMeasureHeight);
        Log.i("", "宽度" + mMeasureWidth);
        // The result is used as a pixel inset, so the inset shrinks as density grows: 6 px at
        // density 2, 4 px at density 3.
        int mPadding = px2dip(context, 12); // 因为是宽高相同的，随意用哪个
        /*初始化正方形*/
        if (pRectF == null) {
            // These rectangles are built only on the first measure; later passes, including those
            // requested by onSizeChanged, keep the first size.
            float v = (float) (progressWidth / 2);
            // Arc bounds are inset by the padding plus width_dp15 on each side. For example, with
            // width 300, density 2 and width_dp15 at 30 px, the arc spans 36 to 264.
            pRectF = new RectF(mPadding + (int) getResources().getDimension(R.dimen.width_dp15),
                    mPadding + (int) getResources().getDimension(R.dimen.width_dp15),
                    mMeasureWidth - mPadding-(int) getResources().getDimension(R.dimen.width_dp15),
                    mMeasureHeight - mPadding-(int) getResources().getDimension(R.dimen.width_dp15));

            rect = new Rect();
            rect.left = (int) (getPaddingLeft() + v);
            rect.top = (int) (getPaddingTop() + v);
            rect.right = (int) (mMeasureWidth - v - getPaddingRight());
            rect.bottom = (int) (mMeasureHeight - v - getPaddingBottom());

            // Same bounds as pRectF, so the faint ring lies exactly on the arc's path.
            pRectF_apl = new RectF(mPadding + (int) getResources().getDimension(R.dimen.width_dp15),
                    mPadding + (int) getResources().getDimension(R.dimen.width_dp15),
                    mMeasureWidth - mPadding-(int) getResources().getDimension(R.dimen.width_dp15),
                    mMeasureHeight - mPadding-(int) getResources().getDimension(R.dimen.width_dp15));
            Log.i("","");
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        requestLayout();
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    void LinkStart(final int targetValue) {
        /*动画 范围：0 到 目标值*/
        valueAnimator = ValueAnimator.ofInt(targetValue);
        // Each call creates a new animator and replaces the field, so only the newest one can be
        // cancelled on release.
        valueAnimator.setDuration(LONG_TIME);
        /*插值器：匀速*/
        valueAnimator.setInterpolator(new LinearInterpolator());
        /*监听动画过程*/
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                /*获取中间过度的值，赋值给progress*/
                progress = (int) valueAnimator.getAnimatedValue();
                // The faint ring appears at the first update and stays full until ACTION_UP.
                progress_apl = 360;
                // The animated value reaches 360 only on the final frame, so this branch runs once
                // per completed hold. It clears the arc, while the faint ring stays until release.
                if (progress == 360) {
                    is_enable = true;
                    progress = 0;
                    onListener.complete();
                    postInvalidate();
                } else {
                    /*进行重绘*/
                    postInvalidate();
                }

            }
        });
        valueAnimator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            // Without a listener a press starts nothing; the release branch still resets the view.
            case MotionEvent.ACTION_DOWN:
                if (onListener != null) {
                    onListener.actionDown();
                    LinkStart(360);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                // Lifting (or a parent taking the gesture) before the sweep finishes cancels the
                // animator, which stops further updates, so complete is not reported.
                progress = 0;
                // valueAnimator is null until the first press made while a listener was set.
                if (valueAnimator != null)
                    valueAnimator.cancel();
                progress_apl = 0;
                invalidate();
                if (onListener != null)
                    onListener.actionUp();
                break;
        }


        // Overriding dispatch means onTouchEvent and any touch or click listeners on this view are
        // never called. Returning true for every event claims the whole gesture, so ACTION_UP (or
        // ACTION_CANCEL) is still delivered here.
        return true;

    }

    public OnListener onListener;

    /**
     * Starts the same 360-degree sweep as a press when any message arrives and a listener is set.
     */
    class myHandler extends Handler {
        @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (onListener != null)
                LinkStart(360);
        }
    }

    /**
     * Call order for one hold: actionDown, then complete if the sweep reaches 360, then actionUp
     * on release or cancel, which also follows complete.
     */
    public interface OnListener {
        void actionDown();

        void actionUp();

        void complete();
    }

    public interface StartListener {
        void start();

    }
}
