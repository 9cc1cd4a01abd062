/*
 * Builds chart X-axis labels for a day, week, month or year ending at the current time. The
 * constructor picks a builder through formatDate. That builder fills two parallel lists, oldest
 * first: mValues with short axis text, blank at most points, and mRealValues with a full date for
 * every point. The chart library calls getFormattedValue with an x position to read mValues, while
 * getSelectedLabel returns the matching full date for a selected index.
 */
package cn.obrivex.caapp.aircleaner.utils;

import android.util.Log;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 用于图表X轴自定义坐标点
 */
public class MyXFormater implements IAxisValueFormatter{

    private static final String TAG = "MyXFormater";
    /**
     * When true, every builder logs its lists at error level.
     */
    private static final boolean LOG_ENABLE = true;

    public static final int PERIOD_TYPE_DAY = 0;//时间段为当日
    public static final int PERIOD_TYPE_WEEK = 1;//时间段为一周
    public static final int PERIOD_TYPE_MONTH = 2;//时间段为一个月
    public static final int PERIOD_TYPE_YEAR = 3;//时间段为一年

    /**
     * Axis text per x index, with empty strings where no tick text is wanted; null until a builder
     * runs.
     */
    private List<String> mValues = null;
    /**
     * Full date text per x index, in the same order and of the same length as mValues.
     */
    private List<String> mRealValues = null;

    /**
     * 格式化X轴字符串
     * @param periodType 月，日，周，年
     */
    public void formatDate(int periodType) {
        // The lists are created once and never cleared, so calling formatDate again on the same
        // instance adds to what they already hold. An unknown periodType leaves them untouched.
        switch (periodType) {
            case PERIOD_TYPE_DAY:
                makeLabelsForDay();
                break;
            case PERIOD_TYPE_WEEK:
                makeLabelsForWeek();
                break;
            case PERIOD_TYPE_MONTH:
                makeLabelsForMonth();
                break;
            case PERIOD_TYPE_YEAR:
                makeLabelsForYear();
                break;
            default:
                break;
        }
    }

    /**
     * periodType must be one of the four PERIOD_TYPE constants, since any other value leaves
     * mValues null for getFormattedValue.
     */
    public MyXFormater(int periodType) {
        super();
        formatDate(periodType);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The float position is truncated, so 3.7 reads index 3; positions at or past the end give
        // an empty string.
        int index = (int)value;
        if (index >= mValues.size()) {
            return "";
        } else {
            return mValues.get(index);
        }
    }

    /**
     * 获取当前全年各个月份
     */
    private void makeLabelsForYear() {
        Calendar calendar = Calendar.getInstance();
        String label;
        if (mValues == null) {
            mValues = new ArrayList<>();
        }
        if (mRealValues == null) {
            mRealValues = new ArrayList<>();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("M月",Locale.CHINESE);
        // Produces 12 month numbers ending with the current month, e.g. in March: 4, 5, … 12, 1,
        // 2, 3. With the lists still empty, the append and the insert at 0 both place this first
        // item.
        label = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        //X轴数据
        mValues.add(label);
        //真实日期用于显示
        mRealValues.add(0,sdf.format(calendar.getTime()));

        // Each step moves one month back and is inserted at the front, keeping the oldest month
        // first.
        for (int i = 0; i < 11; i++) {
            //一个月
            calendar.add(Calendar.MONTH, -1);
            label = String.valueOf(calendar.get(Calendar.MONTH) + 1);
            //x轴数据
            mValues.add(0,label);
            //真实日期用于显示
            mRealValues.add(0,sdf.format(calendar.getTime()));
        }

        if (LOG_ENABLE) {
            Log.e(TAG, mValues.toString());
        }
    }

    /**
     * 获取近一个月各个时间点
     */
    private void makeLabelsForMonth() {
        Calendar calendar = Calendar.getInstance();
        String label = "";
        if (mValues == null) {
            mValues = new ArrayList<>();
        }
        if (mRealValues == null) {
            mRealValues = new ArrayList<>();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("M月d日",Locale.CHINESE);
        // 31 points cover today plus 30 days back. Today and every third day back (3, 6, … 30
        // days, where i % 3 == 2) carry their day of month. E.g. on the 20th the list ends 14,
        // blank, blank, 17, blank, blank, 20.
        label = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        mValues.add(label);
        mRealValues.add(0,sdf.format(calendar.getTime()));

        for (int i = 0; i < 30; i++) {
            //一天
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            //满足条件取时间点
            if (i % 3 == 2) {
                label = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
                mValues.add(0,label);
            } else {
                label = "";
                mValues.add(0, label);
            }
            mRealValues.add(0,sdf.format(calendar.getTime()));
        }
        if (LOG_ENABLE) {
            Log.e(TAG, mValues.toString());
            Log.e(TAG, mRealValues.toString());
        }
    }

    /**
     * 获取当前：一周数据时间点，处理时间变为0点，6，12，18
     */
    private void makeLabelsForWeek() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        String label = "";
        if (mValues == null) {
            mValues = new ArrayList<>();
        }
        if (mRealValues == null) {
            mRealValues = new ArrayList<>();
        }
        // The hour is rounded down to the start of its 6-hour slot, e.g. 14:30 becomes 12:00.
        // Minutes, seconds and milliseconds are then zeroed so every point sits exactly on a slot.
        if (hour < 6) {
            hour = 0;
        } else if (hour < 12) {
            hour = 6;
        } else if (hour < 18) {
            hour = 12;
        } else {
            hour = 18;
        }
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MILLISECOND,0);
        SimpleDateFormat sdf = new SimpleDateFormat("M月d日 H:00",Locale.CHINESE);

        // Only midnight slots get a weekday name, giving one label per day.
        if (hour == 0) {
            label = getWeekLabel(calendar.get(Calendar.DAY_OF_WEEK));
            mValues.add(label);
        } else {
            mValues.add("");
        }
        mRealValues.add(0,sdf.format(calendar.getTime()));

        // 27 more 6-hour steps give 28 points, seven days of four slots each. After a step, an
        // hour below 6 marks the 0:00 slot.
        for (int i = 0; i < 27; i++) {
            calendar.add(Calendar.HOUR_OF_DAY,-6);
            if (calendar.get(Calendar.HOUR_OF_DAY) < 6) {
                label = getWeekLabel(calendar.get(Calendar.DAY_OF_WEEK));
                mValues.add(0,label);
            } else {
                mValues.add(0,"");
            }
            mRealValues.add(0,sdf.format(calendar.getTime()));
        }
        if (LOG_ENABLE) {
            Log.e(TAG, mValues.toString());
            Log.e(TAG, mRealValues.toString());
        }
    }

