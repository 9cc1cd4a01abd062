/*
 * Renders area cards in a RecyclerView, and for cards of type 7 it replaces the subtitle with one
 * status row per linkage entry. CommonRecyclerAdapter supplies the layout and holder plumbing and
 * calls getLayoutResId and convertView. Both view types resolve to the same layout, and
 * getItemViewType always reports other. The linkage list comes in through setLinkageList, and the
 * payload-aware bind rebuilds the rows of position 0 each time that position is bound.
 */
package cn.obrivex.caapp.commonui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.commonui.bean.GetLinkageListInfo;
import cn.obrivex.caapp.commonui.bean.TopAreaBean;

import java.util.ArrayList;
import java.util.List;

public class IotListAdapter extends CommonRecyclerAdapter<TopAreaBean> {

    public final static int air_optimization = 0;

    public final static int other = 1;
    /**
     * Ordinal labels for the linkage rows, indexed by row number; they cover ten entries, so
     * refreshLinkage needs a list of at most ten items or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    private final static String[] INDEX_STR = new String[]{"一", "二", "三",
            "四", "五", "六", "七", "八", "九", "十"};

    private ArrayList<GetLinkageListInfo.Linkage> mLinkageList = null;

    public IotListAdapter(Context context, List<TopAreaBean> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutResId(int viewType) {
        if (viewType == air_optimization) {
            return R.layout.commonui_life_linkage_item_view;
        } else {
            return R.layout.commonui_life_linkage_item_view;
        }
    }

    @Override
    protected void convertView(CommonRecyclerHolder holder, TopAreaBean item, int position) {
        ImageView imageView = (ImageView) holder.getViewById(R.id.item_bg_img);
        TextView titleTv = (TextView) holder.getViewById(R.id.item_title);
        titleTv.setText(item.getTitle());
        TextView tvPlace = (TextView) holder.getViewById(R.id.item_sub_title);
        holder.setText(R.id.item_sub_title, item.getLongTitle());
        LinearLayout linkageLayout = (LinearLayout) holder.getViewById(R.id.linkage_list_layout);
        // Type 7 cards show linkage rows; every other card hides the linkage container and shows
        // the subtitle, which also resets views a recycled holder may have changed.
        if (item.getType() == 7) {
            refreshLinkage(linkageLayout, tvPlace);
        } else {
            linkageLayout.setVisibility(View.GONE);
            tvPlace.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return other;
    }

    /**
     * Only stores the reference; the rows change when a card is next bound, so callers need to
     * notify the adapter afterwards.
     */
    public void setLinkageList(ArrayList<GetLinkageListInfo.Linkage> list) {
        mLinkageList = list;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonRecyclerHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        TextView tvPlace = (TextView) holder.getViewById(R.id.item_sub_title);
        LinearLayout linkageLayout = (LinearLayout) holder.getViewById(R.id.linkage_list_layout);
        // Position 0 is refreshed whatever its type, so a partial notify on item 0 after
        // setLinkageList redraws its rows.
        if (position == 0) {
            refreshLinkage(linkageLayout, tvPlace);
        }
    }

    private void refreshLinkage(LinearLayout linkageLayout, TextView tvPlace) {
        if (mLinkageList == null || mLinkageList.size() == 0) {
            linkageLayout.setVisibility(View.GONE);
            tvPlace.setVisibility(View.VISIBLE);
        } else {
            linkageLayout.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated binds from stacking duplicate rows onto the same
            // container.
            linkageLayout.removeAllViews();
            tvPlace.setVisibility(View.GONE);
            for (int i = 0; i < mLinkageList.size(); i++) {
                GetLinkageListInfo.Linkage linkage = mLinkageList.get(i);
                View linkageIv = View.inflate(mContext, R.layout.commonui_life_linkage_item_status, null);
                ImageView statusIv = linkageIv.findViewById(R.id.status_iv);
                TextView statusContentTv = linkageIv.findViewById(R.id.status_content_tv);
                StringBuilder statusTvContent = new StringBuilder();
                statusTvContent.append("着座联动" + INDEX_STR[i] + ": ");
                // Only the exact string "0" counts as not started; any other value, including
                // null, gets the running text and the started icon.
                if ("0".equals(linkage.getLinkStatus())) {
                    statusTvContent.append("未启动");
                    statusIv.setImageResource(R.drawable.toilet_bath_linkage_closed);
                } else {
                    statusTvContent.append("启动中");
                    statusIv.setImageResource(R.drawable.toilet_bath_linkage_started);
                }
                statusContentTv.setText(statusTvContent.toString());
                linkageLayout.addView(linkageIv);
            }
        }
    }
}
