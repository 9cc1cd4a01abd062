/*
 * Adds no fields or overrides; all behaviour comes from DcervSmallCircleView, and each of the
 * three standard view constructors forwards to the matching parent constructor.
 */
package cn.obrivex.caapp.drier.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import cn.obrivex.caapp.dcerv.view.DcervSmallCircleView;

/**
 * 吹风机的长按结束圆钮：按住 3 秒画满一圈后回调 complete，中途松开取消，
 * 即 DcervSmallCircleView 的按住退出手势（OnListener 同其）。
 */
public class DrierSmallCircleView extends DcervSmallCircleView {

    public DrierSmallCircleView(Context context) {
        super(context);
    }

    public DrierSmallCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DrierSmallCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
