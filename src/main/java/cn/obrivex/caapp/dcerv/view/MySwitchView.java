/*
 * A SwitchView whose animationSpeed is set to 1 after the library constructor runs, replacing
 * whatever value that constructor assigned.
 */
package cn.obrivex.caapp.dcerv.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import ch.ielse.view.SwitchView;

public class MySwitchView extends SwitchView {

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MySwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animationSpeed = 1f;
    }
}
