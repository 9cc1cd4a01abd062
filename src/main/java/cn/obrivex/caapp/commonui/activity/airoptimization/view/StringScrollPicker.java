/*
 * Supplies the label of each String item to ScrollPickerView and passes every constructor through
 * unchanged.
 */
package cn.obrivex.caapp.commonui.activity.airoptimization.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ScrollPickerView of texts.
 */
public class StringScrollPicker extends ScrollPickerView<String> {

    public StringScrollPicker(Context context) {
        super(context);
    }

    public StringScrollPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StringScrollPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The item is already text, so it is returned as its own label, and a null item gives a null
     * label.
     */
    @Override
    protected CharSequence textOf(String item) {
        return item;
    }
}
