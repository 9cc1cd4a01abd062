/*
 * Renders the timer list as swipeable rows that show a shortened name, a wind label, open and
 * close times, the repeat days and an on/off switch. The static isEditSelect flag decides on each
 * bind whether a row shows the switch or the delete icon and arrow. Open-row state is shared
 * through mOpenedItemPosition and mOpenedSwipeListLayout as SwipeListener records it, and the
 * content touch listener closes an open row before any other handling. Flipping the switch writes
 * timerSetting into the list and reports it through StatuCallBack, and the delete icon reports its
 * position through TimeCallBack. A single tap opens NeedsAddTimingActivity for a result.
 */
package cn.obrivex.caapp.aircleaner.adapter;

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
import cn.obrivex.caapp.aircleaner.activity.needs.NeedsAddTimingActivity;
import cn.obrivex.caapp.aircleaner.bean.NeedsTimingSwitchBean;
import cn.obrivex.caapp.aircleaner.utils.CommonUtil;
import cn.obrivex.caapp.aircleaner.view.MySwitchView;
import cn.obrivex.caapp.dcerv.view.SwipeListLayout;
import cn.obrivex.caapp.util.FastClickUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/****************************************************
 * 
 * 功    能 :真心定时开关的listview
 *
 ****************************************************/
public class NeedsTimingSwitchAdapter extends BaseAdapter {

    private static final String TAG = "TimingSwitchAdapter";

    /**
     * Held by reference from setData, so the switch listener's writes to timerSetting change the
     * caller's timer objects directly.
     */
    private List<NeedsTimingSwitchBean.Timer> mList;
    private Activity mContext;
    /**
     * Compared with Arrays.equals against each timer's week; a timer whose days are all 0 gets the
     * never-repeat label instead of a list of days.
     */
    private int[] noRepeatWeek = { 0, 0, 0, 0, 0, 0, 0 };
    private StatuCallBack callBack;
    private TimeCallBack deleteCallBack;
    /**
     * Public, static and set from outside, so it is shared by every instance. Each bind reads it,
     * so the mode changes only for rows bound after the flag is set.
     */
    public static boolean isEditSelect = false;

    /** 当前Open Item的position */
    private int mOpenedItemPosition = -1;
    /** 当前Open Item */
    private SwipeListLayout mOpenedSwipeListLayout = null;

    public NeedsTimingSwitchAdapter(Activity context, StatuCallBack callBack,
            TimeCallBack deleteCallBack) {
        this.mContext = context;
        this.callBack = callBack;
        this.deleteCallBack = deleteCallBack;
    }

    /**
     * Accepting an ArrayList here is what lets onSingleTapUp cast mList to Serializable for the
     * intent.
     */
    public void setData(ArrayList<NeedsTimingSwitchBean.Timer> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list can be shown before setData is called.
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Always returns null; the listeners read timers from mList by their captured position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 每次都重新加载布局
        ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(mContext).inflate(R.layout.needs_time_swipe_item,
                null);
        holder.swipeListLayout = (SwipeListLayout) convertView.findViewById(R.id.time_layout);
        holder.mTimeNameTv = (TextView) convertView.findViewById(R.id.time_name_tv);
        holder.mAirTv = (TextView) convertView.findViewById(R.id.air_tv);
        holder.mTimeOpenTv = (TextView) convertView
                .findViewById(R.id.timing_open_hour_min_tv);
        holder.mTimeCloseTv = (TextView) convertView
                .findViewById(R.id.timing_close_hour_min_tv);
        holder.mWeekTv = (TextView) convertView.findViewById(R.id.week_tv);
        holder.mTimingStatusSv = (MySwitchView) convertView
                .findViewById(R.id.timing_status_sv);
        holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.time_list_layout);
        holder.deleteIv = (ImageView) convertView.findViewById(R.id.delete_time_iv);
        ImageView rightIv = (ImageView) convertView.findViewById(R.id.right_iv);

        // Edit mode hides the switch with GONE and shows the delete icon and the arrow; normal
        // mode is the reverse.
        if (isEditSelect) {
            holder.deleteIv.setVisibility(View.VISIBLE);
            holder.mTimingStatusSv.setVisibility(View.GONE);
            rightIv.setVisibility(View.VISIBLE);
        } else {
            holder.deleteIv.setVisibility(View.GONE);
            holder.mTimingStatusSv.setVisibility(View.VISIBLE);
            rightIv.setVisibility(View.GONE);
        }

