/*
 * Formats y-axis labels for several air and saving readings on a chart. The constructor keeps the
 * type and picks a label array: temperature, TVOC and humidity use fixed arrays, while PM, CO2,
 * energy saving and CO2 reduction scan the entries for their largest y and take the smallest scale
 * whose top label is at least that. getFormattedValue then turns an axis value into an array
 * index, dividing by the axis interval for every handled type except TVOC, which uses the value
 * itself. Types the constructor does not handle leave the array null and are printed as plain
 * numbers.
 */
package cn.obrivex.caapp.dcerv.util;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;

public class MyYFormater implements IAxisValueFormatter {
    /**
     * Constants 0 to 6 are the only types the constructor and getFormattedValue switch on; the
     * others fall to the default branches.
     */
    public static final int TYPE_PM = 0;
    public static final int TYPE_TEMPERATURE = 1;
    public static final int TYPE_CO2 = 2;
    public static final int TYPE_TVOC = 3;
    public static final int TYPE_RH = 4;
    public static final int TYPE_SAVE_ENGERY = 5;
    public static final int TYPE_SAVE_CO2 = 6;
    public static final int TYPE_PM_MID = 7;
    public static final int TYPE_TEMPERATURE_MID = 8;
    public static final int TYPE_RH_MID = 9;
    public static final int TYPE_PM_NEW_ERV = 14;
    public static final int TYPE_TEMPERATURE_NEW_ERV = 15;
    public static final int TYPE_RH_NEW_ERV = 16;
    public static final int TYPE_TEMPERATURE_SMALL_ERV = 18;
    public static final int TYPE_RH_SMALL_ERV = 19;

    /**
     * Each PM scale has a blank at index 0 and at index 11 around ten labels that are multiples of
     * a tenth of the top value, so the first and last grid lines carry no text.
     */
    public final static String[] Y_FOR_PM_100 = {"", "10", "20", "30", "40", "50", "60", "70", "80", "90", "100", ""};
    public final static String[] Y_FOR_PM_150 = {"", "15", "30", "45", "60", "75", "90", "105", "120", "135", "150", ""};
    public final static String[] Y_FOR_PM_300 = {"", "30", "60", "90", "120", "150", "180", "210", "240", "270", "300", ""};
    public final static String[] Y_FOR_PM_400 = {"", "40", "80", "120", "160", "200", "240", "280", "320", "360", "400", ""};
    public final static String[] Y_FOR_PM_500 = {"", "50", "100", "150", "200", "250", "300", "350", "400", "450", "500", ""};
    public final static String[] Y_FOR_PM_600 = {"", "60", "120", "180", "240", "300", "360", "420", "480", "540", "600", ""};
    public final static String[] Y_FOR_PM_700 = {"", "70", "140", "210", "280", "350", "420", "490", "560", "630", "700", ""};
    public final static String[] Y_FOR_PM_800 = {"", "80", "160", "240", "320", "400", "480", "560", "640", "720", "800", ""};
    public final static String[] Y_FOR_PM_900 = {"", "90", "180", "270", "360", "450", "540", "630", "720", "810", "900", ""};
    public final static String[] Y_FOR_PM_1000 = {"", "100", "200", "300", "400", "500", "600", "700", "800", "900", "1000", ""};

    public final static String[] Y_FOR_PM_200 = {"", "20", "40", "60", "80", "100", "120", "140", "160", "180", "200", ""};

    /**
     * Starts at -30 with no leading blank and only a trailing one, so index 0 maps to the lowest
     * label, and labels step by 10.
     */
    public final static String[] Y_FOR_TEMPRATURE = {"-30", "-20", "-10", "0", "10", "20", "30", "40", "50", ""};
    public final static String[] Y_FOR_CO2_1000 = {"", "100", "200", "300", "400", "500", "600", "700", "800", "900", "1000", ""};
    public final static String[] Y_FOR_CO2_2000 = {"", "200", "400", "600", "800", "1000", "1200", "1400", "1600", "1800", "2000", ""};
    public final static String[] Y_FOR_CO2_3000 = {"", "300", "600", "900", "1200", "1500", "1800", "2100", "2400", "2700", "3000", ""};
    public final static String[] Y_FOR_CO2_4000 = {"", "400", "800", "1200", "1600", "2000", "2400", "2800", "3200", "3600", "4000", ""};
    public final static String[] Y_FOR_CO2_5000 = {"", "500", "1000", "1500", "2000", "2500", "3000", "3500", "4000", "4500", "5000", ""};
    /**
     * Indexed by the value itself, so values 1, 2 and 3 show the three grade words, while 0 and 4
     * are blank.
     */
    public final static String[] Y_FOR_TVOC = {"", "优", "良", "差", ""};
    public final static String[] Y_FOR_RH = {"", "10", "20", "30", "40", "50", "60", "70", "80", "90", "100", ""};

