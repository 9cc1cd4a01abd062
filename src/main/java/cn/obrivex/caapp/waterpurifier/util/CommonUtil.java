/*
 * Keeps one shared object holding the current device's details, and offers static helpers for the
 * water-device screens. Callers fill in id, model, type, phone numbers and firmware version
 * through the setters and read them back later; ParamsUtil, for one, reads the device id.
 * isSoftenOrPurifier must run with a model string before getDevType means anything, unless
 * setDevType was called directly. The helpers turn chart tab tags into history or total-water
 * message types, parse a water-value JSON into a label and an amount, and work out week ranges and
 * week totals from a list of daily history entries. Other helpers format floats into TextViews,
 * sort values into buckets, check the foreground task, request permissions and place calls.
 */
package cn.obrivex.caapp.waterpurifier.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.util.CommonUtils;
import cn.obrivex.caapp.waterpurifier.bean.BarChartDataBean;
import cn.obrivex.caapp.waterpurifier.bean.WaterValueBean;
import cn.obrivex.caapp.waterpurifier.service.WaterGetStatusService;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Description:算法工具类
 */
public class CommonUtil {
    /**
     * Created on the first getInstance call and reused after that, so a value set through any
     * setter is seen by every later reader in the process.
     */
    private static CommonUtil commonUtil = null;
    private String devId;//设备ID
    private String devName;//设备型号
    private String token;
    private String type;
    private String subTypeId;
    /**
     * Stays 0 until isSoftenOrPurifier or setDevType assigns it.
     */
    private int devType;//设备类型:1代表净水器,2代表软水机
    private String serviceTel;
    private String customTel;
    private String imgUrl;
    private String bucket;//数据桶名称
    private String newVersion;//最新固件版本号
    public static String WATER_PDF_LINK="http://download.example/help/aircleaner/water/";
    /**
     * 判断是否为软水机或者净水器
     */
    private static String[] purifier =
            new String[]{
                    "JSWater01",
                    "JSWater02",
                    "JSWater03",
            };
    /**
     * Each entry is tested with contains against the trimmed model text, so a model string that
     * only includes one of these keys still matches.
     */
    private static String[] softens =
            new String[]{
                    "RSWater01",
                    "RSWater02",
                    "RSWater03"
            };

