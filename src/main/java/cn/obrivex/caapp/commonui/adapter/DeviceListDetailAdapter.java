/*
 * Binds each device row in a RecyclerView and routes taps on it to the screen for that device
 * type. Each row shows the name, cut to seven characters, a status icon and text from the status
 * title, and an image that Glide loads from a URL. A tap stores the device id in preferences and
 * picks a start activity by sub type id. Types that match no branch go to
 * LoginHomeActivity.openUrl, and three meter types also ask a Bluetooth service to connect. A long
 * press opens a detail screen, and setData can narrow the list to one room before it reaches the
 * base adapter.
 */
package cn.obrivex.caapp.commonui.adapter;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.aircleaner.activity.needs.NeedsStartActivity;
import cn.obrivex.caapp.aircleaner.activity.newneeds.NewNeedsStartActivity;
import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothManagerUtils;
import cn.obrivex.caapp.cmn.bluetooth.CommonBluetoothService;
import cn.obrivex.caapp.cmn.bluetooth.bean.MeterBean;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.AccountInfo;
import cn.obrivex.caapp.commonui.activity.DeviceDetailActivity;
import cn.obrivex.caapp.commonui.activity.LoginHomeActivity;
import cn.obrivex.caapp.commonui.bean.DeviceBean;
import cn.obrivex.caapp.commonui.bean.DeviceBeanInfer;
import cn.obrivex.caapp.dcerv.activity.DcervStartActivity;
import cn.obrivex.caapp.dcerv.activity.NewDcervStartActivity;
import cn.obrivex.caapp.drier.activity.DrierStartActivity;
import cn.obrivex.caapp.preference.SharedPreferenceUtil;
import cn.obrivex.caapp.waterpurifier.activity.WaterPurifierStartActivity;
import cn.obrivex.caapp.yuba.activity.YuBaStartActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class DeviceListDetailAdapter extends
CommonRecyclerAdapter<DeviceBeanInfer.ResultsBean.DevListBean>{
	/**
	 * Row binding, both handlers and getDataSize read this list. setData(mData, roomId) replaces
	 * it, so handlers index whatever list is current when they run.
	 */
	private List<DeviceBeanInfer.ResultsBean.DevListBean> devList;
	/**
	 * Used to start activities and the service and to write preferences. The fallback tap path
	 * casts it to LoginHomeActivity, so that path needs the adapter built with that activity.
	 */
	private Context context;

	public DeviceListDetailAdapter(Context context, List<DeviceBeanInfer.ResultsBean.DevListBean> devList) {
		super(context, devList);
		this.devList = devList;
		this.context = context;
	}

	private BgVisibleInterface bgVisibleInterface;
	@Override
	protected void convertView(CommonRecyclerHolder holder, DeviceBeanInfer.ResultsBean.DevListBean s, final int position) {
		// Names longer than seven characters keep their first seven plus "...": a 13-character
		// name becomes seven letters and an ellipsis. A name of exactly seven is shown whole, and
		// a null name would throw on length().
		String deviceName = devList.get(position).getParams().getDeviceName();
		if(deviceName.length() > 7){
			deviceName = deviceName.substring(0, 7) + "...";
		}
		holder.setText(R.id.device_item_tv_name, deviceName);
		setDevStatus((ImageView) holder.getViewById(R.id.device_item_status_img),devList.get(position).getParams().getStatusTitle());
		TextView status  = (TextView) holder.getViewById(R.id.device_item_status);
		ImageView imageView = (ImageView) holder.getViewById(R.id.device_item_img);
		// An empty status title clears the TextView's text. The status icon is
		// still set from the same title above.
		if(!"".equals(devList.get(position).getParams().getStatusTitle())){
			status.setText(devList.get(position).getParams().getStatusTitle());
		}else{
			status.setText("");
		}
		//Glide加载网络url
		Glide.with(mContext).load(devList.get(position).getParams().getImgUrl()).into(imageView);


		// The listener captures the position of this bind and looks the device up again on each
		// tap.
		holder.getViewById(R.id.body_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String devId = devList.get(position).getDeviceId();
				String devTypeId = devList.get(position).getParams().getDevSubTypeId();
				// An empty or null id is not stored, so the earlier DEVICE_ID value stays in
				// preferences.
				if(!TextUtils.isEmpty(devId)){
					SharedPreferenceUtil.put(context, "DEVICE_ID",devId);
				}
				MyLog.e("devId ==",devId);
				// Stays 0 unless the type contains "NR-W620TX". In that case it is read from
				// shared preferences under the user id joined to devId. That branch does not
				// return, so it falls through to openUrl.
				int money_limit = 0;
				// Branches are tried in order and the first match wins. For example "NEWDCERV1"
				// does not start with "DCERV" or "MIDERV", so it reaches the NEWDCERV branch. A
				// type that both starts with "DCERV" and contains "XD30" takes the DCERV branch.
				if(devTypeId.contains("NR-W620TX")){
					money_limit = AccountInfo.sharedPreferences.getInt(AccountInfo.getInstance().getUsrId() + devId,0);
				}else if (devTypeId.startsWith("DCERV") ||
						devTypeId.startsWith("MIDERV") ||
						(devTypeId.startsWith("SMALLERV")
								&& !"formal".equals("formal"))) {
					Intent intent = new Intent(context, DcervStartActivity.class);
					intent.putExtra("device_id",devId);
					intent.putExtra("device_name",devList.get(position).getParams().getDeviceName());
					intent.putExtra("sub_type_id",devTypeId);
					intent.putExtra("type",devList.get(position).getParams().getDeviceMNO());
					context.startActivity(intent);
					return;
				}else if(devTypeId.contains("XD30")){
					// Writes the shared static devTypeId before the drier screen starts.
					CommonBluetoothManagerUtils.devTypeId = "1600";
					Intent intent = new Intent(context, DrierStartActivity.class);
					intent.putExtra("device_id",devId);
					intent.putExtra("device_name",devList.get(position).getParams().getDeviceName());
					intent.putExtra("sub_type_id",devTypeId);
					intent.putExtra("type",devList.get(position).getParams().getDeviceMNO());
					context.startActivity(intent);
					return;
				}else if(devTypeId.startsWith("needs")){
					Intent intent = new Intent(context, NeedsStartActivity.class);
					intent.putExtra("device_id",devId);
					intent.putExtra("device_name",devList.get(position).getParams().getDeviceName());
					intent.putExtra("sub_type_id",devTypeId);
					intent.putExtra("type",devList.get(position).getParams().getDeviceMNO());
					// Only the needs, jdneeds and water purifier branches also pass the image URL.
					intent.putExtra("img_url",devList.get(position).getParams().getImgUrl());
					context.startActivity(intent);
					return;
				}else if (devTypeId.startsWith("NEWDCERV")){
					Intent intent = new Intent(context, NewDcervStartActivity.class);
					intent.putExtra("device_id",devId);
					intent.putExtra("device_name",devList.get(position).getParams().getDeviceName());
					intent.putExtra("sub_type_id",devTypeId);
					intent.putExtra("type",devList.get(position).getParams().getDeviceMNO());
					context.startActivity(intent);
					return;
				}else if (devTypeId.contains("RB20VD1") ||
						(devTypeId.contains("54BET1C")
								&& !"formal".equals("formal")) ||
						(devTypeId.contains("54BE1C")
								&& !"formal".equals("formal"))) {
					Intent intent = new Intent(context, YuBaStartActivity.class);
					intent.putExtra("device_id",devId);
					intent.putExtra("device_name",devList.get(position).getParams().getDeviceName());
					intent.putExtra("sub_type_id",devTypeId);
					intent.putExtra("type",devList.get(position).getParams().getDeviceMNO());
					context.startActivity(intent);
					return;
				}else if (devTypeId.startsWith("jdneeds")){
					Intent intent = new Intent(context, NewNeedsStartActivity.class);
					intent.putExtra("device_id",devId);
					intent.putExtra("device_name",devList.get(position).getParams().getDeviceName());
					intent.putExtra("sub_type_id",devTypeId);
					intent.putExtra("type",devList.get(position).getParams().getDeviceMNO());
					intent.putExtra("img_url",devList.get(position).getParams().getImgUrl());
					context.startActivity(intent);
					return;
				}else if(devTypeId.startsWith("JSWater") || devTypeId.startsWith("RSWater")){//进入详情界面
					Intent intent = new Intent(context, WaterPurifierStartActivity.class);
					intent.putExtra("device_id",devId);
					intent.putExtra("device_name",devList.get(position).getParams().getDeviceName());
					intent.putExtra("sub_type_id",devTypeId);
					intent.putExtra("type",devList.get(position).getParams().getDeviceMNO());
					intent.putExtra("img_url",devList.get(position).getParams().getImgUrl());
					context.startActivity(intent);
					return;
				}



				((LoginHomeActivity)context).openUrl(position,money_limit,devList);
				// These three types need an exact match, not a prefix or substring. The service
				// starts only when a default adapter exists and is enabled, but the log line is
				// written either way.
				if("EW-FA28".equals(devTypeId) || "EW-TA53".equals(devTypeId) || "EW-BU57".equals(devTypeId)){
					BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					if(mBluetoothAdapter!= null && mBluetoothAdapter.isEnabled()){
						Intent serviceIntent = new Intent(context, CommonBluetoothService.class);
						serviceIntent.putExtra("action","action_connect_device");
						// Each connect request carries a new, empty MeterBean.
						serviceIntent.putExtra("object",new MeterBean());
						context.startService(serviceIntent);
					}
					MyLog.d("ItemClick", "#### connect bluetooth device!!!!");
				}
			}
		});

		// The long press path skips the type dispatch: every device type opens the same detail
		// screen.
		holder.getViewById(R.id.body_layout).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				String devId = devList.get(position).getDeviceId();
				String devSubTypeId = devList.get(position).getParams().getDevSubTypeId();
				String devimgUrl = devList.get(position).getParams().getImgUrl();
				String devdeviceMNO = devList.get(position).getParams().getDeviceMNO();
				String devName = devList.get(position).getParams().getDeviceName();
				// The bean carries image, model, sub type and name, and the id travels as a
				// separate extra.
				DeviceBean bean = new DeviceBean();
				bean.setImgUrl(devimgUrl);
				bean.setDeviceMNO(devdeviceMNO);
				bean.setDevSubTypeId(devSubTypeId);
				bean.setDeviceName(devName);
				Intent intent = new Intent(context, DeviceDetailActivity.class);
				intent.putExtra("device_id",devId);
				intent.putExtra("device_bean",bean);
				context.startActivity(intent);

				// Returning true marks the long press as handled, so no click follows on release.
				return true;
			}
		});

	}

	@Override
	protected int getLayoutResId(int position) {
		// Every position uses the same layout.
		return R.layout.login_device_detail_item_view;
	}


	/**
	 * A null or empty roomId keeps mData itself as the list. Any other roomId builds a new list of
	 * the devices whose room id equals it. For example, roomId "2" over rooms "1", "2" and null
	 * keeps one device. Devices with a null room never match a given room.
	 */
	public void setData(List<DeviceBeanInfer.ResultsBean.DevListBean> mData,String roomId) {

		if(roomId == null || roomId.equals("")) {
			this.devList = mData;
		}else {
			this.devList = new ArrayList<>();
			for(int i = 0;i<mData.size();i++) {
				if(mData.get(i).getParams().getRoomId()!= null &&
						mData.get(i).getParams().getRoomId().equals(roomId)) {
					this.devList.add(mData.get(i));
				}
			}
		}
		// Passes the resulting list to the single-argument setData.
		setData(this.devList);
	}

	/**
	 * Returns 0 before any list is set, rather than throwing.
	 */
	public int getDataSize() {
		if(devList != null) {
			return devList.size();
		}
		return 0;
	}
	public void setBgVisibleInterfaceListener(BgVisibleInterface bgVisibleInterface){
		this.bgVisibleInterface = bgVisibleInterface;
	}

	/**
	 * Callback that takes a row position, registered through setBgVisibleInterfaceListener.
	 */
	public interface BgVisibleInterface{
		void setBgVisibleAndGone(int position);
	}

	/**
	 * @param imageView 设备上线状态
	 * @param statusValue 设备状态值
	 */
	private void setDevStatus(ImageView imageView,String statusValue) {
		// Only the four listed titles show an icon. Absent, empty or unknown titles make it
		// INVISIBLE, not GONE, so the row keeps its space.
		switch (statusValue == null ? "" : statusValue) {
			case "离线":
				//离线
				imageView.setVisibility(View.VISIBLE);
				imageView.setBackgroundResource(R.drawable.common_round_offline_img);
				break;
			case "在线":
				//在线
				imageView.setVisibility(View.VISIBLE);
				imageView.setBackgroundResource(R.drawable.common_round_online_img);
				break;
			case "故障中":
				//故障
				imageView.setVisibility(View.VISIBLE);
				imageView.setBackgroundResource(R.drawable.common_round_fault_img);
				break;
			case "升级中":
				imageView.setVisibility(View.VISIBLE);
				imageView.setBackgroundResource(R.drawable.common_round_update_img);
				break;
			// Null titles arrive here as "" because of the guard on the switch, since switching on
			// a null String would throw.
			case "":
				imageView.setVisibility(View.INVISIBLE);
				break;
			default:
				imageView.setVisibility(View.INVISIBLE);
				break;
		}


	}
}
