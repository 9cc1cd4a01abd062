/*
 * Shows a device's details during a binding flow and lets the user continue to a naming screen.
 * onCreate reads the "easy_link_str" bundle and validates dev_id for some type ids; failing that,
 * it switches to an "unknown model" view. Otherwise onStart sends a device-type request through
 * CommunicationMgr. RequestHandler receives the reply and either fills the view via updateUI or
 * swaps in an illegal, already-added or error view. Those views set the searchUnkown and
 * searchAdded flags, which later decide whether onStart requests again and where back navigation
 * leads.
 */
package cn.obrivex.caapp.commonui.activity.easylink;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.AsyncImageLoader;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.CommunicationMgr;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.DevDetailInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.commonui.activity.CommonBaseActivity;
import cn.obrivex.caapp.commonui.activity.LoginHomeActivity;
import cn.obrivex.caapp.commonui.activity.PurifierCaptureActivity;
import cn.obrivex.caapp.commonui.activity.PurifierNameSettingActivity;
import cn.obrivex.caapp.commonui.activity.softap.aircleaner.SoftAPActivityForAirCleaner;
import cn.obrivex.caapp.commonui.activity.softap.aircleaner.SoftAPSetWorkWifiAirCleanerActivity;
import cn.obrivex.caapp.commonui.tip.NoActionTip;
import cn.obrivex.caapp.commonui.util.CommonUtil;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements ImageCallback so an AsyncImageLoader can hand a bitmap to onImageLoaded; updateUI
 * itself loads the device picture with Glide.
 */
