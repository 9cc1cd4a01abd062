/*
 * A NumberPicker for one date field whose focus never reaches its inner text field.
 */
package cn.obrivex.caapp.cmn.timePicker;

import android.content.Context;
import android.util.AttributeSet;

import net.simonvt.numberpicker.NumberPicker;

/**
 * 年、月、日的滚动选择列。只能滚动选择，不弹出输入法。
 */
public class TimePicker extends NumberPicker {

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Blocking descendant focus keeps the embedded edit field from taking input.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }
}
