/*
 * Shows a list of on/off timers, loads them through NetRequestMgr and uploads the whole list again
 * whenever one is switched, added or edited. onCreate binds the views, builds the adapter over
 * timingSwitchBeans and sends the GET request; OnResultListener then fills and sorts that list.
 * The adapter calls back into selectStatu and deleteData, and selectStatu runs timeCheck against
 * the other enabled timers before setStatusNeeds uploads. Results from the add or edit screen
 * arrive in onActivityResult, which sorts the list and uploads it through setStatusNeedsForResult.
 * A timer whose week array is all zeros is treated as one-time, and its weekNeverON/weekNeverOFF
 * arrays mark the day its open and its close fire.
 */
package cn.obrivex.caapp.aircleaner.activity.newneeds;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.aircleaner.adapter.NeedsTimingSwitchAdapter;
import cn.obrivex.caapp.aircleaner.bean.NeedsTimingSwitchBean;
import cn.obrivex.caapp.aircleaner.net.NetRequestMgr;
import cn.obrivex.caapp.aircleaner.net.ResultListener;
import cn.obrivex.caapp.aircleaner.utils.CommonUtil;
import cn.obrivex.caapp.aircleaner.utils.ParamSettingUtil;
import cn.obrivex.caapp.aircleaner.view.NeedsDialog;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.util.FastClickUtils;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's two callback interfaces so each list row can report a toggle through
 * selectStatu and a deletion through deleteData.
 */
public class NewNeedsTimingSwitchActivity extends AppCompatActivity implements View.OnClickListener, NeedsTimingSwitchAdapter.StatuCallBack, NeedsTimingSwitchAdapter.TimeCallBack {

    /**
     * Request code for editing a timer; that result carries the row index in the "position" extra
     * and replaces the entry at that index.
     */
    public static final int SET_TIME_REQUEST_CODE = 1;
    /**
     * Request code for the add screen; that result is appended and switched on, and the add button
     * is hidden once the list holds 30 timers.
     */
    private static final int ADD_TIME_REQUEST_CODE = 2;


    @Bind(R.id.timing_lv)
    ListView mTimingLv;
    @Bind(R.id.back_btn)
    ImageView mBack_Btn;
    @Bind(R.id.message_btn)
    ImageView mMessageBtn;
    @Bind(R.id.add_time_tv)
    TextView mAddTimeTv;
    @Bind(R.id.no_timing_layout)
    LinearLayout noDataLayout;
    @Bind(R.id.edit_tv)
    TextView mEditTv;


    /**
     * Created once in initView; each change to timingSwitchBeans in this class is followed by
     * notifyDataSetChanged on it.
     */
    private NeedsTimingSwitchAdapter mAdapter;

