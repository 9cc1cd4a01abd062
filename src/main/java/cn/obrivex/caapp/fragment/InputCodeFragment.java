/*
 * Drives the SMS verification-code step of a password reset or a registration. The get-code button
 * sends MSG_GETAUTHCODE and, on success, starts a 60-second countdown that keeps the button
 * disabled. The next button is enabled only while the code field is non-empty, and it sends
 * MSG_USER_CHECK_SMSCODE. Both requests report to mHandle, which, on a verified code, replaces the
 * container with PwdSettingFragment carrying the code. The timer, count, get-code button and
 * isBack flag are static, so a countdown started by one instance keeps running and is shown again
 * by a later instance's onResume.
 */
package cn.obrivex.caapp.fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 输入验证码页面
 */
public class InputCodeFragment extends BaseFragment implements View.OnClickListener {

	private View view;
	private FragmentManager fragmentManager;
	private EditText codeEdit;
	private Button nextBtn;
	private TextView telTV;
	/**
	 * Being static, this is the button the timer task updates, whichever instance set it last.
	 */
	private static Button getCodeBtn;
	private String usr;
	private String code;
	private ProgressDialog dialog;
	private static Timer getCodeTimer;
	private static GetCodeTimerTask task;
	private String getCodeBtnText = "再次获取验证码";
	/**
	 * Seconds left in the countdown, shared by all instances; it is reset to WAIT_TIME before each
	 * start and again when it reaches zero.
	 */
	private static int getCodeCount = 60;
	private static final int WAIT_TIME = 60;
	/**
	 * This is set true in onPause and false in onResume; while it is true the timer skips the
	 * per-second button updates but keeps counting.
	 */
	private static boolean isBack = false;
	private Handler getCodeHandler = new Handler();
	public int preFragmentId = 17;

	/**
	 * Runs once a second on the Timer's thread and posts every button change through
	 * getCodeHandler instead of touching the view directly.
	 */
	public class GetCodeTimerTask extends TimerTask {

		@Override
		public void run() {
			// The task starts at 60 with a one-second period and posts a label on each run while
			// the count falls to 1. On its 61st run it cancels the timer, re-enables the button
			// and restores the count.
			if (getCodeCount == 0) {
				getCodeTimer.cancel();
				getCodeTimer = null;
				getCodeHandler.post(new Runnable() {
					@Override
					public void run() {
						if (getCodeBtn != null) {
							getCodeBtn.setText("获取验证码");
							getCodeBtn.setEnabled(true);
						}
						getCodeCount = WAIT_TIME;
					}
				});
				return;
			} else {
				getCodeHandler.post(new Runnable() {
					@Override
					public void run() {
						String t = getCodeBtnText + "(" + getCodeCount + "秒)";
						if (!isBack) {
							getCodeBtn.setText(t);
						}
					}
				});
				getCodeCount--;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated once per instance and reused if onCreateView runs again.
		if (view == null) {
			view = inflater.inflate(R.layout.inputcode_fragment, container, false);
		}
		// 初始化
		fragmentManager = getFragmentManager();
		setPresetnFrg(this);
		baseClickInit();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		TextView t = (TextView) view.findViewById(R.id.cmn_title);
		t.setText(R.string.title_resettop);
		nextBtn = (Button) view.findViewById(R.id.inputcode__nextBtn);
		nextBtn.setOnClickListener(this);
		nextBtn.setAlpha(0.5f);
		nextBtn.setEnabled(false);
		telTV = (TextView) view.findViewById(R.id.inputcode_tel);
		getCodeBtn = (Button) view.findViewById(R.id.inputcode_getcode);
		getCodeBtn.setOnClickListener(this);
		codeEdit = (EditText) view.findViewById(R.id.inputcode_code_input);
		codeEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any non-empty text enables next at full opacity; clearing the text dims and
				// disables the button again.
				if (codeEdit.getText().toString().equals("")) {
					nextBtn.setAlpha(0.5f);
					nextBtn.setEnabled(false);
				} else {
					nextBtn.setAlpha(1.0f);
					nextBtn.setEnabled(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		RelativeLayout preRl = (RelativeLayout) view.findViewById(R.id.pre);
		preRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A true flag makes later taps return early; the flag is set before the keyboard
				// is hidden and the fragment goes back.
				if (btnClickMap.get(PRE_KEY))
					return;
				btnClickMap.put(PRE_KEY, true);
				InputMethodManager imm = (InputMethodManager) MyApplication.getInstance().getSystemService(
						MyApplication.getInstance().INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				goBack();
			}
		});

		String telNum = AccountInfo.getInstance().getUsrId();
		// Masks the account id: an 11-character id keeps its first three and last four characters,
		// with four asterisks in between. An id shorter than 7 characters throws here.
		String s = telNum.substring(0, 3) + "****" + telNum.substring(7);
		telTV.setText(s);
		// preFragmentId 16 selects the registration title; any other value keeps the reset title.
		if (preFragmentId == 16) {
			t.setText(R.string.title_registertop);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		isBack = false;
		// Restores the countdown label and the disabled state while a countdown is still running,
		// since the button may belong to a newly created view.
		if (getCodeTimer != null) {
			if (getCodeCount != 0) {
				String t = getCodeBtnText + "(" + getCodeCount + "秒)";
				getCodeBtn.setText(t);
				getCodeBtn.setEnabled(false);
			}
		}
	}

	private void changeGetCodeBtn() {
		getCodeBtn.setEnabled(false);
		// Cancels any earlier timer so that only one task decrements the shared count.
		if (getCodeTimer != null) {
			getCodeTimer.cancel();
		}
		getCodeCount = WAIT_TIME;
		getCodeTimer = new Timer();
		task = new GetCodeTimerTask();
		getCodeTimer.schedule(task, 0, 1000);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.inputcode_getcode) {
			// The dialog's dismiss listener calls baseClickInit, so dismissing the dialog runs the
			// click-guard setup again, including a dismissal from onPause.
			dialog = Util.getProgressDialog(getActivity());
			dialog.show();
			Util.setProgressDialogText(dialog);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					baseClickInit();
				}
			});
			usr = AccountInfo.getInstance().getUsrId();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("usrId", usr);
			CommunicationMgr cm = CommunicationMgr.getInstance();
			// The shared CommunicationMgr is pointed at this fragment's handler before each
			// request, so the reply arrives in mHandle.
			cm.setHandler(mHandle);
			cm.sendRequest(Common.MSG_TYPE.MSG_GETAUTHCODE, params, true);
		}

