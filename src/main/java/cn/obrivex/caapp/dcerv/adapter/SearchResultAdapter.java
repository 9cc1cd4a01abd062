/*
 * Lists search results and colors the first place where each result contains the search text. Row
 * views are recycled through a holder kept in the view tag, so each view is inflated and its child
 * looked up only once.
 */
package cn.obrivex.caapp.dcerv.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obrivex.caapp.R;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter{
    List<String> list;
    Context context;
    String string;
    public SearchResultAdapter(Context context, List<String> list,String string) {
        this.context = context;
        this.list = list;
        this.string = string;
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
    public View getView(final int i, View view, ViewGroup viewGroup) {

        viewHolder holder;
        if (view == null) {
            holder = new viewHolder();
            //convertView为null的时候初始化convertView。
            view = LayoutInflater.from(context).inflate(R.layout.mid_search_list_item, null);
            holder.cityName=(TextView) view.findViewById(R.id.city_name_tv);
            view.setTag(holder);
        } else {
            holder = (viewHolder) view.getTag();
        }
        if(list.size() > 0){
            String data=list.get(i).toString().trim();
            SpannableString spannableString = new SpannableString(data);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0099EE"));
            // The span starts at the first index of the trimmed query and runs for the query's
            // length. For example, result "Shanghai" with query "hai" colors indices 5 to 8, the
            // final "hai". SPAN_INCLUSIVE_EXCLUSIVE means text inserted at the span's start also
            // takes the color.
            spannableString.setSpan(foregroundColorSpan,data.indexOf(string.trim()),data.indexOf(string.trim())+string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.cityName.setText(spannableString);
        }
        return view;
    }

    class viewHolder{
        TextView cityName;
    }
}
