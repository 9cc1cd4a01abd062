/*
 * Shows one type and info text pair per row of a ListView. The divider below each row is hidden
 * only on the last row.
 */
package cn.obrivex.caapp.dcerv.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.bean.TypeBean;

import java.util.List;

public class ListAdapters extends BaseAdapter {

    private List<TypeBean> list;

    public ListAdapters(List<TypeBean> list) {
        this.list = list;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.item_dcerv_setting_layout, parent, false);
            holder = new Holder();
            holder.type = (TextView) convertView.findViewById(R.id.type);
            holder.info = (TextView) convertView.findViewById(R.id.info);
            holder.divider = convertView.findViewById(R.id.divider_view);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.type.setText(list.get(position).getType());
        holder.info.setText(list.get(position).getInfo());
        // Rechecked on every bind because recycled rows may have had the divider hidden. With four
        // items, only position 3 hides it.
        if (position == list.size() - 1){
            holder.divider.setVisibility(View.INVISIBLE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class Holder {
        public TextView type;
        public TextView info;
        public View divider;
    }
}
