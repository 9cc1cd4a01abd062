/*
 * Binds up to six timers to rows labelled 定时1 to 定时6, each showing a start time, status text,
 * repeat days and an on/off switch. Flipping a switch writes the new status into the list entry,
 * sends it through NetRequestMgr and redraws the list. All requests share one OnResultListener. It
 * only logs a success, and on failure it either logs the user out or shows an error dialog.
 */
package cn.obrivex.caapp.dcerv.adapter;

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
import cn.obrivex.caapp.dcerv.bean.MidTimingSwitchBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.ControlUtil;
import cn.obrivex.caapp.dcerv.util.ParamSettingUtil;
import cn.obrivex.caapp.dcerv.view.MySwitchView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 定时器开关面板 适配器
 */

public class SmallErvTimingSwitchAdapter extends BaseAdapter {
    private static final String TAG = "SmallErvTimingSwitchAdapter";
    private List<MidTimingSwitchBean> list;
    private Context context;
    /**
     * Row titles are indexed by position, so the list may hold at most six entries; past that,
     * getView reads beyond the array.
     */
    private String[] strings = new String[]{"定时1", "定时2", "定时3", "定时4", "定时5", "定时6"};

    /**
     * Created once in the constructor and reused for every timer-status request.
     */
    private OnResultListener mOnResultListener ;

