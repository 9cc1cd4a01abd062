/*
 * Lists the city names from a given list, reusing row views through a holder kept in each row's
 * tag.
 */
package cn.obrivex.caapp.airoptimizationiot.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.bean.CityBean;

import java.util.List;

public class AirCityAdapter extends BaseAdapter {

    private List<CityBean> list;

    /**
     * The list is kept by reference and must be non-null, because getCount reads its size
     * directly.
     */
    public AirCityAdapter(List<CityBean> list){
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        View rowView;
        // A recycled row already carries its holder in the tag, so only a new row is inflated and
        // has its text view looked up.
        if (view == null){
            vh=new ViewHolder();
            rowView= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.air_province_item,viewGroup,false);
            vh.cityTv=rowView.findViewById(R.id.province_tv);
            rowView.setTag(vh);
        }else {
            vh= (ViewHolder) view.getTag();
            rowView=view;
        }
        vh.cityTv.setText(list.get(i).getCityName());
        return rowView;
    }

    class ViewHolder{
        private TextView cityTv;
    }
}
