/*
 * Fills a RecyclerView with image items whose backgrounds are the drawable resource ids in the
 * list, except the last item, which keeps the background its layout defines. Each holder records
 * that layout background when it is created, so a recycled holder bound to the last position can
 * restore it.
 */
package cn.obrivex.caapp.drier.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.obrivex.caapp.R;

import java.util.List;

public class CircleRecycleAdapter extends RecyclerView.Adapter<CircleRecycleAdapter.VH> {

    private Context mContext;
    private List<Integer> list;

    public CircleRecycleAdapter(Context context, List<Integer> list) {
        this.mContext = context;
        this.list = list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.drier_circle_recyclev_view_item, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH vh, int i) {
        // 最后一项不设置背景
        if (i != list.size() - 1) {
            vh.iv.setBackgroundResource(list.get(i));
        } else {
            // Restores the saved layout background because this holder may have shown a resource
            // from an earlier position. With three ids, positions 0 and 1 use their ids and
            // position 2 gets the default.
            ViewCompat.setBackground(vh.iv, vh.defaultBg);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class VH extends RecyclerView.ViewHolder {
        ImageView iv;
        Drawable defaultBg;

        public VH(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.item_img);
            defaultBg = iv.getBackground();
        }
    }
}
