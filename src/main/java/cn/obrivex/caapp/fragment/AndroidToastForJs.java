/*
 * Bridges JavaScript running in a WebView to native Android features. Its @JavascriptInterface
 * methods open pickers, dialogs, screens, media and device functions, read or write preferences,
 * or return values directly to the page. Most picker widgets follow a pu/remove/get pattern: puX
 * builds a fragment and replaces it into a dialog container, getX reads the current selection from
 * the same stored field, and removeX takes the fragment out again. Results that arrive later, such
 * as dialog dismissals, location fixes, health-data reads, body metrics and device connection
 * outcomes, go back to the page as a posted javascript: URL that calls a named page function.
 * Shared state includes the picked values, flags that ignore a second dialog request while one is
 * open, and static fragment fields that every instance of the class sees.
 */
package cn.obrivex.caapp.fragment;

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
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.ToiletPushSetting;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.compo.NumberPickerCustom;
import cn.obrivex.caapp.share.SinaShare;
import cn.obrivex.caapp.share.WeixinShare;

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

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.simonvt.numberpicker.NumberPicker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * js调用手机相应的方法
 */
public class AndroidToastForJs {

    /**
     * Log tag for the health-data callbacks and the device connection logs.
     */
    private static final String TAG = "AndroidToastForJs";

    /**
     * Host activity, used to start intents, build dialogs and run work on the UI thread. Most
     * entry points return early when it is null.
     */
    private Activity mContext;
    /**
     * Anchor view handed to Util.showPromptWindow and to the share helpers.
     */
    private View mView;
    /**
     * Target of every javascript: callback. Callbacks are posted to it so that loadUrl runs on the
     * WebView's own thread.
     */
    private WebView mWebView;

    /**
     * Month tables used by isIn inside DateDlgValueBound: months in the first array get 31 days,
     * February gets 28 or 29, and any other month gets 30.
     */
    private int[] mon31Array = {1, 3, 5, 7, 8, 10, 12};
    private int[] mon28Array = {2};
    /**
     * Holds whichever AlertDialog is showing, either the date dialog or a list dialog. Each
     * onDismiss sets it back to null, and removePU cancels it.
     */
    private AlertDialog dateDlg;

    /**
     * These static picker fragments are shared by every instance. Each puX call replaces the
     * field, and except for the toilet picker, removeX leaves it set, so a getX after removeX
     * still reads the last fragment.
     */
    public static PickerNormalFragment mPickerSingleColumnFragment;
    public static PickerBakerModeFragment mPickerBakerModeSelFragment;
    public static PickerTimeFragment mPickerTimeFragment;
    public static PickerDateFragment mPickerDateFragment;
    public static PickerToiletFragment mPickerToiletFragment;
    public static PickerCitySelFragment mPickerCitySelFragment;
    public static PickerDividingRuleFragment mPickerDividingRuleFragment;

    /**
     * Fragment behind the puNoRecycleTimePicker/removeNoRecycleTimePicker/getNoRecycleTimePicker
     * trio. Unlike the fields above, it is an instance field.
     */
    PickerBakerTimeFragment mPickerBakerTimeFragment;

    /**
     * Current year, month and day of the date dialog. The pickers' listeners update them,
     * DateDlgValueBound clamps them, and the dismiss handler reports them.
     */
    private int yearValue;
    private int monValue;
    private int dayValue;
    /**
     * Days between today and the chosen date, computed only when the date dialog is dismissed.
     */
    private long daysValue;
    /**
     * Lower bound of the date dialog, set to tomorrow in showDateDlg. The month is 1-based.
     */
    private int minYear;
    private int minMonth;
    private int minDay;
    /**
     * Upper bound of the date dialog: today plus 9999 days, with a 1-based month.
     */
    private int maxYear;
    private int maxMonth;
    private int maxDay;
    /**
     * Current selection of the list dialog, written by its wheel listener and sent on dismiss.
     * nativePuHide also reuses it to hold the mount dialog's pick.
     */
    private String selItem;
    /**
     * Wheel of the list dialog. It is reassigned each time showPickerDlg runs.
     */
    private NumberPickerCustom pickerCustom;
    /**
     * Name of the page function that getXYLocation reports to. It is read later by giveJsLocation,
     * possibly from the location listener.
     */
    private String mCallBackName;

    /**
     * Created in getXYLocation. The listener uses it to unregister itself after the first fix.
     */
    private LocationManager locationManager;
    /**
     * Last coordinates reported to the page. They stay 0.0 until a fix has been read.
     */
    private double latitude = 0.0d;
    private double longitude = 0.0d;
    /**
     * First argument of the location callback: 1 once a fix was read. It is reset to 0 only on the
     * GPS branch of getXYLocation.
     */
    private int successFlg = 0;
    /**
     * puItemFlg and puDatesFlg make a second list or date request a no-op while a dialog of that
     * kind is open. The matching onDismiss clears each flag.
     */
    private boolean puItemFlg = false;
    private boolean puDatesFlg = false;
    /**
     * Set by connectFailed(String, String) so that its UI runnable can read them later. A second
     * call made before the runnable runs overwrites them.
     */
    private int errCodeForConnectFail = -1;
    private String errMsgForConnectFail = "";

    /**
     * One delegate is shared by all instances. getHipeeIds configures and starts it, and every
     * outcome interrupts it.
     */
    private static HiPeeConnectingDelegate connectionTask = HiPeeConnectingDelegate.getInstance();
    /**
     * Records which fragment the last puDatePicker built, so removeDatePicker and getDatePicker
     * act on the same one. Because it is static, it is shared across instances.
     */
    private static boolean isDatePicker = true;

    private int puType = 1;

    /**
     * MountDlgFragment currently placed in R.id.dlg_container. The hide methods null it, which
     * makes repeated hides no-ops.
     */
    private MountDlgFragment dlgFragment;
    private FragmentManager mFrgManager;
    /**
     * Set to 1 once checkSamsungPFValid finds the package. Nothing resets it, so after one success
     * this instance keeps reporting 1.
     */
    private int isValid = 0;
    /**
     * Health-data connection state. mStore is created per weight request, and the listeners below
     * use it to ask for permission, read data and disconnect.
     */
    private HealthDataStore mStore;
    private HealthConnectionErrorResult mConnError;
    private Set<HealthPermissionManager.PermissionKey> mKeySet;
    /**
     * Wheels of the date dialog. DateDlgValueBound changes their ranges whenever the year or month
     * changes.
     */
    private NumberPickerCustom yearPicker;
    private NumberPickerCustom monPicker;
    private NumberPickerCustom dayPicker;


    /**
     * Stores the host activity, its layout and the WebView. It also caches the activity's
     * FragmentManager, through which every fragment transaction in this class goes.
     */
    public AndroidToastForJs(Activity context, View layout, WebView mWebView) {
        this.mContext = context;
        // The legacy android.app FragmentManager, so the fragments used here must be
        // android.app.Fragment subclasses.
        this.mFrgManager = mContext.getFragmentManager();
        this.mView = layout;
        this.mWebView = mWebView;
    }

    /**
     * The fields below hold the picker fragments for the time pickers that have no static field.
     */
    PickerCommonFragment pickCommonFragment;

    PickerDataFragment pickFragment_;
    PickerDeleDataFragment pickFragmentDele;
    PickerRingingFragment pickFragment;

