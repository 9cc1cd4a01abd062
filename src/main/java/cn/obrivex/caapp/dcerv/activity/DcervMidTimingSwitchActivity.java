/*
 * Shows the device's six timers in a list and lets the user open each one in an editor.
 * refreshData fills the list from the status service's device state, one entry per timer in order,
 * and initview then binds that list to the adapter and handles taps. A tap sends the chosen bean
 * to DcervMidAddTimingActivity. The bean the editor returns is written both into the list and into
 * a static per-slot field, which outlives this screen so a later visit can show the edit before
 * the device reports it. Back returns a timer summary to the caller.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.adapter.MidTimingSwitchAdapter;
import cn.obrivex.caapp.dcerv.bean.MidDevStateBean;
import cn.obrivex.caapp.dcerv.bean.MidTimingSwitchBean;
import cn.obrivex.caapp.dcerv.service.DcervMidGetStatusService;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.FastClickUtils;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时开关界面
 */
public class DcervMidTimingSwitchActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code for the editor; onActivityResult acts only on results carrying this code.
     */
    private static final int REQUEST_CODE_SET_TIMING = 1;
    ImageView mMessageIv;
    ImageView mBackIv;
    ListView mSetTimeLv;
    LinearLayout mNoDataLl;
    private MidTimingSwitchAdapter mAdapter;
    /**
     * Titles for the six rows, indexed by list position, so the entry at position i gets
     * strings[i] when tapped; it must stay as long as the list.
     */
    private String[] strings = {"定时1", "定时2", "定时3","定时4","定时5","定时6"};
    /**
     * Positions 0 to 5 hold timers 1 to 6 in order; onActivityResult relies on this when it writes
     * timer n to position n-1.
     */
    private List<MidTimingSwitchBean> mMidTimingSwitchBeans = new ArrayList<>();

    private MidDevStateBean mMidDevStateBean = null;

    /**
     * Static, so these keep the last bean the editor returned for each slot across instances of
     * this screen. refreshData reads them back only while the device state is still close in time
     * to that slot's set timestamp.
     */
    private static MidTimingSwitchBean sMidTimingSwitchBeanOne;
    private static MidTimingSwitchBean sMidTimingSwitchBeanTwo;
    private static MidTimingSwitchBean sMidTimingSwitchBeanThree;
    private static MidTimingSwitchBean sMidTimingSwitchBeanFour;
    private static MidTimingSwitchBean sMidTimingSwitchBeanFive;
    private static MidTimingSwitchBean sMidTimingSwitchBeanSix;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_mid_timin_swith);
        StatusBarUtil.initTitleBar(DcervMidTimingSwitchActivity.this, true);
        // refreshData runs before initview so the list already holds all six entries when the
        // adapter is built around it.
        refreshData();
        initview();
    }

    public void initview(){

        mMessageIv = (ImageView) findViewById(R.id.message_btn);
        mMessageIv.setVisibility(View.GONE);
        mBackIv = (ImageView) findViewById(R.id.back_btn);
        mBackIv.setOnClickListener(this);
        mSetTimeLv = (ListView) findViewById(R.id.set_time_lv);
        mNoDataLl = (LinearLayout) findViewById(R.id.no_data_ll);
        mAdapter = new MidTimingSwitchAdapter(DcervMidTimingSwitchActivity.this, mMidTimingSwitchBeans);
        mSetTimeLv.setAdapter(mAdapter);
        mSetTimeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The editor opens only when isNotFastClick returns true; otherwise the tap is
                // ignored.
                if (FastClickUtils.isNotFastClick()){
                    // The title is set on the bean itself before it is serialized, so the editor
                    // receives it as part of the bean; for example, tapping the third row sends
                    // strings[2].
                    mMidTimingSwitchBeans.get(i).settTitle(strings[i]);
                    Intent intent = new Intent(DcervMidTimingSwitchActivity.this, DcervMidAddTimingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("midTimingSwitchBean", mMidTimingSwitchBeans.get(i));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_CODE_SET_TIMING);
                    // Passing zero for both animations removes the window transition for this
                    // switch; the editor's result arrives in onActivityResult.
                    DcervMidTimingSwitchActivity.this.overridePendingTransition(0, 0);
                }
            }
        });
    }

    /**
     * Adds six entries to the list, one per timer. Each entry is either the cached static bean or
     * a new bean built from the device state's timer fields. The choice compares the device
     * state's timestamp with the slot's set timestamp from the service. For example, 10500 minus
     * 8000 is 2500, which is below 4000, so the cached edit is used; at 12500 the gap is 4500 and
     * the bean is rebuilt from the device. The method only appends, so calling it again would grow
     * the list past six.
     */
    private void refreshData() {
        mMidDevStateBean = DcervMidGetStatusService.getDevStateBean();
        if (mMidDevStateBean.getTimestamp() - DcervMidGetStatusService.getTimingOneSetTimestamp() < 4000) {
            mMidTimingSwitchBeans.add(sMidTimingSwitchBeanOne);
        } else {
            MidTimingSwitchBean midTimingSwitchBean = new MidTimingSwitchBean();
            midTimingSwitchBean.settSta(mMidDevStateBean.getTimerStatus1());
            midTimingSwitchBean.settSet(mMidDevStateBean.getTimerSet1());
            midTimingSwitchBean.settH(mMidDevStateBean.getTimerHour1());
            midTimingSwitchBean.settMin(mMidDevStateBean.getTimerMin1());
            midTimingSwitchBean.settWeek(mMidDevStateBean.getTimerWeekday1());
            // setTimingNum records which timer, 1 to 6, the bean belongs to. The other five blocks
            // repeat this pattern with their own fields and number.
            midTimingSwitchBean.setTimingNum(1);
            mMidTimingSwitchBeans.add(midTimingSwitchBean);
        }

        if (mMidDevStateBean.getTimestamp() - DcervMidGetStatusService.getTimingTwoSetTimestamp() < 4000) {
            mMidTimingSwitchBeans.add(sMidTimingSwitchBeanTwo);
        } else {
            MidTimingSwitchBean midTimingSwitchBean = new MidTimingSwitchBean();
            midTimingSwitchBean.settSta(mMidDevStateBean.getTimerStatus2());
            midTimingSwitchBean.settSet(mMidDevStateBean.getTimerSet2());
            midTimingSwitchBean.settH(mMidDevStateBean.getTimerHour2());
            midTimingSwitchBean.settMin(mMidDevStateBean.getTimerMin2());
            midTimingSwitchBean.settWeek(mMidDevStateBean.getTimerWeekday2());
            midTimingSwitchBean.setTimingNum(2);
            mMidTimingSwitchBeans.add(midTimingSwitchBean);
        }

        if (mMidDevStateBean.getTimestamp() - DcervMidGetStatusService.getTimingThreeSetTimestamp() < 4000) {
            mMidTimingSwitchBeans.add(sMidTimingSwitchBeanThree);
        } else {

            MidTimingSwitchBean midTimingSwitchBean = new MidTimingSwitchBean();
            midTimingSwitchBean.settSta(mMidDevStateBean.getTimerStatus3());
            midTimingSwitchBean.settSet(mMidDevStateBean.getTimerSet3());
            midTimingSwitchBean.settH(mMidDevStateBean.getTimerHour3());
            midTimingSwitchBean.settMin(mMidDevStateBean.getTimerMin3());
            midTimingSwitchBean.settWeek(mMidDevStateBean.getTimerWeekday3());
            midTimingSwitchBean.setTimingNum(3);
            mMidTimingSwitchBeans.add(midTimingSwitchBean);
        }

        if (mMidDevStateBean.getTimestamp() - DcervMidGetStatusService.getTimingFourSetTimestamp() < 4000) {
            mMidTimingSwitchBeans.add(sMidTimingSwitchBeanFour);
        } else {
            MidTimingSwitchBean midTimingSwitchBean = new MidTimingSwitchBean();
            midTimingSwitchBean.settSta(mMidDevStateBean.getTimerStatus4());
            midTimingSwitchBean.settSet(mMidDevStateBean.getTimerSet4());
            midTimingSwitchBean.settH(mMidDevStateBean.getTimerHour4());
            midTimingSwitchBean.settMin(mMidDevStateBean.getTimerMin4());
            midTimingSwitchBean.settWeek(mMidDevStateBean.getTimerWeekday4());
            midTimingSwitchBean.setTimingNum(4);
            mMidTimingSwitchBeans.add(midTimingSwitchBean);
        }

        if (mMidDevStateBean.getTimestamp() - DcervMidGetStatusService.getTimingFiveSetTimestamp() < 4000) {
            mMidTimingSwitchBeans.add(sMidTimingSwitchBeanFive);
        } else {
            MidTimingSwitchBean midTimingSwitchBean = new MidTimingSwitchBean();
            midTimingSwitchBean.settSta(mMidDevStateBean.getTimerStatus5());
            midTimingSwitchBean.settSet(mMidDevStateBean.getTimerSet5());
            midTimingSwitchBean.settH(mMidDevStateBean.getTimerHour5());
            midTimingSwitchBean.settMin(mMidDevStateBean.getTimerMin5());
            midTimingSwitchBean.settWeek(mMidDevStateBean.getTimerWeekday5());
            midTimingSwitchBean.setTimingNum(5);
            mMidTimingSwitchBeans.add(midTimingSwitchBean);
        }

        if (mMidDevStateBean.getTimestamp() - DcervMidGetStatusService.getTimingSixSetTimestamp() < 4000) {
            mMidTimingSwitchBeans.add(sMidTimingSwitchBeanSix);
        } else {
            MidTimingSwitchBean midTimingSwitchBean = new MidTimingSwitchBean();
            midTimingSwitchBean.settSta(mMidDevStateBean.getTimerStatus6());
            midTimingSwitchBean.settSet(mMidDevStateBean.getTimerSet6());
            midTimingSwitchBean.settH(mMidDevStateBean.getTimerHour6());
            midTimingSwitchBean.settMin(mMidDevStateBean.getTimerMin6());
            midTimingSwitchBean.settWeek(mMidDevStateBean.getTimerWeekday6());
            midTimingSwitchBean.setTimingNum(6);
            mMidTimingSwitchBeans.add(midTimingSwitchBean);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                // The summary placed under "timer" is built from the service's current device
                // state, not from the beans edited in this list.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("timer", CommonUtil.getTimerString(DcervMidGetStatusService.getDevStateBean()));
                setResult(RESULT_OK,resultIntent);
                finish();
                break;
        }
    }

    /**
     * Results other than RESULT_OK are ignored. The editor reports a 1-based index and a bean;
     * index n replaces list position n-1 and the matching static field, so refreshData can reuse
     * that bean on a later visit.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SET_TIMING:
                    Bundle bundle = data.getExtras();
                    if (bundle != null){
                        // getInt yields 0 when "index" is missing, which falls through to the
                        // default branch and changes nothing.
                        int index = bundle.getInt("index");
                        MidTimingSwitchBean midTimingSwitchBean = (MidTimingSwitchBean) bundle.getSerializable("timer_bean");
                        switch (index){
                            case 1:
                                sMidTimingSwitchBeanOne = midTimingSwitchBean;
                                mMidTimingSwitchBeans.set(0, midTimingSwitchBean);

                                break;
                            case 2:
                                sMidTimingSwitchBeanTwo = midTimingSwitchBean;
                                mMidTimingSwitchBeans.set(1, midTimingSwitchBean);

                                break;
                            case 3:
                                sMidTimingSwitchBeanThree = midTimingSwitchBean;
                                mMidTimingSwitchBeans.set(2, midTimingSwitchBean);

                                break;
                            case 4:
                                sMidTimingSwitchBeanFour = midTimingSwitchBean;
                                mMidTimingSwitchBeans.set(3, midTimingSwitchBean);

                                break;
                            case 5:
                                sMidTimingSwitchBeanFive = midTimingSwitchBean;
                                mMidTimingSwitchBeans.set(4, midTimingSwitchBean);

                                break;
                            case 6:
                                sMidTimingSwitchBeanSix = midTimingSwitchBean;
                                mMidTimingSwitchBeans.set(5, midTimingSwitchBean);

                                break;

                            default:
                                break;
                        }
                    }

                    // Runs for every OK result with this request code, even when the bundle was
                    // null or the index was not 1 to 6.
                    mAdapter.notifyDataSetChanged();
            }
        }
    }
}
