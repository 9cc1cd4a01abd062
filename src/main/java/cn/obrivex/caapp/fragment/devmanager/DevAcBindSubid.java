/*
 * Lets the device master act on another bound account, either with a user-level update
 * (MSG_UPDATE_USERLEVEL) or by unbinding it (MSG_MANA_UNBIND_SLAVER). DevAccountBind sets acName,
 * devId and slaverId before showing this fragment. Each action button records its request kind in
 * commType and opens a shared confirm popup. Confirming calls sendComm, which points the
 * CommunicationMgr singleton at mHandler and sends the user, device and slave ids. mHandler
 * returns to DevAccountBind on success, or re-enables the buttons and shows the server error on
 * failure.
 */
package cn.obrivex.caapp.fragment.devmanager;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common.MSG_TYPE;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.fragment.BaseFragment;

import java.util.HashMap;
import java.util.Map;

public class DevAcBindSubid extends BaseFragment
{
	private View viewFragmet;
	private FragmentManager fragmentManager;	
	public String acName = "";
	public String devId  = "";
	/**
	 * This is the usrId of the selected account, sent as slaveId. It is empty by default, so the
	 * opening fragment must set it.
	 */
	public  String   slaverId  = "" ;
	private RelativeLayout setManaBtn;
	private Button delAcBtn;
	private ProgressDialog dialog;
	/**
	 * Set by whichever action button was tapped and read later by sendComm when the popup is
	 * confirmed. Any value other than MSG_MANA_UNBIND_SLAVER sends a user-level update.
	 */
	private MSG_TYPE commType;
	private ImageView iconImg;
	
	/**
	 * Receives the reply to sendComm. msg.what 0 means success and -1 means failure, with an
	 * optional errorCode in the message data.
	 */
	@SuppressLint("HandlerLeak") private Handler mHandler = new Handler()
	{
		
        public void handleMessage(Message msg) 
        {
            MSG_TYPE type = (MSG_TYPE) msg.obj;
            // The progress dialog shown on confirm is closed before either outcome is handled.
            if(dialog.isShowing()) 
            {
            	dialog.dismiss();
            }
            switch (msg.what) 
            {
                case 0:
                	MyLog.e("Devlist", "SUCCESS");
                	// On success the list screen is rebuilt for the same device, and its onResume
                	// fetches the accounts again, so the change appears there.
                	DevAccountBind fg = new DevAccountBind();
            		fg.devId = devId;
            		
            		fragmentManager.beginTransaction().replace(R.id.container, fg).commit();  
                    break;
                    
                case -1:
                	// Both buttons were disabled when tapped, so a failure re-enables them to
                	// allow a retry.
                	setManaBtn.setEnabled(true);
                	delAcBtn.setEnabled(true);
                	// fallback when the response carries no error code
                	int errorCode = 0b1111111111111; 
            		Bundle data = msg.getData();
            		
            		if (null != data) 
            		{
            			// The errorCode from the bundle replaces the fallback only when the key is
            			// present.
            			errorCode = data.getInt("errorCode", errorCode);
            		}

            		String errMsg = Util.getServerErrMsg(errorCode);

            		// Code 4102 goes straight to the login screen and skips the error prompt.
            		if (4102 == errorCode)
            		{
                		Util.goLoginUI (fragmentManager);
                		return;
            		}
            		
                	// The failure prompt is skipped while Util.popwindowStatus is 1.
                	if (Util.popwindowStatus != 1)
					{
						String detailText = "操作失败，请重新尝试";
						Util.showPromptWindow(getActivity(), viewFragmet, R.id.header, detailText, errMsg);								
					}
                    
                    break;
            }
        };
	};
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		if(null == viewFragmet)
		{
			viewFragmet = inflater.inflate(R.layout.devmanager_bindac_subid, container, false);
		}
		
		fragmentManager = getFragmentManager();
		
