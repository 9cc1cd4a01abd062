/*
 * Shows a horizontal strip of temperature values, one item per list entry, each one fifth of the
 * screen wide. Binding hides the first two and last two entries, so only the inner values are
 * visible. The entry at the starting index is drawn large with its unit only on its first bind;
 * every later bind uses the small style.
 */
package cn.obrivex.caapp.yuba.view.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

import java.util.List;

/**
 * Description：温度选择
 */
public class SelectTempAdapter extends RecyclerView.Adapter<SelectTempAdapter.SelectTempHolder> {
    private Activity mActivity;
    private List<Integer> mDataList;
    private LayoutInflater mInflater;
    /**
     * Position given the highlighted style; it is fixed at construction.
     */
    private int mSelectIndex;

    /**
     * Cleared after the highlighted item is bound once, so rebinding that position, for example
     * after scrolling, shows the normal style.
     */
    private boolean isFirst = true;

    public SelectTempAdapter(Activity mActivity, List<Integer> dataList, int index) {
        this.mActivity = mActivity;
        mInflater = LayoutInflater.from(mActivity);
        mDataList = dataList;
        mSelectIndex = index;
    }

    @Override
    @NonNull
    public SelectTempHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_yuba_select_temp, parent, false);
        // Sets a fixed item width: a 1080-pixel-wide screen gives 216 pixels, so five items fill
        // the width.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams((int) (mActivity.getResources().getDisplayMetrics().widthPixels / 5f), ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(p);
        return new SelectTempHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectTempHolder holder, int position) {
        String temp = String.valueOf(mDataList.get(position));
        // With ten entries, positions 0, 1, 8 and 9 are hidden. INVISIBLE keeps their space so the
        // strip length stays the same.
        if (position == 0 || position == 1 || position == mDataList.size() - 1 || position == mDataList.size() - 2) {
            holder.mRlContent.setVisibility(View.INVISIBLE);
        } else {
            holder.mRlContent.setVisibility(View.VISIBLE);
        }
        if (position == mSelectIndex && isFirst) {
            holder.mTvTemp.setTextColor(mActivity.getResources().getColor(R.color.color_air_opt_title));
            holder.mTvUnit.setVisibility(View.VISIBLE);
            // setTextSize without a unit argument uses scaled pixels.
            holder.mTvTemp.setTextSize(37.5f);
            holder.mTvUnit.setTextSize(37.5f);
            isFirst = false;
        } else {
            holder.mTvTemp.setTextSize(25f);
            holder.mTvTemp.setTextColor(mActivity.getResources().getColor(R.color.color_air_temp_text));
            // GONE removes the unit from layout, so non-highlighted values take only the number's
            // width.
            holder.mTvUnit.setVisibility(View.GONE);
        }
        holder.mTvTemp.setText(temp);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than throwing.
        return null == mDataList ? 0 : mDataList.size();
    }

    public class SelectTempHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_temp)
        TextView mTvTemp;
        @Bind(R.id.tv_temp_unit)
        TextView mTvUnit;
        @Bind(R.id.rl_content)
        RelativeLayout mRlContent;

        public SelectTempHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
