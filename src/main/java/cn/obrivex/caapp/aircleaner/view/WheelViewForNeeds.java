/*
 * Adds nothing to WheelView; both constructors pass straight through to the parent, so it behaves
 * exactly as a WheelView.
 */
package cn.obrivex.caapp.aircleaner.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.obrivex.caapp.dcerv.wheelView.WheelView;

/**
 * 新风（Needs）页面用的滚轮，与 ERV 的滚轮相同
 */
public class WheelViewForNeeds extends WheelView {

    public WheelViewForNeeds(Context context) {
        super(context);
    }

    public WheelViewForNeeds(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
