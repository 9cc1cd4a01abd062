/*
 * A SwitchView whose single constructor, used when inflating from XML, sets the inherited
 * animationSpeed to 1.
 */
package cn.obrivex.caapp.aircleaner.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import ch.ielse.view.SwitchView;

public class MySwitchView extends SwitchView {
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MySwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.animationSpeed = 1f;
    }
}