    public SmallErvTimingSwitchAdapter(Context context, List<MidTimingSwitchBean> list) {
        this.context = context;
        this.list = list;
        mOnResultListener = new OnResultListener();
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        viewHolder holder;
        if (view == null) {
            holder = new viewHolder();
            //convertView为null的时候初始化convertView。
            view = LayoutInflater.from(context).inflate(R.layout.mid_dcerv_timing_switch_item_layout, viewGroup, false);
            /** 定时展示列表item控件 */
            holder.titleTv = (TextView) view.findViewById(R.id.timing_title_tv);
            holder.openTv = (TextView) view.findViewById(R.id.open_timing_hour_min_tv);
            holder.weekTv = (TextView) view.findViewById(R.id.timing_Weekday_tv);
            holder.mTimingStatusTv = (TextView) view.findViewById(R.id.timing_status_tv);
            holder.mTimingStatusSv = (MySwitchView) view.findViewById(R.id.timing_status_sv);

            view.setTag(holder);
        } else {
            holder = (viewHolder) view.getTag();
        }
        holder.titleTv.setText(strings[position]);
        // 127 in either the hour or the minute marks the timer unset and blanks the time.
        if (list.get(position).gettH() == 127 || list.get(position).gettMin() == 127) {
            holder.openTv.setText("");
        } else {
            String openTime = list.get(position).gettH() + ":" + list.get(position).gettMin();
            holder.openTv.setText(openTime);
        }
        // tSet 1 picks the timer_off string and any other value picks timer_no; this text is
        // separate from the switch, which follows tSta.
        if (list.get(position).gettSet() == 1) {
            holder.mTimingStatusTv.setText(context.getResources().getString(R.string.timer_off));
        } else {
            holder.mTimingStatusTv.setText(context.getResources().getString(R.string.timer_no));
        }

        String openMinuteStr , openHourStr;

        // Pads hour and minute below 10 with a leading zero, so 8 and 5 give "08:05". An unset
        // timer (127) keeps the blank text given above.
        if(list.get(position).gettH()<=9&&list.get(position).gettH()>=0){
            openHourStr="0"+list.get(position).gettH();
        }else{
            openHourStr = list.get(position).gettH()+"";
        }
        if(list.get(position).gettMin()<=9&&list.get(position).gettMin()>=0){
            openMinuteStr="0"+list.get(position).gettMin();
        }else{
            openMinuteStr=list.get(position).gettMin()+"";
        }
        String rtmingTime = openHourStr+":"+openMinuteStr;
        if (list.get(position).gettH() != 127 && list.get(position).gettMin() != 127) {
            holder.openTv.setText(rtmingTime);
        }

        // A tSta of 0 or 255 shows the switch off; any other value shows it on.
        if (list.get(position).gettSta() == 0 || list.get(position).gettSta() == 255) {
            holder.mTimingStatusSv.toggleSwitch(false);
        } else {
            holder.mTimingStatusSv.toggleSwitch(true);
        }
        // Each toggle shows the new state, stores 1 or 0 in tSta, sends it with refData and then
        // redraws every row.
        holder.mTimingStatusSv.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn(SwitchView view) {
                view.toggleSwitch(true);
                list.get(position).settSta(1);
                refData(position);

                notifyDataSetChanged();
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.toggleSwitch(false);
                list.get(position).settSta(0);
                refData(position);
                notifyDataSetChanged();
            }
        });

        // A tWeek of 0 or 255 means no repeat days and leaves the text blank; otherwise
        // CommonUtil.getTimerWeekday turns the value into a per-day list for setWeek.
        if(list.get(position).gettWeek() == 0 || list.get(position).gettWeek() == 255){
            holder.weekTv.setText("");
        }else{
            ArrayList<Integer> localList = CommonUtil.getTimerWeekday(list.get(position).gettWeek());
            holder.weekTv.setText(setWeek(localList));
        }


        return view;
    }

    /**
     * Builds the request map from the entry and its position and sends it as
     * MSG_SMALL_ERV_SET_TIMER_STATUS; the reply arrives in mOnResultListener.
     */
    private void refData(int position) {
        NetRequestMgr mgr = NetRequestMgr.getInstance(context);
        Map<String, Object> map = ParamSettingUtil.createADevSetStatusSmallERVParamTimerStatus(context, list.get(position), position);
        mgr.sendRequest(Common.MSG_TYPE.MSG_SMALL_ERV_SET_TIMER_STATUS, map, mOnResultListener, true);
    }

    class viewHolder {
        /**定时列表的item**/
        private TextView titleTv;
        private TextView openTv;
        private TextView weekTv;
        private MySwitchView mTimingStatusSv;
        private TextView mTimingStatusTv;
    }

    private class OnResultListener implements ResultListener{
        @Override
        public void onResponseSuccess(Common.MSG_TYPE msg_type, String s) {
            MyLog.d(TAG, "jsonData = " + s + "  type = " + msg_type);
            switch (msg_type) {
                case MSG_SMALL_ERV_SET_TIMER_STATUS:
                    break;
            }
        }
        @Override
        public void onResponseFail(Common.MSG_TYPE msg_type, final int errorCode) {
            MyLog.e(TAG, "errorCode = " + errorCode + "  type = " + msg_type);
            // Error code 0x1006 stops the status service and logs the user out; any other code
            // shows an error dialog for that code.
            if (errorCode == 0x1006) {
                ControlUtil.getInstance().stopGetStatusService(context);
                MyApplication.getInstance().doLogout();
            } else {
                CommonUtil.showErrorDialog(context, errorCode);
            }
        }
    }

    /**
     * Reads indices 0 to 6 as Monday to Sunday but lists Sunday first, joining the days with "、"
     * and dropping a trailing one. For example, Sunday, Monday and Friday set gives "重复：周日、周一、周五".
     * The list needs at least seven entries.
     */
    private String setWeek(ArrayList<Integer> spByTeturnList) {
        StringBuilder strBuf = new StringBuilder();
        if (spByTeturnList.get(6) == 1) {
            strBuf.append("周日");
            strBuf.append("、");
        }

        if (spByTeturnList.get(0) == 1) {
            strBuf.append("周一");
            strBuf.append("、");
        }

        if (spByTeturnList.get(1) == 1) {
            strBuf.append("周二");
            strBuf.append("、");
        }

        if (spByTeturnList.get(2) == 1) {
            strBuf.append("周三");
            strBuf.append("、");
        }

        if (spByTeturnList.get(3) == 1) {
            strBuf.append("周四");
            strBuf.append("、");
        }

        if (spByTeturnList.get(4) == 1) {
            strBuf.append("周五");
            strBuf.append("、");
        }

        if (spByTeturnList.get(5) == 1) {
            strBuf.append("周六");
        }

        // Removes the separator left after the last day when Saturday, which gets none, is not
        // set.
        if (strBuf.toString().endsWith("、")) {
            strBuf.delete(strBuf.length() - 1, strBuf.length());
        }
        strBuf.insert(0, "重复：");
        return strBuf.toString();
    }
}
