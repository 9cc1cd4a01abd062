/*
 * Lists the accounts bound to one device and lets the user unbind the device. onResume calls
 * loadData, which shows a progress dialog and requests MSG_GET_APPCONNECT, and then mHandler fills
 * the list from ConnectAccountInfo through showListView. When the user is the master, tapping
 * their own row opens DevAcBindMainid, and tapping any other row opens DevAcBindSubid. The unbind
 * button opens a confirm popup whose OK sends MSG_DEVUNBIND, and success replaces this screen with
 * DevListFragment. Each request sets mHandler on CommunicationMgr first, and replies are told
 * apart by msg.obj.
 */
package cn.obrivex.caapp.fragment.devmanager;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.Common.MSG_TYPE;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.ConnectAccountInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.fragment.BaseFragment;
import cn.obrivex.caapp.fragment.DevListFragment;

import java.util.HashMap;
import java.util.Map;

public class DevAccountBind extends BaseFragment
{
	private View viewFrg;
	private ListView listView;
	private FragmentManager fragmentManager;
	/**
	 * Set by the opening fragment before commit. It is used in every request and passed on to the
	 * child screens and back to DevDetail.
	 */
	public  String             devId;
	private ProgressDialog dialog;
	/**
	 * Set only in showListView and never reset within an instance. Row clicks do nothing while it
	 * is false.
	 */
	private boolean  isMaster = false;
	
	@SuppressLint("HandlerLeak") private Handler mHandler = new Handler()
	{
		
        public void handleMessage(Message msg) 
        {
            // msg.obj names the request that answered, which picks the success branch.
            MSG_TYPE type = (MSG_TYPE) msg.obj;
            if(null != dialog  && dialog.isShowing()) 
            {
            	dialog.dismiss();
            }
            
            switch (msg.what) 
            {
                case 0:
                	MyLog.e("Devlist", "SUCCESS");
                	if (type == MSG_TYPE.MSG_SDS_GET_DATA)
                	{
                		if(dialog.isShowing()) 
                        {
                        	dialog.dismiss();
                        }
                	}
                	else if (type == MSG_TYPE.MSG_GET_APPCONNECT)
                	{                		
                		if(dialog.isShowing()) 
                        {
                        	dialog.dismiss();
                        }
                    
                    	// The list is built only after the reply arrives, because the adapter
                    	// reads the account data it filled in.
                    	showListView();
                	} 
                	else if (type == MSG_TYPE.MSG_DEVUNBIND)
                	{
                		if(dialog.isShowing()) 
                        {
                        	dialog.dismiss();
                        }
                		
                		DevListFragment fg = new DevListFragment();
                		// commitAllowingStateLoss lets the replace go through even if the reply
                		// arrives after the activity saved its state, where commit would throw.
                		fragmentManager.beginTransaction().replace(R.id.container, fg).commitAllowingStateLoss();
                	}
                    break;
                    
                    
                case -1:
                	// fallback when the response carries no error code
                	int errorCode = 0b1111111111111; 
            		Bundle data = msg.getData();
            		
            		if (null != data) 
            		{
            			errorCode = data.getInt("errorCode", errorCode);
            		}

            		String errMsg = Util.getServerErrMsg(errorCode);

            		// Code 4102 goes to the login screen instead of showing a prompt.
            		if (4102 == errorCode)
            		{
                		Util.goLoginUI (fragmentManager);
                		return;
            		}
            		
                	if (Util.popwindowStatus != 1)
					{
						String detailText = "操作失败，请重新尝试";
						// Common.SERERR_UNBINDDEVICE gets the unbind-specific prompt, which also
						// receives fragmentManager; other codes get the plain prompt.
						if (errorCode == Common.SERERR_UNBINDDEVICE)
							Util.showPromptWindowUnbindErr(getActivity(), viewFrg, R.id.header, detailText, errMsg, fragmentManager);
						else
							Util.showPromptWindow(getActivity(), viewFrg, R.id.header, detailText, errMsg);								
					}
                    
                    break;
            }
        };
	};
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		if(null == viewFrg)
		{
			viewFrg = inflater.inflate(R.layout.devmanager_bindaccount, container, false);
		}
		
