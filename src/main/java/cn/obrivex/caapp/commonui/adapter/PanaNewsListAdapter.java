/*
 * Binds each PanaNewsBean to one row of a recycler list built on CommonRecyclerAdapter: the title
 * and subtitle go into two text views, and the image URL, when there is one, is loaded into the
 * row's image view with Glide. Every row uses the same layout whatever the view type.
 */
package cn.obrivex.caapp.commonui.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.bean.PanaNewsBean;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 新品新闻列表
 */
public class PanaNewsListAdapter extends CommonRecyclerAdapter<PanaNewsBean> {
    private List<PanaNewsBean>  panaNewsBean;
    private Context   context;
    public PanaNewsListAdapter(Context context, List<PanaNewsBean> data) {
        super(context, data);
        this.panaNewsBean = data;
        this.context = context;
    }
    @Override
    protected void convertView(CommonRecyclerHolder holder, PanaNewsBean panaNewsBean, int pos) {
        holder.setText(R.id.pana_news_item_title,panaNewsBean.getTitle());
        holder.setText(R.id.pana_news_item_subtitle,panaNewsBean.getSubTitle());
        ImageView imageView = (ImageView) holder.getViewById(R.id.pana_news_item_iv);
        // A null URL skips the Glide call entirely, so no image request is made for that row.
        if (panaNewsBean.getImgUrl() != null) {
            Glide.with(mContext).load(panaNewsBean.getImgUrl()).into(imageView);
        }

    }

    @Override
    protected int getLayoutResId(int viewType) {
        return R.layout.login_pana_news_item_view;
    }
}
