/*
 * Static helpers shared by the air-cleaner screens. Foreground checks read the single top task
 * from ActivityManager and match its top activity's class name against package substrings. Other
 * helpers format phone numbers, dial behind a runtime permission check, compare version strings
 * and bucket PM2.5 values. The rest map numeric codes to error and reminder text, read the local
 * time and write Chinese numerals. No instance state exists; call relies on checkReadPermission,
 * and showErrorDialog runs both top-activity checks before delegating to the dcerv DialogUtil.
 */
package cn.obrivex.caapp.aircleaner.utils;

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

import cn.obrivex.caapp.aircleaner.service.NeedsGetStatusService;

import java.util.Calendar;
import java.util.List;

public class CommonUtil {
    //过滤网寿命、PM2.5百分比标识
    public static final int PM25LEVEL_DISTINCTION = 0;              //优
    /**
     * These constants form a 0 to 3 scale, while getAirLevel below returns only 0 to 2.
     */
    public static final int PM25LEVEL_AVERAGE = 1;                  //良
    public static final int PM25LEVEL_MEDIUM_POLLUTION = 2;         //中度污染
    public static final int PM25LEVEL_SERIOUS_POLLUTION = 3;        //重度污染

    /**
     * 打电话权限请求码
     */
    public static final int REQUEST_CALL_PERMISSION = 10111;

