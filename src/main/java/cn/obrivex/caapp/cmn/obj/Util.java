package cn.obrivex.caapp.cmn.obj;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.http.SslCertificate;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.communication.ServerCrt;
import cn.obrivex.caapp.fragment.LoginFragment;

/**
 * The app's shared helpers: the prompt and OK/cancel popups and the progress dialog that the
 * screens share, the text of the cloud's error codes, device id and sub-type checks, the device
 * token, the notice services' intents, and a few phone and network look-ups.
 */
public class Util {

    private static final String TAG = "Util";

    /** The OK/cancel popup that is open now (showAlertDialog...), or null. */
    public static PopupWindow popupOKCancel = null;
    /** The prompt popup that is open now (showPromptWindow...), or null. */
    public static PopupWindow popupWindow = null;
    /** 1 while the prompt popup is shown, else 0. */
    public static int popwindowStatus = 0;
    /** A menu popup that another screen opened, closed when the session ends. */
    private static PopupWindow externalPopupWindow = null;

    private static ProgressDialog progressDialog = null;

    // The services that the app keeps running, one intent each while it runs.
    public static Intent washerNotifyIntent = null;
    public static Intent toiletNotifyIntent = null;
    public static Intent robotNotifyIntent = null;
    public static Intent airconNotifyIntent = null;
    public static Intent aircleanerNotifyIntent = null;
    public static Intent bakerNotifyIntent = null;
    public static Intent systemLocalIntent = null;
    public static Intent homeUpdateIntent = null;

    /** The phone's last known place, kept for the air conditioner's "left on" notice. */
    public static double latitude = 0;
    public static double longitude = 0;
    /** 1 once the user was asked to turn the GPS on. */
    public static int isOpenGPS = 0;

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Random RANDOM = new Random();

    // ------------------------------------------------------------------ dialogs and popups

