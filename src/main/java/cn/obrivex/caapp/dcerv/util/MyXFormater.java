/*
 * Builds the x-axis labels for a chart covering a period that ends at the current time. The
 * constructor passes the period type to formatDate, which runs one builder. Each builder walks a
 * Calendar backward from now and inserts at the front, so both lists end up oldest first: mValues
 * holds short axis labels, many left blank to thin them, and mRealValues holds a full date for
 * each point. The chart calls getFormattedValue with an x value to read mValues, while
 * getSelectedLabel reads mRealValues by index.
 */
package cn.obrivex.caapp.dcerv.util;

import android.util.Log;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MyXFormater implements IAxisValueFormatter {
    private static final String TAG = "MyXFormater";
    private static final boolean LOG_ENABLE = true;

    public static final int PERIOD_TYPE_DAY = 0;    //日周期
    public static final int PERIOD_TYPE_WEEK = 1;   //周周期
    public static final int PERIOD_TYPE_MONTH = 2;  //月周期
    public static final int PERIOD_TYPE_YEAR = 3;   //年周期

    /**
     * Stays null if formatDate gets a type it does not handle. Builders create the lists only when
     * they are null, so each call adds points to what is already there.
     */
    private List<String> mValues = null;

    public void formatDate(int periodType) {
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

    public MyXFormater(int periodType) {
        formatDate(periodType);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // Truncates the x value, so 3.7 reads index 3; an index at or past the list's end gets an
        // empty label.
        int index = (int) value;
        if (index >= mValues.size()) {
            return "";
        }
        return mValues.get(index);
    }

    //年  尾--->首
    private void makeLabelsForYear() {
        Calendar calendar = Calendar.getInstance();
        if (mValues == null) {
            mValues = new ArrayList<>();
        }
        if (mRealValues == null) {
            mRealValues = new ArrayList<>();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("M月", Locale.CHINESE);
        // 当前月
        mValues.add(String.valueOf(calendar.get(Calendar.MONTH) + 1));
        mRealValues.add(0, sdf.format(calendar.getTime()));

        // Eleven steps back give 12 months; started in March, the axis reads 4 through 12 and then
        // 1, 2, 3, since MONTH counts from 0.
        for (int i = 0; i < 11; i++) {
            calendar.add(Calendar.MONTH, -1);
            mValues.add(0, String.valueOf(calendar.get(Calendar.MONTH) + 1));
            mRealValues.add(0, sdf.format(calendar.getTime()));
        }

        if (LOG_ENABLE) {
            Log.e(TAG, mValues.toString());
        }
    }

    //月 尾 ---> 首
    private void makeLabelsForMonth() {
        Calendar calendar = Calendar.getInstance();
        if (mValues == null) {
            mValues = new ArrayList<>();
        }
        if (mRealValues == null) {
            mRealValues = new ArrayList<>();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("M月d日", Locale.CHINESE);
        //今天
        mValues.add(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        mRealValues.add(0, sdf.format(calendar.getTime()));
        //for last 30 days
        for (int i = 0; i < 30; i++) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            // 每3天显示一个标签
            if (i % 3 == 2) {
                mValues.add(0, String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            } else {
                mValues.add(0, "");
            }
            mRealValues.add(0, sdf.format(calendar.getTime()));
        }
        if (LOG_ENABLE) {
            Log.e(TAG, mValues.toString());
            Log.e(TAG, mRealValues.toString());
        }

    }

    //周 尾---> 首
    private void makeLabelsForWeek() {
        Calendar calendar = Calendar.getInstance();
        if (mValues == null) {
            mValues = new ArrayList<>();
        }
        if (mRealValues == null) {
            mRealValues = new ArrayList<>();
        }


        //当前时间
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int startHour = 18;
        //对齐到最近一个 0:00, 6:00, 12:00, 18:00
        if (currentHour < 6) {
            startHour = 0;
        } else if (currentHour < 12) {
            startHour = 6;
        } else if (currentHour < 18) {
            startHour = 12;
        }

        calendar.set(Calendar.HOUR_OF_DAY, startHour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        SimpleDateFormat sdf = new SimpleDateFormat("M月d日 H:00", Locale.CHINESE);
        //今天
        if (startHour == 0) {
            mValues.add(getWeekLabel(calendar.get(Calendar.DAY_OF_WEEK)));
        } else {
            mValues.add("");
        }

        mRealValues.add(0, sdf.format(calendar.getTime()));

        //for last 27 points, 6 hours apart
        for (int i = 0; i < 27; i++) {
            calendar.add(Calendar.HOUR_OF_DAY, -6);
            if (calendar.get(Calendar.HOUR_OF_DAY) < 6) {
                mValues.add(0, getWeekLabel(calendar.get(Calendar.DAY_OF_WEEK)));
            } else {
                mValues.add(0, "");
            }
            mRealValues.add(0, sdf.format(calendar.getTime()));
        }

        if (LOG_ENABLE) {
            Log.e(TAG, mValues.toString());
            Log.e(TAG, mRealValues.toString());
        }
    }

    //日 尾--->首
    private void makeLabelsForDay() {
        Calendar calendar = Calendar.getInstance();
        if (mValues == null) {
            mValues = new ArrayList<>();
        }
        if (mRealValues == null) {
            mRealValues = new ArrayList<>();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("M月d日 H:00", Locale.CHINESE);
        // 今天
        mValues.add(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)));
        mRealValues.add(0, sdf.format(calendar.getTime()));

        //for last 23 points
        for (int i = 0; i < 11; i++) {
            calendar.add(Calendar.HOUR_OF_DAY, -1);
            mValues.add(0, "");
            mRealValues.add(0, sdf.format(calendar.getTime()));
            calendar.add(Calendar.HOUR_OF_DAY, -1);
            mValues.add(0, String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)));
            mRealValues.add(0, sdf.format(calendar.getTime()));
        }
        calendar.add(Calendar.HOUR_OF_DAY, -1);
        mValues.add(0, "");
        mRealValues.add(0, sdf.format(calendar.getTime()));
        if (LOG_ENABLE) {
            Log.e(TAG, mValues.toString());
            Log.e(TAG, mRealValues.toString());
        }

    }

    private List<String> mRealValues = null;

    public String getSelectedLabel(int index) {
        // Returns an empty string when no builder has run or the index is past the last point.
        if (mRealValues == null || mRealValues.size() == 0 || mRealValues.size() <= index)
            return "";
        return mRealValues.get(index);
    }


    /**
     * Maps Calendar.DAY_OF_WEEK, 1 for Sunday to 7 for Saturday, to a weekday name; any other
     * value gives null.
     */
    private String getWeekLabel(int value) {
        String weekLabel = null;
        switch (value) {
            case 1:
                weekLabel = "周日";
                break;
            case 2:
                weekLabel = "周一";
                break;
            case 3:
                weekLabel = "周二";
                break;
            case 4:
                weekLabel = "周三";
                break;
            case 5:
                weekLabel = "周四";
                break;
            case 6:
                weekLabel = "周五";
                break;
            case 7:
                weekLabel = "周六";
                break;
        }
        return weekLabel;
    }

    /**
     * 返回不同周期X轴的总点数数量
     */
    public static int getXLabelCount(int periodType) {
        // Each count is one less than the number of points its builder makes, which is the last x
        // index: day makes 24, week 28, month 31 and year 12. Unknown types give 0.
        int count = 0;
        switch (periodType) {
            case PERIOD_TYPE_DAY:
                count = 23;
                break;
            case PERIOD_TYPE_WEEK:
                count = 27;
                break;
            case PERIOD_TYPE_MONTH:
                count = 30;
                break;
            case PERIOD_TYPE_YEAR:
                count = 11;
                break;
            default:
                break;
        }
        return count;
    }
}
