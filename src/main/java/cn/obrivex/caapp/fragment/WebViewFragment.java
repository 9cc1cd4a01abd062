/*
 * Hosts a WebView page and connects it to native features: a JavaScript bridge, network-state
 * notices, and image picking, capture, cropping and upload. onActivityCreated configures the
 * WebView and its client hooks. These hooks serve bundled assets for some requests, resolve SSL
 * errors against a domain list fetched on a background thread, and fall back to DevListFragment on
 * load errors. It also shows a progress dialog and arms a timeout that calls goBack.
 * onActivityResult passes images through compression, ClipPictureActivity (via the static
 * PICflag.Pic) and uploadData, whose success callback hands the page a presigned URL. A
 * connectivity receiver, registered in onCreate and unregistered in onDestroy, reports network
 * mode to the page and to shared preferences.
 */
package cn.obrivex.caapp.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.Communication;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.util.FileUtil;
import cn.obrivex.caapp.picture.ClipPictureActivity;
import cn.obrivex.caapp.picture.PICflag;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.compress.OnCompressListener;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Leaving the page always means replacing R.id.container with a new DevListFragment: from the back
 * button, a rejected SSL error, an error before the first page finished, or goBack after a later
 * error.
 */
public class WebViewFragment extends BaseFragment {

    private final static String TAG = "WebViewFragment";
    protected WebView mWebView;
    private FragmentManager fragmentManager;
    private View view;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private LinearLayout header;
    private Button preBtn;
    /**
     * Stays true until the first onPageFinished. While it is true, any load error abandons this
     * fragment instead of showing the header with its back button.
     */
    private Boolean isFirstErr = true;
    /**
     * Set only by an error that arrives after a page has finished. goBack reads it to decide
     * whether to leave for DevListFragment.
     */
    private Boolean receiveErr = false;
    /**
     * 30 * 1000 = 30000 ms. If the dialog is still showing this long after onActivityCreated,
     * loadingCacel dismisses it and calls goBack.
     */
    private int LOADINGTIMEOUT = 30 * 1000;//加载等时间
    private Runnable loadingCacel;//超时移除加载操作
    private ProgressDialog dialog;
    private String mUrl;
    /**
     * Recorded from mUrl just before loading. shouldInterceptRequest adds the session cookie only
     * to requests whose host equals this value exactly.
     */
    private String mHost;//加载页面的主机
    private Handler mHandler;
    private String cacheDir = "cache";
    /**
     * Filled from the assets "cache" directory in onActivityCreated. The request interceptor lists
     * its own directories and does not read this array.
     */
    private String[] cacheFile;

    private String domainURL = "";
    /**
     * Written by ComGetMethod on a background thread while onReceivedSslError iterates it on the
     * UI thread. The copy-on-write list lets iteration run over a snapshot without locking. Until
     * the fetch completes the list is empty, so earlier SSL errors fall through to the certificate
     * check.
     */
    private List<String> mDomainNames = new CopyOnWriteArrayList<>();

    private String path;

    /**
     * Static, so one value is shared by every instance. When true, onActivityCreated skips the url
     * argument, closes the shared Util progress dialog after 3 s, and sends the agreement state to
     * the page. It is reset at the end of that method, so it affects one creation only.
     */
    public static boolean isYiguoFlag = false;

    public static final int RESULT_LOAD_IMAGE = 51;   //被选中的照片的回调
    public static final int REQUEST_IMAGE_CAPTURE = 52;   //被拍下来的照片的回调
    public static final int REQUEST_DCL_CAPTURE = 53;   //被截下来的照片的回调

    /**
     * Request code for ClipPictureActivity. The gallery branch and both camera branches (when
     * PICflag.Pic gets a bitmap) start the crop, and its result branch performs the upload.
     */
    public static final int Result_PIC = 108;  //图片裁切的回调

    /**
     * null means no receiver is registered. onCreate registers only when it is null and onDestroy
     * unregisters only when it is not, which keeps the two calls paired.
     */
    private ConnectionChangeReceiver connChange = null;
    // 保存当前网络连接状态
    private SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
    //oss相关
    protected Handler mHandlerOSS = new Handler();
    /**
     * Bucket for every uploadData put. It is also used when presigning the public URL sent back to
     * the page.
     */
    public static final String OSS_BUCKET = "diyrecipe";
    public static final String BROADCASTSDS = "cn.obrivex.capp.fragment.Webbiew.Fragment.SDSbroadcastreciver";

