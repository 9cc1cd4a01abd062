/*
 * Shows the list of timed on/off schedules and keeps the server's copy in step with changes to
 * that list. On creation it requests the stored timers, and the response fills the shared list
 * timingSwitchBeans, which is sorted and shown through the adapter. The adapter calls back into
 * selectStatu and deleteData, and results from the add and edit screens arrive in
 * onActivityResult. Most of these paths change the list and then send either the whole list or a
 * delete request. Before a timer is switched on, timeCheck compares it with every other enabled
 * timer and shows a notice dialog when they clash.
 */
package cn.obrivex.caapp.aircleaner.activity.needs;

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
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定时开关
 */
public class NeedsTimingSwitchActivity extends AppCompatActivity implements View.OnClickListener, NeedsTimingSwitchAdapter.StatuCallBack, NeedsTimingSwitchAdapter.TimeCallBack {
    /**
     * 设定界面 requestCode
     */
    public static final int SET_TIME_REQUEST_CODE = 1;
    /**
     * 新增定时 requestCode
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
     * 适配器
     */
    private NeedsTimingSwitchAdapter mAdapter;
    /**
     * 时间Bean list
     */
    public ArrayList<NeedsTimingSwitchBean.Timer> timingSwitchBeans = new ArrayList<>();


    /**
     * Order matters here: the layout must be set before binding, binding must happen before
     * initView touches the fields, and the adapter must exist before the request whose response
     * calls notifyDataSetChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needs_timing_switch);
        StatusBarUtil.initTitleBar(this, true);
        ButterKnife.bind(this);
        initView();
        getTimeInfo();
    }


    /**
     * 初始化控件
     */
    private void initView() {
        /*
         * 隐藏右上角按钮
         */
        mMessageBtn.setVisibility(View.INVISIBLE);
        // This activity is the listener for all three clickable views, and onClick tells them
        // apart by id.
        mEditTv.setOnClickListener(this);
        mBack_Btn.setOnClickListener(this);
        mAddTimeTv.setOnClickListener(this);
        // The activity is passed as the context and as both adapter callbacks, so switch toggles
        // reach selectStatu and deletions reach deleteData.
        mAdapter = new NeedsTimingSwitchAdapter(this, this, this);
        // The adapter is given the same list object that the other methods later change in place;
        // each change is followed by notifyDataSetChanged.
        mAdapter.setData(timingSwitchBeans);
        // isEditSelect is static and so is shared across adapter instances. Resetting it here
        // makes every newly opened screen start out of edit mode, whatever an earlier screen left
        // behind.
        NeedsTimingSwitchAdapter.isEditSelect = false;
        mTimingLv.setAdapter(mAdapter);
    }

