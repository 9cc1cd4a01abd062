/*
 * Backs a ListView of provinces, one row per ProvinceBean showing its name, and recycles row views
 * through a ViewHolder kept in each row's tag.
 */
package cn.obrivex.caapp.airoptimizationiot.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.bean.ProvinceBean;

import java.util.List;

/**
 * 省份列表，每行显示一个省份名称。
 */
public class AirProvinceAdapter extends BaseAdapter {

    /**
     * Held by reference and read directly by getCount and getView, so it must not be null.
     */
    private List<ProvinceBean> list;

    public AirProvinceAdapter(List<ProvinceBean> list){
        this.list=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        View rowView;
        // A new row is inflated and its TextView looked up once; a recycled row reuses the holder
        // from its tag.
        if (view == null){
            vh=new ViewHolder();
            rowView= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.air_province_item,viewGroup,false);
            vh.provinceTv=rowView.findViewById(R.id.province_tv);
            rowView.setTag(vh);
        }else {
            vh= (ViewHolder) view.getTag();
            rowView=view;
        }
        vh.provinceTv.setText(list.get(i).getProvinceName());
        return rowView;
    }

    class ViewHolder{
        private TextView provinceTv;
    }
}
