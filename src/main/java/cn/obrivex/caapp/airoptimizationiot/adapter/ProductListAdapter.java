/*
 * Shows a list of product sub-types in a RecyclerView, one name, icon and divider per row.
 * setDataList supplies the rows and onBindViewHolder fills each one. Tapping a row passes the
 * matching bean to the hosting AirProductActivity and then asks it to switch to fragment 2. The
 * row position is carried from binding to the click as the tag on the content view. The click
 * handler uses that tag to index the same list the row was bound from. Every icon loads through
 * Glide with one set of options built in the constructor.
 */
package cn.obrivex.caapp.airoptimizationiot.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.activity.AirProductActivity;
import cn.obrivex.caapp.airoptimizationiot.bean.AirProductListBean;
import cn.obrivex.caapp.util.DensityUtil;
import cn.obrivex.caapp.util.GlideUtil;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductListHolder> {
    private RequestOptions options;
    private AirProductActivity mActivity;
    private List<AirProductListBean.SubListBean> mDataList;
    private LayoutInflater mInflater;

    /**
     * The activity must be an AirProductActivity, or this cast throws ClassCastException. The
     * click handler needs its setSubListBean and switchFragment methods.
     */
    public ProductListAdapter(Activity activity) {
        mActivity = (AirProductActivity) activity;
        mInflater = LayoutInflater.from(activity);
        // Icons are resized to a fixed square: 66 dp, converted to pixels by DensityUtil. The
        // resized result is cached on disk and kept out of the memory cache.
        int dimen = DensityUtil.dp2px(mActivity, 66f);
        options = new
                RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//缓存
                .skipMemoryCache(true)//缓存
                .override(dimen, dimen);
    }

    /**
     * Keeps the caller's list object rather than a copy, then redraws every row. A null list is
     * accepted, and getItemCount reports zero for it.
     */
    public void setDataList(List<AirProductListBean.SubListBean> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ProductListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = mInflater.inflate(R.layout.item_air_product_list, parent, false);
        return new ProductListHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductListHolder holder, int position) {
        AirProductListBean.SubListBean productListBean = mDataList.get(position);
        String subImgUrl = productListBean.getSubImgUrl();
        holder.mTvItemName.setText(productListBean.getDevSubTypeName());
        // A recycled holder still shows the previous row's image. Clearing it on an empty or null
        // URL stops a stale icon from appearing.
        if (TextUtils.isEmpty(subImgUrl)) {
            holder.mIvItemIcon.setImageDrawable(null);
        } else {
            GlideUtil.setImage(mActivity, subImgUrl, holder.mIvItemIcon, options);
        }
        // This tag is read back in onViewClicked as the index into mDataList.
        holder.mRlContent.setTag(position);
        // The divider is hidden only under the last row. With three items, position 2 hides it and
        // positions 0 and 1 show it. The else branch is needed because recycled holders keep
        // whatever visibility they had last.
        if (position == mDataList.size() - 1) {
            holder.mIvLine.setVisibility(View.GONE);
        } else {
            holder.mIvLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * The class is non-static, so onViewClicked can reach the adapter's mDataList and mActivity.
     */
    class ProductListHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.rl_content)
        RelativeLayout mRlContent;
        @Bind(R.id.iv_item_icon)
        ImageView mIvItemIcon;
        @Bind(R.id.fl_item_icon)
        FrameLayout mFlItemIcon;
        @Bind(R.id.iv_arrow_right)
        ImageView mIvArrowRight;
        @Bind(R.id.tv_item_name)
        TextView mTvItemName;
        @Bind(R.id.iv_line)
        ImageView mIvLine;


        public ProductListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.rl_content)
        public void onViewClicked(View view) {
            // The tag is unboxed back to the position stored in onBindViewHolder.
            int tag = (int) view.getTag();
            AirProductListBean.SubListBean productListBean = mDataList.get(tag);
            // The chosen bean is handed to the activity before the fragment switch is requested.
            mActivity.setSubListBean(productListBean);
            mActivity.switchFragment(2);
        }
    }
}
