/*
 * Shows a web page in a WebView and, the first time the screen resumes, asks the server for an
 * agreement and shows it in a popup. onCreate sets up the WebView and installs a client. The
 * client adds the session ID as a cookie for requests to the loaded page's host, and sends the
 * user to the login screen on certificate errors or on load errors before the first page finishes.
 * It then clears session cookies and loads the intent's "yiguo_url" extra, or Native_URL when that
 * is empty. onResume sends the agreement request through the shared CommunicationMgr with
 * MyHandler as callback, and MyHandler opens the popup on a success reply. The back button sets a
 * static flag on WebViewFragment before finishing.
 */
package cn.obrivex.caapp.commonui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.AgreementInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.fragment.WebViewFragment;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/*
*
* 我的--益果网
*
* */

public class YiguoWebActivity extends CommonBaseActivity {
    private static final String TAG = "YiguoWebActivity";
    private WebView mWebView;
    /**
     * Comes from the "yiguo_url" extra and is replaced by Native_URL when empty; its host decides
     * which requests get the session cookie.
     */
    private String mUrl = null;      //商城链接地址
    /**
     * Stays true until the first onPageFinished; while true, a load error opens LoginHomeActivity
     * instead of staying on the page.
     */
    private Boolean isFirstErr = true;
    /**
     * Set by onReceivedError once a page has already finished loading.
     */
    private Boolean receiveErr = false;

    /**
     * Default page, used when the intent has no "yiguo_url" extra or an empty one.
     */
    private static final String Native_URL = "https://h5home.yiguo.com?channel=32&dm=songxia.m.yiguo.com";