    private void getTimeInfo() {
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params = ParamSettingUtil.createGetTimeInfoNeedsErvParam(this);
        // The response is handled by OnResultListener under the MSG_NEEDSERV_GET_TIMEINFO tag,
        // which loads the list.
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_GET_TIMEINFO, params, new OnResultListener(), true);
    }

    private void deleteTime(int position) {
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        // The timer's timestamp is read by position, so this call must happen while the entry is
        // still in the list; deleteData therefore calls it before removing the entry.
        Map<String, Object> params = ParamSettingUtil.createDeleteTimeInfoNeedsErvParam(this, timingSwitchBeans.get(position).getTimeStamp());
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_DELETE_TIMEINFO, params, new OnResultListener(), true);
    }

    /**
     * adapter Switch按钮回调
     *
     * @param position 当前listView下标
     * @param statu    定时开关
     */
    @Override
    public void selectStatu(int position, int statu) {
        /*
         *开启和关闭时间配置前调整
         */
        if (statu != 0 && !timeCheck(position)) {
            // On a clash the timer is forced back to off and the list is redrawn so the switch
            // shows off again. Nothing is sent to the server in this case.
            timingSwitchBeans.get(position).setTimerSetting(0);
            mAdapter.notifyDataSetChanged();
            return;
        }
        // The whole list is uploaded, not just this timer, and the one-time ON/OFF days of this
        // timer are recomputed during the upload.
        setStatusNeeds(position);
    }

    /**
     * 时间判定
     *
     * @param position
     * @return true -->OK
     * false -->NG
     */
    private boolean timeCheck(int position) {
        // okFlg only carries the message code for showLog: 0 means identical times, 5 means this
        // timer's open time equals another timer's close time, and 6 means this timer's close time
        // equals another timer's open time.
        int okFlg = 0;
        int open = timingSwitchBeans.get(position).getTimerHourOpen();
        int openmin = timingSwitchBeans.get(position).getTimerMinuteOpen();
        int close = timingSwitchBeans.get(position).getTimerHourClose();
        int closemin = timingSwitchBeans.get(position).getTimerMinuteClose();
        // A week array of all zeros marks a one-time timer, and any 1 marks a weekday on which a
        // periodic timer repeats. The four branches below cover each one-time/periodic pairing.
        int[] nullWeek = new int[]{0, 0, 0, 0, 0, 0, 0};
        int[] allWeek = new int[]{1, 1, 1, 1, 1, 1, 1};
        for (int i = 0; i < timingSwitchBeans.size(); i++) {
            if (i == position) continue;
            // Other timers that are switched off never count as a clash.
            if (timingSwitchBeans.get(i).getTimerSetting() == 0) continue;
            NeedsTimingSwitchBean.Timer t = timingSwitchBeans.get(i);
            int open2 = t.getTimerHourOpen();
            int openmin2 = t.getTimerMinuteOpen();
            int close2 = t.getTimerHourClose();
            int closemin2 = t.getTimerMinuteClose();
            /**
             * 一次性 & 一次性
             */
            if (Arrays.equals(timingSwitchBeans.get(position).getWeek(), nullWeek) && Arrays.equals(t.getWeek(), nullWeek)) {
                // For two one-time timers, identical open and close times are refused without
                // looking at days. The open/close overlaps below are refused only when they fall
                // on the same computed day.
                okFlg = 0;
                /*
                 * 完全相同
                 */
                if (open == open2 && openmin == openmin2 && close == close2 && closemin == closemin2) {
                    okFlg = 0;
                    showLog(okFlg);
                    return false;
                }
                // getWeekOnToOff(open, openmin) is the day this timer's open will next fire, and
                // the other timer's stored getWeekNeverOFF is the day its close fires. okFlg5 is 1
                // if the two share a day.
                int okFlg5 = 0;
                for (int i1 = 0; i1 < 7; i1++) {
                    if (getWeekOnToOff(open, openmin)[i1] == 1 && t.getWeekNeverOFF()[i1] == 1) {
                        okFlg5 = 1;
                    }
                }
                /*
                 * 开启 vs.关闭
                 */
                if (okFlg5 == 1 && open != 255 && open == close2 && openmin == closemin2) {
                    okFlg = 5;
                    showLog(okFlg);
                    return false;
                }
                int okFlg6 = 0;
                for (int i1 = 0; i1 < 7; i1++) {
                    if (getWeekOnToOff(close, closemin)[i1] == 1 && t.getWeekNeverON()[i1] == 1) {
                        okFlg6 = 1;
                    }
                }
                // This mirrors the okFlg5 check: this timer's close day is compared with the other
                // timer's stored open day, and then the times themselves are compared.
                if (okFlg6 == 1 && close != 255 && close == open2 && closemin == openmin2) {
                    okFlg = 6;
                    showLog(okFlg);
                    return false;
                }
            }
            /*
             * 一次性 & 周期性
             */
            else if (Arrays.equals(timingSwitchBeans.get(position).getWeek(), nullWeek) && !Arrays.equals(t.getWeek(), nullWeek)) {
                // sameFlg is true when this one-time timer's open and close both fall on the same
                // next day. For example, at 10:00, 12:00–13:00 gives today for both, while
                // 09:00–11:00 gives tomorrow for open and today for close.
                boolean sameFlg = Arrays.equals(getWeekOnToOff(open, openmin), getWeekOnToOff(close, closemin));
                /*
                 * ON OFF 相同
                 */
                if (sameFlg) {
                    // When both fire on one day, a single overlap with the periodic timer's
                    // weekdays is enough to test identical times, open equal to the other's close,
                    // and close equal to the other's open.
                    int onflg = 0;
                    for (int i1 = 0; i1 < 7; i1++) {
                        if (getWeekOnToOff(open, openmin)[i1] == 1 && t.getWeek()[i1] == 1) {
                            onflg = 1;
                        }
                    }
                    if (onflg == 1) {
                        okFlg = 0;
                        if (open == open2 && openmin == openmin2 && close == close2 && closemin == closemin2) {
                            okFlg = 0;
                            showLog(okFlg);
                            return false;
                        } else if (open != 255 && open == close2 && openmin == closemin2) {
                            okFlg = 5;
                            showLog(okFlg);
                            return false;
                        } else if (close != 255 && close == open2 && closemin == openmin2) {
                            okFlg = 6;
                            showLog(okFlg);
                            return false;
                        }
                    }
                }
                /*
                 * ON OFF 不相同
                 */
                else {
                    // When open and close fall on different days, each day is matched against the
                    // periodic timer's weekdays on its own. The open day can only trigger codes 0
                    // or 5, and the close day can only trigger codes 0 or 6.
                    int onflg1 = 0;
                    for (int i1 = 0; i1 < 7; i1++) {
                        if (getWeekOnToOff(open, openmin)[i1] == 1 && t.getWeek()[i1] == 1) {
                            onflg1 = 1;
                        }
                    }

                    if (onflg1 == 1) {
                        okFlg = 0;
                        if (open == open2 && openmin == openmin2 && close == close2 && closemin == closemin2) {
                            okFlg = 0;
                            showLog(okFlg);
                            return false;
                        } else if (open != 255 && open == close2 && openmin == closemin2) {
                            okFlg = 5;
                            showLog(okFlg);
                            return false;
                        }
                    }
                    int onflg2 = 0;
                    for (int i1 = 0; i1 < 7; i1++) {
                        if (getWeekOnToOff(close, closemin)[i1] == 1 && t.getWeek()[i1] == 1) {
                            onflg2 = 1;
                        }
                    }
                    if (onflg2 == 1) {
                        okFlg = 0;
                        if (open == open2 && openmin == openmin2 && close == close2 && closemin == closemin2) {
                            okFlg = 0;
                            showLog(okFlg);
                            return false;
                        } else if (close != 255 && close == open2 && closemin == openmin2) {
                            okFlg = 6;
                            showLog(okFlg);
                            return false;
                        }
                    }
                }
            }
            /*
             * 周期性 & 一次性
             */
            else if (!Arrays.equals(timingSwitchBeans.get(position).getWeek(), nullWeek) && Arrays.equals(t.getWeek(), nullWeek)) {
                // Here the other timer is the one-time timer, so its stored ON and OFF days stand
                // in for the computed days used in the previous branch.
                boolean sameFlg = Arrays.equals(t.getWeekNeverON(), t.getWeekNeverOFF());
                /*
                 * ON OFF 相同
                 */
                if (sameFlg) {
                    int onflg = 0;
                    for (int i1 = 0; i1 < 7; i1++) {
                        if (timingSwitchBeans.get(position).getWeek()[i1] == 1 && t.getWeekNeverON()[i1] == 1) {
                            onflg = 1;
                        }
                    }
                    if (onflg == 1) {
                        okFlg = 0;
                        if (open == open2 && openmin == openmin2 && close == close2 && closemin == closemin2) {
                            okFlg = 0;
                            showLog(okFlg);
                            return false;
                        } else if (open != 255 && open == close2 && openmin == closemin2) {
                            okFlg = 5;
                            showLog(okFlg);
                            return false;
                        } else if (close != 255 && close == open2 && closemin == openmin2) {
                            okFlg = 6;
                            showLog(okFlg);
                            return false;
                        }
                    }
                }
                /*
                 * ON OFF 不相同
                 */
                else {
                    // Note the pairing in this branch: an overlap on the other timer's ON day is
                    // checked for this timer's close clashing with that open (code 6), and an
                    // overlap on its OFF day is checked for code 5.
                    int onflg1 = 0;
                    for (int i1 = 0; i1 < 7; i1++) {
                        if (timingSwitchBeans.get(position).getWeek()[i1] == 1 && t.getWeekNeverON()[i1] == 1) {
                            onflg1 = 1;
                        }
                    }
                    if (onflg1 == 1) {
                        okFlg = 0;
                        if (open == open2 && openmin == openmin2 && close == close2 && closemin == closemin2) {
                            okFlg = 0;
                            showLog(okFlg);
                            return false;
                        } else if (close != 255 && close == open2 && closemin == openmin2) {
                            okFlg = 6;
                            showLog(okFlg);
                            return false;
                        }
                    }
                    int onflg2 = 0;
                    for (int i1 = 0; i1 < 7; i1++) {
                        if (timingSwitchBeans.get(position).getWeek()[i1] == 1 && t.getWeekNeverOFF()[i1] == 1) {
                            onflg2 = 1;
                        }
                    }
                    if (onflg2 == 1) {
                        okFlg = 0;
                        if (open == open2 && openmin == openmin2 && close == close2 && closemin == closemin2) {
                            okFlg = 0;
                            showLog(okFlg);
                            return false;
                        } else if (open != 255 && open == close2 && openmin == closemin2) {
                            okFlg = 5;
                            showLog(okFlg);
                            return false;
                        }
                    }
                }
            }
            /*
             * 周期性 & 周期性
             */
            else {
                // Two periodic timers clash only if they share at least one weekday; all three
                // time comparisons are then applied.
                int onflg1 = 0;
                for (int i1 = 0; i1 < 7; i1++) {
                    if (timingSwitchBeans.get(position).getWeek()[i1] == 1 && t.getWeek()[i1] == 1) {
                        onflg1 = 1;
                    }
                }
                if (onflg1 == 1) {
                    okFlg = 0;
                    if (open == open2 && openmin == openmin2 && close == close2 && closemin == closemin2) {
                        okFlg = 0;
                        showLog(okFlg);
                        return false;
                    } else if (open != 255 && open == close2 && openmin == closemin2) {
                        okFlg = 5;
                        showLog(okFlg);
                        return false;
                    } else if (close != 255 && close == open2 && closemin == openmin2) {
                        okFlg = 6;
                        showLog(okFlg);
                        return false;
                    }
                }
            }
        }
        // This is reached only when no enabled timer clashed, and no dialog has been shown in that
        // case.
        return true;
    }

    /**
     * 计算选择时间的“周”以及执行方式
     *
     * @param openOrCloseH
     * @param openO2COrClOsMin
     */
    private int[] getWeekOnToOff(int openOrCloseH, int openO2COrClOsMin) {
        // CommonUtil.getWeek is taken to be 1 to 7, since the result is stored at index weekDay -
        // 1 and 8 wraps round to 1.
        int weekDay = CommonUtil.getWeek();
        int nowHour = CommonUtil.getHour();
        int nowMin = CommonUtil.getMinute();
        int[] week = new int[]{0, 0, 0, 0, 0, 0, 0};
        // When either value is 255, no day is marked and the all-zero array is returned.
        if (openOrCloseH == 255 || openO2COrClOsMin == 255) {
            return week;
        }
        // A time whose hour has already passed today is placed on the next day. For example, at
        // 14:30 a time of 09:00 moves weekDay from 3 to 4, and from 7 it wraps to 1.
        if (openOrCloseH < nowHour) {
            weekDay++;
            if (weekDay == 8) {
                weekDay = 1;
            }
        } else if (openOrCloseH == nowHour) {
            if (openO2COrClOsMin > nowMin) {
            } else {
                weekDay++;
                if (weekDay == 8) {
                    weekDay = 1;
                }
            }
        }
        // Exactly one day is set to 1 in the result.
        week[weekDay - 1] = 1;
        return week;
    }

    /**
     * 显示通知
     *
     * @param okFlg
     */
    public void showLog(int okFlg) {
        // Inflates the one-button notice layout and shows it as a dialog. Within this file,
        // timeCheck passes only codes 0, 5 and 6.
        NeedsDialog dialog = null;
        View noticeDialog = View.inflate(this, R.layout.needs_dialog_with_one_btn, null);
        dialog = new NeedsDialog(this, noticeDialog);
        TextView mMessageTV = (TextView) noticeDialog.findViewById(R.id.message_tv);
        // A code with no case leaves the message text as the layout sets it.
        switch (okFlg) {
            case 0:
                mMessageTV.setText("与其他定时设定完全相同\n请重新设定");
                break;
            case 1:
                mMessageTV.setText("请设定风量");
                break;
            case 2:
                mMessageTV.setText("请设定时间");
                break;
            case 3:
                mMessageTV.setText("开启时间和关闭时间重复\n请重新设定");
                break;
            case 4:
                mMessageTV.setText("开启时间大于关闭时间\n请重新设定");
                break;
            case 5:
                mMessageTV.setText("开启时间与其他定时的关闭时间重复\n请重新设定");
                break;
            case 6:
                mMessageTV.setText("关闭时间与其他定时的开启时间重复\n请重新设定");
                break;
            default:
                break;
        }
        TextView mOkTV = (TextView) noticeDialog.findViewById(R.id.ok_tv);
        mOkTV.setText("确定");
        // The anonymous listener needs a final reference, so the dialog is copied into finalDialog
        // before the OK button dismisses it.
        final NeedsDialog finalDialog = dialog;
        mOkTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 回调数据融通
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result changes nothing and sends nothing, because data is only
        // read after this check.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Both request codes return the timer under the "timebean" key.
        NeedsTimingSwitchBean.Timer timeBean = (NeedsTimingSwitchBean.Timer) data.getSerializableExtra("timebean");
        switch (requestCode) {
            /*
             * 设定
             */
            case SET_TIME_REQUEST_CODE:
                // The edited timer replaces the entry at the returned position. If the key is
                // missing, the position defaults to 0.
                int position = data.getIntExtra("position", 0);
                timingSwitchBeans.set(position, timeBean);
                break;
            /*
             * 新增
             */
            case ADD_TIME_REQUEST_CODE:
                // Testing the size before the add detects the first timer, which swaps the
                // empty-state layout for the edit button.
                if (timingSwitchBeans.size() == 0) {
                    noDataLayout.setVisibility(View.INVISIBLE);
                    mEditTv.setVisibility(View.VISIBLE);
                }
                /**
                 *ON
                 */
                timeBean.setTimerSetting(1);
                // A newly added timer is always stored as switched on. It is not passed through
                // timeCheck here.
                timingSwitchBeans.add(timeBean);
                // Reaching 30 entries hides the add button, and deleteData shows it again once the
                // count drops below 30.
                if (timingSwitchBeans.size() == 30) {
                    mAddTimeTv.setVisibility(View.GONE);
                }
                break;
        }
        // The list is re-sorted after every add or edit, so positions the adapter reports
        // afterwards refer to the sorted order.
        setTimeOrder(timingSwitchBeans);
        mAdapter.notifyDataSetChanged();
        // The stored ON/OFF day arrays are uploaded as they are, without recomputing them from the
        // current time.
        setStatusNeedsForResult();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.edit_tv:
                // The text reads "完成" while edit mode is on and "编辑" when it is off. Redrawing the
                // list lets the adapter show or hide its edit controls.
                NeedsTimingSwitchAdapter.isEditSelect = !NeedsTimingSwitchAdapter.isEditSelect;
                if (NeedsTimingSwitchAdapter.isEditSelect) {
                    mEditTv.setText("完成");
                } else {
                    mEditTv.setText("编辑");
                }
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.add_time_tv:
                // Rapid repeated taps return here so that only one add screen is opened.
                if (!FastClickUtils.isNotFastClick()) {
                    return;
                }
                Intent addTimer = new Intent(this, NeedsAddTimingActivity.class);
                NeedsTimingSwitchBean.Timer timeBean = new NeedsTimingSwitchBean.Timer();
                // The blank timer starts with an all-zero week, which is the one-time form.
                timeBean.setWeek(new int[]{0, 0, 0, 0, 0, 0, 0});
                addTimer.putExtra("timebean", timeBean);
                // The current list goes along with the blank timer under "listbean".
                addTimer.putExtra("listbean", timingSwitchBeans);
                startActivityForResult(addTimer, ADD_TIME_REQUEST_CODE);
                overridePendingTransition(0, 0);
                break;
        }
    }


    @Override
    public void deleteData(int position) {
        // The delete request must be built before the removal, because it reads the timestamp at
        // this position.
        deleteTime(position);
        timingSwitchBeans.remove(position);
        mAdapter.notifyDataSetChanged();
        // The edit button's visibility is left as it is when the list becomes empty.
        if(timingSwitchBeans.size()<=0){
            noDataLayout.setVisibility(View.VISIBLE);
        }
        // Any deletion brings the count below 30, so the add button hidden at the cap becomes
        // visible again.
        if (timingSwitchBeans.size() < 30) {
            mAddTimeTv.setVisibility(View.VISIBLE);
        }
    }


    /*
     *设定定时开关状态
     */
    private void setStatusNeeds(int position) {
        // Every timer is sent in a single request, and the server receives the whole list as the
        // new set.
        int[] nullWeek = new int[]{0, 0, 0, 0, 0, 0, 0};
        JSONArray tlist = new JSONArray();
        for (int i = 0; i < timingSwitchBeans.size(); i++) {
            NeedsTimingSwitchBean.Timer t = timingSwitchBeans.get(i);
            JSONObject obj = new JSONObject();
            try {
                obj.put("timerSetting", t.getTimerSetting());
                obj.put("timerHourOpen", t.getTimerHourOpen());
                obj.put("timerMinuteOpen", t.getTimerMinuteOpen());
                obj.put("timerHourClose", t.getTimerHourClose());
                obj.put("timerMinuteClose", t.getTimerMinuteClose());
                JSONArray arrayWeek = new JSONArray();
                int[] weeks = t.getWeek();
                for (int j = 0; j < weeks.length; j++) {
                    arrayWeek.put(weeks[j]);
                }
                obj.put("week", arrayWeek);
                // Only the toggled one-time timer gets fresh ON/OFF days from the current clock.
                // These are also written back to the bean, so later timeCheck calls and uploads
                // see the same days.
                if (position == i) {
                    // For a one-time timer, weekNeverON and weekNeverOFF may differ, for example
                    // when it opens tomorrow and closes today. A periodic timer sends its week as
                    // both.
                    if (Arrays.equals(t.getWeek(), nullWeek)) {
                        JSONArray arrayOnCalc = new JSONArray();
                        int[] onC = getWeekOnToOff(t.getTimerHourOpen(), t.getTimerMinuteOpen());
                        t.setWeekNeverON(onC);
                        for (int j = 0; j < onC.length; j++) {
                            arrayOnCalc.put(onC[j]);
                        }
                        obj.put("weekNeverON", arrayOnCalc);
                        JSONArray arrayOffCalc = new JSONArray();
                        int[] offC = getWeekOnToOff(t.getTimerHourClose(), t.getTimerMinuteClose());
                        t.setWeekNeverOFF(offC);
                        for (int j = 0; j < offC.length; j++) {
                            arrayOffCalc.put(offC[j]);
                        }
                        obj.put("weekNeverOFF", arrayOffCalc);
                    } else {
                        obj.put("weekNeverON", arrayWeek);
                        obj.put("weekNeverOFF", arrayWeek);
                    }
                } else {
                    // Other one-time timers reuse their stored days, which must be non-null for
                    // these loops.
                    if (Arrays.equals(t.getWeek(), nullWeek)) {
                        JSONArray arrayOnCalc = new JSONArray();
                        int[] onC = t.getWeekNeverON();
                        for (int j = 0; j < onC.length; j++) {
                            arrayOnCalc.put(onC[j]);
                        }
                        obj.put("weekNeverON", arrayOnCalc);
                        JSONArray arrayOffCalc = new JSONArray();
                        int[] offC = t.getWeekNeverOFF();
                        for (int j = 0; j < offC.length; j++) {
                            arrayOffCalc.put(offC[j]);
                        }
                        obj.put("weekNeverOFF", arrayOffCalc);
                    } else {
                        obj.put("weekNeverON", arrayWeek);
                        obj.put("weekNeverOFF", arrayWeek);
                    }
                }
                obj.put("timeStamp", t.getTimeStamp());
                obj.put("tname", t.getTname());
                obj.put("tAirVo", t.gettAirVo());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            tlist.put(obj);
        }
        // The reply arrives in OnResultListener under MSG_NEEDSERV_SET_TIME_INFO.
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params = ParamSettingUtil.createSetTimeInfoNeedsErvParam(this, tlist);
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_SET_TIME_INFO, params, new OnResultListener(), true);
    }

    /*
     *设定定时状态
     */
    private void setStatusNeedsForResult() {
        // This builds the same payload as setStatusNeeds but recomputes nothing. Every timer,
        // including periodic ones, must carry non-null weekNeverON and weekNeverOFF arrays.
        JSONArray tlist = new JSONArray();
        for (int i = 0; i < timingSwitchBeans.size(); i++) {
            NeedsTimingSwitchBean.Timer t = timingSwitchBeans.get(i);
            JSONObject obj = new JSONObject();
            try {
                obj.put("timerSetting", t.getTimerSetting());
                obj.put("timerHourOpen", t.getTimerHourOpen());
                obj.put("timerMinuteOpen", t.getTimerMinuteOpen());
                obj.put("timerHourClose", t.getTimerHourClose());
                obj.put("timerMinuteClose", t.getTimerMinuteClose());
                JSONArray arrayWeek = new JSONArray();
                int[] weeks = t.getWeek();
                for (int j = 0; j < weeks.length; j++) {
                    arrayWeek.put(weeks[j]);
                }
                obj.put("week", arrayWeek);
                JSONArray arrayOnCalc = new JSONArray();
                int[] onC = t.getWeekNeverON();
                for (int j = 0; j < onC.length; j++) {
                    arrayOnCalc.put(onC[j]);
                }
                obj.put("weekNeverON", arrayOnCalc);
                JSONArray arrayOffCalc = new JSONArray();
                int[] offC = t.getWeekNeverOFF();
                for (int j = 0; j < offC.length; j++) {
                    arrayOffCalc.put(offC[j]);
                }
                obj.put("weekNeverOFF", arrayOffCalc);
                obj.put("timeStamp", t.getTimeStamp());
                obj.put("tname", t.getTname());
                obj.put("tAirVo", t.gettAirVo());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            tlist.put(obj);
        }
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> params = ParamSettingUtil.createSetTimeInfoNeedsErvParam(this, tlist);
        netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_SET_TIME_INFO, params, new OnResultListener(), true);
    }

    /**
     * 时间数组按早晨时间开始排序
     * @param list
     */
    private void setTimeOrder(ArrayList<NeedsTimingSwitchBean.Timer> list) {
        // The TreeMap orders its keys by the Timer's own ordering, which must be defined for
        // Timer. Timers that compare as equal end up as a single key.
        TreeMap<NeedsTimingSwitchBean.Timer, Object> map = new TreeMap<>();
        // An empty list is left untouched.
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                map.put(list.get(i), "");
            }
            Iterator<Map.Entry<NeedsTimingSwitchBean.Timer, Object>> iter = map.entrySet().iterator();
            // Clearing is safe only because every entry was copied into the map first. The
            // parameter is timingSwitchBeans itself, so the list is refilled in sorted order.
            timingSwitchBeans.clear();
            while (iter.hasNext()) {
                Map.Entry<NeedsTimingSwitchBean.Timer, Object> entry = iter.next();
                NeedsTimingSwitchBean.Timer key = entry.getKey();
                Log.e("TIME>>>", "TIME=" + key.getTname());
                timingSwitchBeans.add(key);
            }
        }
    }

    /**
     * One listener class serves all three message types, and a fresh instance is created for each
     * request.
     */
    class OnResultListener implements ResultListener {

        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public void onResponseSuccess(Common.MSG_TYPE tag, String yourDatas) {
            Gson gson = new Gson();
            // Only the load reply changes state here. Replies to delete and set requests are
            // accepted without any action.
            if (tag == Common.MSG_TYPE.MSG_NEEDSERV_GET_TIMEINFO) {
                NeedsTimingSwitchBean needsTimingSwitchBean = gson.fromJson(yourDatas, NeedsTimingSwitchBean.class);
                // The loaded timers are appended to the existing list, which is empty when this
                // runs right after onCreate.
                timingSwitchBeans.addAll(needsTimingSwitchBean.getResults().getTimerList());
                setTimeOrder(timingSwitchBeans);
                mAdapter.notifyDataSetChanged();
                // At least one timer hides the empty-state layout and shows the edit button, and
                // an empty list shows the empty-state layout.
                if (timingSwitchBeans.size() > 0) {
                    noDataLayout.setVisibility(View.GONE);
                    mEditTv.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                if (timingSwitchBeans.size() == 30) {
                    mAddTimeTv.setVisibility(View.GONE);
                }
            } else if (tag == Common.MSG_TYPE.MSG_NEEDSERV_DELETE_TIMEINFO) {

            }else if(tag == Common.MSG_TYPE.MSG_NEEDSERV_SET_TIME_INFO){

            }
        }

        /**
         * Failed requests leave the list and views unchanged.
         */
        @Override
        public void onResponseFail(Common.MSG_TYPE tag, int failResponseCode) {

        }
    }
}
