/*
 * Shows the model (sub type) list for one device type and opens the next binding step through
 * SubListViewAdapter. The type id and name come from the arguments or, without arguments, from
 * DevBindingInfo. Each onResume calls getData, which shows a progress dialog and sends the sub
 * type request on a worker thread with mHandler as receiver. On success the handler copies the
 * DevSubType entries into infos keyed by index, and showListView turns them into DevInfoBean rows
 * in index order. On failure it either opens the login screen or shows an error prompt, and back
 * returns to ShowTypeListFragment.
 */
package cn.obrivex.caapp.fragment;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.DevSubType;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.bean.DevInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @ClassName: ShowSubTypeListFragment
 * @Description: 展示型号列表
 */
public class ShowSubTypeListFragment extends BaseFragment {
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

	/**
	 * Public so other code can attach a menu popup; onResume dismisses it and clears the
	 * reference.
	 */
	public PopupWindow menuPUFormer;
	
    /**
     * 显示列表需要的信息集合
     */
	private Map<String, Info> infos = new HashMap<String, Info>();
	/**
	 * 类型Id
	 */
	private String typeId = "";
	/**
	 * 类型名称
	 */
	private String typeName = "";
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
    	if (viewFragmet == null) {
    		viewFragmet = inflater.inflate(R.layout.showsubtype_fragment,
            		container, false);
    	}
    	
    	fragmentManager = getFragmentManager();
    	
    	Bundle bunddle = getArguments();
    	
