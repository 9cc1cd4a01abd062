/*
 * Drives a horizontal RecyclerView of room tabs. Position 0 is a fixed 全部 tab, and each later
 * position p shows beans.get(p - 1), so the item count is one more than the room count. A click
 * stores the tapped position in selectPos and reports the room id and position to the listener.
 * setData and setSelectData turn selectPos back into per-bean select flags before swapping in a
 * new list. How each tab finally looks is decided by the public selectedIndex and selectType
 * fields.
 */
package cn.obrivex.caapp.commonui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.bean.RoomBean;

import java.util.ArrayList;
import java.util.List;

public class RoomListHorizontalAdapter extends RecyclerView.Adapter<RoomListHorizontalAdapter.MyHolder> {

    private Context mContext;
    private List<RoomBean> beans = new ArrayList<>();
    /**
     * The last clicked adapter position, where 0 is the 全部 tab. setData and setSelectData turn it
     * into a bean index by subtracting one.
     */
    private int selectPos = 0 ;
    private RoomListItemClickListener listener;

    public void setListener(RoomListItemClickListener listener) {
        this.listener = listener;
    }

    public RoomListHorizontalAdapter(Context context, List<RoomBean> beans) {
        this.mContext = context;
        this.beans = beans;
    }
    /**
     * Public flags read in onBindViewHolder: only when selectType is true is the tab at
     * selectedIndex drawn with the underline and the grey color.
     */
    public boolean selectType = false;
    public int selectedIndex = 0;

    @Override
    public RoomListHorizontalAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.room_list_horizontal_item_view, parent, false);

        return new RoomListHorizontalAdapter.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RoomListHorizontalAdapter.MyHolder holder, final int position) {

        // Position 0 is the fixed 全部 tab and has no bean behind it.
        if(position == 0){
            holder.devStatusTv.setText("全部");
            if(selectPos == 0){
                holder.devLineIv.setVisibility(View.VISIBLE);
                holder.devStatusTv.setTextColor(mContext.getResources().getColor(R.color.grey));
            }else{
                holder.devLineIv.setVisibility(View.INVISIBLE);
                holder.devStatusTv.setTextColor(mContext.getResources().getColor(R.color.color_device_not_select_tab));
            }

        }else{
            // Tabs after the first are shifted by one against beans; position 3, for example,
            // shows beans.get(2).
            String roomName = beans.get(position - 1).getRoomName();
            if(beans.get(position - 1).isSelect()){
                holder.devLineIv.setVisibility(View.VISIBLE);
                holder.devStatusTv.setTextColor(mContext.getResources().getColor(R.color.grey));
            }else{
                holder.devLineIv.setVisibility(View.INVISIBLE);
                holder.devStatusTv.setTextColor(mContext.getResources().getColor(R.color.color_device_not_select_tab));
            }
            // Names longer than four characters keep their first four characters plus "...", so a
            // six-character name is shown as four characters followed by the ellipsis. Names of
            // four characters or fewer, and null names, are set unchanged.
            if(null != roomName && roomName.length() > 4){
                roomName = roomName.substring(0,4) + "...";
            }
            holder.devStatusTv.setText(roomName);
        }

        // This runs after the branches above and sets the underline and the color again, so what a
        // tab finally shows depends only on selectedIndex and selectType.
        if(selectedIndex== position&&selectType){
            holder.devLineIv.setVisibility(View.VISIBLE);
            holder.devStatusTv.setTextColor(mContext.getResources().getColor(R.color.grey));
        }else{
            holder.devLineIv.setVisibility(View.INVISIBLE);
            holder.devStatusTv.setTextColor(mContext.getResources().getColor(R.color.color_device_not_select_tab));
        }

        holder.itemRl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String roomId;
                if(position==0){
                    roomId="";
                }else{
                    roomId = beans.get(position - 1).getRoomId();
                }
                // This only records the choice and nothing is redrawn here; the bean flags are
                // updated at the next setData or setSelectData call.
                RoomListHorizontalAdapter.this.selectPos = position;
                // The 全部 tab reports an empty room id; room tabs report the id of their bean.
                listener.onRoomListItemClick(roomId, position);
            }
        });
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        ImageView devLineIv;
        TextView devStatusTv;
        RelativeLayout itemRl;

        public MyHolder(View itemView) {
            super(itemView);
            devLineIv = (ImageView) itemView.findViewById(R.id.device_item_line);
            devStatusTv = (TextView) itemView.findViewById(R.id.device_item_status);
            itemRl = (RelativeLayout) itemView.findViewById(R.id.device_item_view);
        }

    }

    public  interface RoomListItemClickListener {
        void onRoomListItemClick(String roomId, int position);
    }

    public void setData(List<RoomBean> beans){

        // Sets the select flags on the list passed in. With selectPos 2, index 1 is set true and
        // every other bean false; with selectPos 0, every bean is set false.
        if(selectPos == 0){
            for(int i =0; i < beans.size();i++){
                beans.get(i).setSelect(false);
            }
        }else{
            for(int i =0; i < beans.size();i++){
                if(i == selectPos-1){
                    beans.get(i).setSelect(true);
                }else{
                    beans.get(i).setSelect(false);
                }
            }
        }
        this.beans = beans;
        notifyDataSetChanged();
    }

    /**
     * Applies the same selection marking as setData, then replaces the list and redraws.
     */
    public void setSelectData(List<RoomBean> beans,String roomId){

        if(selectPos == 0){
            for(int i =0; i < beans.size();i++){
                beans.get(i).setSelect(false);
            }
        }else{
            for(int i =0; i < beans.size();i++){
                if(i == selectPos-1){
                    beans.get(i).setSelect(true);
                }else{
                    beans.get(i).setSelect(false);
                }
            }
        }
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The extra slot is the 全部 tab, so an empty room list still shows one tab.
        return beans.size()+1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
