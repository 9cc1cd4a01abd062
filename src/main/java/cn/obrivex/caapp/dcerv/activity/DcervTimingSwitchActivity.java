/*
 * Shows the device's six timers in a list, lets the user open one for editing, and sends the whole
 * list to the communication service after status changes. onCreate binds the views, creates the
 * handler over the shared list, then builds one bean per slot in slot order from the latest device
 * state. For each slot it prefers a bean cached in a static field by a recent edit, and a status
 * from a recent static override. Edits come back through onActivityResult, which replaces the slot
 * in both the list and the static cache. Status changes reported through the adapter callback are
 * debounced by MyHandler, which posts the list to CommunicationIntentService two seconds after the
 * last change.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.adapter.TimingSwitchAdapter;
import cn.obrivex.caapp.dcerv.bean.DevStateBean;
import cn.obrivex.caapp.dcerv.bean.TimingSwitchBean;
import cn.obrivex.caapp.dcerv.service.DcervGetStatusService;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.FastClickUtils;
import cn.obrivex.caapp.service.CommunicationIntentService;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 定时
 */
public class DcervTimingSwitchActivity extends Activity implements View.OnClickListener, TimingSwitchAdapter.StatuCallBack {
    @Bind(R.id.timing_lv)
    ListView mTimingLv;
    @Bind(R.id.back_btn)
    ImageView mBack_Btn;
    @Bind(R.id.message_btn)
    ImageView mMessageBtn;
    private TimingSwitchAdapter mAdapter;
    /**
     * Backing list shared by the adapter and the handler; once refreshData has run, position i
     * holds timer slot i+1, and every method indexes it on that basis.
     */
    private List<TimingSwitchBean> mTimingSwitchBeans = new ArrayList<>();
    private static final String TIMER_TITLE_ONE = "定时1";
    private static final String TIMER_TITLE_TWO = "定时2";
    private static final String TIMER_TITLE_THREE = "定时3";
    private static final String TIMER_TITLE_FOUR = "定时4";
    private static final String TIMER_TITLE_FIVE = "定时5";
    private static final String TIMER_TITLE_SIX = "定时6";
    /**
     * Request code for the edit screen; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int FOR_RESULT_CODE = 6;
    private DevStateBean mDevStateBean = null;
    /**
     * Last edited bean for each slot, kept in static fields so it outlives this activity;
     * refreshData reuses one only while the device timestamp is less than 6000 past that slot's
     * set timestamp.
     */
    private static TimingSwitchBean sTimingSwitchBeanOne;
    private static TimingSwitchBean sTimingSwitchBeanTwo;
    private static TimingSwitchBean sTimingSwitchBeanThree;
    private static TimingSwitchBean sTimingSwitchBeanFour;
    private static TimingSwitchBean sTimingSwitchBeanFive;
    private static TimingSwitchBean sTimingSwitchBeanSix;
    /**
     * Status overrides for each slot, public and static so code outside this activity can write
     * them; refreshData applies one only within 8000 of that slot's status timestamp.
     */
    public static int sTimeStatusOne;
    public static int sTimeStatusTwo;
    public static int sTimeStatusThree;
    public static int sTimeStatusFour;
    public static int sTimeStatusFive;
    public static int sTimeStatusSix;
    /**
     * Error dialog count, reset to zero each time this screen loads its data and exposed through
     * the static accessors below.
     */
    private static int sShowErrDialogCount = 0;
    /**
     * Message code for the delayed send; selectStatu also removes it before scheduling a new one,
     * so at most one send is pending.
     */
    private static final int TIMER_STATUS = 6;
    private MyHandler mHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_timing_switch_layout);
        StatusBarUtil.initTitleBar(this, true);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        // The handler keeps a reference to this same list object, so it sends whatever the list
        // holds when the message runs, including the rows refreshData adds later.
        mHandler = new MyHandler(mTimingSwitchBeans);
        mBack_Btn.setOnClickListener(this);
        // 不显示消息按钮
        mMessageBtn.setVisibility(View.INVISIBLE);
    }


    private void initData() {
        sShowErrDialogCount = 0;
        // The device state is read once here; refreshData dereferences it for every slot, and the
        // list is not rebuilt if the service later holds a newer state.
        mDevStateBean = DcervGetStatusService.getDevStateBean();

        // Fills the list before the adapter receives it; refreshData only appends, so it expects
        // the list to start empty.
        refreshData();

        mAdapter = new TimingSwitchAdapter(this, this);
        mAdapter.setData(mTimingSwitchBeans);
        mTimingLv.setAdapter(mAdapter);
        mTimingLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the edit screen only when isNotFastClick returns true.
                if (FastClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(DcervTimingSwitchActivity.this, DcervAddTimingActivity.class);
                    Bundle bundle = new Bundle();
                    // Row position equals slot number minus one, so the edit screen receives the
                    // bean for the tapped slot.
                    bundle.putSerializable("timingSwitchBean", (Serializable) mTimingSwitchBeans.get(position));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, FOR_RESULT_CODE);
                    overridePendingTransition(0,0);
                }
            }
        });
    }


    /**
     * For each slot from 1 to 6 in order, uses the static cached bean when the device timestamp is
     * less than 6000 past that slot's set timestamp. Otherwise it builds a fresh bean from that
     * slot's device fields. Example: device timestamp 20000 and set timestamp 15000 give 5000, so
     * the cached bean is shown; a set timestamp of 10000 gives 10000, so the device values win.
     */
    private void refreshData(){

        if ((mDevStateBean.getTimestamp() - DcervGetStatusService.getTimingOneSetTimestamp()) < 6000) {
            mTimingSwitchBeans.add(sTimingSwitchBeanOne);
        } else {
            TimingSwitchBean bean = new TimingSwitchBean();
            bean.setTimerStatus(mDevStateBean.getTimerStatus1());
            bean.setTimingTitle(TIMER_TITLE_ONE);
            bean.setTimerMode(mDevStateBean.getTimerMode1());
            bean.setTimerWind(mDevStateBean.getTimerWind1());
            bean.setTimerSet(mDevStateBean.getTimerSet1());
            bean.setTimerHour(mDevStateBean.getTimerHour1());
            bean.setTimerMin(mDevStateBean.getTimerMin1());
            bean.setTimerWeekday(mDevStateBean.getTimerWeekday1());
            // The slot number is stored on the bean itself, alongside its title.
            bean.setTimingNum(1);
            mTimingSwitchBeans.add(bean);
        }

        if ((mDevStateBean.getTimestamp() - DcervGetStatusService.getTimingTwoSetTimestamp()) < 6000) {
            mTimingSwitchBeans.add(sTimingSwitchBeanTwo);
        } else {
            TimingSwitchBean bean = new TimingSwitchBean();
            bean.setTimerStatus(mDevStateBean.getTimerStatus2());
            bean.setTimingTitle(TIMER_TITLE_TWO);
            bean.setTimerMode(mDevStateBean.getTimerMode2());
            bean.setTimerWind(mDevStateBean.getTimerWind2());
            bean.setTimerSet(mDevStateBean.getTimerSet2());
            bean.setTimerHour(mDevStateBean.getTimerHour2());
            bean.setTimerMin(mDevStateBean.getTimerMin2());
            bean.setTimerWeekday(mDevStateBean.getTimerWeekday2());
            bean.setTimingNum(2);
            mTimingSwitchBeans.add(bean);
        }

        if ((mDevStateBean.getTimestamp() - DcervGetStatusService.getTimingThreeSetTimestamp()) < 6000) {
            mTimingSwitchBeans.add(sTimingSwitchBeanThree);
        } else {
            TimingSwitchBean bean = new TimingSwitchBean();
            bean.setTimerStatus(mDevStateBean.getTimerStatus3());
            bean.setTimingTitle(TIMER_TITLE_THREE);
            bean.setTimerMode(mDevStateBean.getTimerMode3());
            bean.setTimerWind(mDevStateBean.getTimerWind3());
            bean.setTimerSet(mDevStateBean.getTimerSet3());
            bean.setTimerHour(mDevStateBean.getTimerHour3());
            bean.setTimerMin(mDevStateBean.getTimerMin3());
            bean.setTimerWeekday(mDevStateBean.getTimerWeekday3());
            bean.setTimingNum(3);
            mTimingSwitchBeans.add(bean);
        }

        if ((mDevStateBean.getTimestamp() - DcervGetStatusService.getTimingFourSetTimestamp()) < 6000) {
            mTimingSwitchBeans.add(sTimingSwitchBeanFour);
        } else {
            TimingSwitchBean bean = new TimingSwitchBean();
            bean.setTimerStatus(mDevStateBean.getTimerStatus4());
            bean.setTimingTitle(TIMER_TITLE_FOUR);
            bean.setTimerMode(mDevStateBean.getTimerMode4());
            bean.setTimerWind(mDevStateBean.getTimerWind4());
            bean.setTimerSet(mDevStateBean.getTimerSet4());
            bean.setTimerHour(mDevStateBean.getTimerHour4());
            bean.setTimerMin(mDevStateBean.getTimerMin4());
            bean.setTimerWeekday(mDevStateBean.getTimerWeekday4());
            bean.setTimingNum(4);
            mTimingSwitchBeans.add(bean);
        }

        if ((mDevStateBean.getTimestamp() - DcervGetStatusService.getTimingFiveSetTimestamp()) < 6000) {
            mTimingSwitchBeans.add(sTimingSwitchBeanFive);
        } else {
            TimingSwitchBean bean = new TimingSwitchBean();
            bean.setTimerStatus(mDevStateBean.getTimerStatus5());
            bean.setTimingTitle(TIMER_TITLE_FIVE);
            bean.setTimerMode(mDevStateBean.getTimerMode5());
            bean.setTimerWind(mDevStateBean.getTimerWind5());
            bean.setTimerSet(mDevStateBean.getTimerSet5());
            bean.setTimerHour(mDevStateBean.getTimerHour5());
            bean.setTimerMin(mDevStateBean.getTimerMin5());
            bean.setTimerWeekday(mDevStateBean.getTimerWeekday5());
            bean.setTimingNum(5);
            mTimingSwitchBeans.add(bean);
        }

        if ((mDevStateBean.getTimestamp() - DcervGetStatusService.getTimingSixSetTimestamp()) < 6000) {
            mTimingSwitchBeans.add(sTimingSwitchBeanSix);
        } else {
            TimingSwitchBean bean = new TimingSwitchBean();
            bean.setTimerStatus(mDevStateBean.getTimerStatus6());
            bean.setTimingTitle(TIMER_TITLE_SIX);
            bean.setTimerMode(mDevStateBean.getTimerMode6());
            bean.setTimerWind(mDevStateBean.getTimerWind6());
            bean.setTimerSet(mDevStateBean.getTimerSet6());
            bean.setTimerHour(mDevStateBean.getTimerHour6());
            bean.setTimerMin(mDevStateBean.getTimerMin6());
            bean.setTimerWeekday(mDevStateBean.getTimerWeekday6());
            bean.setTimingNum(6);
            mTimingSwitchBeans.add(bean);
        }
        // Second pass, run only after all six rows exist: a status set within 8000 of the device
        // timestamp overrides the row's status, whether the row came from the cache or from the
        // device. Indexes 0 to 5 match slots 1 to 6 because the adds above run in slot order.
        if ((mDevStateBean.getTimestamp() - DcervGetStatusService.getsTimingOneStatusTimestamp()) < 8000) {
            mTimingSwitchBeans.get(0).setTimerStatus(sTimeStatusOne);
        }
        if ((mDevStateBean.getTimestamp() - DcervGetStatusService.getsTimingTwoStatusTimestamp()) < 8000) {
            mTimingSwitchBeans.get(1).setTimerStatus(sTimeStatusTwo);
        }
        if ((mDevStateBean.getTimestamp() - DcervGetStatusService.getsTimingThreeStatusTimestamp()) < 8000) {
            mTimingSwitchBeans.get(2).setTimerStatus(sTimeStatusThree);
        }
        if ((mDevStateBean.getTimestamp() - DcervGetStatusService.getsTimingFourStatusTimestamp()) < 8000) {
            mTimingSwitchBeans.get(3).setTimerStatus(sTimeStatusFour);
        }
        if ((mDevStateBean.getTimestamp() - DcervGetStatusService.getsTimingFiveStatusTimestamp()) < 8000) {
            mTimingSwitchBeans.get(4).setTimerStatus(sTimeStatusFive);
        }
        if ((mDevStateBean.getTimestamp() - DcervGetStatusService.getsTimingSixStatusTimestamp()) < 8000) {
            mTimingSwitchBeans.get(5).setTimerStatus(sTimeStatusSix);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, in initView.
        switch (v.getId()) {
            case R.id.back_btn:
                Intent intent = new Intent();
                // The returned timer summary is built from the service's current device state, not
                // from this screen's list; onBackPressed returns the same result.
                intent.putExtra("timer", CommonUtil.getTimerString(DcervGetStatusService.getDevStateBean()));
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the edit screen changes anything; a cancelled edit leaves
        // both the list and the caches as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == FOR_RESULT_CODE) {
                Bundle extras = data.getExtras();
                if (null != extras) {
                    // index is the edited slot number from 1 to 6. The bean goes into the static
                    // cache, so a reopened screen can show it, and into list position index minus
                    // one.
                    int index = extras.getInt("index");
                    TimingSwitchBean timingBean = (TimingSwitchBean) data.getExtras().getSerializable("timer_bean");
                    switch (index) {
                        case 1:
                            sTimingSwitchBeanOne = timingBean;
                            mTimingSwitchBeans.set(0, timingBean);
                            break;
                        case 2:
                            sTimingSwitchBeanTwo = timingBean;
                            mTimingSwitchBeans.set(1, timingBean);
                            break;
                        case 3:
                            sTimingSwitchBeanThree = timingBean;
                            mTimingSwitchBeans.set(2, timingBean);
                            break;
                        case 4:
                            sTimingSwitchBeanFour = timingBean;
                            mTimingSwitchBeans.set(3, timingBean);
                            break;
                        case 5:
                            sTimingSwitchBeanFive = timingBean;
                            mTimingSwitchBeans.set(4, timingBean);
                            break;
                        case 6:
                            sTimingSwitchBeanSix = timingBean;
                            mTimingSwitchBeans.set(5, timingBean);
                            break;
                        // An index outside 1 to 6, including the 0 that getInt returns when the
                        // key is absent, changes nothing, but the adapter is still refreshed
                        // below.
                        default:
                            break;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void selectStatu() {
        mHandler.removeMessages(TIMER_STATUS);
        mHandler.sendEmptyMessageDelayed(TIMER_STATUS, 2000);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("timer", CommonUtil.getTimerString(DcervGetStatusService.getDevStateBean()));
        setResult(RESULT_OK, intent);
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives it.
        super.onBackPressed();
    }

    /**
     * 获取错误弹窗显示次数
     */
    public static int getShowErrDialogCount() {
        return sShowErrDialogCount;
    }

    /**
     * 设置错误弹窗显示次数
     */
    public static void setShowErrDialogCount(int count) {
        DcervTimingSwitchActivity.sShowErrDialogCount = count;
    }

    /**
     * 延时下发定时开关状态
     */
    private static class MyHandler extends Handler {
        /**
         * Holds the activity's list rather than the activity; as a static nested class, the
         * handler keeps no implicit reference to the activity.
         */
        private List<TimingSwitchBean> mList;

        public MyHandler(List<TimingSwitchBean> list) {
            mList = list;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Uses the application context, since the handler holds no activity to use.
            Context mContext = MyApplication.getInstance().getApplicationContext();
            switch (msg.what) {
                case TIMER_STATUS:
                    Intent intentCode = new Intent(mContext, CommunicationIntentService.class);
                    Bundle bundleCode = new Bundle();
                    // Type 2 with all six beans under timer_bean is the request the service
                    // receives; the list is serialized when the message runs, so it reflects edits
                    // made during the delay.
                    bundleCode.putInt("type", 2);
                    bundleCode.putSerializable("timer_bean", (Serializable) mList);
                    intentCode.putExtras(bundleCode);
                    mContext.startService(intentCode);
                    break;
            }
        }
    }

}
