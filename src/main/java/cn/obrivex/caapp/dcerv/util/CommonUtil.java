/*
 * Static helpers for the ERV control screens: they turn device state and numeric codes into
 * display text, compare firmware version strings, and wrap a few Android calls such as permission
 * checks, dialing, opening a URL and checking which activity is on top. Timer text is built in
 * three steps. Each timer's weekday bitmask is decoded, the next occurrence of each enabled timer
 * is computed, and the earliest one is kept in the static sClosedCal, which every search method
 * resets before it starts. The winning timer number is then formatted. Many methods branch on the
 * device family from DcervStartActivity.getErvType(), so the same message or error number yields
 * different text per family.
 */
package cn.obrivex.caapp.dcerv.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import cn.obrivex.caapp.dcerv.activity.DcervStartActivity;
import cn.obrivex.caapp.dcerv.bean.BaseDevStateBean;
import cn.obrivex.caapp.dcerv.bean.NewDevStateBean;
import cn.obrivex.caapp.dcerv.service.DcervGetStatusService;
import cn.obrivex.caapp.dcerv.service.DcervMidGetStatusService;
import cn.obrivex.caapp.dcerv.service.MiniErvGetStatusService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class CommonUtil {
    public static final String BUY_FILTER_LINK = "https://item.m.jd.com/product/45615141816.html";
    public static final String MID_BUY_FILTER_LINK = "https://item.jd.com/51065338224.html";
    public static String PDF_LINK = "http://download.vendor-cloud.example/help/aircleaner/DCERV/";
    public static String MID_PDF_LINK = "http://download.vendor-cloud.example/help/aircleaner/MIDERV/";
    public static String NEWERV_PDF_LINK = "http://download.vendor-cloud.example/help/aircleaner/NEWDCERV/";
    public static String SMALL_PDF_LINK = "http://download.vendor-cloud.example/help/aircleaner/SMALLERV/";
    /**
     * Model strings that isGZJP2Series, isZJD2CSeries and isRZJD2Series compare exactly,
     * case-sensitively, against the type reported by DcervGetStatusService.
     */
    public static final String TYPE_FY_35GZJP2 = "FY-35GZJP2";
    public static final String TYPE_FY_25GZJP2 = "FY-25GZJP2";
    public static final String TYPE_FY_15GZJP2 = "FY-15GZJP2";
    public static final String TYPE_FY_35ZJD2C = "FY-35ZJD2C";
    public static final String TYPE_FY_25ZJD2C = "FY-25ZJD2C";
    public static final String TYPE_FY_15ZJD2C = "FY-15ZJD2C";
    public static final String TYPE_FY_35ZJP2C = "FY-35ZJP2C";
    public static final String TYPE_FY_25ZJP2C = "FY-25ZJP2C";
    public static final String TYPE_FY_15ZJP2C = "FY-15ZJP2C";
    public static final int CLICK_TIMER_INTERVAL = 2000;

    /**************** MSG MARK START *****************/
    public static final int MSG_TYPE_DCERV_OA_CLEAN_LESS_7DAY = 1;
    public static final int MSG_TYPE_DCERV_OA_CLEAN_0DAY = 2;
    public static final int MSG_TYPE_DCERV_PM25_CLEAN_LESS_7DAY = 3;
    public static final int MSG_TYPE_DCERV_PM25_CLEAN_0DAY = 4;
    public static final int MSG_TYPE_DCERV_SA_CLEAN_LESS_7DAY = 5;
    public static final int MSG_TYPE_DCERV_SA_CLEAN_0DAY = 6;
    public static final int MSG_TYPE_DCERV_OA_EXCHANGE_LESS_7DAY = 7;
    public static final int MSG_TYPE_DCERV_OA_EXCHANGE_0DAY = 8;
    public static final int MSG_TYPE_DCERV_SA_EXCHANGE_LESS_7DAY = 9;
    public static final int MSG_TYPE_DCERV_SA_EXCHANGE_0DAY = 10;
    public static final int MSG_TYPE_DCERV_RA_EXCHANGE_LESS_7DAY = 11;
    public static final int MSG_TYPE_DCERV_RA_EXCHANGE_0DAY = 12;
    public static final int MSG_TYPE_DCERV_ACTIVE_EXCHANGE_LESS_7DAY = 13;
    public static final int MSG_TYPE_DCERV_ACTIVE_EXCHANGE_0DAY = 14;
    public static final int MSG_TYPE_DCERV_HOLIDAY_MODE = 15;
    /**************** MSG MARK END *******************/

    /**************** MID MSG MARK START *****************/
    public static final int MSG_TYPE_MIDERV_SA_CLEAN_LESS_7DAY = 1;
    /**
     * The three message code groups reuse the same small integers, so a code means something only
     * together with the ERV type that getMsgTitle and getMsgDetail switch on; for example 1 is a
     * DCERV, a MIDERV and a small ERV code at once.
     */
    public static final int MSG_TYPE_MIDERV_SA_CLEAN_0DAY = 2;
    public static final int MSG_TYPE_MIDERV_RA_CLEAN_LESS_7DAY = 3;
    public static final int MSG_TYPE_MIDERV_RA_CLEAN_0DAY = 4;
    public static final int MSG_TYPE_MIDERV_OA_CLEAN_LESS_7DAY = 5;
    public static final int MSG_TYPE_MIDERV_OA_CLEAN_0DAY = 6;
    public static final int MSG_TYPE_MIDERV_SA_EXCHANGE_LESS_7DAY = 7;
    public static final int MSG_TYPE_MIDERV_SA_EXCHANGE_0DAY = 8;
    public static final int MSG_TYPE_MIDERV_RA_EXCHANGE_LESS_7DAY = 9;
    public static final int MSG_TYPE_MIDERV_RA_EXCHANGE_0DAY = 10;
    public static final int MSG_TYPE_MIDERV_OA_EXCHANGE_LESS_7DAY = 11;
    public static final int MSG_TYPE_MIDERV_OA_EXCHANGE_0DAY = 12;
    public static final int MSG_TYPE_MIDERV_HOLIDAY_MODE = 13;

    /**************** SMALL ERV MSG MARK START *****************/
    public static final int MSG_TYPE_SMALL_ERV_PM_CLEAN_LESS_7DAY = 1;
    public static final int MSG_TYPE_SMALL_ERV_PM_CLEAN_0DAY = 2;
    public static final int MSG_TYPE_SMALL_ERV_HUIFENG_EXCHANGE_7DAY = 3;
    public static final int MSG_TYPE_SMALL_ERV_HUIFENG_EXCHANGE_0DAY = 4;
    public static final int MSG_TYPE_SMALL_ERV_PM_EXCHANGE_LESS_7DAY = 5;
    public static final int MSG_TYPE_SMALL_ERV_PM_EXCHANGE_0DAY = 6;
    public static final int MSG_TYPE_SMALL_ERV_FIR_EXCHANGE_LESS_7DAY = 7;
    public static final int MSG_TYPE_SMALL_ERV_FIR_EXCHANGE_0DAY = 8;
    public static final int MSG_TYPE_SMALL_ERV_HOLIDAY_MODE = 9;

    /**
     * Earliest upcoming timer occurrence found by the current search. It is shared by
     * isClosedTimer and the six timer search methods, and each search sets it to null first so
     * that it never compares against a result left over from an earlier search.
     */
    private static Calendar sClosedCal;

    /**
     * Decodes a timer weekday bitmask into seven 0/1 flags. Bit 1 becomes list index 0 and bit 7
     * becomes index 6, and bit 0 and bits above 7 are ignored. For example 130 (binary 10000010)
     * has bits 1 and 7 set and gives [1,0,0,0,0,0,1]. isClosedTimer and getWeek read index 0 as
     * Monday and index 6 as Sunday.
     */
    public static ArrayList<Integer> getTimerWeekday(int timerWkDy) {
        char[] chars = toFullBinaryString(timerWkDy);
        ArrayList<Integer> weekdayList = new ArrayList<Integer>();
        for (int i = 1; i < 8; i++) {
            // chars[31 - i] holds bit i because the array is written most significant bit first,
            // so i from 1 to 7 walks bits 1 to 7 upward.
            weekdayList.add(Integer.parseInt(String.valueOf(chars[31 - i])));
        }
        return weekdayList;
    }

    /**
     * Renders all 32 bits of num as '0'/'1' characters with bit 31 at index 0 and bit 0 at index
     * 31. Shifting right by i and masking with 1 isolates one bit, and adding '0' turns 0 or 1
     * into its digit character.
     */
    private static char[] toFullBinaryString(int num) {
        char[] chArr = new char[32];
        for (int i = 0; i < 32; i++) {
            chArr[31 - i] = (char) (((num >> i) & 1) + '0');
        }
        return chArr;
    }


    /**
     * Formats timer number tSta (1 to 6) as its on/off label followed by a zero-padded time,
     * reading the set flag, hour and minute of that slot; 0, meaning no timer was chosen, yields
     * an empty string.
     */
    private static String getTimerStr(int tSta, BaseDevStateBean devStateInfo) {
        StringBuilder sb = new StringBuilder();
        String strHour = "";
        String strMin = "";
        int tSet = 0;
        switch (tSta) {
            case 0:
                return "";
            case 1:
                tSet = devStateInfo.getTimerSet1();
                strHour = timerHourMin(devStateInfo.getTimerHour1());
                strMin = timerHourMin(devStateInfo.getTimerMin1());
                break;
            case 2:
                tSet = devStateInfo.getTimerSet2();
                strHour = timerHourMin(devStateInfo.getTimerHour2());
                strMin = timerHourMin(devStateInfo.getTimerMin2());
                break;
            case 3:
                tSet = devStateInfo.getTimerSet3();
                strHour = timerHourMin(devStateInfo.getTimerHour3());
                strMin = timerHourMin(devStateInfo.getTimerMin3());
                break;
            case 4:
                tSet = devStateInfo.getTimerSet4();
                strHour = timerHourMin(devStateInfo.getTimerHour4());
                strMin = timerHourMin(devStateInfo.getTimerMin4());
                break;
            case 5:
                tSet = devStateInfo.getTimerSet5();
                strHour = timerHourMin(devStateInfo.getTimerHour5());
                strMin = timerHourMin(devStateInfo.getTimerMin5());
                break;
            case 6:
                tSet = devStateInfo.getTimerSet6();
                strHour = timerHourMin(devStateInfo.getTimerHour6());
                strMin = timerHourMin(devStateInfo.getTimerMin6());
                break;
        }
        // Except for MIDERV devices, a timer whose time of day has already passed today, judged on
        // a GMT+8 clock, is dropped and an empty string returned; the search methods pick a timer
        // by its next occurrence, possibly on another day, and this check only looks at the clock
        // time.
        if(!isMiderv()) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            int mHour = 0;
            // Calendar.HOUR runs 0 to 11, so afternoon hours get 12 added to form a 0 to 23 hour:
            // 3 PM gives 15, and 12:10 PM reads HOUR 0 and gives 12.
            int ampm = calendar.get(Calendar.AM_PM);
            if (ampm == Calendar.AM) {
                mHour = calendar.get(Calendar.HOUR);
            } else {
                mHour = 12 + calendar.get(Calendar.HOUR);
            }
            int mMinute = calendar.get(Calendar.MINUTE);

            // The hour was zero-padded into text above, so it is parsed back to an int here; for
            // example "07" becomes 7.
            int tHour = Integer.valueOf(strHour).intValue();
            if (tHour < mHour) {
                return "";
            }
            // Within the same hour a timer minute equal to the current minute also counts as
            // passed, so a 14:30 timer is hidden from 14:30 onward.
            if (mHour == tHour) {
                if (Integer.valueOf(strMin).intValue() <= mMinute) {
                    return "";
                }
            }
        }
        // A set flag of 0 gives the timer-off label and any other value the timer-on label. The
        // result then looks like label, space, "07:05", space, with a trailing space that callers
        // keep when they join two texts.
        if (tSet == 0) {
            sb.append("定时关");
        } else {
            sb.append("定时开");
        }
        sb.append(" ").append(strHour).append(":").append(strMin).append(" ");
        return sb.toString();
    }


    /**
     * Pads single-digit values with one leading zero so times line up as HH:MM; 7 gives "07" and
     * 12 stays "12".
     */
    private static String timerHourMin(int input) {
        if (input < 10) {
            return "0" + input;
        } else {
            return "" + input;
        }
    }

    /**
     * Splits a number of at least eight characters as 4, 3 and the rest, joined by spaces:
     * "12345678901" gives "1234 567 8901". Shorter input yields null, and a null tel throws on
     * length().
     */
    public static String getSupportTelSpace(String tel) {
        if (tel.length() >= 8) {
            return tel.substring(0, 4) + " " + tel.substring(4, 7) + " " + tel.substring(7);
        } else {
            return null;
        }

    }

    /**
     * Same 4-3-rest split as getSupportTelSpace but joined with hyphens; "12345678901" gives
     * "1234-567-8901", and input under eight characters yields null.
     */
    public static String getSupportTelFormat(String tel) {
        if (tel.length() >= 8) {
            return tel.substring(0, 4) + "-" + tel.substring(4, 7) + "-" + tel.substring(7);
        } else {
            return null;
        }
    }

    /**
     * Formats both numbers with the 4-3-rest hyphen split and substitutes them, in that order,
     * into the format string res, which therefore needs two %s slots. If either number has fewer
     * than eight characters the result is null. context is not used by the shown body.
     */
    public static String getSupportTelFormat(Context context, String res, String tel, String tel_direct) {
        if (tel.length() >= 8 && tel_direct.length() >= 8) {
            return String.format(res,
                    tel.substring(0, 4) + "-" + tel.substring(4, 7) + "-" + tel.substring(7),
                    tel_direct.substring(0, 4) + "-" + tel_direct.substring(4, 7) + "-" + tel_direct.substring(7));
        } else {
            return null;
        }
    }

    /**
     * Get the closest time when current date meet closed timer
     */
    public static String getClosedTimerString(BaseDevStateBean devStateInfo) {
        // Checks every enabled timer, on or off, in slot order. isClosedTimer returns true only
        // when a timer beats the best occurrence so far, so closedId ends as the slot with the
        // earliest next occurrence, and on a tie the lower slot wins. If no timer has status 1,
        // closedId stays 0 and getTimerStr returns an empty string.
        int closedId = 0;
        // Must be cleared before the first isClosedTimer call, otherwise the comparison would
        // start from the previous search's result.
        sClosedCal = null;

        if (devStateInfo.getTimerStatus1() == 1) {
                int timerWkDy = devStateInfo.getTimerWeekday1();
                if (isClosedTimer(devStateInfo.getTimerHour1(), devStateInfo.getTimerMin1(), getTimerWeekday(timerWkDy))) {
                    closedId = 1;
                }
        }

        if (devStateInfo.getTimerStatus2() == 1) {
                int timerWkDy = devStateInfo.getTimerWeekday2();
                if (isClosedTimer(devStateInfo.getTimerHour2(), devStateInfo.getTimerMin2(), getTimerWeekday(timerWkDy))) {
                    closedId = 2;
                }
        }
        if (devStateInfo.getTimerStatus3() == 1) {
                int timerWkDy = devStateInfo.getTimerWeekday3();
                if (isClosedTimer(devStateInfo.getTimerHour3(), devStateInfo.getTimerMin3(), getTimerWeekday(timerWkDy))) {
                    closedId = 3;
                }
        }
        if (devStateInfo.getTimerStatus4() == 1) {
                int timerWkDy = devStateInfo.getTimerWeekday4();
                if (isClosedTimer(devStateInfo.getTimerHour4(), devStateInfo.getTimerMin4(), getTimerWeekday(timerWkDy))) {
                    closedId = 4;
                }
        }

        if (devStateInfo.getTimerStatus5() == 1) {
                int timerWkDy = devStateInfo.getTimerWeekday5();
                if (isClosedTimer(devStateInfo.getTimerHour5(), devStateInfo.getTimerMin5(), getTimerWeekday(timerWkDy))) {
                    closedId = 5;
                }
        }

        if (devStateInfo.getTimerStatus6() == 1) {
                int timerWkDy = devStateInfo.getTimerWeekday6();
                if (isClosedTimer(devStateInfo.getTimerHour6(), devStateInfo.getTimerMin6(), getTimerWeekday(timerWkDy))) {
                    closedId = 6;
                }
        }
        return getTimerStr(closedId, devStateInfo);
    }

    /**
     * Checks whether one of the timer's weekdays gives an occurrence earlier than
     * the closest one found so far, and records it in sClosedCal.
     */
    private static boolean isClosedTimer(int tHour, int tMin, List<Integer> tWkDy) {
        boolean findTimer = false;

        // find the may be closed timer;
        for (int i = 0; i < tWkDy.size(); i++) {
            // current i value timer, can be closed
            if (tWkDy.get(i) != 0) {
                // Maps list index to Calendar.DAY_OF_WEEK: index 0 gives 2 (Monday) through index
                // 5 giving 7 (Saturday), and index 6 wraps to 1 (Sunday), matching the
                // Sunday-first numbering getNextAlarmTime expects.
                int alarmWkDy = i + 2;
                if (i == 6) {
                    alarmWkDy = 1;
                }

                Calendar calNext = getNextAlarmTime(alarmWkDy, tHour, tMin);
                if (sClosedCal == null) {
                    sClosedCal = calNext;
                    findTimer = true;
                } else if (calNext.before(sClosedCal)) {
                    sClosedCal = calNext;
                    findTimer = true;
                }
            }
        }

        // True means this timer lowered sClosedCal at least once during this call, not that it is
        // the final winner; a later timer may still beat it.
        return findTimer;
    }


    /**
     * Get the next alarm time when current date meet alarm timer
     *
     * @param weekDay Sunday~Saturday (1-7);
     */
    private static Calendar getNextAlarmTime(int weekDay, int hour, int minute) {
        // Builds today's date at the given hour and minute with seconds and milliseconds zeroed,
        // then moves it forward to the requested weekday, using the default time zone. For
        // example, if today is Wednesday (4) and weekDay is Monday (2), it adds 2 - 4 + 7 = 5
        // days. On the same weekday a time already reached, or reached exactly, is pushed a full
        // week ahead.
        Calendar calNext = Calendar.getInstance();
        Calendar calSet = Calendar.getInstance();

        calSet.set(Calendar.HOUR_OF_DAY, hour);
        calSet.set(Calendar.MINUTE, minute);
        calSet.set(Calendar.SECOND, 0);
        calSet.set(Calendar.MILLISECOND, 0);

        int currentWeekOfDay = calNext.get(Calendar.DAY_OF_WEEK);//1~7
        if (weekDay == currentWeekOfDay) {//如果在同一天
            if (calSet.after(calNext)) {//如果设置时间靠近未来
                return calSet;//返回设置的时间
            } else {
                calSet.add(Calendar.DAY_OF_MONTH, 7);//如果设置时间靠近过去，则添加一周
            }
        } else if (weekDay > currentWeekOfDay) {//如果设置的时间在本周且比现在时间要靠后
            calSet.add(Calendar.DAY_OF_MONTH, weekDay - currentWeekOfDay);//设置为本周
        } else {
            calSet.add(Calendar.DAY_OF_MONTH, weekDay - currentWeekOfDay + 7);//下周
        }
        return calSet;
    }

    /**
     * Looks up the platform's navigation bar height dimension by name in the "android" package and
     * returns it in pixels. getIdentifier returns 0 when the name is not found, and
     * getDimensionPixelSize then throws Resources.NotFoundException.
     */
    public static int getNavigationBarHeight(Activity activity) {

        Resources resources = activity.getResources();

        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");

        return resources.getDimensionPixelSize(resourceId);

    }

    /**
     * Reads the most recent task's top activity. If that activity's class name lies outside the
     * "cn.obrivex.caapp.dcerv" package prefix, the method answers true whatever activityName is;
     * inside the package, it answers true when the full class name equals activityName. A null
     * context, an empty name or an empty task list gives false.
     */
    public static boolean isTopActivity(Context context, String activityName) {
        if (context == null || TextUtils.isEmpty(activityName)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cName = list.get(0).topActivity;
            if (!cName.getClassName().contains("cn.obrivex.caapp.dcerv")) {//The top activity is not one of this module's, so the given activity counts as top
                return true;
            }
            if (activityName.equals(cName.getClassName())) {
                return true;
            }

        }
        return false;
    }

    /**
     * True when the most recent task's top activity has a class name containing the
     * "cn.obrivex.caapp.dcerv" prefix; a null context or an empty task list gives false.
     */
    public static boolean isForeground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
        return list != null && list.size() > 0 && list.get(0).topActivity.getClassName().contains("cn.obrivex.caapp.dcerv");
    }

    /**
     * getDCERVType, getMidERVType and getMiniERVType return the model string held by the matching
     * status service unchanged, so they can be empty until that service has reported one.
     */
    public static String getDCERVType() {
        return DcervGetStatusService.getDeviceType();
    }

    public static String getMidERVType() {
        return DcervMidGetStatusService.getDeviceType();
    }

    public static String getMiniERVType() {
        return MiniErvGetStatusService.getDeviceType();
    }

    /**
     * Each series check reads the DCERV model from getDCERVType, returns false for an empty or
     * null model, and otherwise tests for an exact match against its three model constants.
     */
    public static boolean isZJD2CSeries() {
        String deviceType = getDCERVType();
        if (TextUtils.isEmpty(deviceType)) {
            return false;
        }
        if (TYPE_FY_15ZJD2C.equals(deviceType) || TYPE_FY_25ZJD2C.equals(deviceType)
                || TYPE_FY_35ZJD2C.equals(deviceType)) {
            return true;
        }
        return false;
    }

    public static boolean isRZJD2Series() {
        String deviceType = getDCERVType();
        if (TextUtils.isEmpty(deviceType)) {
            return false;
        }
        if (TYPE_FY_15ZJP2C.equals(deviceType) || TYPE_FY_25ZJP2C.equals(deviceType)
                || TYPE_FY_35ZJP2C.equals(deviceType)) {
            return true;
        }
        return false;
    }

    public static boolean isGZJP2Series() {
        String deviceType = getDCERVType();
        if (TextUtils.isEmpty(deviceType)) {
            return false;
        }
        if (TYPE_FY_15GZJP2.equals(deviceType) || TYPE_FY_25GZJP2.equals(deviceType)
                || TYPE_FY_35GZJP2.equals(deviceType)) {
            return true;
        }
        return false;
    }

    /**
     * Compares underscore-separated version strings part by part from index 1; part 0 is ignored.
     * Both strings need the same number of parts and more than two. A part that is not a decimal
     * number throws NumberFormatException, which is not caught here.
     */
    public static boolean hasNewVersion(String oldVersion, String newVersion) {

        if (TextUtils.isEmpty(oldVersion) || TextUtils.isEmpty(newVersion)) {
            return false;
        }

        String[] oldVersions = oldVersion.split("_");
        String[] newVersions = newVersion.split("_");
        if (oldVersions.length != newVersions.length || oldVersions.length <= 2
                || newVersions.length <= 2) {
            return false;
        }

        // Every part of newVersion after the first must fall in range before any comparison: index
        // 4 in 0 to 65535, every other index in 0 to 254. Any part outside its range makes the
        // whole answer false, even if the version is otherwise higher.
        for(int i = 1; i < newVersions.length; i++) {
            int tmp = Integer.parseInt(newVersions[i]);
            if(i == 4) {
                if (tmp >= 65536 || tmp< 0) {
                    return false;
                }
            }else {
                if (tmp >= 255 || tmp< 0) {
                    return false;
                }
            }
        }

        // Compares parts left to right and stops at the first difference. "X_1_2_9" against
        // "X_1_3_0" stops at index 2 (2 < 3) and returns true. Equal strings fall through to
        // false.
        for (int i = 1; i < oldVersions.length; i++) {
            int oldI = Integer.parseInt(oldVersions[i]);
            int newI = Integer.parseInt(newVersions[i]);
            if (oldI < newI) {
                return true;
            }
            if (oldI > newI) {
                return false;
            }
        }

        return false;
    }

    /**
     * Stricter variant: both strings must have exactly five underscore-separated parts and an
     * identical first part, and the remaining four are read as hexadecimal. A part that is not
     * valid hex throws NumberFormatException.
     */
    public static boolean newDcervHasNewVersion(String oldVersion, String newVersion) {
        if (TextUtils.isEmpty(oldVersion) || TextUtils.isEmpty(newVersion)) {
            return false;
        }
        String[] oldVersions = oldVersion.split("_");
        String[] newVersions = newVersion.split("_");
        if (oldVersions.length != newVersions.length || oldVersions.length != 5) {
            return false;
        }

        // A different first part means the versions are not comparable, so the answer is false
        // rather than a comparison.
        if (!(oldVersions[0]).equals(newVersions[0])) {
            return false;
        }

        for (int i = 1; i < newVersions.length; i++) {
            // Radix 16 makes "0A" 10 and "0B" 11, so "A_01_0A_00_FF" against "A_01_0B_00_00"
            // returns true at index 2 before the larger old last part is reached.
            int oldI = Integer.parseInt(oldVersions[i], 16);
            int newI = Integer.parseInt(newVersions[i], 16);
            if (oldI < newI) {
                return true;
            }
            if (oldI > newI) {
                return false;
            }
        }

        return false;
    }

    /**
     * Maps a message code to one of three titles (filter cleaning reminder, filter replacement
     * reminder, holiday mode on reminder) for the current device family. An unknown code, or a
     * family other than the three checked, returns null.
     */
    public static String getMsgTitle(int msgType) {
        String msgTitle = null;
        if (isDcerv()) {
            switch (msgType) {
                case MSG_TYPE_DCERV_OA_CLEAN_LESS_7DAY:
                case MSG_TYPE_DCERV_OA_CLEAN_0DAY:
                case MSG_TYPE_DCERV_PM25_CLEAN_LESS_7DAY:
                case MSG_TYPE_DCERV_PM25_CLEAN_0DAY:
                case MSG_TYPE_DCERV_SA_CLEAN_LESS_7DAY:
                case MSG_TYPE_DCERV_SA_CLEAN_0DAY:
                    msgTitle = "过滤网清洁提醒";
                    break;

                case MSG_TYPE_DCERV_OA_EXCHANGE_LESS_7DAY:
                case MSG_TYPE_DCERV_OA_EXCHANGE_0DAY:
                case MSG_TYPE_DCERV_SA_EXCHANGE_LESS_7DAY:
                case MSG_TYPE_DCERV_SA_EXCHANGE_0DAY:
                case MSG_TYPE_DCERV_RA_EXCHANGE_LESS_7DAY:
                case MSG_TYPE_DCERV_RA_EXCHANGE_0DAY:
                case MSG_TYPE_DCERV_ACTIVE_EXCHANGE_LESS_7DAY:
                case MSG_TYPE_DCERV_ACTIVE_EXCHANGE_0DAY:
                    msgTitle = "过滤网更换提醒";
                    break;
                case MSG_TYPE_DCERV_HOLIDAY_MODE:
                    msgTitle = "度假模式开启提醒";
                    break;
                default:
                    break;
            }
        }else if(isMiderv()){
            // In this branch codes 1 and 2 are cleaning, 3 to 6 replacement and 7 holiday mode; 8
            // and above give null.
            switch (msgType) {
                case 1:
                case 2:
                    msgTitle = "过滤网清洁提醒";
                    break;

                case 3:
                case 4:
                case 5:
                case 6:
                    msgTitle = "过滤网更换提醒";
                    break;
                case 7:
                    msgTitle="度假模式开启提醒";
                    break;
                default:
                    break;
            }
        }else if(isSmallErv()){
            switch (msgType) {
                case MSG_TYPE_SMALL_ERV_PM_CLEAN_LESS_7DAY:
                case MSG_TYPE_SMALL_ERV_PM_CLEAN_0DAY:
                    msgTitle = "过滤网清洁提醒";
                    break;

                case MSG_TYPE_SMALL_ERV_HUIFENG_EXCHANGE_7DAY:
                case MSG_TYPE_SMALL_ERV_HUIFENG_EXCHANGE_0DAY:
                case MSG_TYPE_SMALL_ERV_PM_EXCHANGE_LESS_7DAY:
                case MSG_TYPE_SMALL_ERV_PM_EXCHANGE_0DAY:
                case MSG_TYPE_SMALL_ERV_FIR_EXCHANGE_LESS_7DAY:
                case MSG_TYPE_SMALL_ERV_FIR_EXCHANGE_0DAY:
                    msgTitle = "过滤网更换提醒";
                    break;
                case MSG_TYPE_SMALL_ERV_HOLIDAY_MODE:
                    msgTitle = "度假模式开启提醒";
                    break;
                default:
                    break;
            }
        }

        return msgTitle;
    }

    /**
     * Uses the ERV type currently reported by DcervStartActivity; pass the type explicitly through
     * the three-argument overload when the message belongs to another device.
     */
    public static String getMsgDetail(int msgType, int filterLeftDay) {
        return getMsgDetail(msgType, filterLeftDay, DcervStartActivity.getErvType());
    }

    /** The text of a message of a device of the given ERV type. */
    public static String getMsgDetail(int msgType, int filterLeftDay, DcervStartActivity.ERVType ervType) {
        // Within each family, a countdown code places filterLeftDay into a "days remaining"
        // sentence, and its paired due code returns a fixed "expired, please clean or replace"
        // text that ignores filterLeftDay. The holiday code gives a fixed notice of a 2-hour-on,
        // 10-hour-off cycle. An unknown code or ervType returns null.
        String msgDetail = null;
        if (ervType == DcervStartActivity.ERVType.DCERV) {
            switch (msgType) {
                case MSG_TYPE_DCERV_OA_CLEAN_LESS_7DAY:
                    msgDetail = "距离下一次PM2.5标准过滤网清洁还剩余" + filterLeftDay + "天。";
                    break;
                case MSG_TYPE_DCERV_OA_CLEAN_0DAY:
                    msgDetail = "PM2.5标准过滤网清洁已到期，请按照清洁方法示意图及时清洁PM2.5标准过滤网。" +
                            "若不清洁，将影响商品性能。";
                    break;
                case MSG_TYPE_DCERV_PM25_CLEAN_LESS_7DAY:
                    msgDetail = "距离下一次回风过滤网清洁还剩余" + filterLeftDay + "天。";
                    break;
                case MSG_TYPE_DCERV_PM25_CLEAN_0DAY:
                    msgDetail = "回风过滤网清洁已到期，请按照清洁方法示意图及时清洁回风过滤网。" +
                            "若不清洁，将影响商品性能。";
                    break;
                case MSG_TYPE_DCERV_SA_CLEAN_LESS_7DAY:
                    msgDetail = "距离下一次活性炭过滤网清洁还剩余" + filterLeftDay + "天。";
                    break;
                case MSG_TYPE_DCERV_SA_CLEAN_0DAY:
                    msgDetail = "活性炭过滤网清洁已到期，请按照清洁方法示意图及时清洁活性炭过滤网。" +
                            "若不清洁，将影响商品性能。";
                    break;

                case MSG_TYPE_DCERV_OA_EXCHANGE_LESS_7DAY:
                    msgDetail = "距离下一次PM2.5标准过滤网更换还剩余" + filterLeftDay + "天。";
                    break;
                case MSG_TYPE_DCERV_OA_EXCHANGE_0DAY:
                    msgDetail = "PM2.5标准过滤网寿命已到期，请按照更换方法示意图及时更换PM2.5标准过滤网。" +
                            "若不更换，将影响商品性能。";
                    break;

                case MSG_TYPE_DCERV_SA_EXCHANGE_LESS_7DAY:
                    msgDetail = "距离下一次加强过滤网更换还剩余" + filterLeftDay + "天。";
                    break;
                case MSG_TYPE_DCERV_SA_EXCHANGE_0DAY:
                    msgDetail = "加强过滤网寿命已到期，请按照更换方法示意图及时更换加强过滤网。" +
                            "若不更换，将影响商品性能。";
                    break;

                case MSG_TYPE_DCERV_RA_EXCHANGE_LESS_7DAY:
                    msgDetail = "距离下一次回风过滤网更换还剩余" + filterLeftDay + "天。";
                    break;
                case MSG_TYPE_DCERV_RA_EXCHANGE_0DAY:
                    msgDetail = "回风过滤网寿命已到期，请按照更换方法示意图及时更换回风过滤网。" +
                            "若不更换，将影响商品性能。";
                    break;
                case MSG_TYPE_DCERV_ACTIVE_EXCHANGE_LESS_7DAY:
                    msgDetail = "距离下一次活性炭过滤网更换还剩余" + filterLeftDay + "天。";
                    break;
                case MSG_TYPE_DCERV_ACTIVE_EXCHANGE_0DAY:
                    msgDetail = "活性炭过滤网寿命已到期，请按照更换方法示意图及时更换活性炭过滤网。" +
                            "若不更换，将影响商品性能。";
                    break;
                case MSG_TYPE_DCERV_HOLIDAY_MODE:
                    msgDetail = "您已开启度假模式，商品已开机。商品将以运行2小时，停止运行10小时的状态循环。";
                    break;
                default:
                    break;
            }
        }else if(ervType == DcervStartActivity.ERVType.MIDERV){
            // In this branch the odd codes 1, 3 and 5 are countdowns, the even codes 2, 4 and 6
            // the matching due texts, and 7 is holiday mode.
            switch (msgType) {
                case 1:
                    msgDetail=  "距离下一次PM2.5过滤网、内循环回风初效过滤网和中效过滤网清洁还剩余" + filterLeftDay + "天。";
                    break;
                case 2:
                    msgDetail = "PM2.5过滤网、内循环回风初效过滤网和中效过滤网已到期，请按照清洁方法示意图及时清洁PM2.5过滤网、内循环回风初效过滤网和中效过滤网。" +
                            "若不清洁，将影响商品性能。";
                    break;

                case 3:
                    msgDetail = "距离下一次PM2.5过滤网和中效过滤网更换还剩余" + filterLeftDay + "天。";
                    break;
                case 4:
                    msgDetail = "PM2.5过滤网和中效过滤网寿命已到期，请按照更换方法示意图及时更换PM2.5过滤网和中效过滤网。" +
                            "若不更换，将影响商品性能。";
                    break;
                case 5:

                    msgDetail = "距离下一次内循环回风初效过滤网更换还剩余" + filterLeftDay + "天。";
                    break;
                case 6:
                    msgDetail = "内循环回风初效过滤网寿命已到期，请按照更换方法示意图及时更换内循环回风初效过滤网。" +
                            "若不更换，将影响商品性能。";
                    break;
                case 7:
                    msgDetail = "您已开启度假模式，商品已开机。商品将以运行2小时，停止运行10小时的状态循环。";
                    break;
                default:
                    break;
            }
        }else if(ervType == DcervStartActivity.ERVType.SMALLERV){
            // In this branch each countdown constant is paired with the due constant one higher,
            // and the holiday constant ends the group at 9.
            switch (msgType) {
                case MSG_TYPE_SMALL_ERV_PM_CLEAN_LESS_7DAY:
                    msgDetail=  "距离下一次回风侧、PM2.5、初效过滤网清洁还剩余" + filterLeftDay + "天。";
                    break;
                case MSG_TYPE_SMALL_ERV_PM_CLEAN_0DAY:
                    msgDetail = "回风侧、PM2.5、初效过滤网清洁已到期，请按照清洁方法示意图及时清洁。" +
                            "若不清洁，将影响商品性能。";
                    break;
                case MSG_TYPE_SMALL_ERV_FIR_EXCHANGE_LESS_7DAY:
                    msgDetail = "距离下一次初效过滤网交换残時間更换还剩余" + filterLeftDay + "天。";
                    break;
                case MSG_TYPE_SMALL_ERV_FIR_EXCHANGE_0DAY:
                    msgDetail = "初效过滤网交换残時間寿命已到期，请按照更换方法示意图及时更换初效过滤网。" +
                            "若不更换，将影响商品性能。";
                    break;
                case MSG_TYPE_SMALL_ERV_HUIFENG_EXCHANGE_7DAY:
                    msgDetail = "距离下一次回风侧过滤网更换还剩余" + filterLeftDay + "天。";
                    break;
                case MSG_TYPE_SMALL_ERV_HUIFENG_EXCHANGE_0DAY:
                    msgDetail = "回风侧过滤网寿命已到期，请按照更换方法示意图及时更换回风侧过滤网。" +
                            "若不更换，将影响商品性能。";
                    break;

                case MSG_TYPE_SMALL_ERV_PM_EXCHANGE_LESS_7DAY:
                    msgDetail = "距离下一次PM2.5过滤网更换还剩余" + filterLeftDay + "天。";
                    break;
                case MSG_TYPE_SMALL_ERV_PM_EXCHANGE_0DAY:
                    msgDetail = "PM2.5过滤网寿命已到期，请按照更换方法示意图及时更换PM2.5过滤网。" +
                            "若不更换，将影响商品性能。";
                    break;
                case MSG_TYPE_SMALL_ERV_HOLIDAY_MODE:
                    msgDetail = "您已开启度假模式，商品已开机。商品将以运行2小时，停止运行10小时的状态循环。";
                    break;
                default:
                    break;
            }
        }

        return msgDetail;
    }

    /**
     * Message text for the newer device, which has its own numbering with no family check. Odd
     * codes 1 to 9 are countdowns that include filterLeftDay, even codes 2 to 10 are the matching
     * due texts, 11 is holiday mode, and anything else is null.
     */
    public static String getNewMsgDetail(int msgType, int filterLeftDay) {
        String msgDetail;
        switch (msgType) {
            case 1:
                msgDetail = "距离下一次进风侧，新风侧，回风侧，内循环过滤网清洁还剩余" + filterLeftDay + "天。";
                break;
            case 2:
                msgDetail = "进风侧，新风侧，回风侧，内循环过滤网清洁已到期，请按照清洁方法示意图及时清洁" +
                        "进风侧，新风侧，回风侧，内循环过滤网。若不清洁，将影响商品性能。";
                break;
            case 3:
                msgDetail = "距离下一次新风侧过滤网更换还剩余" + filterLeftDay + "天。";
                break;
            case 4:
                msgDetail = "新风侧过滤网寿命已到期，请按照更换方法示意图及时更换新风侧过滤网。" +
                        "若不更换，将影响商品性能。";
                break;
            case 5:
                msgDetail = "距离下一次进风侧过滤网更换还剩余" + filterLeftDay + "天。";
                break;
            case 6:
                msgDetail = "进风侧过滤网寿命已到期，请按照更换方法示意图及时更换进风侧过滤网。" +
                        "若不更换，将影响商品性能。";
                break;
            case 7:
                msgDetail = "距离下一次回风侧过滤网更换还剩余" + filterLeftDay + "天。";
                break;
            case 8:
                msgDetail = "回风侧过滤网寿命已到期，请按照更换方法示意图及时更换回风侧过滤网。" +
                        "若不更换，将影响商品性能。";
                break;
            case 9:
                msgDetail = "距离下一次内循环过滤网更换还剩余" + filterLeftDay + "天。";
                break;
            case 10:
                msgDetail = "内循环过滤网寿命已到期，请按照更换方法示意图及时更换内循环过滤网。" +
                        "若不更换，将影响商品性能。";
                break;
            case 11:
                msgDetail = "您已开启度假模式，商品已开机。商品将以运行2小时，停止运行10小时的状态循环。";
                break;
            default:
                msgDetail = null;
                break;
        }

        return msgDetail;
    }


    /**
     * Searches only enabled timers whose set flag is 0, the ones getTimerStr labels as timer-off,
     * and returns the earliest as text. For devices other than MIDERV, a timer also needs today
     * among its weekdays. Returns null when no timer qualifies.
     */
    public static String getClosedTimerOfClose(BaseDevStateBean devStateInfo) {
        int cType = 0;
        sClosedCal = null;

        if (devStateInfo.getTimerStatus1() == 1) {
            if (devStateInfo.getTimerSet1() == 0) {
                int timerWkDy = devStateInfo.getTimerWeekday1();
                int tHour = devStateInfo.getTimerHour1();
                int tMin = devStateInfo.getTimerMin1();
                ArrayList<Integer> tDay = getTimerWeekday(timerWkDy);
                // isClosedTimer runs before getIndex, so a timer rejected by getIndex has already
                // lowered sClosedCal, and a later timer must come before that occurrence to be
                // chosen.
                boolean boo = isClosedTimer(tHour, tMin, tDay);
                boolean index = getIndex(isMiderv(), boo, tDay);
                if(index){
                    cType = 1;
                }

            }
        }

        if (devStateInfo.getTimerStatus2() == 1) {
            if (devStateInfo.getTimerSet2() == 0) {
                int timerWkDy = devStateInfo.getTimerWeekday2();
                int tHour = devStateInfo.getTimerHour2();
                int tMin = devStateInfo.getTimerMin2();
                ArrayList<Integer> tDay = getTimerWeekday(timerWkDy);
                boolean boo = isClosedTimer(tHour, tMin, tDay);
                boolean index = getIndex(isMiderv(), boo, tDay);
                if(index){
                    cType = 2;
                }

            }
        }
        if (devStateInfo.getTimerStatus3() == 1) {
            if (devStateInfo.getTimerSet3() == 0) {
                int timerWkDy = devStateInfo.getTimerWeekday3();
                int tHour = devStateInfo.getTimerHour3();
                int tMin = devStateInfo.getTimerMin3();
                ArrayList<Integer> tDay = getTimerWeekday(timerWkDy);
                boolean boo = isClosedTimer(tHour, tMin, tDay);
                boolean index = getIndex(isMiderv(), boo, tDay);
                if(index){
                    cType = 3;
                }

            }
        }
        if (devStateInfo.getTimerStatus4() == 1) {
            if (devStateInfo.getTimerSet4() == 0) {
                int timerWkDy = devStateInfo.getTimerWeekday4();
                int tHour = devStateInfo.getTimerHour4();
                int tMin = devStateInfo.getTimerMin4();
                ArrayList<Integer> tDay = getTimerWeekday(timerWkDy);
                boolean boo = isClosedTimer(tHour, tMin, tDay);
                boolean index = getIndex(isMiderv(), boo, tDay);
                if(index){
                    cType = 4;
                }

            }
        }

        if (devStateInfo.getTimerStatus5() == 1) {
            if (devStateInfo.getTimerSet5() == 0) {
                int timerWkDy = devStateInfo.getTimerWeekday5();
                int tHour = devStateInfo.getTimerHour5();
                int tMin = devStateInfo.getTimerMin5();
                ArrayList<Integer> tDay = getTimerWeekday(timerWkDy);
                boolean boo = isClosedTimer(tHour, tMin, tDay);
                boolean index = getIndex(isMiderv(), boo, tDay);
                if(index){
                    cType = 5;
                }

            }
        }

        if (devStateInfo.getTimerStatus6() == 1) {
            if (devStateInfo.getTimerSet6() == 0) {
                int timerWkDy = devStateInfo.getTimerWeekday6();
                int tHour = devStateInfo.getTimerHour6();
                int tMin = devStateInfo.getTimerMin6();
                ArrayList<Integer> tDay = getTimerWeekday(timerWkDy);
                boolean boo = isClosedTimer(tHour, tMin, tDay);
                boolean index = getIndex(isMiderv(), boo, tDay);
                if(index){
                    cType = 6;
                }

            }
        }
        // null here means no timer matched. A matched timer can still produce an empty string when
        // getTimerStr finds its time already passed today.
        if (cType == 0) {
            return null;
        }
        return getTimerStr(cType, devStateInfo);
    }

    /**
     * Mirror of getClosedTimerOfClose for enabled timers whose set flag is 1, the ones labelled
     * timer-on, with the same earliest-occurrence search and the same today check for devices
     * other than MIDERV.
     */
    public static String getClosedTimerOfOpen(BaseDevStateBean devStateInfo) {
        int cType = 0;
        sClosedCal = null;

        if (devStateInfo.getTimerStatus1() == 1) {
            if (devStateInfo.getTimerSet1() == 1) {
                int timerWkDy = devStateInfo.getTimerWeekday1();
                int tHour = devStateInfo.getTimerHour1();
                int tMin = devStateInfo.getTimerMin1();
                ArrayList<Integer> tDay = getTimerWeekday(timerWkDy);
                boolean boo = isClosedTimer(tHour, tMin, tDay);
                boolean index = getIndex(isMiderv(), boo, tDay);
                if(index){
                    cType = 1;
                }

            }
        }

        if (devStateInfo.getTimerStatus2() == 1) {
            if (devStateInfo.getTimerSet2() == 1) {
                int timerWkDy = devStateInfo.getTimerWeekday2();
                int tHour = devStateInfo.getTimerHour2();
                int tMin = devStateInfo.getTimerMin2();
                ArrayList<Integer> tDay = getTimerWeekday(timerWkDy);
                boolean boo = isClosedTimer(tHour, tMin, tDay);
                boolean index = getIndex(isMiderv(), boo, tDay);
                if(index){
                    cType = 2;
                }

            }
        }
        if (devStateInfo.getTimerStatus3() == 1) {
            if (devStateInfo.getTimerSet3() == 1) {
                int timerWkDy = devStateInfo.getTimerWeekday3();
                int tHour = devStateInfo.getTimerHour3();
                int tMin = devStateInfo.getTimerMin3();
                ArrayList<Integer> tDay = getTimerWeekday(timerWkDy);
                boolean boo = isClosedTimer(tHour, tMin, tDay);
                boolean index = getIndex(isMiderv(), boo, tDay);
                if(index){
                    cType = 3;
                }

            }
        }
        if (devStateInfo.getTimerStatus4() == 1) {
            if (devStateInfo.getTimerSet4() == 1) {
                int timerWkDy = devStateInfo.getTimerWeekday4();
                int tHour = devStateInfo.getTimerHour4();
                int tMin = devStateInfo.getTimerMin4();
                ArrayList<Integer> tDay = getTimerWeekday(timerWkDy);
                boolean boo = isClosedTimer(tHour, tMin, tDay);
                boolean index = getIndex(isMiderv(), boo, tDay);
                if(index){
                    cType = 4;
                }

            }
        }

        if (devStateInfo.getTimerStatus5() == 1) {
            if (devStateInfo.getTimerSet5() == 1) {
                int timerWkDy = devStateInfo.getTimerWeekday5();
                int tHour = devStateInfo.getTimerHour5();
                int tMin = devStateInfo.getTimerMin5();
                ArrayList<Integer> tDay = getTimerWeekday(timerWkDy);
                boolean boo = isClosedTimer(tHour, tMin, tDay);
                boolean index = getIndex(isMiderv(), boo, tDay);
                if(index){
                    cType = 5;
                }

            }
        }

        if (devStateInfo.getTimerStatus6() == 1) {
            if (devStateInfo.getTimerSet6() == 1) {
                int timerWkDy = devStateInfo.getTimerWeekday6();
                int tHour = devStateInfo.getTimerHour6();
                int tMin = devStateInfo.getTimerMin6();
                ArrayList<Integer> tDay = getTimerWeekday(timerWkDy);
                boolean boo = isClosedTimer(tHour, tMin, tDay);
                boolean index = getIndex(isMiderv(), boo, tDay);
                if(index){
                    cType = 6;
                }
            }
        }
        if (cType == 0) {
            return null;
        }
        return getTimerStr(cType, devStateInfo);
    }

    /**
     * For MIDERV devices the earliest-occurrence result alone decides. For the others, the timer
     * must also have today's weekday flag set, as judged by getWeek.
     */
    private static boolean getIndex(boolean isMiderv, boolean boo,List<Integer> tDay){
       boolean index = false;
        if(isMiderv){
           if(boo){
               index = true;
           }
       }else{
            if(boo && getWeek(tDay)){
               index = true;
            }
        }
        return index;
    }

    /**
     * Joins the timer-on text (from getClosedTimerOfOpen) and the timer-off text (from
     * getClosedTimerOfClose) with two spaces when both exist, otherwise returns whichever is
     * non-empty, or an empty string. The two searches run one after the other because each resets
     * sClosedCal.
     */
    public static String getTimerString(BaseDevStateBean devStateInfo) {
        String closeTxt = getClosedTimerOfOpen(devStateInfo);
        String openTxt = getClosedTimerOfClose(devStateInfo);
        String timerTxt;

        if (!TextUtils.isEmpty(closeTxt) && !TextUtils.isEmpty(openTxt)) {
            timerTxt = closeTxt + "  " + openTxt;
        } else if (!TextUtils.isEmpty(closeTxt)) {
            timerTxt = closeTxt;
        } else if (!TextUtils.isEmpty(openTxt)) {
            timerTxt = openTxt;
        } else {
            timerTxt = "";
        }

        return timerTxt;
    }

    /**
     * Same joining as getTimerString, but built from the newer device's state and its own search
     * methods.
     */
    public static String getNewervTimerString(NewDevStateBean devStateInfo) {
        String closeTxt = getNewervClosedTimerOfOpen(devStateInfo);
        String openTxt = getNewervClosedTimerOfClose(devStateInfo);
        String timerTxt;

        if (!TextUtils.isEmpty(closeTxt) && !TextUtils.isEmpty(openTxt)) {
            timerTxt = closeTxt + "  " + openTxt;
        } else if (!TextUtils.isEmpty(closeTxt)) {
            timerTxt = closeTxt;
        } else if (!TextUtils.isEmpty(openTxt)) {
            timerTxt = openTxt;
        } else {
            timerTxt = "";
        }

        return timerTxt;
    }

    /**
     * Same slot lookup and label format as getTimerStr, but reads the newer device's fields and
     * never hides a timer whose time has passed today. A tSta outside 0 to 6 leaves the label as
     * timer-off with an empty time.
     */
    private static String getNewervTimerStr(int tSta, NewDevStateBean devStateInfo) {
        StringBuilder sb = new StringBuilder();
        String strHour = "";
        String strMin = "";
        int tSet = 0;
        switch (tSta) {
            case 0:
                return "";
            case 1:
                tSet = devStateInfo.gettSet1();
                strHour = timerHourMin(devStateInfo.gettH1());
                strMin = timerHourMin(devStateInfo.gettMin1());
                break;
            case 2:
                tSet = devStateInfo.gettSet2();
                strHour = timerHourMin(devStateInfo.gettH2());
                strMin = timerHourMin(devStateInfo.gettMin2());
                break;
            case 3:
                tSet = devStateInfo.gettSet3();
                strHour = timerHourMin(devStateInfo.gettH3());
                strMin = timerHourMin(devStateInfo.gettMin3());
                break;
            case 4:
                tSet = devStateInfo.gettSet4();
                strHour = timerHourMin(devStateInfo.gettH4());
                strMin = timerHourMin(devStateInfo.gettMin4());
                break;
            case 5:
                tSet = devStateInfo.gettSet5();
                strHour = timerHourMin(devStateInfo.gettH5());
                strMin = timerHourMin(devStateInfo.gettMin5());
                break;
            case 6:
                tSet = devStateInfo.gettSet6();
                strHour = timerHourMin(devStateInfo.gettH6());
                strMin = timerHourMin(devStateInfo.gettMin6());
                break;
        }

        if (tSet == 0) {
            sb.append("定时关");
        } else {
            sb.append("定时开");
        }
        sb.append(" ").append(strHour).append(":").append(strMin).append(" ");
        return sb.toString();
    }

    /**
     * Earliest enabled timer-off timer on the newer device, chosen purely by next occurrence, with
     * no today check and no family branch. Returns null when none is enabled.
     */
    public static String getNewervClosedTimerOfClose(NewDevStateBean devStateInfo) {
        int cType = 0;
        sClosedCal = null;

        if (devStateInfo.gettSta1() == 1) {
            if (devStateInfo.gettSet1() == 0) {
                int timerWkDy = devStateInfo.gettWeek1();
                if (isClosedTimer(devStateInfo.gettH1(), devStateInfo.gettMin1(), getTimerWeekday(timerWkDy))) {
                    cType = 1;
                }
            }
        }

        if (devStateInfo.gettSta2() == 1) {
            if (devStateInfo.gettSet2() == 0) {
                int timerWkDy = devStateInfo.gettWeek2();
                if (isClosedTimer(devStateInfo.gettH2(), devStateInfo.gettMin2(), getTimerWeekday(timerWkDy))) {
                    cType = 2;
                }
            }
        }
        if (devStateInfo.gettSta3() == 1) {
            if (devStateInfo.gettSet3() == 0) {
                int timerWkDy = devStateInfo.gettWeek3();
                if (isClosedTimer(devStateInfo.gettH3(), devStateInfo.gettMin3(), getTimerWeekday(timerWkDy))) {
                    cType = 3;
                }
            }
        }
        if (devStateInfo.gettSta4() == 1) {
            if (devStateInfo.gettSet4() == 0) {
                int timerWkDy = devStateInfo.gettWeek4();
                if (isClosedTimer(devStateInfo.gettH4(), devStateInfo.gettMin4(), getTimerWeekday(timerWkDy))) {
                    cType = 4;
                }
            }
        }

        if (devStateInfo.gettSta5() == 1) {
            if (devStateInfo.gettSet5() == 0) {
                int timerWkDy = devStateInfo.gettWeek5();
                if (isClosedTimer(devStateInfo.gettH5(), devStateInfo.gettMin5(), getTimerWeekday(timerWkDy))) {
                    cType = 5;
                }
            }
        }

        if (devStateInfo.gettSta6() == 1) {
            if (devStateInfo.gettSet6() == 0) {
                int timerWkDy = devStateInfo.gettWeek6();
                if (isClosedTimer(devStateInfo.gettH6(), devStateInfo.gettMin6(), getTimerWeekday(timerWkDy))) {
                    cType = 6;
                }
            }
        }
        if (cType == 0) {
            return null;
        }
        return getNewervTimerStr(cType, devStateInfo);
    }

    /**
     * Earliest enabled timer-on timer on the newer device, found the same way as in
     * getNewervClosedTimerOfClose.
     */
    public static String getNewervClosedTimerOfOpen(NewDevStateBean devStateInfo) {
        int cType = 0;
        sClosedCal = null;

        if (devStateInfo.gettSta1() == 1) {
            if (devStateInfo.gettSet1() == 1) {
                int timerWkDy = devStateInfo.gettWeek1();
                if (isClosedTimer(devStateInfo.gettH1(), devStateInfo.gettMin1(), getTimerWeekday(timerWkDy))) {
                    cType = 1;
                }
            }
        }

        if (devStateInfo.gettSta2() == 1) {
            if (devStateInfo.gettSet2() == 1) {
                int timerWkDy = devStateInfo.gettWeek2();
                if (isClosedTimer(devStateInfo.gettH2(), devStateInfo.gettMin2(), getTimerWeekday(timerWkDy))) {
                    cType = 2;
                }
            }
        }
        if (devStateInfo.gettSta3() == 1) {
            if (devStateInfo.gettSet3() == 1) {
                int timerWkDy = devStateInfo.gettWeek3();
                if (isClosedTimer(devStateInfo.gettH3(), devStateInfo.gettMin3(), getTimerWeekday(timerWkDy))) {
                    cType = 3;
                }
            }
        }
        if (devStateInfo.gettSta4() == 1) {
            if (devStateInfo.gettSet4() == 1) {
                int timerWkDy = devStateInfo.gettWeek4();
                if (isClosedTimer(devStateInfo.gettH4(), devStateInfo.gettMin4(), getTimerWeekday(timerWkDy))) {
                    cType = 4;
                }
            }
        }

        if (devStateInfo.gettSta5() == 1) {
            if (devStateInfo.gettSet5() == 1) {
                int timerWkDy = devStateInfo.gettWeek5();
                if (isClosedTimer(devStateInfo.gettH5(), devStateInfo.gettMin5(), getTimerWeekday(timerWkDy))) {
                    cType = 5;
                }
            }
        }

        if (devStateInfo.gettSta6() == 1) {
            if (devStateInfo.gettSet6() == 1) {
                int timerWkDy = devStateInfo.gettWeek6();
                if (isClosedTimer(devStateInfo.gettH6(), devStateInfo.gettMin6(), getTimerWeekday(timerWkDy))) {
                    cType = 6;
                }
            }
        }
        if (cType == 0) {
            return null;
        }
        return getNewervTimerStr(cType, devStateInfo);
    }


    /**
     * Tells whether today, on a GMT+8 clock, is flagged in a seven-entry weekday list from
     * getTimerWeekday. Sunday maps to index 6, and Monday through Saturday map to DAY_OF_WEEK
     * minus 2, for example Wednesday (4) gives index 2.
     */
    public static boolean getWeek(List<Integer> tDay) {
        boolean week = false;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        int ampm = calendar.get(Calendar.DAY_OF_WEEK);
        int index = 0;
        if (ampm == Calendar.SUNDAY) {
            index = 6;
        } else {
            index = ampm - 2;
        }
        // Only a flag of exactly 1 counts; the lists built by getTimerWeekday hold only 0 or 1.
        if (tDay.get(index) == 1) {
            week = true;
        }
        return week;
    }

    /**
     * 65535 marks an unknown usage value and shows as "--天". Any other value is shown as the
     * rounded-up day count followed by the day character.
     */
    public static String getLeftTimeString(int filterUsedHour) {
        if (filterUsedHour == 65535) {
            return "--天";
        }
        return getFilterLeftDay(filterUsedHour) + "天";
    }


    /**
     * Each family check compares against the type DcervStartActivity reports at call time, so
     * results can change if that type changes between calls.
     */
    public static boolean isDcerv() {
        return DcervStartActivity.getErvType() == DcervStartActivity.ERVType.DCERV;
    }
    public static boolean isMiderv() {
        return DcervStartActivity.getErvType() == DcervStartActivity.ERVType.MIDERV;
    }
    public static boolean isSmallErv() {
        return DcervStartActivity.getErvType() == DcervStartActivity.ERVType.SMALLERV;
    }

    /**
     * Converts hours to days and rounds any remainder up: 48 gives 2, and 50 gives 2 days plus 2
     * hours, so 3.
     */
    public static int getFilterLeftDay(int filterUsedHour) {
        int day = filterUsedHour / 24;
        int hour = filterUsedHour % 24;
        return hour > 0 ? day + 1 : day;
    }

    /**
     * Get Device Model Id
     */
    public static final String getERVType(){
        // Returns the DCERV or MIDERV model string. Any other family, including the small ERV,
        // gets an empty string.
        String type;
        if (isDcerv()) {
            type = DcervGetStatusService.getDeviceType();
        }else if (isMiderv()) {
            type = DcervMidGetStatusService.getDeviceType();
        }else{
            type = "";
        }
        return type;
    }

    /**
     * Shows the error dialog only when isTopActivity approves ctx's own class. ctx is expected to
     * be the activity itself, and if the top activity lies outside this package the dialog is
     * still attempted.
     */
    public static final void showErrorDialog(Context ctx, int code) {

        if (isTopActivity(ctx, ctx.getClass().getName())) {
            DialogUtil.getInstance().showErrorDialog(ctx, code);
        }

    }

    /**
     * Same top-activity gate as the two-argument form, passing listener on to the dialog.
     */
    public static final void showErrorDialog(Context ctx, int code, View.OnClickListener listener) {
        if (isTopActivity(ctx, ctx.getClass().getName())) {
            DialogUtil.getInstance().showErrorDialog(ctx, code, listener);
        }
    }

    /**
     * Returns true when the permission is already granted. Otherwise it starts the runtime
     * permission request and returns false at once, and the user's answer arrives later in the
     * activity's permission result callback under requestCode. ctx must be an Activity for the
     * request to be made, because of the cast.
     */
    public static boolean checkReadPermission(Context ctx, String permission,int requestCode) {
        int checkSelfPermission = ContextCompat.checkSelfPermission(ctx, permission);
        if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) ctx, new String[]{permission}, requestCode);
            return false;
        }
        return true;
    }

    /**
     * Places the call only if CALL_PHONE is already granted. On the first attempt the request is
     * started and nothing is dialled, so the caller has to call again after the grant. tel is
     * parsed as is, so it must already be a call URI.
     */
    public static void call(Context ctx, String tel) {
        if (checkReadPermission(ctx, Manifest.permission.CALL_PHONE,REQUEST_CALL_PERMISSION)) {
            ctx.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(tel)));
        }
    }

    /**
     * Opens url with the generic VIEW action, so the system picks a handler. startActivity throws
     * ActivityNotFoundException if no app accepts the URI.
     */
    public static void goToWebView(Context ctx, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        ctx.startActivity(intent);
    }

    public static final int ALARM_STATUS_NONE=0;
    public static final int ALARM_STATUS_INVALID=255;
    /**
     * Request code used by call(), letting the activity's permission result callback recognise the
     * phone-call request.
     */
    public static final int REQUEST_CALL_PERMISSION=10111;

    /**
     * Air quality levels returned by getAirLevel, from cleanest (0) to most polluted (3).
     */
    public static final int PM25LEVEL_DISTINCTION=0;
    public static final int PM25LEVEL_AVERAGE=1;
    public static final int PM25LEVEL_MEDIUM_POLLUTION=2;
    public static final int PM25LEVEL_SERIOUS_POLLUTION=3;

    /**
     * Buckets a PM2.5 reading by upper thresholds checked in order: below 35 gives level 0, below
     * 75 level 1, below 149 level 2, and 149 or more level 3. For example 80 gives level 2.
     */
    public static int getAirLevel(int pm25Value){
        int airLevel = PM25LEVEL_DISTINCTION;
        if (pm25Value == 65535) {//no data: reported as the lowest level
            airLevel = PM25LEVEL_DISTINCTION;
        } else if (pm25Value < 35) {
            airLevel = PM25LEVEL_DISTINCTION;
        } else if (pm25Value < 75) {
            airLevel = PM25LEVEL_AVERAGE;
        } else if (pm25Value < 149) {
            airLevel = PM25LEVEL_MEDIUM_POLLUTION;
        } else {
            airLevel = PM25LEVEL_SERIOUS_POLLUTION;
        }
        return airLevel;
    }

    /**
     * Translates a DCERV error number into its display code. Numbers not listed, including 0 and
     * 3, return null.
     */
    public static String getErrorCode(int errorInt) {
        String errorStr = null;
        switch (errorInt) {
            case 1:
                errorStr = "F01";
                break;
            case 2:
                errorStr = "F02";
                break;
            case 4:
                errorStr = "F03";
                break;
            case 5:
                errorStr = "F20";
                break;
            case 6:
                errorStr = "F21";
                break;
            case 7:
                errorStr = "F10";
                break;
            case 8:
                errorStr = "F12";
                break;
            case 9:
                errorStr = "F14";
                break;
            case 10:
                errorStr = "F11";
                break;
            case 11:
                errorStr = "F13";
                break;
            case 17:
                errorStr = "F30";
                break;
            case 18:
                errorStr = "F31";
                break;
            default:
                break;
        }
        return errorStr;
    }

    /**
     * MIDERV numbering differs from the DCERV table: 1 gives F21, 2 gives F20, 6 gives F10, 14
     * gives F01 and 15 gives F30, and anything else null.
     */
    public static String getErrorCodeForMidErv(int errorInt) {
        String errorStr = null;
        switch (errorInt) {
            case 1:
                errorStr = "F21";
                break;
            case 2:
                errorStr = "F20";
                break;
            case 6:
                errorStr = "F10";
                break;
            case 14:
                errorStr = "F01";
                break;
            case 15:
                errorStr = "F30";
                break;
            default:
                break;
        }
        return errorStr;
    }

    /**
     * Error display codes for the newer device, overlapping the MIDERV mapping for 1, 2, 6, 14 and
     * 15 and adding 7 to 11. 16 maps to an empty string rather than null, and unknown numbers give
     * null.
     */
    public static String getErrorCodeForNewDcerv(int errorInt) {
        String errorStr = null;
        switch (errorInt) {
            case 1:
                errorStr = "F21";
                break;
            case 2:
                errorStr = "F20";
                break;
            case 6:
                errorStr = "F10";
                break;
            case 7:
                errorStr = "F14";
                break;
            case 8:
                errorStr = "F12";
                break;
            case 9:
                errorStr = "F11";
                break;
            case 11:
                errorStr = "F13";
                break;
            case 14:
                errorStr = "F01";
                break;
            case 15:
                errorStr = "F30";
                break;
            case 16:
                errorStr = "";
                break;
            default:
                break;
        }
        return errorStr;
    }

    /**
     * Error explanation for DCERV numbers, keyed like getErrorCode. 1, 5, 6, 17 and 18 report a
     * forced shutdown, 2 and 4 a communication fault, and 7 to 11 a sensor fault. Unknown numbers
     * return null.
     */
    public static String getErrorContent(int errorInt) {
        String errorStr = null;
        switch (errorInt) {
            case 1:
                errorStr = "商品已强制关机。请联系经销商或客户咨询服务中心维修。";
                break;
            case 2:
                errorStr = "商品通信异常，请务必关闭电源。请联系经销商或客户咨询服务中心维修。";
                break;
            case 4:
                errorStr = "商品通信异常，请务必关闭电源。请联系经销商或客户咨询服务中心维修。";
                break;
            case 5:
                errorStr = "商品已强制关机。请联系经销商或客户咨询服务中心维修。";
                break;
            case 6:
                errorStr = "商品已强制关机。请联系经销商或客户咨询服务中心维修。";
                break;
            case 7:
                errorStr = "感应器异常，请务必关闭电源。请联系经销商或客户咨询服务中心维修。";
                break;
            case 8:
                errorStr = "感应器异常，请务必关闭电源。请联系经销商或客户咨询服务中心维修。";
                break;
            case 9:
                errorStr = "感应器异常，请务必关闭电源。请联系经销商或客户咨询服务中心维修。";
                break;
            case 10:
                errorStr = "感应器异常，请务必关闭电源。请联系经销商或客户咨询服务中心维修。";
                break;
            case 11:
                errorStr = "感应器异常，请务必关闭电源。请联系经销商或客户咨询服务中心维修。";
                break;
            case 17:
                errorStr = "商品已强制关机。请联系经销商或客户咨询服务中心维修。";
                break;
            case 18:
                errorStr = "商品已强制关机。请联系经销商或客户咨询服务中心维修。";
                break;
            default:
                break;
        }

        return errorStr;
    }
    /**
     * MIDERV error explanation: 6 reports a sensor fault, while 1, 2, 14 and 15 report a forced
     * shutdown. Other numbers return null.
     */
    public static String getErrorContentForMidErv(int errorInt) {
        String errorStr = null;
        switch (errorInt) {
            case 1:
                errorStr = "商品已强制关机。请联系经销商或客户咨询服务中心维修。";
                break;
            case 2:
                errorStr = "商品已强制关机。请联系经销商或客户咨询服务中心维修。";
                break;
            case 6:
                errorStr = "感应器异常，请务必关闭电源。请联系经销商或客户咨询服务中心维修。";
                break;
            case 14:
                errorStr = "商品已强制关机。请联系经销商或客户咨询服务中心维修。";
                break;
            case 15:
                errorStr = "商品已强制关机。请联系经销商或客户咨询服务中心维修。";
                break;
            default:
                break;
        }
        return errorStr;
    }

    /**
     * Error explanation for the newer device. 1 and 2 report a forced shutdown, 4 to 9 and 11 a
     * sensor fault, 14 a control panel communication fault, and 15 and 16 a damper fault. Other
     * numbers return null.
     */
    public static String getNewDervErrorContent(int errorInt) {
        String errorStr = null;
        switch (errorInt) {
            case 1:
                errorStr = "商品已强制关机。请联系经销商或客户咨询服务中心维修。";
                break;
            case 2:
                errorStr = "商品已强制关机。请联系经销商或客户咨询服务中心维修。";
                break;
            case 4:
                errorStr = "感应器异常，请务必关闭电源。请联系经销商或客户咨询服务中心维修。";
                break;
            case 5:
                errorStr = "感应器异常，请务必关闭电源。请联系经销商或客户咨询服务中心维修。";
                break;
            case 6:
                errorStr = "感应器异常，请务必关闭电源。请联系经销商或客户咨询服务中心维修。";
                break;
            case 7:
                errorStr = "感应器异常，请务必关闭电源。请联系经销商或客户咨询服务中心维修。";
                break;
            case 8:
                errorStr = "感应器异常，请务必关闭电源。请联系经销商或客户咨询服务中心维修。";
                break;
            case 9:
                errorStr = "感应器异常，请务必关闭电源。请联系经销商或客户咨询服务中心维修。";
                break;
            case 11:
                errorStr = "感应器异常，请务必关闭电源。请联系经销商或客户咨询服务中心维修。";
                break;
            case 14:
                errorStr = "操作面板通信异常，请务必关闭电源。请联系经销商或客户咨询服务中心维修。";
                break;
            case 15:
                errorStr = "减震器异常，请务必关闭电源。请联系经销商或客户咨询服务中心维修。";
                break;
            case 16:
                errorStr = "减震器异常，请务必关闭电源。请联系经销商或客户咨询服务中心维修。";
                break;
            default:
                break;
        }
        return errorStr;
    }

    /**
     * Titles for the newer device's message codes from getNewMsgDetail: 1 and 2 are cleaning, 3 to
     * 10 replacement and 11 holiday mode. Anything else is null.
     */
    public static String getNewMsgTitle(int msgType) {
        String msgTitle;
        switch (msgType) {
            case 1:
            case 2:
                msgTitle = "过滤网清洁提醒";
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                msgTitle = "过滤网更换提醒";
                break;
            case 11:
                msgTitle = "度假模式开启提醒";
                break;
            default:
                msgTitle = null;
                break;
        }

        return msgTitle;
    }

    /**
     * Cleaning cycle length in days: 0 gives 30, 1 gives 60, and any other setting falls back to
     * 30.
     */
    public static int getTotalCycleDay(int type) {
        int ret;
        switch (type) {
            case 0:
                ret = 30;
                break;
            case 1:
                ret = 60;
                break;
            default:
                ret = 30;
                break;
        }
        return ret;
    }

    /**
     * Cycle length for the small ERV's primary filter: 0 gives 40 and 1 gives 60, but any other
     * setting gives 30, which is not the same as setting 0.
     */
    public static int getTotalCycleDayForSmallErvFir(int type) {
        int ret;
        switch (type) {
            case 0:
                ret = 40;
                break;
            case 1:
                ret = 60;
                break;
            default:
                ret = 30;
                break;
        }
        return ret;
    }

    /**
     * Replacement cycle for MIDERV: 1 gives 60, 2 gives 90 and 3 gives 120. Every other value,
     * including 0, gives 60.
     */
    public static int getTotalCycleDayForMidChange(int type) {
        int ret;
        switch (type) {
            case 1:
                ret = 60;
                break;
            case 2:
                ret = 90;
                break;
            case 3:
                ret = 120;
                break;
            default:
                ret = 60;
                break;
        }
        return ret;
    }

    /**
     * Return-air cycle for MIDERV: settings 0 to 5 give 180 + 30 × setting (3 gives 270), 6 gives
     * 365, and anything else 180.
     */
    public static int getReturnAirCycleDayForMidChange(int type) {
        int ret;
        switch (type) {
            case 0:
                ret = 180;
                break;
            case 1:
                ret = 210;
                break;
            case 2:
                ret = 240;
                break;
            case 3:
                ret = 270;
                break;
            case 4:
                ret = 300;
                break;
            case 5:
                ret = 330;
                break;
            case 6:
                ret = 365;
                break;
            default:
                ret = 180;
                break;
        }
        return ret;
    }

    /**
     * Same day table as getReturnAirCycleDayForMidChange but with setting codes shifted up by 4: 4
     * gives 180, 7 gives 270 and 10 gives 365. Codes below 4 or above 10 give 180.
     */
    public static int getReturnAirCycleDayForNewErvChange(int type) {
        int ret;
        switch (type) {
            case 4:
                ret = 180;
                break;
            case 5:
                ret = 210;
                break;
            case 6:
                ret = 240;
                break;
            case 7:
                ret = 270;
                break;
            case 8:
                ret = 300;
                break;
            case 9:
                ret = 330;
                break;
            case 10:
                ret = 365;
                break;
            default:
                ret = 180;
                break;
        }
        return ret;
    }

}
