/*
 * Shows smart-life product image cards with rounded corners, loaded from URLs, and passes a tapped
 * card's image ID and link URL to a listener that the host sets. The first position has its own
 * view type so that its holder gets custom side margins. Binding stores each position as a tag on
 * the card's container, and the click handler reads it back to look up the item in the current
 * list.
 */
package cn.obrivex.caapp.airoptimizationiot.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.bean.AirExploreBean;
import cn.obrivex.caapp.airoptimizationiot.utils.ClickEventUtil;
import cn.obrivex.caapp.airoptimizationiot.utils.RoundedCornersTransform;
import cn.obrivex.caapp.util.DensityUtil;
import cn.obrivex.caapp.util.GlideUtil;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ExploreLifeAdapter extends RecyclerView.Adapter<ExploreLifeAdapter.ExploreLifeHolder> {
    /**
     * View type of the item at position 0. Every other position uses the default type from the
     * superclass.
     */
    private static final int VIEW_TYPE_FIRST = 1;
    private Context mContext;
    private List<AirExploreBean.SmartLifeProduct> mDataList;
    private LayoutInflater mInflater;
    private RequestOptions options;
    /**
     * Must be set through setIExploreADClickListener before a card is clicked, because the click
     * handler calls it directly.
     */
    private IExploreADClickListener mIExploreADClickListener;

    public ExploreLifeAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        int radius = DensityUtil.dp2px(mContext, 12);
        RoundedCornersTransform roundCorner = new RoundedCornersTransform(mContext, radius);
        // All four corners are rounded by 12 dp. Images are cached on disk as the transformed
        // resource and bypass the memory cache.
        roundCorner.setNeedCorner(true, true, true, true);
        options = new RequestOptions().transform(roundCorner)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(true);
    }

    public void setDataList(List<AirExploreBean.SmartLifeProduct> mDataList) {
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }

    public void setIExploreADClickListener(IExploreADClickListener listener) {
        this.mIExploreADClickListener = listener;
    }

    @NonNull
    @Override
    public ExploreLifeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_air_explore_life, parent, false);
        // Margins are applied only when the holder is created for position 0. Holders of the
        // default type keep the margins from the item layout.
        if (VIEW_TYPE_FIRST == viewType) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            layoutParams.leftMargin = DensityUtil.dp2px(mContext, 20);
            layoutParams.rightMargin = DensityUtil.dp2px(mContext, 21);
            view.setLayoutParams(layoutParams);
        }
        return new ExploreLifeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExploreLifeHolder holder, int position) {
        AirExploreBean.SmartLifeProduct product = mDataList.get(position);
        String imgUrl = product.getImgUrl();
        GlideUtil.setImage(mContext, imgUrl, holder.mItemIv, options);
        holder.mRlContent.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Keeping the first item in a separate type stops RecyclerView from reusing its
        // margin-adjusted holder at other positions.
        return position == 0 ? VIEW_TYPE_FIRST : super.getItemViewType(position);
    }

    class ExploreLifeHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_iv)
        ImageView mItemIv;
        @Bind(R.id.rl_content)
        RelativeLayout mRlContent;

        public ExploreLifeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        @OnClick(R.id.rl_content)
        public void onViewClicked(View view) {
            if (!ClickEventUtil.preventDoubleClick()) {
                return;
            }
            int pos = (int) view.getTag();
            AirExploreBean.SmartLifeProduct smartLifeProduct = mDataList.get(pos);
            int imgId = smartLifeProduct.getImgId();
            String imgLinkUrl = smartLifeProduct.getImgLinkUrl();
            // The listener gets the product's image ID, a fixed index of 1 and the link URL, and
            // acts on them as the host decides.
            mIExploreADClickListener.onClickADEvent(imgId, 1,imgLinkUrl);
        }
    }
}