		fragmentManager = getFragmentManager();
		
		setPresetnFrg (this);
		return viewFrg;
	}

	@Override  
    public void onActivityCreated(Bundle savedInstanceState) 
	{  
		super.onActivityCreated(savedInstanceState);
		
		// final so the listener can disable this same button before navigating back.
		final RelativeLayout preBtn = (RelativeLayout) viewFrg.findViewById(R.id.pre);
		
		preBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				preBtn.setEnabled(false);
				goBack();
			}
			
		});

		TextView tv = (TextView) viewFrg.findViewById(R.id.cmn_title);
		tv.setText(R.string.title_devmanager_aclist);
		
		listView = (ListView) viewFrg.findViewById(R.id.mana_bindac_list);
		
		Button unbindBtn = (Button) viewFrg.findViewById(R.id.mana_bindac_unbind);
		unbindBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) 
			{
				// The master comes from the last MSG_GET_APPCONNECT reply. When none is known, the
				// error text for code 4100 is shown instead of a confirm.
				String master = ConnectAccountInfo.getInstance().getMaster();
				
				if (master == null)
				{
					String errMsg= Util.getServerErrMsg(4100);
					Util.showPromptWindowUnbindErr(getActivity(), viewFrg, R.id.header, "操作失败，请重新尝试", errMsg, fragmentManager);
					return;
				}
				int resId = 0;
				
				// The confirm text depends on role: the master gets p1, while others get p2, or p4
				// when devId contains one of the three listed substrings.
				if (master.equals(AccountInfo.getInstance().getUsrId()))
					resId = R.string.mana_acbind_unbind_p1;
				else 
				{
					// some device types use a different unbind prompt
					if (!TextUtils.isEmpty(devId) && ( devId.contains("_0800") || devId.contains("_0810")|| devId.contains("_0820")))
						resId = R.string.mana_acbind_unbind_p4;
					else
						resId = R.string.mana_acbind_unbind_p2;
				}
				
				String detailText = getString (resId);
								
				showPromptWindow (detailText);
			}
		});
		
		// onResume runs after this and loadData replaces the dialog, so this one is an early
		// placeholder.
		dialog = Util.getProgressDialog(getActivity());  
	}	
	
	/**
	 * Uses the same popup pattern as DevAcBindSubid, but the dismiss listener only clears
	 * Util.popupOKCancel, because the unbind button here is never disabled.
	 */
	public void showPromptWindow (String detailText)
	{
		 LayoutInflater inflater = (LayoutInflater) MyApplication.getInstance().
			      getSystemService(MyApplication.LAYOUT_INFLATER_SERVICE);
		 
		 View layout = inflater.inflate(R.layout.devmanager_dlg_cancel, null);
		 Util.popupOKCancel = new PopupWindow(layout,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true); 	
		 
		 Util.popupOKCancel.setTouchable(true);
		 Util.popupOKCancel.setBackgroundDrawable(new BitmapDrawable());
		 Util.popupOKCancel.setOnDismissListener(new PopupWindow.OnDismissListener()
			{

				@Override
				public void onDismiss() 
				{
					Util.popupOKCancel = null;
				}
			});
		 Util.popupOKCancel.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		 Util.popupOKCancel.showAtLocation(viewFrg, Gravity.CENTER_HORIZONTAL, 0, 0); 

		 TextView detailTv = (TextView) layout.findViewById (R.id.prompt_detail);
		 detailTv.setText(detailText);
		 
		 Button cancelBtn = (Button) layout.findViewById (R.id.prompt_ok);
		 cancelBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) 
			{
				v.setEnabled(false);
				String token ;
				
				if (Util.popupOKCancel != null)
				{
					Util.popupOKCancel.dismiss();
					Util.popupOKCancel = null;
				}

				// A null token from Util.hashEncryptForDevId is sent as an empty string, so the
				// key is always present.
				token = Util.hashEncryptForDevId(devId);
				if (null == token)
				{
					token = "";
				}
				
		        Map<String, Object> parms = new HashMap<String, Object>();
		        parms.put("usrId", AccountInfo.getInstance().getUsrId());
		        parms.put ("deviceId", devId);
		        parms.put ("token", token);
		        parms.put ("realFamilyId", AccountInfo.getInstance().getRealFamilyId());		        

		        CommunicationMgr mgr = CommunicationMgr.getInstance();
		        // Setting the handler again makes sure the unbind reply reaches this fragment's
		        // mHandler.
		        mgr.setHandler(mHandler );
		        mgr.sendRequest(MSG_TYPE.MSG_DEVUNBIND, parms, true);
				// This new dialog is the one mHandler dismisses when MSG_DEVUNBIND answers.
				dialog = Util.getProgressDialog(getActivity());
				if (null != dialog)
				{
					dialog.show();
					Util.setProgressDialogText(dialog);
				}
			}			 
		 });
	
		 // Cancel only closes the popup; no request is sent.
		 Button manaIdBtn = (Button) layout.findViewById(R.id.prompt_cancel_mana);
		 manaIdBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) 
			{
				v.setEnabled(false);
				
				if (Util.popupOKCancel != null)
				{
					Util.popupOKCancel.dismiss();
					Util.popupOKCancel = null;
				}
			}
		 });
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Loading on every resume means a return here, including a new instance created by the
		// child screens' goBack, always fetches the account list again.
		loadData();
	}

	private void loadData()
	{
		dialog = Util.getProgressDialog(getActivity());
		if (null != dialog)
		{
			dialog.show();
			Util.setProgressDialogText(dialog);
		}
		
        Map<String, Object> parms = new HashMap<String, Object>();
        parms.put("usrId", AccountInfo.getInstance().getUsrId());
        parms.put ("deviceId", devId);
        
        CommunicationMgr mgr = CommunicationMgr.getInstance();
        mgr.setHandler(mHandler );
        mgr.sendRequest(MSG_TYPE.MSG_GET_APPCONNECT, parms, true);
	}
	
	private void showListView() 
	{
		// Each reply installs a new adapter over the current ConnectAccountInfo list.
		DevAcListAdapter devlistadp = new DevAcListAdapter(ConnectAccountInfo.getInstance().getAllAcInfos());
		listView.setAdapter(devlistadp);
		
		// Without a known master, no click listener is set, so the rows do nothing when tapped.
		if (ConnectAccountInfo.getInstance().getMaster ()== null)
			return;
		
		if (ConnectAccountInfo.getInstance().getMaster().equals(AccountInfo.getInstance().getUsrId()))
		    isMaster = true;

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				if (!isMaster)
					return;
				
				String acName = ConnectAccountInfo.getInstance().getAllAcInfos().get(position).phoneNum;
				
				// A row whose usrId matches the signed-in user opens DevAcBindMainid. Any other
				// row opens DevAcBindSubid, which carries that account's usrId as slaverId.
				if (ConnectAccountInfo.getInstance().getAllAcInfos().get(position).usrId.equals(AccountInfo.getInstance().getUsrId()))
			     {
					DevAcBindMainid fg = new DevAcBindMainid();
					fg.acName = acName;
					fg.devId  = devId;
					fragmentManager.beginTransaction().replace(R.id.container, fg).commit();
			     }
				 else
				 {
					String slaverId  = ConnectAccountInfo.getInstance().getAllAcInfos().get(position).usrId;					
					DevAcBindSubid fg = new DevAcBindSubid();
					fg.acName   = acName;
					fg.devId    = devId;
					fg.slaverId = slaverId;

					fragmentManager.beginTransaction().replace(R.id.container, fg).commit(); 
				 }
			}
			
		});
		
		
	}
	
	@Override
	public void goBack() 
	{
		DevDetail fg = new DevDetail();
		// Returning to DevDetail needs devId so it shows the same device.
		fg.devId = devId;
		
		fragmentManager.beginTransaction().replace(R.id.container, fg).commit();
	}	
}
