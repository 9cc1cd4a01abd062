/*
 * Binds area cards to a RecyclerView with two layouts: the first two positions use the air card
 * layout and the rest use the general one. convertView sets the title and subtitle and resets both
 * to white. It then picks a bundled background and text colors for a handful of fixed titles, and
 * loads the image of any other card from its URL with Glide.
 */
package cn.obrivex.caapp.commonui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.bean.TopAreaBean;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * RecyclerView 多种布局实现
 */
public class LifeListAdapter extends CommonRecyclerAdapter<TopAreaBean> {

    /**
     * Serves both as a view type and as the position compared in getItemViewType.
     */
    public final static int air_optimization = 0;

    public final static int other = 1;

    public LifeListAdapter(Context context, List<TopAreaBean> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutResId(int viewType) {
        if (viewType == air_optimization) {
            return R.layout.life_air_item_view;
        } else {
            return R.layout.life_item_view;
        }
    }

    @Override
    protected void convertView(CommonRecyclerHolder holder, TopAreaBean item, int position) {
        ImageView imageView = (ImageView) holder.getViewById(R.id.item_bg_img);
        holder.setText(R.id.item_sub_title, item.getLongTitle());
        TextView name = (TextView) holder.getViewById(R.id.item_title);
        name.setText(item.getTitle());
        TextView place = (TextView) holder.getViewById(R.id.item_sub_title);
        // Resetting to white on every bind undoes grey colors left by a recycled holder.
        name.setTextColor(mContext.getResources().getColor(R.color.white));
        place.setTextColor(mContext.getResources().getColor(R.color.white));

        // Cancels any Glide load still bound to a recycled view so it cannot overwrite the bundled
        // image set below.
        Glide.with(mContext).clear(imageView);
        // getTitle must be non-null, since equals is called on it.
        if (item.getTitle().equals("优化室内空气")) {
            imageView.setImageResource(R.mipmap.view_flipper_first_img3);
            name.setTextColor(mContext.getResources().getColor(R.color.grey));
            place.setTextColor(mContext.getResources().getColor(R.color.color_device_not_select_tab));
        } else if (item.getTitle().equals("松下健康菜谱")) {
            imageView.setImageResource(R.mipmap.common_life_bg3);
        } else if (item.getTitle().equals("购买新鲜食材")) {
            name.setTextColor(mContext.getResources().getColor(R.color.grey));
            place.setTextColor(mContext.getResources().getColor(R.color.grey));
            imageView.setImageResource(R.mipmap.common_life_bg4);
        } else if (item.getTitle().equals("松下智能空气")) {
            imageView.setImageResource(R.mipmap.air_life_into_card);
            name.setTextColor(mContext.getResources().getColor(R.color.grey));
            place.setTextColor(mContext.getResources().getColor(R.color.color_device_not_select_tab));
        } else if (item.getTitle().equals("幸福菜谱")) {
            imageView.setImageResource(R.mipmap.common_life_bg5);
        } else {
            // Any other title loads its image from the URL. With a null URL no image is loaded.
            if (item.getImgUrl() != null) {
                Glide.with(mContext).load(item.getImgUrl()).into(imageView);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 give air_optimization, and position 2 onward gives other, e.g.
        // position 5 inflates life_item_view.
        if (position == air_optimization) {
            return air_optimization;
        } else if (position == 1){
            return air_optimization;
        } else {
            return other;
        }
    }

}
