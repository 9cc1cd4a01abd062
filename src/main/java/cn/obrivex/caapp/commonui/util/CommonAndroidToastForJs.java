/*
 * Bridges a WebView page and native Android features. An instance is registered on a WebView as a
 * JavaScript interface, and page scripts call its @JavascriptInterface methods. Results go back
 * either as return values or by loading "javascript:fn(...)" URLs that call named page functions.
 * Dialog pickers (puItems, puDate) push the choice to the page when dismissed. Fragment pickers
 * placed in dlg_container00 keep their selection until the page pulls it with the matching get
 * call and closes them with remove. Longer tasks (location, Samsung Health weight, OTA download,
 * image save, device discovery) answer through listeners or status fields the page polls, and the
 * OTA path needs getDownLoadStatus, then startDownload, then startUpgrade.
 */
package cn.obrivex.caapp.commonui.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hipee.activation.tcp.IHiPeeConnectingResult;
import cn.hipee.activation.tcp.protocol.HiPeeConnectingDelegate;
import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothService;
import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothUtils;
import cn.obrivex.caapp.cmn.bluetooth.bean.MeterBean;
import cn.obrivex.caapp.cmn.bluetooth.devicemanager.DfuHelperUtil;
import cn.obrivex.caapp.cmn.bluetooth.devicemanager.MeterManager;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.ToiletPushSetting;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.HipeeScanActivity;
import cn.obrivex.caapp.commonui.activity.LoginHomeActivity;
import cn.obrivex.caapp.commonui.activity.SelectAddDeviceActivity;
import cn.obrivex.caapp.commonui.activity.SoftApWebViewActivity;
import cn.obrivex.caapp.commonui.activity.WebViewActivity;
import cn.obrivex.caapp.commonui.activity.YiguoWebActivity;
import cn.obrivex.caapp.commonui.activity.easylink.ShowMsgActivity;
import cn.obrivex.caapp.commonui.activity.softap.FailBindAPActivity;
import cn.obrivex.caapp.commonui.activity.softap.SoftAPActivity;
import cn.obrivex.caapp.commonui.activity.softap.aircleaner.SoftAPActivityForAirCleaner;
import cn.obrivex.caapp.compo.NumberPickerCustom;
import cn.obrivex.caapp.fragment.AgreementDetailFragment;
import cn.obrivex.caapp.fragment.MountDlgFragment;
import cn.obrivex.caapp.fragment.PickerBakerModeFragment;
import cn.obrivex.caapp.fragment.PickerBakerTimeFragment;
import cn.obrivex.caapp.fragment.PickerCitySelFragment;
import cn.obrivex.caapp.fragment.PickerCommonFragment;
import cn.obrivex.caapp.fragment.PickerDataFragment;
import cn.obrivex.caapp.fragment.PickerDateFragment;
import cn.obrivex.caapp.fragment.PickerDeleDataFragment;
import cn.obrivex.caapp.fragment.PickerDividingRuleFragment;
import cn.obrivex.caapp.fragment.PickerNormalFragment;
import cn.obrivex.caapp.fragment.PickerRingingFragment;
import cn.obrivex.caapp.fragment.PickerTimeFragment;
import cn.obrivex.caapp.fragment.PickerToiletFragment;
import cn.obrivex.caapp.share.QQShareUtil;
import cn.obrivex.caapp.share.SinaShare;
import cn.obrivex.caapp.share.WeixinShare;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.DeleteMultipleObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteMultipleObjectResult;
import com.example.panasonic;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDataService;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthPermissionManager;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import net.simonvt.numberpicker.NumberPicker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供JAVA与JS的交互
 */
public class CommonAndroidToastForJs {
    private static final String TAG = "ljn";
    /**
     * Host activity of the WebView. It starts activities, runs work on the UI thread and supplies
     * the fragment manager; several bridge methods return early when it is null.
     */
    private Activity mContext;
    private View mView;
    /**
     * Target of every "javascript:" callback; loadUrl on it is normally wrapped in post so it runs
     * on the UI thread.
     */
    private WebView mWebView;
    /**
     * The one AlertDialog picker or date dialog currently open, or null; both dismiss listeners
     * reset it, and removePU cancels whatever it holds.
     */
    private AlertDialog dateDlg = null;
    private FragmentManager mFrgManager;
    /**
     * Latest wheel selection of the item picker: set to the start item when the dialog opens,
     * updated on every wheel change and sent to the page on dismiss; nativePuHide also reuses it.
     */
    private String selItem;
    /**
     * Dialog fragment opened by puWasher1 or puWasher2 in dlg_container; nulled again by
     * nativePuHide and nativePuWasherHide.
     */
    private MountDlgFragment dlgFragment;
    /**
     * Name of the page function that receives the location; stored by getXYLocation because the
     * fix may arrive later in the listener.
     */
    private String mCallBackName;
    private NumberPickerCustom pickerCustom;
    private NumberPickerCustom yearPicker;
    private NumberPickerCustom monPicker;
    private NumberPickerCustom dayPicker;
    /**
     * Year, month (1 to 12) and day picked in the date dialog; puDate seeds them, the wheel
     * listeners update them, and DateDlgValueBound clamps them.
     */
    private int yearValue;
    private int monValue;
    private int dayValue;
    /**
     * Whole days from today to the picked date, computed in the date dialog's dismiss handler and
     * passed to setDateAndDays.
     */
    private long daysValue;
    /**
     * Earliest selectable date of the date dialog, which is tomorrow; the max fields hold the
     * latest, 9998 days after that.
     */
    private int minYear;
    private int minMonth;
    private int minDay;
    private int maxYear;
    private int maxMonth;
    private int maxDay;
    /**
     * Months with 31 days, checked by isIn when DateDlgValueBound sets the day wheel's upper
     * bound; months in neither array get 30.
     */
    private int[] mon31Array = {1, 3, 5, 7, 8, 10, 12};
    /**
     * February alone, whose day limit is 28, or 29 in a leap year.
     */
    private int[] mon28Array = {2};

    private static final int LOCATION_CODE = 1;
    private LocationManager lm;
    /**
     * Last coordinates found by getXYLocation or the listener; they stay 0 until a fix arrives.
     */
    private double latitude = 0D;
    private double longitude = 0D;
    /**
     * Passed to the page as the first location argument: 0 before a fix, 1 once coordinates were
     * stored.
     */
    private int successFlg = 0;
    /**
     * Guard that keeps a second puItems call from opening another item dialog; set before showing,
     * cleared in the dismiss listener.
     */
    private boolean puItemFlg = false;
    /**
     * Same guard for puDate's date dialog, cleared when that dialog is dismissed.
     */
    private boolean puDatesFlg = false;
    private int puType = 1;
    /**
     * Result of checkSamsungPFValid sent to setPFStatus; becomes 1 when the checked package has a
     * launcher activity.
     */
    private int isValid = 0;
    PickerBakerTimeFragment mPickerBakerTimeFragment;

    /**
     * Set only by the four-argument constructor; makes goHome finish the activity instead of
     * opening LoginHomeActivity.
     */
    private boolean isAirOptInto = false;

    /**
     * Device connection task from getInstance, held statically so all bridge instances use the
     * same object; getHipeeIds configures, starts and interrupts it.
     */
    private static HiPeeConnectingDelegate connectionTask = HiPeeConnectingDelegate.getInstance();
    /**
     * Error code and message from the page, kept in fields so the runnable posted by
     * connectFailed(String, String) can read them.
     */
    private int errCodeForConnectFail = -1;
    private String errMsgForConnectFail = "";

    /**
     * Picker fragments are static, so every bridge instance sees the last one opened; their get
     * and remove methods act on these references.
     */
    public static PickerCitySelFragment mPickerCitySelFragment; // 城市选择器
    public static PickerDateFragment mPickerDateFragment; // 日期选择器
    public static PickerBakerModeFragment mPickerBakerModeSelFragment; // 双列选择器
    public static PickerNormalFragment mPickerSingleColumnFragment; // 单列选择器
    public static PickerToiletFragment mPickerToiletFragment;
    public static PickerDividingRuleFragment mPickerDividingRuleFragment;
    public static PickerTimeFragment mPickerTimeFragment;
    /**
     * Tells removeDatePicker and getDatePicker which fragment the last puDatePicker opened: true
     * for PickerDateFragment, false for PickerToiletFragment.
     */
    private static boolean isDatePicker = true;

    /**
     * Health data store created per weightFromSamsung call; the listeners below read from it and
     * disconnect it after a weight is read.
     */
    private HealthDataStore mStore;
    private HealthConnectionErrorResult mConnError;
    private Set<HealthPermissionManager.PermissionKey> mKeySet;
    /**
     * Player created by each startAlarm call; its own listeners release it when playback ends or
     * fails.
     */
    private MediaPlayer mMediaPlayer;

    private static final int OTA_STATUS_FAILED = 0;
    private static final int OTA_STATUS_COMPLETED = 1;
    private static final int OTA_STATUS_DEALING = 2;

    /**
     * Set by getXYLocation before listener registration; onLocationChanged uses it to unregister.
     */
    private LocationManager locationManager;
    /**
     * 定位监听
     */
    final LocationListener locationListener = new LocationListener() {
        // Listener registered by getXYLocation for network provider updates every 1000 ms with no
        // minimum distance; the provider and status callbacks only log.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            MyLog.d(TAG, "### CommonAndroidToastForJs.onStatusChanged() is called!");
        }

        @Override
        public void onProviderEnabled(String provider) {
            MyLog.d(TAG, "### CommonAndroidToastForJs.onProviderEnabled() is called!");
        }

        @Override
        public void onProviderDisabled(String provider) {
            MyLog.d(TAG, "### CommonAndroidToastForJs.onProviderDisabled() is called!");
        }

