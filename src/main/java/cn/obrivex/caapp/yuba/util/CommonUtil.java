/*
 * Groups stateless static helpers for formatting phone numbers, checking which activity is in
 * front, comparing version strings, requesting the call permission and mapping alarm codes to
 * labels. The foreground checks read the top task through ActivityManager.getRunningTasks(1) and
 * test its class name against the app's package prefix. showErrorDialog runs isTopActivity before
 * delegating to DialogUtil, and call runs checkReadPermission before dialing.
 */
package cn.obrivex.caapp.yuba.util;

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

import java.util.List;

public class CommonUtil {


    /**
     * Request code that call() passes with the CALL_PHONE request, so the activity's permission
     * result callback can recognise the answer.
     */
    public static final int REQUEST_CALL_PERMISSION = 10111;
    public static  final int ALARM_STATUS_NONE = 0;
    public static final int ALARM_STATUS_INVALID = 255;


    /**
     * Splits a number 4-3-rest with spaces, e.g. "4008201234" gives "4008 820 1234"; numbers
     * shorter than 8 characters yield null.
     */
    public static String getSupportTelSpace(String telNumber){
        String supportTel = null;
        if(telNumber.length()>=8){
            supportTel = (telNumber.substring(0, 4) + " " + telNumber.substring(4, 7) + " " + telNumber.substring(7));
        }
        return  supportTel;
    }

    /**
     * Same 4-3-rest split joined with dashes, e.g. "4008201234" gives "4008-820-1234"; shorter
     * input yields null.
     */
    public static String getSupportTelFormat(String telNumber){
        String supportTel = null;
        if(telNumber.length()>=8){
            supportTel = (telNumber.substring(0, 4) + "-" + telNumber.substring(4, 7) + "-" + telNumber.substring(7));
        }
        return  supportTel;
    }

    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // If the system has no such dimen, getIdentifier returns 0 and getDimensionPixelSize then
        // throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }
    /**
     * Dash-formats both numbers and fills them, in order, into the two placeholders of format;
     * null comes back unless both have at least 8 characters.
     */
    public static String getSupportTelFormat(Context context, String format, String supportTel1, String supportTel2){
        String supportTel = null;
        if(supportTel1.length()>=8 && supportTel2.length()>=8){
            supportTel = (String.format(format, supportTel1.substring(0, 4) + "-" + supportTel1.substring(4, 7) + "-" + supportTel1.substring(7),supportTel2.substring(0, 4) + "-" + supportTel2.substring(4, 7) + "-" + supportTel2.substring(7)));
        }
        return  supportTel;
    }
    public static boolean isTopActivity(Context context, String activityName) {
        if (context == null || TextUtils.isEmpty(activityName)) return false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(1);
        if (null != runningTasks && runningTasks.size() > 0) {
            ComponentName top = runningTasks.get(0).topActivity;
            // When the top activity is outside the app's package, the method answers true whatever
            // activityName is; only for an in-app top activity does it compare exact class names.
            if (!top.getClassName().contains("cn.obrivex.caapp.yuba"))
                return true;
            return activityName.equals(top.getClassName());
        }
        return false;
    }

    /**
     * True only when the top task's front activity has a class name containing the app's package
     * prefix.
     */
    public static boolean isForeground(Context context) {
        if (context == null) return false;
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
        return null != runningTasks && runningTasks.size() > 0 &&
                runningTasks.get(0).topActivity.getClassName().contains("cn.obrivex.caapp.yuba");
    }

    public static boolean hasNewVersion(String localVersion, String remoteVersion) {
        if (TextUtils.isEmpty(localVersion) || TextUtils.isEmpty(remoteVersion)) return false;
        // Versions have five '_'-separated fields; the first must match, the rest are compared as hex
        String[] lvItems = localVersion.split("_");
        String[] rvItems = remoteVersion.split("_");
        if (lvItems.length != rvItems.length || lvItems.length != 5) return false;
        if (!lvItems[0].equals(rvItems[0]))
            return false;
        // Compares fields left to right; the first differing field decides. For "X_01_02_0a_00"
        // against "X_01_02_0b_00", 0x0a=10 is less than 0x0b=11, so the result is true. Equal
        // versions fall through to false, and a non-hex field throws NumberFormatException.
        for (int i = 1; i < rvItems.length; i++) {
            int lv = Integer.parseInt(lvItems[i], 16);
            int rv = Integer.parseInt(rvItems[i], 16);
            if (lv < rv)
                return true;
            if (lv > rv)
                return false;
        }
        return false;
    }

    public static final void showErrorDialog(Context context, int ercd) {
        // Skips the dialog when another in-app activity is in front. DialogUtil.showErrorDialog
        // then applies its own foreground check as well.
        if (!isTopActivity(context, context.getClass().getName())) return;
        DialogUtil.showErrorDialog(context, ercd);
    }



    /**
     * Casts context to Activity, so a non-Activity context fails with ClassCastException when the
     * permission is missing. A false return means a request was just launched and the answer
     * arrives asynchronously.
     */
    public static boolean checkReadPermission(Context context, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(context, permission)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(((Activity) context), new String[]{permission},
                    requestCode);

            return false;
        } else {
            return true;
        }
    }

    public static void call(Context context, String wechat) {
        if (CommonUtil.checkReadPermission(context, Manifest.permission.CALL_PHONE,
                CommonUtil.REQUEST_CALL_PERMISSION)) {
            // Dials only when the permission is already held; otherwise this call only triggers
            // the request and the user must act again once it is granted.
            context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(wechat)));
        }
    }

    public static void showIotPdf(Activity activity,String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);

        intent.setData(content_url);
        // With no app able to handle a VIEW of this URI, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(intent);
    }

    public static  boolean isVoiceYuba(String str){
        return str != null && (str.contains("54BET1C") || str.contains("54BE1C"));
    }

    /**
     * Maps an alarm status to its code label, e.g. 4 gives "F21". ALARM_STATUS_NONE,
     * ALARM_STATUS_INVALID and any unlisted value all give the empty string.
     */
    public static  String getTypeTv(int value) {
        String type = "";
        switch (value) {
            case ALARM_STATUS_NONE:
                break;
            case 1:
                type = "F12";
                break;
            case 4:
                type = "F21";
                break;
            case 5:
                type = "F20";
                break;
            case 8:
                type = "F03";
                break;
            case 9:
                type = "F02";
                break;
            case ALARM_STATUS_INVALID:
                break;
            default:
                break;
        }
        return type;
    }
}
