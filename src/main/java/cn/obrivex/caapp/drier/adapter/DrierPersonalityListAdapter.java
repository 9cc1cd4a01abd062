/*
 * Lists saved personal drying routines, showing each one's name, its total duration, and its hair
 * length and hair style as text plus an icon. The total is summed over the routine's steps on
 * every bind. Remove deletes an entry from the same list the caller passed in and tells the
 * RecyclerView that only that row went away.
 */
package cn.obrivex.caapp.drier.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.drier.bean.BLGetDIYListBean;

import java.util.ArrayList;
import java.util.List;

public class DrierPersonalityListAdapter extends RecyclerView.Adapter<DrierPersonalityListAdapter.Holder> {
    private Context context;
    private List<BLGetDIYListBean.ResultsBean.InfoListBean> list = new ArrayList<>();

    /**
     * Keeps the caller's list itself rather than a copy, which is why Remove also changes the
     * caller's data.
     */
    public DrierPersonalityListAdapter(Context context, List<BLGetDIYListBean.ResultsBean.InfoListBean> infoList) {
        this.list = infoList;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_drier_personal_list, parent, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.tv_name.setText(list.get(position).getDIYName());
        int time = 0;
        // An empty step list gives a total of 0, which takes the whole-minutes branch and shows
        // "0分钟".
        for (int i = 0; i < list.get(position).getStepList().size(); i++) {
            time += list.get(position).getStepList().get(i).getTime();
        }
        int a = time % 60;
        if (a == 0) {
            holder.tv_time.setText(time/60 + "分钟");
        } else {
            // Here h takes all the whole minutes. For 150 seconds, a is 30, b is 120 and h becomes
            // 2, giving "时长：2分钟30秒". Only this branch adds the 时长 prefix.
            int b = time - a;
            int h = 0;
            if (b > 0) {
                b = b / 60;
                h = b;
                b = b - h;
                if (b > 0) {
                    b = b / 60;
                }
            }
            holder.tv_time.setText("时长：" + h + "分钟" + a + "秒");
        }
        // Hair length values 0, 1 and 2 map to short, medium and long, and other values leave the
        // text and icon untouched.
        if (list.get(position).getHairLength()==0){
            holder.tv_hairLength.setText("短发");
            holder.im_hairLength.setImageResource(R.drawable.drier_length_short_uncheck);
        }else if(list.get(position).getHairLength()==1){
            holder.tv_hairLength.setText("中发");
            holder.im_hairLength.setImageResource(R.drawable.drier_length_mid_uncheck);
        }else if (list.get(position).getHairLength()==2){
            holder.tv_hairLength.setText("长发");
            holder.im_hairLength.setImageResource(R.drawable.drier_length_long_uncheck);
        }

        // Hair style 0 is flat and 1 is fluffy. These use the checked icons, while the length
        // icons use the unchecked ones.
        if (list.get(position).getHairStyle()==0){
            holder.tv_hairStyle.setText("服帖");
            holder.im_hairStyle.setImageResource(R.drawable.drier_volume_down_check);
        }else if (list.get(position).getHairStyle()==1){
            holder.tv_hairStyle.setText("蓬松");
            holder.im_hairStyle.setImageResource(R.drawable.drier_volume_up_check);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        /**
         * Public, so code outside the adapter can reach each row's delete, rename and layout
         * views.
         */
        public TextView tv_name, tv_time, tv_delete, tv_rename,tv_hairLength,tv_hairStyle;
        public ImageView im_hairLength,im_hairStyle;
        public LinearLayout ll_Layout;

        public Holder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_delete = itemView.findViewById(R.id.tv_delete);
            tv_rename = itemView.findViewById(R.id.tv_rename);
            tv_hairLength = itemView.findViewById(R.id.tv_hairLength);
            im_hairLength = itemView.findViewById(R.id.im_hairLength);
            tv_hairStyle = itemView.findViewById(R.id.tv_hairStyle);
            im_hairStyle = itemView.findViewById(R.id.im_hairStyle);
           ll_Layout = itemView.findViewById(R.id.llLayout);
        }
    }

    /**
     * The position must be a current index in the list. notifyItemRemoved lets the RecyclerView
     * update only that row instead of rebinding every row.
     */
    public void Remove(int position) {
        list.remove(position);
        notifyItemRemoved(position);
    }

}
