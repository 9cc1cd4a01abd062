/*
 * Lists the steps of a finished routine, one row per step, with a label chosen by the step's wind
 * value and a duration built from its time in seconds. The adapter holds the list it is given and
 * reads it again on every bind.
 */
package cn.obrivex.caapp.drier.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.drier.bean.BLGetDIYListBean;

import java.util.ArrayList;
import java.util.List;

public class DrierFinishAdapter  extends RecyclerView.Adapter<DrierFinishAdapter.viewHolder> {
    /**
     * The constructor replaces this with the caller's own list, so later changes to that list show
     * up here once the adapter is notified.
     */
    private List<BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean> mList = new ArrayList<>();

    public DrierFinishAdapter(List<BLGetDIYListBean.ResultsBean.InfoListBean.StepListBean> stepList) {
        mList=stepList;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drier_finish_list, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(viewHolder holder, final int position) {
        // Wind values 0 to 6 each have a label, and any other value sets no text on the row.
        if (mList.get(position).getWind() == 0) {
            holder.tv_name.setText("热风");
        } else if (mList.get(position).getWind() == 1) {
            holder.tv_name.setText("冷热交替");
        } else if (mList.get(position).getWind() == 2) {
            holder.tv_name.setText("发梢");
        } else if (mList.get(position).getWind() == 3) {
            holder.tv_name.setText("冷风");
        } else if (mList.get(position).getWind() == 4) {
            holder.tv_name.setText("头皮");
        } else if (mList.get(position).getWind() == 5) {
            holder.tv_name.setText("肌肤");
        }else if (mList.get(position).getWind() == 6) {
            holder.tv_name.setText("智能热风");
        }
        // Whole minutes show as minutes only, so 120 becomes "2min".
        if (mList.get(position).getTime()%60==0){
            holder.tv_time.setText(mList.get(position).getTime()/60+"min");
        }else {
            // Here a is the leftover seconds and h the minutes. For 90, a is 30, b is 60 and then
            // 1, h is 1 and b ends at 0, giving "1min30s". For 30, b is 0, so h stays 0 and only
            // "30s" shows.
            int a=mList.get(position).getTime()%60;
            int b=mList.get(position).getTime()-a;
            int h=0;
            if (b>0){
                b=b/60;
                h=b%60;
                b=b-h;
                if (b>0){
                    b=b/60;
                }

            }
            if (h==0){
                holder.tv_time.setText(a+"s");
            }else{
                holder.tv_time.setText(h+"min"+a+"s" );
            }

        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    DrierProcessRecommendationAdapter.OnItemViewClickListener onItemViewClickListener;

    public interface OnItemViewClickListener {
        void onItemClick(View view,int position);
    }

    /**
     * Takes the listener interface declared in DrierProcessRecommendationAdapter, not the one
     * declared in this class.
     */
    public void setOnItemClickListener(DrierProcessRecommendationAdapter.OnItemViewClickListener onItemViewClickListener) {
        this.onItemViewClickListener = onItemViewClickListener;
    }

    class viewHolder extends RecyclerView.ViewHolder {
        TextView tv_name,tv_time;

        public viewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time=itemView.findViewById(R.id.tv_time);
        }
    }
}
