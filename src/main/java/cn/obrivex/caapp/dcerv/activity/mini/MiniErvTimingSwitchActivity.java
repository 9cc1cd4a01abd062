/*
 * Shows the device's six timers as list rows and lets the user edit one at a time. refreshData
 * builds the rows once, from the status service's device-state snapshot or from the static beans.
 * initview attaches the adapter and opens MiniErvAddTimingActivity for a tapped row.
 * onActivityResult writes the edited bean into both the static slot and the list. The back button
 * returns a timer string built from the service's current device state as this screen's result.
 */
package cn.obrivex.caapp.dcerv.activity.mini;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.adapter.SmallErvTimingSwitchAdapter;
import cn.obrivex.caapp.dcerv.bean.MidTimingSwitchBean;
import cn.obrivex.caapp.dcerv.bean.MiniErvDevStateBean;
import cn.obrivex.caapp.dcerv.service.MiniErvGetStatusService;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.FastClickUtils;
import cn.obrivex.caapp.util.StatusBarUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新风机 - 定时开关
 */
public class MiniErvTimingSwitchActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Ties the editor launched on row tap to the branch in onActivityResult that accepts its
     * result.
     */
    private static final int REQUEST_CODE_SET_TIMING = 1;

    /**
     * Static, so these outlive any one instance of the screen and keep the last bean the editor
     * returned for each timer. refreshData shows them instead of device values while the device
     * timestamp is still within 4000 of that timer's set timestamp. Until a result arrives they
     * are empty beans.
     */
    private static MidTimingSwitchBean sMidTimingSwitchBeanOne = new MidTimingSwitchBean();
    private static MidTimingSwitchBean sMidTimingSwitchBeanTwo = new MidTimingSwitchBean();
    private static MidTimingSwitchBean sMidTimingSwitchBeanThree = new MidTimingSwitchBean();
    private static MidTimingSwitchBean sMidTimingSwitchBeanFour = new MidTimingSwitchBean();
    private static MidTimingSwitchBean sMidTimingSwitchBeanFive = new MidTimingSwitchBean();
    private static MidTimingSwitchBean sMidTimingSwitchBeanSix = new MidTimingSwitchBean();

    ImageView mMessageIv;
    ImageView mBackIv;
    ListView mSetTimeLv;
    LinearLayout mNoDataLl;

    /**
     * Indexed by list position, so entry i titles timer i+1; its six entries match the six rows
     * refreshData creates.
     */
    private String[] strings=new String[]{"定时1","定时2","定时3","定时4","定时5","定时6"};

    private SmallErvTimingSwitchAdapter mAdapter;
    /**
     * After refreshData this holds exactly six beans, with index i for timer i+1. onActivityResult
     * replaces entries in place with set(), which relies on that layout.
     */
    private List<MidTimingSwitchBean> mMidTimingSwitchBeans = new ArrayList<>();

    private MiniErvDevStateBean mMiniErvDevStateBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_mid_timin_swith);
        StatusBarUtil.initTitleBar(this, true);
        // Fills the six rows before initview hands the list to the adapter.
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

        mAdapter = new SmallErvTimingSwitchAdapter(this, mMidTimingSwitchBeans);
        mSetTimeLv.setAdapter(mAdapter);
        mSetTimeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The editor opens only when isNotFastClick() returns true.
                if (FastClickUtils.isNotFastClick()){
                    // Sets the title on the shared bean itself, which may be one of the static
                    // beans, so the bean sent to the editor carries its label.
                    mMidTimingSwitchBeans.get(position).settTitle(strings[position]);
                    Intent intent = new Intent(MiniErvTimingSwitchActivity.this, MiniErvAddTimingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("midTimingSwitchBean", (Serializable) mMidTimingSwitchBeans.get(position));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_CODE_SET_TIMING);
                    // Zero for both animation resources suppresses the transition into the editor.
                    overridePendingTransition(0, 0);
                }
            }
        });
    }

    /**
     * Appends one bean per timer, 1 to 6, and is called once per instance; a second call would add
     * six more rows. For each timer it subtracts the service's set timestamp from the state
     * timestamp. Example: state 10000, set 7000 gives 3000, below 4000, so the static bean is
     * used. A set timestamp of 5000 gives 5000, so a new bean is filled from the device values. A
     * negative difference also takes the static branch.
     */
    private void refreshData() {
        mMiniErvDevStateBean = MiniErvGetStatusService.getDevStateBean();

        if (mMiniErvDevStateBean.getTimestamp() - MiniErvGetStatusService.getTimingOneSetTimestamp() < 4000) {
            mMidTimingSwitchBeans.add(sMidTimingSwitchBeanOne);
        }else {
            MidTimingSwitchBean timerBean = new MidTimingSwitchBean();
            timerBean.settSta(mMiniErvDevStateBean.getTimerStatus1());
            timerBean.settSet(mMiniErvDevStateBean.getTimerSet1());
            timerBean.settH(mMiniErvDevStateBean.getTimerHour1());
            timerBean.settMin(mMiniErvDevStateBean.getTimerMin1());
            timerBean.settWeek(mMiniErvDevStateBean.getTimerWeekday1());
            // timingNum keeps the 1-based timer number on the bean, separate from its list
            // position.
            timerBean.setTimingNum(1);
            mMidTimingSwitchBeans.add(timerBean);
        }

        // Timers 2 to 6 repeat the same test and copy, each with its own set timestamp, getter
        // suffix and timingNum.
        if (mMiniErvDevStateBean.getTimestamp() - MiniErvGetStatusService.getTimingTwoSetTimestamp() < 4000) {
            mMidTimingSwitchBeans.add(sMidTimingSwitchBeanTwo);
        }else {
            MidTimingSwitchBean timerBean = new MidTimingSwitchBean();
            timerBean.settSta(mMiniErvDevStateBean.getTimerStatus2());
            timerBean.settSet(mMiniErvDevStateBean.getTimerSet2());
            timerBean.settH(mMiniErvDevStateBean.getTimerHour2());
            timerBean.settMin(mMiniErvDevStateBean.getTimerMin2());
            timerBean.settWeek(mMiniErvDevStateBean.getTimerWeekday2());
            timerBean.setTimingNum(2);
            mMidTimingSwitchBeans.add(timerBean);
        }

        if (mMiniErvDevStateBean.getTimestamp() - MiniErvGetStatusService.getTimingThreeSetTimestamp() < 4000) {
            mMidTimingSwitchBeans.add(sMidTimingSwitchBeanThree);
        }else {
            MidTimingSwitchBean timerBean = new MidTimingSwitchBean();
            timerBean.settSta(mMiniErvDevStateBean.getTimerStatus3());
            timerBean.settSet(mMiniErvDevStateBean.getTimerSet3());
            timerBean.settH(mMiniErvDevStateBean.getTimerHour3());
            timerBean.settMin(mMiniErvDevStateBean.getTimerMin3());
            timerBean.settWeek(mMiniErvDevStateBean.getTimerWeekday3());
            timerBean.setTimingNum(3);
            mMidTimingSwitchBeans.add(timerBean);
        }

        if (mMiniErvDevStateBean.getTimestamp() - MiniErvGetStatusService.getTimingFourSetTimestamp() < 4000) {
            mMidTimingSwitchBeans.add(sMidTimingSwitchBeanFour);
        }else {
            MidTimingSwitchBean timerBean = new MidTimingSwitchBean();
            timerBean.settSta(mMiniErvDevStateBean.getTimerStatus4());
            timerBean.settSet(mMiniErvDevStateBean.getTimerSet4());
            timerBean.settH(mMiniErvDevStateBean.getTimerHour4());
            timerBean.settMin(mMiniErvDevStateBean.getTimerMin4());
            timerBean.settWeek(mMiniErvDevStateBean.getTimerWeekday4());
            timerBean.setTimingNum(4);
            mMidTimingSwitchBeans.add(timerBean);
        }

        if (mMiniErvDevStateBean.getTimestamp() - MiniErvGetStatusService.getTimingFiveSetTimestamp() < 4000) {
            mMidTimingSwitchBeans.add(sMidTimingSwitchBeanFive);
        }else {
            MidTimingSwitchBean timerBean = new MidTimingSwitchBean();
            timerBean.settSta(mMiniErvDevStateBean.getTimerStatus5());
            timerBean.settSet(mMiniErvDevStateBean.getTimerSet5());
            timerBean.settH(mMiniErvDevStateBean.getTimerHour5());
            timerBean.settMin(mMiniErvDevStateBean.getTimerMin5());
            timerBean.settWeek(mMiniErvDevStateBean.getTimerWeekday5());
            timerBean.setTimingNum(5);
            mMidTimingSwitchBeans.add(timerBean);
        }

        if (mMiniErvDevStateBean.getTimestamp() - MiniErvGetStatusService.getTimingSixSetTimestamp() < 4000) {
            mMidTimingSwitchBeans.add(sMidTimingSwitchBeanSix);
        }else {
            MidTimingSwitchBean timerBean = new MidTimingSwitchBean();
            timerBean.settSta(mMiniErvDevStateBean.getTimerStatus6());
            timerBean.settSet(mMiniErvDevStateBean.getTimerSet6());
            timerBean.settH(mMiniErvDevStateBean.getTimerHour6());
            timerBean.settMin(mMiniErvDevStateBean.getTimerMin6());
            timerBean.settWeek(mMiniErvDevStateBean.getTimerWeekday6());
            timerBean.setTimingNum(6);
            mMidTimingSwitchBeans.add(timerBean);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Fetches the device state again from the service rather than reusing
            // mMiniErvDevStateBean, and passes it under "timer" with RESULT_OK before closing.
            case R.id.back_btn:
                Intent intent = new Intent();
                intent.putExtra("timer", CommonUtil.getTimerString(MiniErvGetStatusService.getDevStateBean()));
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only editor results with RESULT_OK are handled; data is dereferenced directly, so an OK
        // result is expected to carry an Intent.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SET_TIMING) {
            Bundle bundle = data.getExtras();
            if (null != bundle) {
                // index is the 1-based timer number and maps to list position index-1. For
                // example, 3 updates sMidTimingSwitchBeanThree and position 2. getInt returns 0
                // when the key is absent, and 0 or any value above 6 changes nothing.
                int index = bundle.getInt("index");
                MidTimingSwitchBean midTimingSwitchBean = (MidTimingSwitchBean) bundle.getSerializable("timer_bean");
                switch (index) {
                    case 1:
                        // Storing the returned bean statically lets a later instance show it while
                        // the device state has not yet reported the change for timer 1.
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
                }
            }
            // Runs whether or not a bundle came back, redrawing rows from the possibly replaced
            // beans.
            mAdapter.notifyDataSetChanged();
        }
    }
}
