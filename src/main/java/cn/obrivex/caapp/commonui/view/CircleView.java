/*
 * Animates an arc that grows clockwise from the top of a circle, one degree per tick, until the
 * circle closes, then notifies a callback. startDraw starts a background thread that advances the
 * shared progress under the view's lock and requests redraws with postInvalidate, and onDraw
 * sweeps that many degrees. drawStop clears the flag so the loop ends. Calling startDraw again
 * replaces drawThread, and the older thread quits once it sees it is no longer current. drawDone
 * is called on the drawing thread, not the UI thread, and the callback has to be set before
 * progress reaches 361.
 */
package cn.obrivex.caapp.commonui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.util.ViewUtil;

public class CircleView extends View {

    private int progress = 0;
    private Paint mPaint;
    private boolean isDraw = false;
    private Context context;
    private CompleteCallBack completeCallBack;
    private Thread drawThread;
    private int lineWitch;
    private int marginLeft;
    private int viewWitch;

    public interface CompleteCallBack{
         void drawDone();
    }

    public CircleView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        viewWitch = ViewUtil.getScreenWidth(context);
        lineWitch = ViewUtil.dip2px(context, 3);
        marginLeft = ViewUtil.dip2px(context, 25);
        mPaint =  new Paint();
        mPaint.setAntiAlias( true ); // 设置画笔为抗锯齿
        mPaint.setStyle(Paint.Style. STROKE); //设置画笔样式为描边
        mPaint.setStrokeCap(Paint.Cap.ROUND); // 设置画笔为圆角
        mPaint.setStrokeWidth(lineWitch); // 线宽
        mPaint.setColor(context.getResources().getColor(R.color.color_mobile_number_text));
    }


    public synchronized void startDraw(){

        progress = 0;
        isDraw = true;

        drawThread = new Thread(){
            @Override
            public void run() {
                while (isDraw) {
                    synchronized (CircleView.this) {
                        // A newer startDraw has replaced this thread, so this one leaves and only
                        // one thread advances progress.
                        if (drawThread != this) {
                            break;
                        }
                        progress++;
                        // progress 360 is drawn as a full circle; the next tick reaches 361, fires
                        // drawDone and stops without another redraw, so the last frame shows the
                        // closed ring.
                        if (progress == 361) {
                            completeCallBack.drawDone();
                            isDraw = false;
                        } else {
                            isDraw = true;
                            postInvalidate();
                        }
                    }
                    try {
                        // At 5 ms per degree a full circle takes about 1.8 s plus drawing time.
                        Thread.sleep(5 );
                    } catch ( InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        drawThread.start();
    }

    /**
     * No redraw is requested here, so the current arc stays on screen until the view next draws.
     */
    public void drawStop(){
        isDraw = false;
        progress = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centre = viewWitch / 2 ; //获取圆心的x坐标
        // The circle is sized from the screen width, not the view's measured size. Example: 1080
        // px wide at density 3 gives 540 - 9 - 75 = 456 px.
        int radius = (centre - lineWitch - marginLeft) ; //圆环的半径
        RectF oval = new RectF(centre - radius, centre - radius,centre + radius, centre + radius); //用于定义的圆弧的形状和大小的界限
        canvas.drawArc(oval, -90, progress, false, mPaint); // 根据进度画圆弧

    }

    public void setCompleteCallBack(CompleteCallBack completeCallBack){
        this.completeCallBack = completeCallBack;
    }
}
