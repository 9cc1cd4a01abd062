/*
 * Shows scene devices as rows, each with a type icon loaded through Glide, a name, an optional
 * shutdown timer, a room name and the current mode. setDataList swaps in a list and redraws
 * everything, while clear drops the list so no rows are shown. Each bind rewrites or hides every
 * view in the row, because recycled holders keep whatever the previous device left there. The mode
 * text comes from DeviceFeatureManager, which maps the device sub type to a kind and reads the
 * mode name from that kind's features.
 */
package cn.obrivex.caapp.airoptimizationiot.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.bean.AirDevFeatureBean;
import cn.obrivex.caapp.airoptimizationiot.bean.AirScenesDev;
import cn.obrivex.caapp.airoptimizationiot.bean.status.AirDevStatus;
import cn.obrivex.caapp.airoptimizationiot.utils.DeviceFeatureManager;
import cn.obrivex.caapp.airoptimizationiot.utils.TimeUtil;
import cn.obrivex.caapp.util.DensityUtil;
import cn.obrivex.caapp.util.GlideUtil;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class SelectScenesAdapter extends RecyclerView.Adapter<SelectScenesAdapter.SelectDeviceHolder> {

    private Activity mActivity;
    private LayoutInflater mInflater;

    private List<AirScenesDev> mDataList;


    /**
     * Glide options shared by every icon request, built once in the constructor.
     */
    private RequestOptions options;

    public SelectScenesAdapter(Activity activity) {
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);

        // Icons are requested as a square whose side is the pixel size DensityUtil returns for
        // 115dp. RESOURCE disk caching stores the resized result, and the memory cache is
        // bypassed.
        int providesSize = DensityUtil.dp2px(mActivity, 115f);

        options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(true)
                .override(providesSize, providesSize);
    }

    public void setDataList(List<AirScenesDev> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    public void clear() {
        mDataList = null;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public SelectDeviceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View holderView = mInflater.inflate(R.layout.item_air_select_scenes, parent, false);
        return new SelectDeviceHolder(holderView);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectDeviceHolder holder, int position) {
        AirScenesDev dev = mDataList.get(position);
        String devName = dev.getDeviceName();
        String roomName = dev.getHouseName();
        AirDevStatus status = dev.getStatus();
        String imagePath = dev.getDevTypeImgUrl();

        holder.mTvItemName.setText(devName);
        if (!TextUtils.isEmpty(imagePath)) {
            GlideUtil.setImage(mActivity, imagePath, holder.mIvItemIcon, options);
        } else {
            holder.mIvItemIcon.setImageDrawable(null);
        }


        // 设置定时时间
        if (dev.getAction() == 1) {
            // Action 1 marks a timed shutdown. The remaining time text gets a shutdown suffix, and
            // the special value 即刻 is shown as an immediate shutdown. An empty time text hides the
            // line, as happens for any other action.
            holder.mTvItemTime.setVisibility(View.VISIBLE);
            String timeString = TimeUtil.getTimeString(dev.getRemainTime());
            if (!TextUtils.isEmpty(timeString)) {
                if (timeString.equals("即刻")) {
                    holder.mTvItemTime.setText("即刻关机");
                } else {
                    holder.mTvItemTime.setText(timeString + "后关机");
                }
            } else {
                holder.mTvItemTime.setVisibility(View.GONE);
            }
        } else {
            holder.mTvItemTime.setVisibility(View.GONE);
        }

        // 判断是否设置房间
        if (TextUtils.isEmpty(roomName)) {
            // INVISIBLE rather than GONE keeps the room name's space in the row layout when the
            // name is empty.
            holder.mTvRoomName.setVisibility(View.INVISIBLE);
        } else {
            holder.mTvRoomName.setVisibility(View.VISIBLE);
            holder.mTvRoomName.setText(roomName);
        }

        // Stays false unless status, device kind and mode name are all present. If any step is
        // missing it stays false, and the mode line is hidden below.
        boolean isNeedShowMode = false;

        // 设置设备当前的模式
        if (status != null) {
            AirDevFeatureBean.DevKind devKind = DeviceFeatureManager.getDevKind(dev.getDevSubTypeId());
            if (devKind != null) {
                String mode = DeviceFeatureManager.getModeName(dev, devKind.getFeatures());
                if (!TextUtils.isEmpty(mode)) {
                    isNeedShowMode = true;
                    holder.mTvItemMode.setVisibility(View.VISIBLE);
                    holder.mTvItemMode.setText(mode + "模式");
                }
            }
        }

        if (!isNeedShowMode) {
            holder.mTvItemMode.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    class SelectDeviceHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_item_icon)
        ImageView mIvItemIcon;
        @Bind(R.id.tv_item_name)
        TextView mTvItemName;
        @Bind(R.id.tv_item_time)
        TextView mTvItemTime;
        @Bind(R.id.tv_item_mode)
        TextView mTvItemMode;
        @Bind(R.id.tv_room_name)
        TextView mTvRoomName;
        @Bind(R.id.rl_content)
        RelativeLayout mRlContent;

        public SelectDeviceHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