		// Arguments take priority; without them the type currently being bound in DevBindingInfo
		// is shown.
		if (bunddle != null) {
			typeId = getArguments().getString("typeId");
			typeName = getArguments().getString("typeName");
		} else {
			typeId = DevBindingInfo.getInstance().getBindingTypeId();
			typeName = DevBindingInfo.getInstance().getBindingTypeName();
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
		// Title choice: "0810" shows the fixed marker text, "0800" and "0820" show the type name
		// alone, and any other type shows the name inside the prompt text.
		String middleTitle = "选择" + typeName + "型号";
		String marker = "选择型号";
		// 0800和0820类型直接显示类型名称
		if ("0800".equals(DevBindingInfo.getInstance().getBindingTypeId()) ||
				"0820".equals(DevBindingInfo.getInstance().getBindingTypeId())) {
			middleTitle = typeName;
		}
		title.setText("0810".equals(DevBindingInfo.getInstance().getBindingTypeId()) ? marker : middleTitle);
		
		RelativeLayout pre = (RelativeLayout) viewFragmet
				.findViewById(R.id.pre);

		pre.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (btnClickMap.get(PRE_KEY)) {
					return;
				}
				
				btnClickMap.put(PRE_KEY, true);
				
				goBack();
			}
		});
		
		// Created here because onActivityCreated runs before onResume, where getData first uses
		// the dialog.
		dialog = Util.getProgressDialog(getActivity());
	}
	
	/**
	 * 获取设备子类型信息
	 */
	public void getData() {
		// getProgressDialog may return null, so the request is still sent without a dialog.
		if (dialog != null) {
			dialog.show();
			Util.setProgressDialogText(dialog);			
		}
		
		new Thread(new Runnable() {
			
            @Override
            public void run() {
            	// 型号列表请求
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("usrId", AccountInfo.getInstance().getUsrId());
				map.put("devTypeId", typeId);
				
				CommunicationMgr mgr = CommunicationMgr.getInstance();
				// The shared manager's handler is replaced before each request so the response
				// reaches this fragment.
				mgr.setHandler(mHandler);
				if ("formal".equals("formal")) {
					mgr.sendRequest(Common.MSG_TYPE.MSG_DEVGETSUBTYPE, map, true);
				} else {
					mgr.sendRequest(Common.MSG_TYPE.MSG_DEVGETSUBTYPETEST, map, true);
				}
            }
		}).start();
	}
	
	 /**
     * 消息处理
     */
    private Handler mHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
        	
        	switch (msg.what) {
            
	            case 0:
	            	
	            	Common.MSG_TYPE type = (Common.MSG_TYPE) msg.obj;
	            	
	            	// Only sub type list responses are handled; other request types that reach
	            	// this handler are ignored.
	            	if (type == Common.MSG_TYPE.MSG_DEVGETSUBTYPE || type ==  Common.MSG_TYPE.MSG_DEVGETSUBTYPETEST) {
	            		// 关闭进度提示
	                    if (dialog.isShowing()) {
	                        dialog.dismiss();
	                    }
	                    
	                    // 清空原始设备信息列表
	                    infos.clear();
	                    
	                    int subTypeNum = DevSubType.getInstance().getSubTypeLen();
	                    
	                    // The loop index becomes both the map key and mNum, giving contiguous keys
	                    // from "0" to subTypeNum-1.
	                    for (int i = 0; i < subTypeNum; i++) {
                			DevSubType.DevSubInfo info = DevSubType.getInstance().getDevSubInfo(i);
                			Info devInfo = new Info(i, info.devSubTypeId, info.devSubTypeName, info.qrMode, info.noWifi, 
                					info.devBindType, info.mDevErvSecSubInfos);
                			infos.put(String.valueOf(i), devInfo);
                		}
	                    
	                    // 显示绑定列表界面
	                    showListView();
	            	}
	            	
	                break;
	            
	            case -1:
	            	// 关闭进度提示
	                if (dialog.isShowing()) {
	                    dialog.dismiss();
	                }

	                int errorId = 0x1FFF;
	                Bundle bundle = msg.getData();
	                if (bundle != null) {
	                    errorId = bundle.getInt("errorCode");
	                }
	                
	                // Error 4102 sends the user to the login screen instead of showing the error
	                // prompt.
	                if (4102 == errorId) {
	                    Util.goLoginUI(fragmentManager);
	                    return;
	                }
	                
	                String errorMsg = Util.getServerErrMsg(errorId);
	                // No new prompt is opened while popwindowStatus is 1, the state in which a
	                // shared popup is already open.
	                if (Util.popwindowStatus != 1) {
	                	Util.showPromptWindow(getActivity(), viewFragmet, R.id.header, "操作失败，请重新尝试", errorMsg);
	                }
	            	
	                break;
	                
	            default:
	                break;
        	}
        }
    };


	@Override
	public void goBack() {
		fragmentManager.beginTransaction().replace(R.id.container, new ShowTypeListFragment()).commit();
	}
	
	public void showListView() {
		ArrayList<DevInfoBean> list = new ArrayList<DevInfoBean>();
		// Depends on the contiguous keys written by the handler; a missing key would return null
		// and fail on info.mNum.
		for (int i = 0; i < infos.size(); i++) {
			Info info = infos.get(String.valueOf(i));
			list.add(new DevInfoBean(info.mNum, info.mId, info.mName, info.mQrMode, info.mNoWifi, info.mDevBindType, info.devErvSecSubInfos));
		}
		// A new adapter is set on each response, replacing the rows from the previous load.
		subTypeListView.setAdapter(new SubListViewAdapter(getActivity(), list, fragmentManager));
	}
	
    @Override
    public void onResume() {
        super.onResume();
        
    	// The list is requested again on every resume, so returning to this screen reloads it from
    	// the server.
    	getData();
        
        Handler handler = new Handler();
        // Posting defers the popup dismissal until after the current resume work on the main
        // thread has finished.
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
    
    @Override
    public void onPause() {
    	super.onPause();
    	
    	// Dismissed on pause so the dialog window does not remain while the fragment is not in the
    	// foreground.
    	if (dialog != null) {
			dialog.dismiss();
		}
    	
    	if (Util.popwindowStatus == 1) {
    		 Util.popupWindow.dismiss();
    	}
    }
	
	/**
	 * One sub type entry as received from the server, including its bind type flag and its
	 * second-level model list, which are passed on unchanged to DevInfoBean.
	 */
	public static class Info {
		// 在列表中的序号
		public int mNum;
		// 设备子类型Id
		public String mId = "";
		// 贩卖方绑定设备标识
		public String mDevBindType = "";
		// 设备子类型名称
		public String mName = "";
    	// 是否有二维码
    	public int mQrMode;
    	// 无WiFi标识
    	public int mNoWifi;
    	/**
		 * 二次绑定型号信息列表
		 */
		public ArrayList<DevSubType.DevSubInfo.DevErvSecSubInfo> devErvSecSubInfos = new ArrayList<DevSubType.DevSubInfo.DevErvSecSubInfo>();
		
		public Info(int num, String id, String name, int qrMode, int noWifi, String bindTypeId, ArrayList<DevSubType.DevSubInfo.DevErvSecSubInfo> devErvSecSubInfos) {
			mNum = num;
			mId = id;
			mName = name; 
			mQrMode = qrMode;
			mNoWifi = noWifi;
			mDevBindType = bindTypeId;
			this.devErvSecSubInfos = devErvSecSubInfos;
		}
	}
}
