/*
 * Hosts a full-screen WebView that loads the URL from the web_url extra and connects the page to
 * native features. A progress dialog and a delayed timeout cover the load, and onPageFinished
 * cancels the timeout. For three device subtypes a 30-second timer shows a network dialog unless
 * the static completion flag has been set. Connectivity changes, Bluetooth events, meter results
 * and uploaded image URLs are passed into the page by loading javascript: URLs on the WebView.
 * Selected resources are served from APK assets by request interception, and a background thread
 * fetches a domain list over HTTPS into mDomainNames.
 */
package cn.obrivex.caapp.commonui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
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
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothService;
import cn.obrivex.caapp.cmn.bluetooth.bean.MeterBean;
import cn.obrivex.caapp.cmn.bluetooth.devicemanager.DfuHelperUtil;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.Communication;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.bean.OssImgBean;
import cn.obrivex.caapp.commonui.commoninterface.OssImgLoadCallBack;
import cn.obrivex.caapp.commonui.tip.WebViewPositionTip;
import cn.obrivex.caapp.commonui.tip.WifiTip;
import cn.obrivex.caapp.commonui.util.CommonAndroidToastForJs;
import cn.obrivex.caapp.commonui.util.CommonUtil;
import cn.obrivex.caapp.commonui.util.FileUtil;
import cn.obrivex.caapp.fragment.BaseFragment;
import cn.obrivex.caapp.interfaces.PressBackCB;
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
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends Activity implements OssImgLoadCallBack, PressBackCB
{
    private static final String TAG = "WebViewActivity";
    /**
     * Progress dialog shown during the page load and image uploads; onPageFinished, the loading
     * timeout, the upload callbacks and onDestroy dismiss it.
     */
    public ProgressDialog dialog;

    /**
     * Default shared preferences of the application; the connectivity receiver writes
     * connectStatus here.
     */
    private SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
    public static final String BROADCASTSDS = "cn.obrivex.capp.fragment.Webbiew.Fragment.SDSbroadcastreciver"; //hotplateSDS广播
    public static final String OSS_BUCKET = "diyrecipe";
    /**
     * Request codes matched in onActivityResult; REQUEST_IMAGE_CAPTURE goes through the crop
     * screen before upload, while REQUEST_DCL_CAPTURE uploads without it.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 52;//相机
    public static final int RESULT_LOAD_IMAGE = 51;//图册
    public static final int Result_PIC = 108;//剪切图片
    public static final int REQUEST_DCL_CAPTURE = 53;//拍照
    public static final int REQUEST_POSITION_CODE = 55;//GPS位置请求码
    private Handler mHandler;
    /**
     * Posted on mHandler after LOADINGTIMEOUT; it gives up on a load whose dialog is still
     * showing, and onPageFinished removes it.
     */
    private Runnable loadingCacel;
    /**
     * Stays true until the first onPageFinished; while true, a load error sends the user to
     * LoginHomeActivity, and after that errors are handled in place.
     */
    private Boolean isFirstErr = true;//第一次进入判断
    /**
     * Set by onReceivedError once a page has finished; makes the next goBack route to
     * LoginHomeActivity.
     */
    private Boolean receiveErr = false;//错误提示

    /**
     * 40 000 ms by default; onCreate lowers it to 500 ms when the activity starts offline on the
     * subtypes that skip the network receiver.
     */
    private int LOADINGTIMEOUT = 40 * 1000;      //fm加载等待超时时间（ms）
    /**
     * Asset folder listed into cacheFile at the end of onCreate; request interception lists its
     * own folders per request.
     */
    private String cacheDir = "cache";  //cache所在目录
    private String[] cacheFile; //cache缓存

    private String path;
    private String domainURL = "";//SSL用来请求域名
    /**
     * URL to load, taken from the web_url extra; cleared right after loadUrl.
     */
    private String mUrl;
    /**
     * Host of the loaded URL; shouldInterceptRequest attaches the session cookie only to requests
     * for this host.
     */
    private String mHost;//加载页面的主机
    protected WebView mWebView;
    Bitmap bitmap;
    FileOutputStream fileOutputStream;
    private BaseFragment presentFrg;
    private Button preBtn;
    /**
     * Non-null only after registerReceiver ran; onDestroy checks it before unregistering from the
     * application context.
     */
    private ConnectionChangeReceiver connChange = null; //网络状态变化广播接收器
    /**
     * Header holding the back button; made visible by onReceivedError once a page has finished
     * loading.
     */
    private LinearLayout header;//头部，在联网状态未知异常时显示

    //ssl证书检查存储用url域名数据
    private ArrayList<String> mDomainNames = new ArrayList<>();
    public static boolean isYiguoFlag;
    public RelativeLayout bodyLayout;

    /**
     * Static, set from the sub_type_id extra in onCreate and cleared in onDestroy; getSubTypeId
     * exposes it to other code.
     */
    private static String mSubTypeId;
    /**
     * Local broadcast manager and receiver for Bluetooth events; the receiver is registered in
     * onResume and unregistered in onPause.
     */
    private LocalBroadcastManager broadcastManager;
    private mReceivier receivier = null;
    private OssImgLoadCallBack ossImgLoadCallBack;

    TextView show;


    /**
     * Runtime permissions requested together in initPermissions under request code 1001.
     */
    private String[] permissions = {
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    private ArrayList<String> permissionList = new ArrayList<>();

    /**
     * Skipped for the three subtypes CommonUtil reports. Ungranted permissions are collected into
     * permissionList only to decide whether to ask, and the request then passes the whole
     * permissions array, not just the missing entries. onCreate calls this only on API 24 and
     * later.
     */
    private void initPermissions(){
        //1000c/600c/680c不请求权限
        if(true == CommonUtil.isRobot1000cOr600cOr680c(mSubTypeId)){
            return;
        }
        permissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permissions[i]);
            }
        }

        if (permissionList.size() > 0) {
            ActivityCompat.requestPermissions(this, permissions,1001);

        }
    }


    /**
     * Treats any denied entry as fatal: a toast is shown and the activity finishes. requestCode is
     * not checked, so this covers every permission request routed here. An empty grantResults
     * array, as for an interrupted request, keeps isAllGranted true and does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean isAllGranted = true;
        for (int i = 0; i <grantResults.length ; i++) {
            if(grantResults[i]!=PackageManager.PERMISSION_GRANTED){
                isAllGranted=false;
            }
        }
        if(!isAllGranted){
            Toast.makeText(this,"不授予权限将导致app部分功能无法使用",Toast.LENGTH_SHORT).show();
            this.finish();
        }
    }

    /**
     * Sets up the WebView, its clients and the JS bridge, starts loading web_url, then arms the
     * loading timeout, starts the domain-list thread and asks for permissions. Offline start on
     * the three subtypes: mIsNoNetworkIn becomes true, so no connectivity receiver and no loadUrl.
     * The 500 ms timeout then calls goBack, which finishes the activity because
     * sIsReceivedCompleted is still false.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // Must run before setContentView installs the content, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_activity_web_view);
        // Read before the connectivity check and before initH5CompletedTimer, both of which branch
        // on this subtype.
        mSubTypeId = getIntent().getStringExtra("sub_type_id");

        // Only the three subtypes starting offline skip the receiver and later the page load;
        // every other case registers the receiver.
        if(!isConnected(this) && CommonUtil.isRobot1000cOr600cOr680c(mSubTypeId)){ // No internet connection only for 1000c,600c,680c
            mIsNoNetworkIn = true;
        }else{
            if (connChange ==null){
                registerReceiver();//网络监听广播
            }
        }

        isYiguoFlag = false;
        receivier = new mReceivier();
        broadcastManager = LocalBroadcastManager.getInstance(this);

        bodyLayout = (RelativeLayout) findViewById(R.id.body_layout);
        dialog = Util.getProgressDialog(this);
        path = FileUtil.makePath();

        // Logs the body layout's size on every global layout pass; the listener is never removed.
        ViewTreeObserver vto = getWindow().getDecorView().getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout()
            {
                MyLog.e(TAG, "================================");
                int h = bodyLayout.getHeight();
                int w = bodyLayout.getWidth();
                int top = bodyLayout.getTop();
                int bottom = bodyLayout.getBottom();
                MyLog.e(TAG, String.format("h:%d, w:%d, top:%d, bottom:%d", h, w, top, bottom));
            }
        });


        String webUrl = getIntent().getStringExtra("web_url");
        // The isAirOpt extra is only handed to the JS bridge.
        final boolean finishActivity = getIntent().getBooleanExtra("isAirOpt", false);

        // Reset because the flag is static and can still be true from an earlier instance;
        // setIsReceivedCompleted is the other place that writes it.
        sIsReceivedCompleted = false;
        // Only these subtypes get the 30-second timer that shows the bad-network dialog.
        if (CommonUtil.isRobot1000cOr600cOr680c(mSubTypeId)) {
            initH5CompletedTimer();
        }

        if (isYiguoFlag)
        {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Util.dismissProgressDialog();
                }
            }, 3000);


        }else{
            if (webUrl != null && !"".equals(webUrl)) {
                mUrl = webUrl;
            }
        }
        header = (LinearLayout) findViewById(R.id.header);//头部
        preBtn = (Button)findViewById(R.id.webview_pre);//返回按钮
        // Starts LoginHomeActivity with FLAG_ACTIVITY_CLEAR_TOP, so an existing instance in the
        // task is brought forward and the activities above it, this one included, are finished.
        preBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(WebViewActivity.this, LoginHomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        mWebView = (WebView) findViewById(R.id.webview);
        // Clears the WebView resource cache, disk files included, on every start.
        mWebView.clearCache(true);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Replaces the whole user agent with SmartApp; the domain-list request in ComGetMethod
        // sends the same value.
        webSettings.setUserAgentString("SmartApp");
        webSettings.setAllowFileAccess(true);

        webSettings.setDomStorageEnabled(true); //DOM Storage

        //HTML5 APPCache
        webSettings.setDatabaseEnabled(true);
        // LOAD_DEFAULT lets cached resources be reused according to their HTTP headers.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        //set text encoding to UTF-8.
        webSettings.setDefaultTextEncodingName("utf-8");
        // A fixed 100 percent text zoom keeps the page layout independent of the system font size.
        webSettings.setTextZoom(100);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            // Remote debugging of page content is enabled only when the app is built debuggable.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Compatibility mode lets some insecure subresources such as images load on HTTPS
            // pages on API 21+.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebView.setBackgroundColor(Color.WHITE);//webview背景色
        mWebView.setWebViewClient(new WebViewClient()
        {

            // Runs off the UI thread for every resource request. It first attaches the session
            // cookie for mHost. URLs containing img, echarts.js or the two jquery.mobile files are
            // then answered from APK assets when a matching file exists; otherwise the default
            // response is used. Example: .../ca/cn/app/<id>/recipe_setting/img/draft_icon_plus.png
            // leaves app/<id>/recipe_setting/img/draft_icon_plus.png, giving file
            // draft_icon_plus.png, asset folder app/<id>/recipe_setting/img and MIME type
            // image/png.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request)
            {
                if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
                    return super.shouldInterceptRequest(view, request);
                }

                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                String urlString = request.getUrl().toString();
                // getHost can be null for some URL schemes, hence the null check before comparing
                // with mHost.
                if (request.getUrl().getHost() != null && request.getUrl().getHost().equals(mHost)) {
                    cookieManager.setCookie(urlString, AccountInfo.getInstance().getSessionId());
                }
                cookieManager.getCookie(urlString);
                // Default response, kept as the fallback returned by every early exit and by any
                // asset miss.
                WebResourceResponse response = super.shouldInterceptRequest(view, request);
                //如果是图片的请求  或者css的请求  就去cache中找到请求 不让其再去后台拿
                if (urlString.contains("img") || urlString.contains("echarts.js") || urlString.contains("jquery.mobile-1.4.5.css") || urlString.contains("jquery.mobile-1.4.5.min.js"))
                {
                    String mime = "image/png";
                    //e.g. https://host.example/ca/cn/app/<id>/recipe_setting/img/draft_icon_plus.png

                    String[] cacheFileName = urlString.split("ca/cn/");
                    // Keeps the text after the last "ca/cn/"; a URL without it is kept whole.
                    urlString = cacheFileName[cacheFileName.length - 1];
                    if (cacheFileName == null || cacheFileName.length == 0)
                    {
                        return response;
                    }
                    MyLog.e("xxxx", urlString);
                    String[] cacheStrings = urlString.split("/");

                    MyLog.e("xxxx", cacheStrings[0]);

                    String fileName = cacheStrings[cacheStrings.length - 1];
                    if (fileName == null)
                    {
                        return response;
                    }
                    // The folder is everything before the final slash. js and css files switch to
                    // the flat js and css asset folders, e.g. .../ca/cn/lib/echarts.js gives file
                    // echarts.js, folder js and MIME type application/javascript.
                    String cacheDir = urlString.substring(0, urlString.length() - fileName.length() - 1);
                    // Only js, png, gif and css files are served from assets; any other extension,
                    // such as a jpg under an img path, returns the default response.
                    if(fileName.endsWith("js")){
                        mime = "application/javascript";
                        cacheDir = "js";
                    } else if(fileName.endsWith("png")){
                        // png keeps the default mime type
                    } else if(fileName.endsWith("gif")) {
                        mime = "image/gif";
                    } else if(fileName.endsWith("css")){
                        mime = "text/css";
                        cacheDir = "css";
                    } else{
                        return response;
                    }
                    String[] cacheFile = null;
                    try
                    {
                        // The chosen folder is listed on each request; an IOException leaves
                        // cacheFile null, so the default response is used.
                        cacheFile = MyApplication.getInstance().getAssets().list(cacheDir);
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    if (fileName != null && cacheFile != null)
                    {
                        for (String cachestring : cacheFile)
                        {
                            // Exact file-name match; the opened asset stream becomes the response
                            // body with the chosen MIME type and UTF-8 encoding.
                            if (fileName.equals(cachestring))
                            {
                                MyLog.e("WebViewFrg", cachestring);
                                InputStream is = null;
                                try
                                {
                                    is = MyApplication.getInstance().getAssets().open(cacheDir + "/" + cachestring);

                                    response = new WebResourceResponse(mime, "UTF-8", is);

                                } catch (IOException e)
                                {
                                    e.printStackTrace();
                                    MyLog.e("WebViewFrg", "fail");
                                }

                            }

                        }
                    }
                }
                return response;
            }

            // Util.webviewCetificate decides from the server certificate whether to continue. When
            // it returns true the load proceeds. Otherwise the default handling cancels the load,
            // the user is sent to LoginHomeActivity and the progress dialog is dismissed.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                SslCertificate cert = error.getCertificate();

                if(Util.webviewCetificate(WebViewActivity.this, cert)) {
                    handler.proceed();
                } else {
                    super.onReceivedSslError(view, handler, error);
                    Intent intent = new Intent(WebViewActivity.this, LoginHomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    Util.dismissProgressDialog();
                }
            }

            // Ends the loading phase: dismisses the dialog, removes the pending loadingCacel so
            // the timeout cannot call goBack, and clears isFirstErr so later errors are handled in
            // place. It runs for every finished page, later navigations included.
            @Override
            public void onPageFinished(WebView webView, String view)
            {
                super.onPageFinished(webView, view);
                if(dialog.isShowing()){
                    dialog.dismiss();
                }

                mHandler.removeCallbacks(loadingCacel);
                isFirstErr = false;
                MyLog.e("onPageFinished","onPageFinished");

            }

            // Before any page has finished, an error sends the user to LoginHomeActivity.
            // Afterwards it shows the header with the back button, paints the WebView white and
            // sets receiveErr, so the next goBack also leaves for LoginHomeActivity.
            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1)
            {
                super.onReceivedError(webView, i, s, s1);
                if(isFirstErr){
                    Intent intent = new Intent(WebViewActivity.this, LoginHomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else{
                    header.setVisibility(View.VISIBLE);//显示返回按钮
                    webView.setBackgroundColor(Color.WHITE);
                    receiveErr = true;
                    MyLog.e("onReceivedError","receive error");
                }
            }
        });


        mWebView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage)
            {
                // Page console output goes to MyLog with its source and line; returning true marks
                // the message as handled.
                MyLog.d("JavaScript", consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
                return true;
            }
        });

        // The bridge receives the root view, the WebView and the isAirOpt flag; the page reaches
        // it as window.CAAPPObj.
        mCommonAndroidToastForJs = new CommonAndroidToastForJs(this, bodyLayout.getRootView(), mWebView, finishActivity);
        mWebView.addJavascriptInterface(mCommonAndroidToastForJs, "CAAPPObj");

        // The dialog shown here is the one onPageFinished, the loading timeout and the upload
        // callbacks dismiss.
        dialog = Util.getProgressDialog(this);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface)
            {
            }
        });

        Util.setProgressDialogText(dialog);
        mWebView.setBackgroundColor(Color.WHITE);

        // Nothing is loaded when web_url was missing or the activity started offline; in both
        // cases the loading timeout ends the wait.
        if (mUrl != null && !mIsNoNetworkIn)
        {
            if (Build.VERSION.SDK_INT >= 21) {
                // Session cookies are dropped before the load on API 21+, and all cookies on older
                // versions; shouldInterceptRequest then supplies the session id per request.
                CookieManager.getInstance().removeSessionCookies(null);
            } else{
                CookieManager.getInstance().removeAllCookie();
            }
            // mHost is set before loadUrl so the first intercepted requests can match it.
            mHost = Uri.parse(mUrl).getHost();
            mWebView.loadUrl(mUrl, null);
            mUrl = null;
        }

        //YiGouWebView
        if (isYiguoFlag) {
            SharedPreferences yiguoPreference= PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
            //0:不接受同意，1：接受同意
            String isAgree = yiguoPreference.getString("yiguoIsAgree", "accept");

            MyLog.i(TAG,"yiguoIsAgree:"+isAgree);
            int isAccept = 1;


            if(isAgree.equals("unaccept")){
                isAccept=0;
            }

            mWebView.loadUrl("javascript:notifyYiguoAcceptChange(\""+isAccept+"\");",null);

            //判断YigouTransferFromJs是否发生
            if(preferences.getBoolean("YiGouTransferFromJs",false)){

                MyLog.i(TAG,"Transfer from JS called YigouWebFragment.");
                mWebView.loadUrl("javascript:refreshTimeout();",null);
                SharedPreferences.Editor editor=preferences.edit();
                editor.putBoolean("YiGouTransferFromJs",false);
                editor.commit();
            }

        }
        isYiguoFlag = false;
        mHandler = new Handler();
        // Acts only while the dialog is still showing, that is, before any page finished. It
        // dismisses the dialog and runs goBack, which may finish the activity or return to
        // LoginHomeActivity.
        loadingCacel = new Runnable() {
            public void run() {
                if(dialog!=null && dialog.isShowing()){
                    dialog.dismiss();
                    goBack();
                }
            }
        };

        if(mIsNoNetworkIn == true) {
            // Offline start: after 500 ms goBack runs, and since the page never reported
            // completion it finishes the activity.
            LOADINGTIMEOUT = 500;
        }
        mHandler.postDelayed(loadingCacel,LOADINGTIMEOUT);

        try
        {
            // The result goes to the cacheFile field; an IOException leaves it null.
            cacheFile = MyApplication.getInstance().getAssets().list(cacheDir);
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        //SSL许可
        domainURL = Common.IPAddress + "ca/cn/common/service_info/domain_list.json";
        // The list is fetched on a separate thread because ComGetMethod does blocking network I/O,
        // which the main thread may not do.
        Thread mThread = new Thread(new ComGetMethod());
        mThread.start();

        //设置权限,get 图库，拍照，GPS权限
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            initPermissions();
        }

    }

    /**
     * Serves the back key and the loading timeout, and always calls the page's onAppReturn first.
     * Then, for the three subtypes, it finishes the activity while the page has not reported
     * completion. Separately, it goes to LoginHomeActivity after an in-place load error. When
     * neither applies, the page alone handles the back action.
     */
    private void  goBack(){
        //通知JS返回事件
        mWebView.loadUrl("javascript:onAppReturn();", null);

        //1000c/600c/680c且H5未加载完成时直接关闭画面
        if(CommonUtil.isRobot1000cOr600cOr680c(mSubTypeId)
                && false == sIsReceivedCompleted){
            // finish is not followed by a return, so the receiveErr check below still runs.
            finish();
        }
        if(receiveErr) {
            Intent intent = new Intent(WebViewActivity.this, LoginHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Replaces the default back behaviour, so back never pops WebView history or finishes the
     * activity on its own.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * PressBackCB callback; stores the fragment reported as current.
     */
    @Override
    public void onPresentFrg(BaseFragment frg)
    {
        presentFrg = frg;
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if (mWebView != null)
        {
            // pauseTimers pauses JavaScript timers of every WebView in the process, not only this
            // one; onResume resumes them.
            mWebView.pauseTimers();
            mWebView.onPause();
        }
        //蓝牙通知解除注册
        if (broadcastManager != null)
        {
            // Paired with the registration in onResume, so Bluetooth events reach the page only
            // while the activity is in the foreground.
            broadcastManager.unregisterReceiver(receivier);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        //接收蓝牙通知注册
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_DEVICE_CONNECTED");
        intentFilter.addAction("ACTION_DEVICE_DISCONNECTED");
        intentFilter.addAction("ACTION_METRT_BACK");
        // Registers mReceivier for the three Bluetooth actions; this repeats on every resume
        // because onPause unregisters it.
        broadcastManager.registerReceiver(receivier, intentFilter);


        if (mWebView != null)
        {
            mWebView.resumeTimers();
            mWebView.onResume();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Cancels the H5 timer so the bad-network dialog cannot appear after destruction.
        cancelH5CompletedTimer();

        if (mWebView != null)
        {
            mWebView.destroy();
        }
        if (connChange != null) {
            // Skipped when the activity started offline on the three subtypes, because no receiver
            // was registered then.
            unregisterReceiver();
        }
        // Closes a showing no-network dialog so it does not outlive the activity.
        if(mNoNetworkDialog != null && mNoNetworkDialog.isShowing()){
            mNoNetworkDialog.tipClose();
            mNoNetworkDialog = null;
        }

        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
            dialog = null;
        }

        //release DFU helper
        DfuHelperUtil.getInstance(WebViewActivity.this).release();

        // Clears the static subtype so getSubTypeId returns null once this activity is gone.
        mSubTypeId = null;
    }

    /**
     * Dispatches on request code. Gallery and REQUEST_IMAGE_CAPTURE results become a bitmap in the
     * static PICflag.Pic for ClipPictureActivity. Its Result_PIC reply is resolved to a file path
     * and uploaded. REQUEST_DCL_CAPTURE uploads without cropping, the picture-selector result
     * uploads a batch, and REQUEST_POSITION_CODE only re-checks GPS.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && intent != null) {
            MyLog.i(TAG, "图册图片调用");
            Uri uri = geturi(intent);

            try {
                // compressPicture reads and closes the stream and scales the longer side down to
                // 1024 px.
                PICflag.Pic = compressPicture(getContentResolver().openInputStream(uri));
                MyLog.i(TAG, "图册图片调用正常");
                Intent start = new Intent(WebViewActivity.this, ClipPictureActivity.class);
                startActivityForResult(start, Result_PIC);
            } catch (FileNotFoundException e) {
                MyLog.i(TAG, "图册图片调用异常");
            }


        } else if (requestCode == Result_PIC && resultCode == RESULT_OK) {
            MyLog.i(TAG, "返回路径成功");

            // ClipPictureActivity replies with a URI string in the uri extra; its DATA column
            // gives the file path that is uploaded.
            Uri selectedImage = Uri.parse(intent.getStringExtra("uri"));

            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            MyLog.d("PickPicture", picturePath);
            uploadData(picturePath);
            cursor.close();
        } else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {

            // Without a returned intent, the picture is read from the file Util.creteImageFile
            // returns and compressed into PICflag.Pic before cropping.
            if (intent == null) {
                String path = Util.creteImageFile().getAbsolutePath();
                PICflag.Pic = compressPicture(path);
                Intent start = new Intent(WebViewActivity.this, ClipPictureActivity.class);
                startActivityForResult(start, Result_PIC);
            } else if (intent.getData() != null || intent.getExtras() != null) {
                Uri uri = intent.getData();
                if (uri != null) {
                    PICflag.Pic = BitmapFactory.decodeFile(uri.getPath());
                } else {
                    Bundle exs = intent.getExtras();
                    PICflag.Pic = (Bitmap) exs.getParcelable("data");
                }
                Intent start = new Intent(WebViewActivity.this, ClipPictureActivity.class);
                startActivityForResult(start, Result_PIC);

            }
        } else if(requestCode == REQUEST_DCL_CAPTURE && resultCode == RESULT_OK) {
            //用照相时要压缩一下！
            if (intent == null) {
                // The file at Util.creteImageFile is compressed into PICflag.Pic and added to the
                // media store. Then the file itself, not the compressed bitmap, is uploaded.
                String path = Util.creteImageFile().getAbsolutePath();
                PICflag.Pic = compressPicture(path);
                File file = Util.creteImageFile();
                try {
                    MediaStore.Images.Media.insertImage(this.getContentResolver(),
                            file.getPath(), file.getName(), null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                String pathd = file.getPath();
                MyLog.d("PickPicture", pathd);
                uploadData(pathd);
            } else if (intent.getData() != null || intent.getExtras() != null) {
                Uri uri = intent.getData();
                if (uri != null)
                {
                    PICflag.Pic = BitmapFactory.decodeFile(uri.getPath());
                    // Luban compresses into path from FileUtil.makePath with an ignoreBy threshold
                    // of 100. onSuccess uploads the first compressed file, and each stage shows a
                    // toast.
                    Luban.with(this)
                            .load(uri.getPath())
                            .ignoreBy(100)
                            .setTargetDir(path)
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                    Toast.makeText(WebViewActivity.this, "开始压缩", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onSuccess(List<LocalMedia> files) {
                                    uploadData(files.get(0).getCompressPath());
                                    Toast.makeText(WebViewActivity.this, "压缩完成", Toast.LENGTH_SHORT).show();

                                }

                                @Override
                                public void onError(Throwable e) {
                                    Toast.makeText(WebViewActivity.this, "没成功", Toast.LENGTH_SHORT).show();
                                }
                            }).launch();
                } else {
                    Bundle exs = intent.getExtras();
                    PICflag.Pic = (Bitmap) exs.getParcelable("data");
                }
            }

        } else if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) { //处理图片选择器的结果代码
            if (intent != null) {
                // Each selected item's compressed path is collected in selection order and
                // uploaded as one batch.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(intent);
                List<String> paths = new ArrayList<String>();
                for (int i=0;i<selectList.size();i++){
                    String path = selectList.get(i).getCompressPath();
                    paths.add(path);
                }
                loadMoreImgToOss(paths);
            }

        } else if(requestCode == REQUEST_POSITION_CODE) {
            // Checked for any result code; if the GPS provider is still disabled, a tip asks the
            // user to turn location on.
            LocationManager locationManager = (LocationManager) WebViewActivity.this.getSystemService(Context.LOCATION_SERVICE);
            boolean ok = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!ok) {
                WebViewPositionTip tip = new WebViewPositionTip(WebViewActivity.this,"请前往并打开 位置信息 功能");
                tip.tipShow();
            }
        }

    }

    /**
     * Cancels the upload timeout that startTimeout posted; ossImgLoadTimer calls it once every
     * image is in. Passing null also clears any other callbacks queued on mTimeoutHandler.
     */
    @Override
    public void stopTimer() {
        if (mTimeoutHandler != null) {
            mTimeoutHandler.removeCallbacks(mAPRunnable);
            mTimeoutHandler.removeCallbacksAndMessages(null);

        }

    }

    /**
     * Unless stopTimer runs first, after TIMEOUT_WIFI_MODULE_DELAY (30 s) it dismisses the dialog
     * and cancels the polling timer. A batch that never completes therefore stops waiting, and
     * images already uploaded are not sent to the page.
     */
    private void startTimeout() {
        mAPRunnable = new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (statusTimer != null) {
                    statusTimer.cancel();
                    statusTimer.purge();
                }

            }
        };
        mTimeoutHandler.postDelayed(mAPRunnable, TIMEOUT_WIFI_MODULE_DELAY);
    }

    //当加载多张图片时使用，图片全部上传成功后进行一次调用
    private void ossImgLoadTimer() {
        // Polls on a Timer thread, first at once and then every 3000 ms, until the uploaded count
        // equals index. Example: three paths give index 3; the first tick that sees three beans
        // stops the timeout and the timer and posts one setImageUrl call with a three-element
        // array. A failed upload cancels the timer, so the count is never reached.
        statusTimer = new Timer();
        statusTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (ossImgBeans.size() == index) {
                    stopTimer();
                    if (statusTimer != null) {
                        statusTimer.cancel();
                        statusTimer.purge();
                    }
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the UI thread through post, as WebView calls require. The
                            // list is cleared after sending so the next batch starts empty.
                            String json = toJson(ossImgBeans).toString();
                            MyLog.e("ossImgLoadTimer", "json = " + json);
                            mWebView.loadUrl("javascript:setImageUrl(" + json + ")");
                            ossImgBeans.clear();
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            }
        }, 0, 3000);
    }


    /**
     * Builds a JSON array of {objectKey, url} objects in list order; an empty list gives []. A
     * JSONException stops the loop and returns the entries built so far.
     */
    private JSONArray toJson(List<OssImgBean> ossImgBeans) {
        JSONArray jsonObject = new JSONArray();
        try {
            if (ossImgBeans.size() != 0) {
                for (int i = 0; i < ossImgBeans.size(); i++) {
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("objectKey", ossImgBeans.get(i).getObjectKey());
                    jsonObject1.put("url", ossImgBeans.get(i).getUrl());
                    jsonObject.put(i, jsonObject1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Uploads every path in parallel under its own object key and relies on ossImgLoadTimer to
     * detect completion by counting. index is set before the timer starts because the timer
     * compares against it. With an empty list index is 0, so a tick seeing an empty list sends [].
     */
    private void loadMoreImgToOss(List<String> imgPath) {

        index = imgPath.size();
        ossImgLoadTimer(); // Oss 图片状态监听
        startTimeout();  // 超时处理
        // mHandlerOSS was created on the main thread with the activity, so the dialog is shown
        // there.
        mHandlerOSS.post(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        });
        ossImgBeans.clear();
        for (int  i=0;i<imgPath.size();i++) {
            // Each image gets a fresh key from getImageObjectKey under image/albums/.
            final String objectKey = "image/albums/" + getImageObjectKey("123456789");
            PutObjectRequest put = new PutObjectRequest(OSS_BUCKET, objectKey, imgPath.get(i));
            // Callbacks arrive on the OSS client's threads; each success adds its bean to the
            // synchronized ossImgBeans, which the timer thread reads.
            MyApplication.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    String url = MyApplication.oss.presignPublicObjectURL(OSS_BUCKET, objectKey);
                    OssImgBean ossImgBean1 = new OssImgBean();
                    ossImgBean1.setUrl(url);
                    ossImgBean1.setObjectKey(objectKey);
                    ossImgBeans.add(ossImgBean1);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    MyLog.e("PutObject", "UploadFailure");
                    // Any single failure dismisses the dialog, cancels polling and shows a toast;
                    // other uploads of the batch may still succeed, but nothing is sent to the
                    // page.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    if (statusTimer != null) {
                        statusTimer.cancel();
                        statusTimer.purge();
                    }

                    mHandlerOSS.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(WebViewActivity.this, "上传失败！请重新尝试。", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });
        }
    }

    /**
     * Reads the whole stream, decodes bounds only, then samples and rescales so the longer side is
     * at most 1024 px. Example: a 3000×2000 image gives scale 2.93 and inSampleSize 2, and
     * createScaledBitmap produces 1024×682. Images within 1024 px on both sides use scale 1 and
     * keep their size. An unreadable stream returns null.
     */
    private Bitmap compressPicture(final InputStream inputStream) {
        final int maxpx = 1024;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        byte[] data = readStreamBytes(inputStream);
        if (data == null) {
            return null;
        }
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);

        float outWidth = opts.outWidth;
        float outHeight = opts.outHeight;
        float scale = 0;
        if (outWidth >= outHeight && outWidth > maxpx) {//选择长边
            scale = outWidth / maxpx;//获取缩放比 宽边压缩
        } else if (outWidth < outHeight && outHeight > maxpx) {//选择另一个边
            scale = outHeight / maxpx;
        } else {
            scale = 1;//缩放压缩比为1不压缩
        }
        if (scale <= 0) {
            scale = 1;
        }
        // inSampleSize takes the truncated scale, and the decoder rounds it down to a power of
        // two, so createScaledBitmap finishes the resize to the exact target.
        opts.inSampleSize = (int) scale;
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        int desWidth = (int) (outWidth / scale);
        int desHeight = (int) (outHeight / scale);
        bitmap = Bitmap.createScaledBitmap(bitmap, desWidth, desHeight, true);
        return bitmap;
    }

    /**
     * Copies the stream into memory in 8 KB chunks; an IOException yields null, and the stream is
     * closed in every case.
     */
    private byte[] readStreamBytes(InputStream inputStream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        try {
            while ((n = inputStream.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A missing file throws FileNotFoundException, an IOException, which becomes a null bitmap.
     */
    private Bitmap compressPicture(final String path) {
        try
        {
            return compressPicture(new FileInputStream(path));
        } catch (IOException e)
        {
            return null;
        }
    }

    /**
     * Registers on the application context for CONNECTIVITY_CHANGE and keeps the receiver in
     * connChange, which unregisterReceiver later removes; the two must be called as a pair.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        connChange = new ConnectionChangeReceiver();
        MyApplication.getInstance().registerReceiver(connChange, filter);
        new IntentFilter().addAction(BROADCASTSDS);
    }

    private void unregisterReceiver() {
        MyApplication.getInstance().unregisterReceiver(connChange);
    }

    /*********************************************下面是蓝牙对接回调**************************************/
    private class mReceivier extends BroadcastReceiver
    {

        /**
         * Maps three local broadcasts to page calls. Connected and disconnected become
         * bluetoothStatusEvent(1) and (0), and a meter reply becomes resultsInfo with a JSON
         * object. Each call is posted to the WebView's queue.
         */
        @Override
        public void onReceive(Context context, Intent intent)
        {

            //蓝牙连接以后调用
            if ("ACTION_DEVICE_CONNECTED".equals(intent.getAction()))
            {
                mWebView.post(new Runnable() {
                    @Override public void run() {
                        MyLog.d(TAG, "### javascript:bluetoothStatusEvent(1);");
                        mWebView.loadUrl("javascript:bluetoothStatusEvent(1);");
                    }
                });
            }
            //蓝牙断开以后调用
            if ("ACTION_DEVICE_DISCONNECTED".equals(intent.getAction()))
            {
                mWebView.post(new Runnable() {
                    @Override public void run() {
                        MyLog.d(TAG, "### javascript:bluetoothStatusEvent(0);");
                        mWebView.loadUrl("javascript:bluetoothStatusEvent(0);");
                    }
                });
            }

            if ("ACTION_METRT_BACK".equals(intent.getAction())) {
                // A meter broadcast is ignored when CommonBluetoothService holds no bean or a bean
                // of another type.
                if (CommonBluetoothService.getBean() == null || !(CommonBluetoothService.getBean() instanceof MeterBean)) {
                    return;
                }
                final MeterBean bean = (MeterBean) CommonBluetoothService.getBean();
                if (bean != null) {
                    // Sent as {"result": payload, "errorCode": 0, "nativeId": sequence number};
                    // errorCode is always 0 here.
                    final JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("result", bean.getPlayload());
                        jsonObject.put("errorCode", 0);
                        jsonObject.put("nativeId", bean.getSeqNumber());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    mWebView.post(new Runnable() {
                        @Override public void run() {
                            MyLog.d(TAG, "### ACTION_METRT_BACK jsonObject = " + jsonObject);
                            mWebView.loadUrl("javascript:resultsInfo(" + String.valueOf(jsonObject) + ");");
                        }
                    });
                }
            }
        }
    }

    /*********************************************蓝牙对接处理结束**************************************/

    /**********************************************网络监听器*********************************************/
    private Timer mH5CompletedTimer;
    /**
     * One-shot timer and task from initH5CompletedTimer; both are nulled by
     * cancelH5CompletedTimer.
     */
    private TimerTask mH5CompletedTimerTask;
    private static final int H5_COMPLETED_TIMEOUT = 30000; // 30 seconds.
    /**
     * Static flag read by the H5 timer, goBack and showNoNetworkDialog; only onCreate and
     * setIsReceivedCompleted write it.
     */
    private static boolean sIsReceivedCompleted;




    /*
     * 网络状态变化广播接收器
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {
        /**
         * Reports the active network to the page and stores connectStatus, with different codes
         * for each. No network gives page "2" and stored 0, mobile gives "1" and stored 2, and
         * Wi-Fi gives "0" and stored 1. Any other network type only closes the no-network dialog.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            //获取连接管理类
            ConnectivityManager cmanager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cmanager.getActiveNetworkInfo();

            //网络不可用时
            if (info == null) {
                MyLog.i(TAG, "当前网络不可用，请检查网络");
                mWebView.loadUrl("javascript:notifyNetworkModeChange(\"2\");", null);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("connectStatus",0);
                editor.commit();

                // Only the three subtypes get the no-network dialog, and showNoNetworkDialog skips
                // it once the page has completed.
                if(CommonUtil.isRobot1000cOr600cOr680c(mSubTypeId)) {
                    showNoNetworkDialog();
                }

            } else {
                //网络可用时
                MyLog.i(TAG, "getTypeName:" + info.getTypeName());

                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    mWebView.loadUrl("javascript:notifyNetworkModeChange(\"1\");", null);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("connectStatus",2);
                    editor.commit();
                }

                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    mWebView.loadUrl("javascript:notifyNetworkModeChange(\"0\");", null);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("connectStatus",1);
                    editor.commit();
                }

                // Any available network closes a showing no-network dialog.
                if(mNoNetworkDialog != null && mNoNetworkDialog.isShowing()){
                    mNoNetworkDialog.tipClose();
                }
            }
        }
    }


    /**************** 网络状态变化广播接收器END ****************/

    /**************** SSL start ****************/
    class ComGetMethod implements Runnable{

        @Override
        public void run() {
            // Runs on the thread started in onCreate.
            getDomainJson(domainURL);
        }

        /**
         * Uses the socket factory of Communication's SSLContext; the cast requires an https URL.
         * Returns null on IOException.
         */
        private HttpURLConnection getHTTPSConnection(URL url) {
            HttpsURLConnection connection = null;
            try {
                connection = (HttpsURLConnection) url.openConnection();
                connection.setSSLSocketFactory(Communication.getSSLContext(MyApplication.getInstance()).getSocketFactory());
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return connection;
        }

        /**
         * Delegates every check to the platform's default hostname verifier.
         */
        public class NullHostNameVerifier implements HostnameVerifier {

            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }

        }


        /**
         * Fetches the JSON, reads it line by line and appends each string of its domain_name array
         * to mDomainNames. Example: {"domain_name":["x","y"]} adds x and y. Any failure, including
         * a 404 or a null connection, is only logged.
         */
        public void getDomainJson(String path) {

            HttpURLConnection connection = null;
            try {
                connection = getHTTPSConnection(new URL(path));
                connection.setRequestProperty("User-Agent", "SmartApp");
                // 10 s to connect and 20 s per read.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(20000);
                // A 404 is turned into an exception for the catch-all; other error codes make
                // getInputStream throw instead.
                if (connection.getResponseCode() == 404) {
                    throw new Exception("fail!");
                }

                InputStream inputStream = connection.getInputStream();
                BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    // readLine strips line endings, so a newline is added back before appending.
                    line += "\n";
                    response.append(line);
                }

                MyLog.e("webview", "json == " + response.toString());

                in.close();
                inputStream.close();

                String result = response.toString();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("domain_name");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        String domain_name = jsonArray.getString(i);
                        mDomainNames.add(domain_name);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            } catch (Exception e) {

                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }

        }
    }
    /**************** SSL end ****************/

    private void hotplateImageUpLoad() {}

    /**
     * Uploads one file under a new image/albums key. On success it calls the page's setImageUrl
     * with a one-element array of {objectKey, url}. The dialog is shown through mHandlerOSS and
     * dismissed by either callback.
     */
    private void uploadData(String path)//云端数据接受对接
    {
        mHandlerOSS.post(new Runnable() {
            @Override
            public void run() {
                if(!dialog.isShowing()){
                    dialog.show();
                }

            }
        });
        final String objectKey = "image/albums/"+getImageObjectKey("123456789");

        PutObjectRequest put = new PutObjectRequest(OSS_BUCKET, objectKey, path);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>()
        {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize)
            {
                MyLog.d("PutObject", "progress# " + "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        MyApplication.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>()
        {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result)
            {
                MyLog.d("PutObject", "UploadSuccess");
                MyLog.d("PutObject", "ETag:" + result.getETag());
                MyLog.d("PutObject", "RequestId:" + result.getRequestId());


                // The URL handed to the page is built by the OSS client from the bucket and key.
                String url = MyApplication.oss.presignPublicObjectURL(OSS_BUCKET,objectKey);

                String jsFunction = String.format("javascript:%s(\"%s\");", "setImageUrl", url);

                OssImgBean ossImgBean = new OssImgBean();
                ossImgBean.setUrl(url);
                ossImgBean.setObjectKey(objectKey);
                // A local list, not the shared ossImgBeans, so a single upload cannot change a
                // running batch count.
                final List<OssImgBean> ossImgBeans = new ArrayList<>();
                ossImgBeans.add(ossImgBean);

                // Posted because the callback runs off the UI thread.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        String json = toJson(ossImgBeans).toString();
                        MyLog.e("uploadData","json="+json);
                        mWebView.loadUrl("javascript:setImageUrl(" + json + ")");
                        if(dialog.isShowing()){
                            dialog.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException)
            {
                // On failure the dialog is dismissed, a toast is posted to the main thread and
                // client or service details are logged; the page is not notified.
                MyLog.e("PutObject", "UploadFailure");
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                mHandlerOSS.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(WebViewActivity.this,"上传失败！请重新尝试。",Toast.LENGTH_LONG).show();
                    }
                });
                // 请求异常
                if (clientException != null)
                {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                    MyLog.e("PutObject", "ClientException:" + clientException.getMessage());
                }
                if (serviceException != null)
                {
                    // 服务异常
                    MyLog.e("PutObject", "ErrorCode:" + serviceException.getErrorCode());
                    MyLog.e("PutObject", "RequestId:" + serviceException.getRequestId());
                    MyLog.e("PutObject", "HostId:" + serviceException.getHostId());
                    MyLog.e("PutObject", "RawMessage:" + serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * Key is a date folder, then deviceNo, then a millisecond timestamp, an underscore, a random
     * UUID and .jpg, e.g. yyyy/M/d/123456789yyyyMMddHHmmssSSS_<uuid>.jpg. deviceNo is joined to
     * the timestamp without a separator, and the UUID keeps keys distinct within one millisecond.
     */
    private String getImageObjectKey(String deviceNo)
    {

        Date today = new Date();
        // M and d are unpadded, so single-digit months and days give one-digit folder names.
        SimpleDateFormat df = new SimpleDateFormat("yyyy/M/d");
        SimpleDateFormat ddf = new SimpleDateFormat("yyyyMMddHHmmssSSS");

        String imageName = ddf.format(today) + "_" + UUID.randomUUID() + ".jpg";
        return df.format(today) + "/" + deviceNo + imageName;
    }


    public Uri geturi(Intent intent)
    {
        Uri uri = intent.getData();
        intent.getType();
        if (uri.getScheme().equals("file"))
        {
            String path = uri.getEncodedPath();
            if (path != null)
            {
                path = Uri.decode(path);
                ContentResolver cr = this.getContentResolver();
                StringBuffer buff = new StringBuffer();
                // Builds the selection "(_data=?)" with the decoded path as its only argument.
                buff.append("(").append(MediaStore.Images.ImageColumns.DATA).append("=").append("?").append(")");
                Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, buff.toString(), new String[]{path}, null);
                int index = 0;
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext())
                {
                    index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                    index = cur.getInt(index);
                }
                cur.close();
                if (index != 0)
                {
                    uri = Uri.parse("content://media/external/images/media/" + index);
                    if (uri != null)
                    {
                        return uri;
                    }
                }
            }
        }
        return uri;
    }

    public void reqUploadData(Intent intent)
    {
        Uri selectedImage = geturi(intent);
        String[] filePathColumn = {MediaStore.Images.Media.DATA};

        Cursor cursor = getContentResolver().query(selectedImage,
                filePathColumn, null, null, null);
        cursor.moveToFirst();

        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String picturePath = cursor.getString(columnIndex);
        MyLog.d("PickPicture", picturePath);
        uploadData(picturePath);
        cursor.close();
    }
    /**************** 上传图片到OSS end ***************/

    private void initH5CompletedTimer(){
        // After 30 s it shows the bad-network dialog on the UI thread unless sIsReceivedCompleted
        // has become true; cancelH5CompletedTimer in onDestroy stops it.
        mH5CompletedTimer = new Timer();
        mH5CompletedTimerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (false == sIsReceivedCompleted) {
                            // Bad Network
                            showBadNetworkDialog();
                        }
                    }
                });
            }
        };
        mH5CompletedTimer.schedule(mH5CompletedTimerTask, H5_COMPLETED_TIMEOUT);
    }

    /**
     * Cancels and nulls both timer and task, so repeated calls do nothing more.
     */
    private void cancelH5CompletedTimer() {
        if (mH5CompletedTimer != null) {
            mH5CompletedTimer.cancel();
            mH5CompletedTimer = null;
        }

        if (mH5CompletedTimerTask != null) {
            mH5CompletedTimerTask.cancel();
            mH5CompletedTimerTask = null;
        }
    }

    /**
     * Closes a showing no-network dialog first so only one tip is visible, then shows a WifiTip
     * whose button finishes the activity. This tip is not kept in a field, so the connectivity
     * receiver cannot close it.
     */
    private void showBadNetworkDialog(){
        if(mNoNetworkDialog != null && mNoNetworkDialog.isShowing()){
            mNoNetworkDialog.tipClose();
        }

        WifiTip tip = new WifiTip(this,"手机网络异常\n请确认网络连接\n是否正常");
        tip.setOnClickCallBack(new WifiTip.OnClick() {
            @Override
            public void onClicked() {
                finish();
            }
        });

        if (CommonUtil.isRobot1000cOr600cOr680c(mSubTypeId)) {
            tip.setSureBtnText("确认");
        }

        tip.tipShow();
    }

    private CommonAndroidToastForJs mCommonAndroidToastForJs = null;
    /**
     * Runnable, handler and 30 s delay of the batch-upload timeout used by startTimeout and
     * stopTimer.
     */
    private Runnable mAPRunnable;
    private Handler mTimeoutHandler = new Handler();
    private int TIMEOUT_WIFI_MODULE_DELAY = 30 * 1000;

    /**
     * Polling timer of the current batch; cancelled on completion, timeout or any failure.
     */
    private Timer statusTimer;
    /**
     * Synchronized because upload callbacks add to it while the timer thread reads its size.
     */
    private List<OssImgBean> ossImgBeans = Collections.synchronizedList(new ArrayList<OssImgBean>());
    /**
     * Number of images expected in the current batch.
     */
    private int index = 0;
    protected Handler mHandlerOSS = new Handler();

    /**
     * Kept so a returning network, showBadNetworkDialog or onDestroy can close it.
     */
    private WifiTip mNoNetworkDialog = null;
    /**
     * True only when the three subtypes start without a network; it blocks the load and shortens
     * the loading timeout.
     */
    private boolean mIsNoNetworkIn = false;
    /**
     * Does nothing once the page has reported completion. Each call creates a new tip in
     * mNoNetworkDialog whose button finishes the activity.
     */
    private void showNoNetworkDialog(){
        if (sIsReceivedCompleted) {
            // Received completed, do nothing.
            return;
        }

        mNoNetworkDialog = new WifiTip(this,"手机网络异常\n请确认网络连接\n是否正常");
        mNoNetworkDialog.setOnClickCallBack(new WifiTip.OnClick() {
            @Override
            public void onClicked(){
                finish();
            }
        });
        if (CommonUtil.isRobot1000cOr600cOr680c(mSubTypeId)) {
            mNoNetworkDialog.setSureBtnText("确认");
        }
        mNoNetworkDialog.tipShow();
    }

    /**
     * Setting true suppresses the no-network and bad-network dialogs and stops goBack from
     * finishing the three subtypes.
     */
    public static void setIsReceivedCompleted(boolean isReceivedCompleted) {
        sIsReceivedCompleted = isReceivedCompleted;
    }

    public static String getSubTypeId() {
        return mSubTypeId;
    }

    /**
     * Delegates to isNetworkAvailable.
     */
    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * Uses the application context; returns false without a ConnectivityManager or without an
     * active network, and true only when the active network reports itself available.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(CONNECTIVITY_SERVICE);
        if (null == cm) {
            return false;
        }

        NetworkInfo ni = cm.getActiveNetworkInfo();
        if ((ni != null) && ni.isAvailable()) {
            //Connected
            return true;
        }

        return false;

    }
}
