/*
 * TextView subclass with only a context constructor and no added behavior.
 */
package cn.obrivex.caapp.commonui.view;

import android.content.Context;
import android.widget.TextView;

public class BlinkTextView extends TextView {

    public BlinkTextView(Context context) {
        super(context);
    }
}
