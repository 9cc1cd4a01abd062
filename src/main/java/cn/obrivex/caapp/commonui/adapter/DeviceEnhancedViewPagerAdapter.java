/*
 * Gives a ViewPager one page per DeviceItemBean. Each page is a vertical RecyclerView using the
 * bean's own adapter, or a placeholder layout when that adapter has no items. setData copies the
 * beans into the adapter's own list and notifies; because getItemPosition always answers
 * POSITION_NONE, every page is then rebuilt. The static selectType flag asks the next build of
 * page 0 to play an entry animation once.
 */
package cn.obrivex.caapp.commonui.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.bean.DeviceItemBean;
import cn.obrivex.caapp.commonui.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class DeviceEnhancedViewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<DeviceItemBean> listDetailAdapters = new ArrayList<>();
    /**
     * Static, so it is shared by every instance; instantiateItem clears it after one use.
     */
    public static boolean selectType = false;

    public DeviceEnhancedViewPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * 配置页签的数据
     */
    public void setData(List<DeviceItemBean> beans) {
        listDetailAdapters.clear();
        listDetailAdapters.addAll(beans);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listDetailAdapters.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Marks every existing page as gone, so the pager destroys and re-creates them after a
        // data change instead of keeping stale pages.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page object returned by instantiateItem is the page view itself.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View rView = LayoutInflater.from(context).inflate(R.layout.common_pager_device_item, container, false);
        RecyclerView mRecyclerView = rView.findViewById(R.id.device_recycleView);
        RelativeLayout bodyLayout = rView.findViewById(R.id.adapter_body_layout);
        mRecyclerView.setAdapter(listDetailAdapters.get(position).getAdapter());
        // An empty adapter swaps the list for the placeholder body layout.
        if (listDetailAdapters.get(position).getAdapter().getItemCount() == 0) {
            bodyLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            bodyLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }

        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(0, 10));
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        if (position == 0 && selectType) {
            selectType = false;
            // On API level 23 and lower, the list is switched to a software layer before it
            // animates.
            if (Build.VERSION.SDK_INT <= 23) {
                // 低版本改用软件绘制
                mRecyclerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            LayoutAnimationController layoutAnimationController = AnimationUtils.loadLayoutAnimation(context, R.anim.common_dev_list_in_anim);
            mRecyclerView.setLayoutAnimation(layoutAnimationController);
            mRecyclerView.scheduleLayoutAnimation();
            mRecyclerView.startLayoutAnimation();
        }
        // The page must be added to the container here, and destroyItem removes the same view.
        container.addView(rView);
        return rView;

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
