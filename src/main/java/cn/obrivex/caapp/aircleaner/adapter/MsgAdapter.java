/*
 * Binds a list of MsgDataBean messages to swipeable rows, each showing an unread marker, a
 * formatted time, and a title and summary that CommonUtil builds from the message number. The
 * adapter tracks at most one swiped-open row through mOpenedItemPosition and
 * mOpenedSwipeListLayout. SwipeListener writes these fields when a row opens or closes, and the
 * content touch listener and the delete button read them to close that row. A single tap, seen
 * through a per-row GestureDetector, marks an unread message read and opens
 * NeedsMsgDetailActivity. The delete button hands the message to the callback given to
 * setCallBack, and the list stays empty until setData supplies a non-null list.
 */
package cn.obrivex.caapp.aircleaner.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.aircleaner.activity.needs.NeedsMessageActivity;
import cn.obrivex.caapp.aircleaner.activity.needs.NeedsMsgDetailActivity;
import cn.obrivex.caapp.aircleaner.bean.MsgDataBean;
import cn.obrivex.caapp.aircleaner.utils.CommonUtil;
import cn.obrivex.caapp.dcerv.view.SwipeListLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/****************************************************
 * 
 * 功    能 : 消息中心下面的消息列表
 *
 ****************************************************/
public class MsgAdapter extends BaseAdapter {
    /**
     * Typed as Activity rather than Context because tap handling calls overridePendingTransition
     * on it.
     */
    private Activity mContext;
    private List<MsgDataBean> mDatas;
    /** 当前Open Item的position */
    private int mOpenedItemPosition = -1;
    /** 当前Open Item */
    private SwipeListLayout mOpenedSwipeListLayout = null;
    /**
     * Optional; while it is null the delete button only closes the open row and reports nothing.
     */
    private NeedsMessageActivity.CallBack mCallBack = null;
    /**
     * Locale.ENGLISH keeps the AM/PM marker in English whatever the device language is, and the
     * pattern puts two spaces between the date and the hour.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy/M/d  h:mm a", Locale.ENGLISH);

    public MsgAdapter(Activity context) {
        this.mContext = context;
    }

    /** 绑定数据源 */
    public void setData(List<MsgDataBean> mDatas) {
        // The list is kept by reference, so later changes to it show once the adapter is notified
        // or the list redraws.
        this.mDatas = mDatas;
    }

