/*
 * Shows one web page in a WebView with a title bar, a load progress bar and an optional buy
 * button, all driven by the extras that startAction puts on the intent. onCreate wires the WebView
 * with JavaScript and DOM storage on, a bridge object, a chrome client that reports progress back
 * through onProgress and holds the file-chooser callbacks, and a page client that copies the page
 * title into the title bar. The buy button reopens this same activity on the shopping URL with no
 * shopping URL of its own, so that second page has no buy button. Back walks the WebView history
 * before leaving, and onActivityResult hands a chosen or shot image back to the page.
 */
package cn.obrivex.caapp.airoptimizationiot.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.utils.AirOptJsBridge;
import cn.obrivex.caapp.airoptimizationiot.utils.AirWebChromeClient;
import cn.obrivex.caapp.airoptimizationiot.utils.CommonConstant;
import cn.obrivex.caapp.util.StatusBarUtil;

/**
 * 空气优化的网页：广告、产品详情、服务页面。有购买链接时底部显示“立即购买”，点击后打开购买页面。
 * 页面可以通过 CAAPPObj (AirOptJsBridge) 关闭本页；选择图片的结果转交给 AirWebChromeClient 的回调。
 */
public class AirWebViewActivity extends AppCompatActivity implements View.OnClickListener,
        AirWebChromeClient.OnProgressChangeListener {

    /**
     * Created in onCreate; onBackPressed and onDestroy use it, so neither may run before onCreate.
     */
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private TextView mTitleTv;
    /**
     * Kept so onActivityResult can read the upload callbacks and the camera image uri from the
     * same client the WebView uses.
     */
    private AirWebChromeClient mChromeClient;
    /**
     * Null or empty means no buy button; when set, it is the only URL the buy button opens.
     */
    private String mShoppingUrl;

    /**
     * 打开网页
     *
     * @param webUrl      页面地址
     * @param shoppingUrl 购买地址，可为空
     */
    public static void startAction(Context context, String webUrl, String shoppingUrl) {
        // Either extra may be null; onCreate then loads nothing or hides the buy button.
        Intent intent = new Intent(context, AirWebViewActivity.class);
        intent.putExtra(CommonConstant.WEB_URL, webUrl);
        intent.putExtra(CommonConstant.WEB_SHOPPING_URL, shoppingUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_web_view);
        StatusBarUtil.initTitleBar(this, true);

        findViewById(R.id.back_btn).setOnClickListener(this);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mWebView = (WebView) findViewById(R.id.web_view);
        TextView buyBtn = (TextView) findViewById(R.id.buy_btn);

        mShoppingUrl = getIntent().getStringExtra(CommonConstant.WEB_SHOPPING_URL);
        // With no shopping URL the button is hidden and gets no listener, so onClick only sees
        // buy_btn when a URL exists.
        if (TextUtils.isEmpty(mShoppingUrl)) {
            buyBtn.setVisibility(View.GONE);
        } else {
            buyBtn.setVisibility(View.VISIBLE);
            buyBtn.setOnClickListener(this);
        }

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Pages reach the bridge through the global name CAAPPObj, so this name must match what
        // the pages call.
        mWebView.addJavascriptInterface(new AirOptJsBridge(this), "CAAPPObj");
        // The activity is both the context and the progress listener, so progress changes land in
        // onProgress.
        mChromeClient = new AirWebChromeClient(this, this);
        mWebView.setWebChromeClient(mChromeClient);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                // Skips an empty title and one equal to the URL, keeping the text already shown in
                // the title bar.
                if (!TextUtils.isEmpty(title) && !title.equals(url)) {
                    mTitleTv.setText(title);
                }
            }
        });

        String webUrl = getIntent().getStringExtra(CommonConstant.WEB_URL);
        // With no URL the WebView stays blank and nothing is loaded.
        if (!TextUtils.isEmpty(webUrl)) {
            mWebView.loadUrl(webUrl);
        }
    }

    @Override
    public void onProgress(int progress) {
        mProgressBar.setProgress(progress);
        // The bar hides at 100 and shows for any lower value, e.g. 35 shows it at 35 and a later
        // 100 hides it; a new load brings it back.
        mProgressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.buy_btn:
                // Opens a new instance of this activity on the shopping URL; passing null makes
                // that page hide its own buy button.
                startAction(this, mShoppingUrl, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through page history first, e.g. after two link taps it takes two presses to
        // reach the first page and a third to close.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the image request code is handled here; every other result stops after super.
        if (requestCode != CommonConstant.REQUEST_CODE_TAKE_PHOTO) {
            return;
        }
        // A picked image comes back as the intent's data; a camera shot has no data and is at
        // the chrome client's image uri. A cancel answers the page with no file.
        Uri result = null;
        if (resultCode == RESULT_OK) {
            result = (data != null && data.getData() != null) ? data.getData() : mChromeClient.getImageUri();
        }
        // Exactly one callback is answered, the array form taking precedence; null is sent on
        // cancel rather than leaving the page's request unanswered.
        ValueCallback<Uri[]> callbackAboveL = mChromeClient.getmUploadCallbackAboveL();
        ValueCallback<Uri> callbackBelow = mChromeClient.getmUploadCallbackBelow();
        if (callbackAboveL != null) {
            callbackAboveL.onReceiveValue(result == null ? null : new Uri[]{result});
        } else if (callbackBelow != null) {
            callbackBelow.onReceiveValue(result);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity finishes tearing down, releasing its page
        // and bridge.
        mWebView.destroy();
        super.onDestroy();
    }
}
