/*
 * Shows a fixed grid of 14 icons, each in a square cell a quarter of the screen wide, and tracks
 * one selected position. A click stores the cell's position from its tag and redraws every cell.
 * Binding draws the highlighted variant at the selected position and reports its drawable id to
 * the listener; every other position gets the plain variant. setSelectPos lets a caller preselect
 * a cell by its highlighted drawable id.
 */
package cn.obrivex.caapp.airoptimizationiot.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.util.GlideUtil;

import java.util.LinkedList;
import java.util.List;

public class SelectedIconAdapter extends RecyclerView.Adapter<SelectedIconAdapter.SelectedIconHolder> {

    private Activity mActivity;
    private LayoutInflater mInflater;
    private OnIconSelectedListener mOnIconSelectedListener;

    /**
     * Shared by every adapter instance. The two lists are parallel, so index i in both names the
     * same icon, once plain and once highlighted; both hold 14 entries, and getItemCount reads the
     * plain list.
     */
    private static List<Integer> mIconNormalResList = new LinkedList<>();
    private static List<Integer> mIconSelectResList = new LinkedList<>();

    /**
     * -1 means nothing is selected, so no position matches in onBindViewHolder and the listener is
     * not called.
     */
    private int mSelectPos = -1;

    static {
        mIconNormalResList.add(R.drawable.icon_light_normal);
        mIconNormalResList.add(R.drawable.icon_sleep_normal);
        mIconNormalResList.add(R.drawable.icon_home_normal);
        mIconNormalResList.add(R.drawable.icon_leaf_normal);
        mIconNormalResList.add(R.drawable.icon_flower_normal);
        mIconNormalResList.add(R.drawable.icon_fan_normal);
        mIconNormalResList.add(R.drawable.icon_child_bed_normal);
        mIconNormalResList.add(R.drawable.icon_pet_normal);
        mIconNormalResList.add(R.drawable.icon_baby_normal);
        mIconNormalResList.add(R.drawable.icon_sofa_normal);
        mIconNormalResList.add(R.drawable.icon_bed_normal);
        mIconNormalResList.add(R.drawable.icon_door_normal);
        mIconNormalResList.add(R.drawable.icon_clock_normal);
        mIconNormalResList.add(R.drawable.icon_lamp_normal);

        mIconSelectResList.add(R.drawable.icon_light_selected);
        mIconSelectResList.add(R.drawable.icon_sleep_selected);
        mIconSelectResList.add(R.drawable.icon_home_selected);
        mIconSelectResList.add(R.drawable.icon_leaf_selected);
        mIconSelectResList.add(R.drawable.icon_flower_selected);
        mIconSelectResList.add(R.drawable.icon_fan_selected);
        mIconSelectResList.add(R.drawable.icon_child_bed_selected);
        mIconSelectResList.add(R.drawable.icon_pet_selected);
        mIconSelectResList.add(R.drawable.icon_baby_selected);
        mIconSelectResList.add(R.drawable.icon_sofa_selected);
        mIconSelectResList.add(R.drawable.icon_bed_selected);
        mIconSelectResList.add(R.drawable.icon_door_selected);
        mIconSelectResList.add(R.drawable.icon_clock_selected);
        mIconSelectResList.add(R.drawable.icon_lamp_selected);
    }

    public SelectedIconAdapter(Activity activity, OnIconSelectedListener onIconSelectedListener) {
        this.mActivity = activity;
        this.mInflater = LayoutInflater.from(mActivity);
        this.mOnIconSelectedListener = onIconSelectedListener;
    }

    /**
     * Matches only against the highlighted-variant ids; a plain-variant or unknown id leaves the
     * selection and the views unchanged. Comparing Integer to int unboxes, so values are compared,
     * not references.
     */
    public void setSelectPos(int iconId) {
        for (int i = 0; i < mIconSelectResList.size(); i++) {
            if (mIconSelectResList.get(i) == iconId) {
                mSelectPos = i;
                notifyDataSetChanged();
                return;
            }
        }
    }

    @NonNull
    @Override
    public SelectedIconHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_air_select_icon, parent, false);
        // Cells are square at a quarter of the screen width, truncated: on a 1080-pixel-wide
        // screen each cell is 270 by 270.
        int windowsWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
        int width = (int) (windowsWidth / 4f);
        view.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        return new SelectedIconHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectedIconHolder holder, int position) {
        // The tag carries the position so the click handler can read it back; it is set again on
        // every bind because holders are recycled.
        holder.mFlItem.setTag(position);
        if (position == mSelectPos) {
            int iconId = mIconSelectResList.get(position);
            // The listener fires on every bind of the selected cell, so each redraw after a click
            // or setSelectPos reports the id again.
            if (mOnIconSelectedListener != null) {
                mOnIconSelectedListener.onSelectedIconId(iconId);
            }
            GlideUtil.setImage(mActivity, iconId, holder.mIvIcon);
        } else {
            int iconId = mIconNormalResList.get(position);
            GlideUtil.setImage(mActivity, iconId, holder.mIvIcon);
        }
    }

    @Override
    public int getItemCount() {
        return mIconNormalResList.size();
    }

    class SelectedIconHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.fl_item)
        FrameLayout mFlItem;
        @Bind(R.id.iv_icon)
        ImageView mIvIcon;

        public SelectedIconHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.fl_item)
        public void onViewClicked(View view) {
            // The holder is an inner class, so it writes the adapter's mSelectPos directly;
            // notifyDataSetChanged rebinds all cells, which removes the old highlight and fires
            // the listener for the new one.
            mSelectPos = (int) view.getTag();
            notifyDataSetChanged();
        }
    }

    public interface OnIconSelectedListener {
        void onSelectedIconId(int iconId);
    }
}
