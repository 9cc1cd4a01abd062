/*
 * Shows the page named by the "web_url" extra in a WebView with JavaScript and DOM storage on, and
 * exposes a CommonAndroidToastForJs bridge to the page as "CAAPPObj". The "dvs_name_bundle" extra
 * is kept in mBundle, readable through getBundle, and decides whether the native title bar shows.
 * Back, from the key or the title-bar button, finishes the activity, and the WebView is destroyed
 * with it.
 */
package cn.obrivex.caapp.commonui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.util.CommonAndroidToastForJs;
import cn.obrivex.caapp.util.StatusBarUtil;

public class SoftApWebViewActivity extends Activity implements View.OnClickListener{
    private Bundle mBundle = null;
    private RelativeLayout mTitleBarLayout = null;
    private ImageView mBackBtn = null;
    private WebView mWebView;
    /**
     * Its root view is handed to the JavaScript bridge.
     */
    public RelativeLayout bodyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soft_ap_web_view);
        StatusBarUtil.initTitleBar(this,true);
        mBundle = getIntent().getBundleExtra("dvs_name_bundle");
        initTitleBar();
        initWebView();
    }

    private void initTitleBar(){
        mTitleBarLayout = (RelativeLayout)findViewById(R.id.back_layout);
        mBackBtn = (ImageView)findViewById(R.id.back_img_btn);
        mBackBtn.setOnClickListener(this);
        // The title bar is hidden only when typeId is exactly "needs" or "jdneeds"; a missing
        // bundle or any other type shows it.
        if (mBundle != null && ("needs".equals(mBundle.getString("typeId"))||"jdneeds".equals(mBundle.getString("typeId")))) {
            mTitleBarLayout.setVisibility(View.GONE);
        } else {
            mTitleBarLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initWebView() {
        mWebView = (WebView) findViewById(R.id.web_view);
        bodyLayout = (RelativeLayout) findViewById(R.id.body_layout);
        WebSettings webSettings = mWebView.getSettings();

        //允许JS
        webSettings.setJavaScriptEnabled(true);
        // This replaces the whole default user-agent string instead of appending to it, so the
        // page sees only this value.
        webSettings.setUserAgentString("SmartApp");
        //允许访问文件
        webSettings.setAllowFileAccess(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setDefaultTextEncodingName("utf-8");// 设置编码格式
        webSettings.setTextZoom(100);

        webSettings.setLoadWithOverviewMode(true);

        webSettings.setBlockNetworkImage(false);//解决图片不显示
        mWebView.getSettings().setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= 19) {
            // DevTools debugging is turned on only for builds whose manifest marks them
            // debuggable; the method exists from API 19.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            // Blocks http resources inside an https page; this setting exists from API 21.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts any load whose certificate check fails instead of proceeding.
                handler.cancel();
            }
        });
        //加载Js 用于和h5通信返回数据
        mWebView.addJavascriptInterface(new CommonAndroidToastForJs(SoftApWebViewActivity.this, bodyLayout.getRootView(), mWebView), "CAAPPObj");

        Intent intent = getIntent();
        String url = intent.getStringExtra("web_url");
        // With no URL the WebView stays blank.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mWebView != null){
            // Releases the WebView's native resources when the activity goes away.
            mWebView.destroy();
        }

    }

    public Bundle getBundle() {
        return mBundle;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.back_img_btn) {
            goBack();

        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Always finishes the activity, so the page's own back history is never walked.
     */
    private void goBack() {
        SoftApWebViewActivity.this.finish();
    }
}
