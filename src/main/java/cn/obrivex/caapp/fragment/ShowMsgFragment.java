/*
 * Shows the setup instructions, description text and picture for one device subtype before network
 * setup, or a failure screen when the subtype cannot be resolved. onActivityCreated binds the
 * views and derives typeId, typeName and romId from the qrId held in the shared DevBindingInfo
 * singleton. onResume then starts loading, and the replies arrive through mHandler. For a qrId
 * containing 0810 or 0820 the subtype list is fetched first to find the name, and the subtype
 * message is requested after it; every other path requests the message directly. A successful
 * message reply fills the screen through showLegalUI, while a missing device or a null qrId leads
 * to showIligalUI, and both buttons then replace this fragment in R.id.container.
 */
package cn.obrivex.caapp.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.AsyncImageLoader;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.DevSubType;
import cn.obrivex.caapp.cmn.obj.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 关于输入信息,设备信息介绍
 * 
 */
public class ShowMsgFragment extends BaseFragment implements AsyncImageLoader.ImageCallback {
	/**
	 * Taken in onActivityCreated and used for every navigation transaction and for the login
	 * redirect.
	 */
	private FragmentManager fragmentManager;
	private TextView step1Tv, step2Tv, step3Tv;
	private TextView msgTv;
	private ImageView imgBtn;
	private Button nextBtn;
	private TextView step1ContentTv;
	/**
	 * Shown by loadData and dismissed on a successful message reply, on an error reply, or in
	 * onPause.
	 */
	private ProgressDialog dialog;

	/**
	 * Subtype id sent to the server, used to look up the message, URL and binding type in
	 * DevSubType, and used to tag image loads; it stays empty when no qrId branch sets it.
	 */
	private String typeId = "";
	private String msgStr;
	private String mUrl;
	private String typeName = "";

	private String qrId = "";

	private TextView titleTv;

	private View viewFragmet = null;

	/**
	 * Set when DevBindingInfo holds no qrId, so that onResume skips loading and the failure screen
	 * stays.
	 */
	private Boolean qrIdOfWasherIsNull = false;

	/**
	 * Sent as devRomId. It is "-1" unless the three-field qrId branch reads washer_romid from the
	 * arguments, and that read yields null when the key is absent.
	 */
	private String romId = "-1";

	/**
	 * Submenu value taken from the arguments for subtypes 54BA1C, VXR110C and 113C8VX; goBack
	 * passes it on only for a 54BA1C match.
	 */
	private String mMenu01;

	private String typeIdentify = "";

