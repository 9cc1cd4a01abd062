/*
 * Shows recommended-product cards with a square image, a title and an always-blank price, and
 * opens a product page in a web view when a card is tapped. Binding resets each view whenever its
 * value is missing, so a recycled holder shows nothing from its previous item. The first position
 * uses its own view type for extra side margins. Each card container carries its position as a
 * tag, which the click handler uses to read the detail URL from the current list.
 */
package cn.obrivex.caapp.airoptimizationiot.adapter;

import android.content.Context;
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
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.activity.AirWebViewActivity;
import cn.obrivex.caapp.airoptimizationiot.bean.AirExploreBean;
import cn.obrivex.caapp.airoptimizationiot.utils.ClickEventUtil;
import cn.obrivex.caapp.util.DensityUtil;
import cn.obrivex.caapp.util.GlideUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ExploreRecomAdapter extends RecyclerView.Adapter<ExploreRecomAdapter.ExploreRecomHolder> {
    private static final int VIEW_TYPE_FIRST = 1;
    private Context mContext;
    private List<AirExploreBean.RecommendProduct> mDataList;
    private LayoutInflater mInflater;
    private RequestOptions options;

    public ExploreRecomAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Images are resized to a 106 dp square, stored on disk as the resized resource and kept
        // out of the memory cache.
        int size = DensityUtil.dp2px(mContext, 106);
        options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(true)
                .override(size, size);
    }

    public void setDataList(List<AirExploreBean.RecommendProduct> mDataList) {
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ExploreRecomHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_air_explore_recom, parent, false);
        // Only the holder created for position 0 gets a 20 dp left margin and a 25 dp right
        // margin. Other holders keep the layout's margins.
        if (VIEW_TYPE_FIRST == viewType) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            layoutParams.leftMargin = DensityUtil.dp2px(mContext, 20);
            layoutParams.rightMargin = DensityUtil.dp2px(mContext, 25);
            view.setLayoutParams(layoutParams);
        }
        return new ExploreRecomHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExploreRecomHolder holder, int position) {
        AirExploreBean.RecommendProduct product = mDataList.get(position);
        String imgName = product.getImgName();
        String imgUrl = product.getImgUrl();
        // An empty or null name sets empty text instead of leaving a recycled holder's old title
        // in place.
        if(!TextUtils.isEmpty(imgName)){
            holder.mTitleTv.setText(imgName);
        } else {
            holder.mTitleTv.setText("");
        }
        // With no URL, clearing Glide's request for this view removes an image that a recycled
        // holder may still show.
        if (!TextUtils.isEmpty(imgUrl)){
            GlideUtil.setImage(mContext, imgUrl, holder.mItemIv, options);
        } else {
            Glide.with(mContext).clear(holder.mItemIv);
        }
        holder.mPriceTv.setText("");
        holder.mRlContent.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets type 1 and the rest get the superclass default, so the margin-adjusted
        // holder is never reused elsewhere.
        return position == 0 ? VIEW_TYPE_FIRST : super.getItemViewType(position);
    }

    class ExploreRecomHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_iv)
        ImageView mItemIv;
        @Bind(R.id.title_tv)
        TextView mTitleTv;
        @Bind(R.id.price_tv)
        TextView mPriceTv;
        @Bind(R.id.rl_content)
        RelativeLayout mRlContent;

        public ExploreRecomHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        @OnClick(R.id.rl_content)
        public void onViewClicked(View view) {
            // The tag set in onBindViewHolder holds the adapter position at bind time.
            int pos = (int) view.getTag();
            if (!ClickEventUtil.preventDoubleClick()) {
                return;
            }
            AirExploreBean.RecommendProduct product = mDataList.get(pos);
            String devDetailUrls = product.getDevDetailUrls();
            // The detail URL is passed as-is, with null as the extra argument.
            AirWebViewActivity.startAction(mContext, devDetailUrls, null);
        }
    }
}
