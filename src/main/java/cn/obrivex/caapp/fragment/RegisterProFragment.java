package cn.obrivex.caapp.fragment;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.Util;

public class RegisterProFragment extends BaseFragment {
	private View view;
	/**
	 * Timeout task created in onActivityCreated and posted on mHandler; onPageFinished removes it
	 * so that a page that loaded in time is not closed later.
	 */
	private Runnable loadingCacel;
	private ProgressDialog dialog;
	private FragmentManager fragmentManager;
	private TextView titleTxt;
	private WebView mWebView;
	private Handler mHandler;
	/**
	 * Blocks repeated back taps. It is cleared on each view creation and on every dismissal of the
	 * loading dialog.
	 */
	private Boolean isClicked = false; // 是否点击了按钮
	/**
	 * Delay in milliseconds before loadingCacel runs, so 30000 gives 30 seconds.
	 */
	private int LOADINGTIMEOUT = 30000;
	public int infoType = 0;//是否是版权意见

	public RegisterProFragment() {
		super();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in a field, so a recreated view reuses the same hierarchy
		// instead of inflating it again.
		if (view == null) {
			view = inflater.inflate(R.layout.registerprotocol_fragment,
					container, false);
		}
		titleTxt = (TextView) view.findViewById(R.id.cmn_title);
		titleTxt.setText(R.string.title_protocol);
		fragmentManager = getFragmentManager();
		setPresetnFrg(this);
		isClicked = false;
		return view;
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		RelativeLayout pre = (RelativeLayout) view.findViewById(R.id.pre);
		pre.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isClicked) {
					return;
				}
				isClicked = true;
				goBack();
			}
		});
		TextView title = (TextView) view.findViewById(R.id.cmn_title);
		title.setText(R.string.title_protocol);
		
		String usrName = "protocol.html";
		if (infoType == 1) {
			usrName = "copyright.html";
			titleTxt.setText(R.string.title_protocol_w);
		}
		String url = Common.IPAddress + "ca/cn/common/"+usrName;
		// 初始化webview
		mWebView = (WebView) view.findViewById(R.id.pro_webview);
		// 支持javascript
		WebSettings webSettings =  mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 设置UA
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
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				SslCertificate sslCert = error.getCertificate();
				// The server certificate is handed to Util.webviewCetificate. The load continues
				// only if that call returns true; otherwise the request is cancelled.
				boolean isOk = Util.webviewCetificate(getActivity(), sslCert);
                if(isOk) handler.proceed(); else handler.cancel();
			};
			
			@Override
			public void onPageFinished(WebView view, String url) {
				// dialog is assigned after this client is installed but before loadUrl, so it is
				// already set by the time any page finishes.
				if(dialog.isShowing()){
					dialog.dismiss();
				}
				mHandler.removeCallbacks(loadingCacel);
			}
		});
		
		dialog = Util.getProgressDialog(getActivity());
		dialog.show();
		Util.setProgressDialogText(dialog);
		// Whichever path dismisses the dialog, page finish or timeout, this listener re-arms the
		// back button.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				isClicked = false;
			}
		});
		
		mWebView.loadUrl(url, null);
		
		mHandler = new Handler();
        loadingCacel = new Runnable() {
            @Override
            public void run() {
				// The dialog is still showing only if the page has not finished. In that case the
				// screen closes through goBack instead of waiting any longer.
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					    goBack();
					}
				}	
            }
        };
        mHandler.postDelayed(loadingCacel, LOADINGTIMEOUT);
	}
	
	@Override
	public void goBack() {
		if (infoType == 1) {
			fragmentManager.beginTransaction()
			.replace(R.id.container, new AccountVerFragment()).commit();
		}else {
			fragmentManager.beginTransaction()
			.replace(R.id.container, new RegisterTopFragment()).commit();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if(mWebView!=null) {
			// pauseTimers affects every WebView in the process, not just this one, so it is paired
			// with resumeTimers in onResume.
			mWebView.pauseTimers();//webview全局暂停,onresume的时候webview也全局恢复
			mWebView.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(mWebView!=null) {
			mWebView.resumeTimers();
			mWebView.onResume();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mWebView!=null) mWebView.destroy();
	}
}
