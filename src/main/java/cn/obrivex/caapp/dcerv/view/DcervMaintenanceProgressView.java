/*
 * Draws a progress ring: a full background circle, then an arc from 12 o'clock whose sweep comes
 * from sum, stroked with a sweep-gradient shader. The two-argument constructor reads colors and
 * widths from XML attributes before init builds both paints. setGradientColor gives the arc its
 * shader, and onSizeChanged recentres that shader after a resize. With animation on, each onDraw
 * advances progress_init by one and invalidates again, so the arc grows frame by frame until
 * progress_init reaches progress.
 */
package cn.obrivex.caapp.dcerv.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import cn.obrivex.caapp.R;

/**
 * 维护页面的进度圈控件
 */
@SuppressLint("AppCompatCustomView")
public class DcervMaintenanceProgressView extends View {
    /**
     * Arc gradient colors. Only the two-argument constructor fills this array. setColors alone
     * does not rebuild the shader; that happens on setGradientColor or a later resize.
     */
    int[] colors;

    public int[] getColors() {
        return colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }


    /**
     * 动画进度
     */
    private int progress_init = 0;

    //属性相关
    private int start_color, loading_color, end_color;
    /**
     * Target step count of the grow animation and divisor of the sweep scale, not an angle.
     */
    private int progress;
    private Boolean is_showAnim = true;
    private int progress_width, bg_width;
    private int sum = 0;//圆弧扫过的角度
    private int bg_color;

    public DcervMaintenanceProgressView(Context context) {
        super(context);
        init();
    }

    public DcervMaintenanceProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.product);
        start_color = mTypedArray.getColor(R.styleable.product_start_color,
                Color.parseColor("#F2D1FB"));
        loading_color = mTypedArray.getColor(R.styleable.product_loading_color,
                Color.parseColor("#E791FF"));
        end_color = mTypedArray.getColor(R.styleable.product_end_color,
                Color.parseColor("#F2D1FB"));
        progress = mTypedArray.getInt(R.styleable.product_progress, progress);
        is_showAnim = mTypedArray.getBoolean(R.styleable.product_is_summit, getIs_showAnim());
        progress_width = mTypedArray.getInt(R.styleable.product_progress,
                (int) getResources().getDimension(R.dimen.width_dp5));
        bg_width = mTypedArray.getInt(R.styleable.product_bg_width,
                (int) getResources().getDimension(R.dimen.width_dp5));
        bg_color = mTypedArray.getInt(R.styleable.product_bg_color, start_color);
        mTypedArray.recycle();

        // Start and end colors match by default, which hides the seam where the sweep gradient
        // wraps from its last color back to its first.
        colors = new int[]{start_color, loading_color, end_color};

        // init must follow the attribute reads because it copies bg_color and bg_width into the
        // paints; later changes to those fields do not reach the paints.
        init();
    }


    /**
     * 切换颜色梯度
     *
     * @param colors
     */
    public void setGradientColor(int[] colors) {
        Log.i("---", "" + start_color);
        this.colors = colors;
        // The array is kept so onSizeChanged can rebuild the shader from it for a new size.
        setGradient(colors);
    }

    //  <<<<<<<<<<<<<<<<<<<<<<<<<<<<< get/set方法

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public void setBg_color(int bg_color) {
        // Changes only the paint, not the bg_color field, and does not invalidate, so the new
        // color shows on the next draw.
        paint_bitmap.setColor(bg_color);
    }

    public void setProgress(int progress) {
        // Does not invalidate; raising progress above progress_init resumes the frame-by-frame
        // growth on the next draw.
        this.progress = progress;
    }

    public Boolean getIs_showAnim() {
        return is_showAnim;
    }

    public void setIs_showAnim(Boolean is_showAnim) {
        this.is_showAnim = is_showAnim;
    }


    //  >>>>>>>>>>>>>>>>>>>>>>>>>>>>>> get/set方法

    private int banjing;

    /**
     * 设置渐变颜色
     *
     * @param colors
     */
    private void setGradient(int[] colors) {
        //绑定颜色梯度

        SweepGradient sg1 = new SweepGradient(getWidth() / 2, getHeight() / 2, colors, null);
        // The shader is centred at (width/2, height/2), the ring centre. It is built from the
        // current size, and built again when the size changes, e.g. after a call before layout.
        paint_bitmap2.setShader(sg1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (paint_bitmap2.getShader() != null) {
            setGradient(colors);
        }
    }


    Paint paint_bitmap;
    Paint paint_bitmap2;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // banjing is width / 5 and the radius is twice that. For example, width 500 gives banjing
        // 100 and a radius of 200 centred in the view; the height does not change the radius.
        banjing = getWidth() / 5;
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, banjing * 2, paint_bitmap);
        RectF oval = new RectF(getWidth() / 2 - banjing * 2, getHeight() / 2 - banjing * 2, getWidth() / 2 + banjing * 2, getHeight() / 2 + banjing * 2);//确定外切矩形范围

        // The arc starts at 12 o'clock (-90°) and sweeps clockwise by sum degrees, scaled by
        // progress_init / progress while animating. A sum of 360 closes the ring and 0 draws nothing.
        canvas.drawArc(oval, -90, is_showAnim && progress > 0 ? sum * Math.min(progress_init, progress) / progress : sum, false, paint_bitmap2);

        // Without animation the scale goes straight to full, and the check below then ends the
        // redraw loop.
        if (!is_showAnim) {
            progress_init = progress;
        }

        // One step per frame: with progress 100 the arc needs 100 draws to reach its full sweep.
        // For example, at progress_init 25 and sum 300 it sweeps 300 * 25 / 100 = 75 degrees.
        if (progress > progress_init) {
            progress_init = progress_init + 1;

            invalidate();
        }
    }


    /**
     * 初始化画笔
     */
    void init() {

        paint_bitmap = new Paint();
        paint_bitmap.setColor(bg_color);
        paint_bitmap.setStyle(Paint.Style.STROKE);
        paint_bitmap.setStrokeWidth(bg_width);
        paint_bitmap.setAntiAlias(true);//设置画笔的锯齿效果

        paint_bitmap2 = new Paint();
        paint_bitmap2.setStyle(Paint.Style.STROKE);
        paint_bitmap2.setStrokeCap(Paint.Cap.ROUND);
        // The arc also uses bg_width, so arc and background share one thickness, and the round cap
        // rounds both ends of the arc.
        paint_bitmap2.setStrokeWidth(bg_width);
        paint_bitmap2.setAntiAlias(true);//设置画笔的锯齿效果
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureView(widthMeasureSpec);
        int height = measureView(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    /**
     * 非精准模式时使用默认长宽
     */
    private int measureView(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        //默认大小为直径
        int defaultSize = banjing * 2;
        // defaultSize comes from banjing, which only onDraw sets. Before the first draw, AT_MOST
        // and UNSPECIFIED therefore give 0; afterwards they give two fifths of the last drawn
        // width.
        if (specMode == MeasureSpec.EXACTLY) {
            //如果为精准模式直接使用specSize
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            //如果为最大模式则不超过specSize
            result = Math.min(defaultSize, specSize);
        } else {
            //如果为UNSPECIFIED，则直接使用默认大小
            result = defaultSize;
        }
        return result;
    }
}
