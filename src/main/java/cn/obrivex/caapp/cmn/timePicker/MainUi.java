/*
 * A horizontal LinearLayout that, once inflated from XML, appends a red "删除" text button after its
 * children. Taps go to the listener passed to setOnDeleteClick and are ignored while none is set.
 * Built only in code and never inflated, it gets no button.
 */
package cn.obrivex.caapp.cmn.timePicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 删除日期选择面板：横向排列布局中的选择列，末尾追加一个“删除”按钮，
 * 点击后通知 setOnDeleteClick 设置的回调。
 */
public class MainUi extends LinearLayout {
    /**
     * Null until setOnDeleteClick runs; each call replaces the previous listener.
     */
    private onDeteleClickLisence deleteClick;

    public MainUi(Context context) {
        this(context, null);
    }

    public MainUi(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        // Runs after the XML children are added, so the button ends up last in the row.
        super.onFinishInflate();
        TextView delete = new TextView(getContext());
        delete.setText("删除");
        delete.setTextColor(Color.WHITE);
        delete.setBackgroundColor(Color.rgb(0xe6, 0x4a, 0x3b));
        delete.setGravity(Gravity.CENTER);
        delete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // 12 dp in pixels; at density 3 that is 36 px left and right and 18 px top and bottom.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        delete.setPadding(pad, pad / 2, pad, pad / 2);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteClick != null) {
                    deleteClick.onDeteleClick();
                }
            }
        });
        addView(delete, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnDeleteClick(onDeteleClickLisence listener) {
        deleteClick = listener;
    }
}
