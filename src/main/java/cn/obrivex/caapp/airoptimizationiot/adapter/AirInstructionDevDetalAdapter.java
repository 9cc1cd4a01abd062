/*
 * Shows a list of device manual entries as cards. Each card has a type label picked from the
 * entry's type id, the device name, and an image loaded with Glide. The caller passes the list and
 * a click listener to the constructor. getItemViewType gives position 0 its own view type, so
 * onCreateViewHolder can add the larger margins to that first card only. Every other card keeps
 * the margins from its layout. A tap on a card's layout sends only the bound position to the
 * listener, with null in place of the view.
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
import cn.obrivex.caapp.util.DensityUtil;

import com.bumptech.glide.Glide;

import java.util.List;

public class AirInstructionDevDetalAdapter extends RecyclerView.Adapter<AirInstructionDevDetalAdapter.ViewHolder> {
    private Context context;
    private List<AirDevManualBean.DevType> list;


    private OnItemClickListener onItemClickListener;
    /**
     * Any value different from 0 works here, because super.getItemViewType returns 0 for every
     * other position.
     */
    private static final int VIEW_TYPE_FIRST = 16;//第一个item的viewType

    public AirInstructionDevDetalAdapter(Context context, List<AirDevManualBean.DevType> list,OnItemClickListener onItemClickListener) {
        this.context = context;
        this.list = list;

        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public AirInstructionDevDetalAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.air_instruction_dev_detal_item, parent, false);
        if (viewType == VIEW_TYPE_FIRST) {  //如果是顶部，则顶部和底部的margin值大些

            // The cast works because inflating with the RecyclerView as root, without attaching,
            // gives the view RecyclerView.LayoutParams. Only position 0 has this view type, so
            // holders with these margins are never bound to another row.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dp2px(context, 20);
            layoutParams.bottomMargin = DensityUtil.dp2px(context, 20);
            view.setLayoutParams(layoutParams);

        }
        return new AirInstructionDevDetalAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AirInstructionDevDetalAdapter.ViewHolder holder, int position) {

        // Only these four ids set a label. An empty id, or any other id, leaves devType empty.
        holder.devType.setText("");
        if(!TextUtils.isEmpty(list.get(position).getDevTypeId())){
            switch (list.get(position).getDevTypeId()){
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
        holder.devName.setText(list.get(position).getDevName());
        // Glide.with(context) uses the context given to the constructor. Loading into the same
        // ImageView replaces any earlier request left on a recycled holder.
        Glide.with(context).load(list.get(position).getDevImgUrl()).into(holder.devImg);

        // The lambda captures the position at bind time. The listener gets it as an index into
        // list, and null in place of the view.
        holder.devLyout.setOnClickListener(view -> {
            onItemClickListener.OnDevDetalItemClick(null,position);
        });

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_FIRST;
        }
        return super.getItemViewType(position);
    }

    /**
     * Looks up the four views once for each inflated item. dev_layout is the clickable area of the
     * card.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout devLyout;
        TextView devType;
        ImageView devImg;
        TextView devName;



        public ViewHolder(View itemView) {
            super(itemView);
            devLyout=itemView.findViewById(R.id.dev_layout);
            devType = itemView.findViewById(R.id.dev_type);
            devName = itemView.findViewById(R.id.dev_name);
            devImg = itemView.findViewById(R.id.dev_img);

        }


    }

    /**
     * Callback for card taps. The adapter passes null as the view every time.
     */
    public interface OnItemClickListener {
        void OnDevDetalItemClick(View view, int position);
    }

}
