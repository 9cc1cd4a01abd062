/*
 * First step of registration: the user enters a phone number and must tick the protocol checkbox
 * before the server is asked whether that number is already registered. Next is enabled only when
 * the field is non-empty and the box is ticked; this state is tracked in is_notnull and
 * is_Checked, which the text watcher and the checkbox listener each update. onClick checks the
 * number, sends MSG_ISUSEREXIST through CommunicationMgr with mHandler as the receiver, and shows
 * a progress dialog. mHandler then either warns that the number is taken, stores it in AccountInfo
 * and opens InputCodeFragment, or shows the server error. The reading link opens
 * RegisterProFragment, and back goes to LoginFragment.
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
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class RegisterTopFragment extends BaseFragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private View view;
	private ProgressDialog dialog;
	private Button nextBtn;
	private EditText phoneNumEdit;
	private TextView readingTv;
	private FragmentManager fragmentManager;
	private CheckBox protocolCheck;
	/**
	 * Both flags must be true for Next to be enabled. Each listener reads the other's flag, so the
	 * order of typing and ticking does not matter.
	 */
	private Boolean is_Checked = false;
	private Boolean is_notnull = false;	
	/**
	 * Captured at click time. mHandler copies it into AccountInfo when the number turns out to be
	 * free.
	 */
	private String usr;
	
	public RegisterTopFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.register_fragment, container, false);
		}
		fragmentManager = getFragmentManager();
		setPresetnFrg(this);
		// Called on every view creation; the button guards below depend on the state it sets.
		baseClickInit();
		return view;
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		RelativeLayout pre = (RelativeLayout) view.findViewById(R.id.pre);
		pre.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // The PRE_KEY entry blocks a second back tap while the first one's transaction is
				 // pending.
				 if (btnClickMap.get(PRE_KEY)) return;
		    	 btnClickMap.put(PRE_KEY, true);
		    	 InputMethodManager imm = (InputMethodManager) MyApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE); 
		    	 imm.hideSoftInputFromWindow(v.getWindowToken(), 0); 
				 goBack();
			} 
		});
		EditText inputTxt = (EditText) view.findViewById(R.id.login_id_input);
		// With InputType.TYPE_NULL the login id field gets no text input type, so the soft
		// keyboard does not edit it.
		inputTxt.setInputType(InputType.TYPE_NULL);
		TextView title = (TextView) view.findViewById(R.id.cmn_title);
		title.setText(R.string.title_registertop);
		nextBtn = (Button) view.findViewById(R.id.registertop__nextBtn);
		nextBtn.setOnClickListener(this);
		nextBtn.setEnabled(false);
		nextBtn.setAlpha(0.5F);
		protocolCheck = (CheckBox) view.findViewById(R.id.registertop_checkBox);
		protocolCheck.setOnCheckedChangeListener(this);
		phoneNumEdit = (EditText) view.findViewById(R.id.registertop_tel_input);
		
		phoneNumEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the field itself rather than s. Example: typing "1" with the box unticked
				// sets is_notnull but leaves Next disabled; ticking the box afterwards enables it
				// through onCheckedChanged. Note that the unticked branch here leaves alpha
				// unchanged.
				if (phoneNumEdit.getText().toString().equals("")) {
					is_notnull = false;
					nextBtn.setEnabled(false);
					nextBtn.setAlpha(0.5F);
				} else {
					is_notnull = true;
					if (is_Checked) {
						nextBtn.setAlpha(1.0F);
						nextBtn.setEnabled(true);
					} else {
						nextBtn.setEnabled(false);
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		readingTv = (TextView) view.findViewById(R.id.register_reading);
		readingTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new RegisterProFragment keeps the default infoType of 0, so its back button
				// returns to a new RegisterTopFragment.
				RegisterProFragment newFragment = new RegisterProFragment();
				FragmentTransaction transaction = fragmentManager
						.beginTransaction();
				transaction.replace(R.id.container, newFragment);
				transaction.commit();
			}
		});
	}

	@Override
	public void onClick(View v) { // 处理点击事件
		// Once the OK_KEY entry is set, further taps do nothing until baseClickInit runs again.
		// That happens one second after a failed check or after any server reply.
		if (btnClickMap.get(OK_KEY)) return;
		btnClickMap.put(OK_KEY, true);
		usr = phoneNumEdit.getText().toString();
		// A 7-digit entry such as "1380013" fails the length test before Util.usrIsOK is called;
		// an entry of 11 or more characters must still pass usrIsOK.
		if (usr.length()< 11 || !Util.usrIsOK(usr)) {
			Util.showPromptWindow(getActivity(), view, R.id.header, "手机号错误", "你输入的手机号码错误\n请重新输入");
			// The delay keeps the prompt visible before the guards are reset and the field is
			// cleared. Clearing the field also disables Next through the watcher.
			new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							baseClickInit();
							phoneNumEdit.setText("");
						}
			}, 1000);			
			return;
		}
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usrId", usr);

		CommunicationMgr communicationMgr = CommunicationMgr.getInstance();
		// CommunicationMgr is a shared instance, so the receiver is set before each send to route
		// this reply to this fragment.
		communicationMgr.setHandler(mHandler);
		communicationMgr.sendRequest(
				Common.MSG_TYPE.MSG_ISUSEREXIST, map, true);
		dialog = Util.getProgressDialog(getActivity());
		dialog.show();
		Util.setProgressDialogText(dialog);
		// Dismissals by mHandler and by onPause both clear the number, which in turn disables
		// Next.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {			
			@Override
			public void onDismiss(DialogInterface dialog) {
				phoneNumEdit.setText("");
			}
		});
	}

	// 确认同意协议
	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
		if (isChecked == true) {
			is_Checked = true;
			if (is_notnull) {
				nextBtn.setAlpha(1.0F);
				nextBtn.setEnabled(true);
			} else {
				nextBtn.setEnabled(false);
			}
		} else {
			is_Checked = false;
			nextBtn.setEnabled(false);
			nextBtn.setAlpha(0.5F);
		}
	}

	/**
	 * Receives request results. A what of 0 means success, with the request type in obj; -1 means
	 * failure, with an optional errorCode in the data bundle. Every message schedules
	 * baseClickInit one second later, which lets the buttons be used again.
	 */
	private Handler mHandler = new Handler() {  //请求完成返回
		@Override
		public void handleMessage(Message msg) {
			new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							baseClickInit();
						}
					}, 1000);
			switch (msg.what) {
			case 0: // 请求成功
				Common.MSG_TYPE type = (Common.MSG_TYPE) msg.obj;
				if (type == Common.MSG_TYPE.MSG_ISUSEREXIST) { 
					if (dialog.isShowing()) {
						dialog.dismiss();
					}					
					// Registration requires an unused number, so an existing one produces a
					// warning instead of moving forward.
					if (AccountInfo.getInstance().isUserExist()) {						
						Util.showPromptWindow(getActivity(), view, R.id.header, "手机号错误", "你输入的手机号码已经注册\n请重新输入或者直接登录");
						new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										phoneNumEdit.setText("");
									}
								}, 1000);
					} else {
						AccountInfo.getInstance().setUsrId(usr);						
						InputCodeFragment newFragment = new InputCodeFragment();
						// ResetTopFragment opens the same fragment but leaves this field at its
						// default.
						newFragment.preFragmentId = 16;
						FragmentTransaction transaction = fragmentManager.beginTransaction();
						transaction.setTransition( FragmentTransaction.TRANSIT_FRAGMENT_CLOSE ); // 设置效果
						transaction.replace(R.id.container, newFragment);
						// commitAllowingStateLoss lets the replacement go through even if the
						// reply arrives after the activity has saved its state, a case in which
						// commit would throw.
						transaction.commitAllowingStateLoss();
					}
				}
				break;
			case -1: // 请求失败
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				// 8191 is the fallback passed to getServerErrMsg when the message carries no data
				// bundle.
				int errorCode = 8191;
				Bundle bundle = msg.getData();
				if (bundle != null) {
					errorCode = bundle.getInt("errorCode");
				}
				// 会话失效，返回登录画面
				if (errorCode == Common.SERERR_AUTHERROR) {
					Util.goLoginUI(fragmentManager);
					return;
				}
				String errMsg = Util.getServerErrMsg(errorCode);
				Util.showPromptWindow(getActivity(), view, R.id.header, "操作失败，请重新尝试", errMsg);
				new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								phoneNumEdit.setText("");
							}
				}, 1000); 
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void goBack() {
		fragmentManager.beginTransaction().replace(R.id.container, new LoginFragment())
		.commit();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Dismissing here also fires the onDismiss listener, which clears the phone field.
		if (dialog != null) dialog.dismiss();
	}
}
