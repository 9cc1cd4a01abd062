/*
 * Clips the image to a rectangle whose corners are rounded by fixed 40-pixel quadratic curves,
 * using the size recorded at layout time. clipPath is not hardware accelerated before API 18,
 * which is why a software layer is used there.
 */
package cn.obrivex.caapp.commonui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class CustomRoundAngleImageView extends AppCompatImageView {

    float width;
    float height;

    public CustomRoundAngleImageView(Context context) {
        this(context,null);
        init(context,null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        init(context,attrs);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    /**
     * 初始化
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {
        //android 4.3版本以下使用软件绘制
        if (Build.VERSION.SDK_INT<18){
            this.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // onDraw reads these values, so before the first layout they are 0 and the clip path
        // collapses.
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //画笔路径
        Path path = new Path();
        // The corner size is 40 raw pixels, not dp. Each corner is a quadratic curve whose control
        // point is the true corner. On a view under 80 px in either direction the straight edges
        // run backwards and the outline folds over itself.
        path.moveTo(40, 0);
        path.lineTo(width - 40, 0);
        path.quadTo(width, 0, width, 40);
        path.lineTo(width,height-40);
        path.quadTo(width,height,width-40,height);
        path.lineTo(40,height);
        path.quadTo(0,height,0,height-40);
        path.lineTo(0,40);
        path.quadTo(0,0,40,0);
        //裁剪画布
        canvas.clipPath(path);
        // Drawing the image after clipPath keeps it inside the rounded outline.
        super.onDraw(canvas);
    }

}
