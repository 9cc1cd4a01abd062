/*
 * Shows a list of device rows and lets the user pick several of them. getView fills each row from
 * the item's params bean, or blanks the row when params is null. Selection is keyed by list
 * position. A click passed to onItemClickListener toggles the position in the bean and id maps and
 * in a separate icon map, redraws that row's icon and reports the new count to the listener.
 * saveDevData later returns the selected beans and ids. Because getView reads selection only from
 * deviceBeanMap, recycled rows are redrawn with the right state.
 */
package cn.obrivex.caapp.commonui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.bean.DeviceBean;
import cn.obrivex.caapp.commonui.bean.DeviceBeanInfer;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 房间设备列表适配器
 */

public class DeviceRoomListAdapter extends BaseAdapter {
    /**
     * Held by reference as given; it may be null, and then getCount reports 0 rows.
     */
    private List<DeviceBeanInfer.ResultsBean.DevListBean> MDevListData;//设备列表
    private DeviceRoomListAdapterListener mListener;//返回是否选中
    /**
     * Keys are list positions. This map's key set alone decides whether getView draws a row as
     * selected and what count the listener receives.
     */
    private HashMap<Integer, DeviceBean> deviceBeanMap = new HashMap<>();//map存放选中的deviceBean
    /**
     * Kept in step with deviceBeanMap by setSelectMap, which adds and removes the same position in
     * both maps together.
     */
    private HashMap<Integer, String> deviceIdMap = new HashMap<>();//map存放选中的deviceId
    private Context context;
    /**
     * Position-keyed record used only by setSelectIv's toggle. It is separate from deviceBeanMap,
     * and the two are toggled together only through onItemClickListener.
     */
    private HashMap<Integer, View> devSelectIvMap = new HashMap<>();

    public DeviceRoomListAdapter(Context context, List<DeviceBeanInfer.ResultsBean.DevListBean> data) {
        this.context = context;
        MDevListData = data;
    }

    public void setListener(DeviceRoomListAdapterListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return MDevListData == null ? 0 : MDevListData.size();
    }

    @Override
    public Object getItem(int i) {
        return MDevListData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyHolder myHolder;
        // View-holder pattern: child views are looked up once per inflated row and cached in the
        // row's tag, so recycled rows skip findViewById.
        if (view == null) {
            myHolder = new MyHolder();
            view = LayoutInflater.from(context).inflate(R.layout.common_device_room_list, null);
            myHolder.devIv = view.findViewById(R.id.bg_img);
            myHolder.functionIv = view.findViewById(R.id.function_iv);
            myHolder.devSelectIv = view.findViewById(R.id.dev_select_iv);
            myHolder.titleTv = view.findViewById(R.id.title_text);
            myHolder.roomNameTv = view.findViewById(R.id.room_name_text);
            myHolder.functionTv = view.findViewById(R.id.function_tv);
            // This tag is set only when a row is first inflated, so a recycled row keeps the
            // position it was created for.
            myHolder.devSelectIv.setTag(Integer.valueOf(i));
            view.setTag(myHolder);
        } else {
            myHolder = (MyHolder) view.getTag();
        }
        // Rows whose params are null are shown blank, with only their selection state.
        DeviceBean deviceBean = MDevListData.get(i).getParams();
        if (deviceBean != null) {
            setData(myHolder, deviceBean, i);
        } else {
            // Loading null clears any image request still attached to the recycled view, so a
            // blank row shows no earlier device picture.
            Glide.with(context).load((String) null).into(myHolder.devIv);
            myHolder.titleTv.setText("");
            myHolder.roomNameTv.setText("");
            myHolder.functionTv.setText("");
            myHolder.functionIv.setVisibility(View.INVISIBLE);
            setSelectStatus(myHolder.devSelectIv, i);
        }
        return view;
    }

    /**
     * 设置存放的map
     *
     * @param i
     */
    private void setSelectMap(int i) {
        // Toggle: a selected position is dropped from both maps; otherwise the item's params bean
        // (possibly null) and device id are stored under that position.
        if (deviceBeanMap.containsKey(i)) {
            deviceBeanMap.remove(i);
            deviceIdMap.remove(i);
        } else {
            // With a null list nothing is added, so the click leaves selection unchanged.
            if (MDevListData != null) {
                DeviceBean deviceBean = MDevListData.get(i).getParams();
                deviceBeanMap.put(i, deviceBean);
                deviceIdMap.put(i, MDevListData.get(i).getDeviceId());
            }
        }
    }

