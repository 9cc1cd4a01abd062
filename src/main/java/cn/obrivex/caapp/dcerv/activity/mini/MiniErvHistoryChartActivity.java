/*
 * Shows outdoor PM2.5, temperature and humidity history for a small ventilation unit as one filled
 * line chart with a selectable period. onCreate wires the title bar, chart and two radio groups.
 * getHistoryData sends a period-specific request, and OnResultListener parses the JSON into three
 * Entry lists whose x is the record's position in the history list. The current air type then
 * picks one initChartFor* method, which rebuilds the status row, axes and legend, plots one data
 * set through setData and highlights the last slot of the period. Switching air type redraws from
 * the cached lists, switching period fetches again, and chart taps update the legend label and
 * status text for the touched slot.
 */
package cn.obrivex.caapp.dcerv.activity.mini;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.MyApplication;
import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.dcerv.bean.MidHistoryBean;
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
import com.github.mikephil.charting.components.Description;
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
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 小型设备曲线页面
 */

public class MiniErvHistoryChartActivity extends Activity implements
        OnChartGestureListener, OnChartValueSelectedListener {
    private static final String TAG = "MiniErvHistoryChartActivity";

    /**
     * Data set labels; the PM2.5 label is also the key updatePmStatus uses to find its set, so it
     * must match the label passed to the LineDataSet in setData.
     */
    private static final String DATA_SET_LABEL_OA_PM25 = "oa pm2.5";
    private static final String DATA_SET_LABEL_OA_TEMP = "oa temp";
    private static final String DATA_SET_LABEL_OA_RH = "oa rh";

    //设定图表显示类型
    private static final int PERIOD_TYPE_DAY = 0;
    private static final int PERIOD_TYPE_WEEK = 1;
    private static final int PERIOD_TYPE_MONTH = 2;
    private static final int PERIOD_TYPE_YEAR = 3;

    /**
     * Created on the first request and reused for later ones; both response callbacks dismiss it
     * if it is still showing.
     */
    private ProgressDialog mDialog;
    private RelativeLayout mNoDataLayout = null;
    private TextView mNoDataTv = null;
    private RelativeLayout mStatusLayout = null;
    private LineChart mChart = null;
    private RadioGroup mAirTypeGroup = null;
    private RadioGroup mPeriodTypeGroup = null;
    private TextView mOaTempTv = null;
    private TextView mOaPM25Tv = null;
    private TextView mOaHumidityTv = null;
    // 0: PM2.5, 1: temperature, 4: humidity
    private int mSelectedAirType = 0;
    /**
     * Holds one of the PERIOD_TYPE_* values, which selects the request type, the x-axis formatter
     * and label count, the last slot from getMaxIndex and the minimum chart offset.
     */
    private int mSelectedPeriodType = PERIOD_TYPE_DAY;
    /**
     * Cached points for the three series, filled by onResponseSuccess: x is the index of the
     * record in the server's history list and a record flagged invalid adds no entry, so a gap
     * leaves later points at their own x. Temperature entries hold the raw value plus 30.
     */
    private ArrayList<Entry> mOaPm25List = new ArrayList<>();
    private ArrayList<Entry> mOaTempList = new ArrayList<>();
    private ArrayList<Entry> mOaHumidityList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_mid_history_chart);
        StatusBarUtil.initTitleBar(this, true);

        // init runs after the content view and status bar are set, because every init step looks
        // up views from that layout.
        init();
    }

    private void init() {
        initTitleBar();
        // initChart already sends the first request with air type 0 and the day period; the first
        // chart is drawn by onResponseSuccess, not by a radio change.
        initChart();
        initRadioGroup();
    }

    private void initTitleBar() {
        // The back button closes the page; the message button is made invisible, which keeps its
        // space in the title bar.
        View view = findViewById(R.id.back_btn);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.message_btn).setVisibility(View.INVISIBLE);
    }

    private void initChart() {
        mNoDataLayout = (RelativeLayout) findViewById(R.id.no_data_layout);
        mNoDataTv = (TextView) findViewById(R.id.no_data_tv);
        // The no-data text starts hidden and is shown only when setData finds nothing to plot or a
        // request fails.
        mNoDataTv.setVisibility(View.GONE);

        mStatusLayout = (RelativeLayout) findViewById(R.id.status_layout);

        mChart = (LineChart) findViewById(R.id.chart1);
        mChart.setOnChartGestureListener(this);
        mChart.setOnChartValueSelectedListener(this);

        mChart.setDrawGridBackground(false);
        Description description = mChart.getDescription();
        description.setEnabled(false);

        // enable touch gestures
        mChart.setTouchEnabled(true);
        // disable scaling and dragging
        mChart.setDragEnabled(false);
        // With dragging, scaling and double-tap zoom off, the whole period stays in view and a
        // touch only selects a point; the right axis is disabled, so the left axis alone carries
        // the scale.
        mChart.setScaleEnabled(false);
        mChart.setDoubleTapToZoomEnabled(false);
        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(false);
        mChart.getAxisRight().setEnabled(false);
        mChart.setExtraTopOffset(10f);
        mChart.setClipValuesToContent(true);

        // Moves the chart view itself 14 pixels to the right; this is a view offset, not a chart
        // content offset.
        mChart.offsetLeftAndRight(14);

        // add data
        getHistoryData();
    }

    private void initRadioGroup() {
        // Both groups share the RadioCheckChange class, which tells them apart by group id.
        mAirTypeGroup = (RadioGroup) findViewById(R.id.air_type_bar_group);
        mAirTypeGroup.setOnCheckedChangeListener(new RadioCheckChange());
        mPeriodTypeGroup = (RadioGroup) findViewById(R.id.period_type_group);
        mPeriodTypeGroup.setOnCheckedChangeListener(new RadioCheckChange());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * The gesture callbacks below only log; selection handling is in onValueSelected and
     * onNothingSelected.
     */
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
        Log.i("LOWHIGH", "low: " + mChart.getLowestVisibleX() + ", high: "
                + mChart.getHighestVisibleX());

        Log.i("MIN MAX", "xmin: " + mChart.getXChartMin() + ", xmax: "
                + mChart.getXChartMax() + ", ymin: " + mChart.getYChartMin()
                + ", ymax: " + mChart.getYChartMax());

        // The selected entry's x is the slot index, truncated to int, so the legend shows the
        // period label for that slot and the status text shows that slot's value.
        String str =   getSelectedPeriod((int)e.getX());
        resetLegend(str);

        // The cases follow the air-type codes 0, 1 and 4; any other code leaves the status text as
        // it was.
        switch (mSelectedAirType) {
            case 0:
                updatePmStatus((int)e.getX());
                break;
            case 1:
                updateTempStatus((int)e.getX());
                break;
            case 4:
                updateRhStatus((int)e.getX());
                break;
            default:
                break;

        }
    }

    @Override
    public void onNothingSelected() {
        Log.i("Nothing selected", "Nothing selected.");

        switch (mSelectedAirType) {
            case 0:
                // Clearing the selection shows the no-data string in the status text, while the
                // legend still follows the slot chosen by getSelectPosition.
                updatePmStatus(-1);
                break;
            case 1:
                updateTempStatus(-1);
                break;
            case 4:
                updateRhStatus(-1);
                break;
            default:
                break;

        }

        int posi = getSelectPosition();
        String str =   getSelectedPeriod(posi);
        resetLegend(str);
    }

    /**
     * Maps the last touch x stored in BarLineChartTouchListener to a slot: right of the content
     * rectangle gives the last slot from getMaxIndex, left of it gives 0, otherwise the stored x
     * position truncated to int. For example, with the day period and a touch past the right edge
     * it returns 23. After an initChartFor* sets sSelectXValue to -1 it returns 0 whenever the
     * content rectangle starts at x of zero or more.
     */
    private int getSelectPosition() {
        RectF rf = mChart.getContentRect();
        float cenX = BarLineChartTouchListener.sSelectXValue;
        float left = rf.left;
        float right = rf.right;
        if(right < cenX) {
            return getMaxIndex();
        }else if(left > cenX){
            return 0 ;
        }else{
            return (int)BarLineChartTouchListener.sSelectXPosition;
        }
    }

    private void initChartForPm() {
        // Resets the touch x that getSelectPosition reads, so a touch on the previous chart does
        // not carry over to this one.
        BarLineChartTouchListener.sSelectXValue = -1.0f;
        // The status row is rebuilt on each switch because each air type inflates its own layout;
        // the room part of the PM layout is hidden so only the outdoor value shows.
        mStatusLayout.removeAllViews();
        LinearLayout statusLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_dcerv_mid_history_pm25, null);
        statusLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View roomLayout = statusLayout.findViewById(R.id.room_status_layout);
        roomLayout.setVisibility(View.GONE);
        mStatusLayout.addView(statusLayout);

        mOaPM25Tv = (TextView)statusLayout.findViewById(R.id.outdoor_level_tv);
        // The status text takes the same color that initSet1 gives the line.
        mOaPM25Tv.setTextColor(getLineColor(mSelectedAirType, 0));

        mChart.clear();
        mChart.setGraphType(2);
        // resetXAxis has to run before getSelectedPeriod, which casts the axis formatter to
        // MyXFormater.
        resetXAxis();

        // The initial selection is the last slot of the period, for example 11 for a year.
        int showIndex = getMaxIndex();
        String str =   getSelectedPeriod(showIndex);
        resetLegend(str);

        // When setData finds no points, the y axis, highlight and status text are left untouched
        // and only the no-data text is shown.
        boolean hasData = setData();
        if(hasData){
            resetMinOffset();
            // The PM y axis is scaled from the plotted values, so they are first gathered from the
            // chart's data sets.
            ArrayList<Entry> valueList = new ArrayList<>();
            if(mChart.getData() != null &&  mChart.getData().getDataSetCount() > 0) {
                valueList.addAll(((LineDataSet)mChart.getData().getDataSetByIndex(0)).getValues());
                if(mChart.getData().getDataSetCount() >=2) {
                    valueList.addAll(((LineDataSet)mChart.getData().getDataSetByIndex(1)).getValues());
                }
            }
            resetYAxis(valueList);
            initHighlight(showIndex);
            updatePmStatus(showIndex);
        }
    }

    /**
     * Shows the PM2.5 value at a slot, or the no-data string for -1, a missing data set or a slot
     * with no valid point. With no chart data at all it returns and keeps the current text.
     */
    private void updatePmStatus(int index) {
        if(index == -1) {
            mOaPM25Tv.setText(getResources().getString(R.string.no_data_str));
            return;
        }

        if(mChart.getData() ==  null || mChart.getData().getDataSetCount() == 0) {
            return;
        }

        // The set is found by label, ignoring case, rather than by position.
        LineDataSet oaPmDataSet = (LineDataSet) mChart.getData().getDataSetByLabel(DATA_SET_LABEL_OA_PM25, true);
        if (oaPmDataSet != null) {
            List<Entry> oaPmEntryList = oaPmDataSet.getEntriesForXValue(index);
            if(oaPmEntryList != null && oaPmEntryList.size() > 0) {
                // If several entries share the x, each overwrites the text, so the last one is
                // shown; the value is truncated to int, so 35.8 shows as 35.
                for(int i = 0; i < oaPmEntryList.size(); i++) {
                    Entry oaPmEntry = oaPmEntryList.get(i);
                    int val = (int)oaPmEntry.getY();
                    mOaPM25Tv.setText(String.valueOf(val));
                }
            }else{
                mOaPM25Tv.setText(getResources().getString(R.string.no_data_str));
            }
        }else{
            mOaPM25Tv.setText(getResources().getString(R.string.no_data_str));
        }
    }

    private void initChartForTemperature() {
        BarLineChartTouchListener.sSelectXValue = -1.0f;
        mStatusLayout.removeAllViews();
        LinearLayout statusLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_dcerv_mid_history_temprature, null);
        statusLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mStatusLayout.addView(statusLayout);
        mOaTempTv = (TextView) statusLayout.findViewById(R.id.outdoor_level_tv);
        mOaTempTv.setTextColor(getLineColor(mSelectedAirType, 0));

        mChart.clear();
        resetXAxis();

        int showIndex = getMaxIndex();
        String str =   getSelectedPeriod(showIndex);
        resetLegend(str);
        mChart.setGraphType(18);

        boolean hasData = setData();
        if(hasData){
            resetMinOffset();
            // Temperature and humidity use fixed y scales, so no values are passed.
            resetYAxis(null);
            initHighlight(showIndex);
            updateTempStatus(showIndex);
        }
    }

    /**
     * Same lookup as updatePmStatus, but the set is taken by index 0 instead of by label.
     */
    private void updateTempStatus(int index) {
        if(index == -1) {
            mOaTempTv.setText(getResources().getString(R.string.no_data_str));
            return;
        }

        if(mChart.getData() ==  null || mChart.getData().getDataSetCount() == 0) {
            return;
        }

        ILineDataSet dataSet = mChart.getData().getDataSetByIndex(0);
        if (dataSet != null) {
            List<Entry> entryList = dataSet.getEntriesForXValue(index);
            if(entryList != null && entryList.size() > 0) {
                for(int i = 0; i < entryList.size(); i++) {
                    // The offset is subtracted before the int cast, which truncates toward zero: a
                    // stored 52.5 shows 22, and a stored 29.5 gives -0.5, which shows 0.
                    Entry entry = entryList.get(i);
                    // temperature values are stored with an offset of 30
                    int temp = (int)(entry.getY() - 30f);
                    mOaTempTv.setText(String.valueOf(temp));
                }
            }else{
                mOaTempTv.setText(getResources().getString(R.string.no_data_str));
            }
        }else{
            mOaTempTv.setText(getResources().getString(R.string.no_data_str));
        }
    }

    private void initChartForRh() {
        BarLineChartTouchListener.sSelectXValue = -1.0f;
        mStatusLayout.removeAllViews();
        RelativeLayout statusLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.item_dcerv_mid_history_rh, null);
        mStatusLayout.addView(statusLayout);
        mOaHumidityTv = (TextView) statusLayout.findViewById(R.id.outdoor_level_tv);
        mOaHumidityTv.setTextColor(getLineColor(mSelectedAirType, 0));

        mChart.clear();
        mChart.setGraphType(19);
        resetXAxis();

        int showIndex = getMaxIndex();
        String str =   getSelectedPeriod(showIndex);
        resetLegend(str);

        boolean hasData = setData();
        if(hasData){
            resetMinOffset();
            resetYAxis(null);
            initHighlight(showIndex);
            updateRhStatus(showIndex);
        }
    }

    /**
     * Shows the humidity at a slot, truncated to int; it follows updateTempStatus except that no
     * offset is removed.
     */
    private void updateRhStatus(int index) {
        if(index == -1) {
            mOaHumidityTv.setText(getResources().getString(R.string.no_data_str));
            return;
        }

        if(mChart.getData() ==  null || mChart.getData().getDataSetCount() == 0) {
            return;
        }

        ILineDataSet dataSet = mChart.getData().getDataSetByIndex(0);
        if (dataSet != null) {
            List<Entry> entryList = dataSet.getEntriesForXValue(index);
            if(entryList != null && entryList.size() > 0) {
                for(int i = 0; i < entryList.size(); i++) {
                    Entry entry = entryList.get(i);
                    int temp = (int)entry.getY();
                    mOaHumidityTv.setText(String.valueOf(temp));
                }
            }else{
                mOaHumidityTv.setText(getResources().getString(R.string.no_data_str));
            }
        }else{
            mOaHumidityTv.setText(getResources().getString(R.string.no_data_str));
        }
    }

    /**
     * Returns the last slot index for the current period: 23 for day, 27 for week, 30 for month,
     * 11 for year, and 0 for an unknown type. It serves as the initial highlight and as the
     * right-edge fallback in getSelectPosition.
     */
    private int getMaxIndex() {
        int showIndex = 0;
        switch (mSelectedPeriodType) {
            case PERIOD_TYPE_DAY:
                showIndex = 23;
                break;
            case PERIOD_TYPE_WEEK:
                showIndex = 27;
                break;
            case PERIOD_TYPE_MONTH:
                showIndex = 30;
                break;
            case PERIOD_TYPE_YEAR:
                showIndex = 11;
                break;
            default:
                break;
        }
        return showIndex;
    }

    private void resetXAxis() {
        XAxis xAxis = mChart.getXAxis();
        //设置Ｘ轴显示位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //设置X轴文本偏移距离
        xAxis.setYOffset(10f);
        //不显示X轴网格线
        xAxis.setDrawGridLines(false);
        //设置Ｘ轴文本大小
        xAxis.setTextSize(12f);
        //设置Ｘ轴文本颜色
        xAxis.setTextColor(getResources().getColor(R.color.graph_label));
        // The axis spans from 0 up to the label count MyXFormater gives for the period, and the
        // same count sets how many labels are drawn.
        xAxis.setAxisMinimum(0f);
        //Ｘ轴文本格式化
        xAxis.setValueFormatter(new MyXFormater(mSelectedPeriodType));
        // A new formatter is set for every redraw; getSelectedPeriod reads it back from the axis.
        int xLblCount = MyXFormater.getXLabelCount(mSelectedPeriodType);
        xAxis.setLabelCount(xLblCount);
        xAxis.setAxisMaximum(xLblCount);
        xAxis.setDrawAxisLine(false);
    }

    /**
     * Sets up the left axis per air type; valueList is read only for PM. For PM the axis starts at
     * 0 with 12 forced labels, min and max are the third-last and second-last strings of the array
     * from MyYFormater.getYValuesForPM, their difference is the label interval, and the top is one
     * step above max. For example 200 and 250 give step 50 and a top of 300. Those strings must
     * parse as integers or parseInt throws.
     */
    private void resetYAxis(ArrayList<Entry> valueList) {
        YAxis leftAxis = mChart.getAxisLeft();
        if (mSelectedAirType == 0) {
            leftAxis.setAxisMinimum(0f);
            leftAxis.setLabelCount(12, true);
            String[] mValueArray= MyYFormater.getYValuesForPM(valueList);
            int max = Integer.parseInt(mValueArray[mValueArray.length-2]);
            int min = Integer.parseInt(mValueArray[mValueArray.length-3]);
            int step = max - min;
            // mInterval is a field of the axis assigned directly, alongside the forced label
            // count.
            leftAxis.mInterval = step;
            leftAxis.setAxisMaximum(max+step);
            leftAxis.setValueFormatter(new MyYFormater(MyYFormater.TYPE_PM, valueList));
        } else if(mSelectedAirType == 1) {
            // Temperature uses a fixed 0 to 90 range with 10 labels and interval 10; with the +30
            // offset this covers raw values from -30 to 60.
            leftAxis.setAxisMaximum(90);
            leftAxis.setAxisMinimum(0);
            leftAxis.setValueFormatter(new MyYFormater(MyYFormater.TYPE_TEMPERATURE, null));
            leftAxis.setLabelCount(10, true);
            leftAxis.mInterval = 10f;
        }else if(mSelectedAirType == 4) {
            // Humidity uses a fixed 0 to 110 range with 12 labels and interval 10.
            leftAxis.setAxisMaximum(110);
            leftAxis.setAxisMinimum(0);
            leftAxis.setLabelCount(12, true);
            leftAxis.setValueFormatter(new MyYFormater(MyYFormater.TYPE_RH, null));
            leftAxis.mInterval = 10f;
        }
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(getResources().getColor(R.color.dcerv_grid_line_color));
        // Whatever the air type, labels are drawn inside the content area with no x offset and
        // with horizontal grid lines.
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setXOffset(0f);
        leftAxis.setTextColor(getResources().getColor(R.color.graph_label));

    }



    /**
     * Replaces the legend with one custom entry that has the period label as text and no form, so
     * only centered text at size 18 is drawn; each call discards the previous entry.
     */
    private void resetLegend(String str) {
        Legend legend = mChart.getLegend();
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setTextSize(18f);
        LegendEntry entry1 = new LegendEntry();
        entry1.label = str;
        entry1.form = null;
        entry1.formLineDashEffect = null;
        entry1.formSize = 0;
        legend.setCustom(new LegendEntry[]{entry1});
    }

    /**
     * Gives the line and status color for a series: each air type has a fixed color for series 0,
     * and any other series or type returns 0, which Android treats as fully transparent.
     */
    private int getLineColor(int airType, int i) {
        int color = 0;
        switch (airType) {
            case 4:
                if(i == 0) {
                    return Color.parseColor("#25C7FF");
                }
                break;
            case 1:
                if (i == 0) {
                    return Color.parseColor("#F4CD77");
                }
                break;
            case 0:
                if(i == 0) {
                    return Color.parseColor("#F5638F");
                }
                break;

        }
        return color;
    }

    /**
     * Asks the x-axis formatter for the label of a slot; it relies on resetXAxis having installed
     * a MyXFormater on the axis.
     */
    private String getSelectedPeriod(int index) {
        MyXFormater formater = (MyXFormater)mChart.getXAxis().getValueFormatter();
        return formater.getSelectedLabel(index);
    }

    /**
     * Highlights the first point the chart's highlighter finds at the slot index; if the slot has
     * no valid point nothing is highlighted, and a highlighter of another type is skipped.
     */
    private void initHighlight(int index) {
        if(mChart.getHighlighter() instanceof ChartHighlighter) {
            ChartHighlighter highlighter = (ChartHighlighter)mChart.getHighlighter();
            List<Highlight> highlightList =  highlighter.getHighlightsAtXValue(index, 0, 0);
            if(highlightList != null && highlightList.size() > 0) {
                mChart.highlightValue(highlightList.get(0));
            }
        }
    }

    /**
     * Builds one data set from the cached list for the current air type and hands it to the chart,
     * hiding the no-data layout. With an empty list or an unknown type it shows the no-data text
     * and returns false, leaving the chart cleared.
     */
    private boolean setData() {

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();

        switch (mSelectedAirType) {
            case 0:
                if(mOaPm25List.size() > 0) {
                    LineDataSet outdoorPmDataSet = new LineDataSet(mOaPm25List, DATA_SET_LABEL_OA_PM25);
                    initSet1(outdoorPmDataSet);
                    // Each air type has its own fill drawable under the line.
                    outdoorPmDataSet.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_rh_outdoor));
                    dataSets.add(outdoorPmDataSet);
                }
                break;
            case 1:
                if(mOaTempList.size() > 0) {
                    LineDataSet outdoorTempDataSet = new LineDataSet(mOaTempList, DATA_SET_LABEL_OA_TEMP);
                    initSet1(outdoorTempDataSet);
                    outdoorTempDataSet.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_temprature_smallerv));
                    dataSets.add(outdoorTempDataSet);

                }
                break;
            case 4:
                if(mOaHumidityList.size() > 0) {
                    LineDataSet outdoorHumidityDataSet = new LineDataSet(mOaHumidityList, DATA_SET_LABEL_OA_RH);
                    initSet1(outdoorHumidityDataSet);
                    outdoorHumidityDataSet.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_pm_room));
                    dataSets.add(outdoorHumidityDataSet);
                }
                break;
        }


        // create a data object with the datasets
        if (dataSets.size() > 0) {
            LineData data = new LineData(dataSets);
            // set data
            mChart.setData(data);
            mNoDataLayout.setVisibility(View.GONE);
            return true;

        }else {
            mNoDataTv.setVisibility(View.VISIBLE);
            return false;
        }
    }

    /**
     * Styles the single line as a filled horizontal bezier of width 2, with no circles, no value
     * labels and no highlight crosshair lines, colored by getLineColor.
     */
    private void initSet1(LineDataSet set) {
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set.setDrawIcons(false);

        set.setColor(getLineColor(mSelectedAirType, 0));
        set.setDrawCircles(false);
        set.setLineWidth(2f);
        set.setDrawFilled(true);
        set.setDrawValues(false);
        set.setDrawHorizontalHighlightIndicator(false);
        set.setDrawVerticalHighlightIndicator(false);

        set.setCircleColor(getLineColor(mSelectedAirType, 0));
        set.setCircleColorHole(getLineColor(mSelectedAirType, 0));
        set.setDrawCircleHole(true);
    }

    /**
     * 显示错误对话框
     *
     * @param code 错误码
     */
    private void showErrorDialog(int code) {
        // The message comes from Util.getServerErrMsg for the code; getHistoryData passes -1 when
        // there is no network. The dialog closes only through its OK button.
        String title = Util.getServerErrMsg(code);
        View clearView = View.inflate(this, R.layout.dcerv_popup_prompt, null);
        final CleanDialog clearPrompt = new CleanDialog(this, clearView);
        TextView tvclean = (TextView) clearView.findViewById(R.id.prompt_detail);

        tvclean.setText(title);
        Button btok = (Button) clearView.findViewById(R.id.prompt_ok);

        btok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPrompt.dismiss();
            }
        });
        clearPrompt.show();
    }


    /**
     * 获取历史曲线数据
     */
    private void getHistoryData() {
        // Without a connection no request is sent, and the lists and chart keep their previous
        // contents.
        if (!NetWorkUtils.isNetworkConnected(this)) {
            showErrorDialog(-1);
            return;
        }
        // The dialog is shown before the request goes out and is dismissed by either callback.
        if (mDialog == null) {
            mDialog = Util.getProgressDialog(this);
        }
        mDialog.show();
        Util.setProgressDialogText(mDialog);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        NetRequestMgr mgr = NetRequestMgr.getInstance(this);
        Map<String, Object> param = ParamSettingUtil.createADevGetHistoryMidERVParam(this);
        Common.MSG_TYPE type = null;
        // The request type follows the period; the parameter map comes from ParamSettingUtil and
        // does not depend on the period.
        switch (mSelectedPeriodType) {
            case PERIOD_TYPE_DAY:
                type = Common.MSG_TYPE.MSG_SMALL_ERV_GET_HISTORY_DAY;
                break;
            case PERIOD_TYPE_WEEK:
                type = Common.MSG_TYPE.MSG_SMALL_ERV_GET_HISTORY_WEEK;
                break;
            case PERIOD_TYPE_MONTH:
                type = Common.MSG_TYPE.MSG_SMALL_ERV_GET_HISTORY_MONTH;
                break;
            case PERIOD_TYPE_YEAR:
                type = Common.MSG_TYPE.MSG_SMALL_ERV_GET_HISTORY_YEAR;
                break;
            default:
                break;
        }
        mgr.sendRequest(type, param, new OnResultListener(), true);
    }

    /**
     * Called only after setData succeeds; the week period gets a larger minimum chart offset than
     * the others.
     */
    private void resetMinOffset() {
        if (mSelectedPeriodType == PERIOD_TYPE_WEEK) {
            mChart.setMinOffset(14);
        } else {
            mChart.setMinOffset(8);
        }
    }

    /**
     * Handles the history response for whichever period was requested and redraws the chart for
     * the current air type.
     */
    private class OnResultListener implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String jsonData) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            Gson gson = new Gson();
            MidHistoryBean bean = gson.fromJson(jsonData, MidHistoryBean.class);
            MyLog.d(TAG, "jsonData = " + jsonData + "   type = " + type);
            MidHistoryBean.Results results = bean.getResults();
            // When results is null the old lists stay and nothing is redrawn. Otherwise all three
            // lists are cleared and refilled before one chart is drawn, so a later air-type switch
            // can plot another series without a new request.
            if (results != null) {
                mOaPm25List.clear();
                mOaTempList.clear();
                mOaHumidityList.clear();
                ArrayList<MidHistoryBean.History> historyList = results.getHistoryList();
                if(historyList != null && historyList.size() > 0) {
                    for(int i = 0; i < historyList.size(); i++) {
                        MidHistoryBean.History history = historyList.get(i);
                        // An invalid flag of 0 keeps the value; the record index i is the x for
                        // every series, so the three lists stay aligned by slot.
                        if(history.getOaTempInvalid() == 0) {
                            // Shifting by 30 puts readings down to -30 at or above the axis
                            // minimum of 0; for example -5 is stored as 25.
                            mOaTempList.add(new Entry(i, history.getOaTemp() + 30));
                        }
                        if(history.getOaHumidityInvalid() == 0) {
                            mOaHumidityList.add(new Entry(i, history.getOaHumidity()));
                        }
                        if(history.getOaPM25Invalid() == 0) {
                            mOaPm25List.add(new Entry(i, history.getOaPM25()));
                        }
                    }
                }
                switch (mSelectedAirType) {
                    case 0:
                        initChartForPm();
                        break;
                    case 1:
                        initChartForTemperature();
                        break;
                    case 4:
                        initChartForRh();
                        break;
                }
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errCode) {
            MyLog.d(TAG, "errorCode = " + errCode + "   type = " + type);
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // An authentication error stops the status service and logs out instead of showing an
            // error dialog.
            if (errCode == Common.SERERR_AUTHERROR) {
                ControlUtil.getInstance().stopGetStatusService(MiniErvHistoryChartActivity.this);
                MyApplication.getInstance().doLogout();
            } else {
                CommonUtil.showErrorDialog(MiniErvHistoryChartActivity.this, errCode);
            }
            // After the lists are cleared, a later air-type switch finds nothing to plot and shows
            // the no-data text.
            mNoDataTv.setVisibility(View.VISIBLE);
            mOaPm25List.clear();
            mOaTempList.clear();
            mOaHumidityList.clear();
        }
    }

    /**
     * Handles both radio groups, using the group id to decide which selection changed.
     */
    private class RadioCheckChange implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each change first shows the no-data layout and hides its text; setData hides the
            // layout again when there is data to plot.
            mNoDataLayout.setVisibility(View.VISIBLE);
            mNoDataTv.setVisibility(View.GONE);
            int groupId = group.getId();
            int id = group.getCheckedRadioButtonId();
            // An air-type change sets the code and redraws at once from the cached lists, without
            // a request.
            if (groupId == R.id.air_type_bar_group) {
                if (id == R.id.pm_radio) {
                    mSelectedAirType = 0;
                    initChartForPm();
                } else if (id == R.id.rh_radio) {
                    mSelectedAirType = 4;
                    initChartForRh();
                } else if (id == R.id.temperature_radio) {
                    mSelectedAirType = 1;
                    initChartForTemperature();
                }
            } else if (groupId == R.id.period_type_group) {
                if (id == R.id.day_radio) {
                    mSelectedPeriodType = PERIOD_TYPE_DAY;
                } else if (id == R.id.month_radio) {
                    mSelectedPeriodType = PERIOD_TYPE_MONTH;
                } else if (id == R.id.week_radio) {
                    mSelectedPeriodType = PERIOD_TYPE_WEEK;
                } else if (id == R.id.year_radio) {
                    mSelectedPeriodType = PERIOD_TYPE_YEAR;
                }
                // add data
                getHistoryData();
            }
        }
    }
}
