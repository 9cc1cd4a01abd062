/*
 * Lists air device messages in swipeable rows; each row shows the date, time, a title and a body,
 * and an icon color marks its kind. onBindViewHolder writes the shown text back into the message
 * bean, and the tap handler later reads it to decide whether to open the filter state screen. Rows
 * share swipe state through mOpenedSwipeListLayout and mOpenedItemPosition. SwipeListener records
 * the row that opened, and touching any row while one is open closes it instead. The delete button
 * closes the open row before handing the position to OnItemClickListener.
 */
package cn.obrivex.caapp.commonui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.activity.AirFilterStateActivity;
import cn.obrivex.caapp.commonui.bean.AirMessageBean;
import cn.obrivex.caapp.commonui.util.CommonUtil;
import cn.obrivex.caapp.dcerv.view.SwipeListLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private Activity mContext;
    private List<AirMessageBean.MsgBean> msgList;

    /**
     * Prints month and day unpadded, e.g. month 3 day 9 ends in /3/9; the English locale keeps the
     * AM/PM marker of mDayFormat in English.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy/M/d", Locale.ENGLISH);
    private SimpleDateFormat mDayFormat = new SimpleDateFormat("h:mm a", Locale.ENGLISH);

    private View view;

    private OnItemClickListener onItemClickListener;

    /**
     * The one row currently swiped open and its position; -1 means no row is open.
     */
    private SwipeListLayout mOpenedSwipeListLayout = null;
    private int mOpenedItemPosition = -1;

    public MessageAdapter(Activity context, List<AirMessageBean.MsgBean> msgList, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.msgList = msgList;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.air_iot_msg_swipe_item, parent, false);
        return new MessageAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // getTime is read as seconds; multiplying by 1000L gives milliseconds in long arithmetic,
        // e.g. 60 becomes 60000. mDayTv gets the date and mTimeTv the clock time.
        holder.mDayTv.setText(mFormat.format(new Date(msgList.get(position).getTime() * 1000L)));
        holder.mTimeTv.setText(mDayFormat.format(new Date(msgList.get(position).getTime() * 1000L)));

        String deviceId = msgList.get(position).getDeviceId();

        // Code 101 with a device id is a run-time-reached notice. The substring 0800, 0810 or 0820
        // in the device id picks which device's text is shown, other ids blank both fields, and
        // the icon is blue.
        if (msgList.get(position).getNo() == 101 && deviceId != null) {
            if (deviceId.contains("0800")) {
                holder.title.setText("新风已关闭");
                holder.msgTv.setText("您的新风已经达到了场景中设定的运行时间，现在已经停止运行。");
            } else if (deviceId.contains("0810")) {
                holder.title.setText("空气净化器已关闭");
                holder.msgTv.setText("您的空气净化器已经达到了场景中设定的运行时间，现在已经停止运行。");
            } else if (deviceId.contains("0820")) {
                holder.title.setText("浴霸已关闭");
                holder.msgTv.setText("您的浴霸已经达到了场景中设定的运行时间，现在已经停止运行。");
            } else {
                holder.title.setText("");
                holder.msgTv.setText("");
            }
            holder.mMsgRedIv.setImageResource(R.drawable.message_blue_icon);
        } else {
            if (msgList.get(position).getDevSubTypeId() != null) {
                // CommonUtil.getMsg must return non-null here, since isEmpty is called on the
                // result.
                String msg = CommonUtil.getMsg(msgList.get(position).getDevSubTypeId(), msgList.get(position).getNo(), msgList.get(position).getLeftTime());
                if (!msg.isEmpty()) {
                    holder.msgTv.setText(msg);
                    // Keywords in the message pick the title: a cleaning, replacement or
                    // vacation-mode reminder; any other message leaves the title the row already
                    // showed.
                    if (msg.contains("清洁")) {
                        holder.title.setText("过滤网清洁提醒");
                    } else if (msg.contains("更换")) {
                        holder.title.setText("过滤网更换提醒");
                    } else if (msg.contains("度假")) {
                        holder.title.setText("度假模式开启提醒");
                    } else {
                        holder.msgTv.setText(msg);
                    }
                }
            } else {
                holder.title.setText("");
                holder.msgTv.setText("");
            }

            holder.mMsgRedIv.setImageResource(R.drawable.message_red_icon);
        }

        // Stores the shown text in the bean so onSingleTapUp can later check it for the
        // replacement keyword.
        msgList.get(position).setMsg(holder.msgTv.getText().toString().trim());

        final SwipeListLayout swipeListLayout = (SwipeListLayout) holder.itemView;
        // A recycled row may still be open from its earlier item, so it is closed before reuse.
        if (swipeListLayout.getStatus() == SwipeListLayout.Status.Open) {
            swipeListLayout.setStatus(SwipeListLayout.Status.Close, true);
        }
        holder.swipeListLayout.setStopState(true);
        holder.itemLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // While another row is open, a down or move closes that row and consumes
                        // the event, so the touch does not act on this row.
                        if (mOpenedItemPosition != -1) {
                            mOpenedSwipeListLayout.setStatus(SwipeListLayout.Status.Close, true);
                            mOpenedItemPosition = -1;
                            return true;
                        }
                }
                return false;
            }
        });
        // The gesture and swipe listeners capture the bind position, so they report the row index
        // as of the last bind.
        holder.swipeListLayout.setGestureDetector(new GestureDetector(mContext, new MyOnGestureListener(position)));
        swipeListLayout.setOnSwipeStatusListener(new SwipeListener(swipeListLayout, position));

        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on this row having opened, because that is when SwipeListener sets
                // mOpenedSwipeListLayout.
                mOpenedSwipeListLayout.setStatus(SwipeListLayout.Status.Close, true);
                mOpenedItemPosition = -1;
                onItemClickListener.onDelClickListener(position);

            }
        });
    }

    /**
     * Every callback returns false, so no gesture is consumed; only a single tap acts.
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
            if (msgList != null && msgList.size() > 0) {
                // A message containing 更换 opens AirFilterStateActivity with the device id and
                // subtype as extras; getMsg is non-null once the row has been bound, because
                // onBindViewHolder stores the trimmed text first.
                if (msgList.get(position).getMsg().contains("更换")) {
                    Intent intent = new Intent(mContext, AirFilterStateActivity.class);
                    intent.putExtra("devId", msgList.get(position).getDeviceId());
                    intent.putExtra("devSubTypeId", msgList.get(position).getDevSubTypeId());
                    mContext.startActivity(intent);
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
     * Keeps the adapter's open-row fields in step with each row: Open records this row and its
     * layout, and any other status clears only the position, leaving the last layout reference in
     * place.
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

    @Override
    public int getItemCount() {
        return msgList.size();
    }


    /**
     * Caches the row's child views; the item view itself is the SwipeListLayout cast in
     * onBindViewHolder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mDayTv;
        private TextView mTimeTv;
        private SwipeListLayout swipeListLayout = null;
        private RelativeLayout deleteIv = null;
        private LinearLayout itemLayout = null;
        private TextView title;
        private TextView msgTv;
        private ImageView mMsgRedIv;

        public ViewHolder(View itemView) {
            super(itemView);

            mDayTv = itemView.findViewById(R.id.day_tv);
            mTimeTv = itemView.findViewById(R.id.time_tv);
            swipeListLayout = itemView.findViewById(R.id.msg_layout);
            deleteIv = itemView.findViewById(R.id.delete_message_iv);
            itemLayout = itemView.findViewById(R.id.message_layout);
            title = itemView.findViewById(R.id.title);
            msgTv = itemView.findViewById(R.id.msg_tv);
            mMsgRedIv = itemView.findViewById(R.id.msg_red_iv);
        }

    }

    /**
     * Called with the bound position when a row's delete area is tapped.
     */
    public interface OnItemClickListener {
        void onDelClickListener(int position);
    }

}