public class DevDetailActivity extends CommonBaseActivity implements
		View.OnClickListener, AsyncImageLoader.ImageCallback {

	private static final String TAG = "DevDetailActivity";

	private ImageView devImg;
	private TextView devNameTv;
	private TextView devNumberTv;
	private TextView getDevText;
	private TextView nextBtn;
	private RelativeLayout topLayout;
	private RelativeLayout textLayout;
	private RelativeLayout errorRl;
	private ImageView backImg;
	private TextView errorContentTv;

	private LinearLayout discernTextLayout;
	private LinearLayout dcervTextLayout;
	private LinearLayout ytjTextLayout;

	private TextView titleText;
	private TextView ytjText;
	private ImageView redExcImg;

	/**
	 * Starts empty and is replaced from the launching bundle; onStart strips its first two
	 * characters for the item-based request.
	 */
	private String dev_id = "";

	private Bundle bundle;

	private String imgUrlSec ;

	/**
	 * Set by the validation in onCreate and by showIligalUI, showIligalUIRom and showAddedUI. When
	 * any is true, onStart sends no request, and goBack picks its target from them.
	 */
	private Boolean searchAdded = false;
	private Boolean searchUnkown = false;
	private Boolean qrIsIllegal = false;
	/**
	 * ROM id handed to Util.isDevLegalERV. It is read from the binding info for type 0800, and for
	 * type 0810 with two specific subtypes. It then falls back to getDevRomId while still empty.
	 */
	public String ervRomId  = "";

	private ProgressDialog dialog;
	/**
	 * Created in onCreate before any request can be sent; its queue is cleared on pause and on
	 * back so late replies do not touch a closing screen.
	 */
	private RequestHandler mHandler;
	/**
	 * Display name from the bundle's "typeName", used by updateUI only when no other device name
	 * was found.
	 */
	private String mSubTypeName = null;
	/**
	 * When true, back navigation and the subtype list lead to the soft-AP screens instead of the
	 * easy-link ones.
	 */
	private boolean mDirectFromSoftAp = false;

	/**
	 * Static and holding only a weak reference, so queued messages do not keep the activity
	 * strongly reachable.
	 */
	private static class RequestHandler extends Handler {
		private final WeakReference<DevDetailActivity> weakReference;

		private RequestHandler(DevDetailActivity activity) {
			this.weakReference = new WeakReference<>(activity);
        }

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DevDetailActivity activity = weakReference.get();
			switch (msg.what) {
			// A failed request first dismisses the progress dialog, then picks a view from the
			// server error code.
			case Common.COMM_FAIL:
				if (activity.dialog.isShowing()) {
					activity.dialog.dismiss();
				}

				// Used when the message carries no data; it matches none of the three codes below,
				// so it ends in the generic error view.
				int errorCode = 8191;
				Bundle data = msg.peekData();
				if (data != null) {
					errorCode = data.getInt("errorCode");
				}
				// Three codes get dedicated handling: one logs the user out, one shows the
				// unknown-model view, one shows the already-added view.
				if (errorCode == 0x1006) {
					MyApplication.getInstance().doLogout();
				} else if (errorCode == 0x100a) {
					activity.showIligalUI();
				} else if (errorCode == 0x100e) {
					activity.showAddedUI();
				} else {
					String titleRet = Util.getServerErrMsg(errorCode);
					// The generic error view is skipped while NoActionTip reports its popup status
					// as 1.
					if(NoActionTip.popwindowStatus != 1){
						activity.showQrErrorUI(titleRet);
					}
				}
				break;

			case Common.COMM_SUCCESS:
				if (activity.dialog.isShowing()) {
					activity.dialog.dismiss();
				}
				// msg.obj carries the request type; only the two device-type requests sent by this
				// screen refresh the details.
				Common.MSG_TYPE json = (Common.MSG_TYPE) msg.obj;
				if (json == Common.MSG_TYPE.MSG_DEVGETTYPE
						|| json == Common.MSG_TYPE.MSG_DEVGETXTYPE) {
					activity.updateUI();
				}
				break;

			default:
				break;
			}
		}
	}



	/**
	 * Read from the bundle; changes back handling and which device name and number text updateUI
	 * shows.
	 */
	public boolean fromQR = false ;
	/**
	 * A non-null value makes onStart use loadDataSD128, skips the 0600 legality check, and makes
	 * the next button add "device_id_sd128" to the bundle.
	 */
	public String itemStr ;
	/**
	 * 显示服务器返回的错误信息
	 */
	private void showQrErrorUI(String errorMsg) {
		// Hides the device content and shows the error panel with the server's message; that
		// panel's error_back_tv button just finishes the screen.
		errorRl.setVisibility(View.VISIBLE);
		redExcImg.setVisibility(View.GONE);
		devImg.setVisibility(View.GONE);
		nextBtn.setVisibility(View.GONE);
		textLayout.setVisibility(View.GONE);

		discernTextLayout.setVisibility(View.GONE);
		dcervTextLayout.setVisibility(View.GONE);
		titleText.setText("未知型号");
		errorContentTv.setText(errorMsg);



	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Drops any queued reply before leaving, so a late response cannot update a finishing
			// screen.
			mHandler.removeCallbacksAndMessages(null);
            // One subtype, and QR launches whose subtype needs no soft-AP jump, simply finish;
            // every other case goes through goBack. The event is still passed to super afterwards.
            if ("PSA200".equals(DevBindingInfo.getInstance().getBindingSubType())) {
				finish();
			} else if (fromQR && !CommonUtil.isNeedJumpSoftAp(DevBindingInfo.getInstance().getBindingSubType())) {
				finish();
			} else {
				goBack();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 根据不同情况，返回到不同页面
	 */
	private void goBack() {
		// Checked in priority order: unknown model, then already added, then illegal QR, then
		// soft-AP origin, else the easy-link Wi-Fi setting. If searchUnkown and searchAdded are
		// both true, the subtype list wins. The screen finishes after starting the target.
		if (searchUnkown) {
			goSubTypeListUI();
		} else if (searchAdded) {
			goDevListUI();
		} else if(qrIsIllegal){
			goSubTypeListUI();
		} else if (mDirectFromSoftAp) {
			gotoSoftApWorkWifiSetting();
		} else {
			gotoELinkWorkWifiSetting();
		}
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_img_btn:
			mHandler.removeCallbacksAndMessages(null);
            // back
			if (fromQR && !CommonUtil.isNeedJumpSoftAp(DevBindingInfo.getInstance().getBindingSubType())) {
					finish();
			} else if ("PSA200".equals(DevBindingInfo.getInstance().getBindingSubType())) {
				finish();
			} else {
				goBack();
			}
			break;

		case R.id.error_back_tv:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 根据响应包，更新UI
	 *
	 */
	private void updateUI() {
		// Called only after a successful device-type reply, so the next button becomes usable here
		// for the first time.
		nextBtn.setEnabled(true);
		textLayout.setVisibility(View.VISIBLE);
		dcervTextLayout.setVisibility(View.VISIBLE);
		devNameTv.setText(DevBindingInfo.getInstance().getBindingTypeName());


		String subType = DevBindingInfo.getInstance().getBindingSubType();
		if (!TextUtils.isEmpty(subType)) {
			// Subtypes containing JSWater or RSWater override the type name with a fixed label.
			if (subType.contains("JSWater")) {
				devNameTv.setText("中央净水机");
			}else if (subType.contains("RSWater")) {
				devNameTv.setText("中央软水机");
			}
		}

		final String fqtSNameString=DevBindingInfo.getInstance().getBindingSubTypeName();
		// The number text is hidden for QR launches and for a fixed list of subtype names; the
		// fromQR branch below may show it again.
		if(fromQR || "NP-2F7".equals(fqtSNameString) || "NP-F86W2F7".equals(fqtSNameString)
				|| "NP-6MEW2F7".equals(fqtSNameString) || "NP-8LZW2F7".equals(fqtSNameString) || "NP-WB8W2F7".equals(fqtSNameString) ||  "NP-G86W2F7".equals(fqtSNameString)){
			devNumberTv.setVisibility(View.INVISIBLE);
		}

		String deviceName;
		// For types 0800, 0810 and 0820 the subtype name is shown; for all others, the name from
		// DevDetailInfo.
		if ("0800".equals(DevBindingInfo.getInstance().getBindingTypeId())
				|| "0820".equals(DevBindingInfo.getInstance()
						.getBindingTypeId())
				|| "0810".equals(DevBindingInfo.getInstance()
						.getBindingTypeId())) {
			deviceName = DevBindingInfo.getInstance().getBindingSubTypeName();
		} else {
			deviceName = DevDetailInfo.getInstance().getName();
		}

		if (fromQR) {
			// For a QR launch, type 0900, soft-AP subtypes and names containing one model string
			// show the number text again; the last two also pick their own name source.
			if ("0900".equals(DevBindingInfo.getInstance().getBindingTypeId())) {
				devNumberTv.setVisibility(View.VISIBLE);
			} else if (CommonUtil.isNeedJumpSoftAp(subType)) {
				devNumberTv.setVisibility(View.VISIBLE);
				deviceName = DevBindingInfo.getInstance().getBindingSubTypeName();
			} else if (fqtSNameString.contains("NR-P63TF3")) {
				devNumberTv.setVisibility(View.VISIBLE);
				deviceName=DevDetailInfo.getInstance().getName();
			}
		}
		if (TextUtils.isEmpty(deviceName) && !TextUtils.isEmpty(mSubTypeName)) {
			deviceName = mSubTypeName;
		}
		devNumberTv.setText(deviceName);
		// An id beginning with "X=" overrides both texts with a fixed label and the detail name,
		// and always shows the number text.
		if (dev_id.startsWith("X=")) {
			devNameTv.setText("洗衣机");
			devNumberTv.setText(DevDetailInfo.getInstance().getName());
			devNumberTv.setVisibility(View.VISIBLE);
		}

		String imgUrl = DevDetailInfo.getInstance().getImgUrl();
		// Kept in the binding info so the picture URL travels with the rest of the binding state.
		DevBindingInfo.getInstance().setBindingPicUrl(imgUrl);

		String msg;
		// Type 0700 builds a model line from the detail name instead of using the server's
		// message.
		if(DevBindingInfo.getInstance().getBindingTypeId().equals("0700")){
		  msg = "型　　　　号： " + DevDetailInfo.getInstance().getName();
		}else{
		 msg = DevDetailInfo.getInstance().getMsg();
		}

		if (msg != null) {
			// The regex matches a literal backslash followed by n, so a message "A\nB" written
			// with an escaped newline splits into A and B, which are rejoined with real line
			// breaks.
			String[] allString = msg.split("\\\\n");
			if (allString.length != 0) {
				String exp = "";

				for (int i = 0; i < allString.length; i++) {
					exp += allString[i] + "\n";
				}


			}
		}
		// Glide is only asked to load when the reply gave a non-empty URL; otherwise devImg keeps
		// its layout image.
		if (!TextUtils.isEmpty(imgUrl)) {
			Glide.with(this)
					.load(imgUrl)
					.into(devImg);
		}
	}

	/**
	 * UI控件的初始化
	 */
	private void initUI() {
		// Wires the two back buttons and hides the detail and message panels until a reply
		// arrives; devImg and nextBtn are looked up in onCreate instead, before the validation
		// that can use them.
		findViewById(R.id.back_img_btn).setOnClickListener(this);
		findViewById(R.id.error_back_tv).setOnClickListener(this);
		topLayout = (RelativeLayout) findViewById(R.id.top_layout);
		redExcImg = (ImageView) findViewById(R.id.red_exc_img);
		redExcImg.setVisibility(View.INVISIBLE);

		textLayout = (RelativeLayout) findViewById(R.id.text_layout);
		textLayout.setVisibility(View.GONE);
		getDevText = (TextView) findViewById(R.id.get_dev_text);
		discernTextLayout = (LinearLayout) findViewById(R.id.discern_text_layout);
		discernTextLayout.setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.title_text);
		dcervTextLayout = (LinearLayout) findViewById(R.id.dc_erv_text_layout);
		dcervTextLayout.setVisibility(View.GONE);
		devNameTv = (TextView) findViewById(R.id.device_name_text);
		devNumberTv = (TextView) findViewById(R.id.device_number_text);
		backImg = (ImageView) findViewById(R.id.back_img_btn);
		errorRl = (RelativeLayout) findViewById(R.id.error_rl);
		errorContentTv = (TextView) findViewById(R.id.error_content_tv);

		ytjTextLayout = (LinearLayout) findViewById(R.id.ybd_text_layout);
		ytjText = (TextView) findViewById(R.id.ytj_text);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_fragment_devdetail);
		StatusBarUtil.initTitleBar(this, true);
		mHandler=new RequestHandler(this);

		Intent intent = getIntent();
		// Without this bundle every field keeps its default, so dev_id stays empty and fromQR
		// stays false.
		bundle = intent
				.getBundleExtra("easy_link_str");
		if (bundle != null) {
			dev_id = bundle.getString("dev_id");
			imgUrlSec  = bundle.getString("imgUrlSec");
			itemStr  = bundle.getString("itemStr");
			fromQR = bundle.getBoolean("fromQR",false);
            mDirectFromSoftAp = bundle.getBoolean("directFromSoftAp");
			mSubTypeName = bundle.getString("typeName");
		}

		/**
		 * 初始化UI
		 */
		initUI();

		if("0800".equals(DevBindingInfo.getInstance().getBindingTypeId())){

			ervRomId  = DevBindingInfo.getInstance().getBindingDevErvRomId();

		}else if("0810".equals(DevBindingInfo.getInstance().getBindingTypeId())
				&& ((DevBindingInfo.getInstance().getBindingSubType().equals("VXR110C"))
				|| (DevBindingInfo.getInstance().getBindingSubType().equals("113C8VX")))){
			ervRomId  = DevBindingInfo.getInstance().getBindingDevErvRomId();
		}

		if(TextUtils.isEmpty(ervRomId) && !TextUtils.isEmpty(DevBindingInfo.getInstance().getDevRomId())){
			ervRomId  = DevBindingInfo.getInstance().getDevRomId();
		}

		devImg = (ImageView) findViewById(R.id.dev_img);

		nextBtn = (TextView) findViewById(R.id.devdetail_next);
		// Stays disabled until a successful reply or one of the error views enables it.
		nextBtn.setEnabled(false);
		// Legality checks depend on the type id. On failure the screen marks qrIsIllegal, shows
		// the unknown-model view and returns early, so neither the next-button listener nor the
		// progress dialog is created; dialog stays null, which later code checks for.
		if (DevBindingInfo.getInstance().getBindingTypeId().equals("0100")) {

			boolean isDevLegal = Util.isDevLegal(dev_id, "0100");

			if (!isDevLegal) {
				qrIsIllegal = true;
				showIligalUI();
				return;
			}
		}else if(DevBindingInfo.getInstance().getBindingTypeId().equals("0600")) {
			// Type 0600 is validated only when there is no itemStr.
			if(itemStr == null) {
				boolean isDevLegal = Util.isDevLegal(dev_id, "0600");
				if (!isDevLegal) {
					qrIsIllegal = true;
					showIligalUI();
					return;
				}
			}
		}else if(DevBindingInfo.getInstance().getBindingTypeId().equals("0500")) {
			// Type 0500 uses its own check.
			boolean isDevLegal = Util.isDevLegalBaker(dev_id, "0500");
			if (!isDevLegal) {
				qrIsIllegal = true;
				showIligalUI();
				return;
			}

		}else if(DevBindingInfo.getInstance().getBindingTypeId().equals("0800")
			|| DevBindingInfo.getInstance().getBindingTypeId().equals("0810")
			|| DevBindingInfo.getInstance().getBindingTypeId().equals("0820")) {

			// The ERV types are checked against ervRomId and use the ROM-specific unknown-model
			// view, which keeps the back button visible.
			boolean isDevLegal = Util.isDevLegalERV(dev_id, ervRomId);
			if(!isDevLegal){
				qrIsIllegal = true;
				showIligalUIRom();
				return;
			}

		}

		nextBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-reads the bundle from the intent, so what is passed on is the launching
				// bundle plus "device_id_sd128" in the item flow. Ids containing Water-02 or
				// Water-03 go to the purifier naming screen.
				Intent intent = DevDetailActivity.this.getIntent();
				Bundle bundle = intent
						.getBundleExtra("easy_link_str");

				if(null != itemStr){
					bundle.putString("device_id_sd128", DevDetailInfo.getInstance().getDevId());
				}

				if(null!=dev_id&&( dev_id.contains("Water-02")||dev_id.contains("Water-03"))){
					Intent subIntent = new Intent(DevDetailActivity.this,PurifierNameSettingActivity.class);
					subIntent.putExtra("easy_link_str", bundle);
					startActivity(subIntent);
				}else {
					Intent subIntent = new Intent(DevDetailActivity.this,NameSettingActivity.class);
					subIntent.putExtra("easy_link_str", bundle);
					startActivity(subIntent);
				}
			}
		});
		/**
		 * 弹框
		 */
		dialog = Util.getProgressDialog(this);
	}

	@Override
	public void onStart() {
		// Runs every time the screen becomes visible, so the request is sent again after returning
		// from another screen unless one of the three flags is set.
		super.onStart();
		MyLog.d(TAG, "### qrIsIllegal= " + qrIsIllegal + "  searchAdded = "
				+ searchAdded + "  searchUnkown = " + searchUnkown
				+ " dev_id = " + dev_id + "  itemStr = "+ itemStr);
		if(qrIsIllegal || searchAdded || searchUnkown) {

		} else {
			/**
			 * 协议交互
			 */
			if (itemStr == null) {
				if(null!=dev_id&&( dev_id.contains("Water-02")||dev_id.contains("Water-03"))){
					loadPurifierData();
				}else {
					loadData();
				}
			} else {
				// Drops the first two characters of dev_id; for example "X=ABC" is sent as "ABC".
				loadDataSD128(dev_id.substring(2, dev_id.length()));
			}
		}
	}

	/**
	 * Sends an MSG_DEVGETXTYPE request with the user id, the trimmed QR code and itemStr as
	 * "item"; the reply arrives in RequestHandler.
	 */
	private void loadDataSD128(String qrCode) {

		/*
		 * dialog弹框显示
		 */
		if (dialog != null) {
			dialog.show();
			Util.setProgressDialogText(dialog);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
				}
			});
		}

		Map<String, Object> request = new HashMap<String, Object>();
		request.put("usrId", AccountInfo.getInstance().getUsrId());
		request.put("qrCode", qrCode);
		request.put("item", itemStr);

        // Subtype "17" with binding QR mode 1 sends the subtype name as "item" in place of
        // itemStr.
        if ("17".equals(DevBindingInfo.getInstance().getBindingSubType()) && DevBindingInfo.getInstance().getBindingQrMode() == 1) {
			request.put("item", DevBindingInfo.getInstance().getBindingSubTypeName());

		}

		CommunicationMgr communicationMgr = CommunicationMgr.getInstance();
		// The handler is registered before sending so the reply is delivered to this screen.
		communicationMgr.setHandler(mHandler);
		communicationMgr.sendRequest(Common.MSG_TYPE.MSG_DEVGETXTYPE, request, true);
	}

	@Override
	public void onPause() {
		// Closes the progress dialog and any popup with status 1, then drops queued replies; since
		// onStart requests again, nothing waiting is lost.
		super.onPause();
		/*
		 * 弹出框取消
		 */
		if (dialog != null) {
			dialog.dismiss();
		}
		if (Util.popwindowStatus == 1) {
			Util.popupWindow.dismiss();
		}

		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * 得到设备详细信息
	 */
	private void loadData() {
		/*
		 * dialog弹框显示
		 */
		if (dialog != null) {
			dialog.show();
			Util.setProgressDialogText(dialog);
		}

		String token = Util.hashEncryptForDevId(dev_id);
		if (token == null) {
			token = "";
		}
		Map<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("usrId", AccountInfo.getInstance().getUsrId());
		requestMap.put("deviceId", dev_id);
		requestMap.put("token", token);
		requestMap
				.put("devSubTypeId", DevBindingInfo.getInstance().getBindingSubType());
		requestMap
				.put("item",DevBindingInfo.getInstance().getBindingSubTypeName());
		CommunicationMgr communicationMgr = CommunicationMgr.getInstance();
		communicationMgr.setHandler(mHandler);
		communicationMgr.sendRequest(Common.MSG_TYPE.MSG_DEVGETTYPE, requestMap, true);

	}

	/**
	 * 得到净化器设备详细信息
	 */
	private void loadPurifierData() {
		/*
		 * dialog弹框显示
		 */
		if (dialog != null) {
			dialog.show();
			Util.setProgressDialogText(dialog);
		}

		String token = Util.hashEncryptForDevId(dev_id);
		if (token == null) {
			token = "";
		}
		Map<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("usrId", AccountInfo.getInstance().getUsrId());
		requestMap.put("deviceId", PurifierCaptureActivity.devId);
		requestMap.put("token", token);
		requestMap
				.put("devSubTypeId", PurifierCaptureActivity.typeId);
		requestMap
				.put("item","");
		CommunicationMgr communicationMgr = CommunicationMgr.getInstance();
		communicationMgr.setHandler(mHandler);
		communicationMgr.sendRequest(Common.MSG_TYPE.MSG_DEVGETTYPE, requestMap, true);

	}

	/**
	 * 显示未知型号UI
	 */
	private void showIligalUI() {
		searchUnkown = true;
		backImg.setVisibility(View.GONE);
		devImg.setVisibility(View.GONE);
		redExcImg.setVisibility(View.VISIBLE);
		discernTextLayout.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.INVISIBLE);
		topLayout.setVisibility(View.GONE);

		nextBtn.setEnabled(true);
		nextBtn.setText("返回");
		nextBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				goSubTypeListUI();
			}

		});

	}

	/**
	 * roomId 长度 错误码 统一显示：未知型号。
	 */
	private void showIligalUIRom(){
		searchUnkown = true;
		redExcImg.setVisibility(View.VISIBLE);
		discernTextLayout.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.INVISIBLE);
		topLayout.setVisibility(View.GONE);

		nextBtn.setEnabled(true);
		nextBtn.setText("返回");
		nextBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				goSubTypeListUI();
			}

		});
	}


	/**
	 * 显示扫描型号列表
	 */
	private void goSubTypeListUI() {
		// Soft-AP launches return to the soft-AP screen under "softAPName_bundle", others to
		// ShowMsgActivity under "NEW_EXTRA_DEVICE_INFO". CLEAR_TOP removes activities above an
		// existing instance.
		Intent intent = null;
		if (mDirectFromSoftAp) {
			intent = new Intent(this, SoftAPActivityForAirCleaner.class);
			intent.putExtra("softAPName_bundle", bundle);
		} else {
			intent = new Intent(this, ShowMsgActivity.class);
			intent.putExtra("NEW_EXTRA_DEVICE_INFO",
					bundle);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

	}

	/**
	 * 显示设备列表
	 */
	private void goDevListUI() {
		// Opens LoginHomeActivity with index 1, clearing activities above it.
		Intent intent = new Intent(this, LoginHomeActivity.class);
		intent.putExtra("index", 1);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Starts NetSettingActivity with the bundle under "easy_link_str", clearing activities above
	 * it.
	 */
	private void goNetSettingUI() {
		Intent intent = new Intent(this, NetSettingActivity.class);
		intent.putExtra("easy_link_str", bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * 已添加的家电和商品的UI展示
	 */
	private void showAddedUI() {
		// Sets searchAdded so onStart stops requesting and back leads to the device list. It then
		// shows the names, a found-already message and a return button.
		searchAdded = true;
		String typeId = DevBindingInfo.getInstance().getBindingTypeId();

		dcervTextLayout.setVisibility(View.VISIBLE);
		devNameTv.setText(DevBindingInfo.getInstance().getBindingTypeName());

		String subType = DevBindingInfo.getInstance().getBindingSubType();
		if (!TextUtils.isEmpty(subType)) {
			if (subType.contains("JSWater")) {
				devNameTv.setText("中央净水机");
			}else if (subType.contains("RSWater")) {
				devNameTv.setText("中央软水机");
			}
		}

		// Names are filled in only for non-QR launches; Water-02 or Water-03 ids use the subtype
		// name whatever the type id.
		if(!fromQR){
			String typeName1 = DevBindingInfo.getInstance().getBindingTypeId();

			if ("0800".equals(typeName1)
					|| "0820".equals(typeName1)
					|| "0810".equals(typeName1)) {
				typeName1 = DevBindingInfo.getInstance().getBindingSubTypeName();
			}else{
				typeName1 = DevBindingInfo.getInstance().getBindingTypeName();
			}
			if(null!=dev_id&&( dev_id.contains("Water-02")||dev_id.contains("Water-03"))){
				typeName1 = DevBindingInfo.getInstance().getBindingSubTypeName();
			}
			if("NP-2F7".equals(typeName1) || "NP-F86W2F7".equals(typeName1) || "NP-6MEW2F7".equals(typeName1)
					|| "NP-8LZW2F7".equals(typeName1) || "NP-WB8W2F7".equals(typeName1) || "NP-G86W2F7".equals(typeName1)){
				devNumberTv.setVisibility(View.INVISIBLE);
			}
			devNumberTv.setText(typeName1);
		}

		String msg ;
		// Types 0800, 0810 and 0820 get the goods wording; every other type gets the appliance
		// wording, with the matching button label below.
		if((typeId != null) &&("0810".equals(typeId) || "0820".equals(typeId) || "0800".equals(typeId))){
			msg = "搜索到了已添加的商品";
		}else {
			msg = "搜索到了已添加的家电";
		}
		textLayout.setVisibility(View.GONE);
		devImg.setVisibility(View.GONE);
		redExcImg.setVisibility(View.VISIBLE);

		ytjTextLayout.setVisibility(View.VISIBLE);
		ytjText.setText(msg);

		if(("0800".equals(typeId) || "0810".equals(typeId) || "0820".equals(typeId))){
			nextBtn.setText("返回商品一览");
		}else {
			nextBtn.setText("返回家电一览");
		}

		nextBtn.setEnabled(true);
		nextBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
                goDevListUI();
			}

		});

	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String imageUrl ,String tag) {
		if (bitmap != null) {
			// The bitmap is applied only when the tag equals the current subtype; String.valueOf
			// turns a null subtype into "null", so it is then compared against that text.
			if (tag != null && tag.equals(String.valueOf(DevBindingInfo.getInstance().getBindingSubType()))) {
				devImg.setImageBitmap(bitmap);
				DevBindingInfo.getInstance().setBindingBitmap(bitmap);
			}
		}
	}

    private void gotoSoftApWorkWifiSetting() {
        // Soft-AP counterpart of gotoELinkWorkWifiSetting; goBack uses it when mDirectFromSoftAp
        // is true.
        Intent intent = new Intent(this, SoftAPSetWorkWifiAirCleanerActivity.class);
        intent.putExtra("softAPName_bundle", bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void gotoELinkWorkWifiSetting() {
        // Default back target in goBack, reusing the launching bundle under "easy_link_str".
        Intent intent = new Intent(this, NetSettingActivity.class);
        intent.putExtra("easy_link_str", bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


}
