package cn.obrivex.caapp.airoptimizationiot.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The scene device list's sliding row (swipe left to show the delete button): the same row as
 * dcerv.view.SwipeListLayout, under the name the scene list uses.
 */
public class SwipeListLayout extends cn.obrivex.caapp.dcerv.view.SwipeListLayout {

    public SwipeListLayout(Context context) {
        super(context);
    }

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
