/*
 * Renders CleanBean rows in a ListView, with view lookups cached in a Holder kept in each row's
 * tag. Each row shows name, cycle, title, type, end time and content. A row whose end time equals
 * End_time gets the change icon and an enabled change area. The day area and the change area carry
 * the row position as their tag. Their taps go to two caller-supplied callbacks, which read that
 * tag to find the row.
 */
package cn.obrivex.caapp.dcerv.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.bean.CleanBean;

import java.util.List;

public class CleanAdapter extends BaseAdapter implements View.OnClickListener {

    private List<CleanBean> list;
    private Callback mCallback;
    private CallbackChangeTime mCallbackChangeTime;
    /**
     * Compared with equals against each bean's end time, so only the exact string "0天" counts as a
     * match.
     */
    private String End_time="0天";


    /**
     * Both callbacks are invoked in onClick without a null check, so they are expected to be
     * non-null.
     */
    public CleanAdapter(List<CleanBean> list, Callback callback, CallbackChangeTime callbackChangeTime) {
        this.list = list;
        this.mCallback = callback;
        this.mCallbackChangeTime = callbackChangeTime;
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
        // A null convertView means a fresh row is inflated and its Holder attached; otherwise the
        // recycled row's Holder is reused.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.item_dcerv_replace, parent,false);
            holder = new Holder();
            holder.mCleanGo = (RelativeLayout) convertView.findViewById(R.id.clean_go);
            holder.mCleanName = (TextView) convertView.findViewById(R.id.clean_name);
            holder.mCleanTime = (TextView) convertView.findViewById(R.id.clean_time);
            holder.mCleanTimeTitle = (TextView) convertView.findViewById(R.id.clean_time_title);
            holder.mCleanDay = (TextView) convertView.findViewById(R.id.clean_day);
            holder.mCleanChangeClCh = (TextView) convertView.findViewById(R.id.clean_change_cl_ch);
            holder.mCleanTimeContent = (TextView) convertView.findViewById(R.id.clean_time_content);
            holder.mLayoutDay = (RelativeLayout) convertView.findViewById(R.id.layout_day);
            holder.mCleanChangeIv = (ImageView) convertView.findViewById(R.id.clean_change_iv);
            holder.mCleanChangeRl = (RelativeLayout) convertView.findViewById(R.id.clean_change_rl);
            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }
        holder.mCleanName.setText(list.get(position).getName());
        holder.mCleanDay.setText(list.get(position).getZhouqi());
        holder.mCleanTimeTitle.setText(list.get(position).getClean_time_title());
        holder.mCleanChangeClCh.setText(list.get(position).getClean_type());

        holder.mCleanTime.setText(list.get(position).getEnd_time());

        // Example: end time "0天" makes the icon visible, colors the text #F82828 and enables the
        // change area. "3天" hides the icon, uses #FF0000 and disables the area. getEnd_time must
        // not return null, since equals is called on it.
        if(list.get(position).getEnd_time().equals(End_time)){
            holder.mCleanChangeIv.setVisibility(View.VISIBLE);
            holder.mCleanTime.setTextColor(Color.parseColor("#F82828"));
            holder.mCleanChangeRl.setEnabled(true);
        }else{
            holder.mCleanChangeIv.setVisibility(View.INVISIBLE);
            holder.mCleanTime.setTextColor(Color.parseColor("#FF0000"));
            // A disabled view does not fire its click listener, so clickChangeTime is reached only
            // from matching rows.
            holder.mCleanChangeRl.setEnabled(false);
        }
        holder.mCleanTimeContent.setText(list.get(position).getContent());
        // Listeners and tags are reset on every bind because a recycled row may still carry a
        // previous position. Each tag is the boxed int position.
        holder.mLayoutDay.setOnClickListener(this);
        holder.mLayoutDay.setTag(position);
        holder.mCleanChangeRl.setOnClickListener(this);
        holder.mCleanChangeRl.setTag(position);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id alone; the callbacks get the tapped view and must use its tag to
        // identify the row.
        switch (v.getId()) {
            case R.id.layout_day:
                mCallback.click(v);
                break;
            case R.id.clean_change_rl:
                mCallbackChangeTime.clickChangeTime(v);
                break;
        }
    }

    class Holder {
        public RelativeLayout mCleanGo;
        public TextView mCleanName;
        public TextView mCleanTime;
        public TextView mCleanTimeTitle;
        public TextView mCleanDay;
        public TextView mCleanChangeClCh;
        public TextView mCleanTimeContent;
        public RelativeLayout mLayoutDay;
        public ImageView mCleanChangeIv;
        public RelativeLayout mCleanChangeRl;
    }

    public interface Callback {
        public void click(View v);
    }
    public interface CallbackChangeTime {
        public void clickChangeTime(View v);
    }
}