    /**
     * Timers in display order once setTimeOrder has run; indexes the adapter reports refer to this
     * list.
     */
    public ArrayList<NeedsTimingSwitchBean.Timer> timingSwitchBeans = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needs_timing_switch);
        StatusBarUtil.initTitleBar(this, true);
        // Must come after setContentView so the views exist, and before initView, which uses the
        // bound fields.
        ButterKnife.bind(this);
        initView();
        // Sent after initView so mAdapter already exists when the response handler calls
        // notifyDataSetChanged.
        getTimeInfo();
    }


    private void initView() {
        mMessageBtn.setVisibility(View.INVISIBLE);
        mEditTv.setOnClickListener(this);
        mBack_Btn.setOnClickListener(this);
        mAddTimeTv.setOnClickListener(this);
        // The activity is passed for each argument, since it implements both callback interfaces
        // the adapter expects.
        mAdapter = new NeedsTimingSwitchAdapter(this, this, NewNeedsTimingSwitchActivity.this);
        // The list is still empty here; the GET response fills it later.
        mAdapter.setData(timingSwitchBeans);
        // The flag is static and outlives a single activity instance, so it is reset to leave each
        // new screen out of edit mode.
        NeedsTimingSwitchAdapter.isEditSelect = false;
        mTimingLv.setAdapter(mAdapter);
    }

    private void getTimeInfo() {
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        // The GET response is handled by the MSG_NEEDSERV_GET_TIMEINFO branch of OnResultListener.
        Map<String, Object> params = ParamSettingUtil.createGetTimeInfoNeedsErvParam(this);
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_GET_TIMEINFO, params, new OnResultListener(), true);
    }

    /*
     * 删除定时
     * */
    private void deleteTime(int position) {
        // The timer is identified by its timestamp, read from the list at this index, so this must
        // run before the entry is removed.
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params = ParamSettingUtil.createDeleteTimeInfoNeedsErvParam(this, timingSwitchBeans.get(position).getTimeStamp());
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_DELETE_TIMEINFO, params, new OnResultListener(), true);
    }

    /**
     * Called by the adapter once a row's toggle has changed; getTimerSetting already holds the new
     * value and require_status is not read.
     */
    @Override
    public void selectStatu(int position, int require_status) {
        // Switching off is always sent. Switching on is sent only when conflict-free; on conflict
        // the toggle is turned back off locally and nothing is sent.
        if (timingSwitchBeans.get(position).getTimerSetting() == 0 || timeCheck(position) == true) {
            setStatusNeeds(position);
        } else {
            // timeCheck has already shown the conflict dialog; this only resets the toggle and
            // redraws the row.
            timingSwitchBeans.get(position).setTimerSetting(0);
            mAdapter.notifyDataSetChanged();
        }

    }

    /*
     * 检测当前定时与其他已开启的定时是否冲突
     * 冲突时弹出提示并返回false
     * */
    private boolean timeCheck(int position) {
        // The candidate's four open and close values are read once and compared with each other
        // enabled timer; the first conflict found shows its dialog and returns false, so later
        // timers go unchecked, and a list with no other enabled timer returns true.
        int timerHourOpen = timingSwitchBeans.get(position).getTimerHourOpen();
        int timerMinuteOpen = timingSwitchBeans.get(position).getTimerMinuteOpen();
        int timerHourClose = timingSwitchBeans.get(position).getTimerHourClose();
        int timerMinuteClose = timingSwitchBeans.get(position).getTimerMinuteClose();
        // An all-zero week is the marker for a one-time timer in every branch below.
        int[] week0 = {0, 0, 0, 0, 0, 0, 0};
        int[] week1 = {1, 1, 1, 1, 1, 1, 1};
        for (int i = 0; i < timingSwitchBeans.size(); i++) {
            if (i == position) {//如果是当前编辑的定时不必检测
                continue;
            }
            if (timingSwitchBeans.get(i).getTimerSetting() != 0) {
                //只与其他已开启的定时比较
                NeedsTimingSwitchBean.Timer timer = timingSwitchBeans.get(i);
                int onState_RefreshTime = timer.getTimerHourOpen();
                int onState_RefreshMinute = timer.getTimerMinuteOpen();
                int offState_RefreshTime = timer.getTimerHourClose();
                int offState_RefreshMinute = timer.getTimerMinuteClose();


                //当前定时是一次性
                if (Arrays.equals(timingSwitchBeans.get(position).getWeek(), week0)) {

                    // Both one-time: the identical check needs no day match, while the
                    // open-versus-close and close-versus-open checks first require that the other
                    // timer's stored weekNeverOFF or weekNeverON shares the day on which this
                    // timer's open or close would next fire, as computed from the current clock by
                    // getWeekOnToOff.
                    if (Arrays.equals(timer.getWeek(), week0)) { //都是一次性
                        //检测时间
                        if (timerHourOpen == onState_RefreshTime && timerMinuteOpen == onState_RefreshMinute
                            && timerHourClose == offState_RefreshTime && timerMinuteClose == offState_RefreshMinute) {
                            showLog(0);
                            return false;
                        }

                        //检测自己的开启时间和其他定时的关闭时间是否相同
                        int[] week_weekNeverOFF = timer.getWeekNeverOFF();
                        boolean weekSame = false;
                        for (int j = 0; j < 7; j++) {
                            if (week_weekNeverOFF[j] == 1 && getWeekOnToOff(timerHourOpen, timerMinuteOpen)[j] == 1) {
                                weekSame = true;
                            }
                        }
                        // With an hour of 255, getWeekOnToOff returns no day, and this guard also
                        // skips the time comparison for that value.
                        if (weekSame && timerHourOpen != 255) {
                            if (timerHourOpen == offState_RefreshTime && timerMinuteOpen == offState_RefreshMinute) {
                                showLog(5);
                                return false;
                            }
                        }
                        //检测自己的关闭时间和其他定时的开启时间是否相同
                        int[] week_weekNeverON = timer.getWeekNeverON();
                        boolean weekSame1 = false;
                        for (int j = 0; j < 7; j++) {
                            if (week_weekNeverON[j] == 1 && getWeekOnToOff(timerHourClose, timerMinuteClose)[j] == 1) {
                                weekSame1 = true;
                            }
                        }
                        if (weekSame1 && timerHourClose != 255) {
                            if (timerHourClose == onState_RefreshTime && timerMinuteClose == onState_RefreshMinute) {
                                showLog(6);
                                return false;
                            }
                        }

                    } else {//其他定时按星期重复
                        // Equal arrays mean this timer's open and close fire on the same day, so a
                        // single overlap with the other timer's repeat week gates all three
                        // checks. Example: at 22:00, an open at 23:00 falls today and a close at
                        // 01:00 falls tomorrow, so the arrays differ and the else branch tests
                        // each day separately.
                        if (Arrays.equals(getWeekOnToOff(timerHourOpen, timerMinuteOpen), getWeekOnToOff(timerHourClose, timerMinuteClose))) {
                            //开启和关闭在同一天执行
                            int[] week_timer = timer.getWeek();
                            boolean weekSame = false;
                            for (int j = 0; j < 7; j++) {
                                if (getWeekOnToOff(timerHourOpen, timerMinuteOpen)[j] == 1 && week_timer[j] == 1) {
                                    weekSame = true;
                                }
                            }
                            if (weekSame) {
                                if (timerHourOpen == onState_RefreshTime && timerMinuteOpen == onState_RefreshMinute
                                    && timerHourClose == offState_RefreshTime && timerMinuteClose == offState_RefreshMinute) {
                                    showLog(0);
                                    return false;
                                }
                                if (timerHourOpen != 255) {
                                    if (timerHourOpen == offState_RefreshTime && timerMinuteOpen == offState_RefreshMinute) {
                                        showLog(5);
                                        return false;
                                    }
                                }
                                if (timerHourClose != 255) {
                                    if (timerHourClose == onState_RefreshTime && timerMinuteClose == onState_RefreshMinute) {
                                        showLog(6);
                                        return false;
                                    }
                                }
                            }
                        } else {
                            //开启和关闭不在同一天执行，分别检测
                            int[] week_timer = timer.getWeek();
                            // The open day gates the identical and open-versus-close checks; the
                            // close day, tested below, gates the identical and close-versus-open
                            // checks.
                            boolean weekSame = false;
                            for (int j = 0; j < 7; j++) {
                                if (getWeekOnToOff(timerHourOpen, timerMinuteOpen)[j] == 1 && week_timer[j] == 1) {
                                    weekSame = true;
                                }
                            }
                            if (weekSame) {
                                if (timerHourOpen == onState_RefreshTime && timerMinuteOpen == onState_RefreshMinute
                                    && timerHourClose == offState_RefreshTime && timerMinuteClose == offState_RefreshMinute) {
                                    showLog(0);
                                    return false;
                                }
                                if (timerHourOpen != 255) {
                                    if (timerHourOpen == offState_RefreshTime && timerMinuteOpen == offState_RefreshMinute) {
                                        showLog(5);
                                        return false;
                                    }
                                }
                            }
                            boolean weekSame1 = false;
                            for (int j = 0; j < 7; j++) {
                                if (getWeekOnToOff(timerHourClose, timerMinuteClose)[j] == 1 && week_timer[j] == 1) {
                                    weekSame1 = true;
                                }
                            }
                            if (weekSame1) {
                                if (timerHourOpen == onState_RefreshTime && timerMinuteOpen == onState_RefreshMinute
                                    && timerHourClose == offState_RefreshTime && timerMinuteClose == offState_RefreshMinute) {
                                    showLog(0);
                                    return false;
                                }
                                if (timerHourClose != 255) {
                                    if (timerHourClose == onState_RefreshTime && timerMinuteClose == onState_RefreshMinute) {
                                        showLog(6);
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                } else {//当前定时按星期重复
                    // This timer repeats weekly and the other is one-time, so this timer's own
                    // week is matched against the other's stored weekNeverON, and also against its
                    // weekNeverOFF when the two differ.
                    if (Arrays.equals(timer.getWeek(), week0)) { //其他定时是一次性
                        if (Arrays.equals(timer.getWeekNeverON(), timer.getWeekNeverOFF())) { //其他定时的开启和关闭在同一天执行
                            int[] week_weekNeverON = timer.getWeekNeverON();
                            boolean weekSame = false;
                            for (int j = 0; j < 7; j++) {
                                if (timingSwitchBeans.get(position).getWeek()[j] == 1 && week_weekNeverON[j] == 1) {
                                    weekSame = true;
                                }
                            }
                            if (weekSame) {
                                if (timerHourOpen == onState_RefreshTime && timerMinuteOpen == onState_RefreshMinute
                                    && timerHourClose == offState_RefreshTime && timerMinuteClose == offState_RefreshMinute) {
                                    showLog(0);
                                    return false;
                                }
                                if (timerHourOpen != 255) {
                                    if (timerHourOpen == offState_RefreshTime && timerMinuteOpen == offState_RefreshMinute) {
                                        showLog(5);
                                        return false;
                                    }
                                }
                                if (timerHourClose != 255) {
                                    if (timerHourClose == onState_RefreshTime && timerMinuteClose == onState_RefreshMinute) {
                                        showLog(6);
                                        return false;
                                    }
                                }
                            }
                        } else {//其他定时的开启和关闭不在同一天执行，分别检测
                            //检测自己的关闭时间和其他定时的开启时间是否相同
                            int[] week_weekNeverON = timer.getWeekNeverON();
                            // Overlap of this timer's week with the other's open day gates the
                            // identical and close-versus-open checks.
                            boolean weekSame = false;
                            for (int j = 0; j < 7; j++) {
                                if (timingSwitchBeans.get(position).getWeek()[j] == 1 && week_weekNeverON[j] == 1) {
                                    weekSame = true;
                                }
                            }
                            if (weekSame) {
                                if (timerHourOpen == onState_RefreshTime && timerMinuteOpen == onState_RefreshMinute
                                    && timerHourClose == offState_RefreshTime && timerMinuteClose == offState_RefreshMinute) {
                                    showLog(0);
                                    return false;
                                }
                                if (timerHourClose != 255) {
                                    if (timerHourClose == onState_RefreshTime && timerMinuteClose == onState_RefreshMinute) {
                                        showLog(6);
                                        return false;
                                    }
                                }
                            }
                            //检测自己的开启时间和其他定时的关闭时间是否相同
                            int[] week_weekNeverOFF = timer.getWeekNeverOFF();
                            // Overlap with the other's close day gates the identical and
                            // open-versus-close checks.
                            boolean weekSame1 = false;
                            for (int j = 0; j < 7; j++) {
                                if (timingSwitchBeans.get(position).getWeek()[j] == 1 && week_weekNeverOFF[j] == 1) {
                                    weekSame1 = true;
                                }
                            }
                            if (weekSame1) {
                                if (timerHourOpen == onState_RefreshTime && timerMinuteOpen == onState_RefreshMinute
                                    && timerHourClose == offState_RefreshTime && timerMinuteClose == offState_RefreshMinute) {
                                    showLog(0);
                                    return false;
                                }
                                if (timerHourOpen != 255) {
                                    if (timerHourOpen == offState_RefreshTime && timerMinuteOpen == offState_RefreshMinute) {
                                        showLog(5);
                                        return false;
                                    }
                                }
                            }

                        }


                    } else { //都按星期重复
                        //星期有重叠时检测开启关闭时间是否相同
                        int[] week_weekNeverOFF = timer.getWeek();
                        // Both repeat weekly: week_weekNeverOFF holds the other timer's repeat
                        // week here, and any shared weekday runs all three checks.
                        boolean weekSame = false;
                        for (int j = 0; j < 7; j++) {
                            if (week_weekNeverOFF[j] == 1 && timingSwitchBeans.get(position).getWeek()[j] == 1) {
                                weekSame = true;
                            }
                        }
                        if (weekSame) {
                            if (timerHourOpen == onState_RefreshTime && timerMinuteOpen == onState_RefreshMinute
                                && timerHourClose == offState_RefreshTime && timerMinuteClose == offState_RefreshMinute) {
                                showLog(0);
                                return false;
                            }
                            if (timerHourOpen != 255) {
                                if (timerHourOpen == offState_RefreshTime && timerMinuteOpen == offState_RefreshMinute) {
                                    showLog(5);
                                    return false;
                                }
                            }
                            if (timerHourClose != 255) {
                                if (timerHourClose == onState_RefreshTime && timerMinuteClose == onState_RefreshMinute) {
                                    showLog(6);
                                    return false;
                                }
                            }

                        }
                    }
                }

            }

        }
        // Reached only when no other enabled timer conflicted.
        return true;
    }


    /*
     * 得到该时间点将要执行的星期（今天或已过时则为明天）
     * */
    private int[] getWeekOnToOff(int onState_RefreshTime, int onState_RefreshMinute) {
        // Returns seven slots with a single 1 at index day - 1, where day comes from
        // CommonUtil.getWeek() and moves forward by one when the given time is not later than now;
        // day 8 wraps to 1. Example: on day 7 at 10:00, a time of 09:30 gives day 8, which wraps
        // to 1, so week[0] = 1; a time of 10:30 keeps day 7, so week[6] = 1.
        int day = CommonUtil.getWeek();
        int hour = CommonUtil.getHour();
        int minute = CommonUtil.getMinute();
        int[] week = {0, 0, 0, 0, 0, 0, 0};
        // If either value is 255 the array stays all zeros, so it overlaps no day in timeCheck.
        if (onState_RefreshTime != 255 && onState_RefreshMinute != 255) {

            if (onState_RefreshTime < hour) {
                day = day + 1;
                if (day == 8) {
                    day = 1;
                }
            } else if (onState_RefreshTime == hour && onState_RefreshMinute <= minute) {
                day = day + 1;
                if (day == 8) {
                    day = 1;
                }
            }

            week[day - 1] = 1;
        }
        return week;

    }

    /*
     * 弹窗设定
     * @param state 表记需要哪种类型的警告框
     * 0表示已经存在相同的定时
     * 1表示风量没有设定
     * 2表示时间没有设定
     */
    public void showLog(int state) {
        // Builds a new one-button NeedsDialog on each call. timeCheck uses only states 0, 5 and 6;
        // 3 means open equals close, 4 means open is later than close, 5 means open equals another
        // timer's close and 6 means close equals another timer's open. A state outside 0 to 6
        // leaves the layout's own message text.
        View inflate = View.inflate(this, R.layout.needs_dialog_with_one_btn, null);
        final NeedsDialog needsDialog = new NeedsDialog(this, inflate);
        TextView mMessage = (TextView) inflate.findViewById(R.id.message_tv);
        switch (state) {
            case 0:
                mMessage.setText("与其他定时设定完全相同\n请重新设定");
                break;
            case 1:
                mMessage.setText("请设定风量");
                break;
            case 2:
                mMessage.setText("请设定时间");
                break;
            case 3:
                mMessage.setText("开启时间和关闭时间重复\n请重新设定");
                break;
            case 4:
                mMessage.setText("开启时间大于关闭时间\n请重新设定");
                break;
            case 5:
                mMessage.setText("开启时间与其他定时的关闭时间重复\n请重新设定");
                break;
            case 6:
                mMessage.setText("关闭时间与其他定时的开启时间重复\n请重新设定");
                break;
        }
        TextView mOkTv = (TextView) inflate.findViewById(R.id.ok_tv);
        mOkTv.setText("确定");
        // OK only dismisses the dialog; callers act on their own return value, not on the dialog.
        mOkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                needsDialog.dismiss();
            }
        });
        needsDialog.show();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result changes nothing: no update, sort or upload.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Both request codes return the timer under "timebean"; any other request code still falls
        // through to the sort and upload below.
        NeedsTimingSwitchBean.Timer timer = (NeedsTimingSwitchBean.Timer) data.getSerializableExtra("timebean");
        switch (requestCode) {
            case SET_TIME_REQUEST_CODE://修改定时
                // If the extra is absent the index defaults to 0, so the first entry is replaced.
                int position = data.getIntExtra("position", 0);
                timingSwitchBeans.set(position, timer);
                break;
            case ADD_TIME_REQUEST_CODE://添加定时
                // Checked before the add, so it detects that this is the first timer and swaps the
                // empty view for the edit button.
                if (timingSwitchBeans.size() == 0) {
                    noDataLayout.setVisibility(View.INVISIBLE);
                    mEditTv.setVisibility(View.VISIBLE);
                }
                // New timers start switched on; timeCheck is not run on this path.
                timer.setTimerSetting(1);
                timingSwitchBeans.add(timer);
                if (timingSwitchBeans.size() == 30) {
                    mAddTimeTv.setVisibility(View.GONE);
                }
                break;
        }
        // Sorting before notifying keeps the rows in order, then the whole list is uploaded with
        // each timer's stored days.
        setTimeOrder(timingSwitchBeans);
        mAdapter.notifyDataSetChanged();
        setStatusNeedsForResult();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.edit_tv:
                // The static flag is shared with the adapter; flipping it and then notifying
                // redraws every row in or out of edit mode, and the label shows "完成" (done) while
                // editing and "编辑" (edit) otherwise.
                NeedsTimingSwitchAdapter.isEditSelect = !NeedsTimingSwitchAdapter.isEditSelect;
                if (NeedsTimingSwitchAdapter.isEditSelect) {
                    mEditTv.setText("完成");
                } else {
                    mEditTv.setText("编辑");
                }
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.add_time_tv:
                // Ignores rapid repeat taps so the add screen is not started twice.
                if (!FastClickUtils.isNotFastClick()) {
                    return;
                }

                Intent addIntent = new Intent(this, NewNeedsAddTimingActivity.class);
                // A blank timer with an all-zero week starts as one-time; the current list is sent
                // along under "listbean".
                NeedsTimingSwitchBean.Timer timer = new NeedsTimingSwitchBean.Timer();
                int[] week = new int[]{0, 0, 0, 0, 0, 0, 0};
                timer.setWeek(week);
                addIntent.putExtra("timebean", timer);
                addIntent.putExtra("listbean", timingSwitchBeans);
                startActivityForResult(addIntent, ADD_TIME_REQUEST_CODE);
                // Zero animation resources, so the screen switch has no transition.
                overridePendingTransition(0, 0);
                break;
        }
    }

    @Override
    public void deleteData(int position) {
        // deleteTime reads the timestamp from this index, so it must run before the remove below.
        deleteTime(position);
        timingSwitchBeans.remove(position);
        mAdapter.notifyDataSetChanged();
        // The empty view is shown when the last timer goes; the edit button's visibility is left
        // as it is.
        if (timingSwitchBeans.size() <= 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        }
        // Any count under 30 shows the add button again.
        if (timingSwitchBeans.size() < 30) {
            mAddTimeTv.setVisibility(View.VISIBLE);
        }
    }

    /*
     * 修改定时 状态打勾
     */
    private void setStatusNeeds(int position) {
        // Serializes every timer, not only the toggled one, and sends the array with the SET
        // message; the response is ignored by OnResultListener.
        JSONArray array = new JSONArray();

        int[] week0 = {0, 0, 0, 0, 0, 0, 0};
        for (int i = 0; i < timingSwitchBeans.size(); i++) {
            NeedsTimingSwitchBean.Timer timer = timingSwitchBeans.get(i);
            JSONObject object = new JSONObject();
            try {
                object.put("timerSetting", timer.getTimerSetting());
                object.put("timerHourOpen", timer.getTimerHourOpen());
                object.put("timerMinuteOpen", timer.getTimerMinuteOpen());
                object.put("timerHourClose", timer.getTimerHourClose());
                object.put("timerMinuteClose", timer.getTimerMinuteClose());

                JSONArray week = new JSONArray();
                int[] weekValue = timer.getWeek();
                for (int m = 0; m < weekValue.length; m++) {
                    week.put(weekValue[m]);
                }
                object.put("week", week);
                // Only the toggled one-time timer gets fresh weekNeverON/weekNeverOFF days from
                // the current clock, and they are stored back into the bean so later timeCheck
                // calls compare against them; other one-time timers send their stored days.
                if (position == i) {//如果为当前定时
                    //如果是一次性
                    if (Arrays.equals(timer.getWeek(), week0)) {
                        //开启星期
                        JSONArray weekNeverON = new JSONArray();

                        int[] weekNeverONValue = getWeekOnToOff(timer.getTimerHourOpen(), timer.getTimerMinuteOpen());
                        timer.setWeekNeverON(weekNeverONValue);
                        for (int j = 0; j < weekNeverONValue.length; j++) {
                            weekNeverON.put(weekNeverONValue[j]);
                        }
                        object.put("weekNeverON", weekNeverON);

                        //关闭星期
                        JSONArray weekNeverOFF = new JSONArray();
                        int[] weekNeverOFFValue = getWeekOnToOff(timer.getTimerHourClose(), timer.getTimerMinuteClose());
                        timer.setWeekNeverOFF(weekNeverOFFValue);
                        for (int k = 0; k < weekNeverOFFValue.length; k++) {
                            weekNeverOFF.put(weekNeverOFFValue[k]);
                        }
                        object.put("weekNeverOFF", weekNeverOFF);
                    } else {
                        // Weekly timers send their repeat week for both fields, using the same
                        // JSONArray instance.
                        object.put("weekNeverON", week);
                        object.put("weekNeverOFF", week);
                    }
                } else {
                    if (Arrays.equals(timer.getWeek(), week0)) {
                        JSONArray weekNeverON = new JSONArray();
                        int[] weekNeverONValues = timer.getWeekNeverON();

                        for (int j = 0; j < weekNeverONValues.length; j++) {
                            weekNeverON.put(weekNeverONValues[j]);
                        }
                        object.put("weekNeverON", weekNeverON);

                        //关闭星期
                        JSONArray weekNeverOFF = new JSONArray();
                        int[] weekNeverOFFValues = timer.getWeekNeverOFF();
                        for (int k = 0; k < weekNeverOFFValues.length; k++) {
                            weekNeverOFF.put(weekNeverOFFValues[k]);
                        }
                        object.put("weekNeverOFF", weekNeverOFF);
                    } else {
                        object.put("weekNeverON", week);
                        object.put("weekNeverOFF", week);
                    }
                }
                object.put("timeStamp", timer.getTimeStamp());
                object.put("tname", timer.getTname());
                object.put("tAirVo", timer.gettAirVo());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(object);
        }

        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params = ParamSettingUtil.createSetTimeInfoNeedsErvParam(this, array);
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_SET_TIME_INFO, params, new OnResultListener(), true);

    }


    /**
     * Unlike setStatusNeeds, this recomputes no days and sends each timer's stored weekNeverON and
     * weekNeverOFF as they are, for weekly timers too.
     */
    private void setStatusNeedsForResult() {
        JSONArray array = new JSONArray();

        for (int i = 0; i < timingSwitchBeans.size(); i++) {
            NeedsTimingSwitchBean.Timer timer = timingSwitchBeans.get(i);
            JSONObject object = new JSONObject();
            try {
                object.put("timerSetting", timer.getTimerSetting());
                object.put("timerHourOpen", timer.getTimerHourOpen());
                object.put("timerMinuteOpen", timer.getTimerMinuteOpen());
                object.put("timerHourClose", timer.getTimerHourClose());
                object.put("timerMinuteClose", timer.getTimerMinuteClose());

                JSONArray week = new JSONArray();
                int[] weekValue = timer.getWeek();
                for (int m = 0; m < weekValue.length; m++) {
                    week.put(weekValue[m]);
                }
                object.put("week", week);

                JSONArray weekNeverON = new JSONArray();
                int[] weekNeverONValues = timer.getWeekNeverON();

                for (int j = 0; j < weekNeverONValues.length; j++) {
                    weekNeverON.put(weekNeverONValues[j]);
                }
                object.put("weekNeverON", weekNeverON);

                //关闭星期
                JSONArray weekNeverOFF = new JSONArray();
                int[] weekNeverOFFValues = timer.getWeekNeverOFF();
                for (int k = 0; k < weekNeverOFFValues.length; k++) {
                    weekNeverOFF.put(weekNeverOFFValues[k]);
                }
                object.put("weekNeverOFF", weekNeverOFF);

                object.put("timeStamp", timer.getTimeStamp());
                object.put("tname", timer.getTname());
                object.put("tAirVo", timer.gettAirVo());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(object);
        }

        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params = ParamSettingUtil.createSetTimeInfoNeedsErvParam(this, array);
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_SET_TIME_INFO, params, new OnResultListener(), true);

    }


    /*
     * 对定时进行排序
     */
    private void setTimeOrder(ArrayList<NeedsTimingSwitchBean.Timer> list) {
        // The TreeMap orders timers by their natural ordering; timers that compare equal share one
        // key, so only one of them survives and the list can get shorter.
        TreeMap<NeedsTimingSwitchBean.Timer, String> sorted = new TreeMap<NeedsTimingSwitchBean.Timer, String>();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                sorted.put(list.get(i), "");
            }
            Set<Map.Entry<NeedsTimingSwitchBean.Timer, String>> entrys = sorted.entrySet();
            Iterator<Map.Entry<NeedsTimingSwitchBean.Timer, String>> iter = entrys.iterator();
            // Callers pass this same field as list, so every entry has to be in the map before the
            // clear.
            timingSwitchBeans.clear();
            while (iter.hasNext()) {
                Map.Entry<NeedsTimingSwitchBean.Timer, String> me = iter.next();
                NeedsTimingSwitchBean.Timer timer = me.getKey();
                // Logs each timer's name in its sorted position.
                Log.e("TIME>>>", "TIME=" + timer.getTname());
                timingSwitchBeans.add(timer);
            }
        }
    }


    /**
     * Receives the responses to all three requests; only the GET response changes the screen.
     */
    class OnResultListener implements ResultListener {

        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String result) {
            Gson gson = new Gson();
            if (type == Common.MSG_TYPE.MSG_NEEDSERV_GET_TIMEINFO) {
                NeedsTimingSwitchBean needsTimerBean = gson.fromJson(result, NeedsTimingSwitchBean.class);
                // Appends to whatever the list already holds before sorting.
                timingSwitchBeans.addAll(needsTimerBean.getResults().getTimerList());
                setTimeOrder(timingSwitchBeans);
                mAdapter.notifyDataSetChanged();
                if (timingSwitchBeans.size() > 0) {
                    noDataLayout.setVisibility(View.GONE);
                    mEditTv.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                // At exactly 30 timers the add button is hidden.
                if (timingSwitchBeans.size() == 30) {
                    mAddTimeTv.setVisibility(View.GONE);
                }
            } else if (type == Common.MSG_TYPE.MSG_NEEDSERV_SET_TIME_INFO) {

            } else if (type == Common.MSG_TYPE.MSG_NEEDSERV_DELETE_TIMEINFO) {

            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {

        }
    }
}
