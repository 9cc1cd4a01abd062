/*
 * Lists air-volume labels from a string list and highlights the row whose index equals the static
 * select field, drawing it black on white and every other row light gray on a gray background.
 */
package cn.obrivex.caapp.aircleaner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;

import java.util.List;

/** 真心呼叫风量 */
public class NeedsAirAdapter extends BaseAdapter {

    Context mContex;
    List<String> mList;
    /**
     * Static, so one selection is shared by every instance. It is read on each getView, so a
     * change shows only once the list redraws, and its default of 0 highlights the first row.
     */
    public static int select;

    public NeedsAirAdapter(Context context, List<String> list) {
        this.mContex = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so no colour state
        // carries over from one position to another.
        convertView = LayoutInflater.from(mContex).inflate(R.layout.needs_set_air, null);
        RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.air_layout);
        TextView mAirTv = (TextView) convertView.findViewById(R.id.air_tv);
        mAirTv.setText(mList.get(position));
        if (position == select) {
            mAirTv.setTextColor(mContex.getResources().getColor(R.color.black));
            layout.setBackgroundColor(mContex.getResources().getColor(R.color.white));
        } else {
            mAirTv.setTextColor(mContex.getResources().getColor(R.color.gray_light));
            layout.setBackgroundColor(mContex.getResources().getColor(R.color.color_e4e5ec));
        }

        return convertView;
    }
}