        holder.mTimeNameTv.setText(getTimeName(mList.get(position).getTname()));
        holder.mAirTv.setText(getWind(mList.get(position).gettAirVo()));
        holder.mTimeOpenTv.setText(getTime(mList.get(position).getTimerHourOpen(),
                mList.get(position).getTimerMinuteOpen()));
        holder.mTimeCloseTv.setText(getTime(mList.get(position).getTimerHourClose(),
                mList.get(position).getTimerMinuteClose()));
        if (Arrays.equals(mList.get(position).getWeek(), noRepeatWeek)) {
            holder.mWeekTv.setText("重复：永不");
        } else {
            holder.mWeekTv.setText(getWeek(mList.get(position).getWeek()));
        }
        // A timerSetting of 0 or 255 shows the switch off, and any other value, e.g. 1, shows it
        // on. This runs before the state listener is attached below, so the initial state cannot
        // reach StatuCallBack.
        if (mList.get(position).getTimerSetting() == 0
                || mList.get(position).getTimerSetting() == 255) {
            holder.mTimingStatusSv.toggleSwitch(false);
        } else {
            holder.mTimingStatusSv.toggleSwitch(true);
        }
        // The cast depends on the layout's root being the SwipeListLayout; it closes the row if it
        // reports Open.
        SwipeListLayout swipeListLayout = (SwipeListLayout) convertView;
        if (swipeListLayout.getStatus() == SwipeListLayout.Status.Open) {
            swipeListLayout.setStatus(SwipeListLayout.Status.Close, true);
        }
        holder.swipeListLayout.setStopState(true);
        // 设置content的OnTouchListener
        holder.itemLayout.setOnTouchListener(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // While any row is open, a press or drag on any row's content closes that row and
                // returns true, which consumes the event before this view handles it.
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
        // The detector and the swipe listener are created per bind to capture this row's position.
        holder.swipeListLayout
                .setGestureDetector(new GestureDetector(mContext, new MyOnGestureListener(position)));
        swipeListLayout.setOnSwipeStatusListener(new SwipeListener(swipeListLayout, position));
        // 删除
        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Guards the case where no row has opened yet. The position then goes to
                // deleteCallBack, which the constructor requires.
                if (mOpenedSwipeListLayout != null) {
                    mOpenedSwipeListLayout.setStatus(SwipeListLayout.Status.Close, true);
                }
                mOpenedItemPosition = -1;
                deleteCallBack.deleteData(position);
            }
        });
        holder.mTimingStatusSv.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                // Sets the switch's visual state explicitly, stores 1 in the timer in mList and
                // then reports the position and 1; toggleToOff mirrors this with 0.
                view.toggleSwitch(true);
                mList.get(position).setTimerSetting(1);
                callBack.selectStatu(position, 1);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.toggleSwitch(false);
                mList.get(position).setTimerSetting(0);
                callBack.selectStatu(position, 0);
            }
        });

        return convertView;
    }

    /**
     * Builds a one-day week marking the day on which the given open time next occurs. Days run
     * from 1 to 7 and wrap from 8 back to 1. For example, on day 7 at 10:30 an open time of 9:00
     * has passed, so the day becomes 1 and week[0] is set; an open time of 10:30 also moves to the
     * next day because minuteOpen <= nowMinute.
     */
    private int[] getWeekOnToOff(int hourOpen, int minuteOpen) {
        int[] week = { 0, 0, 0, 0, 0, 0, 0 };

        int nowWeek = CommonUtil.getWeek();
        int nowHour = CommonUtil.getHour();
        int nowMinute = CommonUtil.getMinute();
        // If either field is 255, the result stays all zeros.
        if (hourOpen != 255 && minuteOpen != 255) {
            if (hourOpen < nowHour) {
                nowWeek = nowWeek + 1;
                if (nowWeek == 8) {
                    nowWeek = 1;
                }
            } else if (hourOpen == nowHour) {
                if (minuteOpen <= nowMinute) {
                    nowWeek = nowWeek + 1;
                    if (nowWeek == 8) {
                        nowWeek = 1;
                    }
                }
            }
            // Days 1 to 7 map to indexes 0 to 6.
            week[nowWeek - 1] = 1;
        }
        return week;
    }

    /** 获取时间 */
    private String getTime(int hour, int minute) {
        // Pads single-digit values and shows 255 as dashes. For example, (7, 5) gives "07:05",
        // (255, 30) gives "--:30" and (12, 255) gives "12:--"; a negative value falls to the plain
        // branch.
        String time = "";
        if (hour <= 9 && hour >= 0) {
            time = "0" + hour;
        } else if (hour == 255) {
            time = "--";
        } else {
            time = "" + hour;
        }
        if (minute <= 9 && minute >= 0) {
            time += ":" + "0" + minute;
        } else if (minute == 255) {
            time += ":" + "--";
        } else {
            time += ":" + minute;
        }
        return time;
    }

    /** 获取定时器名字 */
    private String getTimeName(String name) {
        // Keeps at most 5 characters before adding an ellipsis, e.g. "Bedroom1" becomes
        // "Bedro...", while a 5-character name is returned unchanged.
        int length = name.length();
        if (length > 5) {
            return name.substring(0, 5) + "...";
        }
        return name;
    }

    /** 获取星期 */
    private String getWeek(int[] weeks) {
        // Indexes 0 to 6 run from Monday to Sunday, and only a value of exactly 1 marks a day.
        // Each marked day is followed by a space, so {1,0,1,0,0,0,0} builds "周一 周三 " before the
        // prefix is added.
        StringBuilder sb = new StringBuilder();
        if (weeks[0] == 1) {
            sb.append("周一");
            sb.append(" ");
        }
        if (weeks[1] == 1) {
            sb.append("周二");
            sb.append(" ");
        }
        if (weeks[2] == 1) {
            sb.append("周三");
            sb.append(" ");
        }
        if (weeks[3] == 1) {
            sb.append("周四");
            sb.append(" ");
        }
        if (weeks[4] == 1) {
            sb.append("周五");
            sb.append(" ");
        }
        if (weeks[5] == 1) {
            sb.append("周六");
            sb.append(" ");
        }
        if (weeks[6] == 1) {
            sb.append("周日");
            sb.append(" ");
        }
        if (sb.toString().endsWith("、")) {
            sb.delete(sb.length() - 1, sb.length());
        }
        // The prefix goes in after the days are built, so a week with no 1 entries returns only
        // the prefix.
        sb.insert(0, "重复：");
        return sb.toString();
    }

    /** 风量 */
    private String getWind(int wind) {
        String windStr = null;
        // Codes 0 to 3 map to fixed labels; any other code leaves null, which getView passes to
        // setText.
        switch (wind) {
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
     * A new holder is made on every bind and is never stored in the view's tag.
     */
    class ViewHolder {
        private SwipeListLayout swipeListLayout = null;
        private TextView mTimeNameTv;
        private TextView mAirTv;
        private TextView mTimeOpenTv;
        private TextView mTimeCloseTv;
        private TextView mWeekTv;
        private MySwitchView mTimingStatusSv;
        private LinearLayout itemLayout = null;
        private ImageView deleteIv = null;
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
        public boolean onSingleTapUp(MotionEvent arg0) {
            // An empty or null list makes a tap do nothing.
            if (mList != null && mList.size() > 0) {
                // The editor opens only when isNotFastClick returns true.
                if (FastClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(mContext, NeedsAddTimingActivity.class);
                    // Sends the tapped timer, type 1, its position and the whole list. The list
                    // cast works because setData takes an ArrayList, and request code 1 routes the
                    // editor's result back to the hosting Activity.
                    intent.putExtra("timebean", (Serializable) mList.get(position));
                    intent.putExtra("type", 1);
                    intent.putExtra("position", position);
                    intent.putExtra("listbean", (Serializable) mList);
                    mContext.startActivityForResult(intent, 1);
                    mContext.overridePendingTransition(0, 0);
                }
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
            return false;
        }

    }

    /**
     * Each row gets its own instance, bound to that row's layout and position, which it publishes
     * into the shared open-row fields.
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
                // Closing resets only the position; the reference to the last opened layout is
                // kept.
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
     * Receives the position of the row whose delete icon was tapped.
     */
    public interface TimeCallBack {
        void deleteData(int position);
    }

    /**
     * Receives the row's position and the new setting, 1 for on and 0 for off.
     */
    public interface StatuCallBack {
        void selectStatu(int position, int statu);
    }

}
