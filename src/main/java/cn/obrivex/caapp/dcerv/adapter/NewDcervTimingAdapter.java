/*
 * Binds timer entries to swipeable list rows that show the name, fan mode, open and close times,
 * repeat days and an on/off switch. Each row gets a touch listener, a gesture detector and a swipe
 * listener. The adapter-wide fields mOpenedItemPosition and mOpenedSwipeListLayout record which
 * row is swiped open, so a touch on any row's content, or a delete tap, closes that row first. A
 * switch change writes the new setting into the list entry and reports it through StatuCallBack,
 * and deletes go out through TimeCallBack. A single tap opens NewDcervAddTimingActivity for
 * editing, and its result returns under SET_TIME_REQUEST_CODE.
 */
package cn.obrivex.caapp.dcerv.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.aircleaner.bean.NeedsTimingSwitchBean;
import cn.obrivex.caapp.aircleaner.utils.CommonUtil;
import cn.obrivex.caapp.aircleaner.view.MySwitchView;
import cn.obrivex.caapp.dcerv.activity.NewDcervAddTimingActivity;
import cn.obrivex.caapp.dcerv.view.SwipeListLayout;
import cn.obrivex.caapp.util.FastClickUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *  定时适配器
 */

public class NewDcervTimingAdapter extends BaseAdapter {

    /**
     * Receives the position of a row whose delete icon was tapped; the adapter itself removes
     * nothing from mList.
     */
    private TimeCallBack deleteCallBack;
    /**
     * Request code passed to startActivityForResult when a row is tapped; it is public so the
     * hosting activity can match it when the result comes back.
     */
    public static final int SET_TIME_REQUEST_CODE = 1;
    /**
     * Set only through setData; while it is null, getCount returns 0 and no rows are built.
     */
    private List<NeedsTimingSwitchBean.Timer> mList;
    /**
     * Held as an Activity rather than a plain Context because a row tap calls
     * startActivityForResult and overridePendingTransition on it.
     */
    private Activity mContext;
    private StatuCallBack callBack;
    /**
     * Position of the row currently swiped open, or -1 when none is open; SwipeListener sets and
     * clears it, and the touch and delete handlers clear it too.
     */
    private int mOpenedItemPosition = -1;
    /**
     * Layout of the last row reported open. Closing a row resets only the position, so this can
     * still point at a closed row; the touch handler checks mOpenedItemPosition before using it.
     */
    private SwipeListLayout mOpenedSwipeListLayout = null;
    /**
     * All-zero week pattern; a timer whose week array equals it shows the never-repeat text
     * instead of day names.
     */
    private int[] noRepeatWeek = {0, 0, 0, 0, 0, 0, 0};

    /**
     * Both callbacks are stored as given and called from row listeners without a null check, so
     * they must be non-null before rows are touched.
     */
    public NewDcervTimingAdapter(Activity mContext,StatuCallBack callBack,TimeCallBack deleteCallBack) {
        this.mContext = mContext;
        this.callBack = callBack;
        this.deleteCallBack = deleteCallBack;
    }

    public  interface StatuCallBack {
        /**
         * Called with the row position and the new setting, 1 for on and 0 for off, after the list
         * entry has already been updated.
         */
        void selectStatu(int position, int setting);
    }

    public  interface TimeCallBack {
        /**
         * Called with the row position after the open row has been closed and the open marker
         * cleared.
         */
        void deleteData(int position);
    }

