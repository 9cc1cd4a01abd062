/*
 * Lets the user pick a year, month and day on three wheel pickers and passes the chosen date to
 * JavaScript in a WebView as text such as 2018年3月5日. The date is sent on every scroll, and a
 * delete click sends it to a separate removal function. setDelefut must run first: it turns the
 * incoming date into list indices and the dp sizes into pixels, which onActivityCreated then uses
 * to place the panel and preselect the wheels. setData fills the label arrays that the wheels
 * display and getDate reads. The three index fields are the shared state: every listener writes
 * one and then rebuilds the string from the arrays.
 */
package cn.obrivex.caapp.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.timePicker.EmptyView;
import cn.obrivex.caapp.cmn.timePicker.MainUi;
import cn.obrivex.caapp.cmn.timePicker.TimePicker;
import cn.obrivex.caapp.cmn.timePicker.onDeteleClickLisence;

import java.lang.reflect.Field;

import net.simonvt.numberpicker.NumberPicker;

/**
 * 删除日期选择
 */
public class PickerDeleDataFragment extends Fragment {
    WebView mWebView;

    private View viewFrg;

    /**
     * Holds the labels for 2016 through 2050; an index into it is the year minus 2016.
     */
    String[] yearList = new String[35];//默认年
    String[] mouthList = new String[12];//默认月
    String[] dayList = new String[31];//默认日
    TimePicker year;
    TimePicker mouth;
    TimePicker day;


    /**
     * Zero-based indices into the three label arrays, set by setDelefut and then by the wheel
     * listeners; getDate and the delete handler read them.
     */
    int yearInt; //默认年的索引
    int mouthInt;
    int dayInt;

    /**
     * Pixel values once setDelefut has converted them from dp; a height or width of zero or less
     * leaves the layout's own size in place.
     */
    int marTop;  //边距和尺寸
    int height;
    int marLeft;
    int width;

    //转化像素
    public int Dp2Px(Context context, float dp) {
        // Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5, which truncates to
        // 28.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);

    }

    /**
     * Clamps only from below: year 2015 becomes index 0, 2018 becomes 2, month 3 becomes 2 and day
     * 0 becomes 0. It must be called before onActivityCreated, with a non-null context for the dp
     * conversion.
     */
    public void setDelefut(int year, int mouth, int day, int marTop, WebView mWebView, int height, Context context, int marLeft, int width) {
        if (year < 2016) {
            yearInt = 0;
        } else {
            yearInt = year - 2016;
        }

        if (mouth < 1) {
            mouthInt = 0;
        } else {
            mouthInt = mouth - 1;
        }

        if (day < 1) {
            dayInt = 0;
        } else {
            dayInt = day - 1;
        }

        this.mWebView = mWebView;

        this.marTop = Dp2Px(context, marTop);
        this.height = Dp2Px(context, height);
        this.marLeft = Dp2Px(context, marLeft);
        this.width = Dp2Px(context, width);
    }


    //获取数组数据
    public void setData() {
        // One loop of 35 steps fills all three arrays, guarding the shorter month (12) and day
        // (31) arrays by index.
        for (int i = 0; i < 35; i++) {
            yearList[i] = (2016 + i) + "年";
            if (i < 12) {
                mouthList[i] = i + 1 + "月";
            }
            if (i < 31) {
                dayList[i] = i + 1 + "日";
            }
        }
    }

