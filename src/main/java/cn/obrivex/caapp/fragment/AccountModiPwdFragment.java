/*
 * Runs the change-password screen: three fields enable the confirm button only while all three
 * hold text, and a tap checks the new password locally before sending a hashed change request. If
 * pwdIsOK or the match test fails, a prompt appears and the fields are cleared one second later.
 * Otherwise a progress dialog opens, both passwords are hashed with the phone number, and
 * CommunicationMgr sends them with mHandler as the reply handler. mHandler shows a success prompt,
 * shows an error prompt, or goes to login on an auth error. Static popup state and the static
 * fragmentManager are shared with showPromptWindow, whose OK button returns to AccountTopFragment.
 */
package cn.obrivex.caapp.fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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

/**
 * 修改密码
 */

public class AccountModiPwdFragment extends BaseFragment {

	private EditText oldTv, newTv, renewTv;
	/**
	 * One flag per field, true while that field is non-empty; the three watchers combine these
	 * flags to decide whether okBtn is enabled.
	 */
	private Boolean oldIsNotNull = false, newIsNotNull = false,
			renewIsNotNull = false;
	private Button okBtn;
	public static PopupWindow popupWindow;
	public static PopupWindow popupOKCancel;

	/**
	 * Guards the prompt's OK button against double taps; it is reset when a prompt opens and when
	 * it closes.
	 */
	public static Boolean isClicked = false;
	/**
	 * Static so that the static showPromptWindow can replace the container; it is reassigned on
	 * every onCreateView.
	 */
	private static FragmentManager fragmentManager;
	private ProgressDialog dialog;

	/**
	 * Set to 0 when no prompt from showPromptWindow is open, 1 while one is shown, and 2 after its
	 * OK is tapped; the popup's dismiss listener sets it back to 0.
	 */
	public static int popwindowStatus = 0;

	private LinearLayout area;

	private View viewFrg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (viewFrg == null) {
			viewFrg = inflater.inflate(R.layout.account_changepwd_frg,
					container, false);
		}
		setPresetnFrg(this);
        baseClickInit();
		fragmentManager = getFragmentManager();
		return viewFrg;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		area = (LinearLayout) viewFrg.findViewById(R.id.area);

		KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);

		RelativeLayout relative = (RelativeLayout) viewFrg
				.findViewById(R.id.pre);
		relative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                if(btnClickMap.get(PRE_KEY) == true){
					return ;
				}
                btnClickMap.put(PRE_KEY, true);
				InputMethodManager imm = (InputMethodManager) MyApplication
						.getInstance().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				// Closes the soft keyboard that was opened for the password fields, before the
				// fragment is replaced.
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

				goBack();
			}
		});
		TextView tv = (TextView) viewFrg.findViewById(R.id.cmn_title);
		tv.setText(R.string.title_pwdreset);

		oldTv = (EditText) viewFrg.findViewById(R.id.account_change_old);
		newTv = (EditText) viewFrg.findViewById(R.id.account_change_new);
		renewTv = (EditText) viewFrg.findViewById(R.id.account_change_renew);

		oldTv.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty field disables the button at once; a non-empty field enables it only if
				// the other two flags are already true. Example: with old and new filled and renew
				// empty, the button stays disabled until renew gets one character. Length is not
				// trimmed, so spaces count as text.
				if (s.toString().length() == 0) {
					oldIsNotNull = false;
					if (okBtn.isEnabled()) {
						okBtn.setEnabled(false);
					}
				} else {
					oldIsNotNull = true;
					if (newIsNotNull && renewIsNotNull) {
						okBtn.setEnabled(true);
					}
				}
			}
		});

		newTv.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() == 0) {
					newIsNotNull = false;
					if (okBtn.isEnabled()) {
						okBtn.setEnabled(false);
					}
				} else {
					newIsNotNull = true;
					if (oldIsNotNull && renewIsNotNull) {
						okBtn.setEnabled(true);
					}
				}
			}
		});

		renewTv.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() == 0) {
					renewIsNotNull = false;
					if (okBtn.isEnabled()) {
						okBtn.setEnabled(false);
					}
				} else {
					renewIsNotNull = true;
					if (oldIsNotNull && newIsNotNull) {
						okBtn.setEnabled(true);
					}
				}
			}
		});
		// okBtn starts disabled because all three fields start empty.
		okBtn = (Button) viewFrg.findViewById(R.id.account_change_ok);
		okBtn.setEnabled(false);
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                if(btnClickMap.get(OK_KEY) == true){
					return ;
				}
                btnClickMap.put(OK_KEY, true);
				// Input is trimmed here, so a field holding only spaces can enable the button but
				// then yields an empty string, which fails pwdIsOK.
				String old_pwd = oldTv.getText().toString().trim();
				String new_pwd = newTv.getText().toString().trim();
				String renew_pwd = renewTv.getText().toString().trim();

				// 密码是否各自合法
				if (!pwdIsOK(new_pwd)) {

                    // A new prompt is skipped while Util reports that one is already open.
                    if(Util.popwindowStatus != 1){
    					Util.showPromptWindow(
    							getActivity(),
    							viewFrg,
    							R.id.header,
    							"\u5bc6\u7801\u8f93\u5165\u9519\u8bef",
    							"\u4f60\u8f93\u5165\u7684\u65b0\u5bc6\u7801\u4e0d\u7b26\u5408\u683c\u5f0f\u8981\u6c42\n\u8bf7\u91cd\u65b0\u8f93\u5165");
                    }
					// After one second, the click guard is re-initialized and all three fields are
					// cleared, with focus moved to the old-password field. Clearing the fields
					// fires the watchers, which disable okBtn again.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							baseClickInit();
							oldTv.setText("");
							newTv.setText("");
							renewTv.setText("");
							oldTv.setFocusable(true);
							oldTv.setFocusableInTouchMode(true);
							oldTv.requestFocus();
							oldTv.requestFocusFromTouch();
						}
					}, 1000);
					return;
				}

				// 两次密码是否一致
				if (!new_pwd.equals(renew_pwd)) {

                    // The new password has already passed pwdIsOK, so a failure here can only come
                    // from the confirmation not matching.
                    if(Util.popwindowStatus != 1){
    					Util.showPromptWindow(
    							getActivity(),
    							viewFrg,
    							R.id.header,
    							"\u5bc6\u7801\u8f93\u5165\u9519\u8bef",
    							"\u4f60\u4e24\u6b21\u8f93\u5165\u7684\u65b0\u5bc6\u7801\u4e0d\u4e00\u81f4\n\u8bf7\u91cd\u65b0\u8f93\u5165");
                    }
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							baseClickInit();
							oldTv.setText("");
							newTv.setText("");
							renewTv.setText("");
							oldTv.setFocusable(true);
							oldTv.setFocusableInTouchMode(true);
							oldTv.requestFocus();
							oldTv.requestFocusFromTouch();
						}
					}, 1000);
					return;
				}

				// The dismiss listener re-runs baseClickInit whenever the dialog closes, including
				// the dismiss done in mHandler.
				dialog = Util.getProgressDialog(getActivity());
				dialog.show();
				Util.setProgressDialogText(dialog);

				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface arg0) {
						baseClickInit();
					}
				});
				// Each password is sent as MD5(MD5(password) + phone number), and the same phone
				// number is used for both the old and the new value.
				String oldpwdMD5 = Common.stringToMD5(Common.stringToMD5(old_pwd)
						+ AccountInfo.getInstance().getTelNum());
				String newpwdMD5 = Common.stringToMD5(Common.stringToMD5(new_pwd)
						+ AccountInfo.getInstance().getTelNum());

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("usrId", AccountInfo.getInstance()
						.getUsrId());
				map.put("oPwd", oldpwdMD5);
				map.put("pwd", newpwdMD5);

				// The handler is set on the shared manager before sending, so that the reply to
				// this request reaches mHandler.
				CommunicationMgr comm = CommunicationMgr.getInstance();
				comm.setHandler(mHandler);
				comm.sendRequest(Common.MSG_TYPE.MSG_CHGPWD, map, true);
			}
		});
	}

	// 至少8位，且同时包含数字和字母
	private boolean pwdIsOK(String pwd) {

		// Digits and letters are tested only in ASCII ranges; other characters are allowed but
		// count toward neither. Example: "abcdefg1" passes, "abcdefgh" fails for lack of a digit,
		// and "ab1" fails on length.
		if (pwd.length() < 8) {
			return false;
		}

		boolean isContainInt = false, isContainChar = false;
		for (int i = 0; i < pwd.length(); i++) {
			char c = pwd.charAt(i);
			if (c >= '0' && c <= '9') {
				isContainInt = true;
			} else if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
				isContainChar = true;
			}
		}

		return (isContainInt && isContainChar);
	}

	/**
	 * A message with what 0 is treated as success and carries the request type in obj; a message
	 * with what -1 is treated as failure and carries errorCode in its data bundle.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Common.MSG_TYPE type = (Common.MSG_TYPE) (msg.obj);
				if (type == Common.MSG_TYPE.MSG_CHGPWD) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}

					// The success prompt uses this class's showPromptWindow, whose OK button
					// returns to AccountTopFragment; the check reads this class's popwindowStatus,
					// not Util's.
					if(popwindowStatus != 1){
					showPromptWindow(
							getActivity(),
							viewFrg,
							R.id.header,
							"",
							"\u5bc6\u7801\u4fee\u6539\u6210\u529f");}
				}
				break;
			case -1:
				// The same delayed reset used for the local-check failures runs here for every
				// server error.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						baseClickInit();
						oldTv.setText("");
						newTv.setText("");
						renewTv.setText("");
						oldTv.setFocusable(true);
						oldTv.setFocusableInTouchMode(true);
						oldTv.requestFocus();
						oldTv.requestFocusFromTouch();
					}
				}, 1000);
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				// This default is kept only when the message carries no bundle; a bundle without
				// the key makes getInt return 0.
				int errorCode = 0x1fff;
				Bundle bundle = msg.getData();
				if (bundle != null) {
					errorCode = bundle.getInt("errorCode");
				}

				// An auth error goes straight to the login screen without showing any prompt.
				if (errorCode == Common.SERERR_AUTHERROR) {
					// 跳转到登录画面
					Util.goLoginUI(fragmentManager);
					break;
				}
				String errMsg = Util.getServerErrMsg(errorCode);
				String title = "\u64cd\u4f5c\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u5c1d\u8bd5";
				// Only the set-password error changes the title; for any code, the detail text
				// comes from Util.getServerErrMsg.
				if (errorCode == Common.SERERR_SETPWDERR) {
					title = "\u5bc6\u7801\u8f93\u5165\u9519\u8bef";
				}
                if(Util.popwindowStatus != 1)
                    Util.showPromptWindow(getActivity(), viewFrg,
						R.id.header, title, errMsg);

				break;
			}
		}
	};

	/**
	 * Replaces the container with AccountTopFragment; nothing is added to the back stack.
	 */
	@Override
	public void goBack() {

		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.container, new AccountTopFragment());
		transaction.commit();
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	public static void showPromptWindow(final Context context,
			View parentView, int offsetId, String title, String details) {

		// Returns without showing anything when context is null, as getActivity returns once the
		// fragment is detached.
		if(context == null){
			return ;
		}

		LayoutInflater layoutInflater = (LayoutInflater) MyApplication.getInstance().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		View layout = layoutInflater.inflate(R.layout.popup_prompt_fragment,
				null);

		// The popup covers the full screen, and the final true argument makes it focusable, so
		// touches go to it while it is shown.
		popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popwindowStatus = 1;
		popupWindow.setTouchable(true);
		// Dismissal by any route clears the static popup reference and both flags, which lets the
		// next prompt open.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				popupWindow = null;
				popwindowStatus = 0;
				isClicked = false;
			}
		});

		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow
				.showAtLocation(parentView, Gravity.CENTER_HORIZONTAL, 0, 0);

		TextView pDetail = (TextView) layout.findViewById(R.id.prompt_detail);
		pDetail.setText(details);
		Button btn = (Button) layout.findViewById(R.id.prompt_ok);
		// Reset for each new popup, so that a flag left over from an earlier prompt cannot block
		// this OK button.
		isClicked = false;
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isClicked) {
					return;
				}

				isClicked = true;
				popwindowStatus = 2;

				// OK closes the popup and then replaces the container with AccountTopFragment
				// through the static fragmentManager, so every prompt shown by this method leaves
				// the screen.
				if (popupWindow != null) {
					popupWindow.dismiss();
					FragmentTransaction transaction = fragmentManager
							.beginTransaction();
					transaction.replace(R.id.container,
							new AccountTopFragment());
					transaction.commit();
				}
			}
		});
	}

}
