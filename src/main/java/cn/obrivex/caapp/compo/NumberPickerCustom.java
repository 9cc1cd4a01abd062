/*
 * A scrolling picker column used in the day and date pickers that adds nothing to NumberPicker.
 * Each constructor passes its arguments to the matching superclass constructor.
 */
package cn.obrivex.caapp.compo;

import android.content.Context;
import android.util.AttributeSet;

import net.simonvt.numberpicker.NumberPicker;

/**
 * 弹出选择框（天数、年月日）里使用的滚动选择列。
 */
public class NumberPickerCustom extends NumberPicker {

    public NumberPickerCustom(Context context) {
        super(context);
    }

    public NumberPickerCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPickerCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
