/*
 * Shows device types in a RecyclerView; each row has the type's name and an image loaded through
 * Glide.
 */
package cn.obrivex.caapp.commonui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.bean.DevTypeInfoBean;

import com.bumptech.glide.Glide;

import java.util.List;

public class DeviceImageAdapter extends CommonRecyclerAdapter<DevTypeInfoBean> {

    public DeviceImageAdapter(Context context, List<DevTypeInfoBean> datas) {
        super(context, datas);
    }

    @Override
    protected void convertView(CommonRecyclerHolder holder, DevTypeInfoBean data, int position) {
        // 获取绑定资源
        ImageView iv;
        TextView nameTv;
        // Both views come from the holder's cache, so repeated binds skip findViewById.
        iv = (ImageView) holder.getViewById(R.id.device_image);
        nameTv = (TextView) holder.getViewById(R.id.dev_name);

        // 设置资源内容
        if (data != null) {
            nameTv.setText(data.getDevTypeName());
            Glide.with(mContext).load(data.getImageUrl()).into(iv);
        }
    }

    @Override
    protected int getLayoutResId(int position) {
        return R.layout.common_device_image_item;
    }
}
