/*
 * Presents devices as rows with a name, a Glide-loaded image and a check icon, allowing at most
 * one device to be chosen after a tap. Choice lives in each device's isSelected string, where "1"
 * means chosen. Each bind draws from that string and sets a click handler. The handler updates the
 * strings, hands the chosen ids to the OnAirSystemItemClickListener and redraws all rows.
 * selectedList carries those ids and is first seeded from the earliest chosen row bound.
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

public class AirSystemDeviceAdapter extends RecyclerView.Adapter<AirSystemDeviceAdapter.VH> {
    private List<GetDeviceList.Device> list;
    private Context context;
    public HashMap<Integer, Boolean> isSelected;
    private View mView;
    private int mSelectedPos = -1;
    private List<String> selectedList = new ArrayList<>();
    private List<GetDeviceList.Device> selectDatas = new ArrayList<>();

    public AirSystemDeviceAdapter(Context context, List<GetDeviceList.Device> list) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_air_device_layout, parent, false);
        return new VH(view);
    }

    private String TAG = "AirSystemDeviceAdapter";

    /**
     * Limits seeding of selectedList to the first chosen row bound; later binds only draw, leaving
     * the list to the click handler.
     */
    private boolean firstAdd = false;

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        holder.tv.setText(list.get(position).getDeviceName());
        Glide.with(context).load(list.get(position).getImgUrl()).into(holder.iv);
        // equals is called on getIsSelected, so each device needs a non-null value; only "1"
        // selects the check icon and chosen background.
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
        // Uses the position from this bind; the refresh at the end of each click rebinds all rows,
        // renewing every handler.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the chosen row unchooses it and reports []. Any other tap resets every
                // device to "0" and then chooses only this one, reporting its one id. Example:
                // P(1), Q(0), R(0), tap R gives P(0), Q(0), R(1) and [R's id].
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
                    // The listener gets the same list object this adapter keeps, whose contents
                    // change on the next click.
                    onRecyclerViewItemClickListener.onAirSystemClick(selectedList);
                }
                // Redraws every row, since both the old and new choice may need their icon and
                // background changed.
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

    /**
     * Only one listener is kept; a later call replaces the earlier one, and without one, clicks
     * still update the rows.
     */
    public void setOnRecyclerViewAirSystemItemClickListener(AirSystemDeviceAdapter.OnAirSystemItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    private AirSystemDeviceAdapter.OnAirSystemItemClickListener onRecyclerViewItemClickListener;

    public interface OnAirSystemItemClickListener {
        void onAirSystemClick(List<String> selectedList);
    }

    class VH extends RecyclerView.ViewHolder {
        ImageView cb;
        TextView tv;
        ImageView iv;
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
