/*
 * Shows a strip of integer temperatures in cells one fifth of the screen wide. The first two and
 * last two entries are hidden, and one index is drawn large with its unit. The list and the
 * highlighted index come from the constructor, and this adapter never changes them afterwards.
 */
package cn.obrivex.caapp.airoptimizationiot.adapter;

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

public class SelectTempAdapter extends RecyclerView.Adapter<SelectTempAdapter.SelectTempHolder> {

    private Activity mActivity;
    private LayoutInflater mInflater;
    private List<Integer> mDataList;
    private int mSelectIndex;
    /**
     * Lets the enlarged style apply only once. After the selected index is bound the first time,
     * every later bind uses the normal style, including a rebind of that same index.
     */
    private boolean isFirst = true;

    public SelectTempAdapter(Activity activity, List<Integer> dataList, int selectIndex){
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
        mDataList = dataList;
        mSelectIndex = selectIndex;
    }

    @NonNull
    @Override
    public SelectTempHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View holderView = mInflater.inflate(R.layout.item_air_select_temp, parent, false);
        // Each cell is a fifth of the screen width in pixels, so a 1080-pixel screen gives 216 and
        // five cells span the screen.
        holderView.setLayoutParams(new LinearLayout.LayoutParams((int) (mActivity.getResources().getDisplayMetrics().widthPixels / 5f), ViewGroup.LayoutParams.MATCH_PARENT));
        return new SelectTempHolder(holderView);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectTempHolder holder, int position) {
        String temp = String.valueOf(mDataList.get(position));
        // The two cells at each end keep their width but show nothing. With a list of 10,
        // positions 0, 1, 8 and 9 are blank.
        if (position == 0 || position == 1 || position == mDataList.size()-1 || position == mDataList.size()-2){
            holder.mRlContent.setVisibility(View.INVISIBLE);
        } else {
            holder.mRlContent.setVisibility(View.VISIBLE);
        }
        if (position == mSelectIndex && isFirst) {
            holder.mTvTemp.setTextColor(mActivity.getResources().getColor(R.color.color_air_opt_title));
            holder.mTvUnit.setVisibility(View.VISIBLE);
            holder.mTvTemp.setTextSize(37.5f);
            holder.mTvUnit.setTextSize(37.5f);
            isFirst = false;
        } else {
            holder.mTvTemp.setTextSize(25f);
            holder.mTvTemp.setTextColor(mActivity.getResources().getColor(R.color.color_air_temp_text));
            holder.mTvUnit.setVisibility(View.GONE);
        }
        holder.mTvTemp.setText(temp);


    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public class SelectTempHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.rl_content)
        RelativeLayout mRlContent;
        @Bind(R.id.tv_temp)
        TextView mTvTemp;
        @Bind(R.id.tv_temp_unit)
        TextView mTvUnit;

        public SelectTempHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
