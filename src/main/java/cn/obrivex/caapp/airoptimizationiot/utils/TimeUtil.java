/*
 * Formats an hours-and-minutes duration as short Chinese text, from either an "H:M" string or two
 * integers.
 */
package cn.obrivex.caapp.airoptimizationiot.utils;

import android.text.TextUtils;

public class TimeUtil {
    public static String getTimeString(String time) {
        if(!TextUtils.isEmpty(time)){
            String[] array=time.split(":");
            // The input needs two colon-separated integers, or parsing throws. For example, "1:30"
            // gives 1小时30分钟 and "0:05" gives 5分钟.
            int hours = Integer.parseInt(array[0]);
            int minutes = Integer.parseInt(array[1]);
            return getTimeString(hours,minutes);
        }else{
            return "";
        }
    }

    public static String getTimeString(int hours, int minutes){
        String Time = "";
        if (hours == 0 && minutes == 0) {
            Time = "即刻";
        } else if (hours == 0 && minutes != 0) {
            Time = minutes+ "分钟";
        } else if(hours != 0 && minutes == 0) {
            Time = hours + "小时";
        }else {
            Time = hours + "小时" + minutes + "分钟";
        }
        return Time;
    }

}
