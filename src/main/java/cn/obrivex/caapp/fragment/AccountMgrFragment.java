/*
 * Shows the account-management screen, where each of two buttons swaps the shared container for
 * another fragment: back goes to AccountTopFragment, change goes to AccountModiPwdFragment.
 * onCreateView inflates the layout and keeps the fragment manager. onActivityCreated runs
 * afterwards, wires both buttons and arms one-shot click flags in btnClickMap.
 */
package cn.obrivex.caapp.fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.obrivex.caapp.R;

/**
 * 账号管理
 */

public class AccountMgrFragment extends BaseFragment{

	private FragmentManager fragmentManager;
	
	private View viewFrg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated only on the first call; later calls return the same view.
		if(viewFrg == null){
			viewFrg = inflater.inflate(R.layout.account_mgr_fragment,container,false);
		}
		setPresetnFrg(this);
		fragmentManager = getFragmentManager();
		return viewFrg;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Button btn = (Button)viewFrg.findViewById(R.id.account_mgr_pre);
		btn.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
                // A true flag means this button has already fired, so repeated taps are ignored.
                if(btnClickMap.get(PRE_KEY) == true){
					return ;
				}
                btnClickMap.put(PRE_KEY, true);
				goBack();
			}
		});

		btn = (Button)viewFrg.findViewById(R.id.account_mgr_change);
		btn.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
                if(btnClickMap.get(OK_KEY) == true){
					return ;
				}
                btnClickMap.put(OK_KEY, true);
				AccountModiPwdFragment frg = new AccountModiPwdFragment();
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				transaction.replace(R.id.container, frg);
				transaction.commit();
			}
		});

        // Both flags start false only after the listeners are attached, and each listener reads
        // its flag with get, so both flags must be present before the first tap.
        btnClickMap.put(PRE_KEY,false);
        btnClickMap.put(OK_KEY,false);
	}

	@Override
	public void goBack() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.container, new AccountTopFragment());
		transaction.commit();
	}
}
