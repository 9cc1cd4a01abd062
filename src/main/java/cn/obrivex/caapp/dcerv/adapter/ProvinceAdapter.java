/*
 * Shows province names in a RecyclerView, painting the row at selectedIndex white and every other
 * row in a second color. A click is passed with its position to the listener given to
 * setOnItemClickListener. The adapter never changes selectedIndex itself, so the caller sets it
 * and notifies the adapter to move the highlight.
 */
package cn.obrivex.caapp.dcerv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.bean.ProvinceBean;

import java.util.List;

public class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.viewHolder>  {
    private List<ProvinceBean> provinceBeanList;
    /**
     * Starts at 0, so the first province is highlighted until the caller changes it; a value
     * outside the list highlights no row.
     */
    public int selectedIndex = 0;
    private Context context;
    private OnItemViewClickListener onItemViewClickListener;

    public ProvinceAdapter(List<ProvinceBean> provinceBeanList, Context context) {
        this.provinceBeanList=provinceBeanList;
        this.context = context;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dcerv_province_list, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(viewHolder holder, final int position) {
        holder.provinceName.setText(provinceBeanList.get(position).getProvinceName());


        if (selectedIndex == position) {
            //change background color here
            holder.provinceName.setBackgroundColor(context.getResources().getColor(R.color.color_white));
        } else {
            //no color for other than selected one
            holder.provinceName.setBackgroundColor(context.getResources().getColor(R.color.color_dev_location));
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before any row is clicked. The position passed is the
                // one captured at bind time, not the holder's current position.
                onItemViewClickListener.onItemClick(v, position);


            }
        });
    }

    @Override
    public int getItemCount() {
        return provinceBeanList.size();
    }

    public void setOnItemClickListener(OnItemViewClickListener onItemViewClickListener) {
        this.onItemViewClickListener = onItemViewClickListener;
    }

    /**
     * 点击Item的Adapter回调
     */

    public interface OnItemViewClickListener {
        void onItemClick(View view, int position);
    }


    class viewHolder extends RecyclerView.ViewHolder {
        TextView provinceName;

        public viewHolder(View itemView) {
            super(itemView);
            provinceName = (TextView) itemView.findViewById(R.id.provinceName_tv);
        }
    }

}
