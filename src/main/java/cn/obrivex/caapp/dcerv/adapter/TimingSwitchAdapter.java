/*
 * Shows a list of timer slots, each from one TimingSwitchBean, and lets the user turn each slot on
 * or off with a switch. getView writes the title and the mode and wind labels, or timer_no when
 * getTimerSet is 0. It also writes the time as HH:MM, the switch state and a repeat-day line built
 * by setWeek. Toggling a switch updates the bean and notifies StatuCallBack, then redraws the
 * list. For list positions 0 to 5 it also stores a timestamp in DcervGetStatusService and the new
 * status in a static field of DcervTimingSwitchActivity. OnResultListener handles request
 * failures, logging out on one error code and showing an error dialog for the others.
 */
package cn.obrivex.caapp.dcerv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.dcerv.activity.DcervTimingSwitchActivity;
import cn.obrivex.caapp.dcerv.bean.TimingSwitchBean;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.service.DcervGetStatusService;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.ControlUtil;
import cn.obrivex.caapp.dcerv.view.MySwitchView;

import java.util.ArrayList;
import java.util.List;

public class TimingSwitchAdapter extends BaseAdapter {
    private final static String TAG = "TimingSwitchAdapter";
    private Context mContext;
    private List<TimingSwitchBean> mList;
    /**
     * Receives request results; created once in the constructor, so every request that uses it
     * shares the same error-dialog handling.
     */
    private OnResultListener mOnResultListener;
    /**
     * Told after each switch toggle, before the list is redrawn.
     */
    private StatuCallBack callBack;


    public TimingSwitchAdapter(Context context, StatuCallBack statuCallBack) {
        this.mContext = context;
        mOnResultListener = new OnResultListener();
        this.callBack = statuCallBack;
    }

