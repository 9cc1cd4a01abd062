/*
 * Shows an external web login flow in a WebView, starting at the URL passed as yiguo_url.
 * pageIndex records whether the current page is login (0), register (1) or password (2), set from
 * the URL at start and on each link the WebView follows. The back button finishes the activity
 * from the login page and otherwise reloads the fixed login URL. Page finish and load errors close
 * the shared progress dialog, and the WebView's timers follow the activity's pause and resume.
 */
package cn.obrivex.caapp.commonui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.util.StatusBarUtil;

public class QRToYiGuoWebActivity extends CommonBaseActivity implements View.OnClickListener {

    private WebView mWebView;
    private String mUrl = null;

    /**
     * Fixed login URL that back returns to from the register or password page. It contains
     * login.html, so setPageIndexByUrl maps it to 0.
     */
    private final String yiGuoLoginUrl = "https://h5passport.yiguo.com/login.html?ReturnUrl=http%3A%2F%2Fecookingapi.yiguo.com%2Fapi%2Fecooking%2Fdatatransfer%3FopenId%3D1659%26methodName%3DqueryRecipDetails%26data%3D7B22646576696365496E666F73223A5B5D2C226869436F6465223A226C736D303030303030373931343736393731343332353031353039222C22746869726455726C223A22222C2275736572496E666F223A7B2265787473223A22222C226D6F62696C65223A22222C226F70656E4964223A2231363539227D7D%26thirdUrl%3D%26Timestamp%3D1552464951040%26AppKey%3DYOUR_APP_KEY%26ExcludeNullValue%3Dfalse%26Host%3Decookingapi.yiguo.com%26signed%3Def6e7762eb9fa6842b3233ec4d612f3f";
    private final String yiGuoRegisterUrl = "https://h5passport.yiguo.com/register.html?ReturnUrl=http%3A%2F%2Fecookingapi.yiguo.com%2Fapi%2Fecooking%2Fdatatransfer%3FopenId%3D1659%26methodName%3DqueryRecipDetails%26data%3D7B22646576696365496E666F73223A5B5D2C226869436F6465223A226C736D303030303030373931343736393731343332353031353039222C22746869726455726C223A22222C2275736572496E666F223A7B2265787473223A22222C226D6F62696C65223A22222C226F70656E4964223A2231363539227D7D%26thirdUrl%3D%26Timestamp%3D1552467103671%26AppKey%3DYOUR_APP_KEY%26ExcludeNullValue%3Dfalse%26Host%3Decookingapi.yiguo.com%26signed%3D443bc1f2521cb35f8d2e6d3e25e13f21";
    private final String yiGuoPassWordUrl = "https://h5passport.yiguo.com/password.html?ReturnUrl=http%3A%2F%2Fecookingapi.yiguo.com%2Fapi%2Fecooking%2Fdatatransfer%3FopenId%3D1659%26methodName%3DqueryRecipDetails%26data%3D7B22646576696365496E666F73223A5B5D2C226869436F6465223A226C736D303030303030373931343736393731343332353031353039222C22746869726455726C223A22222C2275736572496E666F223A7B2265787473223A22222C226D6F62696C65223A22222C226F70656E4964223A2231363539227D7D%26thirdUrl%3D%26Timestamp%3D1552467333620%26AppKey%3DYOUR_APP_KEY%26ExcludeNullValue%3Dfalse%26Host%3Decookingapi.yiguo.com%26signed%3D9045ce9ec636ceebb52b52c522c90f93";

    /**
     * 0 for login, 1 for register, 2 for password. It starts at 0 and stays unchanged when a URL
     * matches none of the three.
     */
    private int pageIndex;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView; called after it, Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_pana_news_web);
        StatusBarUtil.initTitleBar(this, true);

        mWebView = (WebView) findViewById(R.id.yiguo_webview);
        mWebView.setBackgroundColor(Color.WHITE);
        // Only the back button is registered, so onClick branches on pageIndex rather than on the
        // view id.
        findViewById(R.id.back_img_btn).setOnClickListener(this);

        WebSettings webSettings = mWebView.getSettings();
        //设置WebView是否支持执行JavaScript脚本
        webSettings.setJavaScriptEnabled(true);
        // 修改UserAgent
        webSettings.setUserAgentString("SmartApp");
        //设置是否可以访问本地文件
        webSettings.setAllowFileAccess(true);
        //开启DomStorage缓存
        webSettings.setDomStorageEnabled(true);
        //开启database storage API功能
        webSettings.setDatabaseEnabled(true);
        // LOAD_DEFAULT uses cached responses while they are valid and the network otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Makes the WebView honor the page's viewport meta tag, so pages lay out at their declared
        // width.
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        // The intent must carry yiguo_url, because setPageIndexByUrl calls contains on the value
        // and a null would throw there.
        mUrl = getIntent().getStringExtra("yiguo_url");
        setPageIndexByUrl(mUrl);

        mWebView.setWebViewClient(new WebViewClient() {

            // Returning false lets the WebView load the link after pageIndex is updated.
            // This overload is only called from API 21 on.
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                setPageIndexByUrl(url);
                return false;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
                                           SslError sslError) {
                // An SSL error cancels the load, opens LoginHomeActivity and closes the progress dialog.
                sslErrorHandler.cancel();
                // No finish call follows, so this activity stays in the back stack beneath
                // LoginHomeActivity.
                startActivity(new Intent(QRToYiGuoWebActivity.this, LoginHomeActivity.class));
                Util.dismissProgressDialog();
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                // The dismissal is posted through a new Handler, so it runs on a later turn of the
                // calling thread's loop, after this callback returns.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        Util.dismissProgressDialog();
                    }
                });
            }

            @Override
            public void onReceivedError(final WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Resets the view to white, then dismisses the progress dialog the same way as
                // onPageFinished.
                view.setBackgroundColor(Color.WHITE);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        Util.dismissProgressDialog();
                    }
                });
            }
        });
        mWebView.loadUrl(mUrl, null);
    }

    /**
     * Checks run in order and the first match wins; for example, a URL ending in register.html
     * gives 1. A URL with none of the three names leaves pageIndex as it was.
     */
    private void setPageIndexByUrl(String url) {
        if(url.contains("login.html")) pageIndex = 0;
        else if(url.contains("register.html")) pageIndex = 1;
        else if(url.contains("password.html")) pageIndex = 2;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            // pauseTimers pauses JavaScript timers and layout for every WebView in the process,
            // not only this one, and onResume undoes it with resumeTimers.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    @Override
    public void onClick(View view) {
        // back leaves from the login page, otherwise returns to the login page
        switch (pageIndex) {
            case 0:
                finish();
                break;
            // Cases 1 and 2 load the login URL and set pageIndex to 0 from it immediately. A
            // second back press therefore finishes the activity even before the new page triggers
            // a navigation callback.
            case 1:
                mWebView.loadUrl(yiGuoLoginUrl);
                setPageIndexByUrl(yiGuoLoginUrl);
                break;
            case 2:
                mWebView.loadUrl(yiGuoLoginUrl);
                setPageIndexByUrl(yiGuoLoginUrl);
                break;
        }
    }
}
