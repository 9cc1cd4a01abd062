/*
 * Supplies ViewPager pages, one for each DeviceListDetailAdapter handed to setData. Each page is a
 * freshly inflated layout whose RecyclerView is bound to that adapter, or which shows an
 * empty-state layout when the adapter has no data. When the static selectType flag has been set,
 * the next build of page 0 plays a list entrance animation once and clears the flag. Returning
 * POSITION_NONE makes every page rebuild after notifyDataSetChanged.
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
import cn.obrivex.caapp.commonui.view.SpaceItemDecoration;

import java.util.List;

/**
 * 设备列表的viewpager适配器
 *
*/

public class DeviceViewPagerAdapter extends PagerAdapter {

    /**
     * Static, so it is shared by all instances. It is reset to false the first time page 0 is
     * built after being set, so one setting yields one animation.
     */
    public static boolean selectType=false;

    private List<DeviceListDetailAdapter> listDetailAdapters;
    private Context context;

    public DeviceViewPagerAdapter(Context context){
        this.context = context;
    }

    /**
     * The list is kept by reference. It must be set before the pager first calls getCount, which
     * reads it without a null check.
     */
    public void setData(List<DeviceListDetailAdapter> listDetailAdapters){
        this.listDetailAdapters = listDetailAdapters;
    }



    @Override
    public int getCount() {
        return listDetailAdapters.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.common_pager_device_item,container,false);
        final RecyclerView recyclerView = view.findViewById(R.id.device_recycleView);
        RelativeLayout layout=view.findViewById(R.id.adapter_body_layout);
        recyclerView.setAdapter(listDetailAdapters.get(position));
        // An adapter with zero items shows the adapter_body_layout placeholder and hides the list;
        // otherwise the list is shown and the placeholder hidden.
        if(listDetailAdapters.get(position).getDataSize()==0){
            layout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else{
            layout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // The count check attaches one SpaceItemDecoration(0, 10) per RecyclerView, so spacing
        // does not stack.
        if(recyclerView.getItemDecorationCount()==0){
            recyclerView.addItemDecoration(new SpaceItemDecoration(0,10));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        if(position==0&&selectType){
            selectType=false;
            // On API 23 and below the list is moved to a software layer before the layout
            // animation is applied.
            if (Build.VERSION.SDK_INT<= Build.VERSION_CODES.M)
                recyclerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            //获取RecycleView的动画资源文件并赋值给controller
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context,R.anim.common_dev_list_in_anim);
            //给RecycleView设置动画
            recyclerView.setLayoutAnimation(controller);
            //安排RecycleView布局动画
            recyclerView.scheduleLayoutAnimation();
            //启动动画
            recyclerView.startLayoutAnimation();
        }
        // The page view is also the key object returned to the pager, and isViewFromObject matches
        // it by identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Marking every page as gone makes the pager destroy and re-instantiate all pages on
        // notifyDataSetChanged, so the empty-or-list choice is made again against current data.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }
}
