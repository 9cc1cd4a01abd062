/*
 * A square View that draws a bitmap scaled to fill it, then two arcs that start at the top and
 * sweep clockwise: a standby arc in one solid color and a progress arc stroked with a two-color
 * gradient. onMeasure derives the arc bounds, stroke width and gradient from the measured width
 * and rebuilds them when that width changes. onDraw only paints with those values. progress and
 * progress_standby are sweep angles in degrees, where 360 closes the ring.
 */
package cn.obrivex.caapp.dcerv.view;

import android.content.Context;
import android.content.res.TypedArray;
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

public class DcervBigCircleView extends View {
    private Paint mPaint;  //bitmap
    private Paint mPaint_arc;
    private Paint mPaint_standby;
    private RectF rect2;
    private RectF pRectF;
    /**
     * Sweep of the front arc in degrees, measured clockwise from -90, the 12 o'clock position; 180
     * draws the right half.
     */
    private int progress = 0;
    private int progress_standby = 0;

int[] colors = {Color.parseColor("#8EF2FF"),
        Color.parseColor("#6EA1FF"),};

    int[] colors_standby = {Color.parseColor("#808698"),
            Color.parseColor("#9A9CA1"),
            Color.parseColor("#D0D0D2")};

    private LinearGradient mLinearGradient = null;

    private Bitmap bitmap;
    private Context context;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress_standby() {
        return progress_standby;
    }

    /**
     * Stores the standby sweep without invalidating, so it appears on the next draw, such as one
     * that setProgress triggers.
     */
    public void setProgress_standby(int progress_standby) {
        this.progress_standby = progress_standby;
    }


    public DcervBigCircleView(Context context) {
        this(context, null);
    }

    public DcervBigCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DcervBigCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.product);
        a.recycle();
        initPaint();
        initRes(context);
    }

    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setColor(Color.LTGRAY);//灰色
        mPaint.setStrokeWidth(Utils.convertDpToPixel(10));//线的宽度
        PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(0, PorterDuff.Mode.SCREEN);
        mPaint.setColorFilter(porterDuffColorFilter);


        mPaint_arc = new Paint();
        mPaint_arc.setStyle(Paint.Style.STROKE);
        // Only a starting width: onMeasure replaces both arc stroke widths with a size computed
        // from the view width.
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

    private void initRes(Context context) {
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dcerv_big_transparent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A null source rect draws the whole bitmap scaled into rect2; both rect2 and pRectF come
        // from onMeasure, so drawing relies on a measure pass having run.
        canvas.drawBitmap(bitmap, null, rect2, mPaint);
        canvas.drawArc(pRectF, -90, progress_standby, false, mPaint_standby);//先画背景环
        canvas.drawArc(pRectF, -90, progress, false, mPaint_arc);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Geometry is computed from the width alone, on the first measure and again whenever the
        // measured width changes. The view is laid out as a square.
        if (pRectF == null || rect2.right != width) {
            // Clearing the gradient makes the check below always true, so the shader is rebuilt
            // for each new width.
            mLinearGradient = null;
            // Integer arithmetic runs before Math.round: a 656 px view gives p = 3936 / 328 = 12
            // and pp = 120 / 6 = 20.
            int p = Math.round(width * 6 / 328);//弧线margin值 留出一定边距
            int pp = p * 10 / 6;//圆环宽度，与边距成10:6比例

            // A stroke is centred on its path, so an inset of p + pp/2 keeps the whole ring p
            // pixels from the edge: at 656 px the path runs from 22 to 634, and the stroke covers
            // 12 to 32 px in from each side.
            pRectF = new RectF(p + pp / 2, p + pp / 2, width - p - pp / 2, width - p - pp / 2);

            rect2 = new RectF(0, 0, width, width);
            mPaint_arc.setStrokeWidth(pp);
            mPaint_standby.setStrokeWidth(pp);

            if (mLinearGradient == null){
                // For 656 px, c = 12 and cc = 328, so the gradient runs from (328, 12) to (656,
                // about 230.7), and colors are clamped beyond both ends.
                float c = (rect2.bottom - rect2.top) *12/656 + rect2.top; //0.01828
                float cc = (rect2.bottom - rect2.top) / 2;//半高
                float ccc = rect2.left + cc;//水平中心
                mLinearGradient = new LinearGradient(ccc, c, ccc + cc, c + (rect2.bottom - rect2.top) / 3, colors, null, Shader.TileMode.CLAMP);
                mPaint_arc.setShader(mLinearGradient);
            }

        }
    }
}
