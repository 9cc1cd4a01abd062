/*
 * Hosts a WebView page inside the app's container, loading the "yiguo_url" argument or a fixed
 * default. Requests to that page's host get the account session id set as a cookie. Until the
 * first page finishes, a load error replaces this screen with DevListFragment; later errors only
 * whiten the view, and an SSL error replaces the screen at any time. On resume, a
 * SharedPreferences flag decides whether an agreement request is sent; its reply reaches mHandler,
 * which opens a popup. Back navigation pops the back stack and marks WebViewFragment.isYiguoFlag.
 */
package cn.obrivex.caapp.fragment;

import android.app.FragmentManager;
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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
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

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment:Yiguo WebView
 *
 */
public class YiguoWebFragment extends BaseFragment {

    private static final String TAG = "YiguoWebFragment";
    private FragmentManager fragmentManager;

    // Fragment View
    private View viewFragmet;
    // WebView
    private WebView mWebView;

    // WebPage URL
    private String mUrl = null;
    // First Connect URL Error
    private Boolean isFirstErr = true;
    private Boolean receiveErr = false;

    // first entry
	private boolean isFirstYiguo = true;

    private static final String Native_URL = "https://h5home.yiguo.com?channel=32&dm=songxia.m.yiguo.com";

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // fragment
        if (null == viewFragmet) {
            // The view is inflated only once per fragment instance and reused when onCreateView
            // runs again, for example when the fragment comes back from the back stack.
            viewFragmet = inflater.inflate(R.layout.yiguo_web_fragment, container, false);
        }

        fragmentManager = getFragmentManager();

        Bundle bandle = this.getArguments();
        if(bandle != null) {
            // Stays null when no argument is given; onActivityCreated then substitutes the default
            // address.
            mUrl = bandle.getString("yiguo_url");
        }

        setPresetnFrg(this);
        baseClickInit();

        return viewFragmet;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Title
        final RelativeLayout layoutPre = (RelativeLayout) viewFragmet.findViewById(R.id.pre);
        TextView titleText = (TextView)viewFragmet.findViewById(R.id.cmn_title);
        titleText.setText(R.string.title_yiguo_web);
        layoutPre.setBackgroundResource(R.drawable.yiguo_home);

        // WebView
        mWebView = (WebView) viewFragmet.findViewById(R.id.yiguo_webview);
        mWebView.setBackgroundColor(Color.WHITE);

        // js setting
        WebSettings tpWebSettings = mWebView.getSettings();
        tpWebSettings.setJavaScriptEnabled(true);
        // Replaces the whole user agent string rather than appending to the default one.
        tpWebSettings.setUserAgentString("SmartApp");

        tpWebSettings.setAllowFileAccess(true);
        tpWebSettings.setDomStorageEnabled(true);
        tpWebSettings.setDatabaseEnabled(true);
        tpWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        tpWebSettings.setUseWideViewPort(true);

