/*
 * Turns fixed values and numeric codes into Chinese display text: a constant device title, a
 * weather label for a weather code, and a UV label prefixed with the UV heading. Each method is
 * static and keeps no state. Codes without a case fall back to a default instead of failing.
 */
package cn.obrivex.caapp.drier.utils;

import android.content.Context;

/**
 * 标题、天气以及 uv 指数值
 **/
public class CommonUtil {
    /**
     * The context argument is never read, and every call returns the same title string.
     */
    public static String getTitle(Context context) {
        return "EH-XD30吹风机";

    }

    public static String getWeatherInfo(int index) {
        // Preset to the code-0 label, so any code with no case below, such as 33 or 100, also
        // yields it and cannot be told apart from code 0.
        String str = "晴";

        switch (index) {
            case 0: {
                str = "晴";
                break;
            }
            case 1: {
                str = "多云";
                break;
            }
            case 2: {
                str = "阴";
                break;
            }
            case 3: {
                str = "阵雨";
                break;
            }
            // Codes 4 and 5 share one label, as do 23, 24 and 25 further down.
            case 4:
            case 5: {
                str = "雷阵雨";
                break;
            }
            case 6: {
                str = "雨夹雪";
                break;
            }
            case 7: {
                str = "小雨";
                break;
            }
            case 8: {
                str = "中雨";
                break;
            }
            case 9: {
                str = "大雨";
                break;
            }
            case 10: {
                str = "暴雨";
                break;
            }
            case 11: {
                str = "大暴雨";
                break;
            }
            case 12: {
                str = "特大暴雨";
                break;
            }
            case 13: {
                str = "阵雪";
                break;
            }
            case 14: {
                str = "小雪";
                break;
            }
            case 15: {
                str = "中雪";
                break;
            }
            case 16: {
                str = "大雪";
                break;
            }
            case 17: {
                str = "暴雪";
                break;
            }
            case 18: {
                str = "雾";
                break;
            }
            case 19: {
                str = "冻雨";
                break;
            }
            case 20: {
                str = "沙尘暴";
                break;
            }
            case 21: {
                str = "小到中雨";
                break;
            }
            case 22: {
                str = "中到大雨";
                break;
            }
            case 23:
            case 24:
            case 25: {
                str = "大到暴雨";
                break;
            }
            case 26: {
                str = "中到大雪";
                break;
            }
            case 27: {
                str = "小到中雪";
                break;
            }
            case 28: {
                str = "大到暴雪";
                break;
            }
            case 29: {
                str = "浮尘";
                break;
            }
            case 30: {
                str = "扬沙";
                break;
            }
            case 31: {
                str = "强沙尘暴";
                break;
            }
            // After 31 the codes jump to 49 and to 53 through 58. Code 32 appears later, and the
            // order of the cases has no effect on which label the switch picks.
            case 49: {
                str = "强浓雾";
                break;
            }
            case 53: {
                str = "霾";
                break;
            }
            case 54: {
                str = "中度霾";
                break;
            }
            case 55: {
                str = "重度霾";
                break;
            }
            case 56: {
                str = "严重霾";
                break;
            }
            case 57: {
                str = "大雾";
                break;
            }
            case 58: {
                str = "特强浓雾";
                break;
            }
            case 32: {
                str = "浓雾";
                break;
            }
            // The three-digit codes 301 and 302 give general labels for rain and snow, separate
            // from the graded rain and snow codes above.
            case 301: {
                str = "雨";
                break;
            }
            case 302: {
                str = "雪";
                break;
            }
            // Code 99 yields the label for none, while -1 yields a dash placeholder, so the two
            // are shown differently.
            case 99: {
                str = "无";
                break;
            }
            case -1: {
                str = "--";
                break;
            }

        }

        return str;

    }

    public static String getUV(int index) {
        // Starts null, and only the four cases below replace it.
        String str = null;

        switch (index) {

            // Codes run from 1 for the strongest label to 3 for the weakest.
            case 1: {
                str = "强";
                break;
            }
            case 2: {
                str = "中";
                break;
            }
            case 3: {
                str = "弱";
                break;
            }
            case -1: {
                str = "无";
                break;
            }
        }
        // Java string concatenation turns a null str into the text null, so an unmatched code such
        // as 0 or 4 returns the heading followed by null. Two spaces separate the heading from the
        // label.
        return "紫外线  " + str;
    }


}
