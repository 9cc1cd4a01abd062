/*
 * Adapts either a list of strings or an integer range for a wheel, choosing the source by a type
 * code. TYPE_PERIOD and TYPE_RUNNING_MODE read the list, while TYPE_ALARM yields every value from
 * mMinValue to mMaxValue inclusive.
 */
package cn.obrivex.caapp.dcerv.wheelView;

import java.util.List;

public class NumericWheelAdapter implements WheelAdapter {

    public static final int TYPE_PERIOD = 0;
    public static final int TYPE_ALARM = 1;
    public static final int TYPE_RUNNING_MODE = 2;
    private int mType = TYPE_PERIOD;
    private List<String> mDataList;
    /**
     * The min value
     */
    private int mMinValue ;

    /**
     * The max value
     */
    private int mMaxValue ;

    /**
     * Range constructor, read by the TYPE_ALARM branches; the list stays null.
     */
    public NumericWheelAdapter(int minValue, int maxValue, int type) {
        this.mMinValue = minValue;
        this.mMaxValue = maxValue;
        this.mType = type;
    }
    /**
     * List constructor; the minimum and maximum stay 0.
     */
    public NumericWheelAdapter(List<String> dataList, int type) {
        this.mDataList = dataList;
        this.mType = type;
    }

    /**
     * An empty list or an alarm index outside the range gives 0 instead of an item.
     */
    @Override
    public Object getItem(int index) {
        if (mType == TYPE_PERIOD || mType == TYPE_RUNNING_MODE) {
            if (mDataList.size() > 0) {
                return mDataList.get(index);
            }
        } else if (mType == TYPE_ALARM) {
            if (index >= 0 && index < getItemsCount()) {
                return mMinValue + index ;
            }
        }
        return 0;
    }

    @Override
    public int getItemsCount() {
        if (mType == TYPE_PERIOD || mType == TYPE_RUNNING_MODE) {
            if (mDataList.size() > 0) {
                return mDataList.size();
            }
        } else if (mType == TYPE_ALARM) {
            // The count is inclusive, so a minimum of 5 and a maximum of 10 give 6 items.
            return mMaxValue - mMinValue + 1 ;
        }
        return 0;
    }

    @Override
    public int indexOf(Object o) {
        try {
            // Maps a value back to its position by subtracting mMinValue, so 7 in a range starting
            // at 5 is index 2; null or a non-Integer throws inside the try and gives -1.
            return (Integer) o  - mMinValue;
        } catch (Exception e) {
            return -1;
        }
    }
}
