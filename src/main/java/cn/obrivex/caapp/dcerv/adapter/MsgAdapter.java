/*
 * Lists messages in rows that slide aside to show a delete button, and keeps track of at most one
 * open row. SwipeListener records the open row in mOpenedItemPosition and mOpenedSwipeListLayout.
 * The row touch listener and the delete button read those fields to close it, and a value of -1
 * means no row is open. A single tap, seen through a per-row GestureDetector, opens the detail
 * screen and marks an unread message read. Deletion is left to the DcervMsgActivity callback, and
 * rows appear only after setData supplies a list.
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
import cn.obrivex.caapp.dcerv.activity.DcervMsgDetailActivity;
import cn.obrivex.caapp.dcerv.bean.MsgDataBean;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.view.SwipeListLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 消息列表
 */
public class MsgAdapter extends BaseAdapter {

    private Context mContext;
    private List<MsgDataBean> mDatas;
    /**
     * -1 means no row is open. Any other value means mOpenedSwipeListLayout holds that row.
     */
    private int mOpenedItemPosition = -1;//当前打开的item position
    private SwipeListLayout mOpenedSwipeListLayout = null;//当前打开的swipeLayout对象
    private DcervMsgActivity.CallBack mCallBack = null;
    /**
     * Month and day are not zero-padded, and the hour uses a 12-hour clock with an English AM/PM
     * marker. Two spaces separate the date from the time.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy/M/d  h:mm a",Locale.ENGLISH);
    public MsgAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<MsgDataBean> mDatas){
        // Holds the caller's list by reference. Nothing redraws until notifyDataSetChanged is
        // called.
        this.mDatas = mDatas;
    }

    public void setCallBack(DcervMsgActivity.CallBack callBack){
        this.mCallBack = callBack;
    }
    @Override
    public int getCount() {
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
     * Inflates the row once and caches its views in the tag. On every call it fills the text,
     * closes a recycled row left open and attaches fresh listeners bound to this position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_dcerv_message, parent, false);
            holder = new ViewHolder();
            holder.swipeListLayout = (SwipeListLayout)convertView.findViewById(R.id.msg_layout);
            holder.deleteIv = (ImageView)convertView.findViewById(R.id.delete_message_iv);
            holder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.message_layout);
            holder.unreadTv = (TextView)convertView.findViewById(R.id.unread_tv);//消息未读标记
            holder.msgTitleTv = (TextView)convertView.findViewById(R.id.message_title_tv);//消息标题
            holder.msgTimeTv = (TextView)convertView.findViewById(R.id.message_time_tv);//消息时间
            holder.msgSummaryTv = (TextView)convertView.findViewById(R.id.message_summary_tv);//消息内容摘要

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }


        // A position outside the list skips binding, so the recycled view keeps its old text.
        if (mDatas!=null && mDatas.size()>0 && position<mDatas.size()) {
            MsgDataBean bean = mDatas.get(position);
            if(bean != null){
                // A flag of 1 hides the unread mark but keeps its space, and 0 shows it. Other
                // values leave the visibility the recycled view already had.
                if(bean.getReadFlag() == 1){
                    holder.unreadTv.setVisibility(View.INVISIBLE);
                }else if(bean.getReadFlag() == 0){
                    holder.unreadTv.setVisibility(View.VISIBLE);
                }

                // The stored time is in seconds. Multiplying by 1000L gives milliseconds in long
                // arithmetic, so 90 becomes 90000.
                holder.msgTimeTv.setText(mFormat.format(new Date(bean.getTime()*1000L)));
                holder.msgTitleTv.setText(CommonUtil.getMsgTitle(bean.getNo()));
                holder.msgSummaryTv.setText(CommonUtil.getMsgDetail(bean.getNo(),bean.getLeftTime()));
            }
        }


        // The row's root view is itself a SwipeListLayout. A recycled root may still be open from
        // an earlier position, so it is closed before reuse.
        SwipeListLayout swipeListLayout = (SwipeListLayout)convertView;
        /* 去除已经打开的item */
        if(swipeListLayout.getStatus() == SwipeListLayout.Status.Open){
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
                        // While a row is open, a down or move on any row closes it and consumes
                        // the event, so that touch does nothing else. Otherwise false lets normal
                        // handling continue.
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
        holder.swipeListLayout.setGestureDetector(new GestureDetector(mContext, new MyOnGestureListener(position)));
        //监听滑动状态，记录当前打开的item
        swipeListLayout.setOnSwipeStatusListener(new SwipeListener(swipeListLayout, position));

        //删除
        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mOpenedSwipeListLayout is set only when a row reports Open, so this relies on a
                // row having opened earlier. The row is closed and the index cleared before the
                // delete goes to the callback.
                mOpenedSwipeListLayout.setStatus(SwipeListLayout.Status.Close, true);
                mOpenedItemPosition = -1;
                // Without a callback the click only closes the row. The adapter never removes the
                // bean from mDatas itself.
                if(mCallBack != null){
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
         * For an unread message (flag 0), adds the extra flag=true and marks the bean read before
         * the detail screen starts, so the row redraws without the unread mark. putExtra needs
         * MsgDataBean to be Serializable or Parcelable.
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
                    Intent intent = new Intent(mContext,DcervMsgDetailActivity.class);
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
     * Holds one row's layout and position. Another row opening overwrites the shared fields, so
     * only the last opened row is remembered.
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
                // Clears only the index. mOpenedSwipeListLayout keeps pointing at the last opened
                // row.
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
     * NewDcervMsgAdapter also uses this holder, so a change to these fields affects both adapters'
     * rows.
     */
    static class ViewHolder{
        SwipeListLayout swipeListLayout = null;
        ImageView deleteIv = null;
        RelativeLayout itemLayout = null;
        TextView unreadTv = null;
        TextView msgTitleTv = null;
        TextView msgTimeTv = null;
        TextView msgSummaryTv = null;
    }
}