		if (v.getId() == R.id.inputcode__nextBtn) {
			if (btnClickMap.get(OK_KEY))
				return;
			btnClickMap.put(OK_KEY, true);
			usr = AccountInfo.getInstance().getUsrId();
			code = codeEdit.getText().toString();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("usrId", usr);
			params.put("smsCode", code);
			CommunicationMgr cm = CommunicationMgr.getInstance();
			cm.setHandler(mHandle);
			cm.sendRequest(Common.MSG_TYPE.MSG_USER_CHECK_SMSCODE, params, true);

			dialog = Util.getProgressDialog(getActivity());
			dialog.show();
			Util.setProgressDialogText(dialog);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					baseClickInit();
					codeEdit.setText("");
				}
			});
		}
	}

	/**
	 * Receives request results: what -1 is a failure with an errorCode in the data bundle, and
	 * what 0 is a success with the request type in obj.
	 */
	private Handler mHandle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case -1:
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				// Kept as it is when the message carries no data bundle.
				int statusCode = 8191;
				Bundle b = msg.getData();
				if (b != null) {
					statusCode = b.getInt("errorCode");
				}
				// A repeat request within the server's one-minute window shows a wait prompt and
				// skips the generic error text.
				if (statusCode == Common.SERERR_AUTHCODE1MIN) {
					Util.showPromptWindow(getActivity(), view, R.id.header, "验证码正在发送，请等待", "如果未收到验证码\n请1分钟之后重新获取");
					return;
				}
				String statusTxt = Util.getServerErrMsg(statusCode);
				if (Util.popwindowStatus != 1) {
					Util.showPromptWindow(getActivity(), view, R.id.header, "操作失败，请重新尝试", statusTxt);
				}
				break;
			case 0:
				Common.MSG_TYPE m = (Common.MSG_TYPE) msg.obj;
				if (m == Common.MSG_TYPE.MSG_GETAUTHCODE) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					// When Common.SMSNONE is set, the code stored in AccountInfo is filled in; if
					// that code is non-empty, the text watcher then enables next.
					if (Common.SMSNONE) {
						String auth = AccountInfo.getInstance().getSmsCode();
						codeEdit.setText(auth);
					}
					// The countdown starts only after the server accepts the request, not when the
					// button is tapped.
					changeGetCodeBtn();
				}
				if (m == Common.MSG_TYPE.MSG_USER_CHECK_SMSCODE) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					boolean a = AccountInfo.getInstance().isCheckSMSResult();
					// On success the entered code goes to PwdSettingFragment as the argument
					// "smsCode", and a preFragmentId of 16 is passed on.
					if (a) {
						cn.obrivex.caapp.fragment.PwdSettingFragment frg = new cn.obrivex.caapp.fragment.PwdSettingFragment();
						if (preFragmentId == 16) {
							frg.preFragmentId = 16;
						}
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						// 进入到输入新密码页面
						Bundle bundle = new Bundle();
						bundle.putString("smsCode", code);
						frg.setArguments(bundle);
						fragmentTransaction.replace(R.id.container, frg);
						fragmentTransaction.commit();
					} else {
						Util.showPromptWindow(getActivity(), view, R.id.header, "验证码错误",
								"你输入的验证码错误\n请重新输入");

						// After one second the click guards are set up again and the field is
						// cleared, which disables next.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								baseClickInit();
								codeEdit.setText("");
							}
						}, 1000);
					}
				}
				break;
			}
		}
	};

	@Override
	public void goBack() {
		cn.obrivex.caapp.fragment.BaseFragment frg = null;
		// 16 goes back to registration; any other value goes to the reset screen.
		if (preFragmentId == 16) {
			frg = new cn.obrivex.caapp.fragment.RegisterTopFragment();
		} else {
			frg = new cn.obrivex.caapp.fragment.ResetTopFragment();
		}
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.container, frg);
		fragmentTransaction.commit();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The countdown keeps ticking while the fragment is paused but stops writing labels;
		// dismissing the dialog also fires its listener.
		isBack = true;
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static button only if it is still this view's button, so a newer instance's
		// button is left in place.
		if (view != null && getCodeBtn == view.findViewById(R.id.inputcode_getcode)) {
			getCodeBtn = null;
		}
	}
}
