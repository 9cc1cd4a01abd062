/*
 * Shows instruction items as clickable rows with a name, a subtype and a Glide-loaded image, and
 * reports the clicked position to a listener given at construction. Position 0 gets its own view
 * type, so only that row is inflated with 14 dp top and bottom margins.
 */
package cn.obrivex.caapp.airoptimizationiot.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.bean.AirInstructionBean;
import cn.obrivex.caapp.util.DensityUtil;

import com.bumptech.glide.Glide;

import java.util.List;

public class AirInstructionAdapter extends RecyclerView.Adapter<AirInstructionAdapter.ViewHolder> {

    /**
     * Used only for position 0; other rows take the default type, so a holder with the extra
     * margins is never reused for another row.
     */
    private static final int VIEW_TYPE_FIRST=0x10;

    private List<AirInstructionBean.Instruction> mList ;
    private Context context;
    private AirInstructionAdapter.OnItemClickListener onItemClickListener;
    public interface OnItemClickListener{
        void OnItemClick(int position);
    }

    public AirInstructionAdapter(Context context, List<AirInstructionBean.Instruction> list,OnItemClickListener onItemClickListener){
        this.context=context;
        this.mList=list;
        this.onItemClickListener=onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.air_instruction_fragment_item, viewGroup, false);
        if (i==VIEW_TYPE_FIRST){
            // The cast relies on inflating with the parent, which gives the view RecyclerView
            // layout params.
            RecyclerView.LayoutParams layoutParams= (RecyclerView.LayoutParams) inflate.getLayoutParams();
            layoutParams.topMargin= DensityUtil.dp2px(context,14);
            layoutParams.bottomMargin = DensityUtil.dp2px(context,14);
            inflate.setLayoutParams(layoutParams);
        }
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.devName.setText(mList.get(i).getDevName());
        viewHolder.devType.setText(mList.get(i).getSubTypeId());
        Glide.with(context).load(mList.get(i).getDevImgUrl()).into(viewHolder.devImg);
        // The handler reports the position this row had when it was bound, and it calls the
        // listener without a null check, so the listener must be non-null.
        viewHolder.devRl.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClickListener.OnItemClick(i);
                    }
                });


    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView devName;
        TextView devType;
        ImageView devImg;
        RelativeLayout devRl;
        public ViewHolder(View view){
            super(view);
            devName=view.findViewById(R.id.dev_name);
            devType=view.findViewById(R.id.dev_type);
            devRl=view.findViewById(R.id.dev_layout);
            devImg=view.findViewById(R.id.dev_img);

        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position==0){
            return VIEW_TYPE_FIRST;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because its size is read directly.
        return mList.size();
    }
}
