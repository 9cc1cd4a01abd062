/*
 * Binds device rows in a RecyclerView from DevListBean items, reading everything from the item's
 * params. Each bind shows the name cut to seven characters and loads the image with Glide. It then
 * sets the status icon and text through setStatusIv and the update badge through
 * setUpdateStatusIv. Unused status views go INVISIBLE while the badge goes GONE, so only the badge
 * frees its space.
 */
package cn.obrivex.caapp.commonui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.bean.DeviceBeanInfer;

import com.bumptech.glide.Glide;

import java.util.List;

public class DeviceListAdapter extends CommonRecyclerAdapter<DeviceBeanInfer.ResultsBean.DevListBean> {

    public DeviceListAdapter(Context context, List<DeviceBeanInfer.ResultsBean.DevListBean> datas) {
        super(context, datas);
    }

    @Override
    protected void convertView(CommonRecyclerHolder holder, DeviceBeanInfer.ResultsBean.DevListBean data, int position) {
        String deviceName = data.getParams().getDeviceName();
        String statusTitle = data.getParams().getStatusTitle();
        // Names longer than seven characters are cut. An eight-character name becomes its first
        // seven plus "...", while a name of exactly seven is kept.
        deviceName = deviceName.length() > 7 ? deviceName.substring(0, 7) + "..." : deviceName;
        holder.setText(R.id.device_item_tv_name, deviceName);
        ImageView deviceImg = (ImageView) holder.getViewById(R.id.device_item_img);
        if (null != data.getParams()) {
            // Reached only when params is non-null. Glide replaces any earlier load into this
            // recycled image view.
            Glide.with(mContext).load(data.getParams().getImgUrl()).into(deviceImg);
        }
        // The status icon and text are fetched together so setStatusIv can show or hide them as a
        // pair.
        ImageView statusIv = (ImageView) holder.getViewById(R.id.device_item_status_img);
        TextView statusTv = (TextView) holder.getViewById(R.id.device_item_status);
        setStatusIv(statusIv, statusTitle, statusTv);
        // The badge's visibility is decided by the item's hasUpdate value.
        ImageView updateStatusIv = (ImageView) holder.getViewById(R.id.device_item_update_status_img);
        String subTypeId = data.getParams().getDevSubTypeId();
        setUpdateStatusIv(updateStatusIv, subTypeId, data.getParams().getHasUpdate());
    }

    /**
     * Only the four known titles (online, offline, faulty, updating) show the views; any other
     * title, null or empty hides both with INVISIBLE, which keeps their space in the layout.
     */
    private void setStatusIv(ImageView statusIv, String statusTitle, TextView statusTv) {
        if (null != statusTitle && !("".equals(statusTitle))) {
            if ("在线".equals(statusTitle)) {
                statusIv.setVisibility(View.VISIBLE);
                statusTv.setVisibility(View.VISIBLE);
                statusIv.setImageResource(R.drawable.common_round_online_img);
                statusTv.setText(statusTitle);
            } else if ("离线".equals(statusTitle)) {
                statusIv.setVisibility(View.VISIBLE);
                statusTv.setVisibility(View.VISIBLE);
                statusIv.setImageResource(R.drawable.common_round_offline_img);
                statusTv.setText(statusTitle);
            } else if ("故障中".equals(statusTitle)) {
                statusIv.setVisibility(View.VISIBLE);
                statusTv.setVisibility(View.VISIBLE);
                statusIv.setImageResource(R.drawable.common_round_fault_img);
                statusTv.setText(statusTitle);
            } else if ("升级中".equals(statusTitle)) {
                statusIv.setVisibility(View.VISIBLE);
                statusTv.setVisibility(View.VISIBLE);
                statusIv.setImageResource(R.drawable.common_round_update_img);
                statusTv.setText(statusTitle);
            } else {
                statusIv.setVisibility(View.INVISIBLE);
                statusTv.setVisibility(View.INVISIBLE);
            }
        } else {
            statusIv.setVisibility(View.INVISIBLE);
            statusTv.setVisibility(View.INVISIBLE);
        }
    }

    private void setUpdateStatusIv(ImageView updateStatusIv, String subTypeId, int hasUpdate) {
        // Only a hasUpdate of exactly 1 shows the badge; 0 and every other value remove it with
        // GONE.
        if (hasUpdate == 1) {
            updateStatusIv.setVisibility(View.VISIBLE);
        } else {
            updateStatusIv.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutResId(int position) {
        // Every position uses the same row layout.
        return R.layout.login_device_item_view;
    }
}
