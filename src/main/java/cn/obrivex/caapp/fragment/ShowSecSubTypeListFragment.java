/*
 * Shows the list of second-level binding models for a device type, with one row per entry in the
 * ERV sub info list held by DevBindingInfo. When the "from_qr" argument is true, it first requests
 * the sub type list from the server on a worker thread. mHandler then finds the entry whose id
 * wildcard-matches the scanned subtype, stores that entry's second-level list in DevBindingInfo,
 * and builds the rows. Otherwise the rows are built at once. After the adapter is set,
 * AsyncImageLoader fetches each row's image and onImageLoaded puts it on the view tagged with its
 * URL.
 */
package cn.obrivex.caapp.fragment;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.AsyncImageLoader;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.DevSubType;
import cn.obrivex.caapp.cmn.obj.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @ClassName: ShowSecSubTypeListFragment
 * @Description: 展示二次绑定型号列表
 */
public class ShowSecSubTypeListFragment extends BaseFragment implements AsyncImageLoader.ImageCallback {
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
	private ListView typeListView;
    /**
     * 界面适配器
     */
	private SecTypeListViewAdapter listViewAdapter;
	/**
	 * Used instead of listViewAdapter when the binding type is "0810"; showListView creates only
	 * one of the two adapters.
	 */
	private SecTypeListViewAdapterERV listViewAdapterERV;
	/**
	 * 进度提示界面
	 */
	private ProgressDialog dialog;
    /**
     * 显示列表需要的信息集合
     */
	private ArrayList<SubTypeInfoForList> infos = new ArrayList<SubTypeInfoForList>();
	/**
	 * 设备Id
	 */
	private String devId = "";
	/**
	 * 子类型Id
	 */
	private String subType = "";
	/**
	 * 类型Id
	 */
	private String typeId = "";
	/**
	 * 是否来自扫描界面
	 */
	private boolean fromQR = false;
	/**
	 * 从扫描界面得到的设备信息列表
	 */
	private Map<String, Info> infosFromQR = new HashMap<String, Info>();
	
	/**
	 * These four fields are overwritten for each item in the showListView loop, so afterwards they
	 * hold the values of the last item added.
	 */
	private String mSecSubTypeId = "";
	private String mSecSubTypeName = "";
	private String mSecSubTypeImgUrl = "";
	private String mSecSubRomId = "";
	
	/**
	 * Read from the arguments only when the binding type is "0820", so it stays null otherwise;
	 * goBack uses null to choose ShowSubTypeListFragment over the second-level menu screen.
	 */
	private String mMenu01;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
    	// The view is inflated once and returned again on later calls, so views found in
    	// onActivityCreated refer to the same layout instance.
    	if (viewFragmet == null) {
    		viewFragmet = inflater.inflate(R.layout.showtype_fragment,
            		container, false);
    	}
    	
    	fragmentManager = getFragmentManager();
    	
    	setPresetnFrg(this);
        // Clears the back-button guard so that a press on the recreated view is accepted again.
        btnClickMap.put(PRE_KEY, false);
        
