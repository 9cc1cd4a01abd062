/*
 * Shows the cloud's binding FAQ page in a WebView under a title bar with a back arrow. onCreate
 * turns on JavaScript and DOM storage and loads the page from the server base address. Both the
 * arrow and the system back key go through onBackPressed, which walks back through the WebView's
 * history before it closes the screen.
 */
package cn.obrivex.caapp.commonui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.util.StatusBarUtil;

/**
 * The binding FAQ page of the cloud (ca/cn/common/bindFAQ.html), opened from the "question"
 * link of the add-device lists. Back goes to the previous page of the site, then closes.
 */
public class FAQWWebActivity extends CommonBaseActivity {

    private static final String FAQ_PATH = "ca/cn/common/bindFAQ.html";

    private WebView mWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The no-title feature must be requested before any content is set; requesting it after
        // setContentView throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_faq_web);
        StatusBarUtil.initTitleBar(this, true);
        ((TextView) findViewById(R.id.cmn_title)).setText(R.string.header_faq);
        findViewById(R.id.pre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mWebView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // A plain WebViewClient keeps links the page follows inside this WebView instead of
        // handing them to an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        // The address is Common.IPAddress with FAQ_PATH appended directly, so the base must
        // already end with a slash.
        mWebView.loadUrl(Common.IPAddress + FAQ_PATH);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
}
