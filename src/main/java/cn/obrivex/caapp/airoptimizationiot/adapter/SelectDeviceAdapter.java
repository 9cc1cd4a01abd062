/*
 * Lists one room's selectable devices, binding each row's name, room name, Glide-loaded image and
 * a selected mark. The selected state is re-read from the hosting activity's set on every bind, so
 * the adapter holds no selection of its own. A null data list shows no rows.
 */
package cn.obrivex.caapp.airoptimizationiot.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.activity.AirSelectDeviceActivity;
import cn.obrivex.caapp.airoptimizationiot.bean.AirBindDeviceBean;
import cn.obrivex.caapp.airoptimizationiot.utils.ClickEventUtil;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Set;

/**
 * 一个房间的可选设备。选中的设备 id 保存在 AirSelectDeviceActivity 中，点击一行把它的 id 交给监听者，
 * 监听者切换选中状态后用 refreshSelectedChanged 刷新那一行。
 */
public class SelectDeviceAdapter extends RecyclerView.Adapter<SelectDeviceAdapter.SelectDeviceHolder> {

    private Activity mActivity;
    private LayoutInflater mInflater;
    private List<AirBindDeviceBean.DeviceInfo> mDataList;
    private OnDeviceClickListener mOnDeviceClickListener;

    public SelectDeviceAdapter(Activity activity) {
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
    }

    public void setOnDeviceClickListener(OnDeviceClickListener onDeviceClickListener) {
        mOnDeviceClickListener = onDeviceClickListener;
    }

    public void setDataList(List<AirBindDeviceBean.DeviceInfo> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * 刷新 id 对应的设备行的选中标记
     */
    public void refreshSelectedChanged(String devId) {
        // A null list or id leaves nothing to refresh.
        if (mDataList == null || devId == null) {
            return;
        }
        for (int i = 0; i < mDataList.size(); i++) {
            // Does not stop at the first match: every row with this id is rebound, and rows whose
            // device id is null never match.
            if (devId.equals(mDataList.get(i).getDeviceId())) {
                notifyItemChanged(i);
            }
        }
    }

    private boolean isSelected(String devId) {
        // Under any other host activity no row ever shows as selected.
        if (mActivity instanceof AirSelectDeviceActivity) {
            Set<String> selected = ((AirSelectDeviceActivity) mActivity).getSelectDeviceIdList();
            // A null set counts as nothing selected.
            return selected != null && selected.contains(devId);
        }
        return false;
    }

    @NonNull
    @Override
    public SelectDeviceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_air_select_device, parent, false);
        return new SelectDeviceHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectDeviceHolder holder, int position) {
        AirBindDeviceBean.DeviceInfo deviceInfo = mDataList.get(position);
        // Name, room and image come from the nested params object, while the selection key is the
        // outer device id.
        AirBindDeviceBean.Device device = deviceInfo.getParams();
        holder.mTvDeviceName.setText(device.getDeviceName());
        holder.mTvRoomName.setText(device.getRoomName());
        Glide.with(mActivity).load(device.getImgUrl()).into(holder.mIvDeviceImg);
        // The mark mirrors membership in the activity's set and is re-evaluated on every rebind,
        // e.g. after refreshSelectedChanged.
        holder.mIvSelected.setSelected(isSelected(deviceInfo.getDeviceId()));
        // onClick reads this position tag; it is refreshed on each bind.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    class SelectDeviceHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView mIvDeviceImg;
        TextView mTvDeviceName;
        TextView mTvRoomName;
        ImageView mIvSelected;

        SelectDeviceHolder(View itemView) {
            super(itemView);
            mIvDeviceImg = itemView.findViewById(R.id.iv_device_img);
            mTvDeviceName = itemView.findViewById(R.id.tv_device_name);
            mTvRoomName = itemView.findViewById(R.id.tv_room_name);
            mIvSelected = itemView.findViewById(R.id.iv_selected);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener is told only when the guard passes and a listener is set; the adapter
            // itself changes no selection.
            if (ClickEventUtil.preventDoubleClick() && mOnDeviceClickListener != null) {
                int pos = (int) view.getTag();
                mOnDeviceClickListener.onItemSelectedChanged(mDataList.get(pos).getDeviceId());
            }
        }
    }

    public interface OnDeviceClickListener {
        /**
         * 选中或取消选中一个设备
         */
        void onItemSelectedChanged(String devID);
    }
}
