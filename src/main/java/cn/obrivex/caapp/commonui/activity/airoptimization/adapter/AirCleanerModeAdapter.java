/*
 * Binds devices to display-only rows showing each device's name and a Glide-loaded image, with no
 * selection or click handling. The list is held by reference, so changes its owner makes appear
 * only after the adapter is notified.
 */
package cn.obrivex.caapp.commonui.activity.airoptimization.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.activity.airoptimization.bean.GetDeviceList;

import com.bumptech.glide.Glide;

import java.util.List;

public class AirCleanerModeAdapter extends RecyclerView.Adapter<AirCleanerModeAdapter.VH> {
    private List<GetDeviceList.Device> list;
    private Context context;

    public AirCleanerModeAdapter(Context context, List<GetDeviceList.Device> list) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_air_mode_device_layout, parent, false);
        return new AirCleanerModeAdapter.VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.tv.setText(list.get(position).getDeviceName());
        // Glide loads asynchronously into this row's ImageView, so a recycled row gets its new
        // image after the bind has returned.
        Glide.with(context).load(list.get(position).getImgUrl()).into(holder.iv);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    class VH extends RecyclerView.ViewHolder {

        TextView tv;
        LinearLayout ll;
        ImageView iv;

        public VH(View v) {
            super(v);

            tv = v.findViewById(R.id.tv_device);
            ll = v.findViewById(R.id.ll_device_layout);
            iv = v.findViewById(R.id.iv_device);

        }
    }
}
