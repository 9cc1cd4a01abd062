/*
 * Shows the screen that confirms a device was added and decides where the user goes next. It reads
 * the device name and id from the fragment arguments and reads type, subtype, picture and device
 * id from the shared DevBindingInfo singleton. The icon comes from the bitmap cached in that
 * singleton; if none is cached, AsyncImageLoader downloads it and onImageLoaded stores the result
 * back. The next button opens DcervStartActivity, a WebViewFragment with a built page URL, or
 * DevListFragment, chosen by subtype and then by type id. Back returns to NameSettingFragment.
 */
package cn.obrivex.caapp.fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.AsyncImageLoader;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.cmn.obj.DevBindingInfo;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.dcerv.activity.DcervStartActivity;

import java.util.ArrayList;

/**
 * 绑定成功
 */
public class BindOkFragment extends BaseFragment implements AsyncImageLoader.ImageCallback {
	/**
	 * Kept as a field so onImageLoaded, which runs after onActivityCreated returns, can set the
	 * downloaded bitmap.
	 */
	private ImageView iconImg;
	private String ervSetName = "";
	private String ervDevId = "";
	/**
	 * Inflated only on the first onCreateView of this instance; later calls return the same view
	 * tree with its existing listeners.
	 */
	private View viewFragmet;
	private FragmentManager fragmentManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (viewFragmet == null) {
			viewFragmet = inflater.inflate(R.layout.bindok_fragment,
					container, false);
		}

		setPresetnFrg(this);
		baseClickInit();// 返回按钮防止连续点击的机制的初始化

		fragmentManager = getFragmentManager();