    /**
     * Get the navigation bar height.
     */
    public static int getNavigationBarHeight(Activity activity) {
        // getIdentifier returns 0 when the platform defines no such dimension, and
        // getDimensionPixelSize then throws Resources.NotFoundException, so callers get an
        // exception rather than a height of 0.
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * NEEDS 判断当前页面
     */
    public static boolean isTopActivity(Context cxt, String cls) {
        // Returns true when the top activity of the most recent task is outside the package
        // matched below, or is exactly cls. It returns false for a null context, an empty cls, no
        // task info, or a different class inside that package. Classes under activity.newneeds do
        // not contain the activity.needs substring, so they count as outside here.
        if (cxt == null || TextUtils.isEmpty(cls)) {
            return false;
        }
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        // On recent Android releases getRunningTasks is restricted and mainly reports the caller's
        // own tasks.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            //不在NEEDS页面
            if (!topActivity.getClassName().contains("cn.obrivex.caapp.aircleaner.activity.needs")) {
                return true;
            } else {//在NEEDS页面
                if (cls.equals(topActivity.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 京东NEEDS 判断当前页面
     */
    public static boolean isJdNeedsTopActivity(Context cxt, String cls) {
        // Same logic as isTopActivity, but the package test uses the activity.newneeds substring,
        // so classes under activity.needs count as outside here.
        if (cxt == null || TextUtils.isEmpty(cls)) {
            return false;
        }
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            //不在京东NEEDS页面
            if (!topActivity.getClassName().contains("cn.obrivex.caapp.aircleaner.activity.newneeds")) {
                return true;
            } else {//在京东NEEDS页面
                if (cls.equals(topActivity.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断NEEDS页面是否在前台
     */
    public static boolean isForeground(Context cxt) {
        // True only when the top class name contains the activity.needs substring; any class in
        // that package counts, not one particular screen.
        if (cxt == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            //在NEEDS页面
            if (topActivity.getClassName().contains("cn.obrivex.caapp.aircleaner.activity.needs")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断京东NEEDS页面是否在前台
     */
    public static boolean isJdNeedsForeground(Context cxt) {
        // True only when the top class name contains the activity.newneeds substring.
        if (cxt == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            //在京东NEEDS页面
            if (topActivity.getClassName().contains("cn.obrivex.caapp.aircleaner.activity.newneeds")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断指定界面是否在前台
     */
    public static boolean judgeForeground(Context cxt, String cls) {
        if (cxt == null || TextUtils.isEmpty(cls)) {
            return false;
        }
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            //在指定界面
            if (topActivity.getClassName().contains(cls)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Splits the string into groups of 4, 3 and the rest, e.g. "01234567890" becomes "0123 456
     * 7890". Strings shorter than 8 characters give null, and a null str throws
     * NullPointerException.
     */
    public static String getSupportTelSpace(String str) {
        if (str.length() >= 8) {
            StringBuilder sb = new StringBuilder();
            sb.append(str.substring(0, 4));
            sb.append(" ");
            sb.append(str.substring(4, 7));
            sb.append(" ");
            sb.append(str.substring(7));
            return sb.toString();
        }
        return null;
    }

    /**
     * Same grouping as getSupportTelSpace but with hyphens: "01234567890" becomes "0123-456-7890";
     * shorter than 8 characters gives null.
     */
    public static String getSupportTelFormat(String str) {
        if (str.length() >= 8) {
            StringBuilder sb = new StringBuilder();
            sb.append(str.substring(0, 4));
            sb.append("-");
            sb.append(str.substring(4, 7));
            sb.append("-");
            sb.append(str.substring(7));
            return sb.toString();
        }
        return null;
    }

    /**
     * 检查权限
     */
    public static boolean checkReadPermission(Context cxt, String permission, int requestCode) {
        boolean flag = false;
        // Returns true only when the permission is already granted. Otherwise it starts an
        // asynchronous request and returns false, and the user's answer arrives in the activity's
        // onRequestPermissionsResult with requestCode. On that path cxt must be an Activity or the
        // cast throws ClassCastException.
        int permissionCheck = ContextCompat.checkSelfPermission(cxt, permission);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) cxt, new String[]{permission}, requestCode);
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 打电话
     */
    public static void call(Context cxt, String msg) {
        // msg is parsed as the call URI, so it must already carry a scheme such as tel:. When
        // permission is not yet granted, nothing is dialed on this call, and dialing again after
        // the grant is left to the caller.
        if (checkReadPermission(cxt, Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION)) {
            cxt.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(msg)));
        }
    }

    // 定时器相关
    public static final int CLICK_TIMER_INTERVAL = 1000;//1秒
    public static final int ALARM_STATUS_INVALID = 0xff;
    public static final int ALARM_STATUS_NONE = 0x00;

    /**
     * The result always has 7 slots. Slot i is true only when weekPattern[i] is exactly 1, e.g.
     * {1,0,2} gives true, false, false and four more false. Shorter input leaves the remaining
     * days false, and more than 7 entries throws ArrayIndexOutOfBoundsException.
     */
    public static boolean[] getWeekBoolean(int[] weekPattern) {
        boolean[] booleanWeek = new boolean[7];
        for (int i=0; i<weekPattern.length; i++) {
            if (weekPattern[i] == 1) {
                booleanWeek[i] = true;
            } else {
                booleanWeek[i] = false;
            }
        }
        return  booleanWeek;
    }

    /**
     * 显示报错信息
     */
    public static void showErrorDialog(Context context, int errorType) {
        // Both checks compare the top activity with context's own class, so context is expected to
        // be the activity showing the dialog. The dialog appears when either check returns true,
        // and both branches use the dcerv DialogUtil, not the one in this package.
        if (isTopActivity(context, context.getClass().getName())) {
            cn.obrivex.caapp.dcerv.util.DialogUtil.getInstance().showErrorDialog(context, errorType);
        } else if (isJdNeedsTopActivity(context, context.getClass().getName())) {
            cn.obrivex.caapp.dcerv.util.DialogUtil.getInstance().showErrorDialog(context, errorType);
        }
    }

    /**
     * 获取当前的设备类型
     */
    public static String getERVType() {
        // Returns whatever value the static getter on NeedsGetStatusService holds at call time.
        return NeedsGetStatusService.getDeviceType();
    }

    public static String NEEDS_PDF_LINK = "http://download.cloud.example/help/aircleaner/NEEDS/";
    public static String JDNEEDS_PDF_LINK = "http://download.cloud.example/help/aircleaner/JDNeeds/";

    /*
        返回PM2.5所处范围，0优，1良，2污染
    */
    public static int getAirLevel(int pm25Value){
        // 0xffff returns level 0 before any range check. Otherwise values up to 34 give 0, 35 to
        // 149 give 1, and 150 or more give 2, e.g. 80 gives 1 and 150 gives 2. Negative values
        // fall in level 0.
        int level = 0;
        if (pm25Value == 0xffff) {
            return level;
        }
        if(pm25Value > 34) {
            if (pm25Value <= 149) {
                level = 1;
            } else {
                level = 2;
            }
        }
        return level;
    }

    /**
     * 获取京东NEEDS错误码信息
     */
    public static String getErrorCodeForNeeds(int errCode) {
        // Codes other than 1 and 2 return null, so callers must handle a missing code.
        switch (errCode) {
            case 1:
                return "F10";
            case 2:
                return "U50";
            default:
        }
        return null;
    }

    /**
     * 获取报错内容
     */
    public static String getErrorContent(int errType) {
        // Uses the same codes 1 and 2 as getErrorCodeForNeeds; any other value returns null.
        switch (errType) {
            case 1:
                return "商品已强制关机。请联系经销商或客户咨询服务中心维修。";
            case 2:
                return "过滤网异常,请务必关闭电源。请联系经销商或客户咨询服务中心维修。";
        }
        return null;
    }

    public static String getMsgTitle(int msgType) {
        // Types 1 to 3 share the replacement title, 4 gives the cleaning title, and any other type
        // returns null.
        switch (msgType) {
            case 1:
            case 2:
            case 3:
                return "滤网更换提示";
            case 4:
                return "滤网清洁提示";
        }
        return null;
    }
    public static String getMsgDetail(int msgType, int level) {
        // The text is picked by msgType: 1, 2 and 3 give the 10%, 5% and 0% filter-life messages,
        // 4 gives the cleaning reminder, and other types give null.
        switch (msgType) {
            case 1:
                return "滤网寿命已≤10%，请点击“滤网状态”里面的“滤网购买”进行购买并更换，否则将影响商品性能。";
            case 2:
                return "滤网寿命已≤5%，请点击“滤网状态”里面的“滤网购买”进行购买并更换，否则将影响商品性能。";
            case 3:
                return "滤网寿命已≤0%，请点击“滤网状态”里面的“滤网购买”进行购买并更换，否则将影响商品性能。";
            case 4:
                return "请2周1次按照“如何清洁，更换滤网”进行清洁，否则将影响商品性能。";
        }
        return null;
    }

    /**
     * 判断是否有新版本
     */
    public static boolean hasNewVersion(String oldVer, String newVer) {
		if (TextUtils.isEmpty(oldVer) || TextUtils.isEmpty(newVer)) {
			return false;
		} else {
			boolean flag = false;
			// Part 0, before the first underscore, is never compared or range-checked.
			String[] oldSplit = oldVer.split("_");
			String[] newSplit = newVer.split("_");
			// Validation runs over newVer only: part 4 must be 0 to 65535 and every other part 0
			// to 254, else the result is false. A non-numeric part makes Integer.parseInt throw
			// NumberFormatException.
			if (oldSplit.length == newSplit.length && oldSplit.length > 2 && newSplit.length > 2) {
			    int temp = 0;
                for (int i = 1; i < newSplit.length;i++) {
                    temp = Integer.parseInt(newSplit[i]);
                    if (i == 4) {
                        if (temp >= 0x10000 || temp < 0) {
                            return false;
                        }
                    } else {
                        if (temp >= 0xff || temp < 0) {
                            return false;
                        }
                    }
                }
				// Parts are compared from part 1 onward, and the first difference decides. E.g.
				// old "A_1_2_3_100" and new "A_1_2_4_0" tie on parts 1 and 2, then 3 < 4 returns
				// true. Equal versions finish the loop and return false.
				for (int i = 1; i < oldSplit.length;i++) {
					int oldTemp = Integer.parseInt(oldSplit[i]);
					int newTemp = Integer.parseInt(newSplit[i]);
					if (oldTemp < newTemp) {
						flag = true;
						return flag;
					}else if(oldTemp > newTemp){
						return false;
					}
				}
			} else {
				return false;
			}
			return flag;
		}
	}

    /**
     * 判断京东NEEDS是否有新版本
     */
    public static boolean jdNeedsHasNewVersion(String oldVer, String newVer) {
        if (TextUtils.isEmpty(oldVer) || TextUtils.isEmpty(newVer)) {
            return false;
        } else {
            boolean flag = false;
            String[] oldSplit = oldVer.split("_");
            String[] newSplit = newVer.split("_");
            // This check requires exactly five underscore-separated parts and an identical part 0.
            if (oldSplit.length == newSplit.length && oldSplit.length == 5) {
                if (oldSplit[0].equals(newSplit[0])) {
                    for (int i = 1; i < newSplit.length;i++) {
                        // Parts are read as hexadecimal and compared in order, with the first
                        // difference deciding. E.g. "A_01_02_0a_00" against "A_01_02_0b_00"
                        // returns true since 0x0a < 0x0b. Equal strings return false, and a
                        // non-hex part throws NumberFormatException.
                        int oldTemp = Integer.parseInt(oldSplit[i], 16);
                        int newTemp = Integer.parseInt(newSplit[i], 16);
                        if (oldTemp < newTemp) {
                            flag = true;
                            return flag;
                        }else if(oldTemp > newTemp){
                            return false;
                        }
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
            return flag;
        }
    }

    public static int getHour() {
        // Hour 0 to 23 in the device's default time zone, read from a fresh Calendar on each call.
        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        return ca.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute() {
        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        return ca.get(Calendar.MINUTE);
    }

    public static int getWeek() {
        Calendar ca = Calendar.getInstance();
        ca.get(Calendar.DAY_OF_WEEK);
        int weekDay = 0;
        // Converts Calendar's Sunday-first numbering (Sunday 1 to Saturday 7) to Monday 1 to
        // Sunday 7, e.g. Calendar.SUNDAY gives 7 and Calendar.MONDAY gives 1.
        switch (ca.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                weekDay = 7;
                break;
            case Calendar.MONDAY:
                weekDay = 1;
                break;
            case Calendar.TUESDAY:
                weekDay = 2;
                break;
            case Calendar.WEDNESDAY:
                weekDay = 3;
                break;
            case Calendar.THURSDAY:
                weekDay = 4;
                break;
            case Calendar.FRIDAY:
                weekDay = 5;
                break;
            case Calendar.SATURDAY:
                weekDay = 6;
                break;
        }
        return weekDay;
    }

    /**
     * Writes an int as a Chinese numeral digit by digit. Each non-zero digit is paired with the
     * unit for its position, and runs of zeros collapse into one 零. Examples: 0 gives "零", 10
     * gives "一十", 1005 gives "一千零五".
     */
    public static String numberToChinese(int number){
        String[] cnArray = new String[]{"零","一","二","三","四","五","六","七","八","九",};
        // Index posi-1 is the unit of the digit posi places from the right; ten entries cover the
        // at most 10 digits of a non-negative int.
        String[] cnWeiArray = new String[]{"","十","百","千","万","十","百","千","亿","十"};
        String symbol = number < 0 ? "负" :"";
        number = number < 0 ? -number : number;
        StringBuilder chineseStr = new StringBuilder(symbol);
        String numStr = String.valueOf(number);  //要转成中文数字的字符串
        int numLen = numStr.length();
        char[] charArr = numStr.toCharArray();
        int posi = 0;
        for(int i = 0;i < numLen; i++){
            posi = numLen - i;  //数字的位数
            // Subtracting 48, the char code of '0', turns the digit character into an index into
            // cnArray.
            int index = charArr[i]-48;
            if(index != 0){  //不为0直接加数位和数字
                chineseStr.append(cnArray[index]).append(cnWeiArray[posi - 1]);
            }else{  //为0的情形需要判断
                // A zero after a 零 adds nothing, except at posi 1, 5 or 9, where the trailing 零 is
                // swapped for that position's unit. E.g. 10000 builds "一万零", and the last digit
                // turns it into "一万" because cnWeiArray[0] is empty.
                if(chineseStr.toString().endsWith(cnArray[0])){
                    if(posi % 4 == 1){  //如果被4除余1，则该位是个位、万位或亿位，需要把末尾的零替换成相应的数位
                        chineseStr.deleteCharAt(chineseStr.length() - 1).append(cnWeiArray[posi - 1]);  //替换成具体的有意义的数位
                    }
                }else if(posi % 4 == 1 && i > 0){
                    chineseStr.append(cnWeiArray[posi - 1]);
                }else{
                    chineseStr.append(cnArray[index]);
                }
            }
        }
        return chineseStr.toString();
    }
}