    /**
     * Replaces the main container with a new DevListFragment. The transaction is not added to the
     * back stack.
     */
    @JavascriptInterface
    public void goHome() {
        if (mContext == null) {
            return;
        }
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs inside runOnUiThread because JavaScript interface methods are called on a
                // WebView background thread.
                mFrgManager.beginTransaction().replace(R.id.container,
                        new DevListFragment()).commit();
            }
        });
    }

    /**
     * Only type 1 is handled; any other value does nothing. The weight arrives later through
     * setWeightFromPF, or never if the health service cannot be initialized.
     */
    @JavascriptInterface
    public void getWeightFromPF(int type) {
        if (type == 1) {
            weightFromSamsung();
        }
    }

    /**
     * Only type 1 is handled. The answer arrives later through setPFStatus rather than as a return
     * value.
     */
    @JavascriptInterface
    public void isPFAvailable(int type) {
        if (type == 1) {
            checkSamsungPFValid();
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in without placing the call. For
     * example, "123" becomes the data URI tel:123.
     */
    @JavascriptInterface
    public void telCall(String phoneNum) {
        if (mContext == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        mContext.startActivity(intent);
    }

    /**
     * Shows a generic failure prompt using the server message for error code -1. The prompt is
     * skipped while Util.popwindowStatus is 1.
     */
    @JavascriptInterface
    public void connectFailed() {
        if (mContext == null) {
            return;
        }
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                int errcode = -1;
                String errMsg = Util.getServerErrMsg(errcode);
                MyLog.i("connectFailed==", "start-----");
                // The popwindowStatus check keeps this prompt from appearing while Util reports a
                // window in status 1.
                if (Util.popwindowStatus != 1) {
                    MyLog.i("connectFailed==", "popWindow-----");
                    Util.showPromptWindow(mContext, mView, -1, "操作失败，请重新尝试", errMsg);
                }
            }
        });
    }

    /**
     * Stores the page's code and message, then shows a prompt on the UI thread. errMsg is only
     * logged; the text shown comes from Util.getServerErrMsg for the parsed code.
     */
    @JavascriptInterface
    public void connectFailed(String errcode, String errMsg) {
        // Integer.valueOf needs a decimal string such as "500". Other text throws
        // NumberFormatException back into the JavaScript call before anything is shown.
        errCodeForConnectFail = Integer.valueOf(errcode);
        errMsgForConnectFail = errMsg;
        if (mContext == null) {
            return;
        }
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                int errcode = errCodeForConnectFail;
                String serverErrMsg = Util.getServerErrMsg(errcode);
                MyLog.i("connectFailed:", "errcode:" + String.valueOf(errcode) + "errmsg:" + errMsgForConnectFail);
                if (Util.popwindowStatus != 1) {
                    Util.showPromptWindow(mContext, mView, -1, "操作失败，请重新尝试", serverErrMsg);
                }
            }
        });
    }

    /**
     * Opens the URL in whatever activity handles it as a browsable VIEW intent.
     */
    @JavascriptInterface
    public void goShoppingUrl(String url) {
        if (mContext == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // With CATEGORY_BROWSABLE and both the component and the selector cleared, the intent
        // resolves only through its action, data and category, not to an explicitly named
        // component.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        mContext.startActivity(intent);
    }

    /**
     * js调用此方法弹出信息
     */
    @JavascriptInterface
    public void toast(String msg) {
        // Shows a short Toast from the activity context. A null msg is passed through unchanged.
        if (mContext == null) {
            return;
        }
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 跳转登录页面
     */
    @JavascriptInterface
    public void goLogin() {
        // Util.goLoginUI performs fragment work, so it is posted to the UI thread.
        if (mContext == null) {
            return;
        }
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                Util.goLoginUI(mFrgManager);
            }
        });

    }

    /**
     * 弹出年月日选择框
     */
    @JavascriptInterface
    public void puDate(long year, long month, long day) {
        // A call is ignored while a date dialog is open. The long arguments are narrowed to int
        // and are also stored as the starting selection.
        if (!puDatesFlg) {
            puDatesFlg = true;
            yearValue = (int) year;
            monValue = (int) month;
            dayValue = (int) day;
            showDateDlg(yearValue, monValue, dayValue);
        }

    }

    /**
     * 弹出轮次选择框
     */
    @JavascriptInterface
    public void puDays(long days, String callbackName) {
        // Builds the labels "1" to "9999" and opens a list dialog with the given index selected.
        // For example, days = 5 starts on "6", and an index above 9998 falls back to the first
        // item.
        String[] ssids = new String[9999];
        for (int i = 0; i < 9999; i++) {
            ssids[i] = String.valueOf(i + 1);
        }
        // Goes through the three-argument puItems, so the same puItemFlg guard applies.
        puItems(ssids, (int) days, callbackName);
    }

    /**
     * 弹出带标题的列表选择框
     */
    @JavascriptInterface
    public void puItems(String[] ssids, int items, String callbackName, String tittle) {
        // Titled variant. It shares puItemFlg with the untitled one and puDays, so while any list
        // dialog is open, further requests are dropped.
        if (!puItemFlg) {
            puItemFlg = true;
            showPickerDlg(ssids, items, callbackName, tittle);
        }
    }

    /**
     * 弹出列表选择框
     */
    @JavascriptInterface
    public void puItems(String[] ssids, int items, String callbackName) {
        // Opens the list dialog only if none is open. The selection is returned through
        // callbackName when the dialog is dismissed.
        if (!puItemFlg) {
            puItemFlg = true;
            showPickerDlg(ssids, items, callbackName);
        }
    }

    /**
     * 强制选择框消失
     */
    @JavascriptInterface
    public void removePU() {
        // cancel() also dismisses, so the dialog's onDismiss still runs and sends the current
        // selection to the page.
        if (dateDlg != null) {
            dateDlg.cancel();
        }
    }


    /**
     * 本地自定义选择框关闭
     */
    @JavascriptInterface
    public void nativePuHide() {
        // Reads the mount dialog's selection before removing it, sends it to nativeSetPuStr as a
        // double-quoted string, then removes the fragment and clears the field.
        if (dlgFragment == null) {
            return;
        }
        selItem = dlgFragment.getSelItem();
        // selItem is read again when the runnable runs. A list dialog changing it in between would
        // change what is sent.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:nativeSetPuStr(\"" + selItem + "\");", null);
            }
        });
        // Removing the fragment before posting would still work, because the selection has already
        // been copied into selItem.
        mFrgManager.beginTransaction().remove(dlgFragment).commit();
        dlgFragment = null;
    }
    /**
     * Same removal as nativePuHide, without reporting any selection to the page.
     */
    @JavascriptInterface
    public void nativePuWasherHide() {
        if (dlgFragment == null) {
            return;
        }
        mFrgManager.beginTransaction().remove(dlgFragment).commit();
        dlgFragment = null;
    }

    /**
     * 弹出本地自定义选择框
     */
    @JavascriptInterface
    public void puWasher1(String[] ssids, int items) {
        // Each call creates a new MountDlgFragment preselected at index items and replaces
        // whatever is in R.id.dlg_container. The previous reference is dropped.
        dlgFragment = new MountDlgFragment();
        dlgFragment.selIndex = items;
        dlgFragment.setData(ssids);
        mFrgManager.beginTransaction().replace(R.id.dlg_container, dlgFragment).commit();

    }

    /**
     * 时间选择框
     */
    @JavascriptInterface
    public void puTimePicker(int duration,
                             int durationMarleft,
                             int durationMarTop,
                             int durationPadding,
                             int selNum,
                             int hourStartValue,
                             int hourEndValue,
                             int minuteStartValue,
                             int minuteEndValue,
                             int minuteStep



    ) {

        // The arguments are passed in setDelefut's own order, which differs from this method's
        // parameter order. Keep that order if either signature changes.
        pickFragment = new PickerRingingFragment();
        pickFragment.setDelefut(

                selNum, hourStartValue,

                hourEndValue,

                minuteStartValue,

                minuteEndValue, minuteStep, mWebView, durationPadding, durationMarTop, mContext, durationMarleft, duration);
        mFrgManager.beginTransaction().replace(R.id.dlg_container00, pickFragment).commit();

    }

    /*
    时间选择框关闭
     */
    @JavascriptInterface
    public void removeTimePicker() {
        // Removes the fragment but keeps the reference, so a later puTimePicker simply replaces
        // it.
        if (pickFragment != null) {
            mFrgManager.beginTransaction().remove(pickFragment).commit();
        }

    }

    /*
    时间选择框返回时间
     */
    @JavascriptInterface
    public String getTimePicker() {
        PickerRingingFragment pickFragment = new PickerRingingFragment();
        return pickFragment.getDate();
    }


    /**
     * 共通类时间选择框
     */
    @JavascriptInterface
    public void puTimePickerCommon(

            int duration,
            int durationMarleft,
            int durationMarTop,
            int durationPadding,
            int selNum,
            int RangeStartValue,
            int RangeEndValue,
            int time,
            int hourDefaut,
            int minuteDefaut,
            int[] selectedText) {

        // Shows the common time picker in R.id.dlg_container00, replacing any other picker there.
        // Its selection is read through getTimePickerCommon.
        pickCommonFragment = new PickerCommonFragment();
        pickCommonFragment.setDelefut(
                mWebView, mContext, duration, durationMarleft, durationMarTop, durationPadding, selNum, RangeStartValue, RangeEndValue, time, hourDefaut, minuteDefaut, selectedText);
        mFrgManager.beginTransaction().replace(R.id.dlg_container00, pickCommonFragment).commit();

    }

    /*
      共通类时间选择框关闭
     */
    @JavascriptInterface
    public void removeTimePickerCommon() {
        if (pickCommonFragment != null) {
            mFrgManager.beginTransaction().remove(pickCommonFragment).commit();
        }

    }

    /*
      共通类时间选择框返回时间
     */
    @JavascriptInterface
    public String getTimePickerCommon() {
        // Returns null if puTimePickerCommon has never been called on this instance.
        String time = null;
        if (pickCommonFragment != null) {
            time = pickCommonFragment.getDate();
        }
        return time;
    }

    /**
     * 两列选择框
     *
     * @param tageWith   当前选择窗口的宽度
     * @param tagePosx   当前选择窗口的左边距
     * @param tageHeight 当前选择窗口的高度
     * @param tagePosy   当前选择窗口的上边距
     * @param strTag1    第一列数据的字符串数组
     * @param strTag2    第二列数据的字符串数组
     * @param index1     第一列一开始的选中项
     * @param index2     第二列一开始的选中项
     */
    @JavascriptInterface
    public void puNormalDoublePicker(int tageWith, int tagePosx, int tageHeight, int tagePosy, String[] strTag1, String[] strTag2, int index1, int index2) {
        // Delegates with a null unit.
        puNormalDoublePicker(tageWith, tagePosx, tageHeight, tagePosy, strTag1, strTag2, index1, index2, null);
    }

    /**
     * 两列选择框带Unit
     *
     * @param tageWith   当前选择窗口的宽度
     * @param tagePosx   当前选择窗口的左边距
     * @param tageHeight 当前选择窗口的高度
     * @param tagePosy   当前选择窗口的上边距
     * @param strTag1    第一列数据的字符串数组
     * @param strTag2    第二列数据的字符串数组
     * @param index1     第一列一开始的选中项
     * @param index2     第二列一开始的选中项
     * @param unit       unit类型
     */

    @JavascriptInterface
    public void puNormalDoublePicker(int tageWith, int tagePosx, int tageHeight, int tagePosy, String[] strTag1, String[] strTag2, int index1, int index2, String unit) {
        MyLog.e("AndroidToast", "puTimePickerForToilet(被调用");

        // The two label arrays become the two columns of a String[][]. sint only supplies the
        // length 2, so strTag1 = {"a","b"} and strTag2 = {"x"} give {{"a","b"},{"x"}}.
        List<String[]> spinners = new ArrayList<String[]>();
        spinners.add(strTag1);
        spinners.add(strTag2);
        int[] sint = {0, 0};
        // toArray with a correctly sized array fills and returns that same array.
        String[][] spinner = spinners.toArray(new String[sint.length][]);

        // Stored in a static field, so getNormalDoublePicker in any instance reads this fragment.
        mPickerBakerModeSelFragment = new PickerBakerModeFragment();
        mPickerBakerModeSelFragment.setDefault(mWebView, mContext, mFrgManager, tageWith, tagePosx, tageHeight, tagePosy, spinner, index1, index2);
        mFrgManager.beginTransaction().replace(R.id.dlg_container00, mPickerBakerModeSelFragment).commit();
    }

    @JavascriptInterface
    public void removeNormalDoublePicker() {
        if (mPickerBakerModeSelFragment != null) {
            mFrgManager.beginTransaction().remove(mPickerBakerModeSelFragment).commit();
        }

    }

    /**
     * 获取选择结果
     */
    @JavascriptInterface
    public String getNormalDoublePicker() {
        String time = null;
        if (mPickerBakerModeSelFragment != null) {
            time = mPickerBakerModeSelFragment.getSelectData();
        }
        return time;
    }

    @JavascriptInterface
    public int getBarkerAlertShowed() {
        // Returns 0 when the key has never been written.
        SharedPreferences sharedPerferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
        return sharedPerferences.getInt("is18BakerShow", 0);
    }

    @JavascriptInterface
    public void setBarkerAlertShowed(int set) {
        // commit() writes synchronously, so the value is on disk before the JavaScript call
        // returns.
        SharedPreferences.Editor edit = AccountInfo.getInstance().sharedPreferences.edit();
        edit.putInt("is18BakerShow", set);
        edit.commit();
    }

    @JavascriptInterface
    public void puDatePicker(int tageWith, int tagePosx, int tageHeight, int tagePosy, int strTag1, int strTag2, boolean iscircle, String index1, String index2, boolean title) {
        // Delegates with pick null, which selects PickerDateFragment.
        MyLog.e("AndroidToast", "puDatePicker() is called");
        puDatePicker(tageWith, tagePosx, tageHeight, tagePosy, strTag1, strTag2, iscircle, index1, index2, title, null, null);
    }

    @JavascriptInterface
    public void puDatePicker(int tageWith, int tagePosx, int tageHeight, int tagePosy, int strTag1, int strTag2, boolean iscircle, String index1, String index2, boolean title, String pick) {
        // A non-null pick selects PickerToiletFragment. The width type defaults to "0".
        puDatePicker(tageWith, tagePosx, tageHeight, tagePosy, strTag1, strTag2, iscircle, index1, index2, title, pick, "0");
    }

    @JavascriptInterface
    public void puDatePicker(int tageWith, int tagePosx, int tageHeight, int tagePosy, int strTag1, int strTag2, boolean iscircle, String index1, String index2, boolean title, String pick, String type) {
        MyLog.e("AndroidToast", "[" + Thread.currentThread().getId() + "] puDatePicker(pick) is called");
        MyLog.e("AndroidToast", "arguments: width=" + tageWith + ", marLeft=" + tagePosx + ", height=" + tageHeight + ", marTop=" + tagePosy);
        MyLog.e("AndroidToast", "arguments: max=" + strTag1 + ", min=" + strTag2 + ", hasDay=" + iscircle + ", current=" + index1
                + ", funcName=" + index2 + ", isWhiteBg=" + title + ", pick=" + pick + ", wideType=" + type);
        // The choice depends only on whether pick is null, not on its value. strTag2, logged as
        // the minimum, is passed before strTag1, logged as the maximum. title goes only to the
        // date fragment, and type only to the toilet fragment.
        if (pick == null) {
            isDatePicker = true;
            mPickerDateFragment = new PickerDateFragment();
            mPickerDateFragment.setDefault(mWebView, mContext, mFrgManager, tageWith, tagePosx, tageHeight, tagePosy, strTag2, strTag1, iscircle, index1, index2, title);
            mFrgManager.beginTransaction().replace(R.id.dlg_container00, mPickerDateFragment).commit();
        } else {
            isDatePicker = false;
            mPickerToiletFragment = new PickerToiletFragment();
            mPickerToiletFragment.setDefault(mWebView, mContext, mFrgManager, tageWith, tagePosx, tageHeight, tagePosy, strTag2, strTag1, iscircle, index1, index2, type);
            mFrgManager.beginTransaction().replace(R.id.dlg_container00, mPickerToiletFragment).commit();
        }
    }

    @JavascriptInterface
    public void removeDatePicker() {
        MyLog.e("AndroidToast", "removeDatePicker(pick) is called. isDatePicker:" + isDatePicker);
        // Only the kind recorded by the last puDatePicker is removed. The toilet fragment is told
        // markDestory first and its field is nulled, while the date fragment's field is kept.
        if (isDatePicker) {
            if (mPickerDateFragment != null) {
                mFrgManager.beginTransaction().remove(mPickerDateFragment).commit();
                MyLog.e("AndroidToast", "removeDatePicker(pick) is called. commit");
            }
        } else if (mPickerToiletFragment != null) {
            mPickerToiletFragment.markDestory();
            mFrgManager.beginTransaction().remove(mPickerToiletFragment).commit();
            mPickerToiletFragment = null;
            MyLog.e("AndroidToast", "removeDatePicker(pick) is called. commit");
        }

    }

    @JavascriptInterface
    public String getDatePicker() {
        // Returns null when no fragment of the recorded kind exists.
        MyLog.e("AndroidToast", "[" + Thread.currentThread().getId() + "] getDatePicker() is called");
        if (isDatePicker) {
            if (mPickerDateFragment != null) {
                return mPickerDateFragment.getSelectDate();
            }
        } else {
            if (mPickerToiletFragment != null) {
                return mPickerToiletFragment.getSelectDate();
            }
        }
        return null;
    }

    @JavascriptInterface
    public void puDividingRulePicker(int tageWith, int tagePosx, int tageHeight, int tagePosy, int strTag1, int strTag2, int timeStep, int Index, String type) {
        MyLog.e("AndroidToast", "puDividingRulePicker() is called");
        MyLog.e("AndroidToast", "arguments: width=" + tageWith + ", marLeft=" + tagePosx + ", height=" + tageHeight + ", marTop=" + tagePosy);
        MyLog.e("AndroidToast", "arguments: max=" + strTag1 + ", min=" + strTag2 + ", gap=" + timeStep + ", current=" + Index+ ", unit=" + type);

        mPickerDividingRuleFragment = new PickerDividingRuleFragment();
        // The step is multiplied by 15 before it reaches the fragment. For example, timeStep = 2
        // is passed as 30.
        mPickerDividingRuleFragment.setDefault(mContext, tageWith, tagePosx, tageHeight, tagePosy, strTag1, strTag2, timeStep * 15, Index, type);
        mFrgManager.beginTransaction().replace(R.id.dlg_container00, mPickerDividingRuleFragment).commit();
    }

    /**
     * 移除分割规则的列表选择框
     */
    @JavascriptInterface
    public void removeDividingRulePicker() {
        if (mPickerDividingRuleFragment != null) {
            mFrgManager.beginTransaction().remove(mPickerDividingRuleFragment).commit();
        }
    }

    /**
     * 获取分割规则列表选择框的结果
     */
    @JavascriptInterface
    public int getDividingRulePicker() {
        // Returns -1 when the picker was never opened on any instance.
        int time = -1;
        if (mPickerDividingRuleFragment != null) {
            time = mPickerDividingRuleFragment.getSelectValue();
        }
        return time;
    }

    /**
     * 单列列表选择框
     *
     * @param tageWith 当前选择窗口的宽度
     * @param tagePosx 当前选择窗口的左边距
     * @param tageHeight 当前选择窗口的高度
     * @param tagePosy  当前选择窗口的上边距
     * @param strTag 字符串数组
     * @param Index 一开始的选中项
     */
    @JavascriptInterface
    public void puNormalPicker(int tageWith, int tagePosx, int tageHeight, int tagePosy, String[] strTag, int Index) {

        // Replaces any fragment in R.id.dlg_container00 with a single-column picker starting at
        // Index.
        mPickerSingleColumnFragment = new PickerNormalFragment();
        mPickerSingleColumnFragment.setDefault(mContext, tageWith, tagePosx, tageHeight, tagePosy, strTag, Index);
        mFrgManager.beginTransaction().replace(R.id.dlg_container00, mPickerSingleColumnFragment).commit();
    }

    /**
     * 单列列表选择框，样式可变
     *
     * @param tageWith 当前选择窗口的宽度
     * @param tagePosx 当前选择窗口的左边距
     * @param tageHeight 当前选择窗口的高度
     * @param tagePosy  当前选择窗口的上边距
     * @param strTag 字符串数组
     * @param Index 一开始的选中项
     * @param unit unit类型
     */
    @JavascriptInterface
    public void puNormalPicker(int tageWith, int tagePosx, int tageHeight, int tagePosy, String[] strTag, int Index, String unit) {

        // Same as the overload above but passes the unit string through to setDefault.
        mPickerSingleColumnFragment = new PickerNormalFragment();
        mPickerSingleColumnFragment.setDefault(mContext, tageWith, tagePosx, tageHeight, tagePosy, strTag, Index, unit);
        mFrgManager.beginTransaction().replace(R.id.dlg_container00, mPickerSingleColumnFragment).commit();
    }

    @JavascriptInterface
    public void removeNormalPicker() {
        if (mPickerSingleColumnFragment != null) {
            mFrgManager.beginTransaction().remove(mPickerSingleColumnFragment).commit();
        }

    }

    @JavascriptInterface
    public String getNormalPicker() {
        // Returns null when no single-column picker was ever created.
        String time = null;
        if (mPickerSingleColumnFragment != null) {
            time = mPickerSingleColumnFragment.getSelectValue();
        }
        return time;
    }


    @JavascriptInterface
    public void puTimePickerForToilet(int tageWith, int tagePosx, int tageHeight, int tagePosy, int strTag1, String strTag) {
        // Delegates with pick and type null, which keeps the full height.
        puTimePickerForToilet(tageWith, tagePosx, tageHeight, tagePosy, strTag1, strTag, null, null);
    }

    @JavascriptInterface
    public void puTimePickerForToilet(int tageWith, int tagePosx, int tageHeight, int tagePosy, int strTag1, String strTag, String pick) {
        // Delegates with type null.
        puTimePickerForToilet(tageWith, tagePosx, tageHeight, tagePosy, strTag1, strTag, pick, null);
    }

    @JavascriptInterface
    public void puTimePickerForToilet(int tageWith, int tagePosx, int tageHeight, int tagePosy, int strTag1, String strTag, String pick, String type) {
        MyLog.e("AndroidToast", "puTimePickerForToilet# width:" + tageWith + ", marLeft:" + tagePosx + ", height:" + tageHeight + ", marTop:" + tagePosy + ", dayTime:" + strTag1 + ", time:" + strTag + ", pick:" + (pick == null ? "null" : pick) + ", type:" + (type == null ? "null" : type));
        mPickerTimeFragment = new PickerTimeFragment();
        // When pick is "1", the height is reduced by 10 before it reaches the fragment, for
        // example 300 becomes 290. Any other pick, null included, keeps the height given.
        if (pick != null && "1".equals(pick)) {
            mPickerTimeFragment.setDefault(mContext, tageWith, tagePosx, tageHeight - 10, tagePosy, strTag1, strTag, pick, type);
        } else {
            mPickerTimeFragment.setDefault(mContext, tageWith, tagePosx, tageHeight, tagePosy, strTag1, strTag, pick, type);
        }
        mFrgManager.beginTransaction().replace(R.id.dlg_container00, mPickerTimeFragment).commit();
    }

    @JavascriptInterface
    public void removeTimePickerForToilet() {
        if (mPickerTimeFragment != null) {
            mFrgManager.beginTransaction().remove(mPickerTimeFragment).commit();
        }

    }

    @JavascriptInterface
    public String getTimePickerForToilet() {
        String time = null;
        if (mPickerTimeFragment != null) {
            time = mPickerTimeFragment.getSelectValue();
        }
        return time;
    }

    @JavascriptInterface
    public void puCitySelPicker(int tageWith, int tagePosx, int tageHeight, int tagePosy, String strTag1, int strTag2, int strTag3) {

        // strTag1 is a column list: ";" separates columns and "," separates items. Two labels
        // receive a visible prefix, and getCitySelPicker strips that prefix again.
        String str = strTag1;
        if (!TextUtils.isEmpty(strTag1) && strTag1.contains("手动撒料")) {
            str = strTag1.replace("手动撒料", "♪手动撒料");
        }
        // Adds a leading space to this label. getCitySelPicker removes the space from the
        // selection.
        if (!TextUtils.isEmpty(str) && str.contains("自动撒料")) {

            str = str.replace("自动撒料", " 自动撒料");
        }
        // A null string gives an empty array. An empty string is not null and splits to one empty
        // item, so "" becomes {{""}}.
        String[][] strTag = str == null ? new String[0][0] : new String[str.split(";").length][0];

        // For example, "a,b;c" becomes {{"a","b"},{"c"}}.
        if (str != null) {
            String[] s1 = str.split(";");
            for (int i = 0; i < s1.length; i++) {
                if (s1[i] != null) {
                    strTag[i] = s1[i].split(",");
                }
            }
        }
        mPickerCitySelFragment = new PickerCitySelFragment();
        mPickerCitySelFragment.setDefault(mWebView, mContext, mFrgManager, tageWith, tagePosx, tageHeight, tagePosy, strTag, strTag2, strTag3);
        mFrgManager.beginTransaction().replace(R.id.dlg_container00, mPickerCitySelFragment).commit();
    }

    @JavascriptInterface
    public void removeCitySelPicker() {
        if (mPickerCitySelFragment != null) {
            mFrgManager.beginTransaction().remove(mPickerCitySelFragment).commit();
        }

    }

    @JavascriptInterface
    public String getCitySelPicker() {
        // Reverses the label prefixes added in puCitySelPicker, so the page gets back its own
        // text. It returns null before the first open.
        String time = null;
        if (mPickerCitySelFragment != null) {
            time = mPickerCitySelFragment.getDate();
        }
        // Each replacement needs the exact prefixed form. A selection without the prefix is
        // returned unchanged.
        if (!TextUtils.isEmpty(time) && time.contains("♪手动撒料")) {
            time = time.replace("♪手动撒料", "手动撒料");
        }
        if (!TextUtils.isEmpty(time) && time.contains(" 自动撒料")) {
            time = time.replace(" 自动撒料", "自动撒料");
        }

        return time;
    }

    @JavascriptInterface
    public void puWasher2(String[] block1Ary, String blockName, int items) {
        // Like puWasher1 but also passes a block name and sets type 1 before placing the fragment.
        dlgFragment = new MountDlgFragment();
        dlgFragment.selIndex = items;
        dlgFragment.setData(block1Ary, blockName);
        dlgFragment.type = 1;
        mFrgManager.beginTransaction().replace(R.id.dlg_container, dlgFragment).commit();

    }

    @JavascriptInterface
    public void puDeleteTimePicker(int duration, int durationMarleft, int durationMarTop, int durationPadding, int selNum) {

        pickFragmentDele = new PickerDeleDataFragment();

        pickFragmentDele.setDelefut(durationMarTop, durationPadding, selNum, durationMarleft, mWebView, duration, mContext, 0, 0);

        mFrgManager.beginTransaction().replace(R.id.dlg_container00, pickFragmentDele).commit();

    }

    @JavascriptInterface
    public void removeDeleteTimePicker() {
        if (pickFragmentDele != null) {
            mFrgManager.beginTransaction().remove(pickFragmentDele).commit();
        }

    }

    @JavascriptInterface
    public String getDeleteTimePicker() {
        PickerDeleDataFragment pickFragmentD = new PickerDeleDataFragment();
        return pickFragmentD.getDate();
    }

    @JavascriptInterface
    public void pu_TimePicker(int duration, int durationMarleft, int durationMarTop, int durationPadding, int selNum) {

        // Shows the data time picker with its last two setDelefut arguments fixed at 0.
        pickFragment_ = new PickerDataFragment();

        pickFragment_.setDelefut(durationMarTop, durationPadding, selNum, durationMarleft, mWebView, duration, mContext, 0, 0);

        mFrgManager.beginTransaction().replace(R.id.dlg_container00, pickFragment_).commit();

    }

    @JavascriptInterface
    public void remove_TimePicker() {
        if (pickFragment_ != null) {
            mFrgManager.beginTransaction().remove(pickFragment_).commit();
        }

    }

    @JavascriptInterface
    public String get_TimePicker() {
        PickerDataFragment pickFragmentD = new PickerDataFragment();
        return pickFragmentD.getDate();
    }

    @JavascriptInterface
    public void setPushSettingForToilet(String opno, int ring, int led, int vibration, int s1Vibration) {
        // Copies ring, vibration and s1Vibration into the ToiletPushSetting singleton; opno is
        // stored along with them.
        ToiletPushSetting.getInstance().setValues(opno, ring, vibration, s1Vibration);
        MyLog.e("PushSet hasSound = ", "" + ring);
        MyLog.e("PushSet hasVib = ", "" + vibration);
    }

    @JavascriptInterface
    public void getXYLocation(String functionName) {
        // Reports coordinates to the named page function. If GPS is on and has a last fix, the
        // result is sent at once. Otherwise updates are requested from the network provider and
        // the first fix is sent by locationListener.
        this.mCallBackName = functionName;
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

        // getting GPS status
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // Calling these LocationManager methods without location permission throws
        // SecurityException into the JavaScript call.
        if (isGPSEnabled) {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            successFlg = 0;
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                successFlg = 1;
                giveJsLocation();
            } else {
                // Asks for updates at least 1000 ms apart with a minimum distance of 0. The
                // listener unregisters after the first usable fix.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                        1000, 0, locationListener);
            }
        } else {
            // When GPS is off, the location settings screen is opened and network updates are
            // still requested, so a fix can arrive without GPS.
            mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                    1000, 0, locationListener);
        }
    }

    /**
     * Only onLocationChanged acts. It stores the fix, marks success, unregisters itself and calls
     * giveJsLocation.
     */
    final LocationListener locationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                MyLog.e("Map", "Location changed : Lat: "
                        + location.getLatitude() + " Lng: "
                        + location.getLongitude());
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                successFlg = 1;
                // Unregistering here means each getXYLocation call produces at most one callback
                // from this listener.
                locationManager.removeUpdates(this);
                giveJsLocation();
            }
        }
    };

    /**
     * 计算身体指标
     */
    @JavascriptInterface
    public int getHTBodyfat(double weight, double height, int sex, int age, int cardio) {

        double BMI = 0.0;
        double bodyfat = 0.0;
        double muscle = 0.0;
        double bone = 0.0;
        double fat = 0.0;
        int visceral = 0;

        // Height is in centimetres. For example, weight 60 and height 170 give 60 / (1.7 × 1.7) ≈
        // 20.76. A height of 0 yields an infinite BMI rather than an exception.
        BMI = weight / ((height / 100) * (height / 100));

        panasonic Pana = new panasonic();

        // The order of InputData is part of the contract with panasonicProcess and must not
        // change.
        double[] InputData = {weight, height, BMI, age, cardio, sex};
        double[] OutputData = new double[6];

        // From age 18, mode 0 fills fat, muscle, bone and body fat and also returns the visceral
        // value. From 10 to 17, mode 1 supplies only body fat from index 0. Below 10, everything
        // except BMI stays 0.
        if (age >= 18) {
            visceral = Pana.panasonicProcess(InputData, OutputData, 0);
            bodyfat = OutputData[3];
            muscle = OutputData[1];
            bone = OutputData[2];
            fat = OutputData[0];
        } else {
            if (age >= 10) {
                Pana.panasonicProcess(InputData, OutputData, 1);
                bodyfat = OutputData[0];
            }
        }
        // Final copies are needed because the anonymous Runnable can only capture effectively
        // final locals.
        final int finalVisceral = visceral;
        final double finalFat = fat;
        final double finalBone = bone;
        final double finalMuscle = muscle;
        final double finalBodyfat = bodyfat;
        final double finalBMI = BMI;
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // BMI, body fat, muscle and bone are rounded to one decimal, fat to a whole
                // number. Weight is sent as given, so 20.76 is sent as 20.8.
                mWebView.loadUrl("javascript:setHTBodyfat(" + oneBitOfDouble(finalBMI) + ","
                        + weight + "," + oneBitOfDouble(finalBodyfat) + "," + finalVisceral + ","
                        + oneBitOfDouble(finalMuscle) + "," + oneBitOfDouble(finalBone) + "," + getBigDecimal(finalFat, 0) + ");", null);
            }
        });
        return 0;
    }

    @JavascriptInterface
    public void setUICheck(int button, int enable, String petDevid) {
        String tag = "AndroidToastForJs";
        MyLog.i(tag, "setUICheck--->flag:"+button+";type:"+enable+";devId:"+petDevid);
        // The key is the user id concatenated with the device id, so each user has a separate flag
        // per device. button is only logged.
        String key = AccountInfo.getInstance().getUsrId()+petDevid;
        SharedPreferences.Editor edit = AccountInfo.getInstance().sharedPreferences.edit();
        edit.putInt(key,enable);
        edit.commit();
    }
    @JavascriptInterface
    public int getUICheck(String petDevid) {
        String tag = "AndroidToastForJs";
        MyLog.i(tag, "getUICheck--->devId:"+petDevid);
        String key = AccountInfo.getInstance().getUsrId()+petDevid;
        SharedPreferences sharedPerferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
        // Any stored non-zero value is returned as 1. A missing key gives 0.
        int tmp = sharedPerferences.getInt(key,0);
        if(tmp == 0)
            return 0;
        else
            return 1;
    }

    @JavascriptInterface
    public int getNetworkMode() {
        SharedPreferences sharedPerferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
        // Maps the stored status: 1 returns 0, 0 (also the default when the key is absent) returns
        // 2, and any other value returns 1.
        int status = sharedPerferences.getInt("connectStatus", 0);
        if (status != 1) {
            if (status == 0) {
                return 2;
            }
            return 1;
        }
        return 0;
    }

    @JavascriptInterface
    public String getSsid() {
        // Returns Util.getSsid() unchanged to the page.
        return Util.getSsid();
    }

    @JavascriptInterface
    public void sinaShare(String title, String name) {
        // initialize() runs before sendMultiMessage on each new SinaShare instance.
        SinaShare shareInstance = new SinaShare(mContext, mView);
        shareInstance.initialize();
        shareInstance.sendMultiMessage(title, name);
    }

    @JavascriptInterface
    public void weixinShare(int type, String title, String discribe, String url, String appName) {
        WeixinShare shareInstance = new WeixinShare(mContext, mView);
        shareInstance.sendMessage(type, title, discribe, url, appName);
    }

    /**
     * Consent counts as given unless the stored value is exactly "unaccept". A missing key
     * defaults to "accept", which returns true.
     */
    @JavascriptInterface
    public boolean getYiguoAccept() {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(MyApplication.getInstance());
        // equals is called on the stored value; the default keeps it non-null when the key is
        // absent.
        String isAgree = sharedPreferences.getString("yiguoIsAgree", "accept");
        return !isAgree.equals("unaccept");
    }

    @JavascriptInterface
    public void setYiguoAccept(boolean isAgree) {
        SharedPreferences.Editor edit = AccountInfo.getInstance().sharedPreferences.edit();
        if (isAgree) {
            edit.putString("yiguoIsAgree", "accept");
        } else {
            edit.putString("yiguoIsAgree", "unaccept");
        }
        edit.commit();
    }

    @JavascriptInterface
    public void goToYiguo(String url) {
        // Sets a static flag on WebViewFragment and a persisted preference before navigating, so
        // the new screen can tell it was opened from JavaScript.
        WebViewFragment.isYiguoFlag = true;
        Fragment yiguo = new YiguoWebFragment();
        SharedPreferences.Editor edit = PreferenceManager
                .getDefaultSharedPreferences(MyApplication.getInstance()).edit();
        // commit() is synchronous, so the preference is saved before the fragment is created.
        edit.putBoolean("YiGouTransferFromJs", true);
        edit.commit();

        Bundle bundle = new Bundle();
        bundle.putString("yiguo_url", url);
        yiguo.setArguments(bundle);

        FragmentTransaction transaction = mFrgManager.beginTransaction();
        transaction.replace(R.id.container, yiguo);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Added to the back stack, so pressing back returns to the previous screen.
        transaction.addToBackStack(null);
        transaction.commit();
    }
    @JavascriptInterface
    public void goToYiguoAgreementDetail(final String mUrl) {
        // Same navigation pattern as goToYiguo, posted to the UI thread. The URL goes in the same
        // "yiguo_url" argument.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Fragment fragment = new AgreementDetailFragment();

                Bundle bundle = new Bundle();
                bundle.putString("yiguo_url", mUrl);
                fragment.setArguments(bundle);

                FragmentTransaction transaction = mFrgManager.beginTransaction();
                transaction.replace(R.id.container, fragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
    }
    @JavascriptInterface
    public void alertSound() {
        startAlarm();
    }

    /**
     * new BigDecimal(double) keeps the exact binary value before HALF_UP rounding. For example,
     * 72.5 at scale 0 gives 73.0, but 2.675 at scale 2 gives 2.67 because its stored value is
     * slightly below 2.675.
     */
    public double getBigDecimal(double b, int scale) {
        BigDecimal b1 = new BigDecimal(b);
        return b1.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Rounds to one decimal through Math.round. For example, 20.76 → 207.6 → 208 → 20.8, and 20.75
     * → 207.5 → 208 → 20.8.
     */
    public double oneBitOfDouble(double d) {
        return ((double) (Math.round(d * 10))) / 10;
    }

    private void giveJsLocation() {
        // %f prints six decimals. For example, "onLoc" with flag 1 and coordinates 31.2 and 121.5
        // becomes javascript:onLoc(1,31.200000,121.500000);.
        final String fucnStr = String.format("javascript:%s(%d,%f,%f);", mCallBackName, successFlg, latitude, longitude);
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(fucnStr, null);
            }
        });
    }

    /**
     * Shows a full-screen single-wheel dialog over ssids. Dismissing it, through the confirm
     * button or removePU, sends the selection to callbackName. A null or empty array shows
     * nothing.
     */
    private void showPickerDlg(final String[] ssids, int items, final String callbackName) {

        if (ssids == null || ssids.length == 0) {
            return;
        }
        // An index past the end falls back to the first item. For example, items = 7 with 5 labels
        // starts at index 0.
        if (items > ssids.length - 1) {
            items = 0;
        }

        LayoutInflater layoutInflater = (LayoutInflater) MyApplication
                .getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.picker_dlg, null);

        dateDlg = new AlertDialog.Builder(mContext, 3).create();
        // Sends the trimmed selection in single quotes, then clears dateDlg and puItemFlg so the
        // next puItems call is accepted.
        dateDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // For example, callback "setDays" with selection "6" gives
                // javascript:setDays('6');.
                final String funcStr = String.format("javascript:%s('%s');", callbackName.trim(), selItem.trim());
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
        pickerCustom = (NumberPickerCustom) view.findViewById(R.id.picker_days);

        RelativeLayout dayBtn = (RelativeLayout) view.findViewById(R.id.picker_confirm);

        // The confirm button only dismisses the dialog. The reporting happens in onDismiss.
        dayBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dateDlg != null) {
                    dateDlg.dismiss();
                }

            }
        });

        // Wheel positions 0 to n-1 show the labels through setDisplayedValues, so a position maps
        // straight to an index in ssids.
        pickerCustom.setMinValue(0);
        pickerCustom.setMaxValue(ssids.length - 1);
        pickerCustom.setDisplayedValues(ssids);

        // selItem is set before any scrolling, so confirming immediately reports the starting
        // item.
        selItem = ssids[items];
        pickerCustom.setWrapSelectorWheel(false);
        pickerCustom.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        pickerCustom.setValue(items);
        pickerCustom.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal,
                                      int newVal) {

                selItem = ssids[newVal];
            }
        });
        // The layout and size are applied after show(), replacing the content that AlertDialog
        // installs when it is first shown.
        dateDlg.show();


        dateDlg.getWindow().setContentView(view);
        WindowManager.LayoutParams lp = dateDlg.getWindow().getAttributes();
        DisplayMetrics dm = MyApplication.getInstance().getResources().getDisplayMetrics();
        int phoneHeight = dm.heightPixels;
        int phoneWidth = dm.widthPixels;
        // The dialog window is stretched to the full display size in pixels.
        lp.height = phoneHeight;
        lp.width = phoneWidth;

        dateDlg.getWindow().setAttributes(lp);

        // Replaces NumberPicker's private selection divider with an empty ColorDrawable. If no
        // field of that name exists, the loop finds nothing and the picker is left as is.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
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
     * Same flow as the untitled showPickerDlg, but also writes tittle into R.id.picker_title when
     * it is non-empty.
     */
    private void showPickerDlg(final String[] ssids, int items, final String callbackName, String tittle) {

        if (ssids == null || ssids.length == 0) {
            return;
        }
        if (items > ssids.length - 1) {
            items = 0;
        }

        LayoutInflater layoutInflater = (LayoutInflater) MyApplication
                .getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.picker_dlg, null);

        dateDlg = new AlertDialog.Builder(mContext, 3).create();
        dateDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                final String funcStr = String.format("javascript:%s('%s');", callbackName.trim(), selItem.trim());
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
        pickerCustom = (NumberPickerCustom) view.findViewById(R.id.picker_days);
        // An empty or null title leaves whatever the layout already shows.
        if (!TextUtils.isEmpty(tittle)) {
            TextView textView = (TextView) view.findViewById(R.id.picker_title);
            textView.setText(tittle);
        }
        RelativeLayout dayBtn = (RelativeLayout) view.findViewById(R.id.picker_confirm);

        dayBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dateDlg != null) {
                    dateDlg.dismiss();
                }

            }
        });

        pickerCustom.setMinValue(0);
        pickerCustom.setMaxValue(ssids.length - 1);
        pickerCustom.setDisplayedValues(ssids);

        selItem = ssids[items];
        pickerCustom.setWrapSelectorWheel(false);
        pickerCustom.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        pickerCustom.setValue(items);
        pickerCustom.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal,
                                      int newVal) {

                selItem = ssids[newVal];
            }
        });
        dateDlg.show();


        dateDlg.getWindow().setContentView(view);
        WindowManager.LayoutParams lp = dateDlg.getWindow().getAttributes();
        DisplayMetrics dm = MyApplication.getInstance().getResources().getDisplayMetrics();
        int phoneHeight = dm.heightPixels;
        int phoneWidth = dm.widthPixels;
        lp.height = phoneHeight;
        lp.width = phoneWidth;

        dateDlg.getWindow().setAttributes(lp);

        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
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
     * Shows a full-screen year/month/day dialog limited to the range tomorrow through today plus
     * 9999 days. On dismiss it sends setDateAndDays(year, month, day, days).
     */
    private void showDateDlg(int year, int month, int day) {
        LayoutInflater layoutInflater = (LayoutInflater) MyApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.date_dlg, null);

        dateDlg = new AlertDialog.Builder(mContext, 3).create();
        // Unlike the list dialogs, this dialog can also be dismissed by touching outside or
        // pressing back. Both paths still run onDismiss.
        dateDlg.setCanceledOnTouchOutside(true);
        dateDlg.setCancelable(true);

        // The posted runnable reads the fields when it runs, so it reports whatever values were
        // last chosen.
        dateDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        Calendar cal = Calendar.getInstance();
                        // Setting day minDay − 1 gives the day before the minimum, which is today.
                        // Calendar is lenient, so a minimum of April 1 becomes set(year, 3, 0),
                        // which resolves to March 31.
                        cal.set(minYear, minMonth - 1, minDay - 1);
                        Long minDate = cal.getTimeInMillis();
                        cal.set(yearValue, monValue - 1, dayValue);
                        Long monDate = cal.getTimeInMillis();
                        // Both set calls keep the current time of day, so the difference is whole
                        // days, truncated by integer division. For example, today March 10 and a
                        // pick of March 15 give 5.
                        daysValue = (monDate - minDate) / (3600 * 24 * 1000);

                        mWebView.loadUrl("javascript:setDateAndDays(" + yearValue + ","
                                + monValue + "," + dayValue + "," + daysValue + ");", null);
                    }
                });

                // Clearing puDatesFlg here lets the next puDate open a new dialog.
                dateDlg = null;
                puDatesFlg = false;
            }
        });

        yearPicker = (NumberPickerCustom) view.findViewById(R.id.date_year);
        monPicker = (NumberPickerCustom) view.findViewById(R.id.date_month);
        dayPicker = (NumberPickerCustom) view.findViewById(R.id.date_day);

        RelativeLayout dayBtn = (RelativeLayout) view.findViewById(R.id.picker_confirm);

        dayBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dateDlg != null) {
                    dateDlg.dismiss();
                }

            }
        });

        // 设置日期选择框的最小值
        Calendar dateMin = Calendar.getInstance();
        // The earliest selectable date is tomorrow. Calendar.MONTH is 0-based, hence the +1 below.
        dateMin.add(Calendar.DAY_OF_MONTH, 1);
        minYear = dateMin.get(Calendar.YEAR);
        minMonth = dateMin.get(Calendar.MONTH) + 1;
        minDay = dateMin.get(Calendar.DAY_OF_MONTH);

        // 设置日期选择框的最大值
        Calendar dateMax = Calendar.getInstance();
        // Adding 9999 days puts the maximum about 27 years ahead, so minYear and maxYear never
        // coincide.
        dateMax.add(Calendar.DAY_OF_YEAR, 9999);
        maxYear = dateMax.get(Calendar.YEAR);
        maxMonth = dateMax.get(Calendar.MONTH) + 1;
        maxDay = dateMax.get(Calendar.DAY_OF_MONTH);
        yearValue = year;
        monValue = month;
        dayValue = day;
        // The year range is set first because DateDlgValueBound compares yearValue against minYear
        // and maxYear to choose the month and day ranges.
        yearPicker.setMinValue(minYear);
        yearPicker.setMaxValue(maxYear);
        yearPicker.setWrapSelectorWheel(false);
        // Applies the month and day ranges for the requested date before the values are shown,
        // clamping monValue and dayValue as needed.
        DateDlgValueBound();

        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        monPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        dayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // The wheels start at the given arguments. monValue and dayValue hold the values as
        // clamped by DateDlgValueBound.
        yearPicker.setValue(year);
        monPicker.setValue(month);
        dayPicker.setValue(day);
        // Changing the year or the month re-runs DateDlgValueBound, because either can change the
        // month range and the length of the month.
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal,
                                      int newVal) {

                yearValue = newVal;
                DateDlgValueBound();
            }
        });

        monPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal,
                                      int newVal) {

                monValue = newVal;
                DateDlgValueBound();
            }
        });

        // A day change needs no re-bounding, because the day range depends only on the year and
        // month.
        dayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal,
                                      int newVal) {

                dayValue = newVal;
            }
        });

        dateDlg.show();

        dateDlg.getWindow().setContentView(view);
        WindowManager.LayoutParams lp = dateDlg.getWindow().getAttributes();
        DisplayMetrics dm = MyApplication.getInstance().getResources().getDisplayMetrics();
        int phoneWidth = dm.widthPixels;
        int phoneHeight = dm.heightPixels;
        lp.width = phoneWidth;
        lp.height = phoneHeight;

        dateDlg.getWindow().setAttributes(lp);

        // Sets the year wheel's private text size and hides the divider on all three wheels. The
        // loop stops at the divider field.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            String fieldName = pf.getName();
            if (fieldName.equals("mTextSize")) {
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
     * Narrows the month and day wheels to the allowed range for yearValue and monValue, clamps the
     * stored values into it, and writes them back. For example, tomorrow being May 20 in the
     * minimum year makes January to April unselectable, and in May days 1 to 19 are too.
     */
    private void DateDlgValueBound() {
        // 对月份进行范围控制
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
            monPicker.setMinValue(1);
            monPicker.setMaxValue(12);
            dayPicker.setMinValue(1);
        }

        // 对日期进行范围控制
        Boolean isRunYear = false;
        // Gregorian leap rule: 2024 and 2000 are leap years, 1900 is not.
        if (((yearValue % 4 == 0) && (yearValue % 100 != 0)) || (yearValue % 400 == 0)) {
            isRunYear = true;
        }

        // The month-length maximum is applied except in the last allowed month, which keeps
        // maxDay. For 31-day months no clamp is needed, since 31 is the largest day value.
        if (!((yearValue == maxYear) && (monValue == maxMonth))) {
            if (isIn(monValue, mon31Array)) {
                dayPicker.setMaxValue(31);
            } else if (isIn(monValue, mon28Array)) {
                int maxDayNum = 28;
                if (isRunYear) {
                    maxDayNum += 1;
                }
                dayPicker.setMaxValue(maxDayNum);
                if (dayValue > maxDayNum) {
                    dayValue = maxDayNum;
                }
            } else {
                dayPicker.setMaxValue(30);
                if (dayValue > 30) {
                    dayValue = 30;
                }
            }
        }

        // Each wheel is set to 0, which clamps to its minimum, before the real value is set.
        monPicker.setWrapSelectorWheel(false);
        monPicker.setValue(0);
        monPicker.setValue(monValue);

        dayPicker.setWrapSelectorWheel(false);
        dayPicker.setValue(0);
        dayPicker.setValue(dayValue);
    }

    /**
     * Linear scan of the table. It returns true if mon matches any entry.
     */
    private Boolean isIn(int mon, int[] pool){
        Boolean isIn = false;
        for(int i = 0; i < pool.length; i++){
            if(mon == pool[i]){
                isIn = true;
            }
        }
        return isIn;
    }

    /**
     * Queries all launcher activities and sets isValid to 1 if any belongs to the checked package.
     * It then sends the value to setPFStatus as a quoted string, "0" or "1".
     */
    private void checkSamsungPFValid() {

        PackageManager pm = MyApplication.getInstance().getPackageManager();
        Intent i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        // Without package visibility for the target app, this query may not list it, and the
        // result stays 0.
        List<ResolveInfo> availableActivities = pm.queryIntentActivities(i,
                0);

        Collections.sort(availableActivities,
                new ResolveInfo.DisplayNameComparator(pm));
        for (ResolveInfo ri : availableActivities) {

            // Comparison is by exact package name. The sort above does not affect the result.
            if (ri.activityInfo.packageName.equals("com.sec.android.app.shealth")) {
                isValid = 1;
            }

        }
        // isValid is read when the runnable runs, not when the check finishes.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:setPFStatus(\"" + isValid + "\");", null);
                MyLog.e("AndroidToastForJs", "pf valide? == " + isValid);
            }
        });

    }

    /**
     * Initializes the health data service, then connects a new HealthDataStore. Everything after
     * that happens in mConnectionListener and the result listeners.
     */
    private void weightFromSamsung() {
        HealthDataService healthService = new HealthDataService();
        try {
            // If initialization throws, the stack trace is printed and the page receives no
            // setWeightFromPF call.
            healthService.initialize(MyApplication.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Each request replaces mStore, and the listeners below always act on the latest store.
        mStore = new HealthDataStore(MyApplication.getInstance(), mConnectionListener);
        mStore.connectService(100);
    }

    /**
     * When connected, checks read permission for weight data. It asks for the permission through a
     * dialog on the host activity if it is missing, and reads the data directly if it is already
     * granted.
     */
    private final HealthDataStore.ConnectionListener mConnectionListener = new HealthDataStore.ConnectionListener() {

        @Override
        public void onConnected() {
            MyLog.e(TAG, "Health data service is connected.");
            HealthPermissionManager pmsManager = new HealthPermissionManager(mStore);
            mKeySet = new HashSet<HealthPermissionManager.PermissionKey>();
            mKeySet.add(new HealthPermissionManager.PermissionKey("com.samsung.health.weight", HealthPermissionManager.PermissionType.READ));

            Map<HealthPermissionManager.PermissionKey, Boolean> resultMap = pmsManager.isPermissionAcquired(mKeySet);

            // If any requested key is not granted, a permission request is shown and its answer
            // goes to mPermissionListener.
            if (resultMap.containsValue(Boolean.FALSE)) {
                MyLog.e(TAG, "Health data service no permission.");
                // Request the permission for reading the weight if it is not acquired
                HealthResultHolder<HealthPermissionManager.PermissionResult> result = pmsManager.requestPermissions(mKeySet, mContext);

                // Handle the result of the permission request
                result.setResultListener(mPermissionListener);
            } else {
                getWeight();

            }
        }

        // A failed connection reports -1 to setWeightFromPF.
        @Override
        public void onConnectionFailed(HealthConnectionErrorResult error) {
            MyLog.e(TAG, "Health data service is not available.");

            if (error.hasResolution()) {
                error.getErrorCode();
            }
            // The value is sent as the string "-1", the same form the success path uses for
            // weights.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:setWeightFromPF(\"" + -1 + "\");", null);
                }
            });
        }

        @Override
        public void onDisconnected() {
            MyLog.e(TAG, "Health data service is disconnected.");
        }
    };

    /**
     * Builds a read request for the "weight" property of the weight data type. mListener handles
     * the result.
     */
    private void getWeight() {
        try {
            HealthDataResolver resolver = new HealthDataResolver(mStore, null);

            // The read is asynchronous. A SecurityException thrown while building or sending it is
            // only printed.
            HealthDataResolver.ReadRequest request = new HealthDataResolver.ReadRequest.Builder().setDataType("com.samsung.health.weight").setProperties(new String[]{"weight"}).build();
            resolver.read(request).setResultListener(mListener);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the last row of the result cursor and sends its weight to setWeightFromPF. Values of 0
     * or less are sent as -1. The store is disconnected on both the empty and the non-empty path.
     */
    private final HealthResultHolder.ResultListener<HealthDataResolver.ReadResult> mListener = new HealthResultHolder.ResultListener<HealthDataResolver.ReadResult>() {
        @Override
        public void onResult(HealthDataResolver.ReadResult result) {
            MyLog.e(TAG, "get weight start.");

            Cursor curWeight = result.getResultCursor();
            // An empty or missing cursor disconnects without calling the page.
            if (curWeight == null || curWeight.getCount() == 0) {
                MyLog.e(TAG, "weight is 0");
                if (curWeight != null) {
                    curWeight.close();
                }
                mStore.disconnectService();
                return;
            }

            if (curWeight != null) {
                // moveToLast selects the final row in the cursor's order. getInt reads the column
                // as a whole number.
                curWeight.moveToLast();
                int weightNow = curWeight.getInt(curWeight.getColumnIndex("weight"));
                MyLog.e(TAG, "get weight===" + weightNow);
                // For example, a stored 0 is reported as -1, the same value used for failures.
                if (weightNow <= 0) {
                    weightNow = -1;
                }
                mWebView.loadUrl("javascript:setWeightFromPF(\"" + weightNow + "\");", null);
                curWeight.close();
            }
            // Disconnecting after the read means each weight request opens and closes its own
            // connection.
            mStore.disconnectService();

        }
    };

    /**
     * Handles the answer to the permission dialog. A denial reports -1 to the page, and a grant
     * proceeds to getWeight.
     */
    private final HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult> mPermissionListener =
            new HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult>() {

                @Override
                public void onResult(HealthPermissionManager.PermissionResult result) {
                    MyLog.e(TAG, "Permission callback is received.");
                    Map<HealthPermissionManager.PermissionKey, Boolean> resultMap = result.getResultMap();

                    // Any refused key counts as a refusal for the whole request.
                    if (resultMap.containsValue(Boolean.FALSE)) {
                        MyLog.e(TAG, "Permission callback is requested.");
                        mWebView.loadUrl("javascript:setWeightFromPF(\"" + -1 + "\");", null);
                    } else {
                        getWeight();
                    }
                }
            };

    private void showPermissionAlarmDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("提示");
        alertDialog.setMessage("请设置可以读取数据权限");
        alertDialog.setPositiveButton("确定", null);
        alertDialog.show();
    }

    /**
     * Latest player created by startAlarm. Each call overwrites it.
     */
    private MediaPlayer mMediaPlayer;

    /**
     * URI of the user's current default notification sound.
     */
    public Uri getSystemDefultRingtoneUri() {
        return RingtoneManager.getActualDefaultRingtoneUri(MyApplication.getInstance(),
                RingtoneManager.TYPE_NOTIFICATION);
    }

    /**
     * Plays the default notification sound once at full volume. The completion and error listeners
     * release the player they receive.
     */
    public void startAlarm() {

        mMediaPlayer = MediaPlayer.create(MyApplication.getInstance(), getSystemDefultRingtoneUri());
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setVolume(1.0f, 1.0f);
        mMediaPlayer.setLooping(false);
        // stop and release on completion free the player, so a new one must be created for each
        // alert.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.stop();
                mp.release();
            }
        });

        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer player, int what, int extra) {
                player.release();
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
     * Plays the notification sound and vibrates for 500 ms. The vibration needs the VIBRATE
     * permission.
     */
    @JavascriptInterface
    public void execAlarmAndVibrator() {
        startAlarm();
        //振动  
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500L);
    }

    /**
     * 从相册获取图片
     */
    @JavascriptInterface
    public void getNativeImageFromPhoto() {
        // Opens the system image picker. The chosen image comes back to the host activity's
        // onActivityResult under WebViewFragment.RESULT_LOAD_IMAGE.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        mContext.startActivityForResult(intent, WebViewFragment.RESULT_LOAD_IMAGE);
    }

    /**
     * Opens the PictureSelector gallery for up to maxNum still images, with no preview, camera or
     * GIFs and with compression on. Results return under PictureConfig.CHOOSE_REQUEST.
     */
    @JavascriptInterface
    public void getNativeImageFromPhoto(int maxNum) {
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxNum)
                .previewImage(false)
                .previewVideo(false)
                .isCamera(false)
                .compress(true)
                .isGif(false)
                .selectionMode(PictureConfig.MULTIPLE)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
    /**
     * 从相机获取图片
     *
     * @param status 为1200时从相机获取图片
     */
    @JavascriptInterface
    public void getNativeImageFromCamera(int status) {

        // Only status 1200 opens the camera; other values do nothing.
        if (status == 1200) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // When external storage is mounted, the photo is written to a file from
            // Util.creteImageFile. Otherwise the camera app returns its result only in the result
            // intent.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                // 指定图片路径并传递信息
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(Util.creteImageFile()));
            }
            // This request code differs from the no-argument overload's, so the activity can tell
            // the two entry points apart.
            mContext.startActivityForResult(intent, WebViewFragment.REQUEST_DCL_CAPTURE);
        }

    }
    /**
     * 从相机获取图片
     *
     */
    @JavascriptInterface
    public void getNativeImageFromCamera() {
        // Same capture flow as the status overload, without the status check.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // 指定图片路径并传递信息
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(Util.creteImageFile()));
        }
        // Uses REQUEST_IMAGE_CAPTURE rather than REQUEST_DCL_CAPTURE.
        mContext.startActivityForResult(intent, WebViewFragment.REQUEST_IMAGE_CAPTURE);
    }
    /**
     * Shows PickerBakerTimeFragment in R.id.dlg_container00, replacing any picker there. Its value
     * is read through getNoRecycleTimePicker.
     */
    @JavascriptInterface
    public void puNoRecycleTimePicker(
            int duration,
            int durationMarleft,
            int durationMarTop,
            int durationPadding,
            int selNum,
            int timeStep,
            int hourDefault,
            int minuteDefault,
            int[] offTimeValue) {
        mPickerBakerTimeFragment = new PickerBakerTimeFragment();
        mPickerBakerTimeFragment.setDelefut(
                mWebView,
                mContext,
                duration, durationMarleft, durationMarTop,

                durationPadding,
                selNum,

                timeStep,
                hourDefault,
                minuteDefault,

                offTimeValue);
        mFrgManager.beginTransaction().replace(R.id.dlg_container00, mPickerBakerTimeFragment).commit();
    }

    /**
     * Removes the fragment but keeps the field, so getNoRecycleTimePicker still reads it
     * afterwards.
     */
    @JavascriptInterface
    public void removeNoRecycleTimePicker() {
        if (mPickerBakerTimeFragment != null) {
            mFrgManager.beginTransaction().remove(mPickerBakerTimeFragment).commit();
        }
    }

    /**
     * Returns null until puNoRecycleTimePicker has run on this instance.
     */
    @JavascriptInterface
    public String getNoRecycleTimePicker() {
        String time = null;
        if (mPickerBakerTimeFragment != null) {
            time = mPickerBakerTimeFragment.getDate();
        }
        return time;
    }

    /**
     * Configures the shared connecting delegate with the network name, the connected access
     * point's BSSID and the password, then starts it. Every outcome interrupts the task and
     * reports through storeHipeeIds.
     */
    @JavascriptInterface
    public void getHipeeIds(String ssid, String pwd) {
        MyLog.e(TAG, "getHipeeId被激发");
        // If the Wi-Fi service is unavailable, the delegate starts without new Wi-Fi info and
        // keeps whatever it held before.
        WifiManager wifiMan = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiMan != null) {
            WifiInfo wifiInf = wifiMan.getConnectionInfo();
            String mac = wifiInf.getBSSID();
            // 去掉引号
            ssid = ssid.substring(1, ssid.lastIndexOf("\""));
            // Together with the line above, this strips the surrounding quotes: "\"home\"" becomes
            // home. A value without a closing quote makes substring throw
            // StringIndexOutOfBoundsException.
            pwd = pwd.substring(1, pwd.lastIndexOf("\""));
            // 初始化连接信息
            connectionTask.initWifiInfo(ssid, mac, pwd, mContext);
        }

        // The listener is attached after start(). The delegate is a static singleton, so this
        // listener replaces any earlier one.
        connectionTask.start();

        // Each outcome posts storeHipeeIds with a JSON object. For example, success with id "abc"
        // gives {"hipeeList":["abc"]}, while a timeout or error gives {"hipeeList":""}.
        connectionTask.setConnectingStatusListener(new IHiPeeConnectingResult() {
            @Override
            public void onSuccess(String deviceId) {
                MyLog.i(TAG, "Hipee# 连接结果成功,deviceId = " + deviceId);
                connectionTask.interrupt();

                // The single device id is wrapped in an array, so the page always receives a list
                // on success.
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(deviceId);
                MyLog.i(TAG, "Hipee# jsonArray = " + jsonArray);

                final JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("hipeeList", jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:storeHipeeIds(" + String.valueOf(jsonObject) + ");");
                    }
                });
            }

            @Override
            public void onTimeout() {
                MyLog.i(TAG, "Hipee# 连接超时");
                connectionTask.interrupt();

                // Timeout and error both send an empty string rather than an empty array, so the
                // page must handle both shapes.
                final JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("hipeeList", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MyLog.i(TAG, "Hipee# jsonObject = " + jsonObject);

                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:storeHipeeIds(" + String.valueOf(jsonObject) + ");");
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
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                MyLog.i(TAG, "Hipee# jsonObject = " + jsonObject);

                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:storeHipeeIds(" + String.valueOf(jsonObject) + ");");
                    }
                });
            }
        });
    }

}