    public static ProgressDialog getProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("加载中...");
        progressDialog = dialog;
        return dialog;
    }

    /** Sets the waiting text of a progress dialog that is shown. */
    public static void setProgressDialogText(ProgressDialog dialog) {
        if (dialog != null) {
            dialog.setMessage("正在加载，请稍候...");
        }
    }

    /** Closes the progress dialog last made by getProgressDialog. */
    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                MyLog.e(TAG, "dismissProgressDialog " + e);
            }
        }
        progressDialog = null;
    }

    private static View inflate(Context context, int layout) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(layout, null);
    }

    private static View anchor(Activity activity, View parent) {
        if (parent != null) {
            return parent;
        }
        return activity == null ? null : activity.getWindow().getDecorView();
    }

    /**
     * Shows a prompt with a title, a message and an OK button over the screen. headerId names the
     * screen's title bar (-1: none), which the prompt leaves visible above it.
     */
    public static void showPromptWindow(Activity activity, View parent, int headerId, String title, String detail) {
        View at = anchor(activity, parent);
        if (at == null || (activity != null && activity.isFinishing())) {
            return;
        }
        Context context = activity != null ? activity : at.getContext();
        View layout = inflate(context, R.layout.popup_prompt_fragment);
        TextView titleTv = (TextView) layout.findViewById(R.id.prompt_title);
        titleTv.setText(title);
        titleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) layout.findViewById(R.id.prompt_detail)).setText(detail);
        layout.findViewById(R.id.prompt_cancel).setVisibility(View.GONE);
        int yOffset = 0;
        if (headerId != -1) {
            View header = at.getRootView().findViewById(headerId);
            if (header != null) {
                yOffset = header.getBottom();
            }
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        final PopupWindow window = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setTouchable(true);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (popupWindow == window) {
                    popupWindow = null;
                    popwindowStatus = 0;
                }
            }
        });
        ((Button) layout.findViewById(R.id.prompt_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        popupWindow = window;
        popwindowStatus = 1;
        window.showAtLocation(at, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, yOffset);
    }

    /**
     * The prompt for a failed unbind: as showPromptWindow, and when the session has lapsed (the
     * message is the one for 4102) OK goes on to the login.
     */
    public static void showPromptWindowUnbindErr(Activity activity, View parent, int headerId, String title,
                                                 String detail, final FragmentManager fragmentManager) {
        showPromptWindow(activity, parent, headerId, title, detail);
        if (popupWindow != null && getServerErrMsg(Common.SERERR_AUTHERROR).equals(detail)) {
            final PopupWindow window = popupWindow;
            window.getContentView().findViewById(R.id.prompt_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                    goLoginUI(fragmentManager);
                }
            });
        }
    }

    /** A question with OK and cancel; OK runs the listener, cancel closes it. */
    public static void showAlertDialog(Context context, View parent, String msg, View.OnClickListener okListener) {
        showOkCancel(context, parent, msg, okListener, true);
    }

    /** A notice with OK alone, which runs the listener. */
    public static void showAlertDialogNoCancel(Context context, View parent, String msg, View.OnClickListener okListener) {
        showOkCancel(context, parent, msg, okListener, false);
    }

    private static void showOkCancel(Context context, View parent, String msg,
                                     final View.OnClickListener okListener, boolean withCancel) {
        if (parent == null) {
            return;
        }
        View layout = inflate(context, R.layout.popup_prompt_fragment);
        layout.findViewById(R.id.prompt_title).setVisibility(View.GONE);
        ((TextView) layout.findViewById(R.id.prompt_detail)).setText(msg);
        Button cancel = (Button) layout.findViewById(R.id.prompt_cancel);
        cancel.setVisibility(withCancel ? View.VISIBLE : View.GONE);
        if (popupOKCancel != null) {
            popupOKCancel.dismiss();
        }
        final PopupWindow window = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setTouchable(true);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (popupOKCancel == window) {
                    popupOKCancel = null;
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        ((Button) layout.findViewById(R.id.prompt_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onClick(v);
                }
                window.dismiss();
            }
        });
        popupOKCancel = window;
        window.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public static void setExternalPopupWindow(PopupWindow window) {
        externalPopupWindow = window;
    }

    // ------------------------------------------------------------------ session

    /**
     * The session has lapsed on a fragment screen: closes the open popups, ends the session and
     * puts the login screen, telling why, in the page's container in the screen's place.
     */
    public static void goLoginUI(FragmentManager fragmentManager) {
        closeSessionWindows();
        AccountInfo.getInstance().setSessionId("");
        AccountInfo.getInstance().setUsrId("");
        Bundle bundle = new Bundle();
        bundle.putBoolean("auth_error", true);
        LoginFragment frg = new LoginFragment();
        frg.setArguments(bundle);
        fragmentManager.beginTransaction().replace(R.id.container, frg).commit();
    }

    /** The session has lapsed: closes the open popups and logs out to the login. */
    public static void goLoginUI() {
        closeSessionWindows();
        MyApplication.getInstance().doLogout();
    }

    private static void closeSessionWindows() {
        if (externalPopupWindow != null && externalPopupWindow.isShowing()) {
            externalPopupWindow.dismiss();
        }
        externalPopupWindow = null;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        dismissProgressDialog();
    }

    // ------------------------------------------------------------------ the cloud's error codes

    /** The text shown for an error code of the cloud (or -1: no answer). */
    public static String getServerErrMsg(int code) {
        switch (code) {
            case Common.ERROR_COMMUNICATION:
                return "网络连接失败，请检查网络设置";
            case Common.ERROR_NODATA:
                return "没有获取到数据";
            case Common.SERERR_JSONERROR:
                return "数据格式错误";
            case Common.SERERR_METHODERROR:
                return "请求的功能不存在";
            case Common.SERERR_PROPERTYERROR:
            case Common.SERERR_PARAMS:
                return "请求参数错误";
            case Common.SERERR_UNBINDDEVICE:
                return "该家电未与您的账号绑定";
            case Common.SERERR_AUTHERROR:
                return "登录已失效，请重新登录";
            case Common.SERERR_AUTHCODEERROR:
                return "验证码错误";
            case Common.SERERR_SETPWDERR:
                return "密码错误";
            case Common.SERERR_USREXIST:
                return "该手机号已经注册";
            case Common.SERERR_DEVNOTEXIST:
                return "该家电不存在";
            case Common.SERERR_AUTHCODE1MIN:
                return "验证码正在发送，请1分钟之后重新获取";
            case Common.SERERR_AUTHERR_10:
                return "您已连续输入10次错误密码，请等待1小时之后重新尝试";
            case Common.SERERR_DEV_ISADDED:
                return "该家电已经绑定";
            case Common.ERROR_NAME_DUPLICATE:
                return "该名字已经存在";
            case Common.SERERR_QR_NOTMAIN:
            case Common.SERERR_QR_INVALID:
                return "二维码已失效，请重新尝试";
            case Common.SERERR_OVER_SUBIDS:
                return "该家电已达到最大绑定数";
            case Common.SERERR_FULLMEMBER:
            case Common.SERERR_FAMILYMAXMEMBER:
                return "家庭成员已达上限";
            case Common.SERERR_NOEXITFAMILY:
                return "该家庭不存在";
            case Common.SERERR_SHAREERROR:
                return "分享失败";
            case Common.SERERR_NOEXITROOM:
                return "该房间不存在";
            case Common.SERERR_FAMILUSHAREERR:
                return "家庭分享失败";
            case Common.ERROR_NAME_EXICT:
                return "该名称已存在";
            case Common.ERROR_IDERROR:
                return "设备ID错误";
            case Common.ACCOUNT_UPPER:
                return "账号绑定数已达上限";
            case Common.SERERR_INTERERROR:
                return "服务器内部错误";
            case Common.SERERR_DEV_ISBIND:
                return "该家电已被其他账号绑定";
            default:
                return "错误代码：" + code;
        }
    }

    // ------------------------------------------------------------------ devices

    /**
     * True when the sub-type id falls under the wildcard sub-type: it is that id or begins with
     * it ("ERV" takes "ERV..." ids, not "DCERV" ones).
     */
    public static boolean checkWildCardSubtypeid(String subTypeId, String wildCard) {
        if (subTypeId == null || TextUtils.isEmpty(wildCard)) {
            return false;
        }
        return subTypeId.startsWith(wildCard);
    }

    /**
     * The token that goes with a device id in the device requests: the SHA-256 of the id, in
     * upper-case hex; null when it cannot be made.
     */
    public static String hashEncryptForDevId(String devId) {
        if (devId == null) {
            return null;
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(devId.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(String.format("%02X", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            MyLog.e(TAG, "hashEncryptForDevId " + e);
            return null;
        }
    }

    /** A device id is "MAC_TYPEID[_SUBTYPE...]"; true when it has that form with the given type. */
    public static boolean isDevLegal(String devId, String typeId) {
        if (TextUtils.isEmpty(devId) || TextUtils.isEmpty(typeId)) {
            return false;
        }
        String[] parts = devId.split("_");
        return parts.length >= 2 && parts[0].length() > 0 && typeId.equals(parts[1]);
    }

    /** Bread makers and enzyme makers: the same form as isDevLegal. */
    public static boolean isDevLegalBaker(String devId, String typeId) {
        return isDevLegal(devId, typeId);
    }

    /**
     * Ventilators: the id must be a device id, and when the sub-type names a ROM id the device's
     * id must carry it (a device with another ROM is an unknown model).
     */
    public static boolean isDevLegalERV(String devId, String romId) {
        if (TextUtils.isEmpty(devId) || devId.split("_").length < 2) {
            return false;
        }
        return TextUtils.isEmpty(romId) || devId.toUpperCase().contains(romId.toUpperCase());
    }

    /** The name of a device type, from the type list that the cloud sent, else the app's own. */
    public static String getDevTypeName(String typeId, String subTypeId) {
        if (typeId == null) {
            return "";
        }
        DevTypeInfos infos = DevTypeInfos.getInstance();
        for (int i = 0; i < infos.getSize(); i++) {
            DevTypeInfos.DevTypeInfo info = infos.getDevTypeInfo(i);
            if (info != null && typeId.equals(info.devTypeId) && !TextUtils.isEmpty(info.devTypeName)) {
                return info.devTypeName;
            }
        }
        switch (typeId) {
            case "0800":
                return "全热交换器";
            case "0810":
                return "空气净化器";
            case "0820":
                return "浴霸";
            case "0830":
                return "除湿机";
            default:
                return "";
        }
    }

    /** The type name for a device id ("MAC_TYPEID_..."). */
    public static String getDevTypeNameByDevId(String devId, String subTypeId) {
        if (devId == null) {
            return "";
        }
        String[] parts = devId.split("_");
        return parts.length >= 2 ? getDevTypeName(parts[1], subTypeId) : "";
    }

    /** One hex digit of a made-up MAC, for devices that have no Wi-Fi of their own. */
    public static String getNoWifiDeviceId() {
        return Integer.toHexString(RANDOM.nextInt(16)).toUpperCase();
    }

    // ------------------------------------------------------------------ phone and network

    /** True for a mainland mobile number: 11 digits beginning with 1. */
    public static boolean usrIsOK(String usr) {
        return usr != null && PHONE.matcher(usr).matches();
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service != null && className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private static WifiInfo wifiInfo(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null ? null : wm.getConnectionInfo();
    }

    /** The name of the Wi-Fi the phone is on, without quotes; "" when none. */
    public static String getSsid() {
        WifiInfo info = wifiInfo(MyApplication.getInstance());
        if (info == null || info.getSSID() == null || "<unknown ssid>".equals(info.getSSID())) {
            return "";
        }
        String ssid = info.getSSID();
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** The phone's id for the cloud (telId): its Wi-Fi MAC, or its Android id where that is hidden. */
    public static String getMacAddr(Context context) {
        WifiInfo info = wifiInfo(context);
        String mac = info == null ? null : info.getMacAddress();
        if (mac == null || "02:00:00:00:00:00".equals(mac)) {
            mac = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return mac == null ? "" : mac;
    }

    /** The MAC of the router the phone is on (its BSSID); "" when none. */
    public static String getAdresseMAC(Context context) {
        WifiInfo info = wifiInfo(context);
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }

    /** Puts the non-ASCII characters of a text into a URL as %XX of their UTF-8 bytes. */
    public static String toUtf8String(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c <= 127) {
                sb.append(c);
            } else {
                int n = Character.charCount(s.codePointAt(i));
                try {
                    for (byte b : s.substring(i, i + n).getBytes("UTF-8")) {
                        sb.append('%').append(String.format("%02X", b & 0xFF));
                    }
                } catch (UnsupportedEncodingException e) {
                    sb.append(s, i, i + n);
                }
                i += n - 1;
            }
        }
        return sb.toString();
    }

    /** Loads a picture over the network; null when it cannot. */
    public static Bitmap loadImageFromWeb(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            MyLog.e(TAG, "loadImageFromWeb " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** The file that the camera writes a photo to for the app, the same file each time. */
    public static File creteImageFile() {
        Context context = MyApplication.getInstance();
        File dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "capture_photo.jpg");
    }

    /**
     * True when the certificate that a web page came with is the app's server certificate (the one
     * ServerCrt hands out), so that the page may load despite the system's SSL error.
     */
    public static boolean webviewCetificate(Context context, SslCertificate cert) {
        if (cert == null) {
            return false;
        }
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate server = (X509Certificate) cf.generateCertificate(
                    new ByteArrayInputStream(ServerCrt.getServerCrt().getBytes("UTF-8")));
            X509Certificate page = null;
            if (android.os.Build.VERSION.SDK_INT >= 29) {
                page = cert.getX509Certificate();
            } else {
                byte[] der = SslCertificate.saveState(cert).getByteArray("x509-certificate");
                if (der != null) {
                    page = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(der));
                }
            }
            if (page != null) {
                return page.equals(server);
            }
            return false;
        } catch (Exception e) {
            MyLog.e(TAG, "webviewCetificate " + e);
            return false;
        }
    }
}
