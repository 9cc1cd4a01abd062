/*
 * Feeds a ListView of devices from a list held by reference, so later changes to that list show
 * once the adapter is told to refresh. getView recycles rows through MyHolder in the view's tag,
 * loads each device image with Glide and shows a shortened device name.
 */
package cn.obrivex.caapp.commonui.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.bean.DeviceBean;
import cn.obrivex.caapp.commonui.bean.DeviceBeanInfer;

import com.bumptech.glide.Glide;

import java.util.List;

public class DevManagerDeviceListAdapter extends BaseAdapter {

    private List<DeviceBeanInfer.ResultsBean.DevListBean> familyBeanList;
    private Context context;

    public DevManagerDeviceListAdapter(Context context, List<DeviceBeanInfer.ResultsBean.DevListBean> familyBeanList) {
        this.context = context;
        this.familyBeanList = familyBeanList;
    }

    @Override
    public int getCount() {
        return familyBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return familyBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder;
        if (convertView == null) {
            holder = new MyHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.common_adapter_dev_manager_device_list, null);
            holder.body = convertView.findViewById(R.id.item_rl);
            holder.imgBg = convertView.findViewById(R.id.dev_iv);
            holder.devName = convertView.findViewById(R.id.dev_name);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        // 设置数据
        if (null != familyBeanList && familyBeanList.size() > 0) {
            DeviceBean bean = familyBeanList.get(position).getParams();
            // When the item has no params, the row is left as it was, so a recycled view keeps the
            // previous device's image and name.
            if (null != bean) {
                Glide.with(context).load(bean.getImgUrl()).into(holder.imgBg);
                String deviceName = bean.getDeviceName();
                // Names over seven characters keep their first seven and gain an ellipsis. A
                // nine-character name shows as seven characters plus "...", while a
                // seven-character name is shown whole.
                deviceName = deviceName.length() > 7 ? deviceName.substring(0, 7) + "..." : deviceName;
                holder.devName.setText(deviceName);
            }
        }
        return convertView;
    }

    static class MyHolder {
        ConstraintLayout body;
        ImageView imgBg;
        TextView devName;
    }
}