    /**
     * Keeps the caller's list by reference and does not refresh the view; call
     * notifyDataSetChanged afterwards. Later changes to that list show up on the next redraw.
     */
    public void setData(ArrayList<NeedsTimingSwitchBean.Timer> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        if (mList != null)
            return mList.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are inserted or deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so each row gets new
        // listeners bound to its own position.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.needs_time_swipe_item, null);
        SwipeListLayout swipeListLayout = (SwipeListLayout) convertView.findViewById(R.id.time_layout);
        TextView timeNameTv = (TextView) convertView.findViewById(R.id.time_name_tv);
        TextView airSpeedTv = (TextView) convertView.findViewById(R.id.air_tv);
        TextView timingOpenHourMinTv = (TextView) convertView.findViewById(R.id.timing_open_hour_min_tv);
        TextView timingCloseHourMinTv = (TextView) convertView.findViewById(R.id.timing_close_hour_min_tv);
        TextView weekTv = (TextView) convertView.findViewById(R.id.week_tv);
        MySwitchView mTimingStatusSv = (MySwitchView) convertView.findViewById(R.id.timing_status_sv);
        LinearLayout timeListLayout = (LinearLayout) convertView.findViewById(R.id.time_list_layout);
        ImageView deleteTimeIv = (ImageView) convertView.findViewById(R.id.delete_time_iv);
        if (mList.size() == 0) {
            return convertView;
        }

        // getTimeName shortens long names, so a seven-character name shows its first five
        // characters plus "...".
        String timeName = mList.get(position).getTname();
        // 判断下字符串是不是>5.
        timeNameTv.setText(getTimeName(timeName));
        airSpeedTv.setText(getWind(mList.get(position).gettAirVo()));

        // 255 in an hour or minute field marks it unset, and getTime prints it as "--".
        timingOpenHourMinTv.setText(getTime(mList.get(position).getTimerHourOpen(), mList.get(position).getTimerMinuteOpen()));
        timingCloseHourMinTv.setText(getTime(mList.get(position).getTimerHourClose(), mList.get(position).getTimerMinuteClose()));

        // Arrays.equals compares element by element, so only a week array of exactly seven zeros
        // takes the never branch.
        if(Arrays.equals(mList.get(position).getWeek(),noRepeatWeek)){
            weekTv.setText("重复：永不");
        }else{
            weekTv.setText(getWeek(mList.get(position).getWeek()));
        }


        // A setting of 0 or 255 shows the switch off; any other value shows it on.
        if(mList.get(position).getTimerSetting()==0 || mList.get(position).getTimerSetting()==255){
            mTimingStatusSv.toggleSwitch(false);
        }else{
            mTimingStatusSv.toggleSwitch(true);
        }

        // The inflated root itself is cast to SwipeListLayout; this is the layout the swipe
        // listener records as the opened row.
        SwipeListLayout slipe = (SwipeListLayout) convertView;
        if(slipe.getStatus() == SwipeListLayout.Status.Open){
            slipe.setStatus(SwipeListLayout.Status.Close,true);
        }

        swipeListLayout.setStopState(true);

        // While another row is open, a down or move on this row's content closes that row, clears
        // the marker and returns true to consume the event, so the touch does not also act on this
        // row. With nothing open it returns false and the event goes on as usual.
        timeListLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        if (mOpenedItemPosition != -1) {
                            mOpenedSwipeListLayout.setStatus(SwipeListLayout.Status.Close, true);
                            mOpenedItemPosition = -1;
                            return true;
                        }
                    }
                    break;
                    case MotionEvent.ACTION_MOVE: {
                        if (mOpenedItemPosition != -1) {
                            mOpenedSwipeListLayout.setStatus(SwipeListLayout.Status.Close, true);
                            mOpenedItemPosition = -1;
                            return true;
                        }
                    }break;

                }
                return false;
            }
        });

        // Taps are detected by a GestureDetector bound to this row's position; only a single tap
        // does anything.
        swipeListLayout.setGestureDetector(new GestureDetector(mContext, new MyOnGestureListener(position)));

        // Keeps the opened-row fields in step with this row's swipe state.
        slipe.setOnSwipeStatusListener(new SwipeListener(slipe,position));

        // Closes the open row through mOpenedSwipeListLayout and clears the marker before handing
        // the position to deleteCallBack.
        deleteTimeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOpenedSwipeListLayout.setStatus(SwipeListLayout.Status.Close, true);
                mOpenedItemPosition = -1;
                deleteCallBack.deleteData(position);
            }
        });


        // Each toggle first shows the new state on the switch, then writes 1 or 0 into the entry's
        // timer setting before calling back, so the callback sees the updated entry.
        mTimingStatusSv.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn(SwitchView view) {
                view.toggleSwitch(true);
                mList.get(position).setTimerSetting(1);
                callBack.selectStatu(position,1);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.toggleSwitch(false);
                mList.get(position).setTimerSetting(0);
                callBack.selectStatu(position,0);
            }
        });

        return convertView;
    }

    /**
     * Builds "HH:MM", zero-padding a part from 0 to 9 and writing "--" for 255. For example, (7,
     * 5) gives "07:05", (14, 30) gives "14:30" and (255, 255) gives "--:--". Any other value,
     * including a negative one, prints as it is.
     */
    private String getTime(int hour,int minute) {
            String time = "";
            if(hour<=9&&hour>=0){
                time+="0"+hour;
            }else  {
                if(hour == 255){
                    time += "--";
                }else{
                    time+=hour;
                }
            }

            time +=":";
            if(minute<=9&&minute>=0){
                time+="0"+minute;
            }else{
                if(minute == 255){
                    time += "--";
                }else{
                    time+=minute;
                }
            }
            return time;
    }

    /**
     * Cuts a name longer than five characters to its first five plus "..."; a name of five or
     * fewer characters is returned unchanged.
     */
    private String getTimeName(String name){
        if(name.length() > 5){
            return name.substring(0,5)+"...";
        }
        return name;
    }

    /**
     * Reads indices 0 to 6 as Monday to Sunday and appends each day whose value is 1, followed by
     * a space, then puts the repeat label in front. For example, {1,0,1,0,0,0,0} gives "重复：周一 周三
     * ".
     */
    private String getWeek(int[] weekDays) {
        StringBuilder strBuf = new StringBuilder();
        if (weekDays[0] == 1) {
            strBuf.append("周一");
            strBuf.append(" ");
        }

        if (weekDays[1] == 1) {
            strBuf.append("周二");
            strBuf.append(" ");
        }

        if (weekDays[2] == 1) {
            strBuf.append("周三");
            strBuf.append(" ");
        }

        if (weekDays[3] == 1) {
            strBuf.append("周四");
            strBuf.append(" ");
        }

        if (weekDays[4] == 1) {
            strBuf.append("周五");
            strBuf.append(" ");
        }

        if (weekDays[5] == 1) {
            strBuf.append("周六");
            strBuf.append(" ");
        }

        if (weekDays[6] == 1) {
            strBuf.append("周日");
            strBuf.append(" ");
        }

        if (strBuf.toString().endsWith("、")) {
            strBuf.delete(strBuf.length() - 1, strBuf.length());
        }

        strBuf.insert(0, "重复：");

        return strBuf.toString();
    }

    /**
     * Returns a seven-slot week array with one day set: today if hour:min is still ahead of the
     * current time, otherwise the next day, with an equal time counted as passed and day 8
     * wrapping to 1. Slot week-1 is set, so CommonUtil.getWeek is read as 1 to 7. For example,
     * week 7, current time 22:00 and hour 21 give week 8, which wraps to 1, so slot 0 is set. A
     * 255 hour or minute returns all zeros.
     */
    private int[] getWeekOnToOff(int hour, int min) {
        int week = CommonUtil.getWeek();
        int curHour = CommonUtil.getHour(); // 当前小时
        int curMin = CommonUtil.getMinute(); // 当前分钟
        int[] weeks = {0, 0, 0, 0, 0, 0, 0};
        if (hour == 255 || min == 255) {
            return weeks;
        }
        if (hour < curHour) {
            week = week + 1;
            if (week == 8) {
                week = 1;
            }
        } else if (hour == curHour) {
            if (min <= curMin) {
                week = week + 1;
                if (week == 8) {
                    week = 1;
                }
            }
        }
        weeks[week - 1] = 1;
        return weeks;
    }

    /**
     * Maps fan mode codes 0 to 3 to their labels; any other code returns null.
     */
    private String getWind(int tAirVo) {
        String windStr = null;
        switch (tAirVo) {//获取风type.
            case 0:
                windStr = "自动";
                break;
            case 1:
                windStr = "静音";
                break;
            case 2:
                windStr = "中速";
                break;
            case 3:
                windStr = "急速";
                break;
        }
        return windStr;
    }

    /**
     * Tracks one row's swipe state. Open records this row's position and layout as the opened row;
     * any other status only resets the position to -1.
     */
    private class SwipeListener implements SwipeListLayout.OnSwipeStatusListener {

        private int position = -1;
        private SwipeListLayout swipeListLayout;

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
     * Only onSingleTapUp acts; every other callback returns false or does nothing. position is the
     * row this listener was bound to in getView.
     */
    private class MyOnGestureListener implements GestureDetector.OnGestureListener {
        private int position = -1;

        MyOnGestureListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Opens the edit screen with type 1, the tapped timer, its position and the whole
            // list. The Timer and list must be Serializable for these extras. The result comes
            // back to the activity under SET_TIME_REQUEST_CODE. Nothing starts unless
            // FastClickUtils.isNotFastClick() returns true.
            if (mList != null && mList.size()>0) {
                if(FastClickUtils.isNotFastClick()){
                    Intent intent = new Intent(mContext, NewDcervAddTimingActivity.class);
                    intent.putExtra("timebean",(Serializable) mList.get(position));
                    intent.putExtra("type", 1);
                    intent.putExtra("position", position);
                    intent.putExtra("listbean",(Serializable)mList);
                    mContext.startActivityForResult(intent, SET_TIME_REQUEST_CODE);
                    // Passing 0 and 0 turns off the activity transition animation.
                    mContext.overridePendingTransition(0, 0);
                }
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            return false;
        }

    }
}
