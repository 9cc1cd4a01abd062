/*
 * Opens a recommended device's page, given in the "web_url" extra, in a WebView. The system back
 * key walks back through the page history before it leaves the screen, while the on-screen back
 * button closes the screen at once.
 */
package cn.obrivex.caapp.commonui.activity.airoptimization;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.util.StatusBarUtil;

/**
 * Shows the page of a recommended device, whose address comes in the "web_url" extra.
 */
public class DeviceRecommendWebviewActivity extends Activity implements View.OnClickListener {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_recommend_webview);
        StatusBarUtil.initTitleBar(this, true);
        findViewById(R.id.back).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("web_url");
        // Without the extra nothing is loaded, and the screen stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