		return viewFragmet;
	}

	// 页面被完整创建时回调
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Bundle bundle;
		bundle = this.getArguments();
		// The empty-string defaults mean a missing ervDevId reads as "", which later rules out the
		// web page branch.
		ervSetName = bundle.getString("ervSetName", "");
		ervDevId = bundle.getString("ervDevId", "");

		RelativeLayout preBtn = (RelativeLayout) viewFragmet
				.findViewById(R.id.pre);
		preBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is set before navigating, so a second tap on back returns here without
				// starting another transaction.
				if (btnClickMap.get(PRE_KEY))
					return;
				btnClickMap.put(PRE_KEY, true);

				goBack();
			}
		});

		// title
		TextView titleTv = (TextView) viewFragmet.findViewById(R.id.cmn_title);
		titleTv.setText("添加成功");

		// These three type ids all set the same text; any other id keeps the text from the layout.
		if ("0800".equals(DevBindingInfo.getInstance().getBindingTypeId())) {
			TextView bindOkTv = (TextView) viewFragmet
					.findViewById(R.id.bind_ok_text);
			bindOkTv.setText("已成功添加商品");
		}
		else if ("0810".equals(DevBindingInfo.getInstance().getBindingTypeId())) {
			TextView bindOkTv = (TextView) viewFragmet
					.findViewById(R.id.bind_ok_text);
			bindOkTv.setText("已成功添加商品");
		}
		else if ("0820".equals(DevBindingInfo.getInstance().getBindingTypeId())) {
			TextView bindOkTv = (TextView) viewFragmet
					.findViewById(R.id.bind_ok_text);
			bindOkTv.setText("已成功添加商品");
		}

		iconImg = (ImageView) viewFragmet.findViewById(R.id.bindok_icon);
		// A bitmap cached in DevBindingInfo skips the download; a successful download is cached
		// there by onImageLoaded.
		Bitmap konka_bmp = DevBindingInfo.getInstance().getBindingBitmap();
		if (konka_bmp != null) {
			iconImg.setImageBitmap(konka_bmp);
		} else {
			downBmpFromUrl(DevBindingInfo.getInstance().getBindingDevId(),
					DevBindingInfo.getInstance().getBindingPicUrl());
		}

		Button okBtn = (Button) viewFragmet.findViewById(R.id.bindok_next);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (btnClickMap.get(OK_KEY))
					return;
				btnClickMap.put(OK_KEY, true);

				String bindingSubType = DevBindingInfo.getInstance()
						.getBindingSubType();
				String bindingTypeId = DevBindingInfo.getInstance()
						.getBindingTypeId();

				// The subtype check comes first, so a subtype matching DCERV or MIDERV opens
				// DcervStartActivity even when the type id is "0800".
				if (Util.checkWildCardSubtypeid(bindingSubType, "DCERV")
						|| Util.checkWildCardSubtypeid(bindingSubType,
								"MIDERV")) {
					Intent intent = new Intent(getActivity(),
							DcervStartActivity.class);
					intent.putExtra("device_id", ervDevId);
					intent.putExtra("device_name", ervSetName);
					getActivity().startActivity(intent);
				}
				else if (bindingTypeId != null
						&& bindingTypeId.contains("0800")
						&& !TextUtils.isEmpty(ervDevId)) {
					String suptid = DevBindingInfo.getInstance()
							.getBindingSubType();
					String tpid = DevBindingInfo.getInstance()
							.getBindingTypeId();

					String sessionId = AccountInfo.getInstance().getSessionId();
					// For example, tpid "0800", suptid "S" and ervDevId "D1" give IPAddress +
					// "ca/cn/0800/S/index.html?deviceId=D1&usrId=", then the user id, the session
					// id, and the device name run through Util.toUtf8String.
					String ervUrl = Common.IPAddress + "ca/cn/" + tpid + "/"
							+ suptid + "/index.html?deviceId=" + ervDevId
							+ "&usrId="
							+ AccountInfo.getInstance().getUsrId() + "&"
							+ sessionId + "&devType=" + "&deviceName="
							+ Util.toUtf8String(ervSetName);

					Bundle bundle = new Bundle();
					bundle.putString("url", ervUrl);
					WebViewFragment webFrg = new WebViewFragment();
					webFrg.setArguments(bundle);
					FragmentTransaction fragTrans = fragmentManager
							.beginTransaction();
					fragTrans.replace(R.id.container, webFrg);
					fragTrans.commit();

					DevBindingInfo.getInstance().setBindingErvPositon(-1);
				} else {
					DevListFragment frg = new DevListFragment();
					FragmentTransaction ft = fragmentManager.beginTransaction();
					ft.replace(R.id.container, frg);
					ft.commit();
				}
			}
		});
	}

	// 根据URL下载商品图片
	private void downBmpFromUrl(String pcaslot, String bitmap_url) {
		// 使用异步加载图片
		ArrayList<String> mUrl = new ArrayList<String>();
		// The id and url lists are parallel single-element lists: index 0 of each describes the
		// same image, and the loader passes that id back to onImageLoaded.
		ArrayList<String> mPcaslot = new ArrayList<String>();
		mUrl.add(bitmap_url);
		mPcaslot.add(pcaslot);
		AsyncImageLoader.getInstance().setParams(mPcaslot, mUrl, this);
		AsyncImageLoader.getInstance().startLoader(false);
	}

	// 图片加载完成回调
	@Override
	public void onImageLoaded(Bitmap bmp, String flag, String id) {
		// 返回当前绑定的设备ID
		String bindPcaslot = DevBindingInfo.getInstance().getBindingDevId();

		// 获取图片成功，且传回的id与当前绑定的设备ID一致时
		if (bmp != null && id != null) {
			// Only a result whose id equals the device now being bound is shown, so an image that
			// arrives for a different device id is ignored.
			if (id.equals(bindPcaslot)) {

				iconImg.setImageBitmap(bmp);

				DevBindingInfo.getInstance().setBindingBitmap(bmp);
			}
		}
	}

	/**
	 * Back replaces the container with a new NameSettingFragment, so the naming step is rebuilt.
	 */
	@Override
	public void goBack() {

		NameSettingFragment nsSettingFrg = new NameSettingFragment();
		fragmentManager.beginTransaction()
				.replace(R.id.container, nsSettingFrg).commit();
	}
}
