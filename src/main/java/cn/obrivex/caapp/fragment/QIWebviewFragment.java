/*
 * Shows a web page inside the app, opened at the URL from the qi_url argument with a signed token
 * built from the current user's id and phone number. onActivityCreated configures the WebView,
 * installs a client that sets the session id as a cookie on requests to the same host as that URL,
 * clears old cookies, then loads the token URL. SSL errors, load errors before the first page
 * finishes, and the back button all replace this screen with DevListFragment. The lifecycle
 * callbacks pause, resume and destroy the WebView along with the fragment.
 */
package cn.obrivex.caapp.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class QIWebviewFragment extends BaseFragment {
    private static final String TAG = "QIWebviewFragment";
    private WebView mWebView;//QIWebview加载
    private FragmentManager fragmentManager;
    private View viewFragmet;
    private String mUrl =null;//加载的网址
    /**
     * Starts true and is set false by the first onPageFinished; while true, any load error leaves
     * this screen instead of showing the error.
     */
    private Boolean isFirstErr =true;//页面加载完成前是否回调错误
    private Boolean receiveErr = false;//是否处于接收错误页面

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (viewFragmet == null) {
            viewFragmet = inflater.inflate(R.layout.yiguo_web_fragment, container, false);
        }
        fragmentManager = getFragmentManager();
        //接收参数
        Bundle bundle = getArguments();
        if (bundle != null) {
            // mUrl serves twice: as the base of the loaded address in getUrl and as the host that
            // decides which requests get the session cookie.
            mUrl = bundle.getString("qi_url");
        }
        setPresetnFrg(this);// 设置当前一级Fragment
        baseClickInit();
        return viewFragmet;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        RelativeLayout preBtn = (RelativeLayout) viewFragmet.findViewById(R.id.pre);
        TextView title = (TextView) viewFragmet.findViewById(R.id.cmn_title);
        title.setText(R.string.title_qi_web);//标题设置文本
        preBtn.setBackgroundResource(R.drawable.yiguo_home);//设置返回键背景

        //设置Web-------------------------------------------------------------------------------------------------
        mWebView = (WebView) viewFragmet.findViewById(R.id.yiguo_webview);
        mWebView.setBackgroundColor(Color.WHITE);

        WebSettings webSettings = mWebView.getSettings();
        // JavaScript, file access, DOM storage and database storage are enabled, and the user
        // agent is replaced outright by "SmartApp" rather than extended.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUserAgentString("SmartApp");// 设置User-Agent
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);// 开启DOM storage API 功能
        webSettings.setDatabaseEnabled(true);   // 开启database storage API功能
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 使用宽视口
        webSettings.setUseWideViewPort(true);
        // 设置默认编码
        webSettings.setDefaultTextEncodingName("utf-8");

        mWebView.setWebViewClient(new WebViewClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // On API 19 the request passes through with no cookie handling; on any other level
                // the session cookie is set first, and the request itself is never replaced since
                // super is returned on both paths.
                if (Build.VERSION.SDK_INT == 19) {
                    return super.shouldInterceptRequest(view, request);
                } else {
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setAcceptCookie(true);
                    //获取请求路径
                    String strRequest = request.getUrl().toString();

                    // Only requests whose host equals mUrl's host get the session id, so a request
                    // to another host, such as a third-party script, carries no session cookie
                    // from here.
                    if (mUrl != null && TextUtils.equals(request.getUrl().getHost(), Uri.parse(mUrl).getHost())) {
                        cookieManager.setCookie(strRequest, AccountInfo.getInstance().getSessionId());
                    }
                    String newCookie = cookieManager.getCookie(strRequest);
                    // Logs only whether a cookie exists for the request, not its value.
                    MyLog.e(TAG, "nowCookie-------->" + (newCookie != null ? "set" : "null"));
                    return super.shouldInterceptRequest(view, request);
                }

            }

            //SSL证书错误回调，不继续加载，返回至设备列表
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Cancels the load, then leaves for DevListFragment and dismisses the shared
                // progress dialog, since no page finishes to dismiss it.
                handler.cancel();
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.container, new DevListFragment())
                        .commit();
                Util.dismissProgressDialog();
            }

            //页面加载完后回调
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                isFirstErr = false;
                MyLog.e("onReceivedError", "onPageFinished");
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        Util.dismissProgressDialog();//在主线程销毁dialog
                    }
                });
            }

            //加载错误回调
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                //页面加载完成前出错时，返回至设备列表
                if (isFirstErr) {
                    fragmentManager
                            .beginTransaction()
                            .replace(R.id.container, new DevListFragment())
                            .commit();
                    return;
                }
                view.setBackgroundColor(Color.WHITE);
                receiveErr = true;
                MyLog.e(TAG, "onReceivedLoadError");
            }
        });
        //获取URL,跳转到URL
        String url = getUrl();
        if (!TextUtils.isEmpty(url)) {
            CookieManager cookieManager = CookieManager.getInstance();
            // removeSessionCookies exists only from API 21, so older levels clear all cookies
            // instead; either way the load starts without leftover cookies, and
            // shouldInterceptRequest then sets the current session id.
            if (Build.VERSION.SDK_INT >= 21) {
                // 清除会话cookie
                cookieManager.removeSessionCookies(null);
            } else {
                // 清除所有的cookie数据
                cookieManager.removeAllCookie();
            }
            mWebView.loadUrl(url, null);
        }
        //按返回键(<)
        preBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (btnClickMap.get(PRE_KEY)) {
                    return;
                }
                btnClickMap.put(PRE_KEY, true);
                goBack();
            }
        });
    }

    //QI获取链接
    private String getUrl() {
        // The token is Base64 of json&timestamp&MD5(json + timestamp + a fixed string), where the
        // timestamp is 14 digits in yyyyMMddHHmmss form in device local time, so the same user
        // gets a different token each second.
        String strJson = getData();
        //获取时间戳
        String strDate = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

        String strCode = Common.stringToBase64(strJson + "&" + strDate + "&" + Common.stringToMD5(strJson + strDate + "SIGN_SECRET_PLACEHOLDER"));

        // The encoded token is appended as the single query parameter sxtoken.
        String url = mUrl + "?sxtoken=" + strCode;

        return String.valueOf(new StringBuffer().append(url));
    }

    private String getData() {
        // A JSONException is only printed, and whatever fields were put before it are still
        // returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("smartyuserid", AccountInfo.getInstance().getUsrId());
            jsonObject.put("mobile", AccountInfo.getInstance().getTelNum());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void goBack() {
        // Same destination as the SSL and early-load error paths, so leaving this screen always
        // lands on the device list.
        fragmentManager
                .beginTransaction()
                .replace(R.id.container, new DevListFragment())
                .commit();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            // pauseTimers pauses JavaScript timers for every WebView in the process, so
            // resumeTimers in onResume is needed to restart them.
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
            // Releases the WebView's resources after the fragment is destroyed; it must not be
            // used after this call.
            mWebView.destroy();
        }
    }
}