    /**
     * Copy of the "first_yiguo" preference, read again on every onResume.
     */
    private boolean isFirstYiguo = true;
    private MyHandler myHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_yiguo_web);

        // Created here, before onResume hands it to CommunicationMgr as the reply handler.
        myHandler = new MyHandler(YiguoWebActivity.this);

        RelativeLayout mPre = (RelativeLayout) findViewById(R.id.pre);
        TextView mTitle = (TextView) findViewById(R.id.cmn_title);
        mTitle.setText(R.string.title_yiguo_web);

        mPre.setBackgroundResource(R.drawable.yiguo_home);

        mWebView = (WebView) findViewById(R.id.yiguo_webview);
        mWebView.setBackgroundColor(Color.WHITE);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Replaces the whole user agent with this fixed string, so pages never see the default
        // WebView agent.
        webSettings.setUserAgentString("SmartApp");

        //设置支持文件读取
        webSettings.setAllowFileAccess(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        //设置此属性，可任意比例缩放。
        webSettings.setUseWideViewPort(true);
        //设置编码集
        webSettings.setDefaultTextEncodingName("utf-8");

        Intent intent = getIntent();
        mUrl = intent.getStringExtra("yiguo_url");

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // On API 19 the request passes through unchanged and no cookie is set.
                if (Build.VERSION.SDK_INT == 19) {
                    return super.shouldInterceptRequest(view, request);
                } else {
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setAcceptCookie(true);

                    String url = request.getUrl().toString();

                    // 以会话ID作为请求地址的cookie
                    String host = request.getUrl().getHost();
                    if (host != null && host.equalsIgnoreCase(Uri.parse(mUrl).getHost())) {
                        // The session ID string is passed as the whole cookie text for this URL.
                        cookieManager.setCookie(url, AccountInfo.getInstance().getSessionId());
                    }
                    MyLog.e(TAG, "nowCookie-------->" + cookieManager.getCookie(url));
                }
                // Always returns the default result, so the WebView loads every resource itself.
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, opens the login screen and hides the
                // progress dialog.
                handler.cancel();
                startActivity(new Intent(YiguoWebActivity.this, LoginHomeActivity.class));
                Util.dismissProgressDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Any finished page, even one that had an error, ends the first-error phase.
                isFirstErr = false;

                MyLog.e("onReceivedError", "onPageFinished");
                // The dismiss call is queued on the main thread instead of running inline.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        Util.dismissProgressDialog();
                    }
                });
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // Example: a failure before any page finishes sends the user to login. After that,
                // errors only whiten the view and set receiveErr.
                if (isFirstErr) {
                    startActivity(new Intent(YiguoWebActivity.this, LoginHomeActivity.class));
                } else {
                    view.setBackgroundColor(Color.WHITE);
                    receiveErr = true;
                    MyLog.e(TAG, "onReceivedLoadError");
                }
            }

        });

        if (TextUtils.isEmpty(mUrl)) {
            mUrl = Native_URL;
        }
        // API 21 and up drops only session cookies, while older versions clear every cookie. This
        // runs before loadUrl, so the first request starts without stale session cookies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeSessionCookies(null);
        } else {
            CookieManager.getInstance().removeAllCookie();
        }
        // A null header map adds no extra request headers.
        mWebView.loadUrl(mUrl, null);

        mPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

    }

    /**
     * 弹出dialog，协议
     */
    private void showAgreementDialog(String title, String content) {
        LayoutInflater inflater = (LayoutInflater) MyApplication.getInstance()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layoutView = inflater.inflate(R.layout.yiguo_agreement_dlg, null);
        // The popup lives in Util's static field so the OK button and the dismiss listener can
        // reach it. The final true makes it focusable, and it fills the screen.
        Util.popupOKCancel = new PopupWindow(layoutView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, true);

        // An empty background lets the popup react to outside touches and the back key.
        Util.popupOKCancel.setBackgroundDrawable(new BitmapDrawable());
        Util.popupOKCancel.setTouchable(true);

        Util.popupOKCancel.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears the shared reference whichever way the popup is closed.
                Util.popupOKCancel = null;
            }
        });
        Util.popupOKCancel.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TextView agTitle = (TextView) layoutView.findViewById(R.id.agreement_title);
        TextView agContent = (TextView) layoutView.findViewById(R.id.agreement_text);
        agTitle.setText(title);
        agContent.setText(content);

        Button btnOk = (Button) layoutView.findViewById(R.id.prompt_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Disabled first so repeated taps cannot dismiss twice.
                v.setEnabled(false);

                if (Util.popupOKCancel != null) {
                    Util.popupOKCancel.dismiss();
                    Util.popupOKCancel = null;
                }

            }
        });

        Button btnCancel = (Button) layoutView.findViewById(R.id.prompt_cancel_mana);
        // Only the OK button is shown for the agreement.
        btnCancel.setVisibility(View.GONE);
        // Centered over the window that holds mWebView.
        Util.popupOKCancel.showAtLocation(mWebView, Gravity.CENTER, 0, 0);

    }

    private void goBack() {
        MyLog.e(TAG, "url:" + mWebView.getUrl() + ";OriginalUrl:" + mWebView.getOriginalUrl());

        // Static flag for WebViewFragment, set only when leaving through the back button.
        WebViewFragment.isYiguoFlag = true;

        finish();
    }


    @Override
    public void onPause() {
        super.onPause();

        if (mWebView != null) {
            // pauseTimers acts on all WebViews in the process; onResume turns them back on.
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

        // A missing key reads as true, so the first resume after install sends the request.
        SharedPreferences preferences = getSharedPreferences("first_yiguo", Context.MODE_PRIVATE);
        isFirstYiguo = preferences.getBoolean("first_yiguo", true);
        if (isFirstYiguo) {
            // The request carries only the user ID.
            Map<String, Object> map = new HashMap<String, Object>();
            map.clear();
            map.put("usrId", AccountInfo.getInstance().getUsrId());
            CommunicationMgr communicationMgr = CommunicationMgr.getInstance();
            // The reply goes to this activity's handler through the shared singleton.
            communicationMgr.setHandler(myHandler);
            communicationMgr.sendRequest(Common.MSG_TYPE.MSG_AGREEMENT_INFO, map, true);

            // The flag is set to false right after sending and before any reply, so a failed
            // request is not retried on later resumes. commit writes synchronously.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("first_yiguo", false);
            editor.commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Frees the WebView once the activity is destroyed.
            mWebView.destroy();
        }

    }

    /**
     * Static, with a weak reference, so a queued reply does not keep a finished activity in
     * memory.
     */
    private static class MyHandler extends Handler {
        private WeakReference<YiguoWebActivity> webActivityWeakReference;

        public MyHandler(YiguoWebActivity activity) {
            webActivityWeakReference = new WeakReference<>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            YiguoWebActivity webActivity = webActivityWeakReference.get();
            // Drops replies that arrive after the activity has been collected or destroyed.
            if (webActivity == null || webActivity.isDestroyed()) {
                return;
            }
            // Only COMM_SUCCESS is handled; other message codes are ignored.
            switch (msg.what) {
                case Common.COMM_SUCCESS:
                    String agTitle = "";
                    String agContent = "";
                    // Title and content stay empty unless the singleton has text, and the popup
                    // opens even when both are empty.
                    if (!AgreementInfo.getInstance().getTitle().equals("")) {
                        agTitle = AgreementInfo.getInstance().getTitle();
                    }
                    if (!AgreementInfo.getInstance().getContent().equals("")) {
                        agContent += AgreementInfo.getInstance().getContent();
                    }

                    if (!TextUtils.isEmpty(agContent)) {
                        // Turns HTML line breaks into newlines, for example "a<br>b" becomes
                        // "a\nb".
                        agContent = agContent.replace("<br>", "\n");
                    }

                    webActivity.showAgreementDialog(agTitle, agContent);

                    break;
            }

        }
    }
}
