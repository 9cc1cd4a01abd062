/*
 * Lists an array of filter messages, one text row per entry, with a separator view under every row
 * except the last.
 */
package cn.obrivex.caapp.airoptimizationiot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obrivex.caapp.R;

public class FilterMsgAdapter extends BaseAdapter {
    private String[] list;
    private Context mContext;

    public FilterMsgAdapter(Context context) {
        mContext = context;

    }

    /**
     * Only stores the array and does not notify the list. getCount needs this to be called first.
     */
    public void setData(String[] list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.length;
    }

    @Override
    public Object getItem(int position) {
        return list[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is not reused.
        convertView=  LayoutInflater.from(mContext).inflate(R.layout.air_filter_msg_item, parent,false);
        TextView filter_txt = (TextView) convertView.findViewById(R.id.filter_txt);
        View ivView = convertView.findViewById(R.id.view);
        if (list.length > 0)
            filter_txt.setText(list[position]);
        // For three messages, rows 0 and 1 show the separator and row 2 hides it.
        if(position != list.length-1){
            ivView.setVisibility(View.VISIBLE);
        }else{
            ivView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
