/*
 * Draws the y-axis labels of the bar chart as a RecyclerView, with one row per value in list. Each
 * row's height is an equal share of the height passed to setHeight. Row 0 shows no text and hides
 * its marker view; every other row shows its value.
 */
package cn.obrivex.caapp.waterpurifier.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;

import java.util.List;

public class YaxisAdapter extends RecyclerView.Adapter<YaxisAdapter.ViewHolder> {

    private List<Integer> list;
    private Context context;
    private int height;

    public YaxisAdapter(Context context, List<Integer> list) {
        this.context = context;
        this.list = list;
    }
    /**
     * Rebinds every row because each row's height is derived from this value. Until this is
     * called, height is 0 and rows get zero height.
     */
    public void setHeight(int height){
        this.height = height;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.yaxis_adapter_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Position 0 is blanked and its value is not displayed. Each row then gets
        // height/list.size() by integer division: 600 over 6 values gives 100, and 605 also gives
        // 100, so the rows can total a few pixels less than height.
        if (i == 0){
            viewHolder.mView.setVisibility(View.INVISIBLE);
            viewHolder.mYaxisTxt.setText("");
        }else {
            viewHolder.mView.setVisibility(View.VISIBLE);
            viewHolder.mYaxisTxt.setText(String.valueOf(list.get(i)));
        }
        //设置高度
        setViewHeiget(viewHolder.mRootView,height/list.size());

    }

    @Override
    public int getItemCount() {
        // With an empty list no row is bound, so the division by list.size() in onBindViewHolder
        // never sees zero.
        return list.size() > 0  ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mYaxisTxt;
        private RelativeLayout mRootView;
        private View mView;
        public ViewHolder(View itemView) {
            super(itemView);
            mYaxisTxt = itemView.findViewById(R.id.yaxis_txt);
            mRootView = itemView.findViewById(R.id.rootView);
            mView = itemView.findViewById(R.id.view);
        }
    }

    /**
     * 设置控件高度
     * @param viewRoot
     * @param height
     */
    private void setViewHeiget(RelativeLayout viewRoot ,int height){
        // The cast requires the row root's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams viewParam = (RelativeLayout.LayoutParams) viewRoot.getLayoutParams();
        viewParam.height = height;
        viewRoot.setLayoutParams(viewParam);
    }
}