        // 指定编码方式
        tpWebSettings.setDefaultTextEncodingName("utf-8");

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // On API level 19 the request passes through untouched, with no cookie handling.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                    return super.shouldInterceptRequest(view, request);
                }
                // 读取webview里面的cookie内容
                CookieManager cookieManager = CookieManager.getInstance();

                //设置是否允许使用cookie
                cookieManager.setAcceptCookie(true);

                String url = request.getUrl().toString();
                // sessionId
                if (isSameHost(request.getUrl(), mUrl)) {
                    // The raw session id is written as the cookie string for the request URL, and
                    // only when the request's host equals the host of mUrl; other hosts get
                    // nothing.
                    cookieManager.setCookie(url, AccountInfo.getInstance().getSessionId());
                    MyLog.e(TAG, "nowCookie-------->set");
                }

                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // cancel refuses the page load; the screen then switches to the device list and
                // any progress dialog is closed.
                handler.cancel();
                fragmentManager.beginTransaction().replace(R.id.container, new DevListFragment()).commit();
                Util.dismissProgressDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                isFirstErr = false;
                MyLog.e("onReceivedError", "onPageFinished");
                // new Handler() here binds to the UI thread, where this callback runs, so the
                // dismissal is queued to run after the callback returns.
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

                // An error before the first finished page means nothing usable is shown, so the
                // screen falls back to the device list; after that, the page stays and only its
                // background is set.
                if (isFirstErr)  {
                    fragmentManager.beginTransaction().replace(R.id.container, new DevListFragment()).commit();
                    return;
                }

                view.setBackgroundColor(Color.WHITE);

                receiveErr = true;
                MyLog.e(TAG, "onReceivedLoadError");
            }
        });

        if (TextUtils.isEmpty(mUrl)) {
            mUrl = Native_URL;
        }
        // 删除远程的Cookie信息: once before the page loads, not on every request of the page
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // removeSessionCookies is used on API 21 and later; the older call clears every
            // cookie, not only session ones.
            CookieManager.getInstance().removeSessionCookies(null);
        } else {
            CookieManager.getInstance().removeAllCookie();
        }
        mWebView.loadUrl(mUrl, null);

        // 后退 -> 联动
        layoutPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // btnClickMap guards against repeated taps: the first tap sets PRE_KEY, and later
                // taps return early until goBack clears it again.
                if(btnClickMap.get(PRE_KEY)) {
                    return;
                }

                btnClickMap.put(PRE_KEY, true);

                goBack();
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            // pauseTimers pauses JavaScript timers for every WebView in the process, not just this
            // one, so onResume must call resumeTimers to undo it.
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

        // 读取“第一次进入”标记
        SharedPreferences sp = getActivity().getSharedPreferences("first_yiguo", Context.MODE_PRIVATE);
        // Defaults to true when the preference has never been written, so the first resume after
        // install sends the request.
        isFirstYiguo = sp.getBoolean("first_yiguo", true);

        if(isFirstYiguo) {
            //清空里面的数据
            Map<String, Object> map = new HashMap<String, Object>();
            map.clear();
            // Only the user id is sent; the reply arrives at mHandler, which handles what 0 as
            // success.
            map.put("usrId", AccountInfo.getInstance().getUsrId());
            // 通信開始
            CommunicationMgr communicationMgr = CommunicationMgr.getInstance();
            communicationMgr.setHandler(mHandler);
            communicationMgr.sendRequest(Common.MSG_TYPE.MSG_AGREEMENT_INFO, map, true);

            // 写“不是第一次进入”标记
            SharedPreferences.Editor editor = sp.edit();
            // The flag is cleared right after sending, before any reply, so the request is made on
            // one resume only whether or not it succeeds; commit writes it synchronously.
            editor.putBoolean("first_yiguo", false);
            editor.commit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    /**
     * 返回
     */
    @Override
    public void goBack() {
        // Re-arms the back-button guard that the click listener sets.
        btnClickMap.put(PRE_KEY, false);
        MyLog.e(TAG, "url:" + mWebView.getUrl() + ";OriginalUrl:" + mWebView.getOriginalUrl());
        // Static flag on WebViewFragment, set just before the pop so it is already true when the
        // previous screen comes back.
        WebViewFragment.isYiguoFlag = true;
        fragmentManager.popBackStack();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Compares hosts ignoring case, so hosts that differ only in letter case still match; a null
     * uri, an empty base URL, or a URL without a host gives false.
     */
    private static boolean isSameHost(Uri uri, String baseUrl) {
        if (uri == null || TextUtils.isEmpty(baseUrl)) {
            return false;
        }
        String host = uri.getHost();
        String baseHost = Uri.parse(baseUrl).getHost();
        return host != null && baseHost != null && host.equalsIgnoreCase(baseHost);
    }

    /**
     * Shows the agreement text in a full-screen PopupWindow kept in the shared static
     * Util.popupOKCancel, which is reset to null on any dismissal.
     */
    private void showAgreementDialog (String title, String text) {
        // 提示消息
        LayoutInflater inflater = (LayoutInflater)
                MyApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View okCancelView = inflater.inflate(R.layout.yiguo_agreement_dlg, null);
        Util.popupOKCancel = new PopupWindow(okCancelView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A non-null background lets the popup react to outside touches and the back key on older
        // platform versions.
        Util.popupOKCancel.setBackgroundDrawable(new BitmapDrawable());
        Util.popupOKCancel.setTouchable(true);
        Util.popupOKCancel.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                Util.popupOKCancel = null;
            }
        });
        Util.popupOKCancel.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        Util.popupOKCancel.showAtLocation(viewFragmet, Gravity.CENTER_HORIZONTAL, 0, 0);

        TextView titleView = (TextView) okCancelView.findViewById(R.id.agreement_title);
        TextView contentView = (TextView) okCancelView.findViewById(R.id.agreement_text);
        titleView.setText(title);
        contentView.setText(text);

        Button buttonOK = (Button) okCancelView.findViewById(R.id.prompt_ok);
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // “确定”按钮被点击
                v.setEnabled(false);
                // The OK button disables itself first so quick repeated taps do nothing; the null
                // check covers a popup already dismissed another way.
                if (Util.popupOKCancel != null) {
                    Util.popupOKCancel.dismiss();
                    Util.popupOKCancel = null;
                }
            }
        });

        Button buttonCancel = (Button) okCancelView.findViewById(R.id.prompt_cancel_mana);
        // Only a single confirm button is offered; the cancel button is hidden.
        buttonCancel.setVisibility(View.GONE);
    }

        // 処理結果
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0://成功
                    String title = "";
                    String text = "";
                    if (!AgreementInfo.getInstance().getTitle().equals("")){
                        title = AgreementInfo.getInstance().getTitle();
                    }
                    if (!AgreementInfo.getInstance().getContent().equals("")){
                        text = text + AgreementInfo.getInstance().getContent();
                    }

                    if(!TextUtils.isEmpty(text)){
                        // HTML line breaks become newlines, e.g. "a<br>b" becomes "a\nb".
                        text = text.replace("<br>", "\n");
                    }
                    // Without a window token, for example after the view is detached, the popup is
                    // skipped because showAtLocation needs an attached anchor.
                    if (viewFragmet != null && viewFragmet.getWindowToken() != null) {
                        showAgreementDialog(title, text);
                    }
                    break;
            }
        }
    };

}
