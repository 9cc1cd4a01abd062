/*
 * Works like MsgAdapter on the same row layout and the same MsgAdapter.ViewHolder. Titles and
 * summaries come from CommonUtil.getNewMsgTitle and getNewMsgDetail, and a tap opens
 * NewDcervMsgDetailActivity. SwipeListener tracks one open row in mOpenedItemPosition and
 * mOpenedSwipeListLayout. Touches on rows and the delete button close that row and reset the index
 * to -1. Deleting goes to the DcervMsgActivity callback, and rows exist only after setData
 * supplies a list.
 */
package cn.obrivex.caapp.dcerv.adapter;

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
import cn.obrivex.caapp.dcerv.activity.DcervMsgActivity;
import cn.obrivex.caapp.dcerv.activity.NewDcervMsgDetailActivity;
import cn.obrivex.caapp.dcerv.bean.MsgDataBean;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.view.SwipeListLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewDcervMsgAdapter extends BaseAdapter {

    private Context mContext;
    private List<MsgDataBean> mDatas;
    /**
     * A value of -1 means no row is open.
     */
    private int mOpenedItemPosition = -1;//当前打开的item position
    private SwipeListLayout mOpenedSwipeListLayout = null;//当前打开的swipeLayout对象
    private DcervMsgActivity.CallBack mCallBack = null;
    /**
     * The English locale keeps the AM/PM marker the same whatever the device language is. Month
     * and day are not zero-padded.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy/M/d  h:mm a",Locale.ENGLISH);
    public NewDcervMsgAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Stores the caller's list itself. Nothing redraws until notifyDataSetChanged is called.
     */
    public void setData(List<MsgDataBean> mDatas){
        this.mDatas = mDatas;
    }

    public void setCallBack(DcervMsgActivity.CallBack callBack){
        this.mCallBack = callBack;
    }
    @Override
    public int getCount() {
        // A null list counts as empty.
        if(mDatas != null){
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
        return position;
    }

    /**
     * Each bind sets every visible field and registers the listeners again, because the row may be
     * a recycled view holding another message's state.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder type comes from MsgAdapter, since both adapters inflate item_dcerv_message.
        MsgAdapter.ViewHolder holder = null;
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_dcerv_message, parent, false);
            holder = new MsgAdapter.ViewHolder();
            holder.swipeListLayout = (SwipeListLayout)convertView.findViewById(R.id.msg_layout);
            holder.deleteIv = (ImageView)convertView.findViewById(R.id.delete_message_iv);
            holder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.message_layout);
            holder.unreadTv = (TextView)convertView.findViewById(R.id.unread_tv);//消息未读标记
            holder.msgTitleTv = (TextView)convertView.findViewById(R.id.message_title_tv);//消息标题
            holder.msgTimeTv = (TextView)convertView.findViewById(R.id.message_time_tv);//消息时间
            holder.msgSummaryTv = (TextView)convertView.findViewById(R.id.message_summary_tv);//消息内容摘要

            convertView.setTag(holder);
        }else{
            holder = (MsgAdapter.ViewHolder)convertView.getTag();
        }


        // Rows beyond the list keep their previous content.
        if (mDatas!=null && mDatas.size()>0 && position<mDatas.size()) {
            MsgDataBean bean = mDatas.get(position);
            if(bean != null){
                if(bean.getReadFlag() == 1){
                    holder.unreadTv.setVisibility(View.INVISIBLE);
                }else if(bean.getReadFlag() == 0){
                    holder.unreadTv.setVisibility(View.VISIBLE);
                }

                // Converts seconds to milliseconds: a stored 3600 becomes 3600000, one hour after
                // the epoch.
                holder.msgTimeTv.setText(mFormat.format(new Date(bean.getTime()*1000L)));
                // Title and summary use the new CommonUtil lookups keyed by message number. The
                // summary also takes the left time.
                holder.msgTitleTv.setText(CommonUtil.getNewMsgTitle(bean.getNo()));
                holder.msgSummaryTv.setText(CommonUtil.getNewMsgDetail(bean.getNo(),bean.getLeftTime()));
            }
        }


        // The inflated root is itself a SwipeListLayout.
        SwipeListLayout swipeListLayout = (SwipeListLayout)convertView;
        /* 去除已经打开的item */
        if(swipeListLayout.getStatus() == SwipeListLayout.Status.Open){
            // A reused row left open is closed, so it does not show its delete button for a
            // different message.
            swipeListLayout.setStatus(SwipeListLayout.Status.Close, true);
        }
        holder.swipeListLayout.setStopState(true);

        /* 点击或滑动item即会关闭之前打开的item */
        holder.itemLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch(action){
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // While some row is open, down and move events close that row and are
                        // consumed instead of acting on this row.
                        if(mOpenedItemPosition != -1){
                            mOpenedSwipeListLayout.setStatus(SwipeListLayout.Status.Close, true);
                            mOpenedItemPosition = -1;
                            return true;
                        }
                        break;
                }
                return false;
            }
        });
        /*
         * OnGestureListener
         * 在dispatchTouchEvent()->onTouchEvent()->onSingleTapUp()
         */
        holder.swipeListLayout.setGestureDetector(new GestureDetector(mContext, new NewDcervMsgAdapter.MyOnGestureListener(position)));
        //监听滑动状态，记录当前打开的item
        swipeListLayout.setOnSwipeStatusListener(new NewDcervMsgAdapter.SwipeListener(swipeListLayout, position));

        //删除
        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on mOpenedSwipeListLayout having been set by an earlier Open status. The
                // row is closed and the index cleared before the callback runs.
                mOpenedSwipeListLayout.setStatus(SwipeListLayout.Status.Close, true);
                mOpenedItemPosition = -1;
                if(mCallBack != null){
                    // The bean is looked up at the captured position when the click happens, so it
                    // is the message this row was last bound to.
                    MsgDataBean bean = mDatas.get(position);
                    mCallBack.deleteData(bean);
                }
            }
        });

        return convertView;
    }

    private class MyOnGestureListener implements GestureDetector.OnGestureListener {
        private int position = -1;
        MyOnGestureListener(int position){
            this.position = position;
        }
        public void onShowPress(MotionEvent e) {

        }

        /**
         * An unread message (flag 0) gets the extra flag=true and is marked read, with a redraw,
         * before the detail screen starts. The bean goes in the data extra, and the method returns
         * false either way.
         */
        public boolean onSingleTapUp(MotionEvent e) {
            //item onClick
            if (mDatas!=null && mDatas.size()>0) {
                MsgDataBean bean = mDatas.get(position);
                if(bean != null){
                    //设置点击变成已读
                    boolean isNeedSend = false;
                    if(bean.getReadFlag() == 0){
                        isNeedSend = true;
                    }

                    //点击详情界面
                    Intent intent = new Intent(mContext, NewDcervMsgDetailActivity.class);
                    intent.putExtra("data", bean);
                    if(isNeedSend){
                        intent.putExtra("flag",true);
                        bean.setReadFlag(1);
                        notifyDataSetChanged();
                    }
                    mContext.startActivity(intent);
                }
            }
            return false;
        }

        public void onLongPress(MotionEvent e) {

        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        public boolean onDown(MotionEvent e) {
            return false;
        }
    }

    /**
     * One listener per bound row. Only Open records the row, and any other status clears the index
     * but keeps the layout reference.
     */
    private class SwipeListener implements SwipeListLayout.OnSwipeStatusListener{
        private SwipeListLayout swipeListLayout;
        private int position = -1;
        SwipeListener(SwipeListLayout mSwipeListLayout, int position){
            this.swipeListLayout=mSwipeListLayout;
            this.position = position;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            if (status == SwipeListLayout.Status.Open) {
                //当前item的左滑事件生效时，记录滑动的item的索引，用户后续关闭该item
                mOpenedItemPosition = position;
                mOpenedSwipeListLayout = swipeListLayout;
            }else{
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
