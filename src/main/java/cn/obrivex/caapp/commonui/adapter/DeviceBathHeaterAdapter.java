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
     * Each flag lets its heading text be set once. The first matching item gets the heading and
     * clears the flag, and nothing sets the flag back.
     */
    private boolean isZNYB = true;
    private boolean isYSYB = true;
    private boolean isBXYB = true;

    /**
     * 展示数据
     */
    @Override
    protected void convertView(CommonRecyclerHolder holder, SubTypeInfoBean data, int position) {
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
            // Items that are not the first of their group hide the heading view.
            holder.getViewById(R.id.device_item_view).setVisibility(View.GONE);
        }
        ImageView imgIv = (ImageView) holder.getViewById(R.id.device_item_img);
        // No image load is started when the URL is null.
        if (null != data.getImgUrl()) {
            Glide.with(mContext).load(data.getImgUrl()).into(imgIv);
        }
    }

    /**
     * 展示xml
     */
    @Override
    protected int getLayoutResId(int position) {
        return R.layout.common_dev_sub_yb_item_view;
    }
}