    /**
     * 设置勾选
     *
     * @param i
     * @param view
     */
    private void setSelectIv(int i, View view) {
        // The icon is found inside the passed view, so callers must pass the row view that
        // contains dev_select_iv.
        ImageView devSelectIv = view.findViewById(R.id.dev_select_iv);
        if (devSelectIvMap.containsKey(i)) {
            devSelectIvMap.remove(i);
        } else {
            devSelectIvMap.put(i, devSelectIv);
        }
        // Redrawn from the map after the toggle. For example, a first click on position 3 adds it
        // and shows the selected icon, and a second click removes it and restores the unselected
        // icon.
        if (devSelectIvMap.containsKey(i)) {
            devSelectIv.setBackgroundResource(R.mipmap.common_selected_icon);
        } else {
            devSelectIv.setBackgroundResource(R.mipmap.common_no_select_icon);
        }
    }

    /**
     * 设置数据
     *
     * @param myHolder
     * @param devData
     */
    private void setData(MyHolder myHolder, DeviceBean devData, int i) {
        Glide.with(context).load(devData.getImgUrl()).into(myHolder.devIv);
        myHolder.titleTv.setText(devData.getDeviceName());
        // getRoomName must not be null here. An empty name is shown as is, and any other name is
        // bracketed, so "Kitchen" is shown as "[Kitchen]".
        if (devData.getRoomName().equals("")) {
            myHolder.roomNameTv.setText(devData.getRoomName());
        } else {
            myHolder.roomNameTv.setText("[" + devData.getRoomName() + "]");
        }
        myHolder.functionTv.setText(devData.getStatusTitle());
        // The same status title drives both the status text and whether a status icon is shown.
        setDevStatus(myHolder.functionIv, devData.getStatusTitle());
        setSelectStatus(myHolder.devSelectIv, i);
    }

    /**
     * 设置选择状态
     *
     * @param i
     */
    private void setSelectStatus(ImageView devSelectIv, int i) {
        if (deviceBeanMap.containsKey(i)) {
            devSelectIv.setBackgroundResource(R.mipmap.common_selected_icon);
        } else {
            devSelectIv.setBackgroundResource(R.mipmap.common_no_select_icon);
        }
    }

    /**
     * 设备状态
     */
    private void setDevStatus(ImageView status, String devStatus) {
        // devStatus must not be null, because a switch on a null String throws. Only "离线"
        // (offline) and "在线" (online) show an icon; any other text, empty included, hides it.
        switch (devStatus) {
            case "离线":
                status.setVisibility(View.VISIBLE);
                status.setImageResource(R.drawable.common_round_offline_img);
                break;
            case "在线":
                status.setVisibility(View.VISIBLE);
                status.setImageResource(R.drawable.common_round_online_img);
                break;
            case "":
                status.setVisibility(View.INVISIBLE);
                break;
            default:
                status.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * 点击事件
     *
     * @param view
     * @param i
     */
    public void onItemClickListener(View view, int i) {
        // The maps are updated first, then the icon, then the count, so the listener receives
        // deviceBeanMap's size after this toggle. setListener must have been called before any
        // click.
        setSelectMap(i);
        setSelectIv(i, view);
        mListener.selectListener(deviceBeanMap.size());
    }

    /**
     * 保存数据
     */
    public void saveDevData() {
        ArrayList<DeviceBean> data = new ArrayList<>();
        ArrayList<String> deviceId = new ArrayList<>();
        // Both lists follow HashMap key iteration, not necessarily list order, and they are filled
        // in two separate loops over the two maps' key sets.
        for (int resultMap : deviceBeanMap.keySet()) {
            data.add(deviceBeanMap.get(resultMap));
        }
        for (int resultMap : deviceIdMap.keySet()) {
            deviceId.add(deviceIdMap.get(resultMap));
        }
        mListener.saveDevDataListener(data, deviceId);
    }

    /**
     * Cached child views of one inflated row, stored in that row's tag.
     */
    static class MyHolder {
        ImageView devIv;
        ImageView functionIv;
        ImageView devSelectIv;
        TextView titleTv;
        TextView roomNameTv;
        TextView functionTv;
    }

    /**
     * Callback for the screen: selectListener receives the selection count after each click, and
     * saveDevDataListener receives the selected beans and ids.
     */
    public interface DeviceRoomListAdapterListener {
        /**
         * 返回选中数量
         *
         * @param count
         */
        void selectListener(int count);

        /**
         * 返回数据
         */
        void saveDevDataListener(ArrayList<DeviceBean> data, ArrayList<String> deviceId);
    }
}