    public void setData(List<TimingSwitchBean> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dcerv_timing_switch_lv_item_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.mTimingTitleTv = (TextView) convertView.findViewById(R.id.timing_title_tv);
            viewHolder.mTimingMode = (TextView) convertView.findViewById(R.id.timing_mode);
            viewHolder.mTimingStatusTv = (TextView) convertView.findViewById(R.id.timing_status_tv);
            viewHolder.mTimingHourMinTv = (TextView) convertView.findViewById(R.id.timing_hour_min_tv);
            viewHolder.mTimingWindTv = (TextView) convertView.findViewById(R.id.timing_wind_tv);
            viewHolder.mTimingStatusSv = (MySwitchView) convertView.findViewById(R.id.timing_status_sv);
            viewHolder.mTimingWeekdayTv = (TextView) convertView.findViewById(R.id.timing_Weekday_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // mList is read without a null check; getCount returns 0 for a null list, so the list asks
        // for no rows until data is set.
        viewHolder.mTimingTitleTv.setText(mList.get(position).getTimingTitle());

        // getTimerSet 0 means no timer is set: the mode and wind labels are blanked so a recycled
        // row does not show stale values.
        if (mList.get(position).getTimerSet() == 0) {
            viewHolder.mTimingStatusTv.setText(mContext.getResources().getString(R.string.timer_no));
            viewHolder.mTimingMode.setText("");
            viewHolder.mTimingWindTv.setText("");
        } else {
            viewHolder.mTimingStatusTv.setText(mContext.getResources().getString(R.string.timer_off));
            // Modes 0 to 5 each map to one label; any other value leaves whatever mode text the
            // recycled row already had.
            switch (mList.get(position).getTimerMode()) {
                case 0:
                    viewHolder.mTimingMode.setText(mContext.getResources().getString(R.string.thermal_cycle_text));
                    break;
                case 1:
                    viewHolder.mTimingMode.setText(mContext.getResources().getString(R.string.mute_text));
                    break;
                case 2:
                    viewHolder.mTimingMode.setText(mContext.getResources().getString(R.string.rdinary_ventilat_text));
                    break;
                case 3:
                    viewHolder.mTimingMode.setText(mContext.getResources().getString(R.string.inner_loop_text));
                    break;
                case 4:
                    viewHolder.mTimingMode.setText(mContext.getResources().getString(R.string.fix_wind_text));
                    break;
                case 5:
                    viewHolder.mTimingMode.setText(mContext.getResources().getString(R.string.auto_CEO_text));
                    break;
            }
            // Wind 0 shows the weak label, except in mode 1 where it is blanked; any other wind
            // value shows the strong label.
            if (mList.get(position).getTimerWind() == 0) {
                viewHolder.mTimingWindTv.setText(mContext.getResources().getString(R.string.timer_wind_weak));
                if (mList.get(position).getTimerMode() == 1) {
                    viewHolder.mTimingWindTv.setText("");
                }
            } else {
                viewHolder.mTimingWindTv.setText(mContext.getResources().getString(R.string.timer_wind_strong));
            }
        }


        String hour = "";
        String min = "";
        // Values 0 to 9 get a leading zero, so hour 7 and minute 5 give 07:05; other values,
        // negative ones included, are printed as they are.
        if (mList.get(position).getTimerHour() <= 9 && mList.get(position).getTimerHour() >= 0) {
            hour = "0" + mList.get(position).getTimerHour();
        } else {
            hour = mList.get(position).getTimerHour() + "";
        }

        if (mList.get(position).getTimerMin() <= 9 && mList.get(position).getTimerMin() >= 0) {
            min = "0" + mList.get(position).getTimerMin();
        } else {
            min = mList.get(position).getTimerMin() + "";
        }

        String str = hour + ":" + min;
        viewHolder.mTimingHourMinTv.setText(str);

        // 0 and 255 both mean the timer is off
        if (mList.get(position).getTimerStatus() == 0 || mList.get(position).getTimerStatus() == 255) {
            viewHolder.mTimingStatusSv.toggleSwitch(false);
        } else {
            viewHolder.mTimingStatusSv.toggleSwitch(true);
        }
        // A fresh listener is set on every bind so that it writes to this row's position.
        viewHolder.mTimingStatusSv.setOnStateChangedListener(new ch.ielse.view.SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(final ch.ielse.view.SwitchView view) {
                // Resetting the count lets a failure that follows this user action show an error
                // dialog again.
                DcervTimingSwitchActivity.setShowErrDialogCount(0);
                view.toggleSwitch(true);
                // The bean is updated before notifyDataSetChanged so the rebind shows the new
                // state rather than the old one.
                mList.get(position).setTimerStatus(1);
                callBack.selectStatu();

                notifyDataSetChanged();
                // The timestamp goes to DcervGetStatusService before the status is stored;
                // positions above 5 skip both steps.
                setTimeStatusTimestamp(position);
                setTimeStatus(position,1);
            }

            @Override
            public void toggleToOff(ch.ielse.view.SwitchView view) {
                DcervTimingSwitchActivity.setShowErrDialogCount(0);
                view.toggleSwitch(false);
                mList.get(position).setTimerStatus(0);
                callBack.selectStatu();
                notifyDataSetChanged();
                setTimeStatusTimestamp(position);
                setTimeStatus(position,0);

            }
        });
        // setWeek reads seven flags from this list, indices 0 to 5 for 周一 to 周六 and index 6 for
        // 周日.
        ArrayList<Integer> timerWeekday = CommonUtil.getTimerWeekday(mList.get(position).getTimerWeekday());
        String week = setWeek(timerWeekday);
        viewHolder.mTimingWeekdayTv.setText(week);
        return convertView;
    }

