/*
 * Shows a NumberPicker over caller-supplied strings and remembers the chosen one. Callers set
 * items through setData, and set selIndex and type, before the fragment's activity is created,
 * because onActivityCreated reads items.length and items[selIndex]. Type 0 uses the days_dlg
 * layout; type 1 uses days2_dlg plus a minutes label that follows the picker. getSelItem returns
 * the item currently shown, starting with the preset one.
 */
package cn.obrivex.caapp.fragment;

import android.app.Fragment;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.obrivex.caapp.R;

import java.lang.reflect.Field;

public class MountDlgFragment extends Fragment {

    private View viewFrg;
    public String[] items;
    public int selIndex;

    private NumberPicker picker;
    private String selItem;
    private String mMin;
    public int type = 0;
    private String minTxtHead = ":";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // type is read only on the first inflation; with any value other than 0 or 1 nothing is
        // inflated.
        if (viewFrg == null) {
            if (type == 0)
                    viewFrg = inflater.inflate(R.layout.days_dlg, container, false);
            else if (type == 1)
                viewFrg = inflater.inflate(R.layout.days2_dlg, container, false);
        }
        return viewFrg;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final TextView minTxt = (TextView) viewFrg.findViewById(R.id.min_txt);
        if (type == 1) {
            minTxt.setVisibility(View.VISIBLE);
            String str;
            // Index 0 means "none" when items[0] is "无". The label then shows full-width spaces of
            // the same width in place of the colon and minutes.
            if (selIndex != 0) {
                str = "：" + "　　" + mMin;
            } else {//第0项为“无”时不显示分钟
                if (items[0].equals("无")) {
                    str = "　" + "　　" + "　";
                } else {
                    str = "：" + "　　" + mMin;
                }
            }
            minTxt.setText(str);
        }

        picker = (NumberPicker) viewFrg.findViewById(R.id.picker_days);
        picker.setMinValue(0);
        // Picker values are indices 0 to length-1, displayed as the matching strings.
        picker.setMaxValue(items.length-1);
        picker.setDisplayedValues(items);
        picker.setWrapSelectorWheel(false);//设置为false，滚到底的时候不继续转回起点
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);//阻止子控件获取焦点
        picker.setValue(selIndex);
        // Set up front so getSelItem returns the preset item even if the wheel is never moved.
        selItem = items[selIndex];
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selItem = items[newVal];
                if (type == 0) {
                    return;
                }

                String str;
                if (newVal != 0) {
                    str = "：" + "　　" + mMin;
                } else {//第0项为“无”时不显示分钟
                    if (items[0].equals("无")) {
                        str = "　" + "　　" + "　";
                    } else {
                        str = "：" + "　　" + mMin;
                    }
                }
                minTxt.setText(str);
            }
        });

        //去掉上下的分割线
        for (Field pf : NumberPicker.class.getDeclaredFields()) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, new ColorDrawable());
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    public void setData (String[] vals) {
        // Copies the array, so later changes to the caller's array do not reach the picker.
        items = new String[vals.length];
        System.arraycopy(vals, 0, items, 0, vals.length);
    }
    public void setData (String[] vals, String min) {
        setData(vals);
        mMin = min;
    }

    public String getSelItem() {
        return selItem;
    }
}