        return viewFragmet;
    }
    
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		typeListView = (ListView)viewFragmet.findViewById(R.id.showtype_listview);
		// 关闭滚动回弹效果
		typeListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		RelativeLayout pre = (RelativeLayout) viewFragmet
				.findViewById(R.id.pre);
		
		pre.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The first press sets the flag and later presses return here, so goBack runs at
				// most once until onCreateView resets the flag.
				if (btnClickMap.get(PRE_KEY)) {
					return;
				}
				
				btnClickMap.put(PRE_KEY, true);
				
				goBack();
			}
		});
		
		TextView title = (TextView) viewFragmet.findViewById(R.id.cmn_title);
		
		Bundle bundle = getArguments();
		
		if (bundle != null) {
			devId = getArguments().getString("dev_id");
			if (!TextUtils.isEmpty(devId)) {
				// devId must have the form "type_subtype", e.g. "0810_12" gives typeId "0810" and
				// subType "12"; a non-empty id without an underscore makes the [1] index throw
				// ArrayIndexOutOfBoundsException.
				typeId = devId.split("_")[0];
				subType = devId.split("_")[1];	
			}
			// getBoolean yields false when the key is absent, so missing arguments lead to the
			// local list path.
			fromQR = getArguments().getBoolean("from_qr");
			
			// 0820类型时记录一级菜单
			if ("0820".equals(DevBindingInfo.getInstance().getBindingTypeId())) {
				mMenu01 = getArguments().getString("sub_menu_01");
			}
		}
		

		if (fromQR) {
			// 扫描二维码进入
			loadDataFromQR();
		} else {
			// 列表选择二次绑定设备进入
			initDataFromSubTypeList();
		}

	}
	
	/**
	 * 扫描二维码进入
	 */
	private void loadDataFromQR() {
		// getProgressDialog may return null, hence the check; the handler dismisses the dialog
		// when the response arrives.
		dialog = Util.getProgressDialog(getActivity());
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
				// The handler is set on the shared manager before sending, so that the response is
				// delivered to this fragment's mHandler.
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
	 * 列表选择二次绑定设备进入
	 */
	private void initDataFromSubTypeList() {		
		showListView();
	}

	/**
	 * 显示列表界面
	 */
	public void showListView() {
		TextView title = (TextView) viewFragmet.findViewById(R.id.cmn_title);
		// For "0820" the title is fixed; for every other type the model name is inserted into the
		// prompt text.
		String middleTitle = "选择" + mSecSubTypeName + "型号";
		// 0820类型显示固定标题
		if ("0820".equals(DevBindingInfo.getInstance().getBindingTypeId())) {
			middleTitle = "智能浴霸";
		}
		
		title.setText(middleTitle);
		// Each second-level entry becomes a row whose pointer icon is visible, because the
		// constructor receives true.
		for (DevSubType.DevSubInfo.DevErvSecSubInfo info : DevBindingInfo.getInstance().getBindingDevErvSubInfos()) {
			mSecSubTypeId = info.devSubTypeId;
			mSecSubTypeName = info.getDevSecSubTypeName();
			mSecSubTypeImgUrl = info.getSecImgUrl();
			mSecSubRomId = info.getDevSecRomId();
			SubTypeInfoForList i = new SubTypeInfoForList(mSecSubTypeId,
					mSecSubTypeName, mSecSubTypeImgUrl, mSecSubRomId, true);

			infos.add(i);
		}
		
		// "0810" uses the ERV adapter; all other types use the adapter that also receives the
		// first-level menu key.
		if ("0810".equals(DevBindingInfo.getInstance().getBindingTypeId())) {
			listViewAdapterERV = new SecTypeListViewAdapterERV(getActivity(), infos, fragmentManager);
			typeListView.setAdapter(listViewAdapterERV);
		} else {
			listViewAdapter = new SecTypeListViewAdapter(getActivity(), mMenu01, infos, fragmentManager);
			typeListView.setAdapter(listViewAdapter);
		}
		

		// Tags and URLs are appended in the same order, so index i pairs a row's name with its
		// image URL for the loader.
		ArrayList<String> tags = new ArrayList<String>();
		ArrayList<String> urls = new ArrayList<String>();
		for(SubTypeInfoForList m : infos){
			urls.add(m.mImgUrl);
			tags.add(m.mDevSubTypeName);
		}
		AsyncImageLoader imgLoader = AsyncImageLoader.getInstance();
		imgLoader.setParams(tags, urls, this);
		// The loader reports each finished image back through onImageLoaded, because this fragment
		// was passed as the callback.
		imgLoader.startLoader(true);
	}
	
	 /**
     * 消息处理
     */
    private Handler mHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
        	
        	// what 0 carries a successful response and -1 a failure; other values are ignored.
        	switch (msg.what) {
            
            case 0:
            	
            	// msg.obj names the request type, and only sub type list responses are handled
            	// here.
            	Common.MSG_TYPE type = (Common.MSG_TYPE) msg.obj;
            	if (type == Common.MSG_TYPE.MSG_DEVGETSUBTYPE || type ==  Common.MSG_TYPE.MSG_DEVGETSUBTYPETEST) {
                	// 关闭进度提示
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    
                    // 清空原始设备信息列表
                    infosFromQR.clear();
                    // The server's entries are read from the DevSubType singleton and rebuilt into
                    // infosFromQR, keyed by their index as a string.
                    int subTypeNum = DevSubType.getInstance().getSubTypeLen();
                    
                    for (int i = 0; i < subTypeNum; i++) {
            			DevSubType.DevSubInfo info = DevSubType.getInstance().getDevSubInfo(i);
            			Info devInfo = new Info(i, info.devSubTypeId, info.devSubTypeName, info.qrMode, info.noWifi, 
            					info.mDevErvSecSubInfos);
            			infosFromQR.put(String.valueOf(i), devInfo);
            		}
                    
                	// 显示绑定列表界面
                	for(String key : infosFromQR.keySet()) {
                		// 判断子类型Id是否与通配符子类型Id匹配
            			if (Util.checkWildCardSubtypeid(infosFromQR.get(key).mId, subType)) {
            				
            				DevBindingInfo.getInstance().setBindingDevErvSubInfos(infosFromQR.get(key).devErvSecSubInfos);
            			}
            		}
                	
                	showListView();
                }
            	
            	break;

            case -1:
            	// 关闭进度提示
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                // Default code used only if the message has no data bundle.
                int errorId = 0x1FFF;
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    errorId = bundle.getInt("errorCode");
                }
                
                // Error 4102 sends the user to the login screen and skips the error prompt.
                if (4102 == errorId) {
                    Util.goLoginUI(fragmentManager);
                    return;
                }
                
                String errorMsg = Util.getServerErrMsg(errorId);
                // The prompt is shown only when popwindowStatus is not 1, the same state in which
                // onPause dismisses the shared popupWindow, which avoids opening a second prompt
                // over the first.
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
    public void onPause() {
    	super.onPause();
    	
    	// Closes the shared prompt popup so it does not stay on screen after this fragment is
    	// paused.
    	if (Util.popwindowStatus == 1) {
    		 Util.popupWindow.dismiss();
    	}
    }

	@Override
	public void goBack() {
		
		// Back from a scan returns to the QR screen; otherwise the target depends on the binding
		// type and on how the fragment was entered.
		if (fromQR) {
			fragmentManager.beginTransaction().replace(R.id.container, new QRFragment()).commit();
		} else {
			// 0820类型返回二级菜单
			if ("0820".equals(DevBindingInfo.getInstance().getBindingTypeId())) {
				// A non-null mMenu01 means the user came from the second-level menu, so the key is
				// passed back to let that screen rebuild its list.
				if (mMenu01 != null) {
					Bundle bundle = new Bundle();
					bundle.putString("sub_menu_01", mMenu01);
					ShowSubTypeListMenu02Fragment fragment = new ShowSubTypeListMenu02Fragment();
					fragment.setArguments(bundle);					
					fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
				} else {
					fragmentManager.beginTransaction().replace(R.id.container, new ShowSubTypeListFragment()).commit();
				}
			} else {
				fragmentManager.beginTransaction().replace(R.id.container, new ShowSubTypeListFragment()).commit();
			}
		}
	}
	
	/**
	 * One sub type entry from the server response, keeping the entry's second-level list by
	 * reference, since the constructor stores the passed list and does not copy it.
	 */
	public static class Info {
		// 在列表中的序号
		public int mNum;
		// 设备子类型Id
		public String mId = "";
		// 设备子类型名称
		public String mName = "";
    	// 是否有二维码
    	public int mQrMode;
    	// 无WiFi标识
    	public int mNoWifi;
    	
    	public ArrayList<DevSubType.DevSubInfo.DevErvSecSubInfo> devErvSecSubInfos = new ArrayList<DevSubType.DevSubInfo.DevErvSecSubInfo>();
		
		public Info(int num, String id, String name, int qrMode, int noWifi, ArrayList<DevSubType.DevSubInfo.DevErvSecSubInfo> ervx) {
			mNum = num;
			mId = id;
			mName = name; 
			mQrMode = qrMode;
			mNoWifi = noWifi;
			devErvSecSubInfos = ervx;
		}
	}
	
	/**
	 * 用于列表动态变化的数据结构
	 */
	public class SubTypeInfoForList {
		/**
		 * 子类型Id
		 */
		public String mDevSubTypeId = "";
		/**
		 * 子类型名称
		 */
		public String mDevSubTypeName = "";
		/**
		 * 图片地址
		 */
		public String mImgUrl = "";
		/**
		 * ROMID
		 */
		public String mRomId = "";
		/**
		 * 指示图标的可见性
		 */
		public int pointerVisibility = View.GONE;

		/**
		 * The boolean is mapped to View.VISIBLE or View.GONE so the adapter can apply it directly
		 * to the pointer icon.
		 */
		public SubTypeInfoForList(String subTypeId, String typeName, String imgUrl, String romId, boolean visibility) {
			mDevSubTypeId = subTypeId;
			mDevSubTypeName = typeName;
			mImgUrl = imgUrl;
			mRomId = romId;
			if (visibility) {
				pointerVisibility = View.VISIBLE;	
			} else {
				pointerVisibility = View.GONE;
			}
		}
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String devName, String imgurl) {

		MyLog.e("ShowSecSubTypeListFragment", imgurl);
		// The image view is found by the URL used as its tag; when no current row carries that tag
		// the result is null and the bitmap is not shown.
		ImageView img = (ImageView) typeListView
				.findViewWithTag(imgurl);		
		if (img != null) {
			MyLog.e("ShowSecSubTypeListFragment", imgurl);
			img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			img.setImageBitmap(bitmap);
		}
		
	}
}