    /**
     * Sets path, the target directory for Luban output in the capture branch of onActivityResult.
     * It also installs a decor-view layout listener that only logs the view's size on each layout
     * pass.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //压缩图片
        path = FileUtil.makePath();

        // The inflated view is kept in a field and reused whenever the view is recreated, so the
        // same WebView and header come back each time.
        if (view == null) {
            view = inflater.inflate(R.layout.webview_fragment, container, false);
        }
        fragmentManager = getFragmentManager();

        setPresetnFrg(this);

        // Re-arms the back-button guard on each view creation. onClick flips it to true so
        // repeated taps before the replace commits are ignored.
        btnClickMap.put(PRE_KEY, false);

        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                MyLog.e(TAG, "================================");
                int h = view.getHeight();
                int w = view.getWidth();
                int top = view.getTop();
                int bottom = view.getBottom();
                MyLog.e(TAG, String.format("h:%d, w:%d, top:%d, bottom:%d", h, w, top, bottom));
            }
        };
        // Attached to the activity's decor view, which outlives this fragment's view.
        // onDestroyView must remove it, or it keeps firing and holds the fragment.
        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Setup order matters here. The client, bridge and dialog are in place before loadUrl, and the
     * timeout Runnable is posted afterward. WebViewClient callbacks run on the UI thread only
     * after this method returns, so mHandler and loadingCacel exist by then.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = this.getArguments();
        // In Yiguo mode the arguments are not read. mUrl is cleared after every load, so nothing
        // new is loaded and the page already in the reused WebView stays.
        if (isYiguoFlag == false) {
            if (bundle != null) {
                mUrl = bundle.getString("url");
            }
        } else {
            final Handler yiguoHandler = new Handler();
            yiguoHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //关闭Loading界面
                    Util.dismissProgressDialog();
                }
            }, 3000);
        }

        header = (LinearLayout) view.findViewById(R.id.header);

        preBtn = (Button) view.findViewById(R.id.webview_pre);

        preBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore taps once a replace has been requested for this view.
                if (btnClickMap.get(PRE_KEY)) {
                    return;
                }
                btnClickMap.put(PRE_KEY, true);

                fragmentManager.beginTransaction().replace(R.id.container, new DevListFragment()).commit();
            }
        });

        mWebView = (WebView) view.findViewById(R.id.webview);

        // Passing true also clears disk files, so each creation refetches resources from the
        // network except those the interceptor serves from assets.
        mWebView.clearCache(true);

        WebSettings settings = mWebView.getSettings();

        //支持js
        settings.setJavaScriptEnabled(true);
        // Replaces the whole user-agent string. The domain-list request in ComGetMethod sends the
        // same value.
        settings.setUserAgentString("SmartApp");

        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        //设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置编码字符
        settings.setDefaultTextEncodingName("utf-8");

        if (Build.VERSION.SDK_INT >= 19) {
            // Remote debugging of the page is enabled only when the app is built debuggable.
            WebView.setWebContentsDebuggingEnabled((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources, such as images,
            // that the default policy on newer APIs would block.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebView.setBackgroundColor(Color.WHITE);

        mWebView.setWebViewClient(new WebViewClient() {
            // This overload receives a WebResourceRequest. It attaches the session cookie for the
            // loaded page's host and lets the default handling produce a response. For URLs
            // containing certain substrings, it then tries to replace that response with a file
            // from the app's assets.
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT == 19) {//默认
                    return super.shouldInterceptRequest(view, request);
                } else {
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setAcceptCookie(true);

                    Uri uri = request.getUrl();

                    //set cookie: only for the loaded page's host
                    String url = uri.toString();
                    if (uri.getHost() != null && uri.getHost().equals(mHost)) {
                        // The session id string is set as the cookie for this exact URL, only when
                        // the host matches mHost. Requests to other hosts keep whatever cookies
                        // they already have.
                        cookieManager.setCookie(url, AccountInfo.getInstance().getSessionId());
                    }

                    String cookie = cookieManager.getCookie(url);

                    // The base class returns null, which tells the WebView to fetch from the
                    // network. That stays the result unless a matching asset is found below.
                    WebResourceResponse response = super.shouldInterceptRequest(view, request);
                    //extract mime-type
                    if (url != null && (url.contains("img") || url.contains("echarts.js") || url.contains("jquery.mobile-1.4.5.css") || url.contains("jquery.mobile-1.4.5.min.js"))) {
                        // Only the part after the last "ca/cn/" is kept. Example: a URL ending
                        // "ca/cn/img/a/b.png" leaves "img/a/b.png".
                        String[] splitResult = url.split("ca/cn/");
                        String mimeType;
                        url = splitResult[splitResult.length - 1];
                        if (splitResult == null || splitResult.length == 0) {
                            return response;
                        }

                        MyLog.e("xxxx", url);

                        splitResult = url.split("/");

                        MyLog.e("xxxx", splitResult[0]);

                        String file = splitResult[splitResult.length - 1];
                        if (file == null) {
                            return response;
                        }
                        // Directory is the relative path minus the file name and its slash. For
                        // "img/a/b.png", length 11 - 5 - 1 gives "img/a". A bare file name gives
                        // "".
                        String cacheDir = url.length() > file.length() ? url.substring(0, url.length() - file.length() - 1) : "";

                        // Scripts and stylesheets are always looked up in the flat "js" and "css"
                        // asset directories. Example: ".../ca/cn/lib/echarts.js" becomes asset
                        // "js/echarts.js". PNG and GIF keep the URL-derived directory.
                        if (file.endsWith("js")) {
                            mimeType = "application/javascript";
                            cacheDir = "js";
                        } else if (file.endsWith("png")) {
                            mimeType = "image/png";
                        } else if (file.endsWith("gif")) {
                            mimeType = "image/gif";
                        } else if (file.endsWith("css")) {
                            mimeType = "text/css";
                            cacheDir = "css";
                        } else {
                            // Any other extension keeps the network response.
                            return response;
                        }

                        String[] cacheFile = null;
                        try {
                            // An IOException leaves cacheFile null, and the network response is
                            // returned.
                            cacheFile = MyApplication.getInstance().getAssets().list(cacheDir);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (file != null && cacheFile != null) {
                            // Names in one asset directory are distinct, so at most one entry
                            // matches the requested file.
                            for (String s : cacheFile) {
                                if (file.equals(s)) {
                                    MyLog.e("WebViewFrg", s);

                                    try {
                                        //注意：第一个参数是 文件路径例如 "xxx.js" 或 "xxx.css" 或 "xxx.png" 等等，打开asset目录下的文件文件路径
                                        InputStream stream = MyApplication.getInstance().getAssets().open(cacheDir + "/" + s);
                                        //注意：第一个参数是mimeType 例如 "xxx.js" 是 "application/javascript" ，"xxx.css" 是 "text/css" ，"xxx.png" 是 "image/png" 等等
                                        response = new WebResourceResponse(mimeType, "UTF-8", stream);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        MyLog.e("WebViewFrg", "fail");
                                    }
                                }
                            }
                        }
                    }
                    return response;
                }
            }

            // Checks in order: first the fetched domain list, then Util.webviewCetificate on the
            // presented certificate. Only if both fail does it call the base handling, which
            // cancels the load, and then leave for DevListFragment.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                SslCertificate cert = error.getCertificate();

                try {
                    URL u = new URL(error.getUrl());
                    for (String allownName : mDomainNames) {
                        // An entry d matches host d or any host ending in ".d". So sub.d passes,
                        // but a host like xd does not, because of the leading dot.
                        if (u.getHost().equals(allownName) || u.getHost().endsWith("." + allownName)) {
                            handler.proceed();
                            return;
                        }
                    }
                } catch (MalformedURLException e) {
                    // A malformed error URL skips the domain list and goes straight to the
                    // certificate check.
                    e.printStackTrace();
                }

                if (Util.webviewCetificate(getActivity(), cert)) {
                    handler.proceed();
                } else {
                    super.onReceivedSslError(view, handler, error);
                    fragmentManager.beginTransaction().replace(R.id.container, new DevListFragment()).commit();
                    Util.dismissProgressDialog();
                }
            }

            // Runs for every finished page, including later navigations. The first call ends the
            // loading phase: the dialog closes, the timeout is cancelled, and errors no longer
            // cause an immediate exit.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                //加载完成,移除定时器runnable
                mHandler.removeCallbacks(loadingCacel);

                isFirstErr = false;

                MyLog.e("onPageFinished", "onPageFinished");
            }

            // This is the errorCode/description overload. Before the first finished page the
            // fragment is replaced at once. Afterward the header with the back button is shown and
            // receiveErr makes goBack leave.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                if (isFirstErr) {
                    fragmentManager.beginTransaction().replace(R.id.container, new DevListFragment()).commit();
                } else {
                    header.setVisibility(View.VISIBLE);
                    view.setBackgroundColor(Color.WHITE);//默认网页背景色
                    receiveErr = true;

                    MyLog.e("onReceivedError", "receive error");
                }
            }
        });

        // Page console output goes to MyLog. Returning true marks each message as handled.
        mWebView.setWebChromeClient(new WebChromeClient() {
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                MyLog.d("JavaScript", cmsg.message() + " -- From line "
                        + cmsg.lineNumber() + " of "
                        + cmsg.sourceId());
                return true;
            }
        });

        // Pages reach native code through the object named CAAPPObj. It is added before loadUrl so
        // the first page already has it.
        mWebView.addJavascriptInterface(new AndroidToastForJs(getActivity(), view.getRootView(), mWebView), "CAAPPObj");

        // Shown until onPageFinished or until loadingCacel runs after LOADINGTIMEOUT.
        dialog = Util.getProgressDialog(getActivity());
        dialog.show();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        Util.setProgressDialogText(dialog);

        mWebView.setBackgroundColor(Color.WHITE);

        // Cookies are cleared before loading. From API 21 only session cookies go, asynchronously
        // and with no callback. Older versions remove every cookie. The session id is then
        // re-added per request by the interceptor.
        if (mUrl != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                CookieManager.getInstance().removeSessionCookies(null);
            } else {
                CookieManager.getInstance().removeAllCookie();
            }
            mHost = Uri.parse(mUrl).getHost();
            mWebView.loadUrl(mUrl, null);
            // Cleared after use. Outside Yiguo mode mUrl is re-read from the arguments on each
            // call, so clearing only matters for calls made in Yiguo mode.
            mUrl = null;
        }

        //通知网页易果协议的同意状态
        if (isYiguoFlag) {
            // Missing key defaults to "accept". Only the exact value "unaccept" maps to 0, and
            // everything else maps to 1.
            String yiguoIsAgree = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).getString("yiguoIsAgree", "accept");
            MyLog.i(TAG, "yiguoIsAgree:" + yiguoIsAgree);
            int yiguoAndroid;
            if (yiguoIsAgree.equals("unaccept")) {
                yiguoAndroid = 0;
            } else {
                yiguoAndroid = 1;
            }
            // Runs in whatever page the WebView currently holds, sending 0 or 1 as a string.
            mWebView.loadUrl("javascript:notifyYiguoAcceptChange(\"" + yiguoAndroid + "\");", null);

            // One-shot flag. When true, refreshTimeout is called in the page and the flag is
            // written back as false, so it fires for one creation only.
            boolean isExchangeFromJsValue = preferences.getBoolean("YiGouTransferFromJs", false);
            if (isExchangeFromJsValue) {
                MyLog.i(TAG, "Transfer from JS called YigouWebFragment.");
                mWebView.loadUrl("javascript:refreshTimeout();", null);
                //成功后要回到原样
                SharedPreferences.Editor key = preferences.edit();
                key.putBoolean("YiGouTransferFromJs", false);
                key.commit();
            }
        }
        isYiguoFlag = false; // Reset to false.

        //超过LOADINGTIMEOUT毫秒后执行 LoadingCacel runnable
        mHandler = new Handler();
        // Acts only if the dialog is still showing, meaning no page has finished within
        // LOADINGTIMEOUT. goBack then tells the page the app is returning and leaves only if
        // receiveErr is set.
        loadingCacel = new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        goBack();
                    }
                }
            }
        };

        mHandler.postDelayed(loadingCacel, LOADINGTIMEOUT);

        try {
            cacheFile = MyApplication.getInstance().getAssets().list(cacheDir);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The list is fetched on a new thread because network I/O is not allowed on the main
        // thread. Each creation appends the names again, so duplicates can pile up. Matching stops
        // at the first hit, so duplicates do not change results.
        domainURL = Common.IPAddress + "ca/cn/common/service_info/domain_list.json";
        new Thread((Runnable)new ComGetMethod()).start();
    }

    /**
     * Always calls onAppReturn in the page. The fragment leaves for DevListFragment only after an
     * error that came in after a page finished.
     */
    @Override
    public void goBack() {
        mWebView.loadUrl("javascript:onAppReturn();", null);

        if (receiveErr) {
            fragmentManager.beginTransaction().replace(R.id.container, new DevListFragment()).commit();
        }
    }

