package cn.obrivex.caapp.commonui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.bean.TopAreaBean;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：
 * 轮播图的Adapter
 */
public class TopCarouselAdapter extends PagerAdapter {
    //轮播对象图
    private List<View> views;
    private Activity context;
    private List<TopAreaBean> pictureLists = new ArrayList<>();
    private boolean isLogin;

    /**
     * Both lists are kept by reference, not copied. pictureLists needs an entry for every index of
     * views, since the index computed below is used on both.
     */
    public TopCarouselAdapter(List<View> views, Activity context, List<TopAreaBean> pictureLists,  boolean isLogin) {
        this.views = views;
        this.context = context;
        this.pictureLists = pictureLists;
        this.isLogin = isLogin;
    }

    @Override
    public int getCount() {
        // Reports an almost endless page count so the pager can keep scrolling. Positions are
        // folded back onto the real views below; with no picture there is no page.
        return views.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // views is not empty here (getCount is 0 then). With 3 views, position 7 maps to index 1.
        int index = position % views.size();
        View child = views.get(index);
        // With one or two pictures the pages on both sides of the shown one fold onto the same
        // view, which can show on only one of them, so each page then gets a view of its own.
        if (views.size() < 3) {
            child = context.getLayoutInflater().inflate(R.layout.recommend_new_hot_img_viewpage, null);
        }
        // The same View serves many positions, and a View can have only one parent. addView would
        // throw if it were still attached elsewhere, so it is detached first.
        ViewGroup parent = (ViewGroup) child.getParent();
        if(parent != null){
            parent.removeView(child);
        }
        container.addView(child,0);
        ImageView carouselImg = child.findViewById(R.id.carousel_img);
        ImageView devTextImg = child.findViewById(R.id.pana_dev_text_img);

        if(isLogin){
            devTextImg.setVisibility(View.GONE);
        }else{
            devTextImg.setVisibility(View.VISIBLE);
        }
        carouselImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty jump URL makes the click do nothing.
                if(pictureLists.get(index).getJumpUrl() != null && !pictureLists.get(index).getJumpUrl().equals("")){
                    Uri uri = Uri.parse(pictureLists.get(index).getJumpUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    context.startActivity(intent);
                }
            }
        });
        final String imgUrl = pictureLists.get(index).getImgUrl();
        Glide.with(context).load(imgUrl).into(carouselImg);
        return child;
    }

    /**
     * Pages are left in the container here. A view is detached only when its index is instantiated
     * again; a page's own view (one or two pictures) is removed.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (views.size() < 3) {
            container.removeView((View) object);
        }
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
