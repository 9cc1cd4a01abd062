/*
 * Shows an Android line chart of saved energy or reduced CO2, fetched from a server as history for
 * a day, week, month or year period. At start-up the chart is configured and a history request
 * goes out for the default period, and two radio groups are wired up. A period change sends a new
 * request, while a type change redraws from the cached lists. A successful response fills the
 * energy and CO2 entry lists and rebuilds the chart for the selected type, highlighting the last
 * index. Chart selection callbacks then update the centred legend label and the status text for
 * the chosen x value.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.dcerv.bean.HistoryBean;
import cn.obrivex.caapp.dcerv.net.NetRequestMgr;
import cn.obrivex.caapp.dcerv.net.ResultListener;
import cn.obrivex.caapp.dcerv.util.CommonUtil;
import cn.obrivex.caapp.dcerv.util.ControlUtil;
import cn.obrivex.caapp.dcerv.util.MyXFormater;
import cn.obrivex.caapp.dcerv.util.MyYFormater;
import cn.obrivex.caapp.dcerv.util.NetWorkUtils;
import cn.obrivex.caapp.dcerv.util.ParamSettingUtil;
import cn.obrivex.caapp.dcerv.view.CleanDialog;
import cn.obrivex.caapp.util.StatusBarUtil;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.ChartHighlighter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves as the chart's own gesture and value-selection listener. The gesture callbacks only log,
 * while the selection callbacks drive the legend label and the status text.
 */
public class DcervSaveEnergyActivity extends Activity implements OnChartGestureListener, OnChartValueSelectedListener {
    private final static String TAG = "DcervSaveEnergyActivity";

    private LineChart mChart = null;
    private RadioGroup mEnergySaveTypeGroup = null;
    private RadioGroup mPeriodTypeGroup = null;
    private RelativeLayout mEnergyStatusLayout = null;
    private RelativeLayout mTotalEnergyStatusLayout = null;
    private RelativeLayout mCo2StatusLayout = null;
    private RelativeLayout mTotalCo2StatusLayout = null;
    private RelativeLayout mNoDataLayout = null;
    private TextView mNoDataTv = null;
    private TextView mCo2LevelTv = null;
    private TextView mTotalCo2LevelTv = null;
    private TextView mEnergyLevelTv = null;
    private TextView mTotalEnergyLevelTv = null;
    private TextView mEnergyPercentTv = null;
    private TextView mTotalEnergyPercentTv = null;
    private TextView mCo2PpmTv = null;
    private TextView mTotalCo2PpmTv = null;

    /*
    * 5 节能量(kwh)
    * 6 CO2减排量(g-co2)
    * */
    private int mSelectedEnergySaveType = 5;
    /*
     * 0 日线图
     * 1 周线图
     * 2 月线图
     * 3 年线图
     * */
    private int mSelectedPeriodType = PERIOD_TYPE_DAY;
    private final static int PERIOD_TYPE_DAY = 0;
    private final static int PERIOD_TYPE_WEEK = 1;
    private final static int PERIOD_TYPE_MONTH = 2;
    private final static int PERIOD_TYPE_YEAR = 3;

