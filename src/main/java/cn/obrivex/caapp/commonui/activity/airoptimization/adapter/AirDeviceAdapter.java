/*
 * Shows devices as selectable rows with a Glide-loaded image, a name and a check icon, enforcing
 * single choice through each device's isSelected string ("1" means chosen). Binding draws a row
 * from that string. A tap rewrites the strings, reports the chosen id list to the
 * OnItemClickListener set through setOnRecyclerViewItemClickListener, then refreshes every row.
 * selectedList holds the ids reported, seeded from the first chosen row ever bound.
 */
package cn.obrivex.caapp.commonui.activity.airoptimization.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.activity.airoptimization.bean.GetDeviceList;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AirDeviceAdapter extends RecyclerView.Adapter<AirDeviceAdapter.VH> {
    private List<GetDeviceList.Device> list;
    private Context context;
    public   HashMap<Integer,Boolean> isSelected;
    private View mView;
    private int mSelectedPos=-1;
    private List<String> selectedList = new ArrayList<>();
    private List<GetDeviceList.Device> selectDatas= new ArrayList<>();

    public AirDeviceAdapter(Context context, List<GetDeviceList.Device> list) {
        this.list = list;
        this.context = context;

    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_air_device_layout,parent,false);
        return new VH(view);
    }
    private String TAG ="AirDeviceAdapter";

    /**
     * Once set, binds stop touching selectedList, so the full refreshes after clicks do not
     * overwrite what the click handler built.
     */
    private boolean firstAdd = false;
    @Override
    public void onBindViewHolder(@NonNull VH holder,final int position) {
        Glide.with(context).load(list.get(position).getImgUrl()).into(holder.iv);
        holder.tv.setText(list.get(position).getDeviceName());
        // Calls equals on getIsSelected, so that value must be non-null; any value other than "1"
        // draws the row as not chosen.
        if(list.get(position).getIsSelected().equals("1")){
            if (!firstAdd) {
                firstAdd = true;
                if (selectedList.size() > 0) {
                    selectedList.clear();
                }
                selectedList.add(list.get(position).getDeviceId());
            }
            holder.cb.setBackgroundResource(R.drawable.device_selected);
            holder.ll.setBackgroundResource(R.drawable.air_device_choose);
        } else{
            holder.cb.setBackgroundResource(R.drawable.device_unselected);
            holder.ll.setBackgroundResource(R.drawable.air_device_not_choose);
        }

        // The captured position is this bind's; every click ends with a full refresh, so the
        // handler is replaced before positions can shift.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG,"getIsSelected"+list.get(position).getIsSelected());
                // Tapping the chosen row leaves nothing chosen and reports an empty list. Tapping
                // another row clears all devices first, so exactly one device ends as "1".
                // Example: rows X(0), Y(1), tap X gives X(1), Y(0) and [X's id].
                selectedList.clear();
                if (list.get(position).getIsSelected().equals("1")){
                    list.get(position).setIsSelected("0");
                }else{
                    for (GetDeviceList.Device d : list) {
                        d.setIsSelected("0");
                    }
                    list.get(position).setIsSelected("1");
                    selectedList.add(list.get(position).getDeviceId());
                }
                if (onRecyclerViewItemClickListener != null) {
                    // The listener receives the adapter's own selectedList, which the next click
                    // clears and refills.
                    onRecyclerViewItemClickListener.onClick(selectedList);
                }
                // A full refresh is needed because the tap can change two rows: the newly chosen
                // one and the previously chosen one.
                notifyDataSetChanged();
            }
        });

        Log.d(TAG,selectedList.size()+"selectedList");
    }
    @Override
    public int getItemCount() {
        Log.d("AirDeviceAdapter",list.size()+"");
        return list.size();
    }

    public void setOnRecyclerViewItemClickListener(OnItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }
    private OnItemClickListener onRecyclerViewItemClickListener;
    public interface OnItemClickListener {
        void onClick(List<String> selectedList);
    }
    class VH extends RecyclerView.ViewHolder{
        ImageView iv;
        ImageView cb;
        TextView tv;
        LinearLayout ll;
        public VH(View v) {
            super(v);
            cb =  v.findViewById(R.id.cb_device);
            tv =  v.findViewById(R.id.tv_device);
            iv =  v.findViewById(R.id.iv_device);
            ll = v.findViewById(R.id.ll_device_layout);
        }
    }
}
