/*
 * Drives the water purifier's main screen. It shows live device status read from a background
 * status service, sends forced and scheduled rinse or regeneration commands, and shows a paged bar
 * chart of water use by week, month or year. Status flows from the service's shared bean through
 * refrshUI into the parameter texts, the water animation and the two mode buttons; onResume and
 * the base class's status callback both trigger it. Chart data flows from clicks and the radio
 * group to the chart presenter, whose callbacks fill the bar and axis lists and the summary texts.
 * selectMode, the running loading animation and the static force and reserve flags are shared
 * state that gate these paths.
 */
package cn.obrivex.caapp.waterpurifier.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.util.DensityUtil;
import cn.obrivex.caapp.util.FastClickUtils;
import cn.obrivex.caapp.util.StatusBarUtil;
import cn.obrivex.caapp.waterpurifier.adapter.BarDataAdapter;
import cn.obrivex.caapp.waterpurifier.adapter.YaxisAdapter;
import cn.obrivex.caapp.waterpurifier.bean.BarChartDataBean;
import cn.obrivex.caapp.waterpurifier.bean.WaterStatusBean;
import cn.obrivex.caapp.waterpurifier.presenter.WaterChartDataContract;
import cn.obrivex.caapp.waterpurifier.presenter.WaterChartDataPresenter;
import cn.obrivex.caapp.waterpurifier.presenter.WaterSetStatusPresenter;
import cn.obrivex.caapp.waterpurifier.service.WaterGetStatusService;
import cn.obrivex.caapp.waterpurifier.util.CommonUtil;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the chart presenter's view, the radio group's listener and the bar adapter's click
 * callback, so all three report back into this one instance.
 */
