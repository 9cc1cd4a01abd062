/*
 * Binds bath heater sub-types to RecyclerView rows and gives a heading only to the first item of
 * each of three sub-type groups. On each bind, convertView asks isFirstOf whether any earlier item
 * belongs to the same group. If none does, it shows the heading view with the group's label;
 * otherwise it hides it. The image is loaded with Glide either way.
 */
package cn.obrivex.caapp.commonui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.bean.SubTypeInfoBean;

import com.bumptech.glide.Glide;

import java.util.List;

public class DeviceBathHeaterAdapter extends CommonRecyclerAdapter<SubTypeInfoBean> {
    public DeviceBathHeaterAdapter(Context context, List<SubTypeInfoBean> datas) {
        super(context, datas);
    }

    /**
     * Returns false as soon as an item before position has any of the given ids, so the scan grows
     * with position. Position 0 always gets true.
     */
    private boolean isFirstOf(int position, String... ids) {
        for (int i = 0; i < position; i++) {
            String id = mData.get(i).getDevSubTypeId();
            for (String s : ids) {
                if (s.equals(id)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Each flag tells whether the bound item is the first of its group. The flags are worked out
     * from the list on every bind, and the first matching item gets the heading.
     */
    private boolean isZNYB = true;
    private boolean isYSYB = true;
    private boolean isBXYB = true;

    /**
     * 展示数据
     */
    @Override
    protected void convertView(CommonRecyclerHolder holder, SubTypeInfoBean data, int position) {
        isZNYB = isFirstOf(position, "54BA1C");
        isYSYB = isFirstOf(position, "54BET1C", "54BE1C");
        isBXYB = isFirstOf(position, "RB20VL1", "RB20VD1");
        // Made visible first because a recycled holder may still have it hidden from an earlier
        // bind.
        holder.getViewById(R.id.device_item_view).setVisibility(View.VISIBLE);
        if (("54BA1C".equals(data.getDevSubTypeId()) && isZNYB)) {
            holder.setText(R.id.device_item_tv_name, "智能浴霸");
            isZNYB = false;
        } else if (("54BET1C".equals(data.getDevSubTypeId()) || "54BE1C".equals(data.getDevSubTypeId())) && isYSYB) {
            holder.setText(R.id.device_item_tv_name, "语音浴霸");
            isYSYB = false;
        } else if (("RB20VL1".equals(data.getDevSubTypeId()) || "RB20VD1".equals(data.getDevSubTypeId())) && isBXYB) {
            holder.setText(R.id.device_item_tv_name, "薄型浴霸");
            isBXYB = false;
        } else {
            // Hides the heading for items outside the three groups and for group members that are
            // not first. For [54BE1C, 54BET1C], the second row has no heading.
            holder.getViewById(R.id.device_item_view).setVisibility(View.GONE);
        }
        ImageView imgIv = (ImageView) holder.getViewById(R.id.device_item_img);
        // A null URL loads nothing, which clears the row's image.
        Glide.with(mContext).load(data.getImgUrl()).into(imgIv);
    }

    /**
     * 展示xml
     */
    @Override
    protected int getLayoutResId(int position) {
        return R.layout.common_dev_sub_yb_item_view;
    }
}
