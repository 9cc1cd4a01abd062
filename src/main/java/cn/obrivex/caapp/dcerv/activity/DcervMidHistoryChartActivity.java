/*
 * Shows a device's air-reading history as a line chart, switched by two radio groups: one picks
 * what to plot (indoor and outdoor PM2.5, outdoor temperature or outdoor humidity) and one picks
 * the period (day, week, month or year). initChart sets up the chart and calls getHistoryData,
 * which sends one network request per period. OnResultListener parses the JSON with Gson into four
 * Entry lists and calls the initChartFor* method for the current air type. That method swaps in a
 * status panel, rebuilds axes and legend, builds datasets through setData, highlights the last X
 * index and shows its value. Tapping a point, or clearing the selection, updates the legend and
 * status through the update*Status methods. The air and period codes, the four lists and the
 * static selection fields on BarLineChartTouchListener are shared state across these steps.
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.highlight.ChartHighlighter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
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
 * 历史曲线界面
 */
public class DcervMidHistoryChartActivity extends Activity implements
        OnChartGestureListener, OnChartValueSelectedListener {

    /**
     * Period codes kept in mSelectedPeriodType. getHistoryData maps them to a request type,
     * getMaxIndex maps them to the last X index, and MyXFormater receives them to build the X
     * labels.
     */
    private static final int PERIOD_TYPE_DAY = 0;   //日
    private static final int PERIOD_TYPE_WEEK = 1;  //周
    private static final int PERIOD_TYPE_MONTH = 2; //月
    private static final int PERIOD_TYPE_YEAR = 3;  //年

    /**
     * These labels also serve as lookup keys: updatePmStatus finds the PM2.5 sets by label,
     * ignoring case, so renaming a label here breaks the status readout.
     */
    private static final String DATA_SET_LABEL_RA_PM25 = "ra pm2.5";    //室内PM2.5
    private static final String DATA_SET_LABEL_OA_PM25 = "oa pm2.5";    //室外PM2.5
    private static final String DATA_SET_LABEL_OA_RH = "oa rh";
    private static final String DATA_SET_LABEL_OA_TEMP = "oa temp";
    private static final String TAG = "DcervMidHistoryChartActivity";
    /**
     * Created on the first request and reused after that; both response callbacks dismiss it.
     */
    private ProgressDialog mDialog;
    /**
     * Made visible on every radio change and hidden only when setData finds data. mNoDataTv is
     * shown separately, when there is no data or the request fails.
     */
    private RelativeLayout mNoDataLayout = null;
    private TextView mNoDataTv = null;
    private RelativeLayout mStatusLayout = null;
    private LineChart mChart = null;
    private RadioGroup mAirTypeGroup = null;
    private RadioGroup mPeriodTypeGroup = null;
    private TextView mOaTempTv = null;
    private TextView mRaPM25Tv = null;
    private TextView mOaPM25Tv = null;
    private TextView mOaHumidityTv = null;
    /**
     * Air type codes are 0 for PM2.5, 1 for outdoor temperature and 4 for outdoor humidity. Every
     * switch in this class handles only these three values, so any other value draws nothing and
     * updates nothing.
     */
    private int mSelectedAirType = 0;
    private int mSelectedPeriodType = PERIOD_TYPE_DAY;
    /**
     * Filled by OnResultListener. Each entry's X is the record's position in the response list, so
     * a list has gaps wherever a reading was flagged invalid. Temperature Y values are stored 30
     * higher than the reading.
     */
    private ArrayList<Entry> mRaPm25List = new ArrayList<Entry>();
    private ArrayList<Entry> mOaPm25List = new ArrayList<Entry>();
    private ArrayList<Entry> mOaTempList = new ArrayList<Entry>();
    private ArrayList<Entry> mOaHumidityList = new ArrayList<Entry>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_mid_history_chart);
        StatusBarUtil.initTitleBar(DcervMidHistoryChartActivity.this, true);
        init();
    }

    private void init() {
        initTitleBar();
        // initChart also sends the first history request, using the default day period and PM2.5
        // type, before the radio listeners are attached.
        initChart();
        initRadioGroup();
    }

    private void initTitleBar() {
        //返回按钮
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DcervMidHistoryChartActivity.this.finish();
            }
        });
        findViewById(R.id.message_btn).setVisibility(View.INVISIBLE);
    }

    private void initChart() {
        mNoDataLayout = findViewById(R.id.no_data_layout);
        mNoDataTv = findViewById(R.id.no_data_tv);
        mNoDataTv.setVisibility(View.GONE);
        mStatusLayout = findViewById(R.id.status_layout);

        mChart = findViewById(R.id.chart1);
        mChart.setOnChartGestureListener(this);
        mChart.setOnChartValueSelectedListener(this);

        mChart.setDrawGridBackground(false);
        mChart.getDescription().setEnabled(false);
        mChart.setTouchEnabled(true);
        // Drag, scale and zoom are off, so the whole period always stays in view; touch only
        // selects points, which drives onValueSelected.
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.setPinchZoom(false);
        mChart.getAxisRight().setEnabled(false);  //不绘制右边Axis

        mChart.setExtraTopOffset(10);
        mChart.setClipValuesToContent(true);
        // View.offsetLeftAndRight moves the view's left and right edges by 14 pixels. Spacing
        // inside the chart content is set later by resetMinOffset.
        mChart.offsetLeftAndRight(14);  //设置左右两边的偏移

        getHistoryData();   //获取历史数据
    }

    /**
     * 初始化下方RadioGroup
     */
    private void initRadioGroup() {
        //空气类型RadioGroup
        mAirTypeGroup = findViewById(R.id.air_type_bar_group);
        // A separate instance serves each group; RadioCheckChange tells the two groups apart by
        // their view id.
        mAirTypeGroup.setOnCheckedChangeListener(new RadioCheckChange());
        //周期RadioGroup
        mPeriodTypeGroup = findViewById(R.id.period_type_group);
        mPeriodTypeGroup.setOnCheckedChangeListener(new RadioCheckChange());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * The gesture callbacks from here to onChartTranslate only log; they do not change chart
     * state.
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
        Log.i("Fling", "Chart flinged. VeloX: " + velocityX + ", VeloY: " + velocityY);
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
        Log.i("LOWHIGH", "low: " + mChart.getLowestVisibleX() + ", high: " +
                mChart.getHighestVisibleX());
        Log.i("MIN MAX", "xmin: " + mChart.getXChartMin() + ", xmax: " + mChart.getXChartMax() +
                ", ymin: " + mChart.getYChartMin() + ", ymax: " + mChart.getYChartMax());

        // The entry's float X is cast to an int index, which is exact because every entry is
        // created at an integer X. For example, tapping the point at x=5.0 in the day period shows
        // the label for index 5 and the values of the entries at X 5.
        resetLegend(getSelectedPeriod((int) e.getX()));
        switch (mSelectedAirType) {
            case 0:
                updatePmStatus((int) e.getX());
                break;
            case 1:
                updateTempStatus((int) e.getX());
                break;
            case 4:
                updateRhStatus((int) e.getX());
                break;
        }
    }

    /**
     * With no point selected, the status texts show the no-data string, and the legend falls back
     * to the position worked out by getSelectPosition.
     */
    @Override
    public void onNothingSelected() {
        Log.i("Nothing selected", "Nothing selected.");
        switch (mSelectedAirType) {
            case 0:
                updatePmStatus(-1);
                break;
            case 1:
                updateTempStatus(-1);
                break;
            case 4:
                updateRhStatus(-1);
                break;
        }
        resetLegend(getSelectedPeriod(getSelectPosition()));
    }

    /**
     * 获取左右Legend文字选取位置
     */
    private int getSelectPosition() {
        // Compares the last touch coordinate with the edges of the content rectangle. Past the
        // right edge gives the period's last index, for example 23 for day. Left of the left edge
        // gives 0. Otherwise the last recorded X position is used, truncated to an int.
        RectF contentRect = mChart.getContentRect();
        float curSelectXVal = BarLineChartTouchListener.sSelectXValue;  //当前选择的值
        float minRectX = contentRect.left, maxRectX = contentRect.right;

        if (maxRectX < curSelectXVal) {
            return getMaxIndex();
        } else if (minRectX > curSelectXVal) {
            return 0;
        } else { //使用上一次的值
            return (int) BarLineChartTouchListener.sSelectXPosition;
        }
    }

    /**
     * 初始化PM2.5相关参数
     */
    private void initChartForPm() {
        // Reset to -1 so that, until a new touch happens, getSelectPosition sees a value left of
        // the content rectangle whenever its left edge is at or above 0, and returns index 0.
        BarLineChartTouchListener.sSelectXValue = -1;
        // The old panel is removed and the PM panel inflated; mRaPM25Tv and mOaPM25Tv are rebound
        // to its views, which updatePmStatus writes to.
        mStatusLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.item_dcerv_mid_history_pm25, null);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mStatusLayout.addView(layout);
        mRaPM25Tv = layout.findViewById(R.id.room_level_tv);
        mOaPM25Tv = layout.findViewById(R.id.outdoor_level_tv);

        // Old data is cleared before the axes are rebuilt. resetXAxis must run before resetLegend,
        // because getSelectedPeriod casts the formatter that resetXAxis installs.
        mChart.clear();
        mChart.setGraphType(7);
        resetXAxis();   //设置各个轴上的参数
        int maxIndex = getMaxIndex();
        resetLegend(getSelectedPeriod(maxIndex));   //设置文字信息

        // With no data, setData shows the no-data text and the Y axis, highlight and status are
        // left as they were.
        if (setData()) {   //数据填充完毕
            resetMinOffset();
            // Entries from both sets are merged so the Y scale covers indoor and outdoor values.
            // If the indoor list was empty, set 0 is the outdoor set, and the merge still takes
            // every entry that exists.
            ArrayList<Entry> yValList = new ArrayList<>();
            if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
                List<Entry> vals = ((LineDataSet) mChart.getData().getDataSetByIndex(0)).getValues();   //室内
                yValList.addAll(vals);
                if (mChart.getData().getDataSetCount() >= 2) {
                    vals = ((LineDataSet) mChart.getData().getDataSetByIndex(1)).getValues(); //室外
                    yValList.addAll(vals);
                }
            }
            resetYAxis(yValList);
            // Highlighting does not call onValueSelected, so the status is updated directly. If no
            // entry has exactly X = maxIndex, updatePmStatus shows the no-data string.
            initHighlight(maxIndex);    //高亮最后一个位置
            updatePmStatus(maxIndex);   //更新参数
        }
    }

    /**
     * 更新PM2.5状态
     *
     * @param index X轴位置，-1表示无选择
     */
    private void updatePmStatus(int index) {
        if (index == -1) {
            mRaPM25Tv.setText(getResources().getString(R.string.no_data_str));
            mOaPM25Tv.setText(getResources().getString(R.string.no_data_str));
            return;
        }
        // With no chart data, the texts keep their earlier contents.
        if (mChart.getData() == null || mChart.getData().getDataSetCount() == 0)
            return;
        LineDataSet raSet = (LineDataSet) mChart.getData().getDataSetByLabel(DATA_SET_LABEL_RA_PM25, true);
        if (raSet != null) {
            // getEntriesForXValue returns only entries at exactly this X. The loop leaves the last
            // one's value on screen, and the cast truncates Y, so 35.8 shows as "35".
            List<Entry> entries = raSet.getEntriesForXValue(index);
            if (entries != null && entries.size() > 0) {
                int raPmVol;
                for (int i = 0; i < entries.size(); i++) {
                    raPmVol = (int) entries.get(i).getY();
                    mRaPM25Tv.setText(String.valueOf(raPmVol));
                }
            } else {
                mRaPM25Tv.setText(getResources().getString(R.string.no_data_str));
            }
        } else {
            mRaPM25Tv.setText(getResources().getString(R.string.no_data_str));
        }
        LineDataSet oaSet = (LineDataSet) mChart.getData().getDataSetByLabel(DATA_SET_LABEL_OA_PM25, true);
        if (oaSet != null) {
            List<Entry> entries = oaSet.getEntriesForXValue(index);
            if (entries != null && entries.size() > 0) {
                int oaPmVol;
                for (int i = 0; i < entries.size(); i++) {
                    oaPmVol = (int) entries.get(i).getY();
                    mOaPM25Tv.setText(String.valueOf(oaPmVol));
                }
            } else {
                mOaPM25Tv.setText(getResources().getString(R.string.no_data_str));
            }
        } else {
            mOaPM25Tv.setText(getResources().getString(R.string.no_data_str));
        }
    }

    /**
     * 初始化Temperature相关参数
     */
    private void initChartForTemperature() {
        BarLineChartTouchListener.sSelectXValue = -1;
        mStatusLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.item_dcerv_mid_history_temprature, null);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mStatusLayout.addView(layout);
        // The temperature panel has only an outdoor text view, which updateTempStatus writes to.
        mOaTempTv = layout.findViewById(R.id.outdoor_level_tv);

        mChart.clear();
        resetXAxis();   //设置各个轴上的参数
        int maxIndex = getMaxIndex();
        resetLegend(getSelectedPeriod(maxIndex));   //设置文字信息
        mChart.setGraphType(8);

        if (setData()) {   //数据填充完毕
            resetMinOffset();
            // The temperature scale is fixed at 0 to 90; with the +30 storage offset it covers
            // real readings from -30 to 60.
            resetYAxis(null);
            initHighlight(maxIndex);    //高亮最后一个位置
            updateTempStatus(maxIndex);   //更新参数显示
        }
    }

    /**
     * 更新Temp状态
     *
     * @param index X轴位置，-1表示无选择
     */
    private void updateTempStatus(int index) {
        if (index == -1) {
            mOaTempTv.setText(getResources().getString(R.string.no_data_str));
            return;
        }
        if (mChart.getData() == null || mChart.getData().getDataSetCount() == 0)
            return;
        // Temperature and humidity charts hold a single set, so index 0 is used instead of a label
        // lookup.
        ILineDataSet oaSet = mChart.getData().getDataSetByIndex(0);
        if (oaSet != null) {
            List<Entry> entries = oaSet.getEntriesForXValue(index);
            if (entries != null && entries.size() > 0) {
                int oaTempVol;
                for (int i = 0; i < entries.size(); i++) {
                    //温度数据存储时加了30，这里还原
                    oaTempVol = (int) (entries.get(i).getY() - 30.0F);
                    mOaTempTv.setText(String.valueOf(oaTempVol));
                }
            } else {
                mOaTempTv.setText(getResources().getString(R.string.no_data_str));
            }
        } else {
            mOaTempTv.setText(getResources().getString(R.string.no_data_str));
        }
    }

    /**
     * 初始化Rh湿度相关参数
     */
    private void initChartForRh() {
        BarLineChartTouchListener.sSelectXValue = -1;
        mStatusLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Unlike the PM and temperature panels, no layout params are set on this panel before it
        // is added.
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.item_dcerv_mid_history_rh, null);
        mStatusLayout.addView(layout);
        mOaHumidityTv = layout.findViewById(R.id.outdoor_level_tv);

        mChart.clear();
        mChart.setGraphType(9);
        resetXAxis();   //设置各个轴上的参数
        int maxIndex = getMaxIndex();
        resetLegend(getSelectedPeriod(maxIndex));   //设置文字信息

        if (setData()) {   //数据填充完毕
            resetMinOffset();
            // Humidity uses a fixed 0 to 110 scale with twelve labels and a step of 10.
            resetYAxis(null);
            initHighlight(maxIndex);    //高亮最后一个位置
            updateRhStatus(maxIndex);   //更新状态
        }
    }

    /**
     * 更新Rh状态
     *
     * @param index X轴位置，-1表示无选择
     */
    private void updateRhStatus(int index) {
        if (index == -1) {
            mOaHumidityTv.setText(getResources().getString(R.string.no_data_str));
            return;
        }
        if (mChart.getData() == null || mChart.getData().getDataSetCount() == 0)
            return;
        ILineDataSet oaSet = mChart.getData().getDataSetByIndex(0);
        if (oaSet != null) {
            List<Entry> entries = oaSet.getEntriesForXValue(index);
            if (entries != null && entries.size() > 0) {
                int oaHumiVol;
                for (int i = 0; i < entries.size(); i++) {
                    oaHumiVol = (int) entries.get(i).getY();
                    mOaHumidityTv.setText(String.valueOf(oaHumiVol));
                }
            } else {
                mOaHumidityTv.setText(getResources().getString(R.string.no_data_str));
            }
        } else {
            mOaHumidityTv.setText(getResources().getString(R.string.no_data_str));
        }
    }

    /**
     * 根据当前周期，获取X轴最大序号
     */
    private int getMaxIndex() {
        // The last X index for each period: 23 for day, so indices run 0 to 23; 27 for week; 30
        // for month; 11 for year. An unknown period gives 0.
        int result = 0;
        switch (mSelectedPeriodType) {
            case PERIOD_TYPE_DAY:
                result = 23;
                break;
            case PERIOD_TYPE_WEEK:
                result = 27;
                break;
            case PERIOD_TYPE_MONTH:
                result = 30;
                break;
            case PERIOD_TYPE_YEAR:
                result = 11;
                break;
        }
        return result;
    }

    /**
     * 重置X轴上的相关参数
     */
    private void resetXAxis() {
        // Rebuilt on every chart init because the period may have changed since the last draw.
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setYOffset(10);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(12);
        xAxis.setTextColor(getResources().getColor(R.color.graph_label));
        xAxis.setAxisMinimum(0);   //设置X的起始值
        // The formatter is built for the current period. getSelectedPeriod casts the axis
        // formatter back to MyXFormater, so it must stay that type.
        xAxis.setValueFormatter(new MyXFormater(mSelectedPeriodType));   //自定义X轴的值
        int labelCount = MyXFormater.getXLabelCount(mSelectedPeriodType);

        xAxis.setLabelCount(labelCount);  //设定X轴上绘制的标签数量
        // The axis range runs from 0 to the label count returned for the period, which is separate
        // from the index that getMaxIndex returns.
        xAxis.setAxisMaximum(labelCount);   //重设最大值
        xAxis.setDrawAxisLine(false);   //不绘制X轴直线
    }

    /**
     * 重置Y轴上的相关参数
     */
    private void resetYAxis(ArrayList<Entry> yValList) {
        YAxis yAxis = mChart.getAxisLeft();
        // The PM scale comes from the data. The second-to-last label string is taken as the top
        // value and its gap to the third-to-last as the step, with one extra step added; for
        // example "...,150,200,..." gives max 200, step 50 and axis max 250. The array needs at
        // least three entries, and those two must be integer strings or parseInt throws.
        if (mSelectedAirType == 0) {    //PM
            yAxis.setAxisMinimum(0);
            yAxis.setLabelCount(12, true);
            String[] yValues = MyYFormater.getYValuesForPM(yValList);
            String maxYVal = yValues[yValues.length - 2];
            int maxVal = Integer.parseInt(maxYVal);
            int lastIntervalVal = Integer.parseInt(yValues[yValues.length - 3]);
            int interval = maxVal - lastIntervalVal;
            // The axis's public interval field is set directly so the grid lines fall on this
            // step.
            yAxis.mInterval = interval;
            yAxis.setAxisMaximum(maxVal + interval);
            yAxis.setValueFormatter(new MyYFormater(MyYFormater.TYPE_PM, yValList));
        } else if (mSelectedAirType == 1) {
            // Temperature uses a fixed 0 to 90 scale with ten labels and a step of 10, matching
            // the +30 storage offset.
            yAxis.setAxisMaximum(90);   //设定Y轴最大值
            yAxis.setAxisMinimum(0);

            yAxis.setValueFormatter(new MyYFormater(MyYFormater.TYPE_TEMPERATURE, null)); //设定自定义的Y轴值
            yAxis.setLabelCount(10, true);
            yAxis.mInterval = 10;
        } else if (mSelectedAirType == 4) {
            yAxis.setAxisMaximum(110);   //设定Y轴最大值
            yAxis.setAxisMinimum(0);

            yAxis.setLabelCount(12, true);  //设定Y轴线数量
            yAxis.setValueFormatter(new MyYFormater(MyYFormater.TYPE_RH, null)); //设定自定义的Y轴值
            yAxis.mInterval = 10;
        }

        yAxis.setDrawZeroLine(false);   //不绘制0线
        yAxis.setDrawAxisLine(false);   //不绘制Y轴实线
        yAxis.setDrawGridLines(true);   //设置绘制网格线
        yAxis.setGridColor(getResources().getColor(R.color.dcerv_grid_line_color));    //设置Y轴网格线颜色
        yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);   //标签在chart里面画
        yAxis.setXOffset(0);    //X方向不偏移
        yAxis.setTextColor(getResources().getColor(R.color.graph_label));   //Y轴label的颜色
    }

    /**
     * 重设Legend的数据
     *
     * @param date 要显示的时间文字
     */
    private void resetLegend(String date) {
        // The legend is a custom one-entry list with no form; it only shows the period label text.
        // setCustom replaces the legend built from dataset labels, so the internal labels never
        // show.
        Legend legend = mChart.getLegend();
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setTextSize(18f);

        LegendEntry legendEntry = new LegendEntry();
        legendEntry.label = date; //要显示的文字
        legendEntry.form = null;
        legendEntry.formLineDashEffect = null;
        legendEntry.formSize = 0f;

        LegendEntry[] legendEntries = new LegendEntry[1];
        legendEntries[0] = legendEntry;
        legend.setCustom(legendEntries);
    }

    /**
     * 根据类型和序号获取线条颜色
     *
     * @param type  0: PM2.5, 1: TEMPERATURE, 4: RH
     * @param index 0: INSIDE_LINE, 1: OUTDOOR_LINE
     */
    private int getLineColor(int type, int index) {
        switch (type) {
            case 0:
                if (index == 0) {
                    return Color.parseColor("#25C7FF");
                } else if (index == 1) {
                    return Color.parseColor("#AC4BDF");
                }
                break;
            case 1:
                if (index == 0) {
                    return Color.parseColor("#2595FE");
                }
                break;
            case 4:
                if (index == 0) {
                    return Color.parseColor("#F5638F");
                }
                break;

        }
        return Color.TRANSPARENT;
    }

    /**
     * 获取当前选择历史时间信息
     *
     * @param curXPos 当前选中的位置坐标
     */
    private String getSelectedPeriod(int curXPos) {
        // Works only after resetXAxis has installed a MyXFormater on this chart's X axis.
        MyXFormater formater = (MyXFormater) mChart.getXAxis().getValueFormatter();
        return formater.getSelectedLabel(curXPos);
    }

    /**
     * 高亮指定X轴位置
     *
     * @param xVal X轴位置
     */
    private void initHighlight(int xVal) {
        // Works only with a ChartHighlighter. If no highlight is found at that X, nothing is
        // highlighted.
        if (!(mChart.getHighlighter() instanceof ChartHighlighter))
            return;
        ChartHighlighter highlighter = (ChartHighlighter) mChart.getHighlighter();
        List<Highlight> highlights = highlighter.getHighlightsAtXValue(xVal, 0, 0);
        if (highlights == null || highlights.size() <= 0)
            return;
        // In MPAndroidChart, highlightValue with a single Highlight does not notify the selection
        // listener, so the initChartFor* methods update the status themselves.
        mChart.highlightValue(highlights.get(0));
    }

    /**
     * 设置坐标数据
     *
     * @return 是否有数据
     */
    private boolean setData() {
        // Datasets are built from the cached lists for the current air type, and an empty list
        // adds no set. PM adds indoor, then outdoor, so index 0 is the outdoor set when the indoor
        // list is empty.
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        switch (mSelectedAirType) {
            case 0: //PM2.5
                //初始化室内
                if (mRaPm25List.size() > 0) {
                    LineDataSet raPmSet = new LineDataSet(mRaPm25List, DATA_SET_LABEL_RA_PM25);
                    initSet1(raPmSet);
                    raPmSet.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_pm_room));
                    dataSets.add(raPmSet);
                }
                //初始化室外
                if (mOaPm25List.size() > 0) {
                    LineDataSet oaPmSet = new LineDataSet(mOaPm25List, DATA_SET_LABEL_OA_PM25);
                    initSet2(oaPmSet);
                    oaPmSet.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_pm_outdoor));
                    dataSets.add(oaPmSet);
                }
                break;
            case 1: //室外温度
                if (mOaTempList.size() > 0) {
                    LineDataSet oaTempSet = new LineDataSet(mOaTempList, DATA_SET_LABEL_OA_TEMP);
                    initSet1(oaTempSet);
                    oaTempSet.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_temprature_outdoor));
                    dataSets.add(oaTempSet);
                }
                break;
            case 4: //室外湿度，RH
                if (mOaHumidityList.size() > 0) {
                    LineDataSet oaHumiditySet = new LineDataSet(mOaHumidityList, DATA_SET_LABEL_OA_RH);
                    initSet1(oaHumiditySet);
                    oaHumiditySet.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_rh_outdoor));
                    dataSets.add(oaHumiditySet);
                }
                break;
        }
        if (dataSets.size() > 0) {
            LineData data = new LineData(dataSets);
            // On success mNoDataLayout is hidden. On failure only mNoDataTv is shown and the
            // layout stays as it was.
            mChart.setData(data);
            mNoDataLayout.setVisibility(View.GONE);
            return true;
        }
        mNoDataTv.setVisibility(View.VISIBLE);
        return false;
    }

    /**
     * 设置set1参数
     *
     * @param dataSet 要设置的数据集
     */
    private void initSet1(LineDataSet dataSet) {
        // Styling for the first line of every air type, coloured by index 0. Circles are off, so
        // the circle colours below take effect only if circles are turned on.
        dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        dataSet.setDrawIcons(false);
        dataSet.setColor(getLineColor(mSelectedAirType, 0));   //设置线条颜色
        dataSet.setDrawCircles(false);
        dataSet.setLineWidth(2f);   //设置线条宽度
        dataSet.setDrawFilled(true);    //设置显示填充颜色
        dataSet.setDrawValues(false);   //设置不显示文本
        dataSet.setDrawHorizontalHighlightIndicator(false);
        dataSet.setDrawVerticalHighlightIndicator(false);

        dataSet.setCircleColor(getLineColor(mSelectedAirType, 0));
        dataSet.setCircleColorHole(getLineColor(mSelectedAirType, 0));
        dataSet.setDrawCircleHole(true);
    }

    /**
     * 设置set2参数
     *
     * @param dataSet 要设置的数据集
     */
    private void initSet2(LineDataSet dataSet) {
        // Used only for the outdoor PM2.5 line, coloured by index 1.
        dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        dataSet.setDrawCircles(false);
        dataSet.setCubicIntensity(0.2f);
        dataSet.setLineWidth(2f);   //设置线条宽度
        dataSet.setColor(getLineColor(mSelectedAirType, 1));   //设置线条颜色
        dataSet.setDrawHorizontalHighlightIndicator(false);
        dataSet.setDrawVerticalHighlightIndicator(false);
        dataSet.setDrawValues(false);   //设置不显示文本
        dataSet.setDrawFilled(true);    //设置显示填充颜色

        dataSet.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                // The fill reaches down to a Y of -30, below the axis minimum of 0 that resetYAxis
                // sets for PM.
                return -30.0F;
            }
        });

        dataSet.setCircleColor(getLineColor(mSelectedAirType, 1));
        dataSet.setCircleColorHole(getLineColor(mSelectedAirType, 1));
        dataSet.setDrawCircleHole(true);
    }

    /**
     * Empties all four lists. It runs before each refill from a response and when the period
     * changes.
     */
    private void clearHistoryLists() {
        mRaPm25List.clear();
        mOaPm25List.clear();
        mOaTempList.clear();
        mOaHumidityList.clear();
    }

    private void getHistoryData() {
        // When offline, an error dialog with code -1 appears, no request is sent, and the chart
        // keeps what it had.
        if (!NetWorkUtils.isNetworkConnected(DcervMidHistoryChartActivity.this)) {
            showErrorDialog(-1);
            return;
        }
        if (mDialog == null) {
            mDialog = Util.getProgressDialog(this);
        }
        mDialog.show();
        Util.setProgressDialogText(mDialog);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {

            }
        });

        NetRequestMgr mgr = NetRequestMgr.getInstance(DcervMidHistoryChartActivity.this);
        Map<String, Object> params = ParamSettingUtil.createADevGetHistoryMidERVParam(this);
        // type stays null if the period code is not one of the four.
        Common.MSG_TYPE type = null;
        switch (mSelectedPeriodType) {
            case PERIOD_TYPE_DAY:
                type = Common.MSG_TYPE.MSG_MIDERV_GET_HISTORY_DAY;
                break;
            case PERIOD_TYPE_WEEK:
                type = Common.MSG_TYPE.MSG_MIDERV_GET_HISTORY_WEEK;
                break;
            case PERIOD_TYPE_MONTH:
                type = Common.MSG_TYPE.MSG_MIDERV_GET_HISTORY_MONTH;
                break;
            case PERIOD_TYPE_YEAR:
                type = Common.MSG_TYPE.MSG_MIDERV_GET_HISTORY_YEAR;
                break;
        }
        mgr.sendRequest(type, params, new OnResultListener(), true);
    }

    /**
     * 设置左右偏移
     */
    private void resetMinOffset() {
        // The week chart gets a larger minimum offset, 14, than the other periods, 8.
        if (mSelectedPeriodType == PERIOD_TYPE_WEEK) {
            mChart.setMinOffset(14);
        } else {
            mChart.setMinOffset(8);
        }
    }

    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(final Common.MSG_TYPE type, final String jsonData) {
            // On success the progress dialog is closed first, then the body is parsed. If the
            // results object is null, it returns without touching the lists or the chart.
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            Gson gson = new Gson();
            MidHistoryBean bean = gson.fromJson(jsonData, MidHistoryBean.class);
            MyLog.d(TAG, "jsonData = " + jsonData + "   type = " + type);
            MidHistoryBean.Results results = bean.getResults();
            if (results == null)
                return;
            // Each history record's position i becomes X for every reading. A record flagged
            // invalid leaves a gap: if record 3's PM2.5 is invalid, there is no PM entry at X 3,
            // and record 4 still sits at X 4.
            clearHistoryLists();
            ArrayList<MidHistoryBean.History> historyList = results.getHistoryList();
            if (historyList != null && historyList.size() > 0) {
                for (int i = 0; i < historyList.size(); i++) {
                    MidHistoryBean.History history = historyList.get(i);
                    if (history.getOaTempInvalid() == 0) {  //室外温度，加30避免负值
                        // The +30 here matches the subtraction in updateTempStatus and the 0 to 90
                        // temperature scale.
                        mOaTempList.add(new Entry(i, history.getOaTemp() + 30));
                    }
                    if (history.getOaHumidityInvalid() == 0) {  //室外湿度
                        mOaHumidityList.add(new Entry(i, history.getOaHumidity()));
                    }
                    if (history.getRaPM25Invalid() == 0) {  //室内PM2.5
                        mRaPm25List.add(new Entry(i, history.getRaPM25()));
                    }
                    if (history.getOaPM25Invalid() == 0) {    //室外PM2,5
                        mOaPm25List.add(new Entry(i, history.getOaPM25()));
                    }
                }
            }
            // Redraws with the current air type, using the same dispatch as the air type radio
            // group.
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

        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
            MyLog.d(TAG, "errorCode = " + errorCode + "   type = " + type);
            // An auth error code stops the status service and logs out; any other code shows an
            // error dialog. In both cases the no-data text is shown and the lists are left as they
            // were.
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            if (errorCode == Common.SERERR_AUTHERROR) {   //会话失效，退出登录
                ControlUtil.getInstance().stopGetStatusService(DcervMidHistoryChartActivity.this);
                MyApplication.getInstance().doLogout();
            } else {
                CommonUtil.showErrorDialog(DcervMidHistoryChartActivity.this, errorCode);
            }
            mNoDataTv.setVisibility(View.VISIBLE);
        }

    }

    private class RadioCheckChange implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Every change shows the no-data layout and hides its text until setData finds data or
            // the request fails.
            mNoDataLayout.setVisibility(View.VISIBLE);
            mNoDataTv.setVisibility(View.GONE);
            int viewId = group.getId();
            int checkedRadioId = group.getCheckedRadioButtonId();

            if (viewId == R.id.air_type_bar_group) {
                switch (checkedRadioId) {
                    // Changing the air type redraws from the cached lists without a new request.
                    case R.id.pm_radio: //PM2.5
                        mSelectedAirType = 0;
                        initChartForPm();
                        break;
                    case R.id.temperature_radio: //室外温度
                        mSelectedAirType = 1;
                        initChartForTemperature();
                        break;
                    case R.id.rh_radio: //Rh湿度
                        mSelectedAirType = 4;
                        initChartForRh();
                        break;
                }
            } else if (viewId == R.id.period_type_group) {
                // An unknown checked id keeps the previous period, but the lists are still cleared
                // and data fetched again.
                switch (checkedRadioId) {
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
                }
                // The cached lists belong to the previous period, so they stay empty until the
                // new period's response arrives.
                clearHistoryLists();
                getHistoryData();
            }
        }

    }

    private void showErrorDialog(int error_value) {
        // The message text comes from Util.getServerErrMsg for the given code; the OK button only
        // dismisses the dialog.
        String result = Util.getServerErrMsg(error_value);
        final View view = View.inflate(DcervMidHistoryChartActivity.this, R.layout.dcerv_popup_prompt, null);
        final CleanDialog dialog2 = new CleanDialog(DcervMidHistoryChartActivity.this, view);
        TextView prompt_detail = (TextView) view.findViewById(R.id.prompt_detail);
        prompt_detail.setText(result);
        Button prompt_ok = (Button) view.findViewById(R.id.prompt_ok);
        prompt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog2.dismiss();
            }
        });
        dialog2.show();
    }
}
