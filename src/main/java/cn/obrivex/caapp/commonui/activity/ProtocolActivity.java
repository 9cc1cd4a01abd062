package cn.obrivex.caapp.commonui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.util.StatusBarUtil;

/**
 * 用例名称：内容文本&版权
 */
public class ProtocolActivity extends Activity implements View.OnClickListener {
    // 加载等待对话框
    private ProgressDialog dialog;
    // Context对象
    private Context mContext;

    // 是否加载结束
    private Boolean isLoadOver = false;
    // 加载超时时间 单位毫秒
    private int LOADINGTIMEOUT = 30 * 1000;
    // 加载超时取消操作 Runnable
    private Runnable loadingCacel;
    // 加载超时提示消息Handler
    private Handler mHandler;

    @Bind(R.id.protocol_webview)
    WebView mWebView;

    public int infoType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 不显示标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_protocol);
        ButterKnife.bind(this);
        // 初始化标题栏
        StatusBarUtil.initTitleBar(this, true);
        init();
    }

    /**
     * 画面初期化处理
     */
    public void init(){
        String title = getIntent().getStringExtra("protocol_title");
        infoType = getIntent().getIntExtra("infoType", -1);
        if (title != null) {
            ((TextView) (findViewById(R.id.title_tv))).setText(title);
        }
        if (infoType == 0) {
            ((ImageView) findViewById(R.id.back_img_btn)).setImageResource(R.mipmap.common_close_icon);
        }

        // 初始化webview
        initWebView();

        // This is set after initWebView, but the SSL callback that reads mContext can only run
        // once this main-thread setup has returned.
        mContext = this;

        findViewById(R.id.back_img_btn).setOnClickListener(this);
    }

    /**
     * 初始化webview
     */
    public void initWebView() {
        String htmString = "protocol.html";
        if (infoType == 1) {
            htmString = "copyright.html";
        }
        String halfUrl = Common.IPAddress + "ca/cn/common/"+htmString;

        WebSettings webSettings = mWebView.getSettings();
        //设置允许Js运行
        webSettings.setJavaScriptEnabled(true);
        //设置userAgent
        webSettings.setUserAgentString("SmartApp");
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setDefaultTextEncodingName("utf-8");
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                SslCertificate sslCertificate = error.getCertificate();
                // Util.webviewCetificate decides whether loading may go on despite the certificate
                // error; when it returns false the load is cancelled.
                if (Util.webviewCetificate(mContext, sslCertificate)) {
                    // 接受证书
                    handler.proceed();
                } else {
                    handler.cancel();
                }
            }

            //此方法回调时，说明页面加载完成
            @Override
            public void onPageFinished(WebView view, String url) {
                // dialog and mHandler are both assigned later in initWebView. This callback runs
                // on the main thread after initWebView returns, so neither is null here.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                isLoadOver = true;
                // Cancels the pending timeout so that a finished page is not closed when the 30
                // second delay expires.
                mHandler.removeCallbacks(loadingCacel);
            }

        });
        // 加载等待对话框
        dialog = Util.getProgressDialog(this);
        dialog.show();
        Util.setProgressDialogText(dialog);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A dismissal while isLoadOver is still false closes the screen instead of leaving
                // a half-loaded page.
                if (!isLoadOver) {
                    finish();
                }
            }
        });
        mWebView.loadUrl(halfUrl, null);
        mHandler = new Handler();
        // 设置加载超时提示消息
        loadingCacel = new Runnable() {
            @Override
            public void run() {
                // Acts only if the dialog is still up. After onPageFinished this runnable has been
                // removed, and an earlier dismissal is already handled by the dismiss listener.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    finish();
                }
            }
        };
        mHandler.postDelayed(loadingCacel, LOADINGTIMEOUT);
    }

    @Override
    public void onPause() {
        super.onPause();
        // pauseTimers pauses JavaScript timers for every WebView in the process, so onResume must
        // call resumeTimers to restore them.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the timeout stops it from calling finish on a destroyed activity, and the
        // dialog is dismissed so its window does not outlive the activity.
        if (mHandler != null) {
            mHandler.removeCallbacks(loadingCacel);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_img_btn: // 返回
                finish();
                break;
        }
    }
}
