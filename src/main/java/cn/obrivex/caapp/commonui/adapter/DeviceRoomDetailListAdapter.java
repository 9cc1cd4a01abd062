/*
 * Shows a device list in a ListView with a select mark on each row and collects the marked
 * devices. Selection lives in maps keyed by list position: deviceIdMap and deviceBeanMap hold the
 * selected ids and params, and devSelectIvMap holds the select icons. The constructor preselects
 * devices already in belongRoom; onItemClickListener toggles a row and reports the count, and
 * saveDevData hands both selected lists to the listener, which setListener must set before either
 * call. Selection follows positions, not device ids, so if the list changes it refers to whatever
 * now sits at each index.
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

public class DeviceRoomDetailListAdapter extends BaseAdapter {
    private Context context;
    private List<DeviceBeanInfer.ResultsBean.DevListBean> mDevListData;
    private DeviceRoomListAdapterListener mListener;

    /**
     * deviceIdMap and deviceBeanMap always hold the same keys, since every put and remove touches
     * both; the size of deviceIdMap is the selected count.
     */
    private HashMap<Integer, String> deviceIdMap;
    private HashMap<Integer, DeviceBean> deviceBeanMap;
    /**
     * Holds the select icon of each position marked by a click or a bind; setSelectStatus rebuilds
     * the entry from deviceIdMap whenever a row binds.
     */
    private HashMap<Integer, View> devSelectIvMap;

    public void setListener(DeviceRoomListAdapterListener listener) {
        this.mListener = listener;
    }

    public interface DeviceRoomListAdapterListener {
        void selectListener(int selectNum);
        void saveDevDataListener(ArrayList<String> selDevList,ArrayList<DeviceBean> selDevBeanList);
    }



    /**
     * setDeviceIdMap runs after mDevListData is set, because it reads that list.
     */
    public DeviceRoomDetailListAdapter(Context context, List<DeviceBeanInfer.ResultsBean.DevListBean> list,String belongRoom) {
        deviceIdMap = new HashMap<>();
        deviceBeanMap = new HashMap<>();
        devSelectIvMap = new HashMap<Integer, View>();
        this.context = context;
        this.mDevListData = list;
        setDeviceIdMap(belongRoom);
    }

    /**
     * A device with null params or a null room id is never preselected. With belongRoom "r1" and
     * rooms r1, r2, r1 at positions 0 to 2, keys 0 and 2 start selected.
     */
    private void setDeviceIdMap(String belongRoom){
        if(mDevListData != null && mDevListData.size() > 0){
            for(int i =0; i < mDevListData.size(); i++){
                DeviceBean bean = mDevListData.get(i).getParams();
                if(bean != null && bean.getRoomId() != null && bean.getRoomId().equals(belongRoom)){
                    String  devId = mDevListData.get(i).getDeviceId();
                    deviceIdMap.put(i, devId);
                    deviceBeanMap.put(i,bean);
                }
            }
        }
    }


    @Override
    public int getCount() {
        if (mDevListData != null) {
            return mDevListData.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return mDevListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a device when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its views cached once in a MyHolder stored as the row's tag;
        // reused rows take the holder back from the tag.
        MyHolder holder = null;
        if (convertView == null) {
            holder = new MyHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.common_device_room_detail_list, null);
            holder.devIv = (ImageView) convertView.findViewById(R.id.bg_img);
            holder.functionIv = (ImageView) convertView.findViewById(R.id.function_iv);
            holder.devSelectIv = (ImageView) convertView.findViewById(R.id.dev_select_iv);
            holder.titleTv = (TextView) convertView.findViewById(R.id.title_text);
            holder.roomNameTv = (TextView) convertView.findViewById(R.id.room_name_text);
            holder.functionTv = (TextView) convertView.findViewById(R.id.function_tv);
            holder.devSelectIv.setTag(position);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        DeviceBean bean = mDevListData.get(position).getParams();
        if (bean != null) {
            setData(holder, bean, position);
        } else {
            Glide.with(context).load((String) null).into(holder.devIv);
            holder.titleTv.setText("");
            holder.roomNameTv.setText("");
            holder.functionTv.setText("");
            holder.functionIv.setVisibility(View.INVISIBLE);
            setSelectStatus(holder.devSelectIv, position);
        }
        return convertView;
    }

    /**
     * Toggles one position in both data maps; adding reads the device at that index, removing does
     * not.
     */
    private void setSelectMap(int position){
        if (deviceIdMap.containsKey(position)) {// 判断指定的图片是否在map中存在
            // 已经选择了的图片，需要变为未选择状态
            deviceIdMap.remove(position);
            deviceBeanMap.remove(position);
        } else {
            // 未选择的图片，需要变为选择状态
            if (mDevListData == null ) return;
            String devId = mDevListData.get(position).getDeviceId();
            deviceIdMap.put(position, devId);
            deviceBeanMap.put(position,mDevListData.get(position).getParams());
        }
    }

    /**
     * Toggles the icon map apart from the data maps and paints the clicked row's icon from the
     * result, so the mark changes at once without a rebind.
     */
    private void setSelectIv(int position,View view){
        ImageView selectIv = (ImageView) view.findViewById(R.id.dev_select_iv);
        if (devSelectIvMap.containsKey(position)) {// 判断指定的图片是否在map中存在
            // 已经选择了的图片，需要变为未选择状态
            devSelectIvMap.remove(position);
        } else {
            // 未选择的图片，需要变为选择状态
            devSelectIvMap.put(position, selectIv);
        }

        if (devSelectIvMap.containsKey(position)) {
            selectIv.setBackgroundResource(R.mipmap.common_selected_icon);
        } else {
            selectIv.setBackgroundResource(R.mipmap.common_no_select_icon);
        }
    }


    private void setData(final MyHolder holder, final DeviceBean data, final int position) {
        Glide.with(context).load(data.getImgUrl()).into(holder.devIv);
        holder.titleTv.setText(data.getDeviceName());
        if(data.getRoomName() != null){
            // An empty room name is shown as is and a name "A" shows as "[A]". A null name clears
            // the text view.
            if (data.getRoomName().equals("")) {
                holder.roomNameTv.setText(data.getRoomName());
            } else {
                holder.roomNameTv.setText("["+data.getRoomName()+"]");
            }
        } else {
            holder.roomNameTv.setText("");
        }

        holder.functionTv.setText(data.getStatusTitle());
        setDevStatus(holder.functionIv,data.getStatusTitle());
        setSelectStatus(holder.devSelectIv,position);
    }

    /**
     * Painting from deviceIdMap on every bind stops a recycled row from showing the selection of
     * the position it held before, and keeps devSelectIvMap in step.
     */
    private void setSelectStatus(ImageView selectIv,int position){
        if(deviceIdMap.containsKey(position)){
            selectIv.setBackgroundResource(R.mipmap.common_selected_icon);
            if(!devSelectIvMap.containsKey(position)){
                devSelectIvMap.put(position, selectIv);
            }
        }else{
            selectIv.setBackgroundResource(R.mipmap.common_no_select_icon);
            if(devSelectIvMap.containsKey(position)){
                devSelectIvMap.remove(position);
            }
        }
    }

    /**
     * The data maps are toggled before the count is sent, so the listener gets the count that
     * includes this click.
     */
    public void onItemClickListener(View view ,int index) {
        setSelectMap(index);
        setSelectIv(index,view);
        mListener.selectListener(deviceIdMap.size());
    }

    /**
     * Both lists come from HashMap key sets, and HashMap promises no iteration order, so the lists
     * need not follow row order.
     */
    public void saveDevData() {

        ArrayList<String> mSelDevList = new ArrayList<>();
        for (int key : deviceIdMap.keySet()) {
            mSelDevList.add(deviceIdMap.get(key));
        }

        ArrayList<DeviceBean> mSelDevBeanList = new ArrayList<>();
        for (int key : deviceBeanMap.keySet()) {
            mSelDevBeanList.add(deviceBeanMap.get(key));
        }

        mListener.saveDevDataListener(mSelDevList,mSelDevBeanList);

    }

    /**
     * Only the three listed titles show the icon; an empty or any other title hides it and keeps
     * its space.
     */
    private void setDevStatus(ImageView view, String status) {
        switch (status) {
            case "\u79bb\u7ebf":
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.common_round_offline_img);
                break;
            case "\u5728\u7ebf":
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.common_round_online_img);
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


    /**
     * Views are looked up once per inflated row and reused on every later bind of that row.
     */
    static class MyHolder {
        ImageView devIv;
        ImageView functionIv;
        ImageView devSelectIv;
        TextView titleTv;
        TextView roomNameTv;
        TextView functionTv;
    }

}
