/*
 * Lists product search results in a RecyclerView. Each row shows a device name and image from an
 * AirProductBean. Tapping a row opens AirWebViewActivity with that bean's detail and shopping
 * URLs. setDataList replaces the list and redraws it. The row position travels from binding to the
 * click as the content view's tag. One set of Glide options, built in the constructor, sizes every
 * image. The row layout and click behavior are the same as in ProductSubListAdapter.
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
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.activity.AirProductActivity;
import cn.obrivex.caapp.airoptimizationiot.activity.AirWebViewActivity;
import cn.obrivex.caapp.airoptimizationiot.bean.AirProductBean;
import cn.obrivex.caapp.airoptimizationiot.utils.ClickEventUtil;
import cn.obrivex.caapp.util.DensityUtil;
import cn.obrivex.caapp.util.GlideUtil;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ProductSearchAdapter extends RecyclerView.Adapter<ProductSearchAdapter.ProductSearchHolder> {
    private AirProductActivity mActivity;
    private List<AirProductBean> mDataList;
    private LayoutInflater mInflater;
    private RequestOptions options;


    public ProductSearchAdapter(Activity activity) {
        // This cast throws ClassCastException unless the activity is an AirProductActivity. The
        // activity also serves as the context for loading images and for starting the web view.
        mActivity = (AirProductActivity) activity;
        mInflater = LayoutInflater.from(activity);
        // Images are resized to a square of 121 dp in pixels, cached on disk after resizing, and
        // kept out of the memory cache.
        int dimen = DensityUtil.dp2px(mActivity, 121f);
        options = new
                RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//缓存
                .skipMemoryCache(true)//缓存
                .override(dimen, dimen);
    }

    /**
     * Stores the given list itself, not a copy, and refreshes all rows. A null list gives zero
     * items through getItemCount.
     */
    public void setDataList(List<AirProductBean> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ProductSearchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = mInflater.inflate(R.layout.item_air_product_sub_list, parent, false);
        return new ProductSearchHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductSearchHolder holder, int position) {
        AirProductBean subListBean = mDataList.get(position);

        holder.mTvItemName.setText(subListBean.getDevName());
        String devImgUrl = subListBean.getDevImgUrl();
        // Clearing the image on an empty URL stops a recycled row from showing the previous
        // result's image.
        if (TextUtils.isEmpty(devImgUrl)) {
            holder.mIvItemIcon.setImageDrawable(null);
        } else {
            GlideUtil.setImage(mActivity, devImgUrl, holder.mIvItemIcon, options);
        }
        // The position stored here becomes the index into mDataList when the row is tapped.
        holder.mRlContent.setTag(position);

    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    class ProductSearchHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.rl_content)
        RelativeLayout mRlContent;
        @Bind(R.id.tv_item_name)
        TextView mTvItemName;
        @Bind(R.id.iv_item_icon)
        ImageView mIvItemIcon;

        public ProductSearchHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.rl_content)
        public void onViewClicked(View view) {
            // The tap does nothing unless ClickEventUtil.preventDoubleClick() returns true. This
            // check sits on top of the debouncing listener that delivers the click.
            if (ClickEventUtil.preventDoubleClick()) {
                int tag = (int) view.getTag();
                AirProductBean subListBean = mDataList.get(tag);
                String devDetailUrls = subListBean.getDevDetailUrls();
                String shoppingUrl = subListBean.getShoppingUrl();
                // Both URLs are passed exactly as read from the bean, including null or empty
                // values.
                AirWebViewActivity.startAction(mActivity,devDetailUrls,shoppingUrl);
            }
        }
    }
}
