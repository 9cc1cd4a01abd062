/*
 * Shows a row of device types, each as an icon and a name, and opens the product screen for a
 * tapped type. setDataList swaps in the list and redraws. onCreateViewHolder sizes each cell to a
 * quarter of the usable screen width. onBindViewHolder picks the icon from the type ID and stores
 * the position as a tag on the row container, which the holder's click handler reads back to find
 * the item.
 */
package cn.obrivex.caapp.airoptimizationiot.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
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
import cn.obrivex.caapp.airoptimizationiot.activity.AirProductActivity;
import cn.obrivex.caapp.airoptimizationiot.bean.AirExploreBean;
import cn.obrivex.caapp.airoptimizationiot.utils.ClickEventUtil;
import cn.obrivex.caapp.util.DensityUtil;
import cn.obrivex.caapp.util.GlideUtil;

import java.util.List;

public class ExploreDevTypeAdapter extends RecyclerView.Adapter<ExploreDevTypeAdapter.ExploreDevTypeHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<AirExploreBean.DevType> mDataList;


    public ExploreDevTypeAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }
    public void setDataList(List<AirExploreBean.DevType> mDataList) {
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public ExploreDevTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View inflate = mInflater.inflate(R.layout.item_air_dev_type, parent, false);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        // Usable width is the screen width minus 10 dp on each side. For example, a 1080 px screen
        // where dp2px returns 60 leaves 1020 px, so each cell is 255 px wide.
        int width = w_screen- DensityUtil.dp2px(mContext, 10 * 2);
        // four items share the screen width
        inflate.setLayoutParams(new LinearLayout.LayoutParams((int) (width / 4.0F), ViewGroup.LayoutParams.MATCH_PARENT));

        return new ExploreDevTypeHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ExploreDevTypeHolder holder, int position) {
        AirExploreBean.DevType devType = mDataList.get(position);
        // An ID outside the four cases below leaves this at 0, and that 0 is what gets passed to
        // GlideUtil.
        int drawabld = 0;
        switch (devType.getDevTypeId()){
            case "0820":
                drawabld = R.drawable.air_bath_light;
                break;
            case "0810":
                drawabld = R.drawable.air_filter;
                break;
            case "0830":
                drawabld = R.drawable.air_dehumidifier;
                break;
            case "0800":
                drawabld = R.drawable.air_supply;
                break;
        }
        GlideUtil.setImage(mContext, drawabld, holder.mIvDevType);
        holder.mTvDevType.setText(devType.getName());
        // The position tag lets the shared click handler find the item without holding a reference
        // to it.
        holder.mLlDevType.setTag(position);

    }

    @Override
    public int getItemCount() {
        // Until setDataList is called the list is null and the row shows nothing.
        return mDataList == null ? 0 : mDataList.size();
    }

    class ExploreDevTypeHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_dev_type)
        ImageView mIvDevType;
        @Bind(R.id.tv_dev_type)
        TextView mTvDevType;
        @Bind(R.id.ll_dev_type)
        LinearLayout mLlDevType;

        public ExploreDevTypeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.ll_dev_type)
        public void onViewClicked(View view) {
            // Returns without navigating when the click utility reports a repeat tap.
            if (!ClickEventUtil.preventDoubleClick()) {
                return;
            }
            int pos = (int) view.getTag();
            AirExploreBean.DevType devType = mDataList.get(pos);
            // The product screen receives the type's name and ID under these two keys.
            Bundle bundle = new Bundle();
            bundle.putString("device_name", devType.getName());
            bundle.putString("device_type_id", devType.getDevTypeId());
            AirProductActivity.startAction(mContext, bundle);
        }
    }
}