    public void setCallBack(NeedsMessageActivity.CallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setData is called.
        if (mDatas != null) {
            return mDatas.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Always returns null; the listeners read messages from mDatas by their captured position
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflates only when no recycled row is offered and caches the child views in the tag, so
        // a scroll does not repeat the findViewById lookups.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.item_needs_message, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.swipeListLayout = (SwipeListLayout) convertView
                    .findViewById(R.id.msg_layout);
            viewHolder.deleteIv = (ImageView) convertView.findViewById(R.id.delete_message_iv);
            viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.message_layout);
            viewHolder.unreadTv = (TextView) convertView.findViewById(R.id.unread_tv);
            viewHolder.msgTitleTv = (TextView) convertView.findViewById(R.id.message_title_tv);
            viewHolder.msgTimeTv = (TextView) convertView.findViewById(R.id.message_time_tv);
            viewHolder.msgSummaryTv = (TextView) convertView.findViewById(R.id.message_summary_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // An empty list or an out-of-range position leaves the texts from the row's previous
        // binding in place.
        if (mDatas != null && mDatas.size() > 0 && position < mDatas.size()) {
            MsgDataBean msgBean = mDatas.get(position);
            if (msgBean != null) {
                int unread = msgBean.getReadFlag();
                // A flag of 1 hides the marker with INVISIBLE, so the layout keeps its space, and
                // 0 shows it; any other value leaves whatever visibility the recycled row already
                // had.
                if (unread == 1) {
                    viewHolder.unreadTv.setVisibility(View.INVISIBLE);
                } else if (unread == 0) {
                    viewHolder.unreadTv.setVisibility(View.VISIBLE);
                }
                // The time is in seconds, and the long literal turns the product into milliseconds
                // as a long, e.g. 90 becomes 90000.
                viewHolder.msgTimeTv.setText(mFormat.format(new Date(msgBean.getTime() * 1000l)));
                viewHolder.msgTitleTv.setText(CommonUtil.getMsgTitle(msgBean.getNo()));
                viewHolder.msgSummaryTv
                        .setText(CommonUtil.getMsgDetail(msgBean.getNo(), msgBean.getLeftTime()));
            }
        }

        // The cast depends on the inflated layout's root being the SwipeListLayout. A recycled row
        // that was left open for its earlier position is closed here, so it does not appear swiped
        // for the new data.
        SwipeListLayout swipeListLayout = (SwipeListLayout) convertView;
        if (swipeListLayout.getStatus() == SwipeListLayout.Status.Open) {
            swipeListLayout.setStatus(SwipeListLayout.Status.Close, true);// 复用时关闭
        }

        viewHolder.swipeListLayout.setStopState(true);
        // 设置content的OnTouchListener
        viewHolder.itemLayout.setOnTouchListener(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // While any row is open, a press or drag on any row's content closes that row and
                // returns true, which consumes the event so this view's own touch handling never
                // sees it.
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                    if (mOpenedItemPosition != -1) {
                        mOpenedSwipeListLayout.setStatus(SwipeListLayout.Status.Close, true);
                        mOpenedItemPosition = -1;
                        return true;
                    }
                }
                return false;
            }
        });
        // A new detector is made on each bind to capture the current position, so a recycled row
        // taps through to the message it now shows.
        viewHolder.swipeListLayout
                .setGestureDetector(new GestureDetector(mContext, new MyOnGestureListener(position)));
        // Also recreated on each bind, so the opened position recorded on a swipe matches the
        // row's current data.
        swipeListLayout.setOnSwipeStatusListener(new SwipeListener(swipeListLayout, position));

        // 删除
        viewHolder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Closes the row recorded as open and clears the position. The bean is then read
                // at the position captured when the row was bound.
                mOpenedSwipeListLayout.setStatus(SwipeListLayout.Status.Close, true);
                mOpenedItemPosition = -1;
                if (mCallBack != null) {
                    MsgDataBean msgBean = mDatas.get(position);
                    mCallBack.deleteData(msgBean);
                }
            }
        });
        return convertView;
    }

    /**
     * Lives in the row's tag and holds the views found once at inflation.
     */
    static class ViewHolder {
        SwipeListLayout swipeListLayout = null;
        ImageView deleteIv = null;
        RelativeLayout itemLayout = null;

        TextView unreadTv = null;
        TextView msgTitleTv = null;
        TextView msgTimeTv = null;
        TextView msgSummaryTv = null;
    }

    /**
     * Only a single tap acts; every other callback does nothing or returns false.
     */
    private class MyOnGestureListener implements GestureDetector.OnGestureListener {

        private int position = -1;

        MyOnGestureListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (mDatas != null && mDatas.size() > 0) {
                MsgDataBean msgBean = mDatas.get(position);
                if (msgBean != null) {
                    // Only a message with flag 0 gets the extra "flag" set to true. It is then
                    // marked read in place, and notifyDataSetChanged redraws the list so the
                    // marker is already hidden before the detail screen opens.
                    boolean isNeedSendBroadCast = (msgBean.getReadFlag() == 0);
                    Intent intent = new Intent(mContext, NeedsMsgDetailActivity.class);
                    intent.putExtra("data", msgBean);
                    if (isNeedSendBroadCast) {
                        intent.putExtra("flag", true);
                        msgBean.setReadFlag(1);
                        notifyDataSetChanged();
                    }
                    mContext.startActivity(intent);
                    // Zero enter and exit animations, so the detail screen appears with no
                    // transition.
                    mContext.overridePendingTransition(0, 0);
                }
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

    }

    /**
     * Each row gets its own instance, bound to that row's layout and position, which it publishes
     * into the adapter's shared open-row fields.
     */
    private class SwipeListener implements SwipeListLayout.OnSwipeStatusListener {
        private SwipeListLayout swipeListLayout;
        private int position = -1;

        SwipeListener(SwipeListLayout swipeListLayout, int position) {
            this.swipeListLayout = swipeListLayout;
            this.position = position;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            if (status == SwipeListLayout.Status.Open) {
                mOpenedItemPosition = position;
                mOpenedSwipeListLayout = swipeListLayout;
            } else {
                // Closing resets only the position to -1; the reference to the last opened layout
                // is kept.
                mOpenedItemPosition = -1;
            }
        }

        @Override
        public void onStartOpenAnimation() {
        }

        @Override
        public void onStartCloseAnimation() {
        }
    }

}
