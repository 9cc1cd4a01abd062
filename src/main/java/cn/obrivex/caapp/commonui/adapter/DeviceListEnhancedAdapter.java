/*
 * Binds device rows for a RecyclerView and routes taps on them. convertView fills each row's name,
 * status icon, status text and image, then wires a tap that picks a start screen by the device's
 * sub-type id and a long press that opens the detail screen. Rows read devList, which only
 * setData(List, String) assigns, optionally filtered to one room before it is handed to the base
 * adapter through setData(List), so that call must come before rows bind. The tap path also stores
 * the device id in shared preferences, may write the static devTypeId, and for three exact
 * sub-types asks a Bluetooth service to connect.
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

public class DeviceListEnhancedAdapter extends CommonRecyclerAdapter<DeviceBeanInfer.ResultsBean.DevListBean> {
    /**
     * Kept apart from the base class's mContext and used for preferences, starting screens and
     * services; openUrl casts it to LoginHomeActivity, so the adapter must be built with that
     * activity whenever a tap can reach that call.
     */
    private Context context;
    /**
     * Null until setData(List, String) runs, and getDataSize reports 0 until then.
     */
    private List<DeviceBeanInfer.ResultsBean.DevListBean> devList;

    /**
     * The given list goes only to the base class; devList stays unset here.
     */
    public DeviceListEnhancedAdapter(Context context, List<DeviceBeanInfer.ResultsBean.DevListBean> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    protected void convertView(CommonRecyclerHolder holder, DeviceBeanInfer.ResultsBean.DevListBean item, final int position) {
        // Data comes from devList at this position, not from item. Names over 7 characters are cut
        // to 7 plus an ellipsis: "LivingRoomAC" (12 characters) shows as "LivingR...", while a
        // 7-character name shows whole.
        String deviceName = devList.get(position).getParams().getDeviceName();
        holder.setText(R.id.device_item_tv_name, deviceName.length() > 7 ? deviceName.substring(0, 7) + "..." : deviceName);
        ImageView devStatus = (ImageView) holder.getViewById(R.id.device_item_status_img);
        setDevStatus(devStatus, devList.get(position).getParams().getStatusTitle());
        TextView devStatusTv = (TextView) holder.getViewById(R.id.device_item_status);
        // Both branches set the text, so a recycled row never keeps the status of the device it
        // showed before.
        if (!"".equals(devList.get(position).getParams().getStatusTitle())) {
            devStatusTv.setText(devList.get(position).getParams().getStatusTitle());
        } else {
            devStatusTv.setText("");
        }
        ImageView devImg = (ImageView) holder.getViewById(R.id.device_item_img);
        // A null image URL loads nothing, which clears the row's image.
        Glide.with(mContext).load(devList.get(position).getParams().getImgUrl()).into(devImg);
        View bodyLayout = holder.getViewById(R.id.body_layout);
        // position is fixed when the row binds; the tap reads devList at that index again when it
        // fires.
        bodyLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String devId = devList.get(position).getDeviceId();
                String subTypeId = devList.get(position).getParams().getDevSubTypeId();
                // An empty id leaves the stored DEVICE_ID as it was, and the log below still runs.
                if (!TextUtils.isEmpty(devId)) {
                    SharedPreferenceUtil.put(context, "DEVICE_ID", devId);
                }
                MyLog.e("devId ==", devId);
                // types stays 0 unless the first branch reads a stored value; it is passed on to
                // openUrl.
                int types = 0;
                // Branches are tried in order and the first match wins, so an id that starts with
                // DCERV and also contains XD30 opens DcervStartActivity. Only this first branch
                // and ids that match no branch fall through to openUrl; every other branch starts
                // its own screen and returns.
                if (subTypeId.contains("NR-W620TX")) {
                    // The key joins the user id and the device id, so each user keeps a separate
                    // value per device; 0 is read when none is stored.
                    String key = AccountInfo.getInstance().getUsrId() + devId;
                    types = AccountInfo.sharedPreferences.getInt(key, 0);
                } else if (subTypeId.startsWith("DCERV") || subTypeId.startsWith("MIDERV")) {
                    Intent intent = new Intent(DeviceListEnhancedAdapter.this.context, DcervStartActivity.class);
                    intent.putExtra("device_id", devId);
                    intent.putExtra("device_name",devList.get(position).getParams().getDeviceName());
                    intent.putExtra("sub_type_id", subTypeId);
                    intent.putExtra("type",devList.get(position).getParams().getDeviceMNO());
                    DeviceListEnhancedAdapter.this.context.startActivity(intent);
                    return;
                }else  if (subTypeId.contains("XD30")) {
                    // Writes a static field shared with the Bluetooth code before the drier screen
                    // starts.
                    CommonBluetoothManagerUtils.devTypeId = "1600";
                    Intent intent = new Intent(DeviceListEnhancedAdapter.this.context, DrierStartActivity.class);
                    intent.putExtra("device_id", devId);
                    intent.putExtra("device_name",devList.get(position).getParams().getDeviceName());
                    intent.putExtra("sub_type_id", subTypeId);
                    intent.putExtra("type",devList.get(position).getParams().getDeviceMNO());
                    DeviceListEnhancedAdapter.this.context.startActivity(intent);
                    return;

                }else  if (subTypeId.startsWith("needs")) {
                    Intent intent = new Intent(DeviceListEnhancedAdapter.this.context, NeedsStartActivity.class);
                    intent.putExtra("device_id", devId);
                    intent.putExtra("device_name",devList.get(position).getParams().getDeviceName());
                    intent.putExtra("sub_type_id", subTypeId);
                    intent.putExtra("type",devList.get(position).getParams().getDeviceMNO());
                    intent.putExtra("img_url",devList.get(position).getParams().getImgUrl());
                    DeviceListEnhancedAdapter.this.context.startActivity(intent);
                    return;

                }else  if (subTypeId.startsWith("NEWDCERV")) {
                    Intent intent = new Intent(DeviceListEnhancedAdapter.this.context, NewDcervStartActivity.class);
                    intent.putExtra("device_id", devId);
                    intent.putExtra("device_name",devList.get(position).getParams().getDeviceName());
                    intent.putExtra("sub_type_id", subTypeId);
                    intent.putExtra("type",devList.get(position).getParams().getDeviceMNO());
                    DeviceListEnhancedAdapter.this.context.startActivity(intent);
                    return;

                }else  if (subTypeId.contains("RB20VD1") || subTypeId.contains("54BET1C")|| subTypeId.contains("54BE1C")) {
                    Intent intent = new Intent(DeviceListEnhancedAdapter.this.context, YuBaStartActivity.class);
                    intent.putExtra("device_id", devId);
                    intent.putExtra("device_name",devList.get(position).getParams().getDeviceName());
                    intent.putExtra("sub_type_id", subTypeId);
                    intent.putExtra("type",devList.get(position).getParams().getDeviceMNO());
                    DeviceListEnhancedAdapter.this.context.startActivity(intent);
                    return;
                }else  if (subTypeId.startsWith("jdneeds")) {
                    Intent intent = new Intent(DeviceListEnhancedAdapter.this.context, NewNeedsStartActivity.class);
                    intent.putExtra("device_id", devId);
                    intent.putExtra("device_name",devList.get(position).getParams().getDeviceName());
                    intent.putExtra("sub_type_id", subTypeId);
                    intent.putExtra("type",devList.get(position).getParams().getDeviceMNO());
                    intent.putExtra("img_url", devList.get(position).getParams().getImgUrl());
                    DeviceListEnhancedAdapter.this.context.startActivity(intent);
                    return;

                }else  if (subTypeId.startsWith("JSWater") ||subTypeId.startsWith("RSWater")) {
                    Intent intent = new Intent(DeviceListEnhancedAdapter.this.context, WaterPurifierStartActivity.class);
                    intent.putExtra("device_id", devId);
                    intent.putExtra("device_name",devList.get(position).getParams().getDeviceName());
                    intent.putExtra("sub_type_id", subTypeId);
                    intent.putExtra("type",devList.get(position).getParams().getDeviceMNO());
                    intent.putExtra("img_url", devList.get(position).getParams().getImgUrl());
                    DeviceListEnhancedAdapter.this.context.startActivity(intent);
                    return;
                }
                ((LoginHomeActivity) context).openUrl(position, types, devList);
                // Exact matches only, checked after openUrl returns. The connect request goes out
                // only when the device has a Bluetooth adapter and it is on; the log line runs
                // either way.
                if ("EW-FA28".equals(subTypeId) || "EW-TA53".equals(subTypeId) || "EW-BU57".equals(subTypeId)) {
                    BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (mBtAdapter != null && mBtAdapter.isEnabled()) {
                        Intent intent = new Intent(context, CommonBluetoothService.class);
                        intent.putExtra("action", "action_connect_device");
                        intent.putExtra("object", new MeterBean());
                        context.startService(intent);
                    }
                    MyLog.d("ItemClick", "#### connect bluetooth device!!!!");
                }
            }
        });
        // Copies the image URL, MNO, sub-type id and name into a fresh DeviceBean and passes it
        // with the device id to DeviceDetailActivity.
        bodyLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                String devId = devList.get(position).getDeviceId();
                String subTypeId = devList.get(position).getParams().getDevSubTypeId();
                String imgUrl = devList.get(position).getParams().getImgUrl();
                String deviceMNO = devList.get(position).getParams().getDeviceMNO();
                String deviceName = devList.get(position).getParams().getDeviceName();
                DeviceBean bean = new DeviceBean();
                bean.setImgUrl(imgUrl);
                bean.setDeviceMNO(deviceMNO);
                bean.setDevSubTypeId(subTypeId);
                bean.setDeviceName(deviceName);
                Intent intent = new Intent(context, DeviceDetailActivity.class);
                intent.putExtra("device_id", devId);
                intent.putExtra("device_bean", bean);
                context.startActivity(intent);
                // Returning true consumes the long click, so the normal click does not fire when
                // the finger lifts.
                return true;
            }
        });
    }

    /**
     * A null or empty roomId keeps the caller's list object itself; any other id builds a new list
     * of the devices whose roomId equals it. With roomId "r1" and devices in rooms r1, null and
     * r2, only the first is kept. The result then goes to the base adapter.
     */
    public void setData(List<DeviceBeanInfer.ResultsBean.DevListBean> devices, String roomId) {
        if (roomId == null || roomId.equals(""))
            devList = devices;
        else {
            devList = new ArrayList<DeviceBeanInfer.ResultsBean.DevListBean>();
            for (int i = 0; i < devices.size(); i++) {
                // A device with no room id never matches a non-empty filter.
                if (devices.get(i).getParams().getRoomId() != null
                        && devices.get(i).getParams().getRoomId().equals(roomId)) {
                    devList.add(devices.get(i));
                }
            }
        }

        this.setData(devList);
    }

    public int getDataSize() {
        if (devList != null)
            return devList.size();
        else
            return 0;
    }

    /**
     * Holds the callback set through setBgVisibleInterfaceListener; a later call replaces it and
     * passing null clears it.
     */
    private BgVisibleInterface bgVisibleInterface;

    public interface BgVisibleInterface {
        void setBgVisibleAndGone(int index);
    }

    public void setBgVisibleInterfaceListener(BgVisibleInterface bgVisibleInterface) {
        this.bgVisibleInterface = bgVisibleInterface;
    }

    /**
     * Sets the device status image for the given status title.
     */
    private void setDevStatus(ImageView view, String status) {
        // Matches are exact. An absent, empty or unlisted title hides the icon, and INVISIBLE keeps
        // its space in the layout.
        switch (status == null ? "" : status) {
            // Each listed title sets VISIBLE as well as the drawable, because a recycled view may
            // have been hidden while it showed an earlier row.
            case "\u79bb\u7ebf":
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.common_round_offline_img);
                break;
            case "\u5728\u7ebf":
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.common_round_online_img);
                break;
            case "\u6545\u969c\u4e2d":
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.common_round_fault_img);
                break;
            case "\u5347\u7ea7\u4e2d":
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.common_round_update_img);
                break;
            case "":
                view.setVisibility(View.INVISIBLE);
                break;
            default:
                view.setVisibility(View.INVISIBLE);
                break;

        }

    }

    @Override
    protected int getLayoutResId(int viewType) {
        return R.layout.login_device_detail_item_view;
    }
}
