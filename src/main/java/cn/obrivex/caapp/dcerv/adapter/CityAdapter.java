/*
 * Lists city names from a RecyclerView and marks at most one row. The caller sets selectedIndex
 * and selectType directly and registers a listener that receives the clicked row's position.
 */
package cn.obrivex.caapp.dcerv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.bean.CityBean;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.viewHolder>{
    List<CityBean> cityBeanList;
    /**
     * Both fields are public and read only in onBindViewHolder, so after changing them the caller
     * must notify the adapter for the mark to move.
     */
    public int selectedIndex = 0;
    public boolean selectType = false;//判断是否等于selectIndex;

    public CityAdapter(List<CityBean> cityBeanList) {
        this.cityBeanList = cityBeanList;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_dcerv_city_list,parent,false);
        return new viewHolder(view);

    }

    @Override
    public void onBindViewHolder(final viewHolder holder, final int position) {
        // A row is marked only when both hold; selectType starts false, so no row is marked until
        // the caller sets it.
        if (selectedIndex == position && selectType==true){
            holder.selectIv.setVisibility(View.VISIBLE);
        }else {
            holder.selectIv.setVisibility(View.INVISIBLE);
        }

        holder.cityName.setText(cityBeanList.get(position).getCityName());

        // The listener is reattached on every bind and captures the bound position.
        // onItemViewClickListener must be set before any row is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemViewClickListener.onItemClick(view, position);
            }
        });


    }

    @Override
    public int getItemCount() {
        return cityBeanList.size();
    }

    class viewHolder extends RecyclerView.ViewHolder{
        /**
         * The view with id select_Iv is bound as a TextView, and only its visibility is changed.
         */
        TextView cityName,selectIv;

        public viewHolder(View itemView) {
            super(itemView);
            cityName = (TextView) itemView.findViewById(R.id.cityName_tv);
            selectIv = (TextView) itemView.findViewById(R.id.select_Iv);
        }

    }


    OnItemViewClickListener onItemViewClickListener;
    public void setOnItemClickListener(OnItemViewClickListener onItemClickListener) {
        this.onItemViewClickListener = onItemClickListener;
    }

    public interface OnItemViewClickListener {
        void onItemClick(View view, int position);
    }
}
