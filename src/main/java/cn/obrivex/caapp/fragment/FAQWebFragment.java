/*
 * Shows an FAQ page in a WebView behind a progress dialog, with a 30-second timeout that leaves
 * the screen if the page has not finished. At the same time, a background thread fetches a JSON
 * list of domain names over HTTPS into mDomainNames. On API levels other than 19, each intercepted
 * request to a listed host, or a subdomain of one, gets the account session id set as a cookie.
 * When the page finishes, the timeout is cancelled and later errors become non-fatal. An earlier
 * error, or a certificate that Util.webviewCetificate rejects, replaces the screen with the device
 * list.
 */
package cn.obrivex.caapp.fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.Communication;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FAQWebFragment extends BaseFragment {

    /**
     * Argument key. Any non-null value under it makes goBack pop the back stack instead of opening
     * the type list.
     */
    public static final String FROM_PAGE = "FROM_PAGE_ID";

    private View view;
    private FragmentManager fragmentManager;
    protected WebView mWebView;
    private ProgressDialog dialog;
    /**
     * Timeout task, posted in onActivityCreated and removed in onPageFinished.
     */
    private Runnable loadingCancel;
    private Handler mHandler;
    private static final String TAG = "FAQWebFragment";
    /**
     * Stays true until the first onPageFinished, which decides whether onReceivedError leaves the
     * screen.
     */
    private Boolean isFirstErr = true;

    /**
     * The fetch thread appends to this list while WebView request threads iterate it. A
     * copy-on-write list lets those loops run without locking or ConcurrentModificationException.
     */
    private List<String> mDomainNames = new CopyOnWriteArrayList<String>();

    private static final String FAQ_URL = "https://app.cloudservice.example/ca/cn/common/bindFAQ.html";

    /**
     * Built by appending a fixed path to Common.IPAddress.
     */
    private static final String DOMAIN_URL = Common.IPAddress + "ca/cn/common/service_info/domain_list.json";

    /**
     * Milliseconds before loadingCancel runs.
     */
    private static final int LOADING_TIMEOUT = 30000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.faq_web_fragment, container, false);
        }

        fragmentManager = getFragmentManager();
        setPresetnFrg(this);
        // Clears the back guard each time the view is created, so back works again on a reused
        // view.
        btnClickMap.put(PRE_KEY,false);
        return view;
    }

    @SuppressWarnings("ResourceType")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RelativeLayout preLayout = (RelativeLayout) view.findViewById(R.id.pre);
        preLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(btnClickMap.get(PRE_KEY)){
                    return;
                }
                btnClickMap.put(PRE_KEY,true);
                goBack();
            }
        });
        TextView titleTv = (TextView) view.findViewById(R.id.cmn_title);
        titleTv.setText(R.string.header_faq);
        mWebView = (WebView) view.findViewById(R.id.webview);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUserAgentString("SmartApp");
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDefaultTextEncodingName("utf-8");
        // setMixedContentMode exists only from API 21, hence the check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mWebView.setWebViewClient(new WebViewClient() {


            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // On API 19 the default response is returned with no cookie handling.
                if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
                    return super.shouldInterceptRequest(view,request);
                }
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                String url = request.getUrl().toString();
                String host = request.getUrl().getHost();
                // Requests made before the domain fetch completes find the list empty and get no
                // cookie.
                for (String domain : mDomainNames) {
                    // The leading dot stops look-alike hosts from matching. With "example.com"
                    // listed, "a.example.com" and "example.com" match, but "badexample.com" does
                    // not.
                    if (host != null && (host.equals(domain) || host.endsWith("." + domain))) {
                        // The session id string is set as the cookie for this URL. The default
                        // response is still returned, so the WebView does the loading.
                        cookieManager.setCookie(url, AccountInfo.getInstance().getSessionId());
                        MyLog.e(TAG, "nowCookie-------->set");
                        break;
                    }
                }
                return super.shouldInterceptRequest(view,request);
            }

            // Overrides WebViewClient without the annotation. When the check fails, the super call
            // cancels the load by default, and the screen switches to the device list.
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                SslCertificate sslCertificate = error.getCertificate();
                boolean resultFlag = Util.webviewCetificate(getActivity(), sslCertificate);
                if (resultFlag) {
                    handler.proceed();
                } else {
                    super.onReceivedSslError(view, handler, error);
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.replace(R.id.container, new DevListFragment()).commit();
                    Util.dismissProgressDialog();
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closes the dialog and cancels the timeout. From then on, errors only whiten the
                // background.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                mHandler.removeCallbacks(loadingCancel);
                isFirstErr = false;
                MyLog.e(TAG, "onLoadFinished");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // An error before any page has finished leaves for the device list.
                if (isFirstErr) {
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.replace(R.id.container, new DevListFragment()).commit();
                } else {
                    view.setBackgroundColor(Color.WHITE);
                    MyLog.e(TAG, "onReceivedLoadError");
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            public boolean onConsoleMessage(ConsoleMessage cm) {
                // Returning true marks each console message as handled after logging it.
                MyLog.d("JavaScript", cm.message() + " -- From line " + cm.lineNumber() + " of " + cm.sourceId());
                return true;
            }
        });
        // The dialog must exist before loadUrl, because onPageFinished calls dialog.isShowing()
        // without a null check.
        dialog = Util.getProgressDialog(getActivity());

        dialog.show();
        Util.setProgressDialogText(dialog);
        mWebView.setBackgroundColor(Color.WHITE);
        // Clears cookies left from earlier sessions before the load. removeSessionCookies needs
        // API 21, so older devices fall back to removeAllCookie.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeSessionCookies(null);
        } else {
            CookieManager.getInstance().removeAllCookie();
        }
        mWebView.loadUrl(FAQ_URL, null);

        // Only acts if the dialog is still showing after 30 s. In that case it closes the dialog
        // and runs goBack.
        loadingCancel = new Runnable() {
            @Override
            public void run() {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                    goBack();
                }
            }
        };
        mHandler = new Handler();
        mHandler.postDelayed(loadingCancel, LOADING_TIMEOUT);

        // Started after the load begins, so the first page requests can run before any domain is
        // known.
        new Thread(new ComGetMethod()).start();

    }

    class ComGetMethod implements Runnable {

        @Override
        public void run() {
            // 发送get请求
            getDomainJson(DOMAIN_URL);
        }


        public class NullHostNameVerifier implements HostnameVerifier {

            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Delegates entirely to the platform's default hostname verifier.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }

        }

        private HttpURLConnection getHTTPSConnection(URL url) {
            HttpsURLConnection conn = null;
            try {
                // The cast requires an https address. The socket factory comes from
                // Communication.getSSLContext, and an IOException makes this return null.
                conn = (HttpsURLConnection) url.openConnection();
                conn.setSSLSocketFactory(Communication.getSSLContext(MyApplication.getInstance()).getSocketFactory());
            } catch (IOException e) {
                e.printStackTrace();
            }

            return conn;
        }

        /**
         * Uses a 10 s connect timeout and a 20 s read timeout, and reads the body line by line.
         * Any failure is logged and leaves mDomainNames as it was. The connection is always
         * disconnected in finally.
         */
        public void getDomainJson(String address) {
            HttpURLConnection conn = null;
            InputStream in=null;
            try {
                URL url = new URL(address);
                conn = getHTTPSConnection(url);
                if (null == conn) {
                    if(null != conn){
                        conn.disconnect();
                    }
                    return;
                }
                conn.setRequestProperty("User-Agent", "SmartApp");
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(20000);
                int responseCode = conn.getResponseCode();//获取响应码
                // Only 404 is rejected here. Other error codes make getInputStream throw an
                // IOException, which the outer catch handles.
                if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                    throw new Exception("fail!");
                }
                 in = conn.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    builder.append(line);
                    builder.append("\n");
                }
                MyLog.e("webview", "json == " + builder.toString());
                bufferedReader.close();
                in.close();
                String json = builder.toString();

                try {
                    // For example, {"domain_name":["example.com","example.org"]} appends two
                    // entries. Entries are appended, never replaced, and duplicates do no harm
                    // because the match loop stops at the first hit.
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray array = jsonObject.getJSONArray("domain_name");
                    for( int i=0; i<array.length(); i++){
                        String domainCur = array.getString(i);
                        mDomainNames.add(domainCur);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                if(null != conn){
                    conn.disconnect();
                }
            }
        }
    }

    @Override
    public void goBack() {
        Bundle bundle = getArguments();
        // Without arguments, the type list opens. With arguments, the back stack pops only when
        // FROM_PAGE holds a value.
        if (null == bundle) {
            // 正常返回
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ShowTypeListFragment fragment = new ShowTypeListFragment();
            ft.replace(R.id.container, fragment).commit();
        } else {
            String fromId = bundle.getString(FROM_PAGE, null);
            if (null != fromId) {
                fragmentManager.popBackStack();
            } else {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ShowTypeListFragment fragment = new ShowTypeListFragment();
                ft.replace(R.id.container, fragment).commit();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            // pauseTimers pauses JavaScript timers for every WebView in the process, so onResume
            // must call resumeTimers to restart them.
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
            // Frees the WebView's native resources once the fragment is destroyed.
            mWebView.destroy();
        }
    }

}