    public final static String[] Y_FOR_SAVE_ENERGY = {"", "10", "20", "30", "40", "50", "60", "70", "80", "90", "100", ""};
    public final static String[] Y_FOR_SAVE_CO2 = {"", "300", "600", "900", "1200", "1500", "1800", "2100", ""};

    //=========================节能===========================
    public final static String[] Y_FOR_SAVE_ENERGY_10 = {"", "2", "4", "6", "8", "10", ""};
    public final static String[] Y_FOR_SAVE_ENERGY_20 = {"", "4", "8", "12", "16", "20", ""};
    public final static String[] Y_FOR_SAVE_ENERGY_50 = {"", "10", "20", "30", "40", "50", ""};
    public final static String[] Y_FOR_SAVE_ENERGY_100 = {"", "20", "40", "60", "80", "100", ""};
    public final static String[] Y_FOR_SAVE_ENERGY_200 = {"", "40", "80", "120", "160", "200", ""};
    public final static String[] Y_FOR_SAVE_ENERGY_500 = {"", "100", "200", "300", "400", "500", ""};
    public final static String[] Y_FOR_SAVE_ENERGY_1000 = {"", "200", "400", "600", "800", "1000", ""};
    //==========================减碳量=================================
    public final static String[] Y_FOR_SAVE_CO2_10 = {"", "2", "4", "6", "8", "10", ""};
    public final static String[] Y_FOR_SAVE_CO2_20 = {"", "4", "8", "12", "16", "20", ""};
    public final static String[] Y_FOR_SAVE_CO2_50 = {"", "10", "20", "30", "40", "50", ""};
    public final static String[] Y_FOR_SAVE_CO2_100 = {"", "20", "40", "60", "80", "100", ""};
    public final static String[] Y_FOR_SAVE_CO2_200 = {"", "40", "80", "120", "160", "200", ""};
    public final static String[] Y_FOR_SAVE_CO2_500 = {"", "100", "200", "300", "400", "500", ""};
    public final static String[] Y_FOR_SAVE_CO2_1000 = {"", "200", "400", "600", "800", "1000", ""};
    public final static String[] Y_FOR_SAVE_CO2_2000 = {"", "400", "800", "1200", "1600", "2000", ""};

    private static int count = -1;
    /**
     * Chosen once in the constructor and never reassigned afterward.
     */
    private String[] mValues = null;
    private int mType = -1;

    /**
     * Entries matter only for the four scaled types; the fixed types ignore them.
     */
    public MyYFormater(int type, ArrayList<Entry> entries) {
        this.mType = type;
        switch (type) {
            case TYPE_PM:
                mValues = getYValuesForPM(entries);
                break;
            case TYPE_TEMPERATURE:
                mValues = Y_FOR_TEMPRATURE;
                break;
            case TYPE_CO2:
                mValues = getYValuesForCO2(entries);
                break;
            case TYPE_TVOC:
                mValues = Y_FOR_TVOC;
                break;
            case TYPE_RH:
                mValues = Y_FOR_RH;
                break;
            case TYPE_SAVE_ENGERY:
                mValues = getYValuesForSaveEnergy(entries);
                break;
            case TYPE_SAVE_CO2:
                mValues = getYValuesForSaveCO2(entries);
                break;
            default:
        }
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        switch (mType) {
            case TYPE_PM:
                // With the interval at one step of the chosen scale, for example 15 for
                // Y_FOR_PM_150, the value 45 gives index 3 and the label "45".
                return mValues[(int) (value / axis.mInterval)];
            case TYPE_TEMPERATURE:
                return mValues[(int) (value / axis.mInterval)];
            case TYPE_CO2:
                return mValues[(int) (value / axis.mInterval)];
            case TYPE_TVOC:
                // No division here: the value is the index.
                return mValues[(int) value];
            case TYPE_RH:
                return mValues[(int) (value / axis.mInterval)];
            case TYPE_SAVE_ENGERY:
                return mValues[(int) (value / axis.mInterval)];
            case TYPE_SAVE_CO2:
                return mValues[(int) (value / axis.mInterval)];
            default:
                // Types outside the switch, including 7 to 19, show the raw value, so 12.5 becomes
                // "12.5".
                return String.valueOf(value);
        }
    }

    /**
     * The chart does not call this overload, since it is not part of the interface; type 1 reads
     * the array at the truncated value, and anything else prints the value.
     */
    public String getFormattedValue(float value, AxisBase axis, int type) {
        if (type == 1) {
            return mValues[(int) value];
        }
        return String.valueOf(value);
    }

    public static int getMaxValueIndex(ArrayList<Entry> entries) {
        // Stays 0 when entries are null or empty.
        int maxIndex = 0;
        if (entries != null && entries.size() > 0) {
            // Because the maximum starts at 0, only a y above 0 moves the index. If every value is
            // at or below 0 the result stays 0, and ties keep the earlier entry: [3, 7, 7] gives
            // 1.
            float maxY = 0;
            for (int i = 0; i < entries.size(); i++) {
                float curY = entries.get(i).getY();
                if (curY > maxY) {
                    maxIndex = i;
                    maxY = curY;
                }
            }
        }
        return maxIndex;
    }


