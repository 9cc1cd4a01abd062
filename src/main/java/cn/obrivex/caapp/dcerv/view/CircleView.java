/*
 * A TextView that paints a filled circle behind its text, in one color when unselected and another
 * when selected. setSelectState stores the flag and invalidates, and onDraw picks the paint color
 * from that flag. The circle's size comes from the width captured by a global layout listener.
 */
package cn.obrivex.caapp.dcerv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import cn.obrivex.caapp.R;

/***
 * 可选中的圆形View
 */
public class CircleView extends TextView{
    // 是否被选中
    private boolean mPressed = false;
    /**
     * One paint is shared by every draw, and its color is reset on each onDraw.
     */
    private Paint mPaint ;
    //view宽度
    private float mWidth ;
    private Context mContext ;

    public CircleView(Context context){
        super(context);
        mContext = context;
        initView();
    }

    public CircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context ;
        initView();
    }

    public CircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context ;
        initView();
    }

    @Override
    public ViewTreeObserver getViewTreeObserver() {
        return super.getViewTreeObserver();
    }

    private void initView() {
        // The listener is never removed, so mWidth is refreshed on each layout pass of the tree;
        // before the first pass it is still 0.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mWidth = getMeasuredWidth() ;
            }
        });

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeWidth(1f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mPressed){
            mPaint.setColor(getResources().getColor(R.color.color_e4e5ec));
        }else {
           mPaint.setColor(getResources().getColor(R.color.colorCirclselected));
        }
        // The circle is centred at (w/2, w/2), using the width for both axes, and inset by 13 px:
        // a 100 px wide view gives centre (50, 50) and radius 37. It is drawn before super.onDraw
        // so the text lands on top.
        canvas.drawCircle(mWidth / 2,mWidth / 2,mWidth / 2 - 13,mPaint);
        super.onDraw(canvas);
    }

    /**
     * 设置被选中颜色
     * @param state
     */
    public void setSelectState(boolean state){
        mPressed = state;
        invalidate();
    }
    /**
     * 获取被选中状态
     */
    public boolean getSelectState(){
        return mPressed;
    }
}
