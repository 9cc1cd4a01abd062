/*
 * Draws a circular progress dial: a ring bitmap scaled into a width-by-width square, then a grey
 * standby arc and a gradient progress arc, both starting at twelve o'clock. Callers set sweep
 * angles through the two progress setters. onMeasure derives the rectangles, stroke widths and
 * shader once from the first measured width. onDraw layers bitmap, standby arc and progress arc in
 * that order, so progress paints over standby.
 */
package cn.obrivex.caapp.waterpurifier.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import cn.obrivex.caapp.R;

import com.github.mikephil.charting.utils.Utils;

public class BigCircleView extends View {

    private Paint mPaint, mPaint_arc,mPaint_standby;
    private RectF pRectF, rect2;
    private Bitmap bitmap;
    /**
     * Sweep angles in degrees, clockwise from the top; 360 draws a full ring.
     */
    private int progress = 0, progress_standby = 0;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // invalidate schedules a redraw so the new sweep appears.
        this.progress = progress;
        invalidate();
    }

    public int getProgress_standby() {
        return progress_standby;
    }

    public void setProgress_standby(int progress_standby) {
        this.progress_standby = progress_standby;
    }

    public BigCircleView(Context context) {
        this(context,null);
    }

    private Context context;
    public BigCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BigCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        getContext().obtainStyledAttributes(attrs, R.styleable.product).recycle();
        initPaint();
        initRes(context);
    }

    /**
     * Both stops are the same colour, so the progress arc renders one flat cyan despite its
     * gradient shader.
     */
    int[] colors = new int[]{Color.parseColor("#8EF2FF"), Color.parseColor("#8EF2FF")};
    int[] colors_standby = new int[]{Color.parseColor("#808698"), Color.parseColor("#9A9CA1"), Color.parseColor("#D0D0D2")};
    private LinearGradient mLinearGradient = null;
    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setColor(Color.LTGRAY);
        mPaint.setStrokeWidth(Utils.convertDpToPixel(10f));
        mPaint.setColorFilter(new PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SCREEN));

        mPaint_arc = new Paint();
        mPaint_arc.setStyle(Paint.Style.STROKE);
        mPaint_arc.setStrokeWidth((int) getResources().getDimension(R.dimen.width_dp7));
        mPaint_arc.setAntiAlias(true);
        mPaint_arc.setStrokeCap(Paint.Cap.ROUND);

        mPaint_standby = new Paint();
        mPaint_standby.setStyle(Paint.Style.STROKE);
        mPaint_standby.setColor(Color.parseColor("#808698"));
        mPaint_standby.setStrokeWidth((int) getResources().getDimension(R.dimen.width_dp7));
        mPaint_standby.setAntiAlias(true);
        mPaint_standby.setStrokeCap(Paint.Cap.ROUND);

    }

    private void initRes(Context mContext) {
        bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.dcerv_big_transparent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(bitmap, null, rect2, mPaint);
        // Canvas angles run clockwise from three o'clock, so -90 starts at the top.
        canvas.drawArc(pRectF, -90, progress_standby, false, mPaint_standby);
        canvas.drawArc(pRectF, -90,  progress, false, mPaint_arc);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Geometry is built only on the first measure; later measures with another width keep the
        // first rectangles. Height is never read, so everything is sized from width.
        if (pRectF == null) {
            // Integer division runs before Math.round, so the margin is truncated: width 656 gives
            // 3936/328 = 12.
            int circleLeft = Math.round(width * 6 / 328);
            // Stroke is 10/6 of the margin, 20 px at width 656; insetting by margin plus half the
            // stroke keeps the whole stroke inside the view, giving a rect from 22 to 634.
            int strokeWidth = 10 * circleLeft / 6;

            pRectF = new RectF(
                    circleLeft + strokeWidth / 2,
                    circleLeft + strokeWidth / 2,
                    width-circleLeft - strokeWidth / 2,
                    width-circleLeft - strokeWidth / 2);
            rect2 = new RectF(0, 0, width, width);

        // Replaces the dimen-based stroke width set in initPaint.
        mPaint_arc.setStrokeWidth(strokeWidth);
        mPaint_standby.setStrokeWidth(strokeWidth);
            if (mLinearGradient == null) {
                float h = rect2.bottom - rect2.top;
                // The gradient line runs from (r, 12h/656) right by r and down by h/3; at 656 px
                // that is (328, 12) to (656, about 230.7), clamped beyond.
                float y1 = 12 * h / 656 + rect2.top;
                float r = h / 2;
                float x1 = rect2.left + r;
                float x2 = x1 + r;
                float y2 = y1 + h / 3;
                mLinearGradient = new LinearGradient(x1, y1, x2, y2, colors, null, Shader.TileMode.CLAMP);
                mPaint_arc.setShader(mLinearGradient);
            }
        }
    }
}
