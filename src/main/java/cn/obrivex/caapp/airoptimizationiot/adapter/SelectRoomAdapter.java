/*
 * Shows a list of rooms, each with its name, device count and a selection mark, and tracks one
 * selected row by its position. setDataList uses the first room flagged as selected as the
 * starting selection. A click on a row's container either reports the current room again or sends
 * two payload updates: false to the old row and true to the new one. The payload bind then moves
 * the selection, flips the marks and reports the new room to the listener. The holder is an inner
 * class, so it reads and writes the adapter's selection and listener directly.
 */
package cn.obrivex.caapp.airoptimizationiot.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.bean.AirRoomInfoBean;

import java.util.List;

public class SelectRoomAdapter extends RecyclerView.Adapter<SelectRoomAdapter.SelectRoomHolder> {

    private Activity mActivity;
    private LayoutInflater mInflater;

    private List<AirRoomInfoBean.RoomInfo> mDataList;

    /**
     * Optional, and every call site checks it for null, so without a listener a selection change
     * only updates the marks.
     */
    private OnRoomSwitchListener mOnRoomSwitchListener;

    // 记录当前选中的下标
    private int mCurrentSelectedPos = 0;

    public SelectRoomAdapter(Activity activity) {
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
    }

    public void setDataList(List<AirRoomInfoBean.RoomInfo> dataList) {
        mDataList = dataList;
        // When no room is flagged, the previous index is kept, which is 0 on a new adapter. For
        // example, flags false, true, true select position 1, because the loop stops at the first
        // match.
        if (dataList != null && !dataList.isEmpty()) {
            int pos = 0;
            for (AirRoomInfoBean.RoomInfo roomInfo : mDataList) {
                if (roomInfo.isSelect()) {
                    mCurrentSelectedPos = pos;
                    break;
                }
                pos++;
            }
        }

        notifyDataSetChanged();
    }

    public void setOnRoomSwitchListener(OnRoomSwitchListener onRoomSwitchListener) {
        mOnRoomSwitchListener = onRoomSwitchListener;
    }

    @NonNull
    @Override
    public SelectRoomHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View holderView = mInflater.inflate(R.layout.item_air_select_room, parent, false);
        return new SelectRoomHolder(holderView);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectRoomHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            AirRoomInfoBean.RoomInfo roomInfo = mDataList.get(position);
            // Only the first payload is read. It is the Boolean that the click handler passes to
            // notifyItemChanged, true for the newly chosen row.
            boolean isUpdate = (boolean) payloads.get(0);
            if (isUpdate) {
                // 选中
                mCurrentSelectedPos = position;
                holder.mIvSelected.setVisibility(View.VISIBLE);
                if (mOnRoomSwitchListener != null) {
                    mOnRoomSwitchListener.selectedRoomInfo(roomInfo);
                }
            } else {
                // 未选中
                holder.mIvSelected.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SelectRoomHolder holder, int position) {
        // The position is stored on the clickable container so onViewClicked can tell which row
        // was tapped. Payload binds keep the tag set here.
        holder.mRlContent.setTag(position);
        AirRoomInfoBean.RoomInfo roomInfo = mDataList.get(position);
        holder.mTvRoomName.setText(roomInfo.getRoomName());
        holder.mTvDeviceNum.setText(roomInfo.getDevCount() + "台设备");
        if (position == mCurrentSelectedPos) {
            holder.mIvSelected.setVisibility(View.VISIBLE);
        } else {
            holder.mIvSelected.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    class SelectRoomHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_room_name)
        TextView mTvRoomName;
        @Bind(R.id.tv_device_num)
        TextView mTvDeviceNum;
        @Bind(R.id.iv_selected)
        ImageView mIvSelected;
        @Bind(R.id.rl_content)
        RelativeLayout mRlContent;

        public SelectRoomHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.rl_content)
        public void onViewClicked(View view) {
            int pos = (int) view.getTag();
            // Tapping the row that is already selected skips the redraw and reports its room at
            // once. Tapping another row first clears the old mark, then the true payload marks the
            // new row and reports it.
            if (mCurrentSelectedPos == pos) {
                AirRoomInfoBean.RoomInfo roomInfo = mDataList.get(pos);
                if (mOnRoomSwitchListener != null) {
                    mOnRoomSwitchListener.selectedRoomInfo(roomInfo);
                }
            } else {
                notifyItemChanged(mCurrentSelectedPos, false);
                notifyItemChanged(pos, true);
            }
        }
    }


    public interface OnRoomSwitchListener {
        /**
         * 选择房间
         *
         * @param roomInfo
         */
        void selectedRoomInfo(AirRoomInfoBean.RoomInfo roomInfo);

    }

}