    /**
     * Builds the repeat line with Sunday first. For example, flags [1,0,1,0,0,0,1] give
     * 重复：周日、周一、周三. The list needs at least seven elements, and only the value 1 marks a day.
     */
    private String setWeek(ArrayList<Integer> list) {
        //周日,周一,周二,周三,周四,周五,周六
        StringBuilder sb = new StringBuilder();
        if (list.get(6) == 1) {
            sb.append("周日");
            sb.append("、");
        }
        if (list.get(0) == 1) {
            sb.append("周一");
            sb.append("、");
        }
        if (list.get(1) == 1) {
            sb.append("周二");
            sb.append("、");
        }
        if (list.get(2) == 1) {
            sb.append("周三");
            sb.append("、");
        }
        if (list.get(3) == 1) {
            sb.append("周四");
            sb.append("、");
        }
        if (list.get(4) == 1) {
            sb.append("周五");
            sb.append("、");
        }
        if (list.get(5) == 1) {
            sb.append("周六");
        }
        // Each day but 周六 appends a separator after itself, so a trailing one is removed when 周六
        // is not set.
        if (sb.toString().endsWith("、")) {
            sb.delete(sb.length() - 1, sb.length());
        }
        // With no days set the result is just 重复：.
        sb.insert(0, "重复：");
        return sb.toString();
    }

    class ViewHolder {
        private TextView mTimingTitleTv;
        private TextView mTimingMode;
        private TextView mTimingStatusTv;
        private TextView mTimingHourMinTv;
        private TextView mTimingWindTv;
        private MySwitchView mTimingStatusSv;
        private TextView mTimingWeekdayTv;
    }

    /**
     * Implemented by the screen that owns the list; called on every switch toggle.
     */
    public interface StatuCallBack {
        void selectStatu ();
    }

    private class OnResultListener implements ResultListener {

        /**
         * A success response is only logged; the case for the timer-status message does nothing
         * more.
         */
        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String jsonData) {
            MyLog.d(TAG, "jsonData = " + jsonData + "  type = " + type);
            switch (type) {
                case MSG_DCERV_SET_TIMER_STATUS:

                    break;
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
            MyLog.e(TAG, "errorCode = " + errorCode + "  type = " + type);

            // This error code stops the status service and logs the user out instead of showing a
            // dialog.
            if (errorCode == 0x1006) {
                ControlUtil.getInstance().stopGetStatusService(mContext);
                MyApplication.getInstance().doLogout();
            } else {
                // The shared count allows one error dialog until a toggle resets it, so repeated
                // failures do not stack dialogs.
                int showErrDialogCount = DcervTimingSwitchActivity.getShowErrDialogCount();
                if (showErrDialogCount > 0) {
                    return;
                }
                CommonUtil.showErrorDialog(mContext,errorCode);
                showErrDialogCount += 1;
                DcervTimingSwitchActivity.setShowErrDialogCount(showErrDialogCount);
            }

        }
    }

    /**
     * Maps list positions 0 to 5 to the six timing slots in DcervGetStatusService, each stamped
     * with the current time; other positions do nothing.
     */
    private void setTimeStatusTimestamp(int id) {
        switch (id){
            case 0:
                DcervGetStatusService.setsTimingOneStatusTimestamp(System.currentTimeMillis());
                break;
            case 1:
                DcervGetStatusService.setsTimingTwoStatusTimestamp(System.currentTimeMillis());
                break;
            case 2:
                DcervGetStatusService.setsTimingThreeStatusTimestamp(System.currentTimeMillis());
                break;
            case 3:
                DcervGetStatusService.setsTimingFourStatusTimestamp(System.currentTimeMillis());
                break;
            case 4:
                DcervGetStatusService.setsTimingFiveStatusTimestamp(System.currentTimeMillis());
                break;
            case 5:
                DcervGetStatusService.setsTimingSixStatusTimestamp(System.currentTimeMillis());
                break;
        }
    }
    /**
     * Maps list positions 0 to 5 to the six static status fields of DcervTimingSwitchActivity;
     * other positions are ignored.
     */
    private void setTimeStatus(int id,int status) {
        switch (id){
            case 0:
                DcervTimingSwitchActivity.sTimeStatusOne = status;
                break;
            case 1:
                DcervTimingSwitchActivity.sTimeStatusTwo = status;
                break;
            case 2:
                DcervTimingSwitchActivity.sTimeStatusThree = status;
                break;
            case 3:
                DcervTimingSwitchActivity.sTimeStatusFour = status;
                break;
            case 4:
                DcervTimingSwitchActivity.sTimeStatusFive = status;
                break;
            case 5:
                DcervTimingSwitchActivity.sTimeStatusSix = status;
                break;
        }
    }
}