    /**
     * 获取当天天内有效时间点
     */
    private void makeLabelsForDay() {
        Calendar calendar = Calendar.getInstance();
        String label = "";
        if (mValues == null) {
            mValues = new ArrayList<>();
        }
        if (mRealValues == null) {
            mRealValues = new ArrayList<>();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("M月d日 H:00",Locale.CHINESE);
        // 24 hourly points end at the current hour; minutes are kept, but the format always prints
        // :00. Going back, hours alternate blank and labelled, so at 10:xx the list ends "6", "",
        // "8", "", "10".
        label = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        //时间存储格式为“10,,11,,12,,”
        mValues.add(label);
        mRealValues.add(0,sdf.format(calendar.getTime()));
        // Each iteration steps back two hours, 22 in total, and the step after the loop adds the
        // 24th point, which is always blank.
        for (int i = 0; i < 11; i++) {
            calendar.add(Calendar.HOUR_OF_DAY,-1);
            mValues.add(0,"");
            mRealValues.add(0,sdf.format(calendar.getTime()));
            calendar.add(Calendar.HOUR_OF_DAY, -1);
            label = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
            mValues.add(0,label);
            mRealValues.add(0,sdf.format(calendar.getTime()));
        }
        calendar.add(Calendar.HOUR_OF_DAY,-1);
        mValues.add(0,"");
        mRealValues.add(0,sdf.format(calendar.getTime()));

        if (LOG_ENABLE) {
            Log.e(TAG, mValues.toString());
            Log.e(TAG, mRealValues.toString());
        }
    }

    /**
     * 选中时间点的真实时间
     * @param index x轴坐标
     * @return 格式M月d日 H：00
     */
    public String getSelectedLabel(int index) {
        // An index at or beyond the list size, or a list not yet built, gives an empty string.
        if (mRealValues == null || mRealValues.size() == 0 || mRealValues.size() <= index) {
            return "";
        }
        return mRealValues.get(index);
    }
    /**
     * 星期的label生成
     * @param week Calendar.DAY_OF_WEEK，1-7
     * @return 周日~周六
     */
    private String getWeekLabel(int week) {
        // Maps Calendar.DAY_OF_WEEK, where 1 is Sunday, to a Chinese weekday name; values outside
        // 1 to 7 give null.
        String label = null;
        switch (week) {
            case 1:
                label = "周日";
                break;
            case 2:
                label = "周一";
                break;
            case 3:
                label = "周二";
                break;
            case 4:
                label = "周三";
                break;
            case 5:
                label = "周四";
                break;
            case 6:
                label = "周五";
                break;
            case 7:
                label = "周六";
                break;
        }
        return label;
    }

    /**
     * 根据周期获取X轴总值
     * @param periodType 周期，月，日，周，年
     */
    public static int getXLabelCount(int periodType) {
        // Each count equals the number of steps back the matching builder takes, which is the last
        // index of its list: 11 of 12 months, 30 of 31 days, 27 of 28 slots, 23 of 24 hours. Other
        // period types give 0.
        int count = 0;
        switch (periodType) {
            case PERIOD_TYPE_YEAR:
                count = 11;
                break;
            case PERIOD_TYPE_MONTH:
                count = 30;
                break;
            case PERIOD_TYPE_WEEK:
                count = 27;
                break;
            case PERIOD_TYPE_DAY:
                count = 23;
                break;
        }
        return count;
    }
}
