/*
 * Shows new-product cards, each with a rounded image, a title, and a subtitle. The list arrives
 * through setDataList, which refreshes every row; until then the count is zero. Binding stores the
 * row position as a tag on the content layout. The click handler bound by ButterKnife reads that
 * tag back, looks up the product, and passes its image id, the value 2 and its link URL to the
 * listener set through setIExploreADClickListener.
 */
package cn.obrivex.caapp.airoptimizationiot.adapter;

import android.content.Context;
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
import cn.obrivex.caapp.airoptimizationiot.bean.AirExploreBean;
import cn.obrivex.caapp.airoptimizationiot.utils.ClickEventUtil;
import cn.obrivex.caapp.airoptimizationiot.utils.RoundedCornersTransform;
import cn.obrivex.caapp.util.DensityUtil;
import cn.obrivex.caapp.util.GlideUtil;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ExploreAirNewAdapter extends RecyclerView.Adapter<ExploreAirNewAdapter.ExploreAirNewHolder> {

    private List<AirExploreBean.NewProduct> mDataList;
    private Context mContext;
    private LayoutInflater mInflater;
    private IExploreADClickListener mIExploreADClickListener;
    private RequestOptions options;

    public ExploreAirNewAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        // Rounds all four corners with a 12dp radius converted to pixels for this context. The
        // transform is part of the shared options, so every card's image gets it.
        RoundedCornersTransform transform = new RoundedCornersTransform(mContext, DensityUtil.dp2px(mContext,12));
        transform.setNeedCorner(true,true,true,true);
        options = new RequestOptions()
                .transform(transform)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(true);
    }

    public void setDataList(List<AirExploreBean.NewProduct> dataList) {
        this.mDataList = dataList;
        // notifyDataSetChanged redraws every row because the whole list may have changed. The
        // adapter keeps a reference to the list it was given.
        notifyDataSetChanged();
    }

    public void setIExploreADClickListener(IExploreADClickListener listener) {
        this.mIExploreADClickListener = listener;
    }

    @NonNull
    @Override
    public ExploreAirNewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_air_new, parent, false);
        return new ExploreAirNewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExploreAirNewHolder holder, int position) {
        // Assumes setDataList has been called, which holds because binding only happens for
        // positions below getItemCount.
        AirExploreBean.NewProduct newProduct = mDataList.get(position);
        String imgUrl = newProduct.getImgUrl();
        String title = newProduct.getTitle();
        String content = newProduct.getContent();
        GlideUtil.setImage(mContext,imgUrl,holder.mItemIv,options);
        holder.mTitleTv.setText(title);
        holder.mSubtitleTv.setText(content);
        // The tag is how onViewClicked learns which row was tapped, since that handler receives no
        // position.
        holder.mLlContent.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    class ExploreAirNewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.ll_content)
        LinearLayout mLlContent;
        @Bind(R.id.item_iv)
        ImageView mItemIv;
        @Bind(R.id.title_tv)
        TextView mTitleTv;
        @Bind(R.id.subtitle_tv)
        TextView mSubtitleTv;

        public ExploreAirNewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @Bind fields and attaches the @OnClick handler for this
            // holder.
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.ll_content)
        public void onViewClicked(View view) {
            if (ClickEventUtil.preventDoubleClick()) {
                // The tag was stored as an Integer in onBindViewHolder, so unboxing it to int
                // works. The lookup reads mDataList as it is at click time.
                int position = (int) view.getTag();
                AirExploreBean.NewProduct newProduct = mDataList.get(position);
                int imgId = newProduct.getImgId();
                String imgLinkUrl = newProduct.getImgLinkUrl();
                // The listener is called without a null check, so it must be set before any card
                // can be clicked.
                mIExploreADClickListener.onClickADEvent(imgId,2,imgLinkUrl);
            }
        }
    }
}