    public static String[] getYValuesForPM(ArrayList<Entry> entries) {
        if (entries == null || entries.size() == 0) {
            // With no data, the widest PM scale is used.
            return Y_FOR_PM_1000;
        }
        int maxIndex = getMaxValueIndex(entries);
        // If every y is 0 or below, entry 0 is read, and its value picks the 100 scale.
        float maxY = entries.get(maxIndex).getY();
        // The first threshold at or above the peak wins: a peak of 120 passes 100 and stops at
        // 150. Peaks over 1000 still get the 1000 scale.
        if (maxY <= 100) {
            return Y_FOR_PM_100;
        } else if (maxY <= 150) {
            return Y_FOR_PM_150;
        } else if (maxY <= 200) {
            return Y_FOR_PM_200;
        } else if (maxY <= 300) {
            return Y_FOR_PM_300;
        } else if (maxY <= 400) {
            return Y_FOR_PM_400;
        } else if (maxY <= 500) {
            return Y_FOR_PM_500;
        } else if (maxY <= 600) {
            return Y_FOR_PM_600;
        } else if (maxY <= 700) {
            return Y_FOR_PM_700;
        } else if (maxY <= 800) {
            return Y_FOR_PM_800;
        } else if (maxY <= 900) {
            return Y_FOR_PM_900;
        } else if (maxY <= 1000) {
            return Y_FOR_PM_1000;
        } else {
            return Y_FOR_PM_1000;
        }
    }


    public static String[] getYValuesForCO2(ArrayList<Entry> entries) {
        if (entries == null || entries.size() == 0) {
            return Y_FOR_CO2_5000;
        }
        int maxIndex = getMaxValueIndex(entries);
        float maxY = entries.get(maxIndex).getY();
        // Same ladder in steps of 1000: a peak of 2500 gets the 3000 scale, and empty input or
        // peaks above 5000 get 5000.
        if (maxY <= 1000) {
            return Y_FOR_CO2_1000;
        } else if (maxY <= 2000) {
            return Y_FOR_CO2_2000;
        } else if (maxY <= 3000) {
            return Y_FOR_CO2_3000;
        } else if (maxY <= 4000) {
            return Y_FOR_CO2_4000;
        } else if (maxY <= 5000) {
            return Y_FOR_CO2_5000;
        } else {
            return Y_FOR_CO2_5000;
        }
    }

    /**
     * 获取初始的 节能效果y轴值
     */
    public static String[] getYValuesForSaveEnergy(ArrayList<Entry> entries) {
        // Empty input uses the 1000 scale.
        if (entries == null || entries.size() == 0) {
            return Y_FOR_SAVE_ENERGY_1000;
        }
        int maxIndex = getMaxValueIndex(entries);
        float maxY = entries.get(maxIndex).getY();
        // A peak of 35 passes 10 and 20 and picks the 50 scale, labeled 10 to 50 in steps of 10.
        if (maxY <= 10) {
            return Y_FOR_SAVE_ENERGY_10;
        } else if (maxY <= 20) {
            return Y_FOR_SAVE_ENERGY_20;
        } else if (maxY <= 50) {
            return Y_FOR_SAVE_ENERGY_50;
        } else if (maxY <= 100) {
            return Y_FOR_SAVE_ENERGY_100;
        } else if (maxY <= 200) {
            return Y_FOR_SAVE_ENERGY_200;
        } else if (maxY <= 500) {
            return Y_FOR_SAVE_ENERGY_500;
        } else if (maxY <= 1000) {
            return Y_FOR_SAVE_ENERGY_1000;
        } else {
            return Y_FOR_SAVE_ENERGY_1000;
        }
    }

    /**
     * 获取初始的 减碳y轴值
     */
    public static String[] getYValuesForSaveCO2(ArrayList<Entry> entries) {
        if (entries == null || entries.size() == 0) {
            return Y_FOR_SAVE_CO2_2000;
        }
        int maxIndex = getMaxValueIndex(entries);
        float maxY = entries.get(maxIndex).getY();
        // Like the energy ladder with one more step: 750 picks the 1000 scale, and anything above
        // 1000, or no data at all, gets the 2000 scale.
        if (maxY <= 10) {
            return Y_FOR_SAVE_CO2_10;
        } else if (maxY <= 20) {
            return Y_FOR_SAVE_CO2_20;
        } else if (maxY <= 50) {
            return Y_FOR_SAVE_CO2_50;
        } else if (maxY <= 100) {
            return Y_FOR_SAVE_CO2_100;
        } else if (maxY <= 200) {
            return Y_FOR_SAVE_CO2_200;
        } else if (maxY <= 500) {
            return Y_FOR_SAVE_CO2_500;
        } else if (maxY <= 1000) {
            return Y_FOR_SAVE_CO2_1000;
        } else if (maxY <= 2000) {
            return Y_FOR_SAVE_CO2_2000;
        } else {
            return Y_FOR_SAVE_CO2_2000;
        }
    }
}
