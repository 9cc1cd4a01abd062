/*
 * Turns numeric Y-axis positions of an MPAndroidChart axis into fixed label strings. The
 * constructor picks one label array by chart type. For PM it scans the data for its largest Y
 * value and picks the smallest scale that covers it, or one scale larger when either power-state
 * activity is in the foreground. getFormattedValue then turns an axis value into an array index,
 * either directly or by dividing by the axis interval, and returns the label in that slot. Types
 * without an array fall back to printing the plain number.
 */
package cn.obrivex.caapp.aircleaner.utils;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.aircleaner.activity.needs.NeedsPowerStateActivity;
import cn.obrivex.caapp.aircleaner.activity.newneeds.NewNeedsPowerStateActivity;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;

public class MyYFormater implements IAxisValueFormatter {

    /**
     * Each PM array has twelve slots: a blank at index 0 and at index 11, around ten labels rising
     * in equal steps to the top of the scale. For example, Y_FOR_PM_150 gives index 3 the label
     * "45".
     */
    public static final String[] Y_FOR_PM_100 = {"", "10", "20", "30", "40", "50", "60", "70", "80", "90", "100", ""};
    public static final String[] Y_FOR_PM_150 = {"", "15", "30", "45", "60", "75", "90", "105", "120", "135", "150", ""};
    public static final String[] Y_FOR_PM_200 = {"", "20", "40", "60", "80", "100", "120", "140", "160", "180", "200", ""};
    public static final String[] Y_FOR_PM_300 = {"", "30", "60", "90", "120", "150", "180", "210", "240", "270", "300", ""};
    public static final String[] Y_FOR_PM_400 = {"", "40", "80", "120", "160", "200", "240", "280", "320", "360", "400", ""};
    public static final String[] Y_FOR_PM_500 = {"", "50", "100", "150", "200", "250", "300", "350", "400", "450", "500", ""};
    public static final String[] Y_FOR_PM_600 = {"", "60", "120", "180", "240", "300", "360", "420", "480", "540", "600", ""};
    public static final String[] Y_FOR_PM_700 = {"", "70", "140", "210", "280", "350", "420", "490", "560", "630", "700", ""};
    public static final String[] Y_FOR_PM_800 = {"", "80", "160", "240", "320", "400", "480", "560", "640", "720", "800", ""};
    public static final String[] Y_FOR_PM_900 = {"", "90", "180", "270", "360", "450", "540", "630", "720", "810", "900", ""};
    public static final String[] Y_FOR_PM_1000 = {"", "100", "200", "300", "400", "500", "600", "700", "800", "900", "1000", ""};
    /**
     * Five slots: three grade labels between blank ends, indexed directly by axis values 1 to 3.
     */
    public static final String[] Y_FOR_TVOC = {"", "差", "中", "优", ""};
    /**
     * Eight slots: six labels stepping by 0.20 from 0.20 to 1.20, found by dividing the value by
     * the axis interval.
     */
    public static final String[] Y_FOR_OXY = {"","0.20","0.40","0.60","0.80","1.00","1.20",""};
    /**
     * Chart type codes passed to the constructor; gas, allergen and TVOC all share the grade
     * labels.
     */
    public static final int TYPE_PM = 10;
    public static final int TYPE_GAS = 11;
    public static final int TYPE_ALLERGEN = 12;
    public static final int TYPE_TVOC = 13;
    public static final int TYPE_OXY = 17;
    private static int count = -1;
    /**
     * Chosen once in the constructor; stays null for a type code the constructor does not handle.
     */
    private String[] mValues = null;
    private int mType = -1;

    /**
     * yValues is read only for TYPE_PM. It may be null or empty then, which yields the 1000 scale.
     */
    public MyYFormater(int type, ArrayList<Entry> yValues) {
        mType = type;
        switch (mType) {
            case TYPE_ALLERGEN:
            case TYPE_GAS:
            case TYPE_TVOC:
                mValues = Y_FOR_TVOC;
                break;
            case TYPE_PM:
                mValues = getYValuesForPM(yValues);
                break;
            case TYPE_OXY:
                mValues = Y_FOR_OXY;
                break;
        }

    }

    /**
     * Called by the chart library for each label position on the axis. The computed index must lie
     * inside mValues, or the array access throws.
     */
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        switch (mType) {
            case TYPE_ALLERGEN:
            case TYPE_GAS:
            case TYPE_TVOC:
                // Grade axes put each grade at a whole value, so the cast maps 2.0 to index 2.
                return mValues[(int) value];
            case TYPE_PM:
                // Example: value 30 with mInterval 10 gives index 3, which is "30" on Y_FOR_PM_100
                // or "45" on Y_FOR_PM_150. Truncation means 35 also lands on index 3.
                return mValues[(int) (value / axis.mInterval)];
            case TYPE_OXY:
                return mValues[(int) (value / axis.mInterval)];

            default:
                break;
        }

