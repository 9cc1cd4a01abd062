/*
 * Pages a ViewPager through lifestyle sections; each page is an inflated layout whose RecyclerView
 * is driven by the adapter stored in its LifeItemBean. instantiateItem builds and adds the page
 * and shows an empty-state view when that inner adapter has no items. It also wires the next
 * button and inner item clicks to one OnClickListener, which receives the pager position. The
 * adapter keeps its own copy of the bean list and setData replaces it. Pages are tagged with their
 * titles so getItemPosition can have only the "健康管家" page rebuilt on such a refresh.
 */
package cn.obrivex.caapp.commonui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.bean.LifeItemBean;
import cn.obrivex.caapp.commonui.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class LifeEnhancedAdapter extends PagerAdapter {
    private List<LifeItemBean> mData = new ArrayList<>();

    private Context mContext;

    private OnClickListener listener;

    public LifeEnhancedAdapter(Context mContext, List<LifeItemBean> data) {
        this.mContext = mContext;
        // Copies the entries rather than keeping the caller's list; a null list throws here.
        this.mData.addAll(data);
    }

    public void setData(List<LifeItemBean> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        //创建item布局
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_life_style, null);
        //绑定view
        RecyclerView noticeRv = (RecyclerView) itemView.findViewById(R.id.life_style_rv);
        View no_data = itemView.findViewById(R.id.cl_null);
        //设置数据
        LifeItemBean lifeItemBean = mData.get(position);
        noticeRv.setAdapter(lifeItemBean.getAdapter());
        // getItemPosition reads this title tag to find the special page.
        itemView.setTag(lifeItemBean.getTitle());
        // With no inner items the empty view replaces the list, except that a "健康管家" page whose
        // bean reports no data leaves both views at their layout defaults.
        if (lifeItemBean.getAdapter().getItemCount() == 0) {
            //健康管家模块没有数据时，保持原有显示
            if ("健康管家".equals(lifeItemBean.getTitle()) && !lifeItemBean.isHasData()) {

            } else {
                no_data.setVisibility(View.VISIBLE);
                noticeRv.setVisibility(View.GONE);
            }
        } else {
            no_data.setVisibility(View.GONE);
            noticeRv.setVisibility(View.VISIBLE);
        }
        if (noticeRv.getItemDecorationCount() == 0) {
            noticeRv.addItemDecoration(new SpaceItemDecoration(0, 10));
        }
        noticeRv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        itemView.findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the page title rather than the index.
                    listener.onNext(getPageTitle(position).toString());
                }
            }
        });

        // The inner adapter object is reused, so each instantiation replaces its item listener;
        // the "健康管家" page never gets one from here.
        if (!"健康管家".equals(lifeItemBean.getTitle()) && lifeItemBean.getAdapter() instanceof CommonRecyclerAdapter) {
            ((CommonRecyclerAdapter) lifeItemBean.getAdapter()).setOnItemViewClickListener(new CommonRecyclerAdapter.OnItemViewClickListener() {
                @Override
                public void onItemClick(View view, int index) {
                    if (listener != null) {
                        listener.onItemClick(position, view, index);
                    }
                }
            });
        }
        //添加view到ViewPager中去
        container.addView(itemView);
        return itemView;
    }

    /**
     * Assumes the container is a ViewPager and removes the page view that instantiateItem returned
     * as its key.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * Positions past the list fall back to PagerAdapter's default, which is null.
     */
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        //获取标题
        if (mData != null && position < mData.size())
            return mData.get(position).getTitle();
        else
            return super.getPageTitle(position);
    }

    /**
     * POSITION_NONE makes ViewPager destroy and rebuild the "健康管家" page on notifyDataSetChanged,
     * so its refreshed adapter and empty state take effect; other pages keep the default
     * POSITION_UNCHANGED and stay as built.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        if (object instanceof View && "健康管家".equals(((View) object).getTag().toString())) {
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    /**
     * The page view is itself the key object returned by instantiateItem.
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Receives inner item clicks as pager position, clicked view and inner index, and next-button
     * taps as the page title.
     */
    public interface OnClickListener {
        void onItemClick(int pagerPosition, View view, int position);

        void onNext(String typeName);
    }

}
