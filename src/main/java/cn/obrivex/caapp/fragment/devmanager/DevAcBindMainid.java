/*
 * Shows the detail screen for the bound account that belongs to the signed-in user, displaying the
 * name passed in through acName with only a back button as an action. The opening fragment sets
 * acName and devId before committing it. goBack uses devId to rebuild the DevAccountBind list,
 * which reloads the accounts for the same device.
 */
package cn.obrivex.caapp.fragment.devmanager;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.fragment.BaseFragment;

public class DevAcBindMainid extends BaseFragment
{
	private View viewFragmet;
	private FragmentManager fragmentManager;
	public  String       acName = "";
	public  String       devId;	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// The inflated view is kept in the field, so the layout is only built once per instance
		// even if onCreateView runs again.
		if(null == viewFragmet)
		{
			viewFragmet = inflater.inflate(R.layout.devmanager_bindac_mainid, container, false);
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
				// Disabling the button stops a second tap from committing another replace
				// transaction.
				v.setEnabled(false);
				goBack();
			}
			
		});

		TextView tv = (TextView) viewFragmet.findViewById(R.id.cmn_title);
		tv.setText(R.string.title_devmanager_aclist);
		
		tv = (TextView) viewFragmet.findViewById(R.id.mana_bind_ac_name);
		
		tv.setText(acName);
	}

	@Override
	public void goBack() 
	{
		DevAccountBind fg = new DevAccountBind();
		// devId must be carried over because DevAccountBind requests its account list for this id
		// in onResume.
		fg.devId = devId;
		
		fragmentManager.beginTransaction().replace(R.id.container, fg).commit();
	}	
}