public class WaterPurifierMainActivity extends WaterPurifiterBaseActivity
        implements RadioGroup.OnCheckedChangeListener
        , WaterChartDataContract.View, BarDataAdapter.BarChartOnClickListener {

    @Bind(R.id.title_tv)
    TextView mTitleTv;
    @Bind(R.id.message_btn)
    ImageView mMsgBtn;
    @Bind(R.id.more_btn)
    ImageView mMoreBtn;
    @Bind(R.id.back_btn)
    ImageView mBackBtn;
    @Bind(R.id.cx_layout)
    LinearLayout mCxLayout;
    @Bind(R.id.msg_layout)
    LinearLayout mMsgLayout;
    @Bind(R.id.cx_image)
    ImageView mCxImage;
    @Bind(R.id.gif)
    ImageView mGif;
    @Bind(R.id.yy_image)
    ImageView mYyImage;
    @Bind(R.id.cx_txt)
    TextView mCxTxt;
    @Bind(R.id.yy_txt)
    TextView mYyTxt;
    @Bind(R.id.yy_layout)
    LinearLayout mYyLayout;
    @Bind(R.id.exception_layout)
    RelativeLayout mExceptionLayout;
    @Bind(R.id.open_char_layout)
    LinearLayout mOpenCharLayout;
    @Bind(R.id.close_chart)
    RelativeLayout mCloseCharLayout;
    @Bind(R.id.chart_layout)
    RelativeLayout mChartLayout;
    @Bind(R.id.radio_group)
    RadioGroup mRadioGroup;
    @Bind(R.id.week)
    RadioButton mWeekBtn;
    @Bind(R.id.month)
    RadioButton mMonthBtn;
    @Bind(R.id.year)
    RadioButton mYearBtn;
    @Bind(R.id.date_txt)
    TextView mDateTxt;
    @Bind(R.id.total_view)
    TextView mTotalTxt;
    @Bind(R.id.danwei)
    TextView mDanWei;
    @Bind(R.id.yaxis_view)
    RecyclerView mYaxisView;
    @Bind(R.id.bar_view)
    RecyclerView mBarView;
    @Bind(R.id.history_layout)
    LinearLayout mHistoryLayout;
    @Bind(R.id.progress_tv)
    TextView mProgressTv;
    @Bind(R.id.water_velocity)
    TextView mWaterVelocity;
    @Bind(R.id.water_VolPeriodic)
    TextView mWaterVolPeriodic;
    @Bind(R.id.start_time)
    TextView mStartTime;
    @Bind(R.id.rinses_Interval)
    TextView mRinsesInterval;
    @Bind(R.id.start_txt)
    TextView mStartTxt;
    @Bind(R.id.interval_txt)
    TextView mIntervalTxt;
    @Bind(R.id.total_water_tv)
    TextView mTotalWaterTv;
    @Bind(R.id.netseach_searching)
    ImageView searchingImg;
    @Bind(R.id.no_data_tv)
    TextView mNoDataTv;

    private WaterChartDataPresenter mChartPresenter;
    private WaterSetStatusPresenter mStatusPresenter;
    /**
     * The chart mode currently wanted. Each presenter callback compares its own mode with this
     * value and drops results for any other mode.
     */
    private String selectMode = WEEK_CHART_DATA;
    /**
     * The y-axis tick values shown by mYaxisAdapter. The adapter holds this same list, so it is
     * changed in place and never replaced.
     */
    private List<Integer> mYaxisList = new ArrayList<Integer>();
    /**
     * The bars shown by mBarDataAdapter, a list shared with that adapter. Pages loaded by
     * scrolling are inserted at the front.
     */
    private List<BarChartDataBean.ResultsBean.HistoryBean> mBarDataList = new ArrayList<>();
    /**
     * The water amounts of all loaded bars as floats. They are used only to find the largest value
     * for the axis scale.
     */
    private List<Float> water = new ArrayList<Float>();

    public static final String WEEK_CHART_DATA = "WEEK_CHART_DATA";
    public static final String MONTH_CHART_DATA = "MONTH_CHART_DATA";
    public static final String YEAR_CHART_DATA = "YEAR_CHART_DATA";
    /**
     * The chart drawing area in pixels, set in onWindowFocusChanged. Both values are zero until
     * the window first gains focus.
     */
    private int width;
    private int height;
    private YaxisAdapter mYaxisAdapter;
    private BarDataAdapter mBarDataAdapter;
    /**
     * The frame animation on searchingImg. While it runs a chart request is in flight, and that
     * blocks period changes and paging.
     */
    private AnimationDrawable drawable;
    private Animation searchingAnima;
    /**
     * Static, so they outlive this activity instance. force is 1 while a forced rinse or
     * regeneration is on, and reserve is 1 while a scheduled one is set; otherwise each is 0.
     * Local taps set them, and device status overwrites them only after the time hold-off in
     * refreshWaterParams.
     */
    private static int force = 0;
    private static int reserve = 0;
    private WaterStatusBean.ResultsBean statusBean;
    /**
     * The server's paging flag. Only the value 1 lets a scroll to the first bar request older
     * data.
     */
    private int moreDataFlag;
    private MyScrollListener myScrollListener;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_purifier_main);
        StatusBarUtil.initTitleBar(WaterPurifierMainActivity.this, true);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The axis is reset while the chart is closed, and status is reread on every resume, since
        // the status service may have polled while paused.
        if (!isShowChart) {
            setDefaultY();
            mYaxisAdapter.notifyDataSetChanged();
        }
        refrshUI();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initView() {
        searchingImg.setImageResource(R.drawable.purifier_animation_list);
        // The cast holds only because the resource set on the line above is an animation list.
        drawable = ((AnimationDrawable) searchingImg.getDrawable());
        searchingAnima = AnimationUtils.loadAnimation(MyApplication.getInstance(), R.anim.progress_anima);
        LinearInterpolator lin = new LinearInterpolator();
        searchingAnima.setInterpolator(lin);
        mTitleTv.setText(CommonUtil.getInstance().getType());
        mMsgBtn.setVisibility(View.INVISIBLE);
        mMoreBtn.setVisibility(View.VISIBLE);
        mChartPresenter = new WaterChartDataPresenter(this);
        mStatusPresenter = new WaterSetStatusPresenter();
        myScrollListener = new MyScrollListener();
        mRadioGroup.setOnCheckedChangeListener(this);
        CommonUtil.setViewRadius(mGif);

        mYaxisView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));
        mYaxisAdapter = new YaxisAdapter(this, mYaxisList);
        mYaxisView.setAdapter(mYaxisAdapter);

        mBarView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mBarDataAdapter = new BarDataAdapter(this, mBarDataList, this);
        mBarView.setAdapter(mBarDataAdapter);

        mBarView.setOnScrollListener(myScrollListener);

    }

    @OnClick({R.id.back_btn, R.id.more_btn, R.id.cx_layout, R.id.yy_layout, R.id.open_char_layout, R.id.close_chart})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                // Back leaves the screen, stops the status polling service and returns to the
                // app's home, the same steps onBackPressed takes.
                finish();
                CommonUtil.stopGetStatusService(this);
                cn.obrivex.caapp.commonui.util.CommonUtil.gotoAppHome(this);
                break;
            case R.id.more_btn:
                if (FastClickUtils.isNotFastClick())
                    startActivity(new Intent(this, WaterPurifierSettingActivity.class));
                break;
            case R.id.cx_layout:
                // Forced mode only turns on from here. While force is 1 the tap is ignored, and an
                // already selected button returns after stamping the time. The tap time is stored
                // in the status service so that refreshWaterParams will not let an older device
                // report undo the new state.
                if (FastClickUtils.isNotFastClick()) {
                    if (force == 1) {
                        return;
                    }
                    WaterGetStatusService.setsForceTimeStamp(System.currentTimeMillis());
                    if (mCxLayout.isSelected()) {
                        return;
                    } else {
                        mCxLayout.setSelected(true);
                        force = 1;
                    }
                    // The icons update at once from the new selection, before the device confirms.
                    refreshModel();
                    // Device type 1 takes a rinse command and type 2 a regeneration command, both
                    // with the value 1. Any other type only changes the screen.
                    if (CommonUtil.getInstance().getDevType() == 1) {
                        Map<String, Object> deviceStatusAttr = new HashMap<String, Object>();
                        deviceStatusAttr.put("forceRinse", force);
                        mStatusPresenter.setStatus(this, deviceStatusAttr);
                    } else if (CommonUtil.getInstance().getDevType() == 2) {
                        Map<String, Object> deviceStatusAttr = new HashMap<String, Object>();
                        deviceStatusAttr.put("forceRegen", force);
                        mStatusPresenter.setStatus(this, deviceStatusAttr);
                    }
                }
                break;
            case R.id.yy_layout:
                // Scheduling toggles between 0 and 1 on each tap, but is locked while a forced
                // rinse or regeneration is on. The time is stamped before the toggle, for the same
                // hold-off as the forced case.
                if (FastClickUtils.isNotFastClick()) {
                    if (force == 1) {
                        return;
                    }
                    WaterGetStatusService.setsReserveTimeStamp(System.currentTimeMillis());
                    if (mYyLayout.isSelected()) {
                        mYyLayout.setSelected(false);
                        reserve = 0;
                    } else {
                        mYyLayout.setSelected(true);
                        reserve = 1;
                    }
                    refreshModel();
                    //发送预约指令
                    if (CommonUtil.getInstance().getDevType() == 1) {
                        Map<String, Object> deviceStatusAttr = new HashMap<String, Object>();
                        deviceStatusAttr.put("reservedRinse", reserve);
                        mStatusPresenter.setStatus(this, deviceStatusAttr);
                    } else if (CommonUtil.getInstance().getDevType() == 2) {
                        Map<String, Object> deviceStatusAttr = new HashMap<String, Object>();
                        deviceStatusAttr.put("reservedRegen", reserve);
                        mStatusPresenter.setStatus(this, deviceStatusAttr);
                    }
                }
                break;
            case R.id.open_char_layout:
                // hideChart resets selectMode to week, so the mode requested here matches
                // selectMode and the reply passes the mode check.
                isShowChart = true;
                showChart(WEEK_CHART_DATA);
                break;
            case R.id.close_chart:
                // The flag is cleared before hideChart because hideChart checks the week button,
                // which fires onCheckedChanged. With the flag false, that call does not fetch a
                // chart.
                isShowChart = false;
                hideChart();
                break;
        }
    }

    private boolean isShowChart;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (drawable.isRunning()) {
            switch (selectMode) {
                case WEEK_CHART_DATA:
                    mWeekBtn.setChecked(true);
                    break;
                case MONTH_CHART_DATA:
                    mMonthBtn.setChecked(true);
                    break;
                case YEAR_CHART_DATA:
                    mYearBtn.setChecked(true);
                    break;
            }
            return;
        }
        // Otherwise the summary is cleared, the bar selection is dropped, and the mode and total
        // label are switched. The labels read week, month and year total water use. A fetch
        // follows only while the chart is open.
        setDefaltDate();
        mBarDataAdapter.setSelectPosition(-1);
        switch (checkedId) {
            case R.id.week:
                selectMode = WEEK_CHART_DATA;
                mTotalWaterTv.setText("周总用水量");
                break;
            case R.id.month:
                selectMode = MONTH_CHART_DATA;
                mTotalWaterTv.setText("月总用水量");
                break;
            case R.id.year:
                selectMode = YEAR_CHART_DATA;
                mTotalWaterTv.setText("年总用水量");
                break;
        }
        if (isShowChart) showChart(selectMode);
    }

    /**
     * Starts the loading animation and hides both the chart and the empty text until the presenter
     * answers through showChartList. It passes an empty date where paging passes the first bar's
     * date.
     */
    private void showChart(String mode) {
        searchingImg.setVisibility(View.VISIBLE);
        drawable.start();
        mNoDataTv.setVisibility(View.INVISIBLE);
        mHistoryLayout.setVisibility(View.VISIBLE);
        mChartLayout.setVisibility(View.INVISIBLE);
        mChartPresenter.getChartData(this, mode, "");
    }

    private void hideChart() {
        setDefaltDate();
        mHistoryLayout.setVisibility(View.INVISIBLE);
        selectMode = WEEK_CHART_DATA;
        mWeekBtn.setChecked(true);
        // The axis is reset to 0 through 6 but not redrawn here; onResume redraws it while the
        // chart is closed.
        setDefaultY();
    }

    @Override
    public void showChartList(String mode, String data) {
        if (!selectMode.equals(mode)) return;
        Log.d("chartjson>>>", data);
        searchingImg.setVisibility(View.INVISIBLE);
        mChartLayout.setVisibility(View.VISIBLE);
        drawable.stop();
        // Parsing happens after the mode check, so stale replies are never parsed. getResults and
        // getHistory must be non-null here.
        BarChartDataBean dataBean = new Gson().fromJson(data, BarChartDataBean.class);
        moreDataFlag = dataBean.getResults().getMoreDataFlag();
        mBarDataList.clear();
        mBarDataList.addAll(dataBean.getResults().getHistory());
        water.clear();
        for (int i = 0; i < dataBean.getResults().getHistory().size(); i++) {
            water.add(Float.valueOf(dataBean.getResults().getHistory().get(i).getWater()));
        }
        refreshBarChart();
        // Scrolls to the last bar of the new list.
        mBarView.getLayoutManager().scrollToPosition(mBarDataList.size() - 1);
    }

    @Override
    public void refreshChartList(String mode, String data) {
        if (!selectMode.equals(mode)) return;
        Log.d("chartjson", data);
        searchingImg.setVisibility(View.INVISIBLE);
        drawable.stop();
        BarChartDataBean dataBean = new Gson().fromJson(data, BarChartDataBean.class);
        moreDataFlag = dataBean.getResults().getMoreDataFlag();
        List<BarChartDataBean.ResultsBean.HistoryBean> history = dataBean.getResults().getHistory();
        for (int i = 0; i < history.size(); i++) {
            // Amounts are appended while bars are prepended. water only feeds Collections.max in
            // refreshBarChart, so its order has no effect.
            water.add(Float.valueOf(history.get(i).getWater()));
        }

        mBarDataList.addAll(0, history);
        if (mBarDataAdapter.getSelectPosition() != -1) {
            mBarDataAdapter.setSelectPosition(mBarDataAdapter.getSelectPosition() + history.size());
        }
        mBarDataAdapter.notifyDataSetChanged();
        refreshBarChart();
        // With 10 new bars this scrolls to position 16, near the old first bar rather than back at
        // position 0.
        mBarView.getLayoutManager().scrollToPosition(history.size() - 1 + 7);
    }

    @Override
    public void waterValue(String mode, String response) {
        if (!selectMode.equals(mode)) {
            setDefaltDate();
            return;
        }
        String[] waterValue = CommonUtil.getWaterValue(selectMode, response);
        mDateTxt.setText(waterValue[0]);
        CommonUtil.formatFloat2(mTotalTxt, Float.parseFloat(waterValue[1]));
        mDanWei.setText("m³");
    }


    @Override
    public void chartClickListener(int position) {
        switch (selectMode) {
            case WEEK_CHART_DATA:
                mDateTxt.setText(CommonUtil.getWeekDateTxt(mBarDataList, position));
                CommonUtil.formatFloat2(mTotalTxt, CommonUtil.getWeekWaterTxt(mBarDataList, position));
                mDanWei.setText("m³");
                break;
            case MONTH_CHART_DATA:
                mChartPresenter.getTotalWater(WaterPurifierMainActivity.this, selectMode, mBarDataList.get(position).getYearMonthDay());
                break;
            case YEAR_CHART_DATA:
                String parameter = mBarDataList.get(position).getYear() + "-" + mBarDataList.get(position).getMonth();
                mChartPresenter.getTotalWater(WaterPurifierMainActivity.this, selectMode, parameter);
                break;
        }
    }

    @Override
    protected void onStatusDataReceived() {
        refrshUI();
    }

    @Override
    protected void onLocationDataReceived() {

    }

    /**
     * Loads older bars when a scroll comes to rest with the first bar fully in view, the server
     * reports more data and no request is running. The drawable check keeps page requests to one
     * at a time. Year mode never pages. The request is keyed by the first bar's date, and its
     * reply arrives in refreshChartList.
     */
    private class MyScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
            if (selectMode.equals(YEAR_CHART_DATA)) return;
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && layoutManager.findFirstCompletelyVisibleItemPosition() == 0
                    && moreDataFlag == 1
                    && !drawable.isRunning()) {
                searchingImg.setVisibility(View.VISIBLE);
                drawable.start();
                mChartPresenter.refreshChartData(WaterPurifierMainActivity.this, selectMode, mBarDataList.get(0).getYearMonthDay());
            }
        }
    }

    /**
     * Resets the axis to the seven ticks 0 through 6, the scale used when no amount exceeds 5.
     * refreshBarChart scales these in place.
     */
    private void setDefaultY() {
        mYaxisList.clear();
        for (int i = 0; i < 7; i++) mYaxisList.add(i);
    }

    /**
     * Clears the date, total and unit texts shown for a selected bar.
     */
    private void setDefaltDate() {
        mDateTxt.setText("");
        mTotalTxt.setText("");
        mDanWei.setText("");
    }

    /**
     * Rescales the axis from the largest amount and passes the bar geometry to the adapter. With
     * no amounts, the chart is replaced by the empty text.
     */
    private void refreshBarChart() {
        setDefaultY();
        if (water.size() <= 0) {
            mChartLayout.setVisibility(View.INVISIBLE);
            mNoDataTv.setVisibility(View.VISIBLE);
            return;
        }
        mChartLayout.setVisibility(View.VISIBLE);
        mNoDataTv.setVisibility(View.INVISIBLE);
        // Above 5, every tick i becomes i times the helper's enlarge value divided by 5, in
        // integer arithmetic. If it returned 10, the ticks would become 0, 2, 4 and so on up to
        // 12.
        if (Collections.max(water) > 5) {
            for (int i = 0; i < mYaxisList.size(); i++)
                mYaxisList.set(i, mYaxisList.get(i) * CommonUtil.getEnlarge(Collections.max(water)) / 5);
        }
        mYaxisAdapter.setHeight(height);
        // The adapter gets the width, the height less one tick step (700 minus 700/7 gives 600),
        // the top of the scale and the mode. The top of the scale is 6 for small amounts, or else
        // the last scaled tick.
        mBarDataAdapter.setValue(width, (height - (height / mYaxisList.size())), (Collections.max(water) <= 5 ? 6 : mYaxisList.get(mYaxisList.size() - 1)), selectMode);
    }

    /**
     * Formats the status values to two decimals and fills the schedule texts for the device type.
     * The remaining value shows a placeholder when it is 65535 or more, or negative.
     */
    private void refreshWaterParams() {
        if (statusBean.getRegenRemain() >= 65535 || statusBean.getRegenRemain() < 0) {
            mProgressTv.setText("- -");
        } else {
            float progress = statusBean.getRegenRemain() / 100;
            String result = new DecimalFormat("0.00").format(progress);
            mProgressTv.setText(result);
        }

        float waterVelocity = statusBean.getWaterVelocity() / 100;
        String waterVelocityResult = new DecimalFormat("0.00").format(waterVelocity);
        mWaterVelocity.setText(waterVelocityResult);
        float waterVolPeriodic = statusBean.getWaterVolPeriodic() / 100;
        String waterVolPeriodicResult = new DecimalFormat("0.00").format(waterVolPeriodic);
        mWaterVolPeriodic.setText(waterVolPeriodicResult);

        if (CommonUtil.getInstance().getDevType() == 1) {
            String startTime = statusBean.getRinseStartTimeH() + ":" + statusBean.getRinseStartTimeM();
            mStartTime.setText(startTime);
            // The interval is shown with a days suffix.
            String intervalTime = statusBean.getRinseStartInterval() + "天";
            mRinsesInterval.setText(intervalTime);
            // Device values replace the local force and reserve only when the status stamp is more
            // than 8000 later than the last tap's stamp, so a report made just after a tap cannot
            // undo it.
            if (statusBean.getTimeStamp() - WaterGetStatusService.getsForceTimeStamp() > 8000)
                force = statusBean.getForceRinse();
            if (statusBean.getTimeStamp() - WaterGetStatusService.getsReserveTimeStamp() > 8000)
                reserve = statusBean.getReservedRinse();
        } else if (CommonUtil.getInstance().getDevType() == 2) {
            String startTime = statusBean.getRegenStartTimeH() + ":" + statusBean.getRegenStartTimeM();
            mStartTime.setText(startTime);
            String intervalTime = statusBean.getRegenStartInterval() + "天";
            mRinsesInterval.setText(intervalTime);
            if (statusBean.getTimeStamp() - WaterGetStatusService.getsForceTimeStamp() > 8000)
                force = statusBean.getForceRegen();
            if (statusBean.getTimeStamp() - WaterGetStatusService.getsReserveTimeStamp() > 8000)
                reserve = statusBean.getReservedRegen();
        }
    }

    /**
     * Picks the water animation for level 0, 1 or 2; any other level falls back to the slow one.
     */
    private void setWaterLevel(int waterLevel) {
        switch (waterLevel) {
            case 0:
                Glide.with(this).load(R.drawable.water_wave_slow).into(mGif);
                break;
            case 1:
                Glide.with(this).load(R.drawable.water_wave_mid).into(mGif);
                break;
            case 2:
                Glide.with(this).load(R.drawable.water_wave_fast).into(mGif);
                break;
            default:
                Glide.with(this).load(R.drawable.water_wave_slow).into(mGif);
                break;

        }
    }

    /**
     * Mirrors the force and reserve flags onto the two buttons' selected state. Any nonzero value
     * counts as selected.
     */
    private void setModelSelect() {
        if (force == 0) {
            mCxLayout.setSelected(false);
        } else {
            mCxLayout.setSelected(true);
        }
        if (reserve == 0) {
            mYyLayout.setSelected(false);
        } else {
            mYyLayout.setSelected(true);
        }
    }

    /**
     * Colours the icons and labels from the selected state alone, so it must follow any change to
     * that state.
     */
    private void refreshModel() {

        if (mCxLayout.isSelected()) {
            mCxImage.setImageResource(R.mipmap.water_water_blue_icon);
            mCxTxt.setTextColor(getResources().getColor(R.color.color_water_select));
        } else {
            mCxImage.setImageResource(R.mipmap.water_water_icon);
            mCxTxt.setTextColor(getResources().getColor(R.color.color_water_default));

        }
        if (mYyLayout.isSelected()) {
            mYyImage.setImageResource(R.mipmap.water_time_blue_icon);
            mYyTxt.setTextColor(getResources().getColor(R.color.color_water_select));
        } else {
            mYyImage.setImageResource(R.mipmap.water_time_icon);
            mYyTxt.setTextColor(getResources().getColor(R.color.color_water_default));
        }
    }

    /**
     * Reads the latest status held by the service, then updates the texts, the animation level,
     * the button selection and the button looks in that order. setModelSelect must come before
     * refreshModel. The service's bean must be non-null.
     */
    private void refrshUI() {
        statusBean = WaterGetStatusService.getStatusBean();
        refreshWaterParams();
        setWaterLevel(CommonUtil.getWaterLevel(statusBean.getWaterVelocity() * 10.0F));
        setModelSelect();
        refreshModel();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        height = mChartLayout.getHeight() - DensityUtil.dp2px(this, 50);
        width = mChartLayout.getWidth() - DensityUtil.dp2px(this, 30);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CommonUtil.stopGetStatusService(this);
        cn.obrivex.caapp.commonui.util.CommonUtil.gotoAppHome(this);
    }


}
