/*
 * Static helpers for the device screens: checking whether an app is installed, loading a city JSON
 * asset, tinting popup text, rendering a view to a bitmap, detecting the soft keyboard, and
 * launching outside apps through intents. getIotPdfLink maps a model string to a help document
 * path under PDF_IOT_LINK and hands the full address to showIotPdf, which opens it with a VIEW
 * intent. call depends on checkReadPermission, which either confirms the phone permission or
 * requests it under REQUEST_CALL_PERMISSION. The class holds no mutable state besides the fixed
 * base address.
 */
package cn.obrivex.caapp.airoptimizationiot.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import cn.obrivex.caapp.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：设备优化Utils
 */
public class CommonUtil {

    /**
     * Request code that call passes to checkReadPermission; the permission result reaches the
     * Activity's onRequestPermissionsResult tagged with this value, so a handler there must
     * compare against it.
     */
    public static final int REQUEST_CALL_PERMISSION = 10111;

    /**
     * Base address that getIotPdfLink prefixes to each relative document path; it must keep its
     * trailing slash because paths are joined by plain string concatenation.
     */
    private static String PDF_IOT_LINK = "http://download.devicehelp.example/help/aircleaner/";

    /**
     * Describe:判断高德地图app是否已安装
     *
     * @param context
     * @return
     */
    public static boolean getAppIn(Context context) {
        String pkgName = "com.autonavi.minimap";
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, so
            // packageInfo stays null and the method returns false; any installed version counts as
            // present.
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo != null) {
            return true;
        }
        return false;
    }

    /**
     * Describe:获取城市数据JSON
     *
     * @param context
     * @return
     */
    public static JSONObject getCityJson(Context context) {
        try {
            // The asset is read line by line and joined without separators, so line breaks are
            // dropped; for JSON that only removes whitespace between tokens.
            InputStreamReader inputReader = new InputStreamReader(context.getAssets().open("minde_erv_city.json"), StandardCharsets.UTF_8);
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            String Result = "";
            while ((line = bufReader.readLine()) != null) {
                Result += line;
            }
            bufReader.close();
            inputReader.close();
            // A missing or unreadable asset and malformed JSON both end in the catch blocks below,
            // so callers get null and must check for it.
            return new JSONObject(Result.trim());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Describe:设置弹窗默认文字
     *
     * @param context
     * @param textView
     */
    public static void setDefaultColor(Context context, TextView textView) {
        textView.setTextColor(context.getResources().getColor(R.color.color_air_product_pop_default));
    }

    /**
     * Describe:设置弹窗已选中文字
     *
     * @param context
     * @param textView
     */
    public static void setSelectColor(Context context, TextView textView) {
        textView.setTextColor(context.getResources().getColor(R.color.color_air_product_pop_selected));
    }

    /**
     * Describe:将View测量布局后转换为Bitmap
     *
     * @param view
     * @return
     */
    public static Bitmap convertViewToBitmap(View view) {

        // A size-0 UNSPECIFIED spec lets the view report its own preferred size instead of being
        // limited by a parent, so this also works on a view that was never attached to a layout.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        view.measure(spec, spec);

        // Layout at the origin with the measured size must come before drawing; a view that was
        // never measured and laid out has zero width and height and yields no bitmap.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        view.buildDrawingCache();

        // The bitmap returned is the view's drawing cache, built by the call just before.
        return view.getDrawingCache();

    }

    /**
     * Describe:判断键盘是否激活
     *
     * @param rootView
     * @return
     */
    public static boolean isKeyboardShown(View rootView) {
        // Threshold in dp: the gap is compared with 100 times density, so on a density 3.0 screen
        // anything above 300 px counts as a keyboard.
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        // The visible frame shrinks from the bottom while the keyboard is up; e.g. root bottom
        // 2200 and visible bottom 1300 give 900, above the 300 px threshold, so the result is
        // true.
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }

    /**
     * Describe:打开pdf
     *
     * @param activity
     * @param url
     */
    public static void showIotPdf(Activity activity, String url) {
        Intent intent = new Intent();
        // The url opens in whichever app handles a VIEW intent for its scheme; startActivity
        // throws ActivityNotFoundException when no app does.
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        activity.startActivity(intent);
    }

    /**
     * Describe:
     * <p>
     * ERV---改版换气扇
     * FV-09ZVDH1C:ERV/Help_FV-09ZVDH1C.pdf
     * FV-RZ09VD1:ERV/Help_FV-RZ09VD1.pdf
     * <p>
     * MidERV---中型换气扇
     * FV-RZ06VD1:ERV/MidERV_Help.pdf
     * <p>
     * LD5C---家用机-销售版-
     * FY-15ZDP1C:LD5C/LD5CandWiFi_Manual_sale.pdf
     * FY-25ZDP1C:LD5C/LD5CandWiFi_Manual_sale.pdf
     * FY-35ZDP1C:LD5C/LD5CandWiFi_Manual_sale.pdf
     * FY-50ZDP1C:LD5C/LD5CandWiFi_Manual_sale.pdf
     * <p>
     * LD5C---业用机-案件版-
     * FY-15GZD1:LD5C/LD5CandWiFi_Manual_project.pdf
     * FY-25GZD1:LD5C/LD5CandWiFi_Manual_project.pdf
     * FY-35GZD1:LD5C/LD5CandWiFi_Manual_project.pdf
     * FY-50GZD1:LD5C/LD5CandWiFi_Manual_project.pdf
     * <p>
     * LD5C---业用机-网络版-
     * FY-RZ18DP1:LD5C/LD5CandWiFi_Manual_network.pdf
     * FY-RZ28DP1:LD5C/LD5CandWiFi_Manual_network.pdf
     * FY-RZ38DP1:LD5C/LD5CandWiFi_Manual_network.pdf
     * <p>
     * LD5CX---家用机-新型机-
     * FY-15ZDP1CX:LD5CX/LD5CandWiFi_Manual_LD5CX.pdf
     * FY-25ZDP1CX:LD5CX/LD5CandWiFi_Manual_LD5CX.pdf
     * FY-35ZDP1CX:LD5CX/LD5CandWiFi_Manual_LD5CX.pdf
     * <p>
     * PXP60C
     * ERV---小型换气扇
     * <p>
     * 63C8PX---费用机
     * PXP60C---台湾费用机
     * 54BA1C:54BA1C/Help.pdf      空调
     * <p>
     * RB20VL1:RB20VL1/serviceGuidelines.pdf   暖风机
     *
     * @param type
     */
    public static void getIotPdfLink(Activity activity, String type) {

        String location = "";

        // type must be non-null because trim is called on it; trimming lets a padded value such as
        // " FY-25ZDP1C " match, which selects LD5C/LD5CandWiFi_Manual_sale.pdf appended to
        // PDF_IOT_LINK. Fall-through cases let several models share one document.
        switch (type.trim()) {
            case "FV-09ZVDH1C":
                location = PDF_IOT_LINK + "ERV/Help_FV-09ZVDH1C.pdf";
                break;
            case "FV-RZ09VD1":
                location = PDF_IOT_LINK + "ERV/Help_FV-RZ09VD1.pdf";
                break;
            case "FV-RZ06VD1":
                location = PDF_IOT_LINK + "ERV/MidERV_Help.pdf";
                break;
            case "FY-15ZDP1C":
            case "FY-25ZDP1C":
            case "FY-35ZDP1C":
            case "FY-50ZDP1C":
                location = PDF_IOT_LINK + "LD5C/LD5CandWiFi_Manual_sale.pdf";
                break;
            case "FY-15GZD1":
            case "FY-25GZD1":
            case "FY-35GZD1":
            case "FY-50GZD1":
                location = PDF_IOT_LINK + "LD5C/LD5CandWiFi_Manual_project.pdf";
                break;
            case "FY-RZ18DP1":
            case "FY-RZ28DP1":
            case "FY-RZ38DP1":
                location = PDF_IOT_LINK + "LD5C/LD5CandWiFi_Manual_network.pdf";
                break;
            case "FY-15ZDP1CX":
            case "FY-25ZDP1CX":
            case "FY-35ZDP1CX":
                location = PDF_IOT_LINK + "LD5CX/LD5CandWiFi_Manual_LD5CX.pdf";
                break;
            case "FV-54BA1C":
                location = PDF_IOT_LINK + "54BA1C/Help.pdf";
                break;
            case "FV-RB20VL1":
                location = PDF_IOT_LINK + "RB20VL1/serviceGuidelines.pdf";
                break;
            case "FY-50ZR1C":
                location = PDF_IOT_LINK + "CABINET/FY-50ZR1C/Help.pdf";
                break;
            case "FY-70ZR1C":
                location = PDF_IOT_LINK + "CABINET/FY-70ZR1C/Help.pdf";
                break;
            case "FY-15ZJD2C":
            case "FY-25ZJD2C":
            case "FY-35ZJD2C":
            case "FY-15GZJP2":
            case "FY-25GZJP2":
            case "FY-35GZJP2":
            case "FY-15ZJP2C":
            case "FY-25ZJP2C":
            case "FY-35ZJP2C":
                location = PDF_IOT_LINK + "DCERV/DCERV_Help.pdf";
                break;
        }

        // A model with no case leaves location empty, so nothing is opened and the caller gets no
        // signal.
        if (!TextUtils.isEmpty(location)) {
            CommonUtil.showIotPdf(activity, location);
        }
    }


    /**
     * No call is placed while the permission is missing: the request dialog is shown instead, and
     * the user has to trigger call again after granting. phoneNum is parsed into a Uri exactly as
     * given.
     */
    public static void call(Context context, String phoneNum) {
        if (checkReadPermission(context, Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(phoneNum));
            context.startActivity(intent);
        }
    }

    /**
     * Returns true only when the permission is already granted; otherwise it starts a request and
     * returns false at once, before the user answers. When a request is needed, context must be an
     * Activity because it is cast for requestPermissions.
     */
    public static boolean checkReadPermission(Context context, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(context,
                permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission},
                    requestCode);
        } else {
            return true;
        }
        return false;
    }

    /**
     * Builds the same VIEW intent as showIotPdf but accepts any Context, so the url is handed to
     * an external handler.
     */
    public static void goToWebView(Context mContext, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        mContext.startActivity(intent);
    }

}