	/**
	 * Receives the replies for both request kinds: what -1 carries an error with errorCode in its
	 * data, and what 0 carries the MSG_TYPE of the finished request in obj.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Fallback code used when the message carries no data bundle.
			int errcode = 8191;
			switch (msg.what) {
			case -1:
				// baseClickInit runs one second after the failure rather than at once.
				Handler h = new Handler();
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						// 取消按钮重复点击
						baseClickInit();
					}
				}, 1000);
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				if (msg.getData() != null) {
					errcode = msg.getData().getInt("errorCode");
				}
				// 验证当前session已失效重新登陆
				if (errcode == Common.SERERR_AUTHERROR) {
					Util.goLoginUI(fragmentManager);
				} else if (errcode == Common.SERERR_DEVNOTEXIST) {
					showIligalUI();
				} else {
					String errobj = Util.getServerErrMsg(errcode);
					// Skips the prompt while Util reports a popup already shown (status 1), so a
					// second error does not open another window.
					if (Util.popwindowStatus != 1) {
						Util.showPromptWindow(getActivity(), viewFragmet,
								R.id.header, "操作失败，请重新尝试", errobj);

					}
				}
				break;
			case 0:
				// Handles two success replies: the subtype message reply ends loading and shows
				// the info screen, while a subtype list reply resolves the name and then chains
				// the message request.
				Common.MSG_TYPE _type = (Common.MSG_TYPE) msg.obj;

				if (_type == Common.MSG_TYPE.MSG_DEVGETSUBTYPEMSG) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					showLegalUI();
				}
				// Any other success type, including the message reply just handled, stops here.
				if (_type != Common.MSG_TYPE.MSG_DEVGETSUBTYPE
						&& _type != Common.MSG_TYPE.MSG_DEVGETSUBTYPETEST) {
					break;
				}

				int len = DevSubType.getInstance().getSubTypeLen();

				if (len > 0) {
					for (int i = 0; i < len; i++) {
						DevSubType.DevSubInfo devinfo = DevSubType
								.getInstance().getDevSubInfo(i);

						// The first match wins. For example, with typeId "AB" and entries "AA" and
						// "AB", typeName takes the second entry's name. With no match, typeName
						// keeps its earlier value and the message request is still sent.
						if (typeId.equals(devinfo.devSubTypeId)) {
							typeName = devinfo.devSubTypeName;
							// 因为绑定是独立的功能所以把设备的名字存储到同一对象中
							DevBindingInfo.getInstance().setBindingSubTypeName(
									typeName);
							break;
						}
					}
				}
				loadDevSubTypeMsg();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Fills the info screen from the DevSubType data loaded for typeId, adjusts it for binding
	 * types 0800, 0810 and 0820, records the subtype's binding type, starts the image load and
	 * arms the next button.
	 */
	private void showLegalUI() {
		// 正常情况下界面控制项
		setVisiblePro(View.VISIBLE);

		String viewName = typeName;
		// 从非扫码入口进来的
		if ((qrId != null && qrId.equals(""))
				|| ("0800".equals(DevBindingInfo.getInstance()
						.getBindingTypeId()))
				|| ("0810".equals(DevBindingInfo.getInstance()
						.getBindingTypeId()))
				|| ("0820".equals(DevBindingInfo.getInstance()
						.getBindingTypeId()))) {
			viewName = typeName;
		} else {
			viewName = "";
		}
		titleTv.setText(viewName);
		nextBtn.setEnabled(true);
		msgStr = DevSubType.getInstance().getSubTypeMsg(typeId);
		mUrl = DevSubType.getInstance().getSubTypeUrl(typeId);
		String bindingType = DevSubType.getInstance().getSubTypeBindType(typeId);
		msgTv.setText(msgStr);
		// Only types 0800 and 0810 fill in and reveal the extra requirement line and the
		// step-three hint, and they also centre the step-one text.
		if ("0800".equals(DevBindingInfo.getInstance()
				.getBindingTypeId())
				|| ("0810".equals(DevBindingInfo.getInstance()
						.getBindingTypeId()))) {
			// 添加 规格:符合IEEE802.11b/IEEE802.11g/IEEE802.11n 安全：WPA2/WPA
			TextView _tv = (TextView) viewFragmet
					.findViewById(R.id.showmsg_step1_content_ld5c_add);
			_tv.setText("规格：符合IEEE802.11b/IEEE802.11g/IEEE802.11n \n安全：WPA2/WPA");
			_tv.setVisibility(View.VISIBLE);

			step3Tv.setVisibility(View.VISIBLE);
			step3Tv.setText("受无线路由器信号强度等，商品搜索速度会受一些影响。\n（根据情况商品搜索需要约2分钟，请耐心等待。)");

			step1ContentTv.setGravity(Gravity.CENTER);
		}

		// For 0810 the picture spans the parent's width and its height follows the content.
		if ("0810".equals(DevBindingInfo.getInstance()
				.getBindingTypeId())) {
			ViewGroup.LayoutParams params = imgBtn.getLayoutParams();
			params.width = ViewGroup.LayoutParams.FILL_PARENT;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			imgBtn.setLayoutParams(params);
		}

		// Stores the binding type of this subtype in the shared DevBindingInfo, next to the
		// subtype id and name set earlier.
		DevBindingInfo.getInstance().setBindingType(bindingType);
		loadImage(mUrl);
		nextBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Repeat-tap guard: the first tap sets OK_KEY, and later taps return early while
				// it is still set.
				if (btnClickMap.get(OK_KEY)) {
					return;
				}
				btnClickMap.put(OK_KEY, true);
				NetSettingFragment fg = new NetSettingFragment();
				// Forwards this fragment's own arguments, such as washer_romid or the submenu
				// values, to NetSettingFragment.
				fg.setArguments(getArguments());

				FragmentTransaction transaction = fragmentManager
						.beginTransaction();
				transaction.replace(R.id.container, fg);
				transaction.commit();
			}
		});
	}

	/**
	 * Failure screen: hides the instruction views and shows a fail icon with a message chosen by
	 * whether the binding type contains 0800, 0810 or 0820. It then turns the next button into a
	 * back button that runs goBack.
	 */
	private void showIligalUI() {
		// 扫码失败设置型号和对应的方式
		String type = DevBindingInfo.getInstance().getBindingTypeId();
		titleTv.setText("未知型号");
		setVisiblePro(View.GONE);
		if (type != null
				&& (type.contains("0800")
						|| type.contains("0810") || type
							.contains("0820"))) {
			addTextView("搜索到了无法识别的商品\n请返回并重新尝试搜索", R.drawable.fail_icon);
		} else {
			addTextView("搜索到了无法识别的家电\n请返回并重新尝试搜索", R.drawable.fail_icon);
		}
		nextBtn.setText("返回");
		nextBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				if (btnClickMap.get(OK_KEY)) {
					return;
				}
				btnClickMap.put(OK_KEY, true);
				goBack();
			}
		});
		nextBtn.setEnabled(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls, so returning to this fragment
		// reuses it, and the views are looked up again in onActivityCreated.
		if (viewFragmet == null) {
			viewFragmet = inflater.inflate(R.layout.showmsg_fragment, container,
					false);
		}
		/** 记录Fragment到栈Map中 **/
		setPresetnFrg(this);

		// 取消按钮重复点击
		baseClickInit();
		return viewFragmet;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		titleTv = (TextView) viewFragmet.findViewById(R.id.cmn_title);
		titleTv.setText(typeName);
		step1Tv = (TextView) viewFragmet.findViewById(R.id.showmsg_step1);
		step1ContentTv = (TextView) viewFragmet
				.findViewById(R.id.showmsg_step1_content);
		// The step-one wording depends on the binding type: 0400 and 0500 have their own texts,
		// and all other types get the default.
		if ("0400".equals(DevBindingInfo.getInstance()
				.getBindingTypeId())) {
			step1ContentTv.setText("确认手机已经连入需要配置的无线局域网(WLAN)");
		} else if ("0500".equals(DevBindingInfo.getInstance()
				.getBindingTypeId())) {
			step1ContentTv.setText("确认手机已连入需要配置的WiFi，\n在下一步中输入WiFi密码后继续下一步，\n手机开始搜索设备。");
			step1ContentTv.setGravity(Gravity.CENTER);
		} else {
			step1ContentTv.setText("确认手机已经连入需要配置的WiFi");
		}
		step2Tv = (TextView) viewFragmet.findViewById(R.id.showmsg_step2);
		step3Tv = (TextView) viewFragmet
				.findViewById(R.id.showmsg_step2_ld5c_add);
		msgTv = (TextView) viewFragmet.findViewById(R.id.showmsg_msgtxt);
		imgBtn = (ImageView) viewFragmet.findViewById(R.id.showmsg_url);
		RelativeLayout preLy = (RelativeLayout) viewFragmet
				.findViewById(R.id.pre);
		preLy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (btnClickMap.get(PRE_KEY)) {
					return;
				}
				btnClickMap.put(PRE_KEY, true);
				goBack();
			}
		});
		nextBtn = (Button) viewFragmet.findViewById(R.id.showmsg_nextbtn);
		// Stays disabled until showLegalUI or showIligalUI sets its handler and enables it.
		nextBtn.setEnabled(false);

		// The instruction views stay hidden until a successful message reply arrives.
		setVisiblePro(View.GONE);

		fragmentManager = getFragmentManager();
		dialog = Util.getProgressDialog(getActivity());

		// The qrId decides how typeId is found. Null means failure, empty means the subtype is
		// read back from DevBindingInfo, and a non-empty value is parsed according to the type
		// codes it contains.
		qrId = DevBindingInfo.getInstance().getQrid();
		if (qrId == null) {
			qrIdOfWasherIsNull = true;
			showIligalUI();
			return;
		}
		// The codes are tested in this order, so a qrId holding both 0810 and 0800 takes this
		// branch. This branch relies on a second '_' field, which becomes typeId: "X_ABC_Y" gives
		// "ABC", and romId is reset to "-1".
		if (!qrId.equals("")
				&& (qrId.contains("0210")
						|| qrId.contains("0200")
						|| qrId.contains("0300")
						|| qrId.contains("0400")
						|| qrId.contains("0810")
						|| qrId.contains("0820")
						|| qrId.contains("0900") ||
						// 支持空调
						qrId.contains("0500"))) {
			String[] blocks = qrId.split("_");
			typeId = blocks[1];
			this.typeName = DevBindingInfo.getInstance().getBindingSubTypeName();
			romId = "-1";
			DevBindingInfo.getInstance().setBindingSubType(typeId);
			titleTv.setText(typeName);
		} else if (!qrId.equals("") && qrId.contains("0800")) {
			this.typeId = DevBindingInfo.getInstance().getBindingSubType();
			this.typeName = DevBindingInfo.getInstance()
					.getBindingSubTypeName();
		} else if (!qrId.equals("") && qrId.contains("0700")) {
			String[] blocks = qrId.split("_");
			typeId = blocks[1];
			this.typeName = DevBindingInfo.getInstance()
					.getBindingSubTypeName();
			romId = "-1";
			DevBindingInfo.getInstance().setBindingSubType(typeId);
			titleTv.setText(typeName);
		} else {
			if (!qrId.equals("")) {
				String[] blocks = qrId.split("_");
				// Only a three-field qrId yields a typeId, so "A_B_C" gives "C". Any other field
				// count keeps the current typeId, and in every case typeName is set to that id.
				if (blocks.length == 3) {
					typeId = blocks[2];
				}
				this.typeName = typeId;
				DevBindingInfo.getInstance().setBindingSubType(typeId);
				Bundle bundle = getArguments();
				if (bundle != null) {
					romId = bundle.getString("washer_romid");
				}
			} else {
				typeId = DevBindingInfo.getInstance().getBindingSubType();
				typeName = DevBindingInfo.getInstance()
						.getBindingSubTypeName();
				Bundle bundle = getArguments();
				// Subtypes 54BA1C, VXR110C and 113C8VX carry extra submenu values in the
				// arguments, and the latter two also replace typeName.
				if (bundle != null && "54BA1C".equals(typeId)) {
					mMenu01 = bundle.getString("sub_menu_01");
				}

				if (bundle != null
						&& ("VXR110C".equals(typeId) || "113C8VX".equals(typeId))) {
					typeName = bundle.getString("typeName");
					mMenu01 = bundle.getString("sub_menu_ERV");
					typeIdentify = bundle.getString("typeId");
				}
			}

			titleTv.setText(typeName);
		}
	}

	/**
	 * 从服务器获取更多设备信息
	 * 
	 */
	private void loadDevSubTypeMsg() {
		// mHandler is set on the shared CommunicationMgr just before each request, and the
		// MSG_DEVGETSUBTYPEMSG reply is handled in case 0 of the handler.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("usrId", AccountInfo.getInstance().getUsrId());
		map.put("devSubTypeId", typeId);
		map.put("devRomId", romId);
		CommunicationMgr.getInstance().setHandler(mHandler);
		CommunicationMgr.getInstance().sendRequest(
				Common.MSG_TYPE.MSG_DEVGETSUBTYPEMSG, map, true);
	}

	/**
	 * Toggles the instruction, message and picture views together; step3Tv is handled separately
	 * in showLegalUI.
	 */
	private void setVisiblePro(int display) {

		step1Tv.setVisibility(display);
		step2Tv.setVisibility(display);
		step1ContentTv.setVisibility(display);
		msgTv.setVisibility(display);
		imgBtn.setVisibility(display);
		msgTv.setVisibility(display);
	}

	private void addTextView(String msg, int pic) {
		// 先清空容器
		LinearLayout area = (LinearLayout) viewFragmet
				.findViewById(R.id.showmsg_area_illeagle);
		// Clearing first means that a second call replaces the icon and text rather than appending
		// more.
		area.removeAllViews();
		area.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		area.setGravity(Gravity.CENTER);
		Button addOne = new Button(MyApplication.getInstance());

		final DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		// Sizes are given in dp and converted to pixels: at density 2.0 the icon is 80 px square,
		// and the text padding is 19.2*2 = 38.4, truncated to 38 px.
		int picLen = (int) (40 * density);
		addOne.setLayoutParams(new ViewGroup.LayoutParams(picLen, picLen));
		addOne.setBackgroundResource(pic);
		TextView rowTv = new TextView(MyApplication.getInstance());
		rowTv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		rowTv.setTextAppearance(MyApplication.getInstance(),
				R.style.common_text);
		rowTv.setGravity(Gravity.CENTER_HORIZONTAL);
		rowTv.setText(msg);
		int margin = (int) (19.2 * density);
		rowTv.setPadding(0, margin, 0, 0);
		area.addView(addOne);
		area.addView(rowTv);

		// The manual-search hint appears only when there is no qrId and the binding type is 0210.
		if (qrId == null
				&& "0210".equals(DevBindingInfo.getInstance()
						.getBindingTypeId())) {
			TextView hintTv = new TextView(MyApplication.getInstance());
			hintTv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			hintTv.setTextAppearance(MyApplication.getInstance(),
					R.style.common_text);
			hintTv.setGravity(Gravity.CENTER_HORIZONTAL);

			hintTv.setText("您也可以通过“手动查找”\n来添加设备");

			hintTv.setPadding(0, margin, 0, 0);
			area.addView(hintTv);
		}
	}

	// 加载图像
	private void loadImage(String picurl) {
		// 取缓存
		AsyncImageLoader imgLoader = AsyncImageLoader.getInstance();
		// A cached bitmap is shown at once; otherwise a single load is queued and tagged with
		// typeId, so that onImageLoaded can match the reply.
		if (imgLoader.isCached(picurl)) {
			Bitmap cachedImage = imgLoader.getCachedImg(picurl);
			imgBtn.setImageBitmap(cachedImage);
		} else {
			ArrayList<String> packageIds = new ArrayList<String>();
			ArrayList<String> picurls = new ArrayList<String>();
			packageIds.add(String.valueOf(typeId));
			picurls.add(picurl);

			imgLoader.setParams(packageIds, picurls, this);
			imgLoader.startLoader(false);
		}
	}

	@Override
	public void onImageLoaded(Bitmap imageBitmap, String imageUrl, String type) {
		// Results with a null bitmap, or with a tag other than the current typeId, are ignored, so
		// a late image for another subtype does not replace this one.
		if (imageBitmap != null && type != null
				&& type.equals(String.valueOf(typeId))) {
			imgBtn.setImageBitmap(imageBitmap);
		}
	}

	@Override
	public void goBack() {
		// An empty qrId returns to a subtype list. The wildcard groups ERV, LD5C, VXR110C, 113C8VX
		// and CABINET open the second-level list, 54BA1C opens the same list with sub_menu_01, and
		// all others open the top list. A null or non-empty qrId takes the branch below.
		if (qrId != null && qrId.equals("")) {
			if (Util.checkWildCardSubtypeid(typeId, "ERV")
					|| Util.checkWildCardSubtypeid(typeId,
							"LD5C")
					|| Util.checkWildCardSubtypeid(typeId,
							"VXR110C")
					|| Util.checkWildCardSubtypeid(typeId,
							"113C8VX")
					|| Util.checkWildCardSubtypeid(typeId,
							"CABINET")) {
				Fragment fg = new ShowSecSubTypeListFragment();
				fragmentManager.beginTransaction()
						.replace(R.id.container, fg).commit();
			}else{
				if(Util.checkWildCardSubtypeid(typeId, "54BA1C")){
					Bundle bundle = new Bundle();
					bundle.putString("sub_menu_01", mMenu01);
					Fragment f = new ShowSecSubTypeListFragment();
					f.setArguments(bundle);
					fragmentManager.beginTransaction()
							.replace(R.id.container, f).commit();
				}else{
					Fragment fg = new ShowSubTypeListFragment();
					fragmentManager.beginTransaction()
							.replace(R.id.container, fg).commit();
				}
			}

		} else {
			// In this branch the wildcard groups reopen the second-level list, flagged with
			// from_qr and the stored qrId, and all others return to QRFragment.
			if (Util.checkWildCardSubtypeid(typeId, "ERV")
					|| Util.checkWildCardSubtypeid(typeId,
							"LD5C")
					|| Util.checkWildCardSubtypeid(typeId,
							"VXR110C")
					|| Util.checkWildCardSubtypeid(typeId,
							"113C8VX")
					|| Util.checkWildCardSubtypeid(typeId,
							"CABINET")) {
				Fragment frg = new ShowSecSubTypeListFragment();
				Bundle bundle = new Bundle();
				bundle.putBoolean("from_qr", true);
				bundle.putString("dev_id", DevBindingInfo.getInstance().getQrid());
				frg.setArguments(bundle);
				fragmentManager.beginTransaction()
						.replace(R.id.container, frg).commit();
			} else {
				Fragment fg = new QRFragment();
				fragmentManager.beginTransaction()
						.replace(R.id.container, fg).commit();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Nothing is loaded when onActivityCreated found no qrId.
		if (qrIdOfWasherIsNull) {
			return;
		}
		loadData();
	}

	private void loadData() {

		// Every dismissal, whether from a reply, an error or onPause, runs baseClickInit through
		// this listener.
		if (dialog != null) {
			dialog.show();
			Util.setProgressDialogText(dialog);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					// 取消按钮重复点击
					baseClickInit();
				}
			});
		}
		// 0810/0820 先获取子类型列表
		if (!TextUtils.isEmpty(qrId)
				&& (qrId.contains("0810")||qrId.contains("0820"))) {
			// The devTypeId sent is the binding type id from DevBindingInfo. mHandler matches the
			// returned list against typeId and then requests the subtype message.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("usrId", AccountInfo.getInstance().getUsrId());
			map.put("devTypeId", DevBindingInfo.getInstance().getBindingTypeId());

			CommunicationMgr.getInstance().setHandler(mHandler);
			if ("formal".equals("formal")) {
				CommunicationMgr.getInstance().sendRequest(
						Common.MSG_TYPE.MSG_DEVGETSUBTYPE, map, true);
			}else{
				// 测试环境走单独接口获取详情
				CommunicationMgr.getInstance().sendRequest(
						Common.MSG_TYPE.MSG_DEVGETSUBTYPETEST, map, true);
			}
		}else{
			
			// Every other qrId requests the message directly, using the typeId set in
			// onActivityCreated.
			loadDevSubTypeMsg();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The progress dialog and any open prompt popup are closed on pause, so neither stays up
		// while the fragment is not visible.
		if (dialog != null) {
			dialog.dismiss();
		}
		if (Util.popwindowStatus == 1) {
			Util.popupWindow.dismiss();
		}
	}
}
