/*
 * Shows a list of swipeable rows, each built from one TimeBean, and deletes an entry when its
 * row's delete area is clicked. getView binds each row to its position's bean, turning the repeat
 * days into one text line, or 单次 when the bean is not in restart state. The adapter tracks the one
 * row that is swiped open, in mOpenedItemPosition and mOpenedSwipeListLayout. SwipeListener writes
 * this state when a row's status changes. Each row's touch listener reads it to close that open
 * row when a different row is touched.
 */
package cn.obrivex.caapp.dcerv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.bean.TimeBean;
import cn.obrivex.caapp.dcerv.view.SwipeListLayout;

import java.util.List;

public class TimeAdapter extends BaseAdapter {
    private List<TimeBean> mDatas;
    private Context mContext;
    /**
     * Position of the row last reported as open, or -1 when none is recorded. SwipeListener writes
     * it and every row's touch listener reads it.
     */
    private int mOpenedItemPosition = -1;
    /**
     * Layout of that open row, kept so a touch on another row can close it. It is not reset when a
     * row closes, so only mOpenedItemPosition tells whether it is still current.
     */
    private SwipeListLayout mOpenedSwipeListLayout = null;

    public TimeAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list object itself, so entries removed by the delete button disappear
     * from the caller's list too; rows are redrawn only after notifyDataSetChanged.
     */
    public void setData(List<TimeBean> datas) {
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        if (mDatas != null)
            return mDatas.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        SwipeListLayout swipeListLayout = null;
        RelativeLayout deleteLayout = null;
        RelativeLayout itemLayout = null;
        TextView modeTitleTv = null;
        TextView modeTv = null;
        TextView windStateTv = null;
        TextView startDetailTv = null;
        TextView endDetailTV = null;
        TextView recoverTv = null;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Child views are looked up once per inflated row and cached in the tag, so recycled rows
        // skip the findViewById calls.
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.item_time_swipe, null);
            viewHolder = new ViewHolder();
            viewHolder.swipeListLayout = (SwipeListLayout) view.findViewById(R.id.sll_main);
            viewHolder.deleteLayout = (RelativeLayout) view.findViewById(R.id.delete_time_layout);
            viewHolder.itemLayout = (RelativeLayout) view.findViewById(R.id.time_layout);
            viewHolder.modeTitleTv = (TextView) view.findViewById(R.id.mode_title_tv);
            viewHolder.modeTv = (TextView) view.findViewById(R.id.mode_tv);
            viewHolder.windStateTv = (TextView) view.findViewById(R.id.wind_tv);
            viewHolder.startDetailTv = (TextView) view.findViewById(R.id.sart_detail_tv);
            viewHolder.endDetailTV = (TextView) view.findViewById(R.id.end_detail_tv);
            viewHolder.recoverTv = (TextView) view.findViewById(R.id.recover_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Every row, new or recycled, is bound to its position. If the position has no entry, or
        // the entry is null, the row keeps the text it showed before.
        if (mDatas != null && mDatas.size() > 0 && position < mDatas.size()) {
            TimeBean timeBean = mDatas.get(position);
            if (timeBean != null) {
                viewHolder.modeTitleTv.setText(timeBean.getTitle());
                viewHolder.modeTv.setText(timeBean.getType());
                viewHolder.windStateTv.setText(timeBean.getWindState());
                viewHolder.startDetailTv.setText(timeBean.getStartTime());
                viewHolder.endDetailTV.setText(timeBean.getEndTime());
                // Repeating entries list their days after the 重复： prefix, separated by 、; an entry
                // that does not repeat shows 单次.
                if (timeBean.isReStartState()) {
                    List<String> times = timeBean.getTimes();
                    StringBuilder stringBuilder = null;
                    if (times != null && times.size() > 0) {
                        stringBuilder = new StringBuilder("重复：");
                        for (int i = 0; i < times.size(); i++) {
                            String str = times.get(i);
                            stringBuilder.append(str);
                            // No separator follows the last entry or an entry equal to 周二 or 周五;
                            // for example, times [周一, 周二, 周三] gives 重复：周一、周二周三.
                            if (!"周二".equals(str) && !"周五".equals(str)) {
                                if (i != times.size() - 1) {
                                    stringBuilder.append("、");
                                }
                            }
                        }
                    }
                    // When times is null or empty, stringBuilder is still null here and the text
                    // is set to null.
                    viewHolder.recoverTv.setText(stringBuilder);
                } else {
                    viewHolder.recoverTv.setText("单次");
                }
            }
        }

        // The inflated root is the swipe layout itself; a recycled row may still be open from its
        // previous position, so it is closed before reuse.
        SwipeListLayout swipeListLayout = (SwipeListLayout) view;
        if (swipeListLayout.getStatus() == SwipeListLayout.Status.Open) {
            swipeListLayout.setStatus(SwipeListLayout.Status.Close, true);
        }
        viewHolder.swipeListLayout.setStopState(true);
        // A touch that starts on or moves over this row closes any other row that is open, so at
        // most one recorded row stays open.
        viewHolder.itemLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_DOWN:
                        // close the item that is currently swiped open, if it is another one
                        if (mOpenedItemPosition != -1 && mOpenedItemPosition != position) {
                            mOpenedSwipeListLayout.setStatus(SwipeListLayout.Status.Close, true);
                            mOpenedItemPosition = -1;
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the swipe layout and list still
                // receive it.
                return false;
            }
        });

        // A new listener is attached on every bind so that it carries this row's current position
        // and layout.
        swipeListLayout.setOnSwipeStatusListener(new SwipeListener(swipeListLayout, position));
        viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the entry at the position captured when the row was bound;
                // notifyDataSetChanged then rebinds every row with its new position.
                mDatas.remove(position);
                notifyDataSetChanged();
            }
        });
        return view;
    }

    private class SwipeListener implements SwipeListLayout.OnSwipeStatusListener {
        private SwipeListLayout swipeListLayout;
        private int position = -1;

        public SwipeListener(SwipeListLayout swipeListLayout, int position) {
            this.swipeListLayout = swipeListLayout;
            this.position = position;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            // Opening records this row as the open one; any other status clears the position, even
            // if a different row is the recorded one.
            if (status == SwipeListLayout.Status.Open) {
                mOpenedItemPosition = position;
                mOpenedSwipeListLayout = swipeListLayout;
            } else {
                mOpenedItemPosition = -1;
            }
        }

        @Override
        public void onStartCloseAnimation() {

        }

        @Override
        public void onStartOpenAnimation() {

        }
    }
}
