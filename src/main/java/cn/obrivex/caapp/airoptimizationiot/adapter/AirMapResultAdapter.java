/*
 * Lists stores with their name, address, and straight-line distance from the location held in
 * LocationUtils. Each bind works out the distance in kilometres and also writes it back into the
 * bound StoreBean, so the list entries carry the latest formatted text. The phone icon and the
 * whole row call separate listener methods, each with the bound position.
 */
package cn.obrivex.caapp.airoptimizationiot.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.bean.AirDevStoreBean;
import cn.obrivex.caapp.airoptimizationiot.utils.LocationUtils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.text.DecimalFormat;
import java.util.List;

public class AirMapResultAdapter extends RecyclerView.Adapter<AirMapResultAdapter.MapViewHolder> {
    private List<AirDevStoreBean.StoreBean> list;
    private OnItemClick onItemClick;

    public AirMapResultAdapter(List<AirDevStoreBean.StoreBean> list,OnItemClick onItemClick){
        this.list=list;
        this.onItemClick=onItemClick;
    }
    @NonNull
    @Override
    public MapViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.air_map_search_item, parent, false);
        return new MapViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MapViewHolder holder, int position) {
        // Recomputed on every bind, so the text follows whatever location LocationUtils holds at
        // that moment.
        holder.distance.setText(getDistance(position));
        holder.name.setText(list.get(position).getName());
        holder.address.setText(list.get(position).getAddress());
        holder.telIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick.telOnItemClick(position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick.localOnItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MapViewHolder extends RecyclerView.ViewHolder {
        private ImageView telIv;
        private TextView name;
        private TextView address;
        private TextView distance;


        public MapViewHolder(View itemView) {
            super(itemView);
            telIv = itemView.findViewById(R.id.tel_iv);
            name = itemView.findViewById(R.id.name);
            address = itemView.findViewById(R.id.address);
            distance = itemView.findViewById(R.id.distance);
        }
    }

    /**
     * AMapUtils.calculateLineDistance returns metres. Dividing by 1000 and formatting with one
     * decimal gives kilometres: 1234.5 m becomes 1.2345, which shows as 1.2km. The same string is
     * stored through setDistance and returned.
     */
    private String getDistance(int position){
        float dis = AMapUtils.calculateLineDistance(new LatLng(LocationUtils.latitude,
                LocationUtils.Longitude), new LatLng(list.get(position).getLatitude(), list.get(position).getLongitude()));
        DecimalFormat df=new DecimalFormat("0.0");
        list.get(position).setDistance(df.format((double)(dis/1000))+"km");
        return df.format((double)(dis/1000))+"km";
    }

    /**
     * Two callbacks, one for the phone icon and one for the row itself. Both receive the list
     * index.
     */
    public interface OnItemClick{
        void telOnItemClick(int position);
        void localOnItemClick(int position);
    }
}
