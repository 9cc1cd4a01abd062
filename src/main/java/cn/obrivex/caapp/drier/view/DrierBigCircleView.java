/*
 * Draws a circular progress gauge: a background bitmap scaled into a square as wide as the view, a
 * grey standby arc, and a gradient progress arc swept clockwise from the top. onMeasure computes
 * the arc rectangle, stroke widths and gradient endpoints once, in proportion to the width. The
 * setProgressGradient methods reuse those endpoints, which hold zero until the first measure pass.
 * setProgress stores a sweep angle and schedules a redraw.
 */
package cn.obrivex.caapp.drier.view;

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

public class DrierBigCircleView extends View {
    /**
     * Sweep angle in degrees, passed unchanged to drawArc, so 360 is a full ring; progress_standby
     * is the sweep of the grey arc drawn beneath it.
     */
    private int progress = 0;
    private int progress_standby = 0;
    private Paint mPaint;
    private Paint mPaint_arc;
    private Paint mPaint_standby;
    private Bitmap bitmap;
    private RectF pRectF;
    private RectF rect2;
    private Context context;
    /**
     * Colour sets for the five gradient methods; colors is also the default gradient installed in
     * onMeasure.
     */
    int[] colors = new int[]{Color.parseColor("#FF7877"), Color.parseColor("#FF4342")};
    int[] colors2 = new int[]{Color.parseColor("#9CEFFC"), Color.parseColor("#5FE7F8")};
    int[] colors3 = new int[]{Color.parseColor("#FF7877"), Color.parseColor("#FF4342"), Color.parseColor("#9CEFFC"), Color.parseColor("#5FE7F8")};
    int[] colors4 = new int[]{Color.parseColor("#FFD697"), Color.parseColor("#FF9249")};
    int[] colors5 = new int[]{Color.parseColor("#A3F87C"), Color.parseColor("#5FCD33")};


    private LinearGradient mLinearGradient = null;
    /**
     * Gradient endpoints computed in onMeasure and shared by every setProgressGradient method.
     */
    private float y0;
    private float y1;
    private float x0;
    private float x1;

    public DrierBigCircleView(Context context) {
        this(context, null);
    }

    public DrierBigCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrierBigCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.product);
        typedArray.recycle();
        initPaint();
        initRes(context);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // No clamping is applied; values above 360 still draw at most a full circle.
        this.progress = progress;
        invalidate();
    }

    public void setProgressGradient() {
        // The gradient runs along the segment from (x0,y0) to (x1,y1), and CLAMP repeats the end
        // colours beyond it.
        Shader mShader = new LinearGradient(x0, y0, x1, y1, colors, null, Shader.TileMode.CLAMP);
        if (mPaint_arc != null) {
            mPaint_arc.setShader(mShader);
        }
        invalidate();
    }

    public void setProgressGradient2() {
        Shader mShader = new LinearGradient(x0, y0, x1, y1, colors2, null, Shader.TileMode.CLAMP);
        if (mPaint_arc != null) {
            mPaint_arc.setShader(mShader);
        }
        invalidate();
    }

    public void setProgressGradient3() {
        // Four colours with null positions are spaced evenly, each about a third of the segment
        // apart.
        Shader mShader = new LinearGradient(x0, y0, x1, y1, colors3, null, Shader.TileMode.CLAMP);
        if (mPaint_arc != null) {
            mPaint_arc.setShader(mShader);
        }
        invalidate();
    }

    public void setProgressGradient4() {
        Shader mShader = new LinearGradient(x0, y0, x1, y1, colors4, null, Shader.TileMode.CLAMP);
        if (mPaint_arc != null) {
            mPaint_arc.setShader(mShader);
        }
        invalidate();
    }

    public void setProgressGradient5() {
        Shader mShader = new LinearGradient(x0, y0, x1, y1, colors5, null, Shader.TileMode.CLAMP);
        if (mPaint_arc != null) {
            mPaint_arc.setShader(mShader);
        }
        invalidate();
    }


    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setColor(Color.LTGRAY);
        mPaint.setStrokeWidth(Utils.convertDpToPixel(10));
        mPaint.setColorFilter(new PorterDuffColorFilter(0, PorterDuff.Mode.SCREEN));

        mPaint_arc = new Paint();
        mPaint_arc.setStyle(Paint.Style.STROKE);
        // These widths are replaced in onMeasure by a width derived from the view size.
        mPaint_arc.setStrokeWidth((int) (getResources().getDimension(R.dimen.width_dp7)));
        mPaint_arc.setAntiAlias(true);
        mPaint_arc.setStrokeCap(Paint.Cap.ROUND);

        mPaint_standby = new Paint();
        mPaint_standby.setStyle(Paint.Style.STROKE);
        mPaint_standby.setColor(Color.parseColor("#808698"));
        mPaint_standby.setStrokeWidth((int) (getResources().getDimension(R.dimen.width_dp7)));
        mPaint_standby.setAntiAlias(true);
        mPaint_standby.setStrokeCap(Paint.Cap.ROUND);

    }


    private void initRes(Context context) {

        // Decoded once and scaled into rect2 on each draw.
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dcerv_big_transparent);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画出背景圆图
        canvas.drawBitmap(bitmap, null, rect2, mPaint);

        //画出前景圆弧
        canvas.drawArc(pRectF, -90, progress_standby, false, mPaint_standby);
        // While a shader is set, only this colour's alpha is used, so opaque black leaves the
        // gradient fully visible.
        mPaint_arc.setColor(Color.BLACK);
        // A start of -90 degrees is twelve o'clock, and a positive sweep goes clockwise.
        canvas.drawArc(pRectF, -90, progress, false, mPaint_arc);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int lWidth = getMeasuredWidth();
        // Geometry is built only on the first measure, so later size changes keep the first
        // rectangles.
        if (pRectF == null) {
            // Integer division happens before rounding; for a width of 656, margin is 12, stroke
            // width 20 and half-stroke 10, so the arc rectangle spans 22 to 634 and the stroke's
            // outer edge sits 12 pixels in.
            float product_margin = Math.round(6 * lWidth / 328);
            int mPhoneCollect = (int) (10 * product_margin / 6);
            float radiusOfBegin = mPhoneCollect / 2;
            pRectF = new RectF(product_margin + radiusOfBegin, product_margin + radiusOfBegin, lWidth - product_margin - radiusOfBegin, lWidth - product_margin - radiusOfBegin);
            // Both rectangles use only the width, so the gauge is square regardless of measured
            // height.
            rect2 = new RectF(0, 0, lWidth, lWidth);
            mPaint_arc.setStrokeWidth(mPhoneCollect);
            mPaint_standby.setStrokeWidth(mPhoneCollect);
            if (mLinearGradient == null) {
                float height = rect2.bottom - rect2.top;
                // For a width of 656: y0 is 12, y1 is about 230.7, x0 is 328 and x1 is 656, a
                // diagonal from top centre toward the right edge.
                y0 = height * 12 / 656 + rect2.top;
                y1 = y0 + height / 3;
                x0 = rect2.left + height / 2;
                x1 = x0 + height / 2;
                mLinearGradient = new LinearGradient(x0, y0, x1, y1, colors, null, Shader.TileMode.CLAMP);
                mPaint_arc.setShader(mLinearGradient);
            }
        }

    }
}