        @Override
        public void onLocationChanged(Location location) {
            MyLog.d(TAG, "### CommonAndroidToastForJs.onLocationChanged() is called!");
            // The first non-null fix is stored, marked successful and sent to the page; updates
            // stop right away, so only one fix is ever reported per request.
            if (location != null) {
                MyLog.e("Map", "Location changed : Lat: " + location.getLatitude() + " Lng: " + location.getLongitude());
                latitude = location.getLatitude(); // 纬度
                longitude = location.getLongitude(); // 经度
                successFlg = 1;
                // Unregistering inside the callback stops later fixes from calling the page again
                // for the same request.
                locationManager.removeUpdates(this);
                giveJsLocation();
            }
        }
    };

    /**
     * Samsung Health 连接监听
     */
    private final HealthDataStore.ConnectionListener mConnectionListener = new HealthDataStore.ConnectionListener() {

        // Runs once connectService succeeds: it asks for read access to the weight data type when
        // it is missing, or reads the weight straight away.
        @Override
        public void onConnected() {
            MyLog.d(TAG, "### CommonAndroidToastForJs.onConnected() is called!");
            MyLog.e(TAG, "Health data service is connected.");
            HealthPermissionManager pmsManager = new HealthPermissionManager(mStore);
            mKeySet = new HashSet<>();
            mKeySet.add(new HealthPermissionManager.PermissionKey("com.samsung.health.weight",
                    HealthPermissionManager.PermissionType.READ));
            // isPermissionAcquired maps each key to whether it is granted; any FALSE means the
            // permission request dialog is needed first.
            if (pmsManager.isPermissionAcquired(mKeySet).containsValue(Boolean.FALSE)) {
                MyLog.e(TAG, "Health data service no permission.");
                // The request is shown over the host activity; mPermissionListener continues the
                // flow with the user's answer.
                pmsManager.requestPermissions(mKeySet, mContext).setResultListener(mPermissionListener);
            } else {
                getWeight();
            }
        }

        @Override
        public void onConnectionFailed(HealthConnectionErrorResult error) {
            MyLog.d(TAG, "### CommonAndroidToastForJs.onConnectionFailed() is called!");
            MyLog.e(TAG, "Health data service is not available.");
            if (error.hasResolution()) {
                error.getErrorCode();
            }
            // A failed connection always reports -1 to the page, on the UI thread, whether or not
            // the error has a resolution.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:setWeightFromPF(\"-1\");", null);
                }
            });
        }

        @Override
        public void onDisconnected() {
            MyLog.d(TAG, "### CommonAndroidToastForJs.onDisconnected() is called!");
            MyLog.e(TAG, "Health data service is disconnected.");
        }
    };

    /**
     * 体重读取结果
     */
    private final HealthResultHolder.ResultListener<HealthDataResolver.ReadResult> mListener = new HealthResultHolder.ResultListener<HealthDataResolver.ReadResult>() {

        @Override
        public void onResult(HealthDataResolver.ReadResult result) {
            // Handles the weight read started by getWeight: with no rows, it disconnects without
            // calling the page; otherwise it sends the newest row's weight.
            MyLog.d(TAG, "### CommonAndroidToastForJs.onResult() is called!");
            MyLog.e(TAG, "get weight start.");
            Cursor cursor = result.getResultCursor();
            if (cursor == null || cursor.getCount() == 0) {
                MyLog.e(TAG, "weight is 0");
                if (cursor != null) {
                    cursor.close();
                }
                mStore.disconnectService();
                return;
            }
            if (cursor != null) {
                // The last row is used as the latest measurement; the read request sets no sort
                // order, so this depends on the resolver's default order.
                cursor.moveToLast();
                int weight = cursor.getInt(cursor.getColumnIndex("weight"));
                MyLog.e(TAG, "get weight===" + weight);
                // Non-positive weights are sent as -1, so the page gets one marker for "no value",
                // e.g. 0 becomes -1 and 65 stays 65.
                int weightValue = weight <= 0 ? -1 : weight;
                mWebView.loadUrl("javascript:setWeightFromPF(\"" + weightValue + "\");", null);
                cursor.close();
            }
            // The store is disconnected after each read; a new weightFromSamsung call creates and
            // connects a fresh one.
            mStore.disconnectService();
        }
    };

    /**
     * 权限申请结果
     */
    private final HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult> mPermissionListener = new HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult>() {

        @Override
        public void onResult(HealthPermissionManager.PermissionResult result) {
            MyLog.d(TAG, "### CommonAndroidToastForJs.onResult() is called!");
            MyLog.e(TAG, "Permission callback is received.");
            // Any denied key sends -1 to the page; full approval continues to getWeight.
            if (result.getResultMap().containsValue(Boolean.FALSE)) {
                MyLog.e(TAG, "Permission callback is requested.");
                mWebView.loadUrl("javascript:setWeightFromPF(\"-1\");", null);
            } else {
                getWeight();
            }
        }
    };

    /**
     * Picker fragments held per instance; pu methods create them, get methods read them, remove
     * methods detach them.
     */
    PickerCommonFragment pickCommonFragment;
    PickerRingingFragment pickFragment;
    PickerDeleDataFragment pickFragmentDele;
    PickerDataFragment pickFragment_;

    /**
     * Page entry for the Samsung Health weight flow; only flag 1 starts it, other values are
     * ignored.
     */
    @JavascriptInterface
    public void getWeightFromPF(int flag) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.getWeightFromPF() is called!");
        if (flag == 1) {
            weightFromSamsung();
        }
    }

    /**
     * Page entry for the Samsung Health install check; only flag 1 runs it, and the answer comes
     * back through setPFStatus.
     */
    @JavascriptInterface
    public void isPFAvailable(int flag) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.isPFAvailable() is called!");
        if (flag == 1) {
            checkSamsungPFValid();
        }
    }

    /**
     * Opens the dialer with the number filled in; ACTION_DIAL waits for the user to place the
     * call, so no call permission is involved.
     */
    @JavascriptInterface
    public void telCall(String phoneNumber) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.telCall() is called!");
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        mContext.startActivity(intent);
    }

    /**
     * Stores the reminder settings in the ToiletPushSetting singleton; the page passes flags as
     * ints.
     */
    @JavascriptInterface
    public void setPushSettingForToilet(String pushTime, int hasSound, int soundType, int hasVib, int vibType) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.setPushSettingForToilet() is called!");
        ToiletPushSetting.getInstance().setValues(pushTime, hasSound, hasVib, vibType);
        MyLog.e("PushSet hasSound = ", "" + hasSound);
        MyLog.e("PushSet hasVib = ", "" + hasVib);
    }

    /**
     * Finds the phone's location and passes it to the page function named by mCallBackName. A last
     * known GPS fix answers at once; otherwise network updates are requested and the listener
     * answers with the first fix.
     */
    @SuppressLint("MissingPermission")
    @JavascriptInterface
    public void getXYLocation(String mCallBackName) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.getXYLocation() is called!");
        // Stored in the field because giveJsLocation may run later from the listener.
        this.mCallBackName = mCallBackName;
        // Get the location manager
        locationManager = (LocationManager) mContext
                .getSystemService(Context.LOCATION_SERVICE);

        boolean isGPSEnabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        // With GPS on, a cached GPS fix is used if one exists; no GPS update request is made.
        if (isGPSEnabled) {
            Location location = locationManager
                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // Reset so a fresh request reports 0 until a fix is stored.
            successFlg = 0;
            if (location != null) {
                latitude = location.getLatitude(); // 纬度
                longitude = location.getLongitude(); // 经度
                successFlg = 1;
                giveJsLocation();
            } else {
                // Without a cached GPS fix, the network provider is asked instead, and the
                // listener finishes the request.
                locationManager .requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER, 1000, 0,
                        locationListener);
            }
        } else {
            // With GPS off, the location settings screen is opened and network updates are
            // requested anyway, so a fix can still arrive while settings are shown.
            Intent intent = new Intent(
                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            mContext.startActivity(intent);

            locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
        }
    }

    /**
     * Computes body figures from weight (kg), height (cm), gender, age and activity level with
     * panasonicObj, then sends them to setHTBodyfat on the page. The int return is always 0, so
     * the page must wait for the callback.
     */
    @JavascriptInterface
    public int getHTBodyfat(double weight, double height, int gender, int age, int sportLevel) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.getHTBodyfat() is called!");
        final double weightFinal;
        // Height in metres for BMI; e.g. 70 kg and 175 cm give 70 / (1.75 * 1.75) = 22.857, later
        // rounded to 22.9.
        double heightM = height / 100;
        final double BMI = weight / (heightM * heightM);
        final double bodyfatPercentage;
        final int VFAL;
        final double muscleKg;
        final double boneKg;
        final double BMR;

        weightFinal = weight;

        panasonic panasonicObj = new panasonic();

        // Input layout for panasonicProcess: weight, height, BMI, age, activity level and gender;
        // results come back in ginseng_tab.
        double tab[] = new double[6];
        double ginseng_tab[] = new double[6];
        tab[0] = weight;
        tab[1] = height;
        tab[2] = BMI;
        tab[3] = age;
        tab[4] = sportLevel;
        tab[5] = gender;
        // Under 18 only body fat can be non-zero, and only from age 10 on with mode 1 and index 0;
        // everyone younger gets all zeros.
        if (age < 18) {
            if (age >= 10) {
                panasonicObj.panasonicProcess(tab, ginseng_tab, 1);
                bodyfatPercentage = ginseng_tab[0];
            } else {
                bodyfatPercentage = 0.0;
            }

            VFAL = 0;
            muscleKg = 0;
            boneKg = 0;
            BMR = 0;
        } else {
            // Adults use mode 0; the return value is the visceral fat level, and ginseng_tab holds
            // BMR, muscle, bone and body fat at indices 0 to 3.
            VFAL = panasonicObj.panasonicProcess(tab, ginseng_tab, 0);
            bodyfatPercentage = ginseng_tab[3];
            muscleKg = ginseng_tab[1];
            boneKg = ginseng_tab[2];
            BMR = ginseng_tab[0];

        }
        // Sent in the order BMI, weight, body fat, visceral fat level, muscle, bone, BMR; most
        // values keep one decimal, and BMR is rounded to a whole number.
        mWebView.post(new Runnable() {

            @Override
            public void run() {
                mWebView.loadUrl("javascript:setHTBodyfat("
                        + oneBitOfDouble(BMI) + "," + weightFinal + "," + oneBitOfDouble(bodyfatPercentage) + "," + VFAL + "," + oneBitOfDouble(muscleKg) + "," + oneBitOfDouble(boneKg) + "," + getBigDecimal(BMR, 0) + ");", null);
            }
        });
        return 0;
    }

    /**
     * Stores the check type under a key of user id followed by devId; getUICheck reads the same
     * key back.
     */
    @JavascriptInterface
    public void setUICheck(int flag, int type, String devId) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.setUICheck() is called!");
        MyLog.i(TAG, "setUICheck--->flag:" + flag + ";type:" + type + ";devId:" + devId);
        // e.g. user id "u1" and devId "d9" give the key "u1d9", so each user and device pair has
        // its own value.
        String sessionId = AccountInfo.getInstance().getUsrId() + devId;
        AccountInfo.getInstance();
        SharedPreferences.Editor edit = AccountInfo.sharedPreferences.edit();
        edit.putInt(sessionId, type);
        edit.commit();
    }

    /**
     * Returns 1 when a non-zero value is stored for this user and device, else 0; a missing key
     * reads as 0.
     */
    @JavascriptInterface
    public int getUICheck(String devId) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.getUICheck() is called!");
        MyLog.i(TAG, "getUICheck--->devId:" + devId);

        int uiCheckFlag = 0;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
        String sessionId = AccountInfo.getInstance().getUsrId() + devId;
        uiCheckFlag = sp.getInt(sessionId, 0);
        if (uiCheckFlag == 0) {
            uiCheckFlag = 0;
        } else {
            uiCheckFlag = 1;
        }
        return uiCheckFlag;

    }

    /**
     * Maps the stored "connectStatus" to the code the page expects: 1 becomes 0, 0 (also the
     * default when unset) becomes 2, and any other value becomes 1.
     */
    @JavascriptInterface
    public int getNetworkMode() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.getNetworkMode() is called!");
        int oldType = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).getInt("connectStatus", 0);
        int type = 0;
        if (oldType != 1) {
            if (oldType == 0) {
                type = 2;
            } else {
                type = 1;
            }
        } else {
            type = 0;
        }
        return type;
    }

    /**
     * 获取手机连接的wifi名称
     */
    @JavascriptInterface
    public String getSsid() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.getSsid() is called!");
        return Util.getSsid();
    }

    /**
     * sina分享功能
     */
    @JavascriptInterface
    public void sinaShare(String title, String url) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.sinaShare() is called!");
        // initialize is called before sending, on a new SinaShare per call.
        SinaShare mSinaShare = new SinaShare(mContext, mView);
        mSinaShare.initialize();
        mSinaShare.sendMultiMessage(title, url);
    }

    /**
     * 微信分享
     */
    @JavascriptInterface
    public void weixinShare(int flag, String title, String description, String webpageUrl, String imagePath) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.weixinShare() is called!");
        WeixinShare weixinShare = new WeixinShare(mContext, mView);
        weixinShare.sendMessage(flag, title, description, webpageUrl, imagePath);
    }

    /**
     * qq分享
     */
    @JavascriptInterface
    public void QQShare(String title, String description, String webpageUrl, String imagePath, String type) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.QQShare() is called!");
        QQShareUtil qqShare = new QQShareUtil(mContext);
        qqShare.sendMessage(title, description, webpageUrl, imagePath, type);
    }

    /**
     * A missing value reads as "accept"; only the exact string "unaccept" makes this return false.
     */
    @JavascriptInterface
    public boolean getYiguoAccept() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.getYiguoAccept() is called!");
        SharedPreferences pf = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
        String isAgree = pf.getString("yiguoIsAgree", "accept");

        return !isAgree.equals("unaccept");
    }

    /**
     * Writes the two strings getYiguoAccept compares against, and commits them synchronously.
     */
    @JavascriptInterface
    public void setYiguoAccept(boolean accept) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.setYiguoAccept() is called!");
        AccountInfo.getInstance();
        SharedPreferences.Editor editor = AccountInfo.sharedPreferences.edit();
        if (accept) {
            editor.putString("yiguoIsAgree", "accept");
        } else {
            editor.putString("yiguoIsAgree", "unaccept");
        }
        editor.commit();
    }

    /**
     * Sets the static WebViewActivity flag and the "YiGouTransferFromJs" preference before
     * starting YiguoWebActivity with the url as extra "yiguo_url".
     */
    @JavascriptInterface
    public void goToYiguo(String url) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.goToYiguo() is called!");
        WebViewActivity.isYiguoFlag = true;
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).edit();
        edit.putBoolean("YiGouTransferFromJs", true);
        edit.commit();
        Intent toYiguoIntent = new Intent(mContext, YiguoWebActivity.class);
        toYiguoIntent.putExtra("yiguo_url", url);
        mContext.startActivity(toYiguoIntent);
    }

    @JavascriptInterface
    public void goToYiguoAgreementDetail(String mUrl) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.goToYiguoAgreementDetail() is called!");
        final String url = mUrl;

        // The fragment transaction runs on the UI thread because WebView calls bridge methods on a
        // background thread.
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Fragment frg = new AgreementDetailFragment();
                Bundle bndl = new Bundle();
                bndl.putString("yiguo_url", url);
                frg.setArguments(bndl);
                // Replaces R.id.container with the agreement page and adds it to the back stack,
                // so Back restores the previous fragment.
                FragmentTransaction transaction = mFrgManager.beginTransaction();
                transaction.replace(R.id.container, frg);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
    }

    /**
     * Plays the default notification sound once through startAlarm, with no vibration.
     */
    @JavascriptInterface
    public void alertSound() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.alertSound() is called!");
        startAlarm();
    }

    /**
     * Rounds half up to b decimals. new BigDecimal(double) keeps the exact binary value, so 1523.5
     * becomes 1524.0, while 2.675 (stored just below) becomes 2.67 at scale 2.
     */
    public double getBigDecimal(double a, int b) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.getBigDecimal() is called!");
        BigDecimal bd1 = new BigDecimal(a);
        bd1 = bd1.setScale(b, BigDecimal.ROUND_HALF_UP);
        return bd1.doubleValue();
    }

    /**
     * 四舍五入保留一位小数
     */
    public double oneBitOfDouble(double oldBody) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.oneBitOfDouble() is called!");
        // Math.round rounds halves toward positive infinity, e.g. 22.857 gives 228.57, rounds to
        // 229, then 22.9; -0.25 gives -2.5, rounds to -2, then -0.2.
        return Math.round(oldBody * 10) / 10.0;
    }

    /**
     * 将地理位置信息传递给web端
     */
    private void giveJsLocation() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.giveJsLocation() is called!");
        // Builds "javascript:name(flag,lat,lng);" where %f prints six decimals, e.g.
        // name(1,31.230416,121.473701); posted because loadUrl must run on the UI thread.
        final String fucnStr = String.format("javascript:%s(%d,%f,%f);", mCallBackName, successFlg, latitude, longitude);
        mWebView.post(new Runnable() {

            @Override
            public void run() {
                mWebView.loadUrl(fucnStr, null);
            }
        });
    }

    /**
     * 显示picker dlg
     */
    private void showPickerDlg(final String[] items, int selIndex, final String funcName) {
        // Shows a full-screen single-wheel dialog over items and sends the picked item to funcName
        // when it closes; null or empty items open nothing. Only the too-large start index is
        // reset to 0.
        MyLog.d(TAG, "### CommonAndroidToastForJs.showPickerDlg() is called!");
        if (items == null || items.length == 0) {
            return;
        }
        final String[] data = items;
        if (selIndex > data.length - 1) {
            selIndex = 0;
        }
        // 加载布局
        LayoutInflater inflater = (LayoutInflater) MyApplication.getInstance()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // R.layout.picker_dlg must contain picker_days and picker_confirm; picker_title is only
        // read by the titled overload.
        View root = inflater.inflate(R.layout.picker_dlg, null);
        dateDlg = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
                .create();
        // Every close path (confirm, removePU's cancel, back) reaches this listener, so the page
        // gets exactly one callback per dialog.
        dateDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                // Both the function name and the item are trimmed, and the item is wrapped in
                // single quotes, e.g. "onPick" and " 3 " give javascript:onPick('3');.
                final String funcStr = String.format("javascript:%s('%s');",
                        funcName.trim(), selItem.trim());
                MyLog.e("funcStr==", funcStr);
                mWebView.post(new Runnable() {

                    @Override
                    public void run() {
                        mWebView.loadUrl(funcStr, null);
                    }
                });
                // Clearing dateDlg and puItemFlg here lets the next puItems call open a new
                // dialog.
                dateDlg = null;
                puItemFlg = false;
            }
        });
        pickerCustom = (NumberPickerCustom) root.findViewById(R.id.picker_days);
        final RelativeLayout confirm = (RelativeLayout) root.findViewById(R.id.picker_confirm);
        // Confirm only dismisses; the value is sent by the dismiss listener, not here.
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (dateDlg != null) {
                    dateDlg.dismiss();
                }
            }
        });
        // The wheel's values are indices 0 to length-1, shown as the matching strings; e.g. three
        // items give values 0, 1 and 2.
        pickerCustom.setMinValue(0);
        pickerCustom.setMaxValue(data.length - 1);
        pickerCustom.setDisplayedValues(data);
        // Seeded so closing without scrolling still reports the start item.
        selItem = data[selIndex];
        pickerCustom.setWrapSelectorWheel(false);
        pickerCustom.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        pickerCustom.setValue(selIndex);
        // Converts the wheel index back to its string each time the wheel moves.
        pickerCustom.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal,
                                      int newVal) {
                selItem = items[newVal];
            }
        });
        // 弹出dlg
        dateDlg.show();
        // The content view is set after show, replacing the AlertDialog's own layout with root.
        dateDlg.getWindow().setContentView(root);
        // Window size is set to the full screen size from the application's display metrics.
        WindowManager.LayoutParams attrs = dateDlg.getWindow()
                .getAttributes();
        DisplayMetrics metrics = MyApplication.getInstance().getResources()
                .getDisplayMetrics();
        int screenH = metrics.heightPixels;
        int screenW = metrics.widthPixels;
        attrs.height = screenH;
        attrs.width = screenW;
        dateDlg.getWindow().setAttributes(attrs);
        // 设置divider
        Field[] pickerFields = NumberPicker.class
                .getDeclaredFields();
        // NumberPicker has no public setter for its selection divider, so the private
        // mSelectionDivider field is set to an empty ColorDrawable by reflection, hiding the
        // divider lines.
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(pickerCustom, new ColorDrawable());
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // The loop stops at the first field with that name.
                break;
            }
        }
    }

    /**
     * Same dialog as the overload above, plus an optional title when titleTxt is non-empty. The
     * selected item is sent untrimmed.
     */
    private void showPickerDlg(final String[] data, int selIndex,
                               final String funcName, String titleTxt) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.showPickerDlg() is called!");
        if (data == null || data.length == 0) {
            return;
        }
        if (selIndex > data.length - 1) {
            selIndex = 0;
        }
        // 加载布局
        LayoutInflater inflater = (LayoutInflater) MyApplication.getInstance()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.picker_dlg, null);
        dateDlg = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
                .create();
        dateDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                // The item is not trimmed here, so surrounding spaces reach the page function.
                final String funcStr = String.format("javascript:%s('%s');",
                        funcName.trim(), selItem);
                MyLog.e("funcStr==", funcStr);
                mWebView.post(new Runnable() {

                    @Override
                    public void run() {
                        mWebView.loadUrl(funcStr, null);
                    }
                });
                dateDlg = null;
                puItemFlg = false;
            }
        });
        pickerCustom = (NumberPickerCustom) root.findViewById(R.id.picker_days);
        // Without a title the layout's own title text stays.
        if (!TextUtils.isEmpty(titleTxt)){
            TextView picker_title = (TextView) root.findViewById(R.id.picker_title);
            picker_title.setText(titleTxt);
        }

        final RelativeLayout confirm = (RelativeLayout) root.findViewById(R.id.picker_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (dateDlg != null) {
                    dateDlg.dismiss();
                }
            }
        });
        pickerCustom.setMinValue(0);
        pickerCustom.setMaxValue(data.length - 1);
        pickerCustom.setDisplayedValues(data);
        selItem = data[selIndex];
        pickerCustom.setWrapSelectorWheel(false);
        pickerCustom.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        pickerCustom.setValue(selIndex);
        pickerCustom.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal,
                                      int newVal) {
                // Reads from data, the same array the wheel displays.
                selItem = data[newVal];
            }
        });
        // 弹出dlg
        dateDlg.show();
        dateDlg.getWindow().setContentView(root);
        WindowManager.LayoutParams attrs = dateDlg.getWindow()
                .getAttributes();
        DisplayMetrics metrics = MyApplication.getInstance().getResources()
                .getDisplayMetrics();
        int screenH = metrics.heightPixels;
        int screenW = metrics.widthPixels;
        attrs.height = screenH;
        attrs.width = screenW;
        dateDlg.getWindow().setAttributes(attrs);
        // 设置divider
        Field[] pickerFields = NumberPicker.class
                .getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(pickerCustom, new ColorDrawable());
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * 显示日期选择dlg
     */
    private void showDateDlg(int yearValue, int monValue, int dayValue) {
        // Shows year, month and day wheels limited to tomorrow through 9998 days later; on close
        // it sends the date and its distance in days from today to setDateAndDays.
        MyLog.d(TAG, "### CommonAndroidToastForJs.showDateDlg() is called!");
        // 加载布局
        LayoutInflater inflater = (LayoutInflater) MyApplication.getInstance()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.date_dlg, null);
        dateDlg = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
                .create();
        // Back and outside touches close the dialog too, and they still reach the dismiss
        // listener, so the page receives the current wheel values.
        dateDlg.setCanceledOnTouchOutside(true);
        dateDlg.setCancelable(true);
        dateDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                // Runs on the UI thread with the fields as they stand when the dialog closes.
                mWebView.post(new Runnable() {

                    @Override
                    public void run() {
                        // 计算所选日期与起始日期相差的天数
                        Calendar calendar = Calendar.getInstance();
                        // The start is today: day minDay - 1 relative to tomorrow. A lenient
                        // Calendar rolls day 0 back, e.g. tomorrow on April 1 gives a start of
                        // March 31.
                        calendar.set(minYear, minMonth - 1, minDay - 1);
                        long startTime = calendar.getTimeInMillis();
                        calendar.set(CommonAndroidToastForJs.this.yearValue,
                                CommonAndroidToastForJs.this.monValue - 1,
                                CommonAndroidToastForJs.this.dayValue);
                        long selectTime = calendar.getTimeInMillis();
                        // Both instants share the current time of day, so the difference divides
                        // into whole days; e.g. today March 10 and pick March 13 give 3, and
                        // picking tomorrow gives 1.
                        daysValue = (selectTime - startTime) / 86400000L;
                        mWebView.loadUrl("javascript:setDateAndDays("
                                + CommonAndroidToastForJs.this.yearValue + ","
                                + CommonAndroidToastForJs.this.monValue + ","
                                + CommonAndroidToastForJs.this.dayValue + ","
                                + daysValue + ");", null);
                    }
                });
                // Clearing puDatesFlg here lets puDate open the dialog again.
                dateDlg = null;
                puDatesFlg = false;
            }
        });
        yearPicker = (NumberPickerCustom) root.findViewById(R.id.date_year);
        monPicker = (NumberPickerCustom) root.findViewById(R.id.date_month);
        dayPicker = (NumberPickerCustom) root.findViewById(R.id.date_day);
        final RelativeLayout confirm = (RelativeLayout) root.findViewById(R.id.picker_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (dateDlg != null) {
                    dateDlg.dismiss();
                }
            }
        });
        // Bounds are tomorrow and 9998 days after it, 9999 selectable days in all.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        minYear = calendar.get(Calendar.YEAR);
        minMonth = calendar.get(Calendar.MONTH) + 1;
        minDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.add(Calendar.DAY_OF_YEAR, 9998);
        maxYear = calendar.get(Calendar.YEAR);
        maxMonth = calendar.get(Calendar.MONTH) + 1;
        maxDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Fields take the page's start values; DateDlgValueBound may clamp them before the wheels
        // show them.
        this.yearValue = yearValue;
        this.monValue = monValue;
        this.dayValue = dayValue;
        // The year wheel never wraps, so scrolling stops at the first and last year.
        yearPicker.setMinValue(minYear);
        yearPicker.setMaxValue(maxYear);
        yearPicker.setWrapSelectorWheel(false);
        // Sets the month and day ranges for the start year and month before any value is shown.
        DateDlgValueBound();
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        monPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        dayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Applies the start values to the wheels; the year is not clamped, so the page must pass a
        // year inside the range.
        yearPicker.setValue(yearValue);
        monPicker.setValue(monValue);
        dayPicker.setValue(dayValue);
        // Changing the year or month rebuilds the dependent ranges; e.g. moving from the last year
        // back to a middle year restores months 1 to 12.
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                CommonAndroidToastForJs.this.yearValue = newVal;
                DateDlgValueBound();
            }
        });
        monPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                CommonAndroidToastForJs.this.monValue = newVal;
                DateDlgValueBound();
            }
        });
        // The day wheel only records its value; no other range depends on the day.
        dayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                CommonAndroidToastForJs.this.dayValue = newVal;
            }
        });
        // 弹出dlg
        dateDlg.show();
        dateDlg.getWindow().setContentView(root);
        WindowManager.LayoutParams attrs = dateDlg.getWindow()
                .getAttributes();
        DisplayMetrics metrics = MyApplication.getInstance().getResources()
                .getDisplayMetrics();
        int screenW = metrics.widthPixels;
        int screenH = metrics.heightPixels;
        attrs.width = screenW;
        attrs.height = screenH;
        dateDlg.getWindow().setAttributes(attrs);
        // 设置textSize和divider
        Field[] pickerFields = NumberPicker.class
                .getDeclaredFields();
        // Besides hiding the dividers, the reflection loop sets the private mTextSize of the year
        // wheel to 50.
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mTextSize")) {
                pf.setAccessible(true);
                try {
                    pf.set(yearPicker, 50);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(yearPicker, new ColorDrawable());
                    pf.set(monPicker, new ColorDrawable());
                    pf.set(dayPicker, new ColorDrawable());
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * 根据所选年月调整月、日的取值范围
     */
    private void DateDlgValueBound() {
        // Fits the month and day wheels to the chosen year and month, clamping the stored values
        // into range, then pushes the stored values back onto the wheels.
        MyLog.d(TAG, "### CommonAndroidToastForJs.DateDlgValueBound() is called!");
        // In the first year, months before minMonth are hidden; in the first month, days before
        // minDay are hidden too. Other months start at day 1.
        if (yearValue == minYear) {
            monPicker.setMinValue(minMonth);
            if (monValue < minMonth) {
                monValue = minMonth;
            }
            monPicker.setMaxValue(12);
            if (monValue == minMonth) {
                dayPicker.setMinValue(minDay);
                if (dayValue < minDay) {
                    dayValue = minDay;
                }
            } else {
                dayPicker.setMinValue(1);
            }
        } else if (yearValue == maxYear) {
            monPicker.setMinValue(1);
            monPicker.setMaxValue(maxMonth);
            if (monValue > maxMonth) {
                monValue = maxMonth;
            }
            dayPicker.setMinValue(1);
            if (monValue == maxMonth) {
                dayPicker.setMaxValue(maxDay);
                if (dayValue > maxDay) {
                    dayValue = maxDay;
                }
            }
        } else {
            // Middle years allow all months and start every month at day 1.
            monPicker.setMinValue(1);
            monPicker.setMaxValue(12);
            dayPicker.setMinValue(1);
        }
        // 闰年判断
        Boolean isLeapYear = false;
        // Gregorian rule, e.g. 2024 is a leap year, 2100 is not (divisible by 100), and 2000 is
        // (divisible by 400).
        if (yearValue % 4 == 0 && yearValue % 100 != 0 || yearValue % 400 == 0) {
            isLeapYear = true;
        }
        // Month length sets the day limit everywhere except in the final month, whose limit maxDay
        // was set above.
        if (yearValue != maxYear || monValue != maxMonth) {
            if (isIn(monValue, mon31Array)) {
                dayPicker.setMaxValue(31);
            } else if (isIn(monValue, mon28Array)) {
                // February is limited to 28 or 29 days, and a stored day beyond the limit is
                // lowered, e.g. 31 becomes 29 in 2024.
                int maxDayOfMonth = 28;
                if (isLeapYear) {
                    maxDayOfMonth = 29;
                }
                dayPicker.setMaxValue(maxDayOfMonth);
                if (dayValue > maxDayOfMonth) {
                    dayValue = maxDayOfMonth;
                }
            } else {
                // Remaining months get 30 days; a day of 31 carried from another month becomes 30.
                dayPicker.setMaxValue(30);
                if (dayValue > 30) {
                    dayValue = 30;
                }
            }
        }
        monPicker.setWrapSelectorWheel(false);
        // With wrapping off, setValue(0) is clamped to the wheel's minimum before the stored value
        // is applied.
        monPicker.setValue(0);
        monPicker.setValue(monValue);
        dayPicker.setWrapSelectorWheel(false);
        dayPicker.setValue(0);
        dayPicker.setValue(dayValue);
    }

    /**
     * Linear scan that returns true when value equals any element of array.
     */
    private Boolean isIn(int value, int[] array) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.isIn() is called!");
        Boolean found = false;
        for (int i = 0; i < array.length; i++) {
            if (value == array[i]) {
                found = true;
            }
        }
        return found;
    }

    /**
     * 检查是否安装了Samsung Health
     */
    private void checkSamsungPFValid() {
        // Lists launcher activities and sets isValid to 1 when one belongs to the Samsung Health
        // package, then sends the flag to setPFStatus as a string.
        MyLog.d(TAG, "### CommonAndroidToastForJs.checkSamsungPFValid() is called!");
        PackageManager pm = MyApplication.getInstance().getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(mainIntent, 0);
        Collections.sort(resolveInfos, new ResolveInfo.DisplayNameComparator(pm));
        for (ResolveInfo info : resolveInfos) {
            // Matching is by package name only; any launcher activity of that package counts.
            if (info.activityInfo.packageName.equals("com.sec.android.app.shealth")) {
                isValid = 1;
            }
        }
        mWebView.post(new Runnable() {

            @Override
            public void run() {
                mWebView.loadUrl("javascript:setPFStatus(\"" + isValid + "\");", null);
                MyLog.e(TAG, "pf valide? == " + isValid);
            }
        });
    }

    /**
     * Starts the weight flow. HealthDataService must initialize before a store can connect; if
     * initialization throws, nothing is sent to the page.
     */
    private void weightFromSamsung() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.weightFromSamsung() is called!");
        HealthDataService healthDataService = new HealthDataService();
        try {
            healthDataService.initialize(MyApplication.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The connection result arrives in mConnectionListener, which goes on to permissions and
        // the read.
        mStore = new HealthDataStore(MyApplication.getInstance(), mConnectionListener);
        mStore.connectService(100);
    }

    /**
     * Requests the "weight" property of the weight data type; results go to mListener.
     */
    private void getWeight() {
        HealthDataResolver resolver = new HealthDataResolver(mStore, null);
        HealthDataResolver.ReadRequest request = new HealthDataResolver.ReadRequest.Builder()
                .setDataType("com.samsung.health.weight")
                .setProperties(new String[]{"weight"})
                .build();
        // A SecurityException from read is printed and the page receives nothing.
        try {
            resolver.read(request).setResultListener(mListener);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain alert asking the user to grant read access, with a single confirm button that only
     * closes it.
     */
    private void showPermissionAlarmDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setTitle("提示");
        alert.setMessage("请设置可以读取数据权限");
        alert.setPositiveButton("确定", null);
        alert.show();
    }

    /**
     * Looks up the user's default notification sound; it may be null when none is set.
     */
    public Uri getSystemDefultRingtoneUri() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.getSystemDefultRingtoneUri() is called!");
        return RingtoneManager.getActualDefaultRingtoneUri(MyApplication.getInstance(), RingtoneManager.TYPE_NOTIFICATION);
    }

    /**
     * Plays the default notification sound once at full volume on the music stream; the completion
     * and error listeners release the player.
     */
    public void startAlarm() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.startAlarm() is called!");
        mMediaPlayer = MediaPlayer.create(MyApplication.getInstance(), getSystemDefultRingtoneUri());
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setVolume(1.0f, 1.0f);
        mMediaPlayer.setLooping(false);
        // Stopping and releasing on completion frees the player; the field keeps pointing to the
        // released object.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.stop();
                mp.release();
            }
        });
        // Returning false from onError lets MediaPlayer also call the completion listener.
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mp.release();
                return false;
            }
        });
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
    }

    /**
     * Plays the notification sound and vibrates for 500 ms.
     */
    @JavascriptInterface
    public void execAlarmAndVibrator() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.execAlarmAndVibrator() is called!");
        startAlarm();
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500);
    }

    /**
     * Opens the system image picker; the activity's result handler gets the chosen image under
     * request code 51.
     */
    @JavascriptInterface
    public void getNativeImageFromPhoto() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.getNativeImageFromPhoto() is called!");
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        mContext.startActivityForResult(intent, 51);
    }

    /**
     * Multi-select gallery with compression, no camera tile and no GIFs, up to maxSelectNum
     * images; the result arrives under PictureConfig.CHOOSE_REQUEST.
     */
    @JavascriptInterface
    public void getNativeImageFromPhoto(int maxSelectNum) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.getNativeImageFromPhoto() is called!");
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxSelectNum)
                .previewImage(false)
                .isCamera(false)
                .compress(true)
                .isGif(false)
                .compress(true)
                .selectionMode(PictureConfig.MULTIPLE)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Camera capture under request code 53, done only when requestType is 1200; any other value
     * does nothing.
     */
    @JavascriptInterface
    public void getNativeImageFromCamera(int requestType) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.getNativeImageFromCamera() is called!");
        if (requestType == 1200) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With external storage mounted, the photo goes to a new file from
            // Util.creteImageFile; otherwise the camera uses its default output.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(Util.creteImageFile()));
            }
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
            mContext.startActivityForResult(intent, 53);
        }
    }

    /**
     * Same capture as above but under request code 52, with no requestType check and no StrictMode
     * change.
     */
    @JavascriptInterface
    public void getNativeImageFromCamera() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.getNativeImageFromCamera() is called!");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(Util.creteImageFile()));
        }
        mContext.startActivityForResult(intent, 52);
    }

    @JavascriptInterface
    public void toast(String msg) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.toast() is called!");
        if (mContext == null) {
            return;
        }
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Delegates logout to MyApplication.doLogout.
     */
    @JavascriptInterface
    public void goLogin() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.goLogin() is called!");
        MyApplication.getInstance().doLogout();
    }

    /**
     * Opens the date dialog seeded with the page's date; the long arguments are cast to int. A
     * call while a date dialog is open is ignored.
     */
    @JavascriptInterface
    public void puDate(long year, long month, long day) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.puDate() is called!");
        if (puDatesFlg) {
            return;
        }
        puDatesFlg = true;
        yearValue = (int) year;
        monValue = (int) month;
        dayValue = (int) day;
        showDateDlg(yearValue, monValue, dayValue);
    }

    /**
     * Shows a picker of the numbers 1 to 9999 whose wheel index is days, so it preselects days +
     * 1, e.g. 29 shows "30"; indices past 9998 reset to "1".
     */
    @JavascriptInterface
    public void puDays(long days, String funcName) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.puDays() is called!");
        final String[] days2 = new String[9999];
        for (int i = 0; i < days2.length; i++) {
            days2[i] = String.valueOf(i + 1);
        }
        // Goes through the three-argument puItems, so the puItemFlg guard applies and the chosen
        // number is sent trimmed to funcName.
        puItems(days2, (int) days, funcName);
    }

    /**
     * Titled item picker; ignored while another item dialog is open.
     */
    @JavascriptInterface
    public void puItems(final String[] items, int selIndex, final String funcName, String titleTxt) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.puItems() is called!");
        if (puItemFlg) {
            return;
        }
        puItemFlg = true;
        showPickerDlg(items, selIndex, funcName, titleTxt);
    }


    /**
     * Untitled item picker with the same guard.
     */
    @JavascriptInterface
    public void puItems(final String[] items, int selIndex, final String funcName) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.puItems() is called!");
        if (puItemFlg) {
            return;
        }
        puItemFlg = true;
        showPickerDlg(items, selIndex, funcName);
    }

    /**
     * Cancels whichever AlertDialog picker is open; cancel runs the dismiss listener, so the page
     * still gets its callback.
     */
    @JavascriptInterface
    public void removePU() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.removePU() is called!");
        if (dateDlg != null) {
            dateDlg.cancel();
        }
    }

    /**
     * Closes the puWasher dialog fragment and sends its selection to nativeSetPuStr; a call with
     * no fragment open does nothing.
     */
    @JavascriptInterface
    public void nativePuHide() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.nativePuHide() is called!");
        if (dlgFragment == null) {
            return;
        }
        // The selection is read before the fragment is removed.
        selItem = dlgFragment.getSelItem();
        mWebView.post(new Runnable() {

            @Override
            public void run() {
                mWebView.loadUrl("javascript:nativeSetPuStr(\"" + selItem + "\");", null);
            }
        });
        // Removing the fragment and nulling the field make later calls return early.
        mFrgManager.beginTransaction().remove(dlgFragment).commit();
        dlgFragment = null;
    }

    /**
     * Closes the puWasher fragment without sending a selection.
     */
    @JavascriptInterface
    public void nativePuWasherHide() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.nativePuWasherHide() is called!");
        if (dlgFragment == null) {
            return;
        } else {
            mFrgManager.beginTransaction().remove(dlgFragment).commit();
            dlgFragment = null;
        }

    }

    /**
     * Shows MountDlgFragment in dlg_container with the texts and start index; nativePuHide or
     * nativePuWasherHide closes it.
     */
    @JavascriptInterface
    public void puWasher1(String[] texts, int selIndex) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.puWasher1() is called!");
        dlgFragment = new MountDlgFragment();
        dlgFragment.selIndex = selIndex;
        dlgFragment.setData(texts);
        mFrgManager.beginTransaction()
                .replace(R.id.dlg_container, dlgFragment).commit();
    }

    /**
     * Places a PickerRingingFragment in dlg_container00 with the given size, offset and two dates;
     * getTimePicker reads it and removeTimePicker detaches it.
     */
    @JavascriptInterface
    public void puTimePicker(int width, int height, int offsetX, int offsetY, int yearValue, int monValue, int dayValue, int nextYearValue, int nextMonValue, int nextDayValue) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.puTimePicker() is called!");
        pickFragment = new PickerRingingFragment();
        pickFragment.setDelefut(yearValue, monValue, dayValue, nextYearValue, nextMonValue, nextDayValue, mWebView, offsetY,
                offsetX, mContext, height, width);
        mFrgManager
                .beginTransaction()
                .replace(R.id.dlg_container00,
                        pickFragment).commit();
    }

    /**
     * Detaches the ringing picker; the field still refers to it afterwards.
     */
    @JavascriptInterface
    public void removeTimePicker() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.removeTimePicker() is called!");
        if (pickFragment != null) {
            mFrgManager
                    .beginTransaction().remove(pickFragment).commit();
        }
    }

    /**
     * Returns the ringing picker's date; puTimePicker must have been called first, since the field
     * is used without a null check.
     */
    @JavascriptInterface
    public String getTimePicker() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.getTimePicker() is called!");
        return pickFragment.getDate();
    }

    /**
     * Like puTimePicker, but the fragment also gets the sub type id from WebViewActivity and the
     * wheels' start indices.
     */
    @JavascriptInterface
    public void puTimePickerCommon(int width, int height, int offsetX, int offsetY, int yearValue, int monValue, int dayValue, int nextYearValue, int nextMonValue, int nextDayValue, int[] selIndex) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.puTimePickerCommon() is called!");
        pickCommonFragment = new PickerCommonFragment();
        pickCommonFragment.setSubtypeId(WebViewActivity.getSubTypeId());
        pickCommonFragment.setDelefut(mWebView,
                mContext, width, height, offsetX, offsetY,
                yearValue, monValue, dayValue, nextYearValue, nextMonValue,
                nextDayValue, selIndex);

        mFrgManager
                .beginTransaction()
                .replace(R.id.dlg_container00, pickCommonFragment)
                .commit();
    }

    @JavascriptInterface
    public void removeTimePickerCommon() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.removeTimePickerCommon() is called!");
        if (pickCommonFragment != null) {
            mFrgManager
                    .beginTransaction().remove(pickCommonFragment).commit();
        }
    }

    /**
     * Returns null until puTimePickerCommon has been called.
     */
    @JavascriptInterface
    public String getTimePickerCommon() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.getTimePickerCommon() is called!");
        String value = null;
        if (pickCommonFragment != null) {
            value = pickCommonFragment.getDate();
        }
        return value;
    }

    /**
     * Convenience overload that passes no filter title.
     */
    @JavascriptInterface
    public void puNormalDoublePicker(int paramWidth, int paramHeight, int paramOffsetX, int paramOffsetY, String[] puTextold, String[] puTextNew, int defaultIndex1, int defaultIndex2) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.puNormalDoublePicker() is called!");
        puNormalDoublePicker(paramWidth, paramHeight, paramOffsetX, paramOffsetY, puTextold, puTextNew, defaultIndex1, defaultIndex2, null);

    }

    /**
     * Two-column picker: the two string arrays become the columns of a String[2][] for
     * PickerBakerModeFragment in dlg_container00, each with its own default index.
     */
    @JavascriptInterface
    public void puNormalDoublePicker(int paramWidth, int paramHeight, int paramOffsetX, int paramOffsetY, String[] puTextold, String[] puTextNew, int defaultIndex1, int defaultIndex2, String filterRecipeTitleTxt) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.puNormalDoublePicker() is called!");
        MyLog.e("AndroidToast", "puTimePickerForToilet(被调用");
        ArrayList<String[]> al = new ArrayList<String[]>();
        al.add(puTextold);
        al.add(puTextNew);
        String[][] puText = al.toArray(new String[0][0]);
        // 加载布局
        mPickerBakerModeSelFragment = new PickerBakerModeFragment();
        mPickerBakerModeSelFragment.setDefault(mWebView, mContext, mFrgManager,
                paramWidth, paramHeight, paramOffsetX, paramOffsetY, puText, defaultIndex1,
                defaultIndex2);
        mFrgManager.beginTransaction()
                .replace(R.id.dlg_container00, mPickerBakerModeSelFragment)
                .commit();
    }

    @JavascriptInterface
    public void removeNormalDoublePicker() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.removeNormalDoublePicker() is called!");
        if (mPickerBakerModeSelFragment != null) {
            mFrgManager.beginTransaction()
                    .remove(mPickerBakerModeSelFragment).commit();
        }

    }

    /**
     * Returns null until puNormalDoublePicker has been called.
     */
    @JavascriptInterface
    public String getNormalDoublePicker() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.getNormalDoublePicker() is called!");
        String selectValue = null;
        if (mPickerBakerModeSelFragment != null) {
            selectValue = mPickerBakerModeSelFragment.getSelectData();
        }
        return selectValue;
    }

    /**
     * Reads "is18BakerShow", 0 when never stored.
     */
    @JavascriptInterface
    public int getBarkerAlertShowed() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.getBarkerAlertShowed() is called!");
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).getInt("is18BakerShow", 0);
    }

    /**
     * Writes the same key through AccountInfo's shared preferences and commits it synchronously.
     */
    @JavascriptInterface
    public void setBarkerAlertShowed(int value) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.setBarkerAlertShowed() is called!");
        AccountInfo.getInstance();
        SharedPreferences.Editor editor = AccountInfo.sharedPreferences.edit();
        editor.putInt("is18BakerShow", value);
        editor.commit();
    }

    /**
     * Overload without pick; passing null selects PickerDateFragment in the full overload.
     */
    @JavascriptInterface
    public void puDatePicker(int magginLeft, int parentWidth, int marginTop, int parentHeight, int days, int year, boolean isChinese, String funcName, String lang, boolean isWhiteMode) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.puDatePicker() is called!");
        MyLog.e("AndroidToast", "puDatePicker() is called");
        puDatePicker(magginLeft, parentWidth, marginTop, parentHeight, days, year, isChinese, funcName, lang, isWhiteMode, null, null);
    }

    /**
     * Overload with pick but no type; type defaults to "0".
     */
    @JavascriptInterface
    public void puDatePicker(int magginLeft, int parentWidth, int marginTop, int parentHeight, int days, int year, boolean isChinese, String funcName, String lang, boolean isWhiteMode, String pick) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.puDatePicker() is called!");
        puDatePicker(magginLeft, parentWidth, marginTop, parentHeight, days, year, isChinese, funcName, lang, isWhiteMode, pick, "0");

    }

    /**
     * A null pick opens PickerDateFragment; any other value, even an empty string, opens
     * PickerToiletFragment with type. Both go in dlg_container00 and set isDatePicker to match.
     */
    @JavascriptInterface
    public void puDatePicker(int magginLeft, int parentWidth, int marginTop, int parentHeight, int days, int year, boolean isChinese, String funcName, String lang, boolean isWhiteMode, String pick, String type) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.puDatePicker() is called!");
        MyLog.e("AndroidToast", "[" + Thread.currentThread().getId() + "] puDatePicker(pick) is called");
        MyLog.e("AndroidToast", "arguments: width=" + magginLeft + ", marLeft=" + parentWidth + ", height=" + marginTop + ", marTop=" + parentHeight);
        MyLog.e("AndroidToast", "arguments: max=" + days + ", min=" + year + ", hasDay=" + isChinese + ", current=" + funcName + ", funcName=" + lang + ", isWhiteBg=" + isWhiteMode + ", pick=" + pick + ", wideType=" + type);
        // Arguments reach setDefault in the order shown, with year before days.
        if (pick == null) {
            isDatePicker = true;
            // 加载布局
            mPickerDateFragment = new PickerDateFragment();
            mPickerDateFragment.setDefault(mWebView, mContext, mFrgManager,
                    magginLeft, parentWidth, marginTop, parentHeight, year, days, isChinese, funcName, lang, isWhiteMode);

            mFrgManager.beginTransaction()
                    .replace(R.id.dlg_container00, mPickerDateFragment).commit();

        } else {
            isDatePicker = false;
            // 加载布局
            mPickerToiletFragment = new PickerToiletFragment();
            mPickerToiletFragment.setDefault(mWebView, mContext, mFrgManager,
                    magginLeft, parentWidth, marginTop, parentHeight, year, days, isChinese, funcName, lang, type);

            mFrgManager.beginTransaction()
                    .replace(R.id.dlg_container00, mPickerToiletFragment).commit();

        }
    }

    /**
     * Always uses PickerToiletFragment, through setDefaultForBluetooth instead of setDefault; pick
     * and isWhiteMode are only logged.
     */
    @JavascriptInterface
    public void puDateForBluetooth(int magginLeft, int parentWidth, int marginTop, int parentHeight, int days, int year, boolean isChinese, String funcName, String lang, boolean isWhiteMode, String pick, String type) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.puDateForBluetooth() is called!");
        MyLog.e("AndroidToast", "[" + Thread.currentThread().getId() + "] puDatePicker(pick) is called");
        MyLog.e("AndroidToast", "arguments: width=" + magginLeft + ", marLeft=" + parentWidth + ", height=" + marginTop + ", marTop=" + parentHeight);
        MyLog.e("AndroidToast", "arguments: max=" + days + ", min=" + year + ", hasDay=" + isChinese + ", current=" + funcName + ", funcName=" + lang + ", isWhiteBg=" + isWhiteMode + ", pick=" + pick + ", wideType=" + type);
        isDatePicker = false;
        mPickerToiletFragment = new PickerToiletFragment();
        mPickerToiletFragment.setDefaultForBluetooth(mWebView, mContext, mFrgManager,
                magginLeft, parentWidth, marginTop, parentHeight, year, days, isChinese, funcName, lang, type);

        mFrgManager.beginTransaction()
                .replace(R.id.dlg_container00, mPickerToiletFragment).commit();
    }

    /**
     * Detaches the toilet date fragment and nulls it, so getDateForBluetooth returns null until
     * the next puDateForBluetooth.
     */
    @JavascriptInterface
    public void removeDateForBluetooth() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.removeDateForBluetooth() is called!");
        MyLog.e("AndroidToast", "removeDatePicker(pick) is called. isDatePicker:" + isDatePicker);
        if (mPickerToiletFragment != null) {
            // markDestory is called on the fragment before the transaction removes it.
            mPickerToiletFragment.markDestory();
            mFrgManager.beginTransaction().remove(mPickerToiletFragment).commit();
            mPickerToiletFragment = null;
            MyLog.e("AndroidToast", "removeDatePicker(pick) is called. commit");
        }

    }

    /**
     * Removes the fragment selected by isDatePicker; only the toilet fragment's reference is also
     * nulled.
     */
    @JavascriptInterface
    public void removeDatePicker() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.removeDatePicker() is called!");
        MyLog.e("AndroidToast", "removeDatePicker(pick) is called. isDatePicker:" + isDatePicker);
        if (isDatePicker) {
            if (mPickerDateFragment != null) {
                mFrgManager.beginTransaction().remove(mPickerDateFragment).commit();
                MyLog.e("AndroidToast", "removeDatePicker(pick) is called. commit");
            }
        } else {
            if (mPickerToiletFragment != null) {
                mPickerToiletFragment.markDestory();
                mFrgManager.beginTransaction().remove(mPickerToiletFragment).commit();
                mPickerToiletFragment = null;
                MyLog.e("AndroidToast", "removeDatePicker(pick) is called. commit");
            }
        }
    }

    /**
     * Reads the selected date from whichever fragment isDatePicker names; null when that fragment
     * was never created.
     */
    @JavascriptInterface
    public String getDatePicker() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.getDatePicker() is called!");
        MyLog.e("AndroidToast", "[" + Thread.currentThread().getId() + "] getDatePicker() is called");
        String selectValue = null;
        if (isDatePicker) {
            if (mPickerDateFragment != null) {
                selectValue = mPickerDateFragment.getSelectDate();
            }
        } else {
            if (mPickerToiletFragment != null) {
                selectValue = mPickerToiletFragment.getSelectDate();
            }
        }
        return selectValue;
    }

    /**
     * Reads the toilet fragment directly, ignoring isDatePicker.
     */
    @JavascriptInterface
    public String getDateForBluetooth() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.getDateForBluetooth() is called!");
        MyLog.e("AndroidToast", "[" + Thread.currentThread().getId() + "] getDatePicker() is called");
        String selectValue = null;
        if (mPickerToiletFragment != null) {
            selectValue = mPickerToiletFragment.getSelectDate();
        }
        return selectValue;
    }

    /**
     * Opens the ruler picker; current is multiplied by 15 before it reaches the fragment, e.g. 2
     * becomes 30.
     */
    @JavascriptInterface
    public void puDividingRulePicker(int magginLeft, int parentWidth, int marginTop, int parentHeight, int max, int min, int current, int select, String funcName) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.puDividingRulePicker() is called!");
        MyLog.e("AndroidToast", "puDividingRulePicker() is called");
        MyLog.e("AndroidToast", "arguments: width=" + magginLeft + ", marLeft=" + parentWidth + ", height=" + marginTop + ", marTop=" + parentHeight);
        MyLog.e("AndroidToast", "arguments: max=" + max + ", min=" + min + ", gap=" + current + ", current=" + select + ", unit=" + funcName);

        mPickerDividingRuleFragment = new PickerDividingRuleFragment();

        mPickerDividingRuleFragment.setDefault(mContext, magginLeft, parentWidth, marginTop, parentHeight, max, min, current * 15, select, funcName);

        mFrgManager.beginTransaction()
                .replace(R.id.dlg_container00, mPickerDividingRuleFragment).commit();
    }

    @JavascriptInterface
    public void removeDividingRulePicker() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.removeDividingRulePicker() is called!");
        if (mPickerDividingRuleFragment != null) {
            mFrgManager.beginTransaction().remove(mPickerDividingRuleFragment).commit();
        }
    }

    /**
     * Returns -1 until puDividingRulePicker has created the fragment.
     */
    @JavascriptInterface
    public int getDividingRulePicker() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.getDividingRulePicker() is called!");
        int selectValue = -1;
        if (mPickerDividingRuleFragment != null) {
            selectValue = mPickerDividingRuleFragment.getSelectValue();
        }
        return selectValue;
    }

    /**
     * Single-column picker of puTextold starting at defaultIndex, in dlg_container00.
     */
    @JavascriptInterface
    public void puNormalPicker(int magginLeft, int parentWidth, int marginTop, int parentHeight, String[] puTextold, int defaultIndex) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.puNormalPicker() is called!");
        // 加载布局
        mPickerSingleColumnFragment = new PickerNormalFragment();
        mPickerSingleColumnFragment.setDefault(mContext,
                magginLeft, parentWidth, marginTop, parentHeight, puTextold, defaultIndex);

        mFrgManager.beginTransaction()
                .replace(R.id.dlg_container00, mPickerSingleColumnFragment).commit();
    }

    /**
     * Same single-column picker with a title passed to the fragment.
     */
    @JavascriptInterface
    public void puNormalPicker(int magginLeft, int parentWidth, int marginTop, int parentHeight, String[] puTextold, int defaultIndex,
                               String titleTxt) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.puNormalPicker() is called!");
        // 加载布局
        mPickerSingleColumnFragment = new PickerNormalFragment();
        mPickerSingleColumnFragment.setDefault(mContext,
                magginLeft, parentWidth, marginTop, parentHeight, puTextold, defaultIndex, titleTxt);

        mFrgManager.beginTransaction()
                .replace(R.id.dlg_container00, mPickerSingleColumnFragment).commit();
    }

    @JavascriptInterface
    public void removeNormalPicker() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.removeNormalPicker() is called!");
        if (mPickerSingleColumnFragment != null) {
            mFrgManager.beginTransaction()
                    .remove(mPickerSingleColumnFragment).commit();
        }
    }

    /**
     * Returns null until a single-column picker has been opened.
     */
    @JavascriptInterface
    public String getNormalPicker() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.getNormalPicker() is called!");
        String selectValue = null;
        if (mPickerSingleColumnFragment != null) {
            selectValue = mPickerSingleColumnFragment.getSelectValue();
        }
        return selectValue;
    }

    /**
     * Overload passing null for current and unit.
     */
    @JavascriptInterface
    public void puTimePickerForToilet(int magginLeft, int parentWidth, int marginTop, int parentHeight, int max, String funcName) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.puTimePickerForToilet() is called!");
        puTimePickerForToilet(magginLeft, parentWidth, marginTop, parentHeight, max, funcName, null, null);
    }

    /**
     * Overload passing null for unit.
     */
    @JavascriptInterface
    public void puTimePickerForToilet(int magginLeft, int parentWidth, int marginTop, int parentHeight, int max, String funcName, String current) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.puTimePickerForToilet() is called!");
        puTimePickerForToilet(magginLeft, parentWidth, marginTop, parentHeight, max, funcName, current, null);
    }

    /**
     * Opens PickerTimeFragment in dlg_container00; the first argument goes in as max and funcName
     * as the time string, as the log labels show.
     */
    @JavascriptInterface
    public void puTimePickerForToilet(int magginLeft, int parentWidth, int marginTop, int parentHeight, int max, String funcName, String current, String unit) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.puTimePickerForToilet() is called!");
        MyLog.e("AndroidToast", "puTimePickerForToilet# width:" + magginLeft + ", marLeft:" + parentWidth + ", height:" + marginTop + ", marTop:"
                + parentHeight + ", dayTime:" + max + ", time:" + funcName + ", pick:" + (current == null ? "null" : current)
                + ", type:" + (unit == null ? "null" : unit));
        // 加载布局
        mPickerTimeFragment = new PickerTimeFragment();
        // When current is "1" the fragment is placed 10 units higher.
        if (current != null && "1".equals(current)) {
            mPickerTimeFragment.setDefault(mContext, magginLeft, parentWidth, marginTop - 10, parentHeight, max,
                    funcName, current, unit);
        } else {
            mPickerTimeFragment.setDefault(mContext, magginLeft, parentWidth, marginTop, parentHeight,
                    max, funcName, current, unit);
        }
        mFrgManager.beginTransaction().replace(R.id.dlg_container00, mPickerTimeFragment)
                .commit();
    }

    @JavascriptInterface
    public void removeTimePickerForToilet() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.removeTimePickerForToilet() is called!");
        if (mPickerTimeFragment != null) {
            mFrgManager.beginTransaction()
                    .remove(mPickerTimeFragment).commit();
        }
    }

    /**
     * Returns null until puTimePickerForToilet has been called.
     */
    @JavascriptInterface
    public String getTimePickerForToilet() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.getTimePickerForToilet() is called!");
        String selectValue = null;
        if (mPickerTimeFragment != null) {
            selectValue = mPickerTimeFragment.getSelectValue();
        }
        return selectValue;
    }

    /**
     * Opens a multi-column picker from one string: rows are split on ";" and columns on ",", e.g.
     * "a,b;c" gives {{"a","b"},{"c"}}.
     */
    @JavascriptInterface
    public void puCitySelPicker(int marginLetf, int paramWidth, int marginTop, int paramHeight, String puTextold, int defualtIndex1, int defualtIndex2) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.puCitySelPicker() is called!");
        // Two labels get a prefix (a symbol on one, a space on the other) before display;
        // getCitySelPicker removes both prefixes again from the selection.
        if (!TextUtils.isEmpty(puTextold) && puTextold.contains("手动撒料")) {
            puTextold = puTextold.replace("手动撒料", "♪手动撒料");
        }
        if (!TextUtils.isEmpty(puTextold) && puTextold.contains("自动撒料")) {
            puTextold = puTextold.replace("自动撒料", " 自动撒料");
        }

        // A null string gives an empty 0 by 0 array; an empty string splits into one row holding
        // one empty string.
        String[][] puText = null;
        if (puTextold == null) {
            puText = new String[0][0];
        } else {
            String[] datas = puTextold.split(";");
            puText = new String[datas.length][0];
            for (int i = 0; i < datas.length; i++) {
                if (datas[i] != null) {
                    puText[i] = datas[i].split(",");
                }
            }
        }

        // 加载布局
        mPickerCitySelFragment = new PickerCitySelFragment();
        // The fragment gets the WebView, the activity and the fragment manager along with size,
        // offset, rows and two default indices.
        mPickerCitySelFragment.setDefault(mWebView, mContext, mFrgManager, marginLetf, paramWidth, marginTop, paramHeight, puText, defualtIndex1, defualtIndex2);
        mFrgManager.beginTransaction()
                .replace(R.id.dlg_container00, mPickerCitySelFragment).commit();
    }

    @JavascriptInterface
    public void removeCitySelPicker() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.removeCitySelPicker() is called!");
        if (mPickerCitySelFragment != null) {
            mFrgManager.beginTransaction()
                    .remove(mPickerCitySelFragment).commit();
        }
    }

    /**
     * Returns the selection with the display prefixes removed, so the page sees its own labels;
     * null until puCitySelPicker was called.
     */
    @JavascriptInterface
    public String getCitySelPicker() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.getCitySelPicker() is called!");
        String selectValue = null;
        if (mPickerCitySelFragment != null) {
            selectValue = mPickerCitySelFragment.getDate();
            if (!TextUtils.isEmpty(selectValue) && selectValue.contains("♪手动撒料")) {
                selectValue = selectValue.replace("♪手动撒料", "手动撒料");
            }
            if (!TextUtils.isEmpty(selectValue) && selectValue.contains(" 自动撒料")) {
                selectValue = selectValue.replace(" 自动撒料", "自动撒料");
            }
        }
        return selectValue;
    }

    /**
     * Like puWasher1, plus a device name and fragment type 1.
     */
    @JavascriptInterface
    public void puWasher2(String[] texts, String devName, int selIndex) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.puWasher2() is called!");
        dlgFragment = new MountDlgFragment();
        dlgFragment.selIndex = selIndex;
        dlgFragment.setData(texts, devName);
        dlgFragment.type = 1;
        mFrgManager.beginTransaction()
                .replace(R.id.dlg_container, dlgFragment).commit();
    }

    /**
     * Opens PickerDeleDataFragment in dlg_container00; the two trailing zeros are passed as the
     * fragment's last two arguments.
     */
    @JavascriptInterface
    public void puDeleteTimePicker(int magginLeft, int parentWidth, int marginTop, int parentHeight, int max) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.puDeleteTimePicker() is called!");
        pickFragmentDele = new PickerDeleDataFragment();
        pickFragmentDele.setDelefut(marginTop, parentHeight, max, parentWidth, mWebView, magginLeft,
                mContext, 0, 0);
        mFrgManager
                .beginTransaction()
                .replace(R.id.dlg_container00,
                        pickFragmentDele).commit();
    }

    @JavascriptInterface
    public void removeDeleteTimePicker() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.removeDeleteTimePicker() is called!");
        if (pickFragmentDele != null) {
            mFrgManager
                    .beginTransaction().remove(pickFragmentDele).commit();
        }
    }

    /**
     * Returns the fragment's date; puDeleteTimePicker must have been called first, since the field
     * is used without a null check.
     */
    @JavascriptInterface
    public String getDeleteTimePicker() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.getDeleteTimePicker() is called!");
        return pickFragmentDele.getDate();
    }

    /**
     * Opens PickerDataFragment with the same argument layout as puDeleteTimePicker.
     */
    @JavascriptInterface
    public void pu_TimePicker(int magginLeft, int parentWidth, int marginTop, int parentHeight, int max) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.pu_TimePicker() is called!");
        pickFragment_ = new PickerDataFragment();
        pickFragment_.setDelefut(marginTop, parentHeight, max, parentWidth, mWebView,
                magginLeft, mContext, 0, 0);
        mFrgManager
                .beginTransaction()
                .replace(R.id.dlg_container00, pickFragment_).commit();
    }

    @JavascriptInterface
    public void remove_TimePicker() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.remove_TimePicker() is called!");
        if (pickFragment_ != null) {
            mFrgManager
                    .beginTransaction().remove(pickFragment_).commit();
        }
    }

    /**
     * Needs a prior pu_TimePicker call, since the field is used without a null check.
     */
    @JavascriptInterface
    public String get_TimePicker() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.get_TimePicker() is called!");
        return pickFragment_.getDate();
    }


    /**
     * Leaves the WebView screen on the UI thread, by finishing the activity or by returning to
     * LoginHomeActivity.
     */
    @JavascriptInterface
    public void goHome() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.goHome() is called!");
        if (mContext == null) {
            return;
        }
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Screens built with isAirOptInto true just finish; others clear the back stack
                // down to LoginHomeActivity.
                if (isAirOptInto) {
                    mContext.finish();
                } else {
                    Intent intent = new Intent(mContext, LoginHomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Shows the generic failure prompt, with Util's message for error code -1.
     */
    @JavascriptInterface
    public void connectFailed() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.connectFailed() is called!");
        if (mContext == null) {
            return;
        }
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                int errorCode = -1;
                String message = "操作失败，请重新尝试";
                // The default message is replaced by Util.getServerErrMsg's text for the code.
                message = Util.getServerErrMsg(errorCode);
                MyLog.i("connectFailed==", "start-----");
                // The prompt is skipped while Util.popwindowStatus is 1.
                if (Util.popwindowStatus != 1) {
                    MyLog.i("connectFailed==", "popWindow-----");
                    Util.showPromptWindow(mContext, mView, -1,
                            "操作失败，请重新尝试", message);
                }
            }
        });
    }

    /*
     * Shows the prompt window for an error code passed from the page.
     * */
    @JavascriptInterface
    public void connectFailed(String errCode, String errMsg) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.connectFailed() is called!");
        // errCode must be a decimal integer string; Integer.valueOf throws NumberFormatException
        // otherwise, before anything is shown.
        errCodeForConnectFail = Integer.valueOf(errCode);
        errMsgForConnectFail = errMsg;
        if (mContext == null) {
            return;
        }
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The window shows Util's message for the page's code; errMsgForConnectFail is
                // only logged.
                int errorCode = errCodeForConnectFail;
                String message = "操作失败，请重新尝试";
                message = Util.getServerErrMsg(errorCode);
                MyLog.i("connectFailed:", "errcode:" + String.valueOf(errorCode) + "errmsg:" + errMsgForConnectFail);
                if (Util.popwindowStatus != 1) {
                    Util.showPromptWindow(mContext, mView, -1,
                            "操作失败，请重新尝试", message);
                }
            }
        });
    }

    /**
     * Opens the url in whichever app handles ACTION_VIEW for it, usually a browser.
     */
    @JavascriptInterface
    public void goShoppingUrl(String urlString) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.goShoppingUrl() is called!");
        if (mContext == null) {
            return;
        }
        Uri uri = Uri.parse(urlString);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(intent);
    }

    /**
     * Sets WebViewActivity's static completion flag.
     */
    @JavascriptInterface
    public void onH5LoadCompleted() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.onH5LoadCompleted() is called!");
        WebViewActivity.setIsReceivedCompleted(true);
    }

    /**
     * Returns 1 when Bluetooth is on, else 0.
     */
    @JavascriptInterface
    public int getPhoneBluetoothStatus() {
        boolean bluetoothOpen = CommonBluetoothUtils.getInstance().isBluetoothOpen();
        int status = 0;
        if (bluetoothOpen) {
            status = 1;
        }
        return status;
    }

    @JavascriptInterface
    public void openBluetooth() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.openBluetooth() is called!");
        CommonBluetoothUtils.getInstance().openBt();

    }

    /**
     * Closes the hosting activity.
     */
    @JavascriptInterface
    public void goback(){
        if (mContext != null){
            mContext.finish();
        }
    }

    /**
     * Saves the page's ARGB status bar color (each 0 to 255) in the "refreshStatusBarColor"
     * preferences, then applies it on API 21 and up.
     */
    @JavascriptInterface
    public void refreshStatusBarColor(int alpha,int red,int green,int blue) {
        if (mContext == null){
            return;
        }
        // Saved first and committed synchronously, so the color is stored even on devices below
        // API 21, where it is not applied.
        SharedPreferences refreshStatusBarColor = mContext.getSharedPreferences("refreshStatusBarColor", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = refreshStatusBarColor.edit();
        edit.putInt("alpha",alpha);
        edit.putInt("red",red);
        edit.putInt("green",green);
        edit.putInt("blue",blue);
        edit.commit();
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= 21) {
                    Window window = mContext.getWindow();
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    // 清除透明状态栏
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    // A status bar color only shows when the window draws the system bar
                    // backgrounds itself.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    // e.g. (255, 255, 255, 255) gives an opaque white bar, with dark icons from
                    // the light status bar flag.
                    window.setStatusBarColor(Color.argb(alpha, red, green, blue));
                }
            }
        });
    }

    /**
     * Binds the bridge to an activity, a view for popups and share dialogs, and the WebView that
     * receives callbacks.
     */
    public CommonAndroidToastForJs(Activity act, View view, WebView wView) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.CommonAndroidToastForJs() is called!");
        mContext = act;
        // The platform fragment manager hosts every picker fragment this bridge opens.
        mFrgManager = mContext.getFragmentManager();
        mView = view;
        mWebView = wView;
        // DfuHelperUtil.getInstance is called with the activity on creation; the returned object
        // is not kept.
        DfuHelperUtil.getInstance(mContext);
    }

    /**
     * Same as above, and also sets isAirOptInto for goHome.
     */
    public CommonAndroidToastForJs(Activity act, View view, WebView wView, boolean isAirOptInto) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.CommonAndroidToastForJs() is called!");
        mContext = act;
        mFrgManager = mContext.getFragmentManager();
        mView = view;
        mWebView = wView;
        this.isAirOptInto = isAirOptInto;
        DfuHelperUtil.getInstance(mContext);
    }

    /**
     * Area text from the last getCurrentAreaForPicker call; empty while waiting for an answer.
     */
    private String location = null;

    /**
     * Asks LocationUtils for province, city and area and sends "province,city,area" to
     * setCurrentAreaForPicker; if nothing arrives within 3000 ms the page gets "0" instead.
     */
    @JavascriptInterface
    public void getCurrentAreaForPicker() {
        // Reset to empty so the timeout below can tell whether this request got an answer.
        location = "";
        LocationUtils instance = new LocationUtils(mContext, new LocationUtils.AmapLocationListener() {

            @Override
            public void locationMessage(String province, String city, String area) {
                // A late answer after the timeout still calls the page, so the page can receive
                // "0" and then an area.
                location = province + "," + city + "," + area;
                mWebView.post(new Runnable() {

                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:setCurrentAreaForPicker(\"" + location + "\");");
                    }
                });
            }
        });
        instance.getLocation();
        // The timeout only sends "0" when location is still empty after three seconds.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (TextUtils.isEmpty(location)) {
                    mWebView.post(new Runnable() {

                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript:setCurrentAreaForPicker(\"" + 0 + "\");");
                        }
                    });
                }
            }
        }, 3000);

    }

    /**
     * 显示时间选择器
     */
    @JavascriptInterface
    public void puNoRecycleTimePicker(int magginLeft, int parentWidth, int marginTop, int parentHeight, int defaultHour, int defaultMin, int maxHour, int maxMin, int[] selIndex) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.puNoRecycleTimePicker() is called!");
        // Opens PickerBakerTimeFragment in dlg_container00 with default and maximum hour and
        // minute plus start indices.
        mPickerBakerTimeFragment = new PickerBakerTimeFragment();
        mPickerBakerTimeFragment.setDelefut(mWebView, mContext, magginLeft, parentWidth, marginTop, parentHeight,
                defaultHour, defaultMin, maxHour, maxMin, selIndex);
        mFrgManager.beginTransaction().replace(R.id.dlg_container00, mPickerBakerTimeFragment).commit();
    }
    /**
     * Detaches the time picker; the reference is kept.
     */
    @JavascriptInterface
    public void removeNoRecycleTimePicker() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.removeNoRecycleTimePicker() is called!");
        if (mPickerBakerTimeFragment != null) {
            mFrgManager.beginTransaction().remove(mPickerBakerTimeFragment).commit();
        }
    }

    /**
     * Returns null until puNoRecycleTimePicker has been called.
     */
    @JavascriptInterface
    public String getNoRecycleTimePicker() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.getNoRecycleTimePicker() is called!");
        String selectValue = null;
        if (mPickerBakerTimeFragment != null) {
            selectValue = mPickerBakerTimeFragment.getDate();
        }
        return selectValue;
    }

    /**
     * Runs the device connection task with the Wi-Fi name, the current BSSID and the password, and
     * sends {"hipeeList":[id]} or {"hipeeList":""} to storeHipeeIds.
     */
    @JavascriptInterface
    public void getHipeeIds(String wifiInfoName, String wifiInfoPassword) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.getHipeeIds() is called!");
        MyLog.e(TAG, "getHipeeId被激发");
        String wifiInfoBSSID = null;
        // The Wi-Fi service is taken from the application context; without it the task starts
        // without new Wi-Fi info.
        WifiManager wifiMgr = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiMgr != null) {
            WifiInfo wifi = wifiMgr.getConnectionInfo();
            wifiInfoBSSID = wifi.getBSSID();
            // Both strings must start with one character and contain a double quote after it, e.g.
            // "\"home\"" becomes home; without a quote substring throws.
            wifiInfoName = wifiInfoName.substring(1, wifiInfoName.lastIndexOf("\""));
            wifiInfoPassword = wifiInfoPassword.substring(1, wifiInfoPassword.lastIndexOf("\""));
            MyLog.d("=====connectionTask.initWifiInfo:" , "开始");
            MyLog.d("debug_wifiInfoName", wifiInfoName);
            MyLog.d("debug_wifiInfoBSSID", wifiInfoBSSID);
            connectionTask.initWifiInfo(wifiInfoName, wifiInfoBSSID, wifiInfoPassword, mContext);
        }
        // The shared task starts before its listener is set.
        connectionTask.start();
        connectionTask.setConnectingStatusListener(new IHiPeeConnectingResult() {
            @Override
            public void onSuccess(String ssid) {
                MyLog.i("debug_success", "Hipee# 连接结果成功,deviceId = " + ssid);
                // Each result interrupts the shared task before answering the page.
                connectionTask.interrupt();
                // On success the page gets a one-element list, e.g. {"hipeeList":["abc"]}.
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(ssid);
                MyLog.i("ljn", "Hipee# jsonArray = " + jsonArray);
                final JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("hipeeList", jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mWebView.post(new Runnable() {

                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:storeHipeeIds(" + jsonObject + ");");
                    }
                });
            }

            @Override
            public void onTimeout() {
                MyLog.i(TAG, "Hipee# 连接超时");
                connectionTask.interrupt();
                // Timeout and error both send an empty string instead of a list, so the page must
                // accept either form.
                final JSONObject o = new JSONObject();
                try {
                    o.put("hipeeList", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MyLog.i("debug_timeOut", "Hipee# jsonObject = " + o);
                mWebView.post(new Runnable() {

                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:storeHipeeIds(" + o + ");");
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, "Hipee# 连接结果失败", e);
                connectionTask.interrupt();
                final JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("hipeeList", "");
                } catch (JSONException et) {
                    et.printStackTrace();
                }
                MyLog.i("debug_Error", "Hipee# jsonObject = " + jsonObject);
                mWebView.post(new Runnable() {

                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:storeHipeeIds(" + jsonObject + ");");
                    }
                });
            }
        });
    }

    /**
     * Opens HipeeScanActivity for deviceId; its result goes to hipeeQRApp on the page.
     */
    @JavascriptInterface
    public void hipeeQR(String deviceId) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.hipeeQR() is called!");
        // The listener is set statically on HipeeScanActivity before the activity starts, so the
        // scan can report back; a later call replaces it.
        HipeeScanActivity.setSendSuccessListener(new HipeeScanActivity.SendSuccessListener() {
            @Override
            public void sendSuccessful(boolean sendSuccess, final String jsonObj) {
                if (sendSuccess) {
                    // On success jsonObj is placed in the script as is, so it must already be
                    // valid script text, e.g. an object literal; failure sends "0".
                    mWebView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript:hipeeQRApp(" + jsonObj + ");");
                        }
                    }, 0);
                } else {
                    mWebView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript:hipeeQRApp(\"0\");");
                        }
                    }, 0);
                }
            }
        });
        Intent i = new Intent(mContext, HipeeScanActivity.class);
        i.putExtra("devId", deviceId);
        mContext.startActivity(i);
    }
    /**
     * Returns the stored "YIGUO_RECIPELIST_BEAN" string, or "" when none is stored.
     */
    @JavascriptInterface
    public String getRecipeList() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.getRecipeList() is called!");
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
        String yiguo_recipelist_bean = sharedPreferences.getString("YIGUO_RECIPELIST_BEAN", "");
        return yiguo_recipelist_bean;
    }

    /**
     * Downloads the OTA file for mMeterDeviceOtaFileUrl on a worker thread. It updates the status
     * and percent fields that getDownLoadStatus reports; startDownload creates and starts it.
     */
    private class DownloadDeterDeviceOtaFileRunnable implements Runnable {
        @Override
        public void run() {
            try {
                // The file name comes from the url and version fields set by the last
                // getDownLoadStatus call.
                final String fileName = obtainFileName(mMeterDeviceOtaFileUrl, mVersion);
                String dstPath;
                // External storage is used when mounted, else the app's private files dir, both
                // under /app/ota/; getDownLoadStatus uses the same rule to find the file.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    dstPath = Environment.getExternalStorageDirectory() + "/app/ota/";
                } else {
                    dstPath = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/app/ota/";
                }

                // resolveOtaFile throws for names that resolve outside the ota folder; the catch
                // below then marks the download failed.
                mMeterDeviceOtaDownloadFile = resolveOtaFile(dstPath, fileName);
                File parentFile = mMeterDeviceOtaDownloadFile.getParentFile();
                // Creates the folder and an empty file first, so the download can write into it.
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                if (!mMeterDeviceOtaDownloadFile.exists()) {
                    mMeterDeviceOtaDownloadFile.createNewFile();
                }

                downloadUpdateFile(mMeterDeviceOtaFileUrl, mMeterDeviceOtaDownloadFile);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure marks the download failed and deletes the partial file.
                mMeterDeviceOtaDownloadStatus = OTA_DOWNLOAD_STATUS_FAILED;
                try {
                    mMeterDeviceOtaDownloadFile.delete();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        /**
         * HTTPS connection with a TLS context built from the default key and trust managers;
         * returns null if setup fails.
         */
        private HttpURLConnection getHTTPSConnection(URL url) {
            HttpsURLConnection connection = null;
            try {
                connection = (HttpsURLConnection) url.openConnection();
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // Null arguments to init select the platform's default key managers, trust
                // managers and random source.
                sslContext.init(null, null, null);
                connection.setSSLSocketFactory(sslContext.getSocketFactory());
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return connection;
        }

        /**
         * Plain HTTP connection; null if opening fails.
         */
        private HttpURLConnection getHTTPConnection(URL url) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) url.openConnection();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return connection;
        }

        /**
         * Streams downloadUrl into saveFile, overwriting it, and returns the byte count. It
         * updates the status and percent fields on the way and rethrows failures after marking
         * them failed.
         */
        public long downloadUpdateFile(String downloadUrl, File saveFile) throws Exception {
            long totalSize = 0;
            int updateTotalSize = 0;

            HttpURLConnection httpConnection = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(downloadUrl);
                if (downloadUrl.contains("https://")) {
                    httpConnection = getHTTPSConnection(url);
                } else {
                    httpConnection = getHTTPConnection(url);
                }

                // Timeouts are 10 s to connect and 20 s between reads.
                httpConnection.setRequestProperty("User-Agent", "SmartApp");
                httpConnection.setConnectTimeout(10000);
                httpConnection.setReadTimeout(20000);

                // Content-Length from the response sets the percentage below; it is -1 when the
                // server sends none.
                updateTotalSize = httpConnection.getContentLength();

                // Only 404 is treated as a failure here; other error codes fail when the input
                // stream is opened.
                if (httpConnection.getResponseCode() == 404) {
                    mMeterDeviceOtaDownloadStatus = OTA_DOWNLOAD_STATUS_FAILED;
                    mMeterDeviceOtaDownloadPercent = 0;
                    throw new Exception("fail!");
                }

                is = httpConnection.getInputStream();
                fos = new FileOutputStream(saveFile, false);

                byte buffer[] = new byte[1024 * 4];
                int readSize = 0;
                int lastVisitTime = 0;
                while ((readSize = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, readSize);
                    // The first chunk sets progress to 10, then it rises by 10 each time the real
                    // percentage passes the last value plus 10, e.g. 21% gives 20 and 31% gives
                    // 30.
                    totalSize += readSize;
                    // 进度每增加10%才更新一次
                    if (lastVisitTime == 0 ||
                            (int) ((totalSize * 100 / updateTotalSize)) - 10 > lastVisitTime) {
                        lastVisitTime += 10;
                        // 下载中
                        mMeterDeviceOtaDownloadStatus = OTA_DOWNLOAD_STATUS_DOWNLOADING;
                        mMeterDeviceOtaDownloadPercent = lastVisitTime;
                    }
                }
                // 下载完成
                mMeterDeviceOtaDownloadStatus = OTA_DOWNLOAD_STATUS_COMPLETED;
                // 100 and completed are set only after the stream ends without error.
                mMeterDeviceOtaDownloadPercent = 100;
            } catch (Exception e) {
                // The failure is rethrown so the runnable's catch deletes the partial file.
                mMeterDeviceOtaDownloadStatus = OTA_DOWNLOAD_STATUS_FAILED;
                mMeterDeviceOtaDownloadPercent = 0;
                throw e;
            } finally {
                // Closes in the order connection, input, output; a close error is thrown from
                // finally.
                if (httpConnection != null) {
                    httpConnection.disconnect();
                }
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            }

            return totalSize;
        }
    }

    /**
     * Returns whether the GPS provider is on; below API 26 it returns true without checking.
     */
    @JavascriptInterface
    public boolean positionPermission() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.positionPermission() is called!");
        boolean gps_yes = true;
        if (Build.VERSION.SDK_INT >= 26) {
            lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            gps_yes = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        return gps_yes;
    }

    /**
     * Opens location settings under request code 55 for the activity's result handler.
     */
    @JavascriptInterface
    public void setPositionPermission() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.setPositionPermission() is called!");
        Intent mIntent = new Intent();
        mIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        mContext.startActivityForResult(mIntent, 55);
    }

    /**
     * Delegates to ToastUtils.toast; saveImage also uses this method to report its result.
     */
    @JavascriptInterface
    public void showToast(String string) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.showToast() is called!  message = " + string);
        ToastUtils.toast(string);
    }

    /**
     * Opens SelectAddDeviceActivity.
     */
    @JavascriptInterface
    public void addDevice() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.addDevice() is called!");
        Intent intent = new Intent(mContext, SelectAddDeviceActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Downloads the image at url and saves it with FileUtil.saveImage, then shows a success or
     * failure toast; an empty url or a failed download shows nothing.
     */
    @JavascriptInterface
    public void saveImage(final String url) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.saveImage() is called!  url = " + url);
        if (TextUtils.isEmpty(url)) {
            MyLog.e(TAG, "### url is null!!!!");
            return;
        }
        // Network and file work run on a new thread; the toast goes back through runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = Util.loadImageFromWeb(url);
                if (bitmap == null) {
                    MyLog.e(TAG, "### bitmap is null!!!!");
                    return;
                }
                final boolean result = FileUtil.saveImage(MyApplication.getInstance(), bitmap);
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result) {
                            showToast("图片保存成功");
                        } else {
                            showToast("图片保存失败");
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Deletes the given object keys from the "diyrecipe" bucket through MyApplication.oss in the
     * background; null or empty keys do nothing, and the outcome is only logged.
     */
    @JavascriptInterface
    public void deleteOSSImages(final String[] keys) {
        MyLog.d(TAG, "### CommonAndroidToastForJs.deleteOSSImages() is called!");
        if (keys == null || keys.length == 0) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                // The third argument sets quiet mode for the batch delete request.
                DeleteMultipleObjectRequest delete = new DeleteMultipleObjectRequest("diyrecipe", Arrays.asList(keys), true);
                MyApplication.oss.asyncDeleteMultipleObject(delete, new OSSCompletedCallback<DeleteMultipleObjectRequest, DeleteMultipleObjectResult>() {
                    @Override
                    public void onSuccess(DeleteMultipleObjectRequest request, DeleteMultipleObjectResult result) {
                        MyLog.e("JS", "delete completed!!");
                    }

                    @Override
                    public void onFailure(DeleteMultipleObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        MyLog.e("JS", "delete failed!!");
                    }
                });
            }
        }.start();
    }

    /**
     * Packs the page's packet fields into a MeterBean and hands it to a new MeterManager, then
     * stores the same bean in CommonBluetoothService.
     */
    @JavascriptInterface
    public void bluetoothData(int nativedId, String packetType, String packetLength, String nativeParam, String orderKey) {
        MyLog.d(TAG, "### bluetoothData nativedId = " + nativedId + "  packetType = " + packetType + "  packetLength = " + packetLength + "  nativeParam =  " + nativeParam + "  orderKey = " + orderKey);
        MeterBean bean = new MeterBean();
        bean.setSeqNumber(nativedId);
        bean.setPacketType(packetType);
        bean.setPacketLength(packetLength);
        bean.setPlayload(nativeParam);
        bean.setOrderKey(orderKey);
        new MeterManager().dealRequest(bean);
        CommonBluetoothService.setBean(bean);

    }

    /**
     * Returns 1 when CommonBluetoothService reports a connected device, else 0.
     */
    @JavascriptInterface
    public int getBluetoothStatus() {
        int status = 0;
        boolean btDeviceConnected = CommonBluetoothService.isBtDeviceConnected();
        if (btDeviceConnected) {
            status = 1;
        }
        return status;
    }

    /**
     * Url, version and file of the OTA download; getDownLoadStatus sets them, the download thread
     * fills the file, and startUpgrade sends it to the device.
     */
    private String mMeterDeviceOtaFileUrl = null;
    private String mVersion = null;
    private File mMeterDeviceOtaDownloadFile = null;
    /**
     * Status codes sent to the page as "status": 0 not started, 1 completed, 2 downloading, 3
     * failed.
     */
    private final static int OTA_DOWNLOAD_STATUS_NOT_START = 0;
    private final static int OTA_DOWNLOAD_STATUS_COMPLETED = 1;
    private final static int OTA_DOWNLOAD_STATUS_DOWNLOADING = 2;
    private final static int OTA_DOWNLOAD_STATUS_FAILED = 3;
    /**
     * Written by the page thread and the download thread and read by getDownLoadStatus.
     */
    private int mMeterDeviceOtaDownloadStatus = OTA_DOWNLOAD_STATUS_NOT_START;
    private int mMeterDeviceOtaDownloadPercent = 0;    // 0 ~ 100
    private int mMeterDeviceOtaPercent = 0;

    /**
     * Records version and url for the download, then returns {"status":s,"progress":p}. A file
     * already on disk counts as completed when no download has started.
     */
    @JavascriptInterface
    public String getDownLoadStatus(String version, String url, String cer) {
        MyLog.d(TAG, "### getDownLoadStatus() is called! url = " + url + "  version = " + version+ "  cer = " + cer);

        // startDownload and the download thread depend on these two fields, so this call must come
        // first.
        mMeterDeviceOtaFileUrl = url;
        mVersion = version;

        String fileName = obtainFileName(mMeterDeviceOtaFileUrl, mVersion);

        String dstPath;
        // Same folder rule as the download thread, so both look at the same file.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dstPath = Environment.getExternalStorageDirectory() + "/app/ota/";
        } else {
            dstPath = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/app/ota/";
        }

        try {
            // A name that resolves outside the ota folder leaves the file null, so the status
            // stays as it was.
            mMeterDeviceOtaDownloadFile = resolveOtaFile(dstPath, fileName);
        } catch (IOException e) {
            e.printStackTrace();
            mMeterDeviceOtaDownloadFile = null;
        }

        // e.g. first call with the file already present gives {"status":1,"progress":100} without
        // downloading again.
        if (mMeterDeviceOtaDownloadStatus == OTA_DOWNLOAD_STATUS_NOT_START
                && mMeterDeviceOtaDownloadFile != null && mMeterDeviceOtaDownloadFile.exists()) {
            mMeterDeviceOtaDownloadStatus = OTA_DOWNLOAD_STATUS_COMPLETED;
            mMeterDeviceOtaDownloadPercent = 100;
        }

        JSONObject uploadJSONArray = makeMeterOTADownloadStatusJson(mMeterDeviceOtaDownloadStatus, mMeterDeviceOtaDownloadPercent);

        MyLog.d(TAG, "### getDownLoadStatus() json = " + uploadJSONArray.toString());

        return uploadJSONArray.toString();
    }

    /**
     * Starts the download thread and returns 1, or returns 0 when getDownLoadStatus has not
     * supplied a url.
     */
    @JavascriptInterface
    public int startDownload() {
        MyLog.d(TAG, "### startDownload() is called! url = " + mMeterDeviceOtaFileUrl);
        if (TextUtils.isEmpty(mMeterDeviceOtaFileUrl)) {
            return 0;
        }
        // Status is set to downloading at 0% before the thread starts, so a poll right away sees
        // status 2.
        mMeterDeviceOtaDownloadStatus = OTA_DOWNLOAD_STATUS_DOWNLOADING;
        mMeterDeviceOtaDownloadPercent = 0;
        new Thread(new DownloadDeterDeviceOtaFileRunnable()).start();

        return 1;
    }

    /**
     * Returns 0 without a downloaded file or a connected device; otherwise hands the file and the
     * connected device to DfuHelperUtil, starts the OTA and returns 1.
     */
    @JavascriptInterface
    public int startUpgrade() {
        MyLog.d(TAG, "### startUpgrade()");
        if (mMeterDeviceOtaDownloadFile == null || !mMeterDeviceOtaDownloadFile.exists()) {
            return 0;
        }
        if (!CommonBluetoothService.isBtDeviceConnected()) {
            return 0;
        }
        // Update status 2 is set before the path, the device and startOTA; getUpgradeStatus reads
        // this value back.
        DfuHelperUtil.getInstance(mContext).setUpdateStatus(2);
        DfuHelperUtil.getInstance(mContext).setOTADownloadFilePath(mMeterDeviceOtaDownloadFile.getAbsolutePath());
        DfuHelperUtil.getInstance(mContext).setBluetoothDevice(CommonBluetoothUtils.getInstance().getConnectedDevice());
        DfuHelperUtil.getInstance(mContext).startOTA();
        return 1;
    }

    /**
     * Returns the status kept by DfuHelperUtil, starting with the 2 set by startUpgrade.
     */
    @JavascriptInterface
    public int getUpgradeStatus() {
        int status = DfuHelperUtil.getInstance(mContext).getUpdateStatus();
        MyLog.d(TAG, "### getUpgradeStatus()  status : " + status);
        return status;
    }

    /**
     * Starts CommonBluetoothService with the "action_connect_device" action and an empty
     * MeterBean.
     */
    @JavascriptInterface
    public void connectBluetooth() {
        Intent intent = new Intent(mContext, CommonBluetoothService.class);
        intent.putExtra("action", "action_connect_device");
        MeterBean bean = new MeterBean();
        intent.putExtra("object", bean);
        mContext.startService(intent);
    }

    /**
     * Stops the Bluetooth device search.
     */
    @JavascriptInterface
    public void cancelConnectBluetooth() {
        CommonBluetoothUtils.getInstance().cancleSearch();
    }

    /**
     * Disconnects through DfuHelperUtil.
     */
    @JavascriptInterface
    public void cancelUpgrade() {
        DfuHelperUtil.getInstance(mContext).disConnect();
    }

    /**
     * Returns the device version held by MeterManager.
     */
    @JavascriptInterface
    public String getDeviceVersion() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.getDeviceVersion() is called!  version = " + MeterManager.getDeviceVersion());
        return MeterManager.getDeviceVersion();
    }


    /**
     * Joins dstPath and fileName and throws IOException when the result does not lie inside
     * dstPath. For example, "../x.bin" resolves one level above the folder and is rejected.
     */
    private File resolveOtaFile(String dstPath, String fileName) throws IOException {
        File baseDir = new File(dstPath);
        File file = new File(dstPath + fileName);
        // The trailing separator stops a sibling folder that shares the prefix, such as
        // "/app/ota2", from passing the check.
        String basePath = baseDir.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("invalid ota file name: " + fileName);
        }
        return file;
    }

    /**
     * Names the OTA file: a url under the fixed download prefix keeps the rest of its path.
     * Otherwise the name is the version without spaces plus ".zip" or ".bin" from the url, e.g. "V
     * 1.2" with a .bin url gives "V1.2.bin".
     */
    private String obtainFileName(String url, String version) {
        String fileName = null;
        String oasHeader="http://staticdownload.oss-cn-hangzhou.aliyuncs.com/rom/";
        // replaceAll reads the prefix as a regular expression, so its dots match any character.
        if (url.contains(oasHeader)){
            fileName = url.replaceAll(oasHeader, "");
        }else {
            // Urls ending in neither suffix give a name with no extension.
            String suffix = "";
            if (url.endsWith(".zip")) {
                suffix = ".zip";
            } else if (url.endsWith(".bin")) {
                suffix = ".bin";
            }

            String deviceType = version.replaceAll(" ", "");
            fileName = deviceType + suffix;
        }

        return fileName;
    }

    /**
     * Builds the {"status":..,"progress":..} object that getDownLoadStatus returns as text.
     */
    private JSONObject makeMeterOTADownloadStatusJson(int downloadStatus, int percent) {
        MyLog.d(TAG, "### makeMeterOTADownloadStatusJson() status = " + downloadStatus + "   progress = " + percent);
        JSONObject json = new JSONObject();
        try {
            json.put("status", downloadStatus);
            json.put("progress", percent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Finishes the hosting activity when there is one.
     */
    @JavascriptInterface
    public void doClose() {
        if (mContext != null) {
            mContext.finish();
        }
    }

    /**
     * Restarts device setup, but only when hosted by SoftApWebViewActivity and its bundle is
     * present. Every target is opened with CLEAR_TOP and gets the bundle.
     */
    @JavascriptInterface
    public void tryAgain() {
        MyLog.d(TAG, "### CommonAndroidToastForJs.tryAgain() is called!");
        if (mContext == null) {
            return;
        } else if (mContext instanceof SoftApWebViewActivity) {
            Bundle bundle = ((SoftApWebViewActivity) mContext).getBundle();
            if (bundle == null) return;
            Intent intent;
            // Setups marked fromSoftAp or directFromSoftAp go back to SoftAPActivityForAirCleaner.
            if (bundle.getBoolean("fromSoftAp", false) || bundle.getBoolean("directFromSoftAp", false)) {
                intent = new Intent(mContext, SoftAPActivityForAirCleaner.class);
                intent.putExtra("softAPName_bundle", bundle);
            } else if ("RB20VD1".equals(bundle.getString("typeId")) || "NEWDCERV".equals(bundle.getString("typeId"))
                    || "54BET1C".equals(bundle.getString("typeId")) || "54BE1C".equals(bundle.getString("typeId"))) {
                // For the four listed type ids, FailBindAPActivity.isFromSoftAp chooses between
                // SoftAPActivity and ShowMsgActivity.
                if (FailBindAPActivity.isFromSoftAp) {
                    intent = new Intent(mContext, SoftAPActivity.class);
                    intent.putExtra("softAPName_bundle", bundle);
                } else{
                    intent = new Intent(mContext, ShowMsgActivity.class);
                    intent.putExtra("NEW_EXTRA_DEVICE_INFO", bundle);
                }
            } else {
                // Every other type returns to ShowMsgActivity with fromAirCleaner set in the
                // bundle first.
                intent = new Intent(mContext, ShowMsgActivity.class);
                bundle.putBoolean("fromAirCleaner", true);
                intent.putExtra("NEW_EXTRA_DEVICE_INFO", bundle);
            }
            // CLEAR_TOP returns to an existing copy of the target activity by removing the
            // activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);
        }
    }

    /**
     * Returns to ShowMsgActivity with CLEAR_TOP from any host activity.
     */
    @JavascriptInterface
    public void startOver() {
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent(mContext, ShowMsgActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Only SoftApWebViewActivity hosts pass their bundle along as device info.
        if (mContext instanceof SoftApWebViewActivity) {
            intent.putExtra("NEW_EXTRA_DEVICE_INFO", ((SoftApWebViewActivity) mContext).getBundle());
        }
        mContext.startActivity(intent);
    }


}