		setPresetnFrg (this);
		return viewFragmet;
	}

	
	@Override  
    public void onActivityCreated(Bundle savedInstanceState) 
	{  
		super.onActivityCreated(savedInstanceState);
		
		RelativeLayout preBtn = (RelativeLayout) viewFragmet.findViewById(R.id.pre);
		preBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) 
			{
				v.setEnabled(false);
				goBack();
			}
			
		});

		TextView tv = (TextView) viewFragmet.findViewById(R.id.cmn_title);
		tv.setText(R.string.title_devmanager_aclist);
		tv = (TextView) viewFragmet.findViewById(R.id.mana_subid_phone);
		
		tv.setText(acName);	
		

		// A dialog exists from the start so mHandler has one to check; confirming replaces it with
		// a fresh one.
		dialog = Util.getProgressDialog(getActivity());
		
		setManaBtn = (RelativeLayout) viewFragmet.findViewById(R.id.mana_subid_setmana);
		setManaBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// The button stays disabled until the popup is dismissed or the request fails.
				v.setEnabled(false);
				commType = MSG_TYPE.MSG_UPDATE_USERLEVEL;
				String detailText = getString (R.string.mana_acbind_unbind_p3);
				showPromptWindow (detailText);	
			}
		});
		
		delAcBtn = (Button) viewFragmet.findViewById(R.id.mana_subid_del);
		delAcBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) 
			{
				v.setEnabled(false);
				commType = MSG_TYPE.MSG_MANA_UNBIND_SLAVER;
				String detailText = getString (R.string.mana_acbind_unbind_p2);
				showPromptWindow (detailText);
			}
		});
	}
	
	/**
	 * Builds a full-screen, focusable popup and stores it in the static Util.popupOKCancel,
	 * overwriting any earlier reference. However it is dismissed, the listener clears that slot
	 * and re-enables both action buttons, so the screen never stays locked after a cancel.
	 */
	public void showPromptWindow (String detailText)
	{
		 LayoutInflater inflater = (LayoutInflater) MyApplication.getInstance().
			      getSystemService(MyApplication.LAYOUT_INFLATER_SERVICE);
		 
		 View layout = inflater.inflate(R.layout.devmanager_dlg_cancel, null);
		 Util.popupOKCancel = new PopupWindow(layout,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true); 	
		 
		 // A background drawable lets the popup close when the user touches outside it.
		 Util.popupOKCancel.setBackgroundDrawable(new BitmapDrawable());
		 Util.popupOKCancel.setTouchable(true);
		 Util.popupOKCancel.setOnDismissListener(new PopupWindow.OnDismissListener()
			{

				@Override
				public void onDismiss() 
				{
					Util.popupOKCancel = null;
					setManaBtn.setEnabled(true);
					delAcBtn.setEnabled(true);
				}
			});
		 Util.popupOKCancel.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		 Util.popupOKCancel.showAtLocation(viewFragmet, Gravity.CENTER_HORIZONTAL, 0, 0); 

		 TextView detailTv = (TextView) layout.findViewById (R.id.prompt_detail);
		 detailTv.setText(detailText);
		 
		 Button cancelBtn = (Button) layout.findViewById (R.id.prompt_ok);
		 cancelBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) 
			{
				// Confirming closes the popup first, then sends the request, then covers the wait
				// with a progress dialog until mHandler answers.
				v.setEnabled(false);
				
				if (Util.popupOKCancel != null)
				{
					Util.popupOKCancel.dismiss();
					Util.popupOKCancel = null;
				}
				
				sendComm();
				// The new dialog replaces the field, so it is the one mHandler dismisses.
				dialog = Util.getProgressDialog(getActivity());
				if (null != dialog)
				{
					dialog.show();
					Util.setProgressDialogText(dialog);
				}
			}			 
		 });
		 
		 // The cancel button only closes the popup and re-enables the buttons; no request is sent.
		 Button mainIDBtn = (Button) layout.findViewById (R.id.prompt_cancel_mana);
		 mainIDBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) 
			{
				v.setEnabled(false);
				delAcBtn.setEnabled(true);
				
				if (Util.popupOKCancel != null)
				{
					Util.popupOKCancel.dismiss();
					Util.popupOKCancel = null;
					setManaBtn.setEnabled(true);
				}
			}			 
		 });
	}
	
	/**
	 * The handler is set on the shared manager before sending so the reply reaches this fragment's
	 * mHandler. The same three ids go with either request type.
	 */
	private void sendComm()
	{
        Map<String, Object> parms = new HashMap<String, Object>();
        parms.put("usrId", AccountInfo.getInstance().getUsrId());
        parms.put("deviceId", devId);
        parms.put("slaveId", slaverId);

        CommunicationMgr mgr = CommunicationMgr.getInstance();
        mgr.setHandler(mHandler );
        
        if (commType == MSG_TYPE.MSG_MANA_UNBIND_SLAVER)
        	mgr.sendRequest(MSG_TYPE.MSG_MANA_UNBIND_SLAVER, parms, true);
        else
        	mgr.sendRequest(MSG_TYPE.MSG_UPDATE_USERLEVEL, parms, true);
	}
	
	@Override
	public void goBack() 
	{
		// This rebuilds the list for the same device, as on success.
		DevAccountBind fg = new DevAccountBind();
		fg.devId = devId;
		
		fragmentManager.beginTransaction().replace(R.id.container, fg).commit();
	}	
}
