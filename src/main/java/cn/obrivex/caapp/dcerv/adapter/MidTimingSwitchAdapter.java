/*
 * Shows timer rows, each with a title, start time, repeat days, a status label and an on/off
 * switch, from a list of MidTimingSwitchBean entries. getView fills each recycled row from the
 * bean at its position and binds a new switch listener every time. Flipping a switch stores the
 * new tSta in the bean, and refData then sends a set-timer-status request built from that bean.
 * One OnResultListener handles every reply.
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
import cn.obrivex.caapp.dcerv.activity.DcervTimingSwitchActivity;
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

public class MidTimingSwitchAdapter extends BaseAdapter {
    private static final String TAG = "MidTimingSwitchAdapter";

    private Context context;
    private List<MidTimingSwitchBean> list;
    /**
     * Titles are picked by position, so the list can hold at most six entries before getView runs
     * past the end of this array.
     */
    private String[] strings={"定时1","定时2","定时3","定时4","定时5","定时6"};
    private OnResultListener mOnResultListener;
    /**
     * Keeps the caller's list itself, not a copy, so the beans changed by the toggle handlers are
     * the same objects the caller holds.
     */
    public MidTimingSwitchAdapter(Context context, List<MidTimingSwitchBean> mList){
        this.context=context;
        this.list=mList;
        mOnResultListener=new OnResultListener();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    // 发送定时开关状态设置请求
    private void refData(final MidTimingSwitchBean info, int position){
        // The map is built from list.get(position) and the index. The toggle handlers store the
        // new tSta in that entry just before calling, so the request carries the state the user
        // picked.
        Map<String, Object> map = ParamSettingUtil.createADevSetStatusMIDERVParamTimerStatus(context,list.get(position),position );
        NetRequestMgr.getInstance(context).sendRequest(Common.MSG_TYPE.MSG_MIDERV_SET_TIMER_STATUS, map, mOnResultListener, true);
    }
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The holder is created only when a row is first inflated and is kept in the view's tag. Every
     * field is set again on each call because a recycled view still shows the values of the row it
     * last held.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        viewHolder holder;
        if (convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.mid_dcerv_timing_switch_item_layout,parent,false);
            holder=new viewHolder();
            holder.titleTv= (TextView) convertView.findViewById(R.id.timing_title_tv);
            holder.openTv= (TextView) convertView.findViewById(R.id.open_timing_hour_min_tv);
            holder.weekTv= (TextView) convertView.findViewById(R.id.timing_Weekday_tv);
            holder.mTimingStatusTv = (TextView) convertView.findViewById(R.id.timing_status_tv);
            holder.mTimingStatusSv = (MySwitchView) convertView.findViewById(R.id.timing_status_sv);
            convertView.setTag(holder);
        }else{
            holder= (viewHolder) convertView.getTag();
        }
        holder.titleTv.setText(strings[position]);
        // When either hour or minute equals 127, the time text is cleared. The padded time is
        // written again further down under the same test.
        if (list.get(position).gettH() == 127 || list.get(position).gettMin() == 127) {
            holder.openTv.setText("");
        } else {
            holder.openTv.setText(list.get(position).gettH() + ":" + list.get(position).gettMin());
        }
        // A tSet of 1 picks the timer_off string. Every other value, including 0, picks timer_no.
        if (list.get(position).gettSet() == 1) {
            holder.mTimingStatusTv.setText(context.getResources().getString(R.string.timer_off));
        } else {
            holder.mTimingStatusTv.setText(context.getResources().getString(R.string.timer_no));
        }
        // Pads single-digit values only. For example, hour 7 and minute 5 give "07:05", and hour 12
        // gives "12". An unset timer (127) keeps the blank text.
        String h = list.get(position).gettH() <= 9 && list.get(position).gettH() >= 0 ? "0" + list.get(position).gettH() : "" + list.get(position).gettH();
        String min = list.get(position).gettMin() <= 9 && list.get(position).gettMin() >= 0 ? "0" + list.get(position).gettMin() : "" + list.get(position).gettMin();
        if (list.get(position).gettH() != 127 && list.get(position).gettMin() != 127) {
            holder.openTv.setText(h + ":" + min);
        }

        // A tSta of 0 or 255 shows the switch off. Any other value shows it on.
        if (list.get(position).gettSta() == 0 || list.get(position).gettSta() == 255) {
            holder.mTimingStatusSv.toggleSwitch(false);
        } else {
            holder.mTimingStatusSv.toggleSwitch(true);
        }
        // The listener is replaced on each bind, so the position captured here always matches the
        // bean the row now shows.
        holder.mTimingStatusSv.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView switchView) {
                // Resets the activity's shared error-dialog count, then sets the switch, stores
                // tSta 1, sends the request and redraws the list, in that order.
                DcervTimingSwitchActivity.setShowErrDialogCount(0);
                switchView.toggleSwitch(true);
                list.get(position).settSta(1);
                refData(list.get(position), position);
                notifyDataSetChanged();
            }

            @Override
            public void toggleToOff(SwitchView switchView) {
                // Same order as toggleToOn, but with tSta 0, so the off request carries the value
                // just stored.
                DcervTimingSwitchActivity.setShowErrDialogCount(0);
                switchView.toggleSwitch(false);
                list.get(position).settSta(0);
                refData(list.get(position), position);
                notifyDataSetChanged();
            }
        });
        // A tWeek of 0 or 255 leaves the repeat line empty. Other values are split into per-day
        // flags by CommonUtil.getTimerWeekday and turned into text by setWeek.
        if (list.get(position).gettWeek() == 0 || list.get(position).gettWeek() == 255) {
            holder.weekTv.setText("");
        } else {
            ArrayList<Integer> datas = CommonUtil.getTimerWeekday(list.get(position).gettWeek());
            holder.weekTv.setText(setWeek(datas));
        }

        return convertView;
    }
    /**
     * Puts Sunday first, from index 6, then Monday to Saturday from indexes 0 to 5, so datas needs
     * at least seven entries. Every day except Saturday adds a separator, and a trailing one is
     * trimmed. For example, [1,0,1,0,0,0,1] gives "重复：周日、周一、周三".
     */
    private String setWeek(ArrayList<Integer> datas) {
        StringBuilder strB = new StringBuilder();
        if (datas.get(6) == 1) {
            strB.append("周日");
            strB.append("、");
        }
        if (datas.get(0) == 1) {
            strB.append("周一");
            strB.append("、");
        }
        if (datas.get(1) == 1) {
            strB.append("周二");
            strB.append("、");
        }
        if (datas.get(2) == 1) {
            strB.append("周三");
            strB.append("、");
        }
        if (datas.get(3) == 1) {
            strB.append("周四");
            strB.append("、");
        }
        if (datas.get(4) == 1) {
            strB.append("周五");
            strB.append("、");
        }
        if (datas.get(5) == 1) {
            strB.append("周六");
        }
        if (strB.toString().endsWith("、")) {
            strB.delete(strB.length() - 1, strB.length());
        }
        strB.insert(0, "重复：");
        return strB.toString();
    }


    class viewHolder{
        TextView titleTv;
        TextView openTv;
        TextView weekTv;
        private TextView mTimingStatusTv;
        private MySwitchView mTimingStatusSv;
    }

    private class OnResultListener implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE msg, String jsonData) {
            // A success is only logged, since the bean already holds the new state.
            MyLog.d(TAG, "jsonData = " + jsonData + "  type = " + msg);
            switch (msg) {
                case MSG_MIDERV_SET_TIMER_STATUS:

                    break;
                default:
                    break;
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msg, int errorCode) {
            MyLog.e(TAG, "errorCode = " + errorCode + "  type = " + msg);
            // An auth error stops the get-status service through ControlUtil and then logs out.
            // Any other code shows an error dialog for that code.
            if(errorCode==Common.SERERR_AUTHERROR){
                ControlUtil.getInstance().stopGetStatusService(context);
                MyApplication.getInstance().doLogout();
            }else {
                CommonUtil.showErrorDialog(context,errorCode);
            }

        }
    }

}
