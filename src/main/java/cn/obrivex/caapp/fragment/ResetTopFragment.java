/*
 * First step of a password reset: the user enters a phone number, the server confirms it is
 * registered, and then InputCodeFragment takes over. Unlike registration, there is no checkbox, so
 * Next depends only on the field being non-empty. onClick hides the keyboard, checks the number,
 * sends MSG_ISUSEREXIST through CommunicationMgr with mHandler as the receiver, and shows a
 * progress dialog. mHandler dismisses the dialog and either warns that the number is unknown,
 * stores it in AccountInfo and moves on, or shows the server error. Back returns to LoginFragment.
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

public class ResetTopFragment extends BaseFragment implements View.OnClickListener{
	private View view;
	private Button nextBtn;
	private FragmentManager fragmentManager;
	private EditText phoneNumEdit;
	private ProgressDialog dialog;
	/**
	 * Captured at click time so that mHandler stores the same number that was sent in the request.
	 */
	private String usr;
	public ResetTopFragment(){
		super();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept in a field and reused when the fragment's view is created again.
		if(view == null){
		    view = inflater.inflate(R.layout.reset_fragment, container, false);
		}
		fragmentManager = getFragmentManager();
		setPresetnFrg(this);
		baseClickInit();
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		nextBtn = (Button)view.findViewById(R.id.reset_nextBtn);
		nextBtn.setOnClickListener(this);
		// Next starts disabled and half transparent; only the text watcher changes this.
		nextBtn.setAlpha(0.5F);
		nextBtn.setEnabled(false);
		RelativeLayout pre = (RelativeLayout)view.findViewById(R.id.pre);
		pre.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back disables its own view instead of using btnClickMap, so a second tap is
				// ignored before the transaction completes.
				v.setEnabled(false);
				InputMethodManager imm = (InputMethodManager) MyApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE); 
		    	imm.hideSoftInputFromWindow(v.getWindowToken(), 0); 
				goBack();
			}
		});
		TextView title = (TextView)view.findViewById(R.id.cmn_title);
		title.setText(R.string.title_resettop);
		phoneNumEdit = (EditText)view.findViewById(R.id.reset_tel_input);
		phoneNumEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any non-empty text enables Next; length and format are checked only on click.
				if(phoneNumEdit.getText().toString().equals("")){
					nextBtn.setAlpha(0.5F);
					nextBtn.setEnabled(false);
				}else{
					nextBtn.setAlpha(1.0F);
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
		
	}
	@Override
	public void goBack() {
		fragmentManager.beginTransaction()
			.replace(R.id.container, new LoginFragment()).commit();
	}
	
	@Override
	public void onClick(View v) {		
		// The keyboard is hidden before the guard check, so a tap ignored by the guard still
		// closes it.
		InputMethodManager imm = (InputMethodManager) MyApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE); 
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0); 
		// The OK_KEY entry stays set until baseClickInit runs one second after a failed check or
		// after any server reply.
		if (btnClickMap.get(OK_KEY)) return;
		btnClickMap.put(OK_KEY, true);	

		usr = phoneNumEdit.getText().toString();
		// Same rule as registration: fewer than 11 characters fails at once, and longer input must
		// still pass Util.usrIsOK.
		if (usr.length()< 11 || !Util.usrIsOK(usr)) {
			Util.showPromptWindow(getActivity(), view, R.id.header, "手机号错误", "你输入的手机号码错误\n请重新输入");
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					baseClickInit();
					phoneNumEdit.setText("");
				}
			}, 1000);
			return;
		}
		
		
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("usrId", usr);
		CommunicationMgr communicationMgr = CommunicationMgr.getInstance();
		// The receiver is set on the shared CommunicationMgr before each send so the reply reaches
		// this fragment.
		communicationMgr.setHandler(mHandler);
		communicationMgr.sendRequest(Common.MSG_TYPE.MSG_ISUSEREXIST, map, true);
		dialog = Util.getProgressDialog(getActivity());
		dialog.show();
		Util.setProgressDialogText(dialog);
		// Every dismissal, whether from mHandler or onPause, clears the field, which disables Next
		// through the watcher.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {				
				phoneNumEdit.setText("");
			}
		});
	}
	
	/**
	 * A what of 0 carries the request type in obj; -1 may carry errorCode in its data bundle. Any
	 * other value only schedules the guard reset.
	 */
	private Handler mHandler = new Handler() {  //请求完成返回
        @Override
        public void handleMessage(Message msg){
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					baseClickInit();
				}
			}, 1000);
        	switch(msg.what){
				case 0: // 请求成功
					Common.MSG_TYPE type = (Common.MSG_TYPE)msg.obj;
					
					if(type == Common.MSG_TYPE.MSG_ISUSEREXIST){
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						// This is the reverse of registration: a reset requires a number that
						// already exists.
						if (!AccountInfo.getInstance().isUserExist()) {
							Util.showPromptWindow(getActivity(), view, R.id.header, "手机号错误", "你输入的手机号码没有注册\n请重新输入");
							new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											phoneNumEdit.setText("");
										}
									}, 1000);
						}else {
							AccountInfo.getInstance().setUsrId(usr);
							InputCodeFragment inputCode = new InputCodeFragment();
							// No preFragmentId is set here, unlike in the registration flow.
							FragmentTransaction transaction = fragmentManager
									.beginTransaction();
							transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
							transaction.replace(R.id.container, inputCode);
							// commitAllowingStateLoss avoids an exception if the reply arrives
							// after the activity has saved its state.
							transaction.commitAllowingStateLoss();
						}
					}
					break;
				case -1: // 请求失败
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					// Fallback code used when the failure message has no data bundle.
					int errorCode = 8191;
					Bundle bundle = msg.getData();
					if(bundle!= null) errorCode = bundle.getInt("errorCode");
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
			}
        }
	};
	
	@Override
	public void onPause() {
		super.onPause();
		// A dialog still showing at pause is closed, and through its listener the phone field is
		// also cleared.
		if (dialog != null) dialog.dismiss();
	}
}
