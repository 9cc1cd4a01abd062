/*
 * Feeds a ListView of device messages, where each row is a swipe-to-reveal layout with a delete
 * icon behind it. setData supplies the list, and getView binds the unread marker, time, title and
 * summary for each position. The touch listener, SwipeListener and the delete handler share
 * mOpenedItemPosition and mOpenedSwipeListLayout, so an open row is shut before another row
 * reacts. A single tap, caught by a GestureDetector bound to each row, opens
 * NewNeedsMsgDetailActivity and marks an unread message read in place. Deletion is handed to the
 * CallBack, and the adapter never removes the item from its own list.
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
import cn.obrivex.caapp.aircleaner.activity.newneeds.NewNeedsMessageActivity;
import cn.obrivex.caapp.aircleaner.activity.newneeds.NewNeedsMsgDetailActivity;
import cn.obrivex.caapp.aircleaner.bean.MsgDataBean;
import cn.obrivex.caapp.aircleaner.utils.CommonUtil;
import cn.obrivex.caapp.dcerv.view.SwipeListLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewMsgAdapter extends BaseAdapter {

    /**
     * Kept as an Activity because the tap handler calls startActivity and
     * overridePendingTransition on it; it also supplies the layout inflater.
     */
    private Activity mContext;

    public NewMsgAdapter(Activity mContext) {
        this.mContext = mContext;
    }

    /**
     * Holds the caller's list itself. setData does not call notifyDataSetChanged, so the caller
     * must do so after swapping lists; a null list gives a count of zero.
     */
    private List<MsgDataBean> mDatas;

    public void setData(List<MsgDataBean> mDatas) {
        this.mDatas = mDatas;
    }

    /**
     * Position of the row whose swipe layout is open, or -1 when none is; SwipeListener sets it
     * and clears it, and the touch and delete handlers clear it too.
     */
    private int mOpenedItemPosition = -1;

    /**
     * Layout of the most recently opened row. It is not reset when the row closes, so it only
     * means something while mOpenedItemPosition is not -1.
     */
    private SwipeListLayout mOpenedSwipeListLayout = null;

    private NewNeedsMessageActivity.CallBack mCallBack = null;

    public void setCallBack(NewNeedsMessageActivity.CallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * Month and day are unpadded, followed by two spaces, a 12-hour clock and an AM/PM marker; the
     * English locale keeps that marker in English whatever the device language.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy/M/d  h:mm a", Locale.ENGLISH);

    @Override
    public int getCount() {
        if (mDatas != null) {
            return mDatas.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever items shift in the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MsgAdapter.ViewHolder mHolder = null;
        // Views are looked up once when a row is inflated and cached in the tag, then reused for
        // later positions.
        if (convertView == null) {
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.item_needs_message, parent, false);
            mHolder = new MsgAdapter.ViewHolder();
            mHolder.swipeListLayout = (SwipeListLayout) convertView.findViewById(R.id.msg_layout);
            mHolder.deleteIv = (ImageView) convertView.findViewById(R.id.delete_message_iv);
            mHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.message_layout);
            mHolder.unreadTv = (TextView) convertView.findViewById(R.id.unread_tv);
            mHolder.msgTitleTv = (TextView) convertView.findViewById(R.id.message_title_tv);
            mHolder.msgTimeTv = (TextView) convertView.findViewById(R.id.message_time_tv);
            mHolder.msgSummaryTv = (TextView) convertView.findViewById(R.id.message_summary_tv);

            convertView.setTag(mHolder);
        } else {
            mHolder = (MsgAdapter.ViewHolder) convertView.getTag();
        }

        // Guards against a position past the end of the list; when it fails, the recycled row
        // keeps its previous texts.
        if (mDatas != null && mDatas.size() > 0 && position < mDatas.size()) {
            MsgDataBean msgDataBean = mDatas.get(position);
            if (msgDataBean != null) {
                // A flag of 1 hides the unread marker but keeps its space (INVISIBLE), and 0 shows
                // it; any other value leaves whatever visibility the recycled row already had.
                if (msgDataBean.getReadFlag() == 1) {
                    mHolder.unreadTv.setVisibility(View.INVISIBLE);
                } else if (msgDataBean.getReadFlag() == 0) {
                    mHolder.unreadTv.setVisibility(View.VISIBLE);
                }
                // Time is stored in seconds and Date takes milliseconds, so a stored 90 becomes
                // 90000 ms; the product is a long because getTime returns long.
                mHolder.msgTimeTv.setText(mFormat.format(new Date(msgDataBean.getTime() * 1000)));
                mHolder.msgTitleTv.setText(CommonUtil.getMsgTitle(msgDataBean.getNo()));
                mHolder.msgSummaryTv.setText(CommonUtil.getMsgDetail(msgDataBean.getNo(), msgDataBean.getLeftTime()));
            }
        }

        // The inflated root must itself be a SwipeListLayout for this cast. A recycled row may
        // still be open from its previous position, so it is shut before reuse.
        final SwipeListLayout sll_item = (SwipeListLayout) convertView;
        if (sll_item.getStatus() == SwipeListLayout.Status.Open) {
            sll_item.setStatus(SwipeListLayout.Status.Close, true);
        }
        mHolder.swipeListLayout.setStopState(true);

        // While some row is open, a down or move on any row's content closes that row and consumes
        // the event, so that touch only dismisses it; otherwise the event passes on.
        mHolder.itemLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        if (mOpenedItemPosition != -1) {
                            mOpenedSwipeListLayout.setStatus(SwipeListLayout.Status.Close, true);
                            mOpenedItemPosition = -1;
                            return true;
                        }
                        break;
                }
                return false;
            }
        });

        // A fresh detector and swipe listener are bound on every getView, so taps and swipe status
        // report the position this view shows now, not the one it was inflated for.
        GestureDetector mGestureDetector = new GestureDetector(mContext, new MyOnGestureListener(position));
        mHolder.swipeListLayout.setGestureDetector(mGestureDetector);
        sll_item.setOnSwipeStatusListener(new SwipeListener(sll_item, position));
        mHolder.deleteIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the open row and clears the open position, then hands the message at this
                // position to the callback, which does the removal.
                mOpenedSwipeListLayout.setStatus(SwipeListLayout.Status.Close, true);
                mOpenedItemPosition = -1;
                if (mCallBack != null) {
                    MsgDataBean msgDataBean = mDatas.get(position);
                    mCallBack.deleteData(msgDataBean);
                }
            }
        });

        return convertView;
    }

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
     * Keeps the adapter's open-row fields in step with swipe state: opening records this row's
     * position and layout, and any other status clears only the position.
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

    /**
     * Acts only on single taps; every other gesture callback does nothing and returns false.
     */
    private class MyOnGestureListener implements GestureDetector.OnGestureListener {

        private int position = -1;

        MyOnGestureListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (mDatas != null && mDatas.size() > 0) {
                final MsgDataBean msgDataBean = mDatas.get(position);
                if (msgDataBean != null) {
                    boolean flag = false;
                    // An unread message gets flag true in the intent, is marked read and the list
                    // is redrawn without its marker before the detail screen starts; a read
                    // message gets no flag extra.
                    if (msgDataBean.getReadFlag() == 0) {
                        flag = true;
                    }
                    Intent intent = new Intent(mContext, NewNeedsMsgDetailActivity.class);
                    intent.putExtra("data", msgDataBean);
                    if (flag) {
                        intent.putExtra("flag", true);
                        msgDataBean.setReadFlag(1);
                        notifyDataSetChanged();
                    }
                    mContext.startActivity(intent);
                    // Zero resource ids turn off the activity transition animation.
                    mContext.overridePendingTransition(0, 0);
                }
            }
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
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
}