        // Reached for any type code without a case, and returns the raw float as text, such as
        // "12.5".
        return String.valueOf(value);
    }

    /**
     * With ianType 1 the value is used as a direct index, as on grade axes, so the constructor
     * must have set mValues. Any other ianType returns the number as text.
     */
    public String getFormattedValue(float value, AxisBase axis, int ianType) {
        return ianType == 1 ? mValues[(int) value] : String.valueOf(value);
    }

    /**
     * 求取最大值的索引
     */
    public static int getMaxValueIndex(ArrayList<Entry> yValues) {
        int maxValueInd = 0;
        if (yValues != null && yValues.size() > 0) {
            // Because the search starts at 0, a list whose values are all zero or negative returns
            // index 0.
            float maxValue = 0;
            for (int i = 0; i < yValues.size(); i++) {
                float value = yValues.get(i).getY();

                // Strict greater-than keeps the first index when the maximum repeats.
                if (value > maxValue) {
                    maxValue = value;
                    maxValueInd = i;
                }

            }

        }
        // Also 0 for null or empty input, so a caller must check the size before using the index;
        // getYValuesForPM does.
        return maxValueInd;

    }

    /**
     * 获取PM Y轴刻度值
     */
    public static String[] getYValuesForPM(ArrayList<Entry> yValues) {
        if (yValues != null && yValues.size() != 0) {
            int maxValueInd = getMaxValueIndex(yValues);
            float valueMax = yValues.get(maxValueInd).getY();
            // 电源状态页在前台时使用大一档的刻度
            if (CommonUtil.judgeForeground(MyApplication.getInstance().getApplicationContext(), NeedsPowerStateActivity.class.getName())
                    || CommonUtil.judgeForeground(MyApplication.getInstance().getApplicationContext(), NewNeedsPowerStateActivity.class.getName())) {

                // This branch shifts each band up one scale: a maximum of 120 gets Y_FOR_PM_200
                // here but Y_FOR_PM_150 below. Every maximum above 800 gets Y_FOR_PM_1000, so data
                // over 1000 goes past the top label.
                if (valueMax <= 100) {
                    return Y_FOR_PM_150;
                } else if (valueMax <= 150) {
                    return Y_FOR_PM_200;
                } else if (valueMax <= 200) {
                    return Y_FOR_PM_300;
                } else if (valueMax <= 300) {
                    return Y_FOR_PM_400;
                } else if (valueMax <= 400) {
                    return Y_FOR_PM_500;
                } else if (valueMax <= 500) {
                    return Y_FOR_PM_600;
                } else if (valueMax <= 600) {
                    return Y_FOR_PM_700;
                } else if (valueMax <= 700) {
                    return Y_FOR_PM_800;
                } else if (valueMax <= 800) {
                    return Y_FOR_PM_900;
                } else if (valueMax <= 900) {
                    return Y_FOR_PM_1000;
                } else if (valueMax <= 1000) {
                    return Y_FOR_PM_1000;
                } else {
                    return Y_FOR_PM_1000;
                }
            } else {
                // Picks the smallest scale whose top is at least the maximum, e.g. 250 gives
                // Y_FOR_PM_300. Anything above 900 gets Y_FOR_PM_1000.
                if (valueMax <= 100) {
                    return Y_FOR_PM_100;
                } else if (valueMax <= 150) {
                    return Y_FOR_PM_150;
                } else if (valueMax <= 200) {
                    return Y_FOR_PM_200;
                } else if (valueMax <= 300) {
                    return Y_FOR_PM_300;
                } else if (valueMax <= 400) {
                    return Y_FOR_PM_400;
                } else if (valueMax <= 500) {
                    return Y_FOR_PM_500;
                } else if (valueMax <= 600) {
                    return Y_FOR_PM_600;
                } else if (valueMax <= 700) {
                    return Y_FOR_PM_700;
                } else if (valueMax <= 800) {
                    return Y_FOR_PM_800;
                } else if (valueMax <= 900) {
                    return Y_FOR_PM_900;
                } else if (valueMax <= 1000) {
                    return Y_FOR_PM_1000;
                } else {
                    return Y_FOR_PM_1000;
                }
            }
        } else {
            // Null or empty data falls back to the largest scale.
            return Y_FOR_PM_1000;
        }
    }
}
