/*
 * Draws a square, width-sized picture with two round-capped arcs over it: a flat-colored standby
 * arc and, on top, a gradient progress arc, both measured in degrees. onMeasure builds all
 * geometry from the measured width, including the arc bounds, the bitmap rectangle, the stroke
 * width and the gradient shader. onDraw then paints the bitmap and both arcs from those shared
 * fields, so it depends on a measure pass having run first. Changing progress requests a redraw;
 * changing the standby value does not.
 */
package cn.obrivex.caapp.yuba.view;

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


    private Paint mPaint;
    /**
     * Paint for the foreground progress arc; its stroke width and gradient shader are filled in by
     * onMeasure once the width is known.
     */
    private Paint mPaint_arc;
    /**
     * Paint for the background arc drawn under the progress arc in one flat color.
     */
    private Paint mPaint_standby;

    private Bitmap bitmap;

    /**
     * pRectF bounds both arcs, inset from the edge; rect2 is the full w-by-w square the bitmap is
     * scaled into. Both stay null until the first measure.
     */
    private RectF pRectF, rect2;

    /**
     * Both values are sweep angles in degrees, so 360 draws a closed ring and 0 draws nothing.
     */
    private int progress = 0;
    private int progress_standby = 0;

    //设置渐变
    int[] colors = new int[]{Color.parseColor("#8EF2FF"), Color.parseColor("#6EA1FF")};
    int[] colors_standby = new int[]{Color.parseColor("#808698"), Color.parseColor("#9A9CA1"), Color.parseColor("#D0D0D2")};
    private LinearGradient mLinearGradient = null;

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
     * No invalidate here, so the new sweep only appears on the next draw triggered elsewhere.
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
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.product);
        typedArray.recycle();
        initPaint();
        initRes(context);
    }

    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setColor(Color.LTGRAY);
        mPaint.setStrokeWidth(Utils.convertDpToPixel(10));
        mPaint.setColorFilter(new PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SCREEN));

        mPaint_arc = new Paint();
        mPaint_arc.setStyle(Paint.Style.STROKE);
        // Only an initial width; onMeasure replaces it with one derived from the view width.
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
        // The bitmap is scaled to fill rect2; mPaint's filter is applied to it.
        canvas.drawBitmap(bitmap, null, rect2, mPaint);
        //画弧
        canvas.drawArc(pRectF, -90, progress_standby, false, mPaint_standby);
        canvas.drawArc(pRectF, -90, progress, false, mPaint_arc);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = getMeasuredWidth();
        // Geometry is built on the first measure and rebuilt whenever the measured width changes.
        if (pRectF == null || rect2.right != w) {
            mLinearGradient = null;
            // The integer multiply and divide happen before Math.round, so rounding changes
            // nothing: for w = 656, 656*6/328 = 12, the stroke becomes 10*12/6 = 20 and the offset
            // 10, giving pRectF (22, 22, 634, 634).
            float marginOffset = Math.round(w * 6 / 328); //图的边距
            int strokeRoundWidth = (int) (10 * marginOffset / 6);//画弧的画笔宽度
            // Strokes are centered on the rect edge, so insetting by half the stroke keeps the
            // whole arc inside the margin.
            float offset = strokeRoundWidth / 2;

            //画弧的整体区域的 rectf
            pRectF = new RectF(marginOffset + offset, marginOffset + offset, w - marginOffset - offset, w - marginOffset - offset);
            // Uses the width for both sides, so the square ignores the measured height.
            rect2 = new RectF(0, 0, w, w);
            mPaint_arc.setStrokeWidth(strokeRoundWidth);
            mPaint_standby.setStrokeWidth(strokeRoundWidth);

            if (null == mLinearGradient) {
                float spaceBottomTop = rect2.bottom - rect2.top;
                // For w = 656 the gradient runs from (328, 12) to (656, about 230.7); CLAMP holds
                // the end colors beyond that segment.
                float line1X = rect2.left + spaceBottomTop / 2;
                float line1Y = spaceBottomTop * 12 / 656 + rect2.top;
                float line2X = line1X + spaceBottomTop / 2;
                float line2Y = line1Y + spaceBottomTop / 3;
                //渐变器
                mLinearGradient = new LinearGradient(line1X, line1Y, line2X, line2Y, colors, null, Shader.TileMode.CLAMP);

                mPaint_arc.setShader(mLinearGradient);
            }

        }
    }


}
