/*
 * Shows devices as tappable rows, each with a Glide-loaded image, a name and a check icon, and
 * keeps at most one device chosen after a tap. The choice is stored in each device's isSelected
 * string, where "1" means chosen. onBindViewHolder draws a row from that string and installs a
 * click handler. The handler rewrites the strings, passes the chosen ids to the
 * OnAirCleanerItemClickListener and redraws all rows.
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

public class AirCleanerDeviceAdapter extends RecyclerView.Adapter<AirCleanerDeviceAdapter.VH> {
    public static HashMap<Integer, Boolean> isSelected = new HashMap<>();
    private List<GetDeviceList.Device> list;
    private Context context;
    private View mView;
    private int mSelectedPos = -1;
    private List<String> selectedList = new ArrayList<>();
    private List<GetDeviceList.Device> selectDatas = new ArrayList<>();

    public AirCleanerDeviceAdapter(Context context, List<GetDeviceList.Device> list) {
        this.list = list;
        this.context = context;
        // TAG is already set here, because instance field initializers run before the constructor
        // body even though the declaration appears later.
        Log.d(TAG, "AirCleanerDeviceAdapter");
    }

    @Override
    @NonNull
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_air_device_layout, parent, false);
        return new VH(view);
    }

    private String TAG = "AirCleanerDeviceAdapter";

    /**
     * Only the first selected row bound in this adapter's life seeds selectedList; after that,
     * only the click handler changes the list.
     */
    private boolean firstAdd = false;
    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        Glide.with(context).load(list.get(position).getImgUrl()).into(holder.iv);
        holder.tv.setText(list.get(position).getDeviceName());
        // getIsSelected must not return null, because equals is called on it; only the exact
        // string "1" counts as chosen.
        if (list.get(position).getIsSelected().equals("1")) {
            if (!firstAdd) {
                firstAdd = true;
                if (selectedList.size() > 0) {
                    selectedList.clear();
                }
                selectedList.add(list.get(position).getDeviceId());
            }
            holder.cb.setBackgroundResource(R.drawable.device_selected);
            holder.ll.setBackgroundResource(R.drawable.air_device_choose);
        } else {
            holder.cb.setBackgroundResource(R.drawable.device_unselected);
            holder.ll.setBackgroundResource(R.drawable.air_device_not_choose);
        }

        // The handler keeps this bind's position; the full refresh after each click rebinds every
        // row, so each handler always matches its row.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d(TAG, "getIsSelected" + list.get(position).getIsSelected());
                // Tapping the chosen row deselects it and reports an empty list. Tapping another
                // row clears every device, marks only that one and reports its single id. Example:
                // A(1), B(0), tap B gives A(0), B(1) and [B's id].
                selectedList.clear();
                if (list.get(position).getIsSelected().equals("1")) {
                    list.get(position).setIsSelected("0");
                } else {
                    for (GetDeviceList.Device d : list) {
                        d.setIsSelected("0");
                    }
                    list.get(position).setIsSelected("1");
                    selectedList.add(list.get(position).getDeviceId());
                }
                if (onRecyclerViewItemClickListener != null) {
                    // The listener gets this adapter's own list, not a copy, so the next click
                    // empties it.
                    onRecyclerViewItemClickListener.onAirCleanerClick(selectedList);
                }
                // Every row, including the one just cleared, must redraw its icon and background
                // from the updated strings.
                notifyDataSetChanged();
            }
        });

        Log.d(TAG, selectedList.size() + "selectedList");
    }

    @Override
    public int getItemCount() {
        Log.d("AirDeviceAdapter", list.size() + "");
        return list.size();
    }

    public void setOnRecyclerViewItemClickListener(AirCleanerDeviceAdapter.OnAirCleanerItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    private OnAirCleanerItemClickListener onRecyclerViewItemClickListener;

    public interface OnAirCleanerItemClickListener {
        void onAirCleanerClick(List<String> selectedList);
    }

    class VH extends RecyclerView.ViewHolder {
        ImageView iv;
        ImageView cb;
        TextView tv;

        LinearLayout ll;

        public VH(View v) {
            super(v);
            cb = v.findViewById(R.id.cb_device);
            tv = v.findViewById(R.id.tv_device);
            iv = v.findViewById(R.id.iv_device);
            ll = v.findViewById(R.id.ll_device_layout);
        }
    }
}
