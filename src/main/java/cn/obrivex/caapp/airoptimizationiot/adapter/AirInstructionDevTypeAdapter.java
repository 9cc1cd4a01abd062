/*
 * Shows a column of type names. The row at selectedIndex is drawn in the selected title colour and
 * every other row in the normal one. selectedIndex is public and starts at 0. Nothing in the
 * adapter changes it, so the caller must update it and then notify the adapter to recolour the
 * rows. Each tap sends the row position, with a null view, to the listener passed to the
 * constructor.
 */
package cn.obrivex.caapp.airoptimizationiot.adapter;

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

public class AirInstructionDevTypeAdapter extends RecyclerView.Adapter<AirInstructionDevTypeAdapter.ViewHoder> {

    private Context context;
    private List<String> list;

    private AirInstructionDevTypeAdapter.OnItemClickListener onItemClickListener;
    /**
     * Compared with the bound position in onBindViewHolder. A value outside the list range leaves
     * every row unselected.
     */
    public int selectedIndex = 0;


    public AirInstructionDevTypeAdapter(Context context, List<String> list, OnItemClickListener onItemClickListener) {
        this.context=context;
        this.list = list;


        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public AirInstructionDevTypeAdapter.ViewHoder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.air_instruction_dev_type_item, parent, false);
        return new AirInstructionDevTypeAdapter.ViewHoder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHoder holder, int position) {
        // The lambda captures the position as it was when the row was bound.
        holder.typeLayout.setOnClickListener(view -> {
            onItemClickListener.OnDevTypeClick(null,position);
        });
        holder.typeName.setText(list.get(position));

        // Both branches set a colour, so a recycled holder never keeps the previous row's
        // highlight.
        if (position == selectedIndex){
            holder.typeName.setTextColor(context.getResources().getColor(R.color.category_title_selected));
        }else{
            holder.typeName.setTextColor(context.getResources().getColor(R.color.category_title));
        }

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHoder extends RecyclerView.ViewHolder {

        RelativeLayout typeLayout;
        TextView typeName;

        public ViewHoder(View itemView) {
            super(itemView);
            typeLayout=itemView.findViewById(R.id.type_layout);
            typeName = itemView.findViewById(R.id.type_name);

        }


    }

    public interface OnItemClickListener {

        void OnDevTypeClick(View view, int position);
    }
}
