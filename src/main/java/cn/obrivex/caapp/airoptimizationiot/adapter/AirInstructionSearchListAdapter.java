/*
 * Shows device manual search results. Each row has a type label taken from the type id, the name,
 * and an image. All image requests share one RequestOptions built in the constructor. A null
 * result list counts as empty, and a tap on a row reports its position through the one-argument
 * listener.
 */
package cn.obrivex.caapp.airoptimizationiot.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.bean.AirDevManualBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class AirInstructionSearchListAdapter extends RecyclerView.Adapter<AirInstructionSearchListAdapter.ViewHolder> {

    private Context context;
    private List<AirDevManualBean.DevType> devSearchList;

    private OnItemClickListener onItemClickListener;
    private RequestOptions options;
    public AirInstructionSearchListAdapter(Context context, List<AirDevManualBean.DevType> devSearchList,OnItemClickListener onItemClickListener) {
        this.context=context;
        this.devSearchList = devSearchList;
        this.onItemClickListener = onItemClickListener;
        // Built once so every bind reuses the same options. RESOURCE keeps the transformed image
        // on disk, skipMemoryCache(true) makes each bind load from disk or the network, and
        // fitCenter scales the image to fit the view.
        options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(true)
                .fitCenter();
    }

    @NonNull
    @Override
    public AirInstructionSearchListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.air_search_list_item, parent, false);
        return new AirInstructionSearchListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // As in the manual list, only these four ids write a label. Other or empty ids leave
        // devType blank.
        holder.devType.setText("");
        if(!TextUtils.isEmpty(devSearchList.get(position).getDevTypeId())){
            switch (devSearchList.get(position).getDevTypeId()){
                case "0800":
                    holder.devType.setText("换风送气型号");
                    break;
                case "0810":
                    holder.devType.setText("空气净化器型号");
                    break;
                case "0820":
                    holder.devType.setText("浴霸型号");
                    break;
                case "0830":
                    holder.devType.setText("除湿机型号");
                    break;
                default:
                    break;
            }
        }
        holder.devName.setText(devSearchList.get(position).getDevName());
        // apply(options) adds the shared settings to this single request.
        Glide.with(context).load(devSearchList.get(position).getDevImgUrl()).apply(options).into(holder.devIv);
        // The position is fixed when the row is bound, and it indexes devSearchList.
        holder.devRl.setOnClickListener(view -> {
            onItemClickListener.onSearchClickListener(position);
        });
    }


    @Override
    public int getItemCount() {
        // The null check lets the adapter exist before any results arrive. onBindViewHolder is
        // only called for positions below this count, so it never reads a null list.
        return devSearchList == null? 0 : devSearchList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView devType;
        TextView devName;
        ImageView devIv;
        RelativeLayout devRl;

        public ViewHolder(View itemView) {
            super(itemView);
            devType = itemView.findViewById(R.id.dev_type);
            devName = itemView.findViewById(R.id.dev_name);
            devIv = itemView.findViewById(R.id.dev_iv);
            devRl = itemView.findViewById(R.id.dev_rl);

        }


    }

    /**
     * Receives the index of the tapped result in devSearchList.
     */
    public interface OnItemClickListener {

        void onSearchClickListener(int position);
    }
}
