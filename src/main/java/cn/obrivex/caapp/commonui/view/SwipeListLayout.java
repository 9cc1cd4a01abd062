package cn.obrivex.caapp.commonui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The room list's sliding row: the same row as dcerv.view.SwipeListLayout, under the name the
 * room list uses.
 */
public class SwipeListLayout extends cn.obrivex.caapp.dcerv.view.SwipeListLayout {

    public SwipeListLayout(Context context) {
        super(context);
    }

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