    /**
     * Registration happens once per fragment instance, not once per view, so network notices
     * continue across view recreation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 注册广播
        if (connChange == null) {
            registerReceiver();
        }
    }

    /**
     * pauseTimers pauses JavaScript timers for every WebView in the process, not just this one.
     * onResume must call resumeTimers to undo it.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mWebView != null) {
            mWebView.pauseTimers();
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mWebView != null) {
            mWebView.resumeTimers();
            mWebView.onResume();
        }
    }

    /**
     * The WebView is destroyed with the fragment rather than the view, because the view and its
     * WebView are reused across onCreateView calls.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
        // 取消广播
        if (connChange != null) {
            unregisterReceiver();
        }
    }

    /**
     * Five routes: gallery pick (compress, then crop), crop result (upload), camera capture
     * (crop), DCL capture (compress with Luban and upload directly when a file URI comes back),
     * and PictureSelector multi-select (upload each).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK
                && null != data) {
            MyLog.i(TAG, "图册图片调用");

            Uri uri = geturi(data);
            //压缩图片后传给PICflag
            try {
                // The scaled bitmap is stored in the static PICflag.Pic. ClipPictureActivity is
                // started only when that decode succeeded.
                PICflag.Pic = compressPicture(getActivity().getContentResolver().openInputStream(uri));
                MyLog.i(TAG, "图册图片调用正常");
                if (PICflag.Pic != null) {
                    startActivityForResult(new Intent(getActivity(), ClipPictureActivity.class), Result_PIC);
                }
            } catch (FileNotFoundException e) {
                MyLog.i(TAG, "图册图片调用异常");
            }
        } else if (requestCode == Result_PIC && resultCode == Activity.RESULT_OK) {
            MyLog.i(TAG, "返回路径成功");
            // The crop result is expected to hold a URI string under "uri". Its DATA column gives
            // the file path that uploadData sends.
            Uri selectedImage = Uri.parse(data.getStringExtra("uri"));
            String dd[] = {MediaStore.Images.Media.DATA};
            // 游标方式
            Cursor cursor = getActivity().getContentResolver().query(selectedImage, dd, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(dd[0]);
            String filePath = cursor.getString(columnIndex);

            MyLog.d("PickPicture", filePath);

            //请求数据
            uploadData(filePath);

            cursor.close();
        } else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                // With no result Intent, the image is decoded from the file path returned by
                // Util.creteImageFile().
                String strr = Util.creteImageFile().getAbsolutePath();
                PICflag.Pic = compressPicture(strr);

                if (PICflag.Pic != null) {
                    startActivityForResult(new Intent(getActivity(), ClipPictureActivity.class), Result_PIC);
                }
            } else if (data.getData() != null || data.getExtras() != null) {
                Bitmap bmp;
                Uri file_uri = data.getData();
                if (file_uri != null) {
                    bmp = BitmapFactory.decodeFile(file_uri.getPath());
                    PICflag.Pic = bmp;
                } else {
                    Bundle extras = data.getExtras();

                    bmp = (Bitmap) extras.getParcelable("data");

                    PICflag.Pic = bmp;
                }
                startActivityForResult(new Intent(getActivity(), ClipPictureActivity.class), Result_PIC);
            }

        } else if (requestCode == REQUEST_DCL_CAPTURE && resultCode == Activity.RESULT_OK) {
            if (data == null) {

                String strr = Util.creteImageFile().getAbsolutePath();
                PICflag.Pic = compressPicture(strr);

                if (PICflag.Pic != null) {
                    startActivityForResult(new Intent(getActivity(), ClipPictureActivity.class), Result_PIC);
                }
            } else if (data.getData() != null || data.getExtras() != null) {
                Bitmap bmp;
                Uri file_uri = data.getData();
                // With a file URI this branch both stores a full decode in PICflag.Pic and uploads
                // a Luban-compressed copy. It never goes through the crop.
                if (file_uri != null) {
                    bmp = BitmapFactory.decodeFile(file_uri.getPath());
                    PICflag.Pic = bmp;

                    //新压缩图片
                    Luban.with(getActivity()).load(file_uri.getPath())                   //传人要压缩的图片
                            .ignoreBy(100)                                  //忽略不压缩图片的大小
                            .setTargetDir(path)                        //设置压缩后文件存储位置
                            .setCompressListener(new OnCompressListener() { //设置回调
                                @Override
                                public void onStart() {
                                    // 压缩开始前调用
                                    Toast.makeText(getActivity(), "开始压缩", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onSuccess(List<LocalMedia> selectedMedias) {
                                    // 压缩成功后调用，返回压缩后的图片文件
                                    uploadData(selectedMedias.get(0).getCompressPath());
                                    Toast.makeText(getActivity(), "压缩完成", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // 压缩出现问题时调用
                                    Toast.makeText(getActivity(), "没成功", Toast.LENGTH_SHORT).show();
                                }
                            }).launch();    //启动压缩

                } else {
                    Bundle extras = data.getExtras();
                    bmp = (Bitmap) extras.getParcelable("data");
                    PICflag.Pic = bmp;
                }
            }
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK && null != data) {
            // PictureSelector 多选结果
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Each selected item's compressed path is uploaded separately, so N selections start N
            // puts.
            for (int i = 0; i < selectList.size(); i++) {
                uploadData(selectList.get(i).getCompressPath());
            }
        }
    }

    /**
     * Reads the whole stream into memory and decodes bounds only. It then decodes with an integer
     * sample size and rescales so the longer side is at most 1024. Example: 4000x3000 gives rate
     * 4000/1024 = 3.906, decodes with inSampleSize 3, and scales to 1024x768. A portrait 3000x4000
     * gives 768x1024. An 800x600 image keeps rate 1 and stays 800x600. Equal sides use the width
     * branch.
     */
    private Bitmap compressPicture(InputStream in) {
        Bitmap btp = null;
        BitmapFactory.Options options = new BitmapFactory.Options();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try {
            // The stream is closed in the finally block whether reading succeeds or fails.
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            // A read failure returns null. Callers check PICflag.Pic for null before starting the
            // crop.
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        byte[] bytes = out.toByteArray();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

        float imgWidth = options.outWidth;
        float imgHeight = options.outHeight;
        // 宽或高大于1024时按比例缩小
        float rateX = imgWidth >= imgHeight && imgWidth > 1024 ? imgWidth / 1024 : 1;//宽缩小的比例
        float rateY = imgWidth < imgHeight && imgHeight > 1024 ? imgHeight / 1024 : 1;//高缩小的比例
        float rate = rateX > rateY ? rateX : rateY;//取较大的一个比例
        if (rate <= 0) rate = 1;
        options.inSampleSize = (int) rate;
        options.inJustDecodeBounds = false;
        // Sampling only shrinks by the truncated rate, so the scaled bitmap below sets the final
        // dimensions from the original size divided by the exact float rate.
        btp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (btp == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(btp, (int) (imgWidth / rate), (int) (imgHeight / rate), true);
    }

    /**
     * A missing file raises FileNotFoundException, which is caught as an IOException and yields
     * null.
     */
    private Bitmap compressPicture(String srcPath) {

        try {
            return compressPicture(new FileInputStream(srcPath));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 注册网络连接广播
     */
    private void registerReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // 创建网络监听广播
        connChange = new ConnectionChangeReceiver();
        MyApplication.getInstance().registerReceiver(connChange, myIntentFilter);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCASTSDS);

    }

    private void unregisterReceiver() {
        MyApplication.getInstance().unregisterReceiver(connChange);
    }

    /***
     * 网络连接改变 广播
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {
        /**
         * Maps the active network to a page code and a stored code that differ. None gives page
         * "2" and stored 0, mobile gives "1" and 2, and Wi-Fi gives "0" and 1. Any other network
         * type sends and stores nothing.
         */
        public void onReceive(Context context, Intent intent) {
            // 获得网络连接服务
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
            if (activeNetInfo == null) {
                //现在没有网络
                MyLog.i(TAG, "当前网络不可用，请检查网络");
                mWebView.loadUrl("javascript:notifyNetworkModeChange(\"2\");", null);
                //改为没有网络
                SharedPreferences.Editor key = preferences.edit();
                key.putInt("connectStatus", 0);
                key.commit();
            } else {
                MyLog.i(TAG, "getTypeName:" + activeNetInfo.getTypeName());
                // 移动数据
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    mWebView.loadUrl("javascript:notifyNetworkModeChange(\"1\");", null);
                    //改为移动网络
                    SharedPreferences.Editor key = preferences.edit();
                    key.putInt("connectStatus", 2);
                    key.commit();
                }
                // 无线
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    mWebView.loadUrl("javascript:notifyNetworkModeChange(\"0\");", null);
                    //改为无线网络
                    SharedPreferences.Editor key = preferences.edit();
                    key.putInt("connectStatus", 1);
                    key.commit();
                }
            }
        }
    }

    /**
     * Runs once per onActivityCreated on its own thread. It fills mDomainNames from the server's
     * domain list JSON.
     */
    class ComGetMethod implements Runnable {
        public void run() {
            getDomainJson(domainURL);
        }

        /**
         * The cast requires an https URL. A plain http URL throws ClassCastException, which
         * getDomainJson's catch absorbs. The socket factory comes from Communication's SSL context
         * for the application.
         */
        private HttpURLConnection getHTTPSConnection(URL url) {
            // SSL建立过程
            HttpsURLConnection con = null;
            try {
                con = (HttpsURLConnection) url.openConnection();
                con.setSSLSocketFactory(Communication.getSSLContext(MyApplication.getInstance()).getSocketFactory());
                con.setHostnameVerifier(new NullHostNameVerifier());
            } catch (IOException e) {
                e.printStackTrace();
            }

            return con;
        }

        /**
         * Expects a body like {"domain_name":["a","b"]} and appends each string in order. Network,
         * status and JSON failures are logged and leave the list as it was.
         */
        public void getDomainJson(String requestURL) {
            HttpURLConnection conn = null;

            try {
                URL url = new URL(requestURL);
                conn = getHTTPSConnection(url);

                conn.setRequestProperty("User-Agent", "SmartApp");
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(20000);

                // Any code other than 404 is read. For other error codes getInputStream throws,
                // which the outer catch logs.
                if (conn.getResponseCode() != 404) {
                    InputStream inputStream = conn.getInputStream();

                    //read json string
                    BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                    String line;
                    StringBuilder builder = new StringBuilder();
                    while ((line = br.readLine()) != null) {
                        builder.append(line + "\n");
                    }

                    MyLog.e("webview", "json == " + builder.toString());

                    //close
                    br.close();
                    inputStream.close();

                    //parse json
                    String reps = builder.toString();

                    try {
                        JSONObject jsonObject = new JSONObject(reps);
                        JSONArray domainNames = jsonObject.getJSONArray("domain_name");

                        for (int i = 0; i < domainNames.length(); ++i) {
                            String object = domainNames.getString(i);
                            mDomainNames.add(object);
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // 404 is turned into an exception so it follows the same logging path as other
                    // failures.
                    throw new Exception("fail!");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Disconnects on every path, including after exceptions.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        /**
         * Despite its name, this verifier delegates every check to the platform's default hostname
         * verifier.
         */
        public class NullHostNameVerifier implements HostnameVerifier {
            @Override
            public boolean verify(String arg0, SSLSession arg1) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(arg0, arg1);
            }
        }
    }

    /**
     * Non-file URIs come back unchanged. A file path is looked up in MediaStore by its DATA
     * column, and the last matching row's _ID wins. Example: _ID 42 gives a content URI ending in
     * /42. No match leaves index 0 and returns the original file URI.
     */
    public Uri geturi(Intent data) {
        Uri uri = data.getData();
        data.getType();
        if (uri.getScheme().equals("file")) {
            String path = uri.getEncodedPath();
            if (path != null) {
                path = Uri.decode(path);
                ContentResolver cr = getActivity().getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=")
                        .append("?")
                        .append(")");
                Cursor cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID},
                        buff.toString(), new String[]{path}, null);
                int index = 0;
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                    index = cur.getInt(index);
                }
                cur.close();
                if (index != 0) {
                    uri = Uri.parse("content://media/external/images/media/" + index);
                    if (uri != null) {
                        return uri;
                    }
                }
            }
        }
        return uri;
    }

    /**
     * Resolves the Intent's image to a file path through the DATA column and uploads it directly,
     * without compression or cropping.
     */
    public void reqUploadData(Intent data) {
        Uri uri = geturi(data);
        String dd[] = {MediaStore.Images.Media.DATA};
        // 游标方式
        Cursor cursor = getActivity().getContentResolver().query(uri, dd, null, null, null);
        cursor.moveToFirst();

        int columnIndex = cursor.getColumnIndex(dd[0]);
        String filePath = cursor.getString(columnIndex);

        MyLog.d("PickPicture", filePath);

        uploadData(filePath);

        cursor.close();
    }

    /**
     * The put runs asynchronously on the OSS client from MyApplication. On success the page's
     * setImageUrl receives a presigned public URL for the new object. A failure is only logged,
     * and the page is not notified.
     */
    private void uploadData(final String path) {
        //异步上传
        mHandlerOSS.post(new Runnable() {
            @Override
            public void run() {
            }
        });

        // Every upload lands under image/albums/ with a per-day directory and a unique name from
        // getImageObjectKey.
        final String imageObjectName = "image/albums/" + getImageObjectKey("123456789");

        //根据名字和路径
        final PutObjectRequest put = new PutObjectRequest(OSS_BUCKET, imageObjectName, path);
        //进度监听
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                MyLog.d("PutObject", "progress# currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        MyApplication.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                MyLog.d("PutObject", "UploadSuccess");

                MyLog.d("PutObject", "ETag:" + result.getETag());
                MyLog.d("PutObject", "RequestId:" + result.getRequestId());

                // 调js的setImageUrl方法
                String url = MyApplication.oss.presignPublicObjectURL(OSS_BUCKET, imageObjectName);
                final String funcStr = String.format("javascript:%s(\"%s\");", "setImageUrl", url);

                //注意这里一定是post
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl(funcStr, null);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                MyLog.e("PutObject", "UploadFailure");
                if (clientException != null) {
                    //客户端异常，例如网络异常等
                    clientException.printStackTrace();
                    MyLog.e("PutObject", "ClientException:" + clientException.getMessage());
                }
                if (serviceException != null) {
                    //服务端异常输出
                    MyLog.e("PutObject", "ErrorCode:" + serviceException.getErrorCode());
                    MyLog.e("PutObject", "RequestId:" + serviceException.getRequestId());
                    MyLog.e("PutObject", "HostId:" + serviceException.getHostId());
                    MyLog.e("PutObject", "RawMessage:" + serviceException.getRawMessage());
                }
            }
        });
    }

    //拼接文件路径的
    private String getImageObjectKey(String uid) {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d");
        String directoryPathOfTheDay = sdf.format(date);

        sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String timeStampWillAppearedInFilename = sdf.format(date);

        return directoryPathOfTheDay + "/" + uid + timeStampWillAppearedInFilename + "_" + UUID.randomUUID() + ".jpg";
    }

}
