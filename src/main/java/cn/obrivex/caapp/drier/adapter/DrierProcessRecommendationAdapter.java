/*
 * Shows a routine's steps as rows, each with an icon and label chosen by the step's wind value and
 * a duration from its time in seconds. The view item is hidden on the first row and view2 on the
 * last row. Each bind resets the visibility and image first, because holders are reused across
 * positions.
 */
package cn.obrivex.caapp.drier.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.drier.bean.BLGetDIYListBean;

import java.util.ArrayList;
import java.util.List;

public class DrierProcessRecommendationAdapter extends RecyclerView.Adapter<DrierProcessRecommendationAdapter.viewHolder> {
    List<BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean> mList = new ArrayList<>();

    public DrierProcessRecommendationAdapter(List<BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean> stepList) {
        mList=stepList;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drier_process_recommentation_list, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(viewHolder holder, final int position) {
        // Both views are made visible first, so a holder reused from the first or last row does
        // not keep a hidden view. With a single step, both end up invisible.
        holder.view.setVisibility(View.VISIBLE);
        holder.view2.setVisibility(View.VISIBLE);
        if (position==0){
            holder.view.setVisibility(View.INVISIBLE);
        }
        if (position==mList.size()-1){
            holder.view2.setVisibility(View.INVISIBLE);
        }
        // Cleared because only the fallback branch below sets an image. Without this, a reused
        // holder would draw that image over another mode's background.
        holder.imageView.setImageDrawable(null);
        if (mList.get(position).getWind() == 0) {
            holder.tv_name.setText("热风");
            holder.imageView.setBackgroundResource(R.mipmap.drier_model_hot);
        } else if (mList.get(position).getWind() == 6) {
            holder.tv_name.setText("智能热风");
            holder.imageView.setBackgroundResource(R.mipmap.drier_model_zn_hot);
        } else if (mList.get(position).getWind() == 1) {
            holder.tv_name.setText("冷热交替");
            holder.imageView.setBackgroundResource(R.mipmap.drier_model_hotcold);
        } else if (mList.get(position).getWind() == 2) {
            holder.tv_name.setText("发梢");
            holder.imageView.setBackgroundResource(R.mipmap.drier_model_hair);
        } else if (mList.get(position).getWind() == 3) {
            holder.tv_name.setText("冷风");
            holder.imageView.setBackgroundResource(R.mipmap.drier_model_cold);
        } else if (mList.get(position).getWind() == 4) {
            holder.tv_name.setText("头皮");
            holder.imageView.setBackgroundResource(R.mipmap.drier_model_scalp);
        }else {
            holder.tv_name.setText("肌肤护理时间");
            // Clearing the background stops an earlier mode's background from showing behind this
            // image.
            holder.imageView.setBackgroundResource(0);
            holder.imageView.setImageResource(R.drawable.drier_jifu);
        }
        // Whole minutes drop the seconds part, so 120 shows as "2分钟".
        if (mList.get(position).getTime() % 60 == 0) {
            holder.tv_time.setText(mList.get(position).getTime() / 60 + "分钟");
        } else {
            // Here h takes all the whole minutes. For 90 seconds, a is 30, b is 60 and then 1, and
            // h is 1, shown as "1分钟30秒". For 45 seconds, h stays 0 and the row shows "0分钟45秒".
            int a = mList.get(position).getTime() % 60;
            int b = mList.get(position).getTime() - a;
            int h = 0;
            if (b > 0) {
                b = b / 60;
                h = b;
                b = b - h;
                if (b > 0) {
                    b = b / 60;
                }
            }
            holder.tv_time.setText(h + "分钟" + a + "秒");
        }

    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    OnItemViewClickListener onItemViewClickListener;

    public interface OnItemViewClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemViewClickListener onItemViewClickListener) {
        this.onItemViewClickListener = onItemViewClickListener;
    }

    class viewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_time;
        ImageView imageView;
        View view,view2;

        public viewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            view=itemView.findViewById(R.id.view);
            view2=itemView.findViewById(R.id.view2);
            imageView = itemView.findViewById(R.id.image);


        }
    }
}