    /**
     * Both lists are refilled on each successful history response, with entry x taken from the
     * item's index in the server list. A type switch reads them directly, so they must match the
     * selected period.
     */
    private ArrayList<Entry> mEnergySaveList = new ArrayList<>();
    private ArrayList<Entry> mCO2SaveList = new ArrayList<>();
    /**
     * Created lazily on the first request and reused afterwards. Each response handler dismisses
     * it when it is still showing.
     */
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_save_energy);
        StatusBarUtil.initTitleBar(DcervSaveEnergyActivity.this, true);
        init();
    }

    /**
     * The title bar, the chart and then the status views are set up in that order. initChart
     * already starts a history request, before the radio groups get their listeners.
     */
    private void init() {
        initTitleBar();
        initChart();
        initViews();
    }

    private void initTitleBar() {
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.message_btn).setVisibility(View.INVISIBLE);
    }

    private void initChart() {

        // These two views are looked up before getHistoryData runs at the end of this method,
        // because the no-network path of that method sets mNoDataTv at once.
        mNoDataLayout = (RelativeLayout) findViewById(R.id.no_data_layout);
        mNoDataTv = (TextView) findViewById(R.id.no_data_tv);

        mChart = (LineChart) findViewById(R.id.chart1);
        mChart.setOnChartGestureListener(DcervSaveEnergyActivity.this);
        mChart.setOnChartValueSelectedListener(DcervSaveEnergyActivity.this);

        mChart.setDrawGridBackground(false);

        mChart.getDescription().setEnabled(false);
        // enable touch gestures
        mChart.setTouchEnabled(true);
        // disable scaling and dragging
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setDoubleTapToZoomEnabled(false);
        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(false);
        // disable right y axis
        mChart.getAxisRight().setEnabled(false);
        // Adds top room for the legend label. Values are clipped to the content area so the curve
        // cannot spill past it.
        mChart.setExtraTopOffset(10);
        mChart.setClipValuesToContent(true);
        mChart.offsetLeftAndRight(14);

        // The first request uses the default day period, since mSelectedPeriodType has not been
        // changed yet.
        getHistoryData();
    }

    private void initViews() {
        mEnergyStatusLayout = (RelativeLayout) findViewById(R.id.energy_status_layout);
        mCo2StatusLayout = (RelativeLayout) findViewById(R.id.co2_status_layout);
        mEnergyPercentTv = (TextView) findViewById(R.id.energy_percent_tv);
        mCo2PpmTv = (TextView) findViewById(R.id.co2_ppm_tv);
        mCo2LevelTv = (TextView) findViewById(R.id.co2_level_tv);
        mEnergyLevelTv = (TextView) findViewById(R.id.energy_level_tv);

        mTotalEnergyStatusLayout = (RelativeLayout) findViewById(R.id.total_energy_status_layout);
        mTotalCo2StatusLayout = (RelativeLayout) findViewById(R.id.total_co2_status_layout);
        mTotalEnergyPercentTv = (TextView) findViewById(R.id.total_energy_percent_tv);
        mTotalCo2PpmTv = (TextView) findViewById(R.id.total_co2_ppm_tv);
        mTotalCo2LevelTv = (TextView) findViewById(R.id.total_co2_level_tv);
        mTotalEnergyLevelTv = (TextView) findViewById(R.id.total_energy_level_tv);

        // Both groups share one listener class, which branches on the group's view id.
        mEnergySaveTypeGroup = (RadioGroup) findViewById(R.id.jieneng_type_bar_group);
        mEnergySaveTypeGroup.setOnCheckedChangeListener(new RadioCheckChange());
        mPeriodTypeGroup = (RadioGroup) findViewById(R.id.period_type_group);
        mPeriodTypeGroup.setOnCheckedChangeListener(new RadioCheckChange());
    }

    /**
     * Handles both radio groups. A change of type redraws from the cached lists and swaps the
     * visible status panels without a request. A change of period fetches new history, and the
     * chart is rebuilt when the response arrives.
     */
    private class RadioCheckChange implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The no-data layout is shown as a cover with its text hidden. setData hides the
            // layout once a data set is built, and the text appears only when the selected list is
            // empty or a request fails.
            mNoDataLayout.setVisibility(View.VISIBLE);
            mNoDataTv.setVisibility(View.GONE);
            int groupId = group.getId();
            int radioId = group.getCheckedRadioButtonId();
            switch (groupId) {
                case R.id.jieneng_type_bar_group:
                    switch (radioId) {
                        case R.id.save_energy_radio:
                            mSelectedEnergySaveType = 5;
                            // Redraws from mEnergySaveList as it stands, so the data shown still
                            // belongs to the last period that loaded.
                            initChartForEnergy();
                            break;
                        case R.id.save_co2_radio:
                            mSelectedEnergySaveType = 6;
                            initChartForCo2();
                            break;
                        default:
                            break;
                    }
                    // Runs for any checked id in this group, even an unmatched one. The panels
                    // then follow whatever type value is still stored.
                    changeStatus();
                    break;
                case R.id.period_type_group:
                    switch (radioId) {
                        case R.id.day_radio:
                            mSelectedPeriodType = PERIOD_TYPE_DAY;
                            break;
                        case R.id.week_radio:
                            mSelectedPeriodType = PERIOD_TYPE_WEEK;
                            break;
                        case R.id.month_radio:
                            mSelectedPeriodType = PERIOD_TYPE_MONTH;
                            break;
                        case R.id.year_radio:
                            mSelectedPeriodType = PERIOD_TYPE_YEAR;
                            break;
                        default:
                            break;
                    }
                    // The period is stored before the request is built, because getHistoryData,
                    // getMaxIndex and resetXAxis all read mSelectedPeriodType.
                    getHistoryData();
                    break;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * fills the chart with random values in a single DataSet
     */
    private void setData(int count, float range) {

        // Each random value in [0, range) is cut to an int before being stored, so entries sit on
        // whole numbers. For example, 37.8 becomes 37.
        ArrayList<Entry> values = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            double val = Math.random() * range;
            values.add(new Entry(i, (int) val));
        }

        LineDataSet set1;

        // Reuses the first existing data set by swapping its values and notifying the chart. Only
        // when there is no data is a new styled set created.
        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) mChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            set1 = new LineDataSet(values, "DataSet 1");
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setDrawIcons(false);

            // The line colour and the fill drawable below both follow the selected type (5 or 6),
            // but only when the set is newly created.
            set1.setColor(getLineColor(mSelectedEnergySaveType));
            set1.setDrawCircles(false);
            set1.setLineWidth(Utils.convertDpToPixel(0.5f));

            set1.setDrawFilled(true);
            set1.setFormLineWidth(1f);
            set1.setFormSize(15.f);
            set1.setDrawValues(false);
            set1.setDrawHorizontalHighlightIndicator(false);
            set1.setDrawVerticalHighlightIndicator(false);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets

            switch (mSelectedEnergySaveType) {
                case 5:
                    set1.setFillDrawable(ContextCompat.getDrawable(DcervSaveEnergyActivity.this, R.drawable.fade_save_energy));
                    break;
                case 6:
                    set1.setFillDrawable(ContextCompat.getDrawable(DcervSaveEnergyActivity.this, R.drawable.fade_save_co2));
                    break;
            }

            // create a data object with the datasets
            LineData data = new LineData(dataSets);

            // set data
            mChart.setData(data);
        }
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        Log.i("Gesture", "START, x: " + me.getX() + ", y: " + me.getY());
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        Log.i("Gesture", "END, lastGesture: " + lastPerformedGesture);
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
        Log.i("LongPress", "Chart longpressed.");
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        Log.i("DoubleTap", "Chart double-tapped.");
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        Log.i("SingleTap", "Chart single-tapped.");
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        Log.i("Fling", "Chart flinged. VeloX: "
                + velocityX + ", VeloY: " + velocityY);
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        Log.i("Scale / Zoom", "ScaleX: " + scaleX + ", ScaleY: " + scaleY);
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        Log.i("Translate / Move", "dX: " + dX + ", dY: " + dY);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

        Log.i("Entry selected", e.toString());
        Log.i("LOWHIGH", "low: " + mChart.getLowestVisibleX() + ", high: " + mChart.getHighestVisibleX());
        Log.i("MIN MAX", "xmin: " + mChart.getXChartMin() + ", xmax: " + mChart.getXChartMax() + ", ymin: " + mChart.getYChartMin() + ", ymax: " + mChart.getYChartMax());
        // The entry's x is cut to an int to match the whole-number indices used by the formatter
        // and the entry lists. For example, 5.0 gives 5.
        int xValue = (int) e.getX();
        resetLegend(getSelectedPeriod(xValue));

        if (mSelectedEnergySaveType == 5) {
            updateSaveEnergyStatus(xValue);
        } else if (mSelectedEnergySaveType == 6) {
            updateSaveCo2Status(xValue);
        }
    }

    @Override
    public void onNothingSelected() {
        Log.i("Nothing selected", "Nothing selected.");

        if (mSelectedEnergySaveType == 5) {
            updateSaveEnergyStatus(-1);
        } else if (mSelectedEnergySaveType == 6) {
            updateSaveCo2Status(-1);
        }

        // When a tap leaves nothing selected, the legend still names a period, taken from where
        // the last touch landed. getSelectPosition clamps that touch to the first or last index.
        int xValue = getSelectPosition();
        resetLegend(getSelectedPeriod(xValue));
    }

    /**
     * Maps the last touch recorded in BarLineChartTouchListener's static fields to an x index. A
     * touch right of the content area gives the last index for the period, and a touch left of it
     * gives 0. Otherwise the stored position is cut to an int. After sSelectXValue is reset to -1,
     * any content rect whose left edge is at 0 or more yields 0.
     */
    private int getSelectPosition() {
        RectF rectF = mChart.getContentRect();
        float lastSelectedXPosition = BarLineChartTouchListener.sSelectXValue;
        float initX = rectF.left;
        if (rectF.right < lastSelectedXPosition) {
            return getMaxIndex();
        } else if (initX > lastSelectedXPosition) {
            return 0;
        } else {
            return (int) BarLineChartTouchListener.sSelectXPosition;
        }
    }

    /**
     * Writes the CO2 value at index x into mCo2LevelTv. An x of -1 means nothing is selected and
     * shows the no-data string. When there is no chart data at all, the text is left unchanged.
     */
    private void updateSaveCo2Status(int x) {
        if (x == -1) {
            mCo2LevelTv.setText(getResources().getString(R.string.no_data_str));
            return;
        }

        if (mChart.getData() == null || mChart.getData().getDataSetCount() == 0) {
            return;
        }

        if (mChart.getData().getDataSetByIndex(0) == null) {
            mCo2LevelTv.setText(getResources().getString(R.string.no_data_str));
            return;
        }

        // Index x may have no entry, because points flagged invalid were skipped when the list was
        // filled. For example, if history item 1 was invalid, the entries are x = 0 and x = 2, and
        // x = 1 shows the no-data string.
        List<Entry> entries = mChart.getData().
                getDataSetByIndex(0).getEntriesForXValue(x);
        if (entries == null || entries.size() <= 0) {
            mCo2LevelTv.setText(getResources().getString(R.string.no_data_str));
            return;
        }

        // Each matching entry overwrites the text, so the last one wins, with its y cut to an int.
        for (int i = 0; i < entries.size(); i++) {
            int value = (int) entries.get(i).getY();
            mCo2LevelTv.setText(String.valueOf(value));
        }
    }

    private void initChartForEnergy() {
        // Resets the static touch x shared with the touch listener, so a stale touch from the
        // previous chart is not reused by getSelectPosition.
        BarLineChartTouchListener.sSelectXValue = -1;
        mChart.clear();
        mChart.setGraphType(5);
        resetXAxis();
        // The default selection is the last index of the period. resetXAxis must run before this,
        // because getSelectedPeriod reads the formatter it installs.
        int selectedX = getMaxIndex();
        resetLegend(getSelectedPeriod(selectedX));
        // When the selected list is empty, setData returns false. The chart then stays cleared,
        // and the axis, highlight and status steps are skipped.
        boolean hasData = setData();
        if (hasData) {
            resetMinOffset();
            ArrayList<Entry> entryList = new ArrayList<>();
            if (mChart.getData() != null &&
                    mChart.getData().getDataSetCount() > 0) {
                entryList.addAll(((LineDataSet) mChart.getData().getDataSetByIndex(0)).getValues());
            }
            // The Y axis is scaled from a copy of the values the chart actually holds.
            resetYAxis(entryList);
            initHighlight(selectedX);
            updateSaveEnergyStatus(selectedX);
        }
    }

    /**
     * Returns the last x index for each period: 23 for day, 27 for week, 30 for month and 11 for
     * year. Any other period value gives 0.
     */
    private int getMaxIndex() {
        int maxXValue = 0;
        switch (mSelectedPeriodType) {
            case PERIOD_TYPE_DAY:
                maxXValue = 23;
                break;
            case PERIOD_TYPE_WEEK:
                maxXValue = 27;
                break;
            case PERIOD_TYPE_MONTH:
                maxXValue = 30;
                break;
            case PERIOD_TYPE_YEAR:
                maxXValue = 11;
                break;
        }
        return maxXValue;
    }

    /**
     * Same steps as updateSaveCo2Status, but it reads the energy data set and writes to
     * mEnergyLevelTv.
     */
    private void updateSaveEnergyStatus(int x) {
        if (x == -1) {
            mEnergyLevelTv.setText(getResources().getString(R.string.no_data_str));
            return;
        }

        if (mChart.getData() == null || mChart.getData().getDataSetCount() == 0) {
            return;
        }

        if (mChart.getData().getDataSetByIndex(0) == null) {
            mEnergyLevelTv.setText(getResources().getString(R.string.no_data_str));
            return;
        }

        List<Entry> entries = mChart.getData().
                getDataSetByIndex(0).getEntriesForXValue(x);
        if (entries == null || entries.size() <= 0) {
            mEnergyLevelTv.setText(getResources().getString(R.string.no_data_str));
            return;
        }

        for (int i = 0; i < entries.size(); i++) {
            int value = (int) entries.get(i).getY();
            mEnergyLevelTv.setText(String.valueOf(value));
        }
    }

    /**
     * Mirrors initChartForEnergy with graph type 6 and the CO2 status. The two must be kept in
     * step when either changes.
     */
    private void initChartForCo2() {
        BarLineChartTouchListener.sSelectXValue = -1;
        mChart.clear();
        mChart.setGraphType(6);
        resetXAxis();
        int selectedX = getMaxIndex();
        resetLegend(getSelectedPeriod(selectedX));
        boolean hasData = setData();
        if (hasData) {
            resetMinOffset();
            ArrayList<Entry> entryList = new ArrayList<>();
            if (mChart.getData() != null &&
                    mChart.getData().getDataSetCount() > 0) {
                entryList.addAll(((LineDataSet) mChart.getData().getDataSetByIndex(0)).getValues());
            }
            resetYAxis(entryList);
            initHighlight(selectedX);
            updateSaveCo2Status(selectedX);
        }
    }

    /**
     * The week period gets a minimum offset of 14 and all others get 8, so labels near the chart
     * edges keep their room.
     */
    private void resetMinOffset() {
        if (mSelectedPeriodType == PERIOD_TYPE_WEEK) {
            mChart.setMinOffset(14);
        } else {
            mChart.setMinOffset(8);
        }
    }

    /**
     * Installs a new MyXFormater for the current period on each rebuild. getSelectedPeriod relies
     * on this formatter type being present.
     */
    private void resetXAxis() {
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setYOffset(10);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(12f);
        // The axis runs from 0 to the label count of the period, and that count is also used as
        // the maximum.
        xAxis.setAxisMinimum(0);
        xAxis.setValueFormatter(new MyXFormater(mSelectedPeriodType));
        int labelCount = MyXFormater.getXLabelCount(mSelectedPeriodType);
        xAxis.setLabelCount(labelCount);
        xAxis.setAxisMaximum(labelCount);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(getResources().getColor(R.color.graph_label));
    }

    private void resetYAxis(ArrayList<Entry> yValues) {
        YAxis leftAxis = mChart.getAxisLeft();
        if (mSelectedEnergySaveType == 5) {
            leftAxis.setAxisMinimum(0);
            leftAxis.setLabelCount(7, true);
            // The top of the axis is one step above the second-to-last label value. For example,
            // if the values end with "40", "50" and a last entry, then max = 50, min = 40, the
            // interval is 10 and the maximum is 60. This needs at least three values, and those
            // two must parse as integers, or parseInt throws.
            String[] ys = MyYFormater.getYValuesForSaveEnergy(yValues);
            int max = Integer.parseInt(ys[ys.length - 2]);
            int min = Integer.parseInt(ys[ys.length - 3]);
            leftAxis.mInterval = max - min;
            leftAxis.setAxisMaximum(leftAxis.mInterval + max);
            leftAxis.setValueFormatter(new MyYFormater(MyYFormater.TYPE_SAVE_ENGERY, yValues));
        } else if (mSelectedEnergySaveType == 6) {
            // Same interval rule as the energy branch, using the CO2 value strings. The maximum is
            // set before the minimum here, and the label count is set last.
            String[] ys = MyYFormater.getYValuesForSaveCO2(yValues);
            int max = Integer.parseInt(ys[ys.length - 2]);
            int min = Integer.parseInt(ys[ys.length - 3]);
            leftAxis.mInterval = max - min;
            leftAxis.setAxisMaximum(max + leftAxis.mInterval);
            leftAxis.setAxisMinimum(0);
            leftAxis.setValueFormatter(new MyYFormater(MyYFormater.TYPE_SAVE_CO2, yValues));
            leftAxis.setLabelCount(7, true);
        }

        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(getResources().getColor(R.color.dcerv_grid_line_color));
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setXOffset(0);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setTextColor(getResources().getColor(R.color.graph_label));
    }

    /**
     * Replaces the legend with one custom entry. With no form and a zero form size, only the
     * period label text shows, centred.
     */
    private void resetLegend(String selectedPeriod) {
        Legend l = mChart.getLegend();
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setTextSize(18f);

        LegendEntry[] labels = new LegendEntry[1];
        LegendEntry entry = new LegendEntry();
        entry.label = selectedPeriod;
        entry.form = null;
        entry.formLineDashEffect = null;
        entry.formSize = 0f;
        labels[0] = entry;

        l.setCustom(labels);
    }

    /**
     * Returns the line colour for type 5 or 6. Any other type gives 0, which is a fully
     * transparent colour int.
     */
    private int getLineColor(int energySaveType) {
        int color = 0;
        switch (energySaveType) {
            case 5:
                color = Color.parseColor("#2595FE");
                break;
            case 6:
                color = Color.parseColor("#4CD964");
                break;
        }
        return color;
    }

    /**
     * The two sets of panels are toggled with INVISIBLE instead of GONE, so the layout keeps the
     * space of the hidden panel and does not shift.
     */
    private void changeStatus() {
        if (mSelectedEnergySaveType == 5) {
            mEnergyStatusLayout.setVisibility(View.VISIBLE);
            mEnergyPercentTv.setVisibility(View.VISIBLE);
            mCo2StatusLayout.setVisibility(View.INVISIBLE);
            mCo2PpmTv.setVisibility(View.INVISIBLE);
            mTotalEnergyStatusLayout.setVisibility(View.VISIBLE);
            mTotalCo2StatusLayout.setVisibility(View.INVISIBLE);
            mTotalEnergyPercentTv.setVisibility(View.VISIBLE);
            mTotalCo2PpmTv.setVisibility(View.INVISIBLE);
        } else if (mSelectedEnergySaveType == 6) {
            mEnergyStatusLayout.setVisibility(View.INVISIBLE);
            mEnergyPercentTv.setVisibility(View.INVISIBLE);
            mCo2StatusLayout.setVisibility(View.VISIBLE);
            mCo2PpmTv.setVisibility(View.VISIBLE);
            mTotalEnergyStatusLayout.setVisibility(View.INVISIBLE);
            mTotalCo2StatusLayout.setVisibility(View.VISIBLE);
            mTotalEnergyPercentTv.setVisibility(View.INVISIBLE);
            mTotalCo2PpmTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Casts the axis formatter to MyXFormater, which throws unless resetXAxis has installed one.
     * The label text comes from getSelectedLabel.
     */
    private String getSelectedPeriod(int xValue) {
        XAxis axis = mChart.getXAxis();
        MyXFormater formatter = (MyXFormater) axis.getValueFormatter();
        return formatter.getSelectedLabel(xValue);
    }

    /**
     * Asks the chart's highlighter for highlights at x value x, passing 0 for the other two
     * arguments, and marks only the first result. Nothing is highlighted when there is no match or
     * the highlighter is another type.
     */
    private void initHighlight(int x) {
        if (mChart.getHighlighter() instanceof ChartHighlighter) {
            List<Highlight> results = ((ChartHighlighter) mChart.getHighlighter()).getHighlightsAtXValue(x, 0, 0);
            if (results != null && results.size() > 0) {
                mChart.highlightValue(results.get(0));
            }
        }
    }

    /**
     * Builds one styled data set from the list for the selected type, but only when that list is
     * non-empty.
     */
    private boolean setData() {

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();

        LineDataSet set1;

        switch (mSelectedEnergySaveType) {
            case 5:
                if (mEnergySaveList.size() > 0) {
                    set1 = new LineDataSet(mEnergySaveList, "save energy");
                    initSet1(set1);
                    set1.setFillDrawable(ContextCompat.getDrawable(DcervSaveEnergyActivity.this, R.drawable.fade_save_energy));
                    dataSets.add(set1); // add the datasets
                }
                break;
            case 6:
                if (mCO2SaveList.size() > 0) {
                    set1 = new LineDataSet(mCO2SaveList, "save co2");
                    initSet1(set1);
                    set1.setFillDrawable(ContextCompat.getDrawable(DcervSaveEnergyActivity.this, R.drawable.fade_save_co2));
                    dataSets.add(set1); // add the datasets
                }
                break;
        }


        // Success hides the no-data cover. On failure the cover stays and its text is revealed,
        // and false tells the caller to skip the axis, highlight and status steps.
        if (dataSets.size() > 0) {
            LineData data = new LineData(dataSets);
            mChart.setData(data);
            mNoDataLayout.setVisibility(View.GONE);
            return true;
        } else {
            mNoDataTv.setVisibility(View.VISIBLE);
            return false;
        }
    }

    /**
     * Shared styling for both types. The colour comes from the selected type, so
     * mSelectedEnergySaveType must be set before this is called.
     */
    private void initSet1(LineDataSet set1) {
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set1.setDrawIcons(false);

        set1.setColor(getLineColor(mSelectedEnergySaveType));
        set1.setDrawCircles(false);
        set1.setLineWidth(2f);

        set1.setDrawFilled(true);
        set1.setFormLineWidth(1f);
        set1.setFormSize(15.f);
        set1.setDrawValues(false);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setDrawVerticalHighlightIndicator(false);
        set1.setCircleColor(getLineColor(mSelectedEnergySaveType));
        set1.setCircleColorHole(getLineColor(mSelectedEnergySaveType));
        set1.setDrawCircleHole(true);
    }

    /**
     * Shows a dismissible prompt with the message that Util.getServerErrMsg gives for ret. The
     * no-network path passes -1.
     */
    private void showErrorDialog(int ret) {
        String str = Util.getServerErrMsg(ret);

        View dialogView = View.inflate(DcervSaveEnergyActivity.this, R.layout.dcerv_popup_prompt, null);
        final CleanDialog dialog = new CleanDialog(DcervSaveEnergyActivity.this, dialogView);
        TextView promptTv = (TextView) dialogView.findViewById(R.id.prompt_detail);

        promptTv.setText(str);
        Button okButton = (Button) dialogView.findViewById(R.id.prompt_ok);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void getHistoryData() {
        // Without a network no request is sent. The lists are emptied, since they no longer match
        // the selected period, and the no-data text is shown.
        if (!NetWorkUtils.isNetworkConnected(DcervSaveEnergyActivity.this)) {
            showErrorDialog(-1);
            mEnergySaveList.clear();
            mCO2SaveList.clear();
            mNoDataTv.setVisibility(View.VISIBLE);
            return;
        }

        // The progress dialog is created once and shown again for each request.
        if (mDialog == null) {
            mDialog = Util.getProgressDialog(DcervSaveEnergyActivity.this);
        }
        mDialog.show();
        Util.setProgressDialogText(mDialog);

        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        Map<String, Object> objectMap;
        NetRequestMgr requestMgr = NetRequestMgr.getInstance(DcervSaveEnergyActivity.this);
        // Each period has its own parameter builder and message type, and each request gets a new
        // OnResultListener. A period value outside the four cases sends nothing and leaves the
        // dialog showing.
        switch (mSelectedPeriodType) {
            case PERIOD_TYPE_DAY:
                objectMap = ParamSettingUtil.createADevGetHistoryDayDCERVParam(this);
                requestMgr.sendRequest(Common.MSG_TYPE.
                                MSG_DCERV_GET_HISTORY_DAY, objectMap,
                        new OnResultListener(), true);
                break;
            case PERIOD_TYPE_WEEK:
                objectMap = ParamSettingUtil.createADevGetHistoryWeekDCERVParam(this);
                requestMgr.sendRequest(Common.MSG_TYPE.
                                MSG_DCERV_GET_HISTORY_WEEK, objectMap,
                        new OnResultListener(), true);
                break;
            case PERIOD_TYPE_MONTH:
                objectMap = ParamSettingUtil.createADevGetHistoryMonthDCERVParam(this);
                requestMgr.sendRequest(Common.MSG_TYPE.
                                MSG_DCERV_GET_HISTORY_MONTH, objectMap,
                        new OnResultListener(), true);
                break;
            case PERIOD_TYPE_YEAR:
                objectMap = ParamSettingUtil.createADevGetHistoryYearDCERVParam(this);
                requestMgr.sendRequest(Common.MSG_TYPE.
                                MSG_DCERV_GET_HISTORY_YEAR, objectMap,
                        new OnResultListener(), true);
                break;
        }
    }

    /**
     * Handles history responses. Success rebuilds the cached lists and the chart, and failure
     * shows an error or logs out.
     */
    private class OnResultListener implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, final String json) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }

            // When results is null, the dialog is still dismissed but the totals, lists and chart
            // keep their previous state.
            HistoryBean bean = new Gson().fromJson(json, HistoryBean.class);
            HistoryBean.Results results = bean.getResults();
            if (results != null) {
                mTotalEnergyLevelTv.setText(String.valueOf(results.getSumSavingElec()));
                mTotalCo2LevelTv.setText(String.valueOf(results.getSumSavingCO2()));
                // The lists are cleared only after the totals are set. A response with an empty or
                // missing history list therefore leaves both lists empty, and the chart shows the
                // no-data text.
                mEnergySaveList.clear();
                mCO2SaveList.clear();
                ArrayList<HistoryBean.History> histories = results.getHistoryList();
                if (histories != null && histories.size() > 0) {
                    for (int i = 0; i < histories.size(); i++) {
                        HistoryBean.History history = histories.get(i);
                        int invalid = history.getEnergySaveInvalid();
                        // Energy and CO2 validity are checked separately, so one list can keep an
                        // index the other drops. x is the history index i, not the position in the
                        // list, which keeps x values the same across the two lists.
                        if (invalid == 0) {
                            mEnergySaveList.add(new Entry(i, history.getEnergySave()));
                        }
                        invalid = history.getCO2SaveInvalid();
                        if (invalid == 0) {
                            mCO2SaveList.add(new Entry(i, history.getCO2Save()));
                        }
                    }
                }

                // The chart is rebuilt only for the selected type. The other list waits in the
                // cache until the user switches type.
                switch (mSelectedEnergySaveType) {
                    case 5:
                        initChartForEnergy();
                        break;
                    case 6:
                        initChartForCo2();
                        break;
                }
            }

        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
            // Both branches below also hide the progress dialog first.
            MyLog.e(TAG, "communication failed!!!" + "  type = " + type + "  errorCode = " + errorCode);

            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }

            // 4102: session no longer valid, log out
            if (errorCode == Common.SERERR_AUTHERROR) {
                ControlUtil.getInstance().stopGetStatusService(DcervSaveEnergyActivity.this);
                MyApplication.getInstance().doLogout();
            } else {
                CommonUtil.showErrorDialog(DcervSaveEnergyActivity.this, errorCode);
            }
            // Shown on any failure. The entry lists are not cleared here, so a later type switch
            // still draws the data from the last successful response.
            mNoDataTv.setVisibility(View.VISIBLE);
        }
    }

}