    /**
     * Creates the instance lazily on first use; every later call returns that same object.
     */
    public static CommonUtil getInstance() {

        if (commonUtil == null) {
            commonUtil = new CommonUtil();
        }
        return commonUtil;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubTypeId() {
        return subTypeId;
    }

    public void setSubTypeId(String subTypeId) {
        this.subTypeId = subTypeId;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public String getServiceTel() {
        return serviceTel;
    }

    public void setServiceTel(String serviceTel) {
        this.serviceTel = serviceTel;
    }

    public String getCustomTel() {
        return customTel;
    }

    public void setCustomTel(String customTel) {
        this.customTel = customTel;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getNewVersion() {
        // Null becomes "". isNewVersion never counts an empty string as newer, so no upgrade is
        // reported.
        return newVersion==null?"":newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    /**
     * 停止获取设备状态
     * @param context
     */
    public static void stopGetStatusService(Context context){
        // Sent through LocalBroadcastManager, so only receivers registered with the local manager
        // in this process get it.
        Intent intent=new Intent("action_stop_service");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

    }

    /**
     * 显示键盘
     * @param context
     */
    public static void showKeyboard(Context context){
        InputMethodManager inputMethodManager = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state, so calling this while the keyboard
        // is already up can hide it instead of showing it.
        inputMethodManager.toggleSoftInput(1000, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 调整窗口透明度
     * @param activity
     * @param f
     */
    public static void setBg(Activity activity, float f){
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Window alpha runs from 0 (transparent) to 1 (opaque); the changed params only take
        // effect once they are written back with setAttributes.
        lp.alpha = f;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 控件圆角显示
     * @param view
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void setViewRadius(View view){
        // Without clipToOutline the rounded outline would only shape the shadow, not the drawn
        // content.
        view.setClipToOutline(true);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is taken from the view's current size; a 100x100 view gets radius 50
                // and shows as a circle.
                outline.setRoundRect(0,0,view.getWidth(),view.getHeight(),view.getWidth()/2);
            }
        });
    }

    /**
     * 根据设备型号判断是净水器软水机
     *
     * @param devModel 设备型号
     */
    public void isSoftenOrPurifier(String devModel) {
        // A null devModel throws NullPointerException at trim, because the purifier list is never
        // empty.
        for (String str : purifier) {
            // A model matches when a listed name appears inside its trimmed text. Softens are
            // checked second, so a model matching both lists ends as 2. With no match, devType
            // keeps its previous value.
            if (devModel.trim().contains(str)) {
                setDevType(1);
            }
        }
        for (String str : softens) {
            if (devModel.trim().contains(str)) {
                setDevType(2);
            }
        }
    }

    /**
     * 将图表页面的type内容转换为对应的消息发送类型
     *
     * @param chartType
     * @return
     */
    public static Common.MSG_TYPE getChartType(String chartType) {
        Common.MSG_TYPE type = null;
        // A null chartType throws NullPointerException in the switch; any tag other than the three
        // listed returns null, which callers must handle.
        switch (chartType) {
            case "WEEK_CHART_DATA":
                type = Common.MSG_TYPE.MSG_WATER_GET_HISTORY_WEEK;
                break;
            case "MONTH_CHART_DATA":
                type = Common.MSG_TYPE.MSG_WATER_GET_HISTORY_MONTH;
                break;
            case "YEAR_CHART_DATA":
                type = Common.MSG_TYPE.MSG_WATER_GET_HISTORY_YEAR;
                break;
        }
        return type;
    }

    /**
     * 获取总水量的类型
     * @param chartType
     * @return
     */
    public static Common.MSG_TYPE getToatalWaterType(String chartType){
        // Month total is the default, so the week tag and unknown tags also ask for the month
        // total; only the year tag changes the result.
        Common.MSG_TYPE type = Common.MSG_TYPE.MSG_WATER_GET_MONTH_WHATER;
        switch (chartType) {
            case "MONTH_CHART_DATA":
                type = Common.MSG_TYPE.MSG_WATER_GET_MONTH_WHATER;
                break;
            case "YEAR_CHART_DATA":
                type = Common.MSG_TYPE.MSG_WATER_GET_YEAR_WHATER;
                break;
        }
        return type;
    }
    /**
     * 动态申请权限
     *
     * @param context
     */
    public static boolean checkReadPermission(Context context, String permission, int wirtePermission) {
        // Returns true only when the permission is already granted. Otherwise it fires the request
        // and returns false, and the answer arrives later in the activity's
        // onRequestPermissionsResult with wirtePermission as the request code. context must be an
        // Activity, or the cast throws ClassCastException.
        boolean isPermission = true;
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, wirtePermission);
            isPermission = false;
        }
        return isPermission;
    }

    /**
     * Request code for CALL_PHONE, so the permission result can be matched to call().
     */
    public static final int REQUEST_CALL_PERMISSION = 10111;

    public static void call(Context context, String telNumber) {
        if (checkReadPermission(context, Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION)) {
            // Dials only when permission is already granted; a first call without it just prompts,
            // and the caller must call again. telNumber is parsed as the whole URI, so it must
            // already carry the tel: scheme.
            context.startActivity(new Intent("android.intent.action.CALL", Uri.parse(telNumber)));
        }
    }

    /**
     * json转bean
     *
     * @param json
     * @return 返回一个数组, 数组第一个参数为时间, 第二个参数为显示水量
     */
    public static String[] getWaterValue(String tag, String json) {
        //Bean转换
        WaterValueBean valueBean = new Gson().fromJson(json, WaterValueBean.class);
        // Gson returns null for null or empty JSON, and getResults() then throws
        // NullPointerException.
        String year = valueBean.getResults().getYear();
        int month = valueBean.getResults().getMonth();
        float water = valueBean.getResults().getWater();

        String[] value = new String[2];
        // For the week tag the break leaves value[0] null, while unknown tags get ""; value[1]
        // always holds the water amount. Example: month tag, month 3 and water 3.5 give the year
        // followed by 年3月, and "3.5".
        switch (tag) {
            case "WEEK_CHART_DATA"://周查询适配器
                break;
            case "MONTH_CHART_DATA"://月查询适配器
                value[0] = year + "年" + month + "月";
                break;
            case "YEAR_CHART_DATA"://年查询
                value[0] = year + "年";
                break;
            default:
                value[0] = "";
                break;
        }

        value[1] = String.valueOf(water);
        return value;
    }

    /**
     * 返回日期的后几天
     *
     * @param time
     * @param day
     * @return
     */
    public static String getDateAfter(String[] time, int day) {
        // time holds year, month (1-based) and day as strings, as produced by splitting a
        // yyyy-MM-dd text; the month is shifted to Calendar's 0-based value. Calendar.add rolls
        // over months and years, so the 30th of a month plus 3 days lands in the next month.
        // Non-numeric parts throw NumberFormatException. The output starts with the 4-digit year,
        // which getWeekDateTxt relies on.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, Integer.valueOf(time[0]));
        calendar.set(Calendar.MONTH, Integer.valueOf(time[1]) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(time[2]));
        calendar.add(Calendar.DATE, day);
        return new SimpleDateFormat("yyyy年MM月dd日").format(calendar.getTime());

    }

    /**
     * 返回日期的前几天
     *
     * @param time
     * @param day
     * @return
     */
    public static String getDateBefore(String[] time, int day) {
        // Same as getDateAfter with a negative offset; the 1st of a month minus 1 day gives the
        // last day of the previous month.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, Integer.valueOf(time[0]));
        calendar.set(Calendar.MONTH, Integer.valueOf(time[1]) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(time[2]));
        calendar.add(Calendar.DATE, -day);
        return new SimpleDateFormat("yyyy年MM月dd日").format(calendar.getTime());
    }

    /**
     * 获取周时间
     *
     * @param list
     * @param position
     * @return 返回某个日期所在周的起止时间
     */
    public static String getWeekDateTxt(List<BarChartDataBean.ResultsBean.HistoryBean> list, int position) {

        // An entry's day is its weekday index, 0 for Sunday up to 6 for Saturday. Going back day
        // days gives that week's Sunday, and going forward 6 - day gives its Saturday. Example: a
        // Wednesday entry (day 3) spans from 3 days before to 3 days after.
        String beforeDate, afterDate;

        // An empty list returns "" before any indexing; a non-empty list with an out-of-range
        // position still throws.
        if (list.size() == 0)
            return "";

        String[] yearMonthDay = list.get(position).getYearMonthDay().split("-");//2017-11-23
        int day = list.get(position).getDay();//0-6:周日~周六

        beforeDate = getDateBefore(yearMonthDay, day);
        afterDate = getDateAfter(yearMonthDay, 6 - day);

        // Compares the first 4 characters, the years, of both dates. When they match, substring(5)
        // drops the year digits and 年 from the end date, leaving MM月dd日; a range across two years
        // shows both dates in full.
        if (beforeDate.startsWith(afterDate.substring(0, 4))) {//年相同,则显示月日即可
            afterDate = afterDate.substring(5);
        }
        return beforeDate + "至" + afterDate;
    }

    /**
     * 获取周的加水量
     *
     * @param list
     * @param position
     * @return
     */
    public static float getWeekWaterTxt(List<BarChartDataBean.ResultsBean.HistoryBean> list, int position) {
        // Sums the water of the entry at position and of its neighbours in the same
        // Sunday-to-Saturday week. That equals the week's total only when the list holds one entry
        // per consecutive day in order. Example: position 10 with day 2 adds indices 8 through 14.
        // Indices outside the list are skipped, so a week cut off at either end sums only the
        // entries present.
        float weekWater = 0f;

        int day = list.get(position).getDay();//某日

        //0-6:周日~周六
        for (int i = 1; i <= day; i++) {
            int befroPos = position - i;//某日之前
            if (befroPos < 0) {
                continue;
            }
            weekWater += list.get(befroPos).getWater();
        }
        for (int i = 1; i <= 6 - day; i++) {
            int afterPos = position + i;//某日之后
            if (afterPos >= list.size()) {
                continue;
            }
            weekWater += list.get(afterPos).getWater();
        }
        // Both loops start at 1, so the entry itself is added only here, exactly once.
        weekWater += list.get(position).getWater();

        return weekWater;
    }

    /**
     * 判断包名是否在前台进程
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean judgeForeground(Context context, String packageName) {
        // Looks only at the single top task. Returns true when its top activity's class name
        // contains both the module prefix and packageName, as substrings, so a partial name also
        // matches. From API 21 on, getRunningTasks returns only the caller's own tasks.
        if (context == null || TextUtils.isEmpty(packageName))
            return false;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> task = am.getRunningTasks(1);
        if (task != null && task.size() > 0) {
            ComponentName componentName = task.get(0).topActivity;
            if (componentName.getClassName().contains("cn.obrivex.caapp.waterpurifier") && componentName.getClassName().contains(packageName)) {
                return true;
            }
        }
        return false;
    }

    //判断包名是否在前台进程
    public static boolean judgeForeground2(Context context) {
        // Same top-task check as judgeForeground without a packageName: any activity whose class
        // name contains the module prefix counts.
        if (context == null) return false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> task = am.getRunningTasks(1);
        if (task != null && task.size() > 0) {
            ComponentName topActivity = task.get(0).topActivity;
            if (topActivity.getClassName().contains("cn.obrivex.caapp.waterpurifier")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否需要升级固件
     * @return
     */
    public static boolean isNewVersion(){
        // Compares the module version held in WaterGetStatusService's status bean against the
        // version stored through setNewVersion.
        String mainFoot=WaterGetStatusService.getStatusBean().getModuleSVersion();
        // Versions are compared part by part between dots, numerically, as the upgrade screen
        // compares them: "2.0" is newer than "1.9" and "1.10" is newer than "1.9".
        return CommonUtils.hasNewVersion(mainFoot, CommonUtil.getInstance().getNewVersion(), "\\.");
    }


    /**
     * 格式化TextView中的浮点数字
     * @param textView
     * @param flt
     */
    public static void formatFloat(TextView textView,float flt){
        //保留两位小数点
        DecimalFormat decimalFormat=new DecimalFormat("0.00");
        // DecimalFormat("0.00") rounds half-even and uses the default locale's symbols; 1.234f
        // shows as "1.23m³" and 2.5f as "2.50m³".
        textView.setText(decimalFormat.format(flt) + "m³");
    }

    /**
     * 格式化TextView中的浮点数字
     * @param textView
     * @param flt
     */
    public static void formatFloat2(TextView textView,float flt){
        //保留两位小数点
        DecimalFormat decimalFormat=new DecimalFormat("0.00");
        // Same two-decimal formatting as formatFloat, without the unit.
        textView.setText(decimalFormat.format(flt));
    }

    public static int getEnlarge(float avg) {
        // Rounds up to the next multiple of 5: 12 gives (int)(2.4 + 1) * 5 = 15, and 10.5 gives
        // 15. An exact multiple such as 10 is returned unchanged.
        if (avg % 5 != 0) {
            return (int) (avg / 5 + 1) * 5;
        } else {
            return (int) avg;
        }
    }

    public static int getWaterLevel(float totalWater) {
        int level;
        // At most 20 gives 0, above 20 up to 40 gives 1, and anything else gives 2; 40 gives 1 and
        // 40.01 gives 2. NaN fails both comparisons and lands in 2.
        if (totalWater <= 20) {
            level = 0;
        } else if (totalWater > 20 && totalWater <= 40) {
            level = 1;
        } else {
            level = 2;
        }
        return level;
    }

    /**
     * 获取周日期
     * @param position
     * @return
     */
    public static String getWeekXaxis(int position) {
        String xAxis = null;
        // Uses the same 0-to-6, Sunday-first index as the history entries' day field; any other
        // position returns null.
        switch (position) {
            case 0:
                xAxis = "周日";
                break;
            case 1:
                xAxis = "周一";
                break;
            case 2:
                xAxis = "周二";
                break;
            case 3:
                xAxis = "周三";
                break;
            case 4:
                xAxis = "周四";
                break;
            case 5:
                xAxis = "周五";
                break;
            case 6:
                xAxis = "周六";
                break;
        }
        return xAxis;
    }
}
