/*
 * Shows the detail screen for one device, chosen by devId, which the caller sets before the
 * fragment is shown. Each resume sends a get-name request through the CommunicationMgr singleton
 * with mHandler as its handler. A successful reply fills the labels, image, bind time and buttons
 * from the DevManagerNameInfo singleton. The rename popup sends a set-name request whose success
 * writes the typed name into the same labels. The image comes from the AsyncImageLoader cache or
 * arrives later through onImageLoaded. Views and the progress dialog are looked up in
 * onActivityCreated, so they must exist before onResume or any reply runs.
 */
package cn.obrivex.caapp.fragment.devmanager;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.AsyncImageLoader;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.Common.MSG_TYPE;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.AppliancesInfo;
import cn.obrivex.caapp.cmn.obj.DevManagerNameInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.fragment.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DevDetail extends BaseFragment implements AsyncImageLoader.ImageCallback{
	private View viewFrg;
	private RelativeLayout shareBtn;
	private RelativeLayout bindBtn;
	private RelativeLayout setNameBtn;
	private FragmentManager fragmentManager;
	private ProgressDialog dialog;
	public String devId;
	private ImageView productImg;
	private TextView typeName;
	private TextView bindTimeTxt;
	private TextView productName;
	private String updateName;
	
	/**
	 * Receives every reply to this fragment's requests: what 0 means success and -1 means failure,
	 * and msg.obj tells which request replied.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			MSG_TYPE msgResult;
			// Dismisses the progress dialog before any branch, so both the load dialog and the
			// rename dialog close on success and on failure alike.
			if(dialog.isShowing()){
            	dialog.dismiss();
            }
			msgResult = (MSG_TYPE) msg.obj;
			int errCode;

			switch (msg.what) {
				case 0:
					MyLog.e("Devlist", "SUCCESS");
					MSG_TYPE msgChk = MSG_TYPE.MSG_SDS_GET_DATA;
					// A get-name reply rebuilds the whole screen, while a set-name reply only
					// swaps the displayed name for the one the user typed, kept in updateName.
					if(msgResult == MSG_TYPE.MSG_DEV_GETNAME) {
						updateUI();
					} else if(msgResult == MSG_TYPE.MSG_DEVSETNAME) {
						typeName.setText(getCutName(updateName));
						productName.setText("家电名称："+getCutName(updateName));
					}
					break;

				case -1:
					Bundle data = msg.getData();
					// Falls back to 8191 when the message carries no data bundle, so
					// Util.getServerErrMsg always receives a code.
					errCode = 8191;
					if (data != null) {
						errCode = data.getInt("errorCode");
					}
					String errMsg = Util.getServerErrMsg(errCode);
					// An authentication error sends the user to the login screen instead of
					// showing a prompt; a duplicate name and all other errors each show a prompt,
					// but only while Util.popwindowStatus is not 1.
					if(errCode == Common.SERERR_AUTHERROR){
						Util.goLoginUI(fragmentManager);
					}else if(errCode == Common.ERROR_NAME_DUPLICATE){
						if (Util.popwindowStatus != 1) {
							Util.showPromptWindow(getActivity(), viewFrg, R.id.header, "请重新设定", "该名字已经存在");
						}
					}else{
						if (Util.popwindowStatus != 1) {
							Util.showPromptWindow(getActivity(), viewFrg, R.id.header, "操作失败，请重新尝试", errMsg);
						}
					}
					break;
					
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates the layout only once and returns the same view each time the view is recreated,
		// so the field lookups in onActivityCreated stay valid.
		if( viewFrg == null ) {
			viewFrg = inflater.inflate(R.layout.devmanager_detail, container, false);
		}
		//通过Activity获取FragmentManager对象
		fragmentManager = getFragmentManager();
		setPresetnFrg(this);
		return viewFrg;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final RelativeLayout preBtn = (RelativeLayout) viewFrg.findViewById(R.id.pre);
		preBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disables the back button before navigating, so repeated taps cannot start
				// further transactions.
				preBtn.setEnabled(false);
				goBack();
			}
		});
		//设定header内容
		TextView title = (TextView) viewFrg.findViewById(R.id.cmn_title);
		title.setText(R.string.title_mana_details);
		//获取控件实例
		typeName = (TextView) viewFrg.findViewById(R.id.mana_detail_typename);
		productImg = (ImageView) viewFrg.findViewById(R.id.mana_detail_img);
		bindTimeTxt = (TextView) viewFrg.findViewById(R.id.mana_detail_bindtime);
		productName = (TextView) viewFrg.findViewById(R.id.mana_detail_devname);
		shareBtn = (RelativeLayout) viewFrg.findViewById(R.id.mana_detail_share);
		bindBtn = (RelativeLayout) viewFrg.findViewById(R.id.mana_detail_account);
		setNameBtn = (RelativeLayout) viewFrg.findViewById(R.id.mana_detail_setname);
		// The dialog created here is the one loadData shows and mHandler dismisses; later rename
		// requests replace it with a new dialog.
		dialog = Util.getProgressDialog(getActivity());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning from the share or bind screens reloads the device
		// data from the server.
		loadData();
	}

	private void loadData() {
		if( dialog != null ){
            dialog.show();
            Util.setProgressDialogText(dialog);
        }
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usrId", AccountInfo.getInstance().getUsrId());
		map.put("deviceId",devId);
		CommunicationMgr communicationMgr = CommunicationMgr.getInstance();
        // Registers mHandler on the shared manager before sending the request, so the reply can
        // reach this fragment.
        communicationMgr.setHandler(mHandler);
        communicationMgr.sendRequest(MSG_TYPE.MSG_DEV_GETNAME, map, true);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	private void updateUI(){
		// Uses the cached bitmap when one exists for the image URL; otherwise it starts a download
		// whose result arrives in onImageLoaded.
		if( AsyncImageLoader.getInstance().isCached(DevManagerNameInfo.getInstance().getImgUrl()) ){
			productImg.setImageBitmap(AsyncImageLoader.getInstance().getCachedImg(DevManagerNameInfo.getInstance().getImgUrl()));
        } else {
        	downBmpFromUrl();
        }
		String nameStr = DevManagerNameInfo.getInstance().getDevName();
		typeName.setText(getCutName(nameStr));
		productName.setText("家电名称："+getCutName(nameStr));
		
		String masterId = DevManagerNameInfo.getInstance().getMasterId();
		String usrId = AccountInfo.getInstance().getUsrId();
		
		// The share button is shown and wired only when the device's master id equals the
		// logged-in user's id; for other users it keeps its layout visibility.
		if( masterId.equals(usrId) ){
			shareBtn.setVisibility(View.VISIBLE);
			shareBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					v.setEnabled(false);
					DevShareQR shareQRFrg = new DevShareQR();
					shareQRFrg.devId = devId;
			    	fragmentManager.beginTransaction()
			    					.replace(R.id.container, shareQRFrg)
			    					.commit();
				}
			});
		}
		
		// The bind time is in seconds; 0 means no bind time and leaves the label empty.
		int milTime = DevManagerNameInfo.getInstance().getBindTime();
		if( milTime == 0 ){
			bindTimeTxt.setText("");
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
			// Multiplies by 1000L so the millisecond value is computed as a long: for
			// 1,600,000,000 seconds the result is 1,600,000,000,000, far beyond the int limit of
			// 2,147,483,647.
			String slashTime = sdf.format(new Date(milTime * 1000L)).toString();
			bindTimeTxt.setText("绑定时间："+slashTime);
		}
		
		bindBtn.setVisibility(View.VISIBLE);
		setNameBtn.setVisibility(View.VISIBLE);
		bindBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
		    	DevAccountBind devAccountBind = new DevAccountBind();
		    	devAccountBind.devId = devId;
		    	fragmentManager.beginTransaction()
		    					.replace(R.id.container, devAccountBind)
		    					.commit();
			}
		});
		
		setNameBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPromptWindow();
			}
		});
	}

	/**
	 * Shortens names longer than 8 characters to their first 8 plus an ellipsis, so "ABCDEFGHIJ"
	 * becomes "ABCDEFGH..."; a name of 8 or fewer characters is returned unchanged.
	 */
	private String getCutName(String nameStr){
		if( nameStr.length() > 8 ){
			return nameStr.substring(0, 8) + "...";
		} else {
			return nameStr;
		}
	}
	
	@Override
	public void goBack() {
		// Closes the rename popup if it is still open and clears the static reference before
		// leaving, so it does not stay on screen over the TopManager screen.
		if( Util.popupOKCancel != null ){
			Util.popupOKCancel.dismiss();
			Util.popupOKCancel = null;
		}
		fragmentManager.beginTransaction().replace(R.id.container, new TopManager()).commit();
	}
	
	private void downBmpFromUrl(){
		// Pairs this device id with its image URL in one-element lists; onImageLoaded later gets
		// the id back, which lets it match the result to this screen.
		ArrayList<String> aryUrls = new ArrayList<String>();
		ArrayList<String> aryIds = new ArrayList<String>();
		aryUrls.add(DevManagerNameInfo.getInstance().getImgUrl());
		aryIds.add(devId);
		AsyncImageLoader imgLoader = AsyncImageLoader.getInstance();
		imgLoader.setParams(aryIds, aryUrls, this);
		imgLoader.startLoader(false);
	}
	
	/** 弹出重命名对话框 */
	public void showPromptWindow() {
		LayoutInflater layoutInflater = (LayoutInflater) MyApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.devmanager_dlg_rename,null);
		// Keeps the popup in the static Util.popupOKCancel so that goBack and the buttons below
		// can dismiss it; the dismiss listener clears the reference again.
		Util.popupOKCancel = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
		Util.popupOKCancel.setTouchable(true);
		Util.popupOKCancel.setOnDismissListener(new OnDismissListener() {
			//此方法将在 PopupWindow 消失时被调用
			public void onDismiss() {
				if(Util.popupOKCancel != null) {
					Util.popupOKCancel = null;
				}
			}
		});
		Util.popupOKCancel.setBackgroundDrawable(new BitmapDrawable());
		Util.popupOKCancel.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		Util.popupOKCancel.showAtLocation(viewFrg, Gravity.CENTER_HORIZONTAL, 0, 0);
		
		final EditText inputName = (EditText) view.findViewById(R.id.mana_rename_name);
		String subType = AppliancesInfo.getInstance().getmSubTypeIdOfId(devId);
		// Only for the RS870 subtype is the input limited to 8 characters; for other subtypes, and
		// when no subtype is found, the length is left unlimited.
		if(subType != null && subType.equals("RS870")){
			InputFilter[] filters = {new InputFilter.LengthFilter(8)};
			inputName.setFilters(filters);
		}
		// The hint shows the currently displayed name, which may already be cut to 8 characters
		// plus an ellipsis.
		inputName.setHint(typeName.getText().toString());
		inputName.setSelection(inputName.getText().length());
		inputName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done, send and the Enter key only hide the keyboard and are consumed; the rename
				// is sent only by the OK button.
				if (actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					InputMethodManager imm = (InputMethodManager) MyApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					return true;
				} else {
					return false;
				}
			}
		});
		
		Button oKBtn = (Button) view.findViewById(R.id.prompt_ok);
		oKBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disables OK at once to block double submission; it is enabled again only on the
				// empty-name path below.
				v.setEnabled(false);
				InputMethodManager imm2 = (InputMethodManager) MyApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm2.hideSoftInputFromWindow(v.getWindowToken(), 0);
				updateName = inputName.getText().toString().trim();
				// A name that is empty after trimming shows a prompt and leaves the popup open for
				// another try, without sending anything.
				if( updateName.isEmpty() ) {
					if( Util.popwindowStatus != 1 ) {
						Util.showPromptWindow(getActivity(), viewFrg, R.id.header, "操作失败，请重新尝试", getString(R.string.mana_rename_null));
					}
					v.setEnabled(true);
					return;
				}
				if( Util.popupOKCancel != null ) {
					Util.popupOKCancel.dismiss();
				}
				// Sends the request, then replaces the dialog field with a new progress dialog,
				// which mHandler dismisses when the reply arrives.
				requestDevName(updateName);
				dialog = Util.getProgressDialog(getActivity());
				if( dialog != null ){
                    dialog.show();
                    Util.setProgressDialogText(dialog);
                }
			}
		});

		Button cancelBtn = (Button) view.findViewById(R.id.prompt_cancel);
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setEnabled(false);
				InputMethodManager imm2 = (InputMethodManager) MyApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm2.hideSoftInputFromWindow(v.getWindowToken(), 0);
				if(Util.popupOKCancel != null ) {
					Util.popupOKCancel.dismiss();
				}
			}
		});
	}
	
	private void requestDevName(String devName){
		// The token is derived from the device id through Util.hashEncryptForDevId and is sent
		// with the user id, device id and new name.
		String token = Util.hashEncryptForDevId(devId);
		Map<String, Object> map = new HashMap<String,Object>();
		map.put("usrId", AccountInfo.getInstance().getUsrId());
		map.put("deviceId", devId);
		map.put("deviceName", devName);
		map.put("token", token);
		CommunicationMgr communicationMgr = CommunicationMgr.getInstance();
        communicationMgr.setHandler(mHandler);
        communicationMgr.sendRequest(MSG_TYPE.MSG_DEVSETNAME, map, true);
	}

	@Override
	public void onImageLoaded(Bitmap drawable, String imgUrl, String devId) {
		// Applies the bitmap only when it is non-null and its id matches this fragment's devId;
		// results for other ids are ignored.
		if( (drawable != null) && (devId != null) && devId.equals(this.devId) ){
        	productImg.setImageBitmap(drawable);
        }
	}
}
