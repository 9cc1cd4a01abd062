/*
 * Supplies banner pages from a list of image URLs. It builds a new page view for each position and
 * removes it when the page is destroyed. The page count is two more than the URL count, and
 * instantiateItem maps each pager position back to a URL index with a modulo step. A click sends
 * the mapped index to an optional listener, but only when ClickEventUtil's double-click check
 * passes.
 */
package cn.obrivex.caapp.airoptimizationiot.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.utils.ClickEventUtil;
import cn.obrivex.caapp.util.GlideUtil;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class AirOptBannerAdapter extends PagerAdapter {

    private LayoutInflater mInflater;
    private Activity mActivity;
    private List<String> mDataList;
    private IExploreADClickListener mADClickListener;
    private List<View> mViewList = new ArrayList<>();//保存已创建的页面，供destroyItem移除
    private RequestOptions options;

    public AirOptBannerAdapter(Activity activity, List<String> dataList) {
        this.mActivity = activity;
        this.mInflater = LayoutInflater.from(mActivity);
        this.mDataList = dataList;
        options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(true);
    }

    public void setADClickListener(IExploreADClickListener listener) {
        this.mADClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null or empty list gives no pages. Otherwise there are two more pages than URLs.
        return mDataList == null || mDataList.isEmpty() ? 0 : mDataList.size() + 2;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with a null root, so the layout's own root parameters are dropped and the
        // container supplies default ones on addView.
        View convertView = mInflater.inflate(R.layout.item_air_opt_banner, null, false);
        ImageView imageView = convertView.findViewById(R.id.banner_item_iv);
        String imageUrl;
        // Page p shows URL (p - 1) mod size. With three URLs, the five pages get indices 2, 0, 1,
        // 2, 0, so page 0 repeats the last URL and page 4 repeats the first. newPosition ends as
        // the same index, so a click reports the index of the URL that was shown.
        int newPosition = position % mDataList.size();
        if (newPosition == 0) {
            imageUrl = mDataList.get(newPosition - 1 + mDataList.size());
            newPosition = mDataList.size() - 1;
        } else {
            imageUrl = mDataList.get(newPosition - 1);
            newPosition = newPosition - 1;
        }
        GlideUtil.setImage(mActivity, imageUrl, imageView,options);
        // Copied into an effectively final local so the click lambda can capture it.
        int finalNewPosition = newPosition;
        imageView.setOnClickListener(view -> {
            if (ClickEventUtil.preventDoubleClick()) {
                // The listener is read at click time, so setADClickListener may be called after
                // pages already exist. While it is null, clicks do nothing.
                if (mADClickListener != null) {
                    mADClickListener.onClickADPos(finalNewPosition, 0);
                }
            }
        });
        mViewList.add(convertView);
        container.addView(convertView);
        return convertView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view that instantiateItem returned. isViewFromObject compares by identity,
        // because the page object is the view itself.
        container.removeView((View) object);
        mViewList.remove(object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