    //获取选中日期并传给网页
    public String getDate() {
        // Reads the same indices the wheels set, so yearInt 2, mouthInt 2 and dayInt 4 give
        // 2018年3月5日; with no WebView the text is only returned.
        String dateStr = yearList[yearInt] + mouthList[mouthInt] + dayList[dayInt];
        if (mWebView != null) {
            mWebView.loadUrl("javascript:getDeleteTimePicker(\"" + dateStr + "\"" + ");", null);
        }
        return dateStr;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so a later onCreateView returns the same view instead of
        // inflating again.
        if (viewFrg == null) {
            viewFrg = inflater.inflate(R.layout.timepick_dele, container, false);//关联布局文件
        }
        //获取数据
        setData();
        return viewFrg;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        //设置控件属性
        MainUi mainUi = (MainUi) viewFrg.findViewById(R.id.mainUi);
        // The cast needs FrameLayout parameters on MainUi, otherwise it throws ClassCastException.
        FrameLayout.LayoutParams linLayout = (FrameLayout.LayoutParams) mainUi.getLayoutParams();
        linLayout.setMargins(marLeft, marTop, 0, 0);
        if (height > 0) {
            linLayout.height = height;    // 默认高度
        }
        if (width > 0) {
            linLayout.width = width;
        }
        mainUi.setLayoutParams(linLayout);


        //获取picker控件
        year = (TimePicker) viewFrg.findViewById(R.id.year);
        mouth = (TimePicker) viewFrg.findViewById(R.id.mouth);
        day = (TimePicker) viewFrg.findViewById(R.id.day);

        //给picker赋值
        year.setDisplayedValues(yearList);
        year.setMinValue(0);
        year.setMaxValue(yearList.length - 1);
        // The range is set before the value so the preselected index falls inside it.
        year.setValue(yearInt);

        mouth.setDisplayedValues(mouthList);
        mouth.setMinValue(0);
        mouth.setMaxValue(mouthList.length - 1);
        mouth.setValue(mouthInt);
        // Sets up the day wheel for the preselected month and year, which also pulls dayInt into
        // that month's range.
        setDayValue();

        setNumberPickerDividerColor(year);
        setNumberPickerDividerColor(mouth);
        setNumberPickerDividerColor(day);


        // EmptyView goes through setNumberPickerDividerColor, so it must be a NumberPicker.
        EmptyView layout_EmptyView1 = (EmptyView) viewFrg.findViewById(R.id.e1);
        EmptyView layout_EmptyView2 = (EmptyView) viewFrg.findViewById(R.id.e2);
        EmptyView layout_EmptyView3 = (EmptyView) viewFrg.findViewById(R.id.e3);

        // Blocking descendant focus stops the child views of these pickers from taking focus.
        layout_EmptyView1.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        layout_EmptyView2.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        layout_EmptyView3.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);


        setNumberPickerDividerColor(layout_EmptyView1);
        setNumberPickerDividerColor(layout_EmptyView2);
        setNumberPickerDividerColor(layout_EmptyView3);

        //选择监听
        year.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A new year can change February's length, so the day range is rebuilt before the
                // date is sent.
                yearInt = newVal;
                setDayValue();
                getDate();
            }
        });

        mouth.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mouthInt = newVal;
                setDayValue();
                getDate();
            }
        });

        day.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                dayInt = newVal;
                getDate();
            }
        });

        //删除点击
        MainUi mainUi1 = (MainUi) viewFrg.findViewById(R.id.mainUi);

        // Builds the same string as getDate from the current indices and hands it to removeData in
        // the page; without a WebView the click does nothing.
        mainUi1.setOnDeleteClick(new onDeteleClickLisence() {
            @Override
            public void onDeteleClick() {
                if (mWebView != null) {
                    String dateStr = yearList[yearInt] + mouthList[mouthInt] + dayList[dayInt];
                    mWebView.loadUrl("javascript:removeData(\"" + dateStr + "\"" + ");", null);
                }
            }
        });

        super.onActivityCreated(savedInstanceState);
    }

    //根据年月显示天
    public void setDayValue() {
        day.setDisplayedValues(dayList);
        day.setMinValue(0);
        // Indices 0, 2, 4, 6, 7, 9 and 11 are the 31-day months (max index 30); the final branch
        // covers the 30-day months.
        if (mouthInt == 0 || mouthInt == 2 || mouthInt == 4 || mouthInt == 6 || mouthInt == 7 || mouthInt == 9 || mouthInt == 11) {
            day.setMaxValue(30);
        } else if (mouthInt == 1) {
            // The leap test runs on the index, which matches the year here because 2016 is
            // divisible by 4 and no century year lies in 2016 to 2050: index 4 (2020) gives 29
            // days, index 1 (2017) gives 28.
            if ((yearInt % 4 == 0 && yearInt % 100 != 0) || yearInt % 400 == 0) {
                day.setMaxValue(28);
            } else {
                day.setMaxValue(27);
            }
        } else {
            day.setMaxValue(29);
        }
        // Keeps the day inside the new month: a 31st (index 30) moved to April (max 29) becomes
        // the 30th.
        if (day.getMaxValue() <= dayInt) {
            dayInt = day.getMaxValue();
        }
        day.setValue(dayInt);
        // Set after the ranges, because setting min or max on a NumberPicker recomputes wrapping.
        year.setWrapSelectorWheel(false);
        mouth.setWrapSelectorWheel(false);
        day.setWrapSelectorWheel(false);
    }


    /**
     * 反射设置picker分割线颜色
     */
    private void setNumberPickerDividerColor(NumberPicker numberPicker) {
        // Finds the private mSelectionDivider field by name and swaps in a translucent grey
        // drawable; if no such field exists nothing changes, and a failed write is only printed.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(Color.argb(0x60, 0x90, 0x90, 0x90));
                    pf.set(numberPicker, colorDrawable);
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
}
