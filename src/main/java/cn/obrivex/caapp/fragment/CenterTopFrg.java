/*
 * Shows the user center menu with entries for the account, device management, another account
 * screen and logout. Each entry row highlights while pressed and on tap replaces the container
 * with its target fragment. Logout shows a progress dialog and sends a MSG_LOGOUT request through
 * the shared CommunicationMgr, which reports back through mHandler. On success doLogout clears the
 * session, turns off the push channel, opens LoginFragment and stops every appliance notification
 * service that was started. On failure the button is re-enabled and an error prompt or the login
 * screen is shown; onPause dismisses any dialog still open.
 */
package cn.obrivex.caapp.fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.fragment.devmanager.TopManager;

import java.util.HashMap;
import java.util.Map;

public class CenterTopFrg extends BaseFragment {
	private View viewFrg;// 当前页面
	private FragmentManager fragmentManager;
	private ProgressDialog dialog;
	private Button logoutBtn;
	/**
	 * Created without a Looper, so it runs on the thread that built the fragment. what 0 carries
	 * the request type in obj, and what -1 carries an errorCode in its data bundle.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Common.MSG_TYPE msgType = (Common.MSG_TYPE) msg.obj;
				// Only a MSG_LOGOUT success is acted on; any other type in a what-0 message is
				// ignored.
				if (msgType == Common.MSG_TYPE.MSG_LOGOUT) {
					// 关闭进度显示窗口
					if (dialog.isShowing()) {
						dialog.dismiss();
					}

					doLogout();
				}
				break;
			case -1:
				// Re-enabled only on failure so the user can retry; on success the fragment is
				// replaced and the button stays disabled.
				logoutBtn.setEnabled(true);
				// 关闭进度显示窗口
				if (dialog.isShowing()) {
					dialog.dismiss();
				}

				// Starts at 0x1FFF and is overwritten by the bundle value; Bundle.getInt returns 0
				// when the key is missing.
				int errorCode = 0x1FFF;
				Bundle data = msg.getData();
				if (data != null) {
					errorCode = data.getInt("errorCode");
				}

				// An invalid session goes straight to the login screen with no prompt.
				if (errorCode == Common.SERERR_AUTHERROR) { // session无效，返回登录UI
					Util.goLoginUI(fragmentManager);
				} else {
					// 获取错误提示信息
					String errMsg = "";
					errMsg = Util.getServerErrMsg(errorCode);

					// The prompt is not shown while Util.popwindowStatus equals 1.
					if (Util.popwindowStatus != 1) {
						Util.showPromptWindow(getActivity(), viewFrg,
								R.id.header, "操作失败，请重新尝试", errMsg);
					}
				}
				break;
			}
		};
	};

	/**
	 * Clears the session and user id, then commits the switch to LoginFragment and stops the
	 * services. Each non-null notification intent is stopped and set to null so a second logout
	 * skips it, and its HAS* flag in AccountInfo is cleared.
	 */
	private void doLogout() {
		// 清空缓存数据
		AccountInfo.getInstance().setSessionId("");
		AccountInfo.getInstance().setUsrId("");
		MyApplication.getInstance().turnOffPushChannel();
		// 返回LoginFragment
		LoginFragment loginFrg = new LoginFragment();
		FragmentTransaction fragTrans = fragmentManager.beginTransaction();
		fragTrans.replace(R.id.container, loginFrg);
		fragTrans.commit();

		// 停止各电器的通知服务，并清除其使用标识
		if(Util.washerNotifyIntent != null){
			MyApplication.getInstance().stopService(Util.washerNotifyIntent);
			Util.washerNotifyIntent = null;
			AccountInfo.getInstance().setHaveServices("HASWASHER", false);
		}
		if(Util.toiletNotifyIntent != null){
			MyApplication.getInstance().stopService(Util.toiletNotifyIntent);
			Util.toiletNotifyIntent = null;
			AccountInfo.getInstance().setHaveServices("HASTOILET", false);
		}
		if(Util.robotNotifyIntent != null){
			MyApplication.getInstance().stopService(Util.robotNotifyIntent);
			Util.robotNotifyIntent = null;
			AccountInfo.getInstance().setHaveServices("HASROBOT", false);
		}
		if(Util.airconNotifyIntent != null){
			MyApplication.getInstance().stopService(Util.airconNotifyIntent);
			Util.airconNotifyIntent = null;
			AccountInfo.getInstance().setHaveServices("HASAIRCON", false);
		}

		// This service has no HAS* flag, so only the intent is cleared.
		if(Util.systemLocalIntent != null){
			MyApplication.getInstance().stopService(Util.systemLocalIntent);
			Util.systemLocalIntent = null;
		}
		if(Util.aircleanerNotifyIntent != null){
			MyApplication.getInstance().stopService(Util.aircleanerNotifyIntent);
			Util.aircleanerNotifyIntent = null;
			AccountInfo.getInstance().setHaveServices("HASAIRCLEANER", false);
		}
		if(Util.bakerNotifyIntent != null){
			MyApplication.getInstance().stopService(Util.bakerNotifyIntent);
			Util.bakerNotifyIntent = null;
			AccountInfo.getInstance().setHaveServices("HASBAKER", false);
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses the view already inflated for this instance, as in onCreateView of the other
		// fragments.
		if (viewFrg == null) {
			viewFrg = inflater.inflate(R.layout.account_frg_top, container,
					false);
		}

		setPresetnFrg(this);
		fragmentManager = getFragmentManager();

		return viewFrg;
	}

	/* 页面被完整创建时回调 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		final RelativeLayout preBtn = (RelativeLayout) viewFrg
				.findViewById(R.id.pre);
		preBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled before navigating so repeated taps cannot queue several back
				// transactions.
				preBtn.setEnabled(false);

				goBack();
			}
		});

		// 标题
		final TextView titleTv = (TextView) viewFrg
				.findViewById(R.id.cmn_title);
		titleTv.setText(R.string.title_center);

		// 添加listener for 账户
		RelativeLayout rlAccount = (RelativeLayout) viewFrg
				.findViewById(R.id.account_area);
		// Returns false so the touch continues on to the click listener below; the highlight is
		// set on press and replaced with an empty ColorDrawable on release.
		rlAccount.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					v.setBackgroundResource(R.drawable.item_bg);
				}else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackground(new ColorDrawable());
				}
				return false;
			}
		});
		rlAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabling the row stops a second tap from committing another replace
				// transaction.
				v.setEnabled(false);

				AccountTopFragment accountTopFrg = new AccountTopFragment();
				FragmentTransaction fragTrans = fragmentManager.beginTransaction();
				fragTrans.replace(R.id.container, accountTopFrg);
				fragTrans.commit();
			}
		});

		// 添加listener for 设备管理
		RelativeLayout rlDevice = (RelativeLayout) viewFrg
				.findViewById(R.id.device_area);
		rlDevice.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					v.setBackgroundResource(R.drawable.item_bg);
				}else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackground(new ColorDrawable());
				}
				return false;
			}
		});
		rlDevice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setEnabled(false);

				TopManager manager = new TopManager();
				fragmentManager.beginTransaction()
				.replace(R.id.container, manager).commit();
			}
		});

		// 添加listener for pana_area
		RelativeLayout rlPana = (RelativeLayout) viewFrg
				.findViewById(R.id.pana_area);
		rlPana.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					v.setBackgroundResource(R.drawable.item_bg);
				}else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackground(new ColorDrawable());
				}
				return false;
			}
		});
		rlPana.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setEnabled(false);

				AccountVerFragment verFrg = new AccountVerFragment();
				FragmentTransaction fragTrans = fragmentManager
						.beginTransaction();
				fragTrans.replace(R.id.container, verFrg);
				fragTrans.commit();
			}
		});

		// 添加listener for ログアウト
		logoutBtn = (Button) viewFrg.findViewById(R.id.account_logout);
		logoutBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setEnabled(false);
				// 重置版本提示对话框的显示标志
				Common.verDlgShown = false;
				// 进度显示窗口
				dialog = Util.getProgressDialog(getActivity());
				// 显示进度显示窗口
				dialog.show();
				Util.setProgressDialogText(dialog);

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("usrId", AccountInfo.getInstance().getUsrId());
				CommunicationMgr comMgr = CommunicationMgr.getInstance();
				// The handler must be set before sendRequest so the logout reply is delivered to
				// this fragment's mHandler.
				comMgr.setHandler(mHandler);
				comMgr.sendRequest(Common.MSG_TYPE.MSG_LOGOUT, map, true);
			}
		});
	}

	/**
	 * Back always leads to the device list, whatever screen opened this menu.
	 */
	@Override
	public void goBack() {
		// 返回DevListFragment
		DevListFragment deviceFrg = new DevListFragment();
		FragmentTransaction fragTrans = fragmentManager.beginTransaction();
		fragTrans.replace(R.id.container, deviceFrg);
		fragTrans.commit();
	}

	/**
	 * Dismisses the progress dialog when the fragment pauses, for example after doLogout replaces
	 * it, so the dialog does not remain on screen.
	 */
	@Override
	public void onPause() {
		super.onPause();

		// 进度显示窗口
		if (dialog != null) {
			dialog.dismiss();
		}

	}
}
