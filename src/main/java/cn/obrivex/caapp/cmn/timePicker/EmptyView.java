/*
 * Builds a disabled NumberPicker holding a single blank value, so it shows the picker's look with
 * no content and no input.
 */
package cn.obrivex.caapp.cmn.timePicker;

import android.content.Context;
import android.util.AttributeSet;

import net.simonvt.numberpicker.NumberPicker;

/**
 * 选择面板两侧只占位置的空白列：外观与选择列一致（分割线），但不显示文字、不可操作。
 */
public class EmptyView extends NumberPicker {

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One blank entry matches the 0..0 range set just below.
        setDisplayedValues(new String[]{" "});
        setMinValue(0);
        setMaxValue(0);
        setEnabled(false);
    }
}
