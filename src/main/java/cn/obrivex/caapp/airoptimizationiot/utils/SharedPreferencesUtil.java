/*
 * Records whether something has been shown today by storing the local calendar date in a private
 * preferences file. setUserDayIsShow writes today's date, and getUserDayIsShow reports whether the
 * stored date is from another day.
 */
package cn.obrivex.caapp.airoptimizationiot.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SharedPreferencesUtil {
    private static final String SHARED_PREFERENCE_NAME = "air_optimization_iot";
    private static final String SP_LAST_SHOW_TIME = "sp_last_show_time";

    private static SharedPreferences getAppPreferences(Context context) {
        return context.getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void setUserDayIsShow(Context context) {

        Calendar c = Calendar.getInstance();
        // getUserDayIsShow formats with this same pattern, and the two must match exactly for the
        // comparison to ever succeed.
        String sUsrReadDate = new SimpleDateFormat("yyyy年MM月dd日").format(c.getTime());
        SharedPreferences appSharedPrefs = SharedPreferencesUtil.getAppPreferences(context);
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
        prefsEditor.putString(SP_LAST_SHOW_TIME, sUsrReadDate);
        prefsEditor.commit();
    }

    public static boolean getUserDayIsShow(Context context) {
        Calendar c = Calendar.getInstance();
        String currentDay = new SimpleDateFormat("yyyy年MM月dd日").format(c.getTime());
        SharedPreferences appSharedPrefs = SharedPreferencesUtil.getAppPreferences(context);
        // With no stored date, the default empty string never equals today, so the first call
        // returns true. After a set, it returns false until the local date changes.
        if (currentDay.equals(appSharedPrefs.getString(SP_LAST_SHOW_TIME, ""))) {
            return false;
        } else {
            return true;
        }
    }

}
