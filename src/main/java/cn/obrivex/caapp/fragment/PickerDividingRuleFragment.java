/*
 * Places a horizontal ruler picker at a given position and size and records the value the user
 * scrolls to. setDefault must run before onActivityCreated: it stores the range, start value and
 * unit and converts the sizes from dp to pixels. init builds the ruler from those fields and adds
 * it to the layout. Its listener keeps selectValue in step, and getSelectValue returns that value.
 */
package cn.obrivex.caapp.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.toiletPicker.HorizontalRulerPickerView;

/**
 * 刻度尺选择
 */
public class PickerDividingRuleFragment extends Fragment {

    private View viewFrg;
    private Context context;
    private int maxValue;
    private int minValue;
    private int scaleGap;
    private int selectValue;
    private String unit;
    private HorizontalRulerPickerView pickerView;
    private int marTop;
    private int height;
    private int marLeft;
    private int width;

    

    //dp转px
    private int Dp2Px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);

    }

    public void setDefault(Context mContext, int viewWidth, int left, int vieHeight, int top, int maxV, int minV, int gap, int selectV, String mUnit) {
        context = mContext;
        marTop = Dp2Px(mContext, top);
        height = Dp2Px(mContext, vieHeight);
        marLeft = Dp2Px(mContext, left);
        width = Dp2Px(mContext, viewWidth);
        // A width of zero or less means the full screen width in pixels; the gap between marks is
        // also converted, so 10dp at density 3 becomes 30.
        if (viewWidth <= 0) {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            width = dm.widthPixels;
        }
        maxValue = maxV;
        minValue = minV;
        scaleGap = Dp2Px(mContext, gap);
        selectValue = selectV;
        unit = mUnit;
    }

    /**
     * 获取选中值
     */
    public int getSelectValue() {
        // Returns the start value from setDefault until the ruler reports a change.
        return selectValue;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (viewFrg == null) {
            // 关联布局文件
            viewFrg = inflater.inflate(R.layout.picker_dividing_rule, container, false);
        }

        return viewFrg;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The ruler is built only here because init looks up views in the layout that onCreateView
        // inflated earlier.
        super.onActivityCreated(savedInstanceState);
        init();
    }

    /**
     * 尺子控件
     */
    private void init() {
        LinearLayout linearLayout = (LinearLayout) viewFrg.findViewById(R.id.lin);
        FrameLayout.LayoutParams linLayout = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
        // Non-positive height or width keeps the size given in the layout file.
        linLayout.setMargins(marLeft, marTop, 0, 0);
        if (height > 0) {
            linLayout.height = height;    // 默认高度
        }
        if (width > 0) {
            linLayout.width = width;
        }

        linearLayout.setLayoutParams(linLayout);

        // The ruler fills the panel; the WRAP_CONTENT sizes are replaced just below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;

        // 缩放比例
        float scaleFactor = 1.0F;
        // Shrinks the ruler for panels shorter than 462 pixels: a height of 231 gives a factor of
        // 0.5, while taller panels keep 1.0.
        if (linLayout.height < 462) {
            scaleFactor = linLayout.height / (float) 462;
        }

        pickerView = new HorizontalRulerPickerView(context, minValue, maxValue, scaleGap, selectValue, unit, scaleFactor);

        pickerView.setListener(new HorizontalRulerPickerView.OnValueChangedListener() {

            @Override
            public void onValueChanged(final int position, final Object value) {
                MyLog.e("pickerView", "position=" + position + ", value=" + value);

                // The reported value is cast to Integer, so the ruler must report Integer values
                // or this throws.
                PickerDividingRuleFragment.this.selectValue = (Integer) value;
            }
        });

        // Each call to init adds one more ruler to this layout.
        linearLayout.addView(pickerView, params);
    }
}
