/*
 * Lists pairs of strings with one row per typeList entry: row i shows typeList[i] in the type view
 * and msgList[i] in the msg view. Both lists are read at the same index, so a non-empty msgList
 * needs at least as many entries as typeList.
 */
package cn.obrivex.caapp.waterpurifier.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obrivex.caapp.R;

import java.util.List;

public class DevMsgAdater extends RecyclerView.Adapter<DevMsgAdater.ViewHolder> {

    private List<String> typeList;
    private List<String> msgList;

    public DevMsgAdater(List<String> typeList, List<String> msgList) {
        this.typeList = typeList;
        this.msgList = msgList;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       return  new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.water_purifiter_msg_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each list is read only when it has entries, so type rows still show when msgList is
        // empty.
        if (typeList.size() != 0){
            holder.type.setText(typeList.get(position));
        }

        if (msgList.size() != 0){
            holder.msg.setText(msgList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from typeList alone; msgList's length plays no part.
        return typeList.size() > 0 ? typeList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView type;
        TextView msg;
        public ViewHolder(View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.type);
            msg = itemView.findViewById(R.id.msg);
        }
    }
}
