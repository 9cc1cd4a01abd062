/*
 * Shows the second-level menu used for the "0820" binding type without any server request.
 * onCreateView reads the first-level key from the arguments. The title comes from
 * Common.BATH_54BA1C_MENU_01 and the items from the cached DevSubType sub menu map, both looked up
 * by that key. Each onResume rebuilds the list, and back returns to ShowSubTypeListFragment.
 */
package cn.obrivex.caapp.fragment;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.DevSubType;
import cn.obrivex.caapp.cmn.obj.Util;

import java.util.ArrayList;

/**
 * 
 * @ClassName: ShowSubTypeListMenu02Fragment
 * @Description: 展示型号列表
 */
public class ShowSubTypeListMenu02Fragment extends BaseFragment {
	/**
	 * 当前主界面
	 */
	private View viewFragmet;
	/**
	 * fragment管理者
	 */
	private FragmentManager fragmentManager;
	/**
	 * 显示主界面
	 */
	private ListView subTypeListView;
	/**
	 * 进度提示界面
	 */
	private ProgressDialog dialog;

	public PopupWindow menuPUFormer;
	
	/**
	 * Set only when arguments exist and the binding type is "0820"; otherwise it stays null and
	 * both the title and item lookups use a null key.
	 */
	private String subMenu01;

	/**
	 * Replaced as a whole by getData with the list stored for subMenu01.
	 */
	private ArrayList<String> subMenu02 = new ArrayList<String>();
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
    	if (viewFragmet == null) {
    		viewFragmet = inflater.inflate(R.layout.showsubtype_fragment,
            		container, false);
    	}
    	
    	fragmentManager = getFragmentManager();
    	Bundle bunddle = getArguments();
    	
		if (bunddle != null && "0820".equals(DevBindingInfo.getInstance().getBindingTypeId())) {
			subMenu01 = getArguments().getString("sub_menu_01");
		}
		
    	setPresetnFrg(this);
        btnClickMap.put(PRE_KEY, false);
        
        return viewFragmet;
    }
    
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		subTypeListView = (ListView)viewFragmet.findViewById(R.id.showsubtype_listview);
		// 关闭滚动回弹效果
		subTypeListView.setOverScrollMode(View.OVER_SCROLL_NEVER);		
		TextView title = (TextView) viewFragmet.findViewById(R.id.cmn_title);
		// The title is the display text stored for the first-level key.
		title.setText(Common.BATH_54BA1C_MENU_01.get(subMenu01));
		
		RelativeLayout pre = (RelativeLayout) viewFragmet
				.findViewById(R.id.pre);

		pre.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Ignores repeated presses until onCreateView resets the flag, so goBack runs at
				// most once.
				if (btnClickMap.get(PRE_KEY)) {
					return;
				}
				
				btnClickMap.put(PRE_KEY, true);
				
				goBack();
			}
		});
		
		// Created here, but on this screen it is only dismissed in onPause.
		dialog = Util.getProgressDialog(getActivity());
	}

	@Override
	public void goBack() {
		fragmentManager.beginTransaction().replace(R.id.container, new ShowSubTypeListFragment()).commit();
	}
	
    @Override
    public void onResume() {
        super.onResume();
        
        // Rebuilds the list on every resume from the cached menu map.
        getData();
        
        Handler handler = new Handler();
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (menuPUFormer != null) {
                	menuPUFormer.dismiss();
                	menuPUFormer = null;
                }
            }
        });
    }
    
    @SuppressWarnings("unchecked")
    private void getData() {
		// The second-level items come from the cached sub menu map, with no server request.
		subMenu02 = DevSubType.getInstance().getSubMenuArray().get(subMenu01);
		
		showListView();
    }
    
    private void showListView() {
    	// The first-level key is passed together with the second-level items so the adapter has
    	// both levels of the selection.
    	SubListViewMenu02Adapter adapter = new SubListViewMenu02Adapter(getActivity(), subMenu01,  subMenu02, fragmentManager);
		subTypeListView.setAdapter(adapter);
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	
    	if (dialog != null) {
			dialog.dismiss();
		}
    	
    	// Closes the shared prompt popup when the fragment is paused.
    	if (Util.popwindowStatus == 1) {
    		 Util.popupWindow.dismiss();
    	}
    }
}
