/*
 * Lists six device timers, each showing its time, weekdays, power action and an enable switch, all
 * read from one NewDevStateBean taken from the status service at creation. Tapping a row hands the
 * whole bean to the editor, and a bean returned with RESULT_OK replaces both mTimeBean and the
 * service's copy. Moving a switch changes that timer's status in mTimeBean at once, sends all six
 * timers, and restores the old status if the request fails. Every way back returns RESULT_OK with
 * the timers' summary text.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.dcerv.bean.NewDevStateBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.service.NewDcervGetStatusService;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.ControlUtil;
import cn.obrivex.caapp.dcerv.util.FastClickUtils;
import cn.obrivex.caapp.dcerv.util.NewErvParamSettingUtil;
import cn.obrivex.caapp.dcerv.view.MySwitchView;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 新DCERV定时开关界面：六个定时（tSta/tSet/tH/tMin/tWeek 1..6，见 NewDevStateBean）。
 * 点一行打开 NewDcervAddTimingActivity 编辑该定时（"timebean" + "type" = 1..6），
 * 开关切换 tSta 后把六个定时整体发给设备；返回时把定时文字交给上一页（"timer"）。
 */
public class NewDcervTimingSwitchActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Matched in onActivityResult so only replies from the timer editor are read.
     */
    private static final int REQUEST_CODE_SET_TIMING = 1;
    /**
     * The list always has this many rows; row position p shows timer p + 1.
     */
    private static final int TIMER_COUNT = 6;

    private ImageView mBackIv;
    private ImageView mMessageIv;
    private ListView mSetTimeLv;
    private LinearLayout mNoDataLl;
    private TimingAdapter mAdapter;

    /**
     * 六个定时的当前值；编辑页和开关都改它，成功后写回状态服务。
     */
    private NewDevStateBean mTimeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_mid_timin_swith);
        StatusBarUtil.initTitleBar(this, true);
        mTimeBean = NewDcervGetStatusService.getTimeBean();
        // Without a stored bean an empty one is used, so the list, the editor and the requests
        // never see null.
        if (mTimeBean == null) {
            mTimeBean = new NewDevStateBean();
        }
        initView();
    }

    private void initView() {
        mMessageIv = (ImageView) findViewById(R.id.message_btn);
        // The message button and the no-data layout stay hidden here, since the list always has
        // six rows.
        mMessageIv.setVisibility(View.GONE);
        mBackIv = (ImageView) findViewById(R.id.back_btn);
        mBackIv.setOnClickListener(this);
        mSetTimeLv = (ListView) findViewById(R.id.set_time_lv);
        mNoDataLl = (LinearLayout) findViewById(R.id.no_data_ll);
        mNoDataLl.setVisibility(View.GONE);
        mAdapter = new TimingAdapter();
        mSetTimeLv.setAdapter(mAdapter);
        mSetTimeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (FastClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(NewDcervTimingSwitchActivity.this, NewDcervAddTimingActivity.class);
                    intent.putExtra("timebean", mTimeBean);
                    // Row position i (0 to 5) becomes type 1 to 6 for the editor.
                    intent.putExtra("type", i + 1);
                    startActivityForResult(intent, REQUEST_CODE_SET_TIMING);
                    // Passing 0 for both animations opens the editor without a transition.
                    overridePendingTransition(0, 0);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                backWithResult();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        backWithResult();
    }

    /**
     * The back button and the system back key both come here, so the caller always gets RESULT_OK
     * and the current text.
     */
    private void backWithResult() {
        Intent resultIntent = new Intent();
        // Built from mTimeBean as it stands, which includes a switch change whose request has not
        // answered yet.
        resultIntent.putExtra("timer", CommonUtil.getNewervTimerString(mTimeBean));
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor, another request code, or a reply without a timingBean extra leaves
        // mTimeBean and the service untouched.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SET_TIMING && data != null) {
            NewDevStateBean bean = (NewDevStateBean) data.getSerializableExtra("timingBean");
            if (bean != null) {
                mTimeBean = bean;
                // The service's copy is replaced as well, so the next reader of it sees the edited
                // timers.
                NewDcervGetStatusService.setTimeBean(bean);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 把第 index（1..6）个定时的开关改为 status 后，发送全部六个定时。
     */
    private void sendTimerStatus(int index, int status) {
        // The previous status is kept in a final local so the failure callback can put it back;
        // the index is copied for the same callback.
        final int oldStatus = getTimer(mTimeBean, index)[0];
        final int timerIndex = index;
        // The status changes before the map is built, because setTimeSetting2 fills the request
        // from mTimeBean.
        setSta(mTimeBean, index, status);
        Map<String, Object> map = NewErvParamSettingUtil.createADevSetTimerInfoNewDCERV(this);
        NewErvParamSettingUtil.setTimeSetting2(this, map, mTimeBean);
        NetRequestMgr.getInstance(this).sendRequest(Common.MSG_TYPE.MSG_DEV_SET_TIMERINFO_NEW_DCERV, map,
                new ResultListener() {
                    @Override
                    public void onResponseSuccess(Common.MSG_TYPE type, String result) {
                        // On success mTimeBean already holds the new status, so it is stored in
                        // the service as is.
                        NewDcervGetStatusService.setTimeBean(mTimeBean);
                    }

                    @Override
                    public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
                        // For example, turning timer 3 on sets tSta3 to 1; if the request fails,
                        // tSta3 goes back to its old value and redrawing the list turns that row's
                        // switch back.
                        setSta(mTimeBean, timerIndex, oldStatus);
                        mAdapter.notifyDataSetChanged();
                        if (errorCode == Common.SERERR_AUTHERROR) { // 权限错误时退出登录
                            ControlUtil.getInstance().stopGetStatusService(NewDcervTimingSwitchActivity.this);
                            MyApplication.getInstance().doLogout();
                        } else {
                            // Any other error code is shown in a dialog; the switch has already
                            // been restored above.
                            CommonUtil.showErrorDialog(NewDcervTimingSwitchActivity.this, errorCode);
                        }
                    }
                }, true);
    }

    /**
     * Returns a new array in the order tSta, tSet, tH, tMin, tWeek; any index other than 1 to 5,
     * including 0 or 7, reads timer 6.
     */
    private static int[] getTimer(NewDevStateBean b, int index) {
        switch (index) {
            case 1:
                return new int[]{b.gettSta1(), b.gettSet1(), b.gettH1(), b.gettMin1(), b.gettWeek1()};
            case 2:
                return new int[]{b.gettSta2(), b.gettSet2(), b.gettH2(), b.gettMin2(), b.gettWeek2()};
            case 3:
                return new int[]{b.gettSta3(), b.gettSet3(), b.gettH3(), b.gettMin3(), b.gettWeek3()};
            case 4:
                return new int[]{b.gettSta4(), b.gettSet4(), b.gettH4(), b.gettMin4(), b.gettWeek4()};
            case 5:
                return new int[]{b.gettSta5(), b.gettSet5(), b.gettH5(), b.gettMin5(), b.gettWeek5()};
            default:
                return new int[]{b.gettSta6(), b.gettSet6(), b.gettH6(), b.gettMin6(), b.gettWeek6()};
        }
    }

    /**
     * An index outside 1 to 6 changes nothing.
     */
    private static void setSta(NewDevStateBean b, int index, int status) {
        switch (index) {
            case 1:
                b.settSta1(status);
                break;
            case 2:
                b.settSta2(status);
                break;
            case 3:
                b.settSta3(status);
                break;
            case 4:
                b.settSta4(status);
                break;
            case 5:
                b.settSta5(status);
                break;
            case 6:
                b.settSta6(status);
                break;
        }
    }

    /**
     * Pads 0 to 9 to two digits, so 7 gives 07 and 30 stays 30; 255 gives -- and negative values
     * are printed unchanged.
     */
    private static String twoDigits(int value) {
        if (value == 255) {
            return "--";
        }
        return value >= 0 && value <= 9 ? "0" + value : String.valueOf(value);
    }

    /**
     * tWeek 的位：周一 0x2 ... 周日 0x80（与 CommonUtil.getTimerWeekday 相同）；0 或 255 不重复。
     */
    private static String getWeekText(int tWeek) {
        if (tWeek == 0 || tWeek == 255) {
            return "";
        }
        String[] names = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        // Item i of the list is paired with names[i] and only a value of 1 adds the name, so
        // 1,0,1,0,0,0,0 gives 周一 周三; the loop stops at the shorter of the two lengths and trim
        // drops the last space.
        ArrayList<Integer> days = CommonUtil.getTimerWeekday(tWeek);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < days.size() && i < names.length; i++) {
            if (days.get(i) == 1) {
                sb.append(names[i]).append(" ");
            }
        }
        return sb.toString().trim();
    }

    private class TimingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return TIMER_COUNT;
        }

        @Override
        public Object getItem(int position) {
            // Each call builds a new array, so changing it leaves mTimeBean as it is.
            return getTimer(mTimeBean, position + 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is, and every child view is looked up and rebound, so
            // no old row's text remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(NewDcervTimingSwitchActivity.this)
                        .inflate(R.layout.mid_dcerv_timing_switch_item_layout, parent, false);
            }
            TextView titleTv = (TextView) convertView.findViewById(R.id.timing_title_tv);
            TextView openTv = (TextView) convertView.findViewById(R.id.open_timing_hour_min_tv);
            TextView weekTv = (TextView) convertView.findViewById(R.id.timing_Weekday_tv);
            TextView statusTv = (TextView) convertView.findViewById(R.id.timing_status_tv);
            MySwitchView statusSv = (MySwitchView) convertView.findViewById(R.id.timing_status_sv);

            int[] timer = getTimer(mTimeBean, position + 1);
            titleTv.setText("定时" + (position + 1));
            // For example tH 8 and tMin 5 show 08:05, and an hour of 255 shows --:05.
            openTv.setText(twoDigits(timer[2]) + ":" + twoDigits(timer[3]));
            weekTv.setText(getWeekText(timer[4]));
            // tSet 1 shows timed power on; any other value, including 255, shows timed power off.
            statusTv.setText(timer[1] == 1 ? "定时开机" : "定时关机");
            // tSta 为 0 或 255 时开关显示为关
            statusSv.toggleSwitch(!(timer[0] == 0 || timer[0] == 255));
            // A new listener is set on every bind, since a recycled switch would otherwise keep
            // the listener and position of the row it showed before.
            statusSv.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void toggleToOn(SwitchView view) {
                    view.toggleSwitch(true);
                    sendTimerStatus(position + 1, 1);
                }

                @Override
                public void toggleToOff(SwitchView view) {
                    view.toggleSwitch(false);
                    sendTimerStatus(position + 1, 0);
                }
            });
            return convertView;
        }
    }
}
