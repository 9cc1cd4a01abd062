/*
 * Shows a list of bound devices in a RecyclerView, one row per DeviceInfo, with its name, picture,
 * status text and a status icon. The caller supplies the list through setDataList and a click
 * callback through setListener. Each bind stores the row position in the content container's tag.
 * DeviceHolder's click handler reads that tag back to pick the DeviceInfo it passes to the
 * listener.
 */
package cn.obrivex.caapp.airoptimizationiot.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.bean.AirBindDeviceBean;
import cn.obrivex.caapp.airoptimizationiot.utils.ClickEventUtil;
import cn.obrivex.caapp.util.DensityUtil;
import cn.obrivex.caapp.util.GlideUtil;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class IntelligentDeviceAdapter extends RecyclerView.Adapter<IntelligentDeviceAdapter.DeviceHolder>{
    private List<AirBindDeviceBean.DeviceInfo> mDataList;

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Shared by every picture request: images are resized to a 96dp square, cached on disk in
     * their transformed form, and kept out of Glide's memory cache.
     */
    private RequestOptions options;
    private OnDeviceClickListener mListener;

    public IntelligentDeviceAdapter(Context context){
        this.mContext = context;
        mInflater = LayoutInflater.from(context);

        int width = DensityUtil.dp2px(context,96);

        options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(true)
                .override(width,width);
    }

    public void setDataList(List<AirBindDeviceBean.DeviceInfo> dataList){
        // The list is replaced and the view refreshed only when the new list differs by equals.
        // Passing an equal list, or the same instance after changing its contents, leaves the rows
        // as they were. Passing null after a real list sets the count to 0.
        if (mDataList == null || !mDataList.equals(dataList)){
            mDataList = dataList;
            notifyDataSetChanged();
        }
    }

    public void setListener(OnDeviceClickListener listener){
        mListener = listener;
    }

    @NonNull
    @Override
    public DeviceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_air_intelligent_device,parent,false);
        return new DeviceHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceHolder holder, int position) {
        // The position indexes mDataList directly, since every row is a device and there are no
        // header or footer rows.
        AirBindDeviceBean.DeviceInfo deviceInfo = mDataList.get(position);
        AirBindDeviceBean.Device device = deviceInfo.getParams();

        holder.mTvDeviceName.setText(device.getDeviceName());

        GlideUtil.setImage(mContext,device.getImgUrl(),holder.mIvDeviceImg,options);

        String status = device.getStatusTitle();
        holder.mTvDeviceStatus.setText("设备"+status);

        // Three cases: '在线' (online) shows the boot icon in full colour; '离线' (offline) shows the
        // same icon greyed out; any other status shows the shutdown icon.
        if(status.equals("在线")){//开机
            // The filter has to be cleared on this path because holders are recycled, and a holder
            // last bound to an offline device would otherwise keep the grey filter.
            holder.mIvDeviceStatus.setColorFilter(null);
            GlideUtil.setImage(mContext,R.drawable.icon_air_dev_boot,holder.mIvDeviceStatus);
        }else if (status.equals("离线")){//离线
            ColorMatrix cm = new ColorMatrix();
            // A saturation of 0 turns each pixel of the icon into its grey level.
            cm.setSaturation(0f);
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(cm);
            holder.mIvDeviceStatus.setColorFilter(colorFilter);
            GlideUtil.setImage(mContext,R.drawable.icon_air_dev_boot,holder.mIvDeviceStatus);
        }else {
            holder.mIvDeviceStatus.setColorFilter(null);
            GlideUtil.setImage(mContext,R.drawable.icon_air_dev_shutdown,holder.mIvDeviceStatus);
        }

        // onDeviceClick reads this tag back, so the click resolves to the position at the last
        // bind.
        holder.mLlContent.setTag(position);
    }

    @Override
    public int getItemCount() {
        // Before any list is set the adapter shows no rows.
        return mDataList == null ? 0 : mDataList.size();
    }

    class DeviceHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.ll_content)
        LinearLayout mLlContent;
        @Bind(R.id.tv_device_name)
        TextView mTvDeviceName;
        @Bind(R.id.tv_device_status)
        TextView mTvDeviceStatus;
        @Bind(R.id.iv_device_img)
        ImageView mIvDeviceImg;
        @Bind(R.id.iv_device_status)
        ImageView mIvDeviceStatus;

        public DeviceHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        @OnClick(R.id.ll_content)
        public void onDeviceClick(View view){
            // Nothing happens unless ClickEventUtil.preventDoubleClick returns true. Clicks with
            // no listener set are silently dropped.
            if (ClickEventUtil.preventDoubleClick()){
                int position = (int)view.getTag();
                if (mListener != null){
                    mListener.onDeviceEvent(mDataList.get(position));
                }
            }
        }
    }

    public interface OnDeviceClickListener{
        void onDeviceEvent(AirBindDeviceBean.DeviceInfo device);
    }
}
