/*
 * Stand-in for the back-ported number picker of the net.simonvt.numberpicker library, which no
 * registry serves. It hands the work on to the platform's android.widget.NumberPicker (the wheel,
 * the values and their names, wrapping, the value-change callback) and keeps the library's own
 * listener type, whose callback names this picker. The selection divider is the drawable held in
 * mSelectionDivider (the app sets it by reflection); when set it is drawn above and below the
 * middle row.
 */
package net.simonvt.numberpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class NumberPicker extends android.widget.NumberPicker {

    /** Called when the shown value changes. */
    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    private Drawable mSelectionDivider;

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        if (listener == null) {
            super.setOnValueChangedListener(null);
            return;
        }
        super.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSelectionDivider != null) {
            int row = getHeight() / 3;
            int h = Math.max(1, getResources().getDisplayMetrics().densityDpi / 160);
            mSelectionDivider.setBounds(0, row, getWidth(), row + h);
            mSelectionDivider.draw(canvas);
            mSelectionDivider.setBounds(0, 2 * row - h, getWidth(), 2 * row);
            mSelectionDivider.draw(canvas);
        }
    }
}
