/*
 * Shows a history line chart for one air measurement at a time (PM2.5, gas, allergen or TVOC) over
 * a day, week, month or year period, with a status row giving the value at the selected x
 * position. Creation sets up the chart and sends a history request for the current period. The
 * response listener turns each history record into chart entries keyed by the record's list index,
 * skipping readings whose invalid flag is nonzero, and then rebuilds the chart for the selected
 * air type. Changing the period clears the cached series and requests new data; changing the air
 * type rebuilds the chart from the cached series without a request. Level series are stored as
 * level plus one and decoded by subtracting one, which leaves y 0 free for the gap points that
 * setData inserts.
 */
package cn.obrivex.caapp.aircleaner.activity.needs;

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
import cn.obrivex.caapp.aircleaner.bean.HistoryBean;
import cn.obrivex.caapp.aircleaner.net.NetRequestMgr;
import cn.obrivex.caapp.aircleaner.net.ResultListener;
import cn.obrivex.caapp.aircleaner.utils.CommonUtil;
import cn.obrivex.caapp.aircleaner.utils.MyXFormater;
import cn.obrivex.caapp.aircleaner.utils.MyYFormater;
import cn.obrivex.caapp.dcerv.util.NetWorkUtils;
import cn.obrivex.caapp.aircleaner.utils.ParamSettingUtil;
import cn.obrivex.caapp.aircleaner.view.NeedsDialog;
import cn.obrivex.caapp.cmn.communication.Common;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.obj.Util;
import cn.obrivex.caapp.util.CommonUtils;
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
 * Listens to its own chart for gestures and value selection; the gesture callbacks only log, while
 * value selection drives the legend label and the status text.
 */
public class NeedsHistoryChartActivity extends Activity implements OnChartGestureListener, OnChartValueSelectedListener {
    private static final String TAG = "NeedsHistoryChartActivity";

    // 日期类型：日-0, 周-1, 月-2, 年-3
    private static final int PERIOD_TYPE_DAY = 0;
    /**
     * The period code is read by getMaxIndex, resetMinOffset and getHistoryData, and is passed to
     * MyXFormater to build the x labels.
     */
    private static final int PERIOD_TYPE_WEEK = 1;
    private static final int PERIOD_TYPE_MONTH = 2;
    private static final int PERIOD_TYPE_YEAR = 3;

    // 数据集标签
    private static final String DATA_SET_LABEL_RA_PM25 = "ra pm2.5";
    /**
     * updatePmStatus finds the PM data sets by these labels, ignoring case, so a renamed label
     * must match in both places; the gas, allergen and TVOC series are found by index 0 instead.
     */
    private static final String DATA_SET_LABEL_OA_PM25 = "oa pm2.5";
    private static final String DATA_SET_LABEL_GAS = "gas";
    private static final String DATA_SET_LABEL_TVOC = "tvoc";
    private static final String DATA_SET_LABEL_ALLERGEN = "allergen";

    /**
     * Made visible by every radio change and hidden by setData once a data set is installed;
     * mNoDataTv inside it is shown only when setData finds nothing or a request fails.
     */
    private RelativeLayout mNoDataLayout = null;
    private TextView mNoDataTv = null;

    /**
     * Holds a single inflated status row, which every initChartFor method replaces; the
     * type-specific TextViews below are rebound to the new row each time.
     */
    private RelativeLayout mStatusLayout = null;

    private LineChart mChart = null;

    /**
     * Created on the first request in getHistoryData and dismissed by either response callback,
     * which both assume a request has already been sent.
     */
    private ProgressDialog mDialog;

    private RadioGroup mAirTypeGroup = null;
    private RadioGroup mPeriodTypeGroup = null;

    /**
     * Only the fields for the current air type point into the live status row; the others keep
     * views from an earlier row, or stay null if that type was never shown.
     */
    private TextView mRaPM25Tv = null;
    private TextView mOaPM25Tv = null;
    private TextView mTvocTv = null;
    private TextView mGasTv = null;
    private TextView mAllergenTv = null;

    // 空气类型：PM2.5-10, 气体-11, 过敏原-12, TVOC-13
    private int mSelectedAirType = 10;    // 需要服务PM2.5
    /**
     * Both selections start at PM2.5 and day and change only in RadioCheckChange; together they
     * decide which list, chart style and request are used.
     */
    private int mSelectedPeriodType = PERIOD_TYPE_DAY;  // 日

    // series of ra pm2.5
    private ArrayList<Entry> mRaPm25List = new ArrayList<>();
    // series of oa pm2.5
    private ArrayList<Entry> mOaPm25List = new ArrayList<>();
    // series of gas
    private ArrayList<Entry> mGasList = new ArrayList<>();
    // series of allergen
    private ArrayList<Entry> mAllergenList = new ArrayList<>();
    // series of tvoc
    private ArrayList<Entry> mTvocList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needs_history_chart);
        StatusBarUtil.initTitleBar(this, true);
        init();
    }

    private void init() {
        // Order: title bar, then chart setup (which sends the request for the default day period),
        // then radio listeners; the asynchronous response builds the chart later for the default
        // PM2.5 type.
        initTitleBar();
        initChart();
        initRadioGroup();
    }

    private void initTitleBar() {
        // titleBar back button listener
        View backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // titleBar message button visibility (false)
        findViewById(R.id.message_btn).setVisibility(View.INVISIBLE);
    }

    private void initChart() {
        // The no-data text starts hidden; it appears only when setData finds no series or a
        // request fails.
        mNoDataLayout = (RelativeLayout) findViewById(R.id.no_data_layout);
        mNoDataTv = (TextView) findViewById(R.id.no_data_tv);
        mNoDataTv.setVisibility(View.GONE);

        mStatusLayout = findViewById(R.id.status_layout);

        mChart = findViewById(R.id.chart1);
        // Gesture and selection callbacks come back to this activity; only onValueSelected and
        // onNothingSelected change what is shown.
        mChart.setOnChartGestureListener(this);
        mChart.setOnChartValueSelectedListener(this);

        mChart.setDrawGridBackground(false);

        // no description text
        mChart.getDescription().setEnabled(false);

        // enable touch gestures
        mChart.setTouchEnabled(true);

        // disable scaling and dragging
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);

        // disable double click to zoom
        mChart.setDoubleTapToZoomEnabled(false);

        mChart.setPinchZoom(false);

        // disable right axis
        YAxis mChartRight = mChart.getAxisRight();
        // Only the left axis is used; resetYAxis configures it for each air type.
        mChartRight.setEnabled(false);

        // top distance
        mChart.setExtraTopOffset(10);

        // 如果设置为true,绘制的图表将会被限制在视区偏移集合内。
        // 这对优化,防止线型的填充越出图表视区边界有帮助。
        mChart.setClipValuesToContent(true);

        // 左右适当压缩
        mChart.offsetLeftAndRight(14);

        // 绘制阴影时，需要设置
        mChart.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // The request is sent as the last setup step; the chart stays empty until OnResultListener
        // builds it.
        getHistoryData();
    }

    private void initRadioGroup() {
        // One listener class serves both groups and tells them apart by group id.
        mAirTypeGroup = (RadioGroup) findViewById(R.id.air_type_bar_group);
        mAirTypeGroup.setOnCheckedChangeListener(new RadioCheckChange());

        mPeriodTypeGroup = (RadioGroup) findViewById(R.id.period_type_group);
        mPeriodTypeGroup.setOnCheckedChangeListener(new RadioCheckChange());
    }

    /**
     * Only forwards to the superclass.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * The gesture callbacks from here through onChartTranslate only write log lines and change no
     * state.
     */
    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        // 手势操作图表开始
        Log.i("Gesture", "START, x: " + me.getX() + ", y: " + me.getY());
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        // 手势操作图表结束
        Log.i("Gesture", "END, lastGesture: " + lastPerformedGesture);
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
        // 图表长按
        Log.i("LongPress", "Chart longpressed.");
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        // 图表双击操作
        Log.i("DoubleTap", "Chart double-tapped.");
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        // 图表单击操作
        Log.i("SingleTap", "Chart single-tapped.");
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        // 用户根据图表手势执行图表fling操作
        Log.i("Fling", "Chart flinged. VeloX: " + velocityX + ", VeloY: " + velocityY);
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        // 用户用两根手指做缩放操作
        Log.i("Scale / Zoom", "ScaleX: " + scaleX + ", ScaleY: " + scaleY);
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        // 用户执行图表移动操作
        Log.i("Translate / Move", "dX: " + dX + ", dY: " + dY);
    }

    /**
     * Truncates the selected entry's x to an int index, relabels the legend for that index and
     * refreshes only the status view of the current air type; for example, touching the point at x
     * 5.0 shows the label MyXFormater gives index 5 and the value stored at x 5.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        Log.i("Entry selected", e.toString());
        Log.i("LOWHIGH", "low: " + mChart.getLowestVisibleX() + ", high: " + mChart.getHighestVisibleX());
        Log.i("MIN MAX", "xmin: " + mChart.getXChartMin() + ", xmax: " + mChart.getXChartMax() + ", ymin: " + mChart.getYChartMin() + ", ymax: " + mChart.getYChartMax());

        resetLegend(getSelectedPeriod((int) e.getX()));

        // Any air type code other than the four handled leaves the status text unchanged.
        switch (mSelectedAirType) {
            // 需要服务PM2.5
            case 10:
                updatePmStatus((int) e.getX());
                break;
            // 需要服务气体
            case 11:
                updateGasStatus((int) e.getX());
                break;
            // 需要服务过敏原
            case 12:
                updateAllergenStatus((int) e.getX());
                break;
            // 需要服务TVOC
            case 13:
                updateTvocStatus((int) e.getX());
                break;
        }
    }

    /**
     * Passes -1 so the status text falls back to the no-data string, then relabels the legend from
     * the last touch position through getSelectPosition, since no entry is available here.
     */
    @Override
    public void onNothingSelected() {
        Log.i("Nothing selected", "Nothing selected.");

        switch (mSelectedAirType) {
            // 需要服务PM2.5
            case 10:
                updatePmStatus(-1);
                break;
            // 需要服务气体
            case 11:
                updateGasStatus(-1);
                break;
            // 需要服务过敏原
            case 12:
                updateAllergenStatus(-1);
                break;
            // 需要服务TVOC
            case 13:
                updateTvocStatus(-1);
                break;
        }

        int nX = getSelectPosition();
        resetLegend(getSelectedPeriod(nX));
    }

    // maps the last touched x position to an index, clamped to the content area
    private int getSelectPosition() {
        int nRet = 0;

        // Compares the last touch x held in the static BarLineChartTouchListener fields with the
        // chart's content rectangle: right of it maps to getMaxIndex, left of it to 0, otherwise
        // to the stored x position truncated to int. For example, on the year chart a touch beyond
        // the right edge yields 11. The -1 written by the initChartFor methods lies left of any
        // content rectangle whose left edge is at or above 0, so before a new touch this returns
        // 0.
        RectF rectF = mChart.getContentRect();
        float fX = BarLineChartTouchListener.sSelectXValue;
        float left = rectF.left;
        float right = rectF.right;

        if (right < fX) {
            nRet = getMaxIndex();
        } else if (left > fX) {
            nRet = 0;
        } else {
            nRet = (int)BarLineChartTouchListener.sSelectXPosition;
        }

        return nRet;
    }

    // init layout and chart for PM
    private void initChartForPm() {
        // Resets the shared touch x so that getSelectPosition maps to index 0 instead of a touch
        // made on the previous chart, until the next touch.
        BarLineChartTouchListener.sSelectXValue = -1;

        // init layout of PM
        mStatusLayout.removeAllViews();
        // The row is inflated with no parent, so its XML layout params are not applied and a
        // MATCH_PARENT width is set explicitly before adding it.
        LinearLayout pmLayout = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.item_needs_history_pm25, null);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        pmLayout.setLayoutParams(llp);
        mStatusLayout.addView(pmLayout);

        mRaPM25Tv = pmLayout.findViewById(R.id.room_level_tv);
        mOaPM25Tv = pmLayout.findViewById(R.id.outdoor_level_tv);

        // Clearing drops the old data and highlight before the new axes and data sets are applied.
        mChart.clear();

        // Passes the air type code to the chart's own graph type setting.
        mChart.setGraphType(10);

        // The x axis must be configured before the legend, because getSelectedPeriod reads its
        // value formatter and casts it to MyXFormater.
        resetXAxis();

        // Starts at the last index of the selected period, so the status row shows the newest
        // slot; for a week this is 27.
        int nX = getMaxIndex();

        resetLegend(getSelectedPeriod(nX));

        // setData returns false when no series is built, and then the axes, highlight and status
        // text are left as they are. For PM2.5 it always returns true, since the ra series is
        // added even when its list is empty.
        boolean bHasData = setData();
        if(bHasData) {
            resetMinOffset();
            // Collects the entries of every data set present, up to the first three, so the PM
            // axis scale covers all of them.
            ArrayList<Entry> list = new ArrayList<>();

            LineData lineData = mChart.getData();
            if (mChart.getData() != null && lineData.getDataSetCount() > 0) {
                // Index 0 is the ra series, which setData always adds first for PM2.5; index 1
                // exists only when oa data exists.
                ILineDataSet dataPm25Room = mChart.getData().getDataSetByIndex(0);

                list.addAll(((LineDataSet) dataPm25Room).getValues());

                if (mChart.getData().getDataSetCount() >= 2) {
                    ILineDataSet dataPm25Outdoor = mChart.getData().getDataSetByIndex(1);
                    list.addAll(((LineDataSet) dataPm25Outdoor).getValues());
                }

                if (mChart.getData().getDataSetCount() >= 3) {
                    ILineDataSet dataPm25Aqi = mChart.getData().getDataSetByIndex(2);
                    list.addAll(((LineDataSet) dataPm25Aqi).getValues());
                }
            }

            resetYAxis(list);

            // Highlights the point at nX and then fills the status text for the same index, so
            // both agree.
            initHighlight(nX);

            updatePmStatus(nX);
        }
    }

    // after setData, should update level
    private void updatePmStatus(int nX) {
        // -1 is the nothing-selected marker; both values then show the no-data string.
        if (nX == -1) {
            mRaPM25Tv.setText(getResources().getString(R.string.no_data_str));
            mOaPM25Tv.setText(getResources().getString(R.string.no_data_str));
            return;
        }

        // Without chart data the existing texts are kept unchanged.
        if (mChart.getData() == null || mChart.getData().getDataSetCount() == 0) {
            return;
        }

        LineDataSet setRoom = (LineDataSet)mChart.getData().getDataSetByLabel(DATA_SET_LABEL_RA_PM25, true);
        if (setRoom != null) {
            // When several entries share this x, the loop writes each in turn and the last one
            // stays displayed; an x with no entry, such as the index of a record flagged invalid,
            // shows the no-data string.
            List<Entry> ds = setRoom.getEntriesForXValue(nX);
            if (ds != null && ds.size() > 0) {
                int nAqiNum = 0;
                for (int i = 0; i < ds.size(); i++) {
                    nAqiNum = (int)ds.get(i).getY();
                    mRaPM25Tv.setText(String.valueOf(nAqiNum));
                }
            }  else {
                mRaPM25Tv.setText(getResources().getString(R.string.no_data_str));
            }
        } else {
            mRaPM25Tv.setText(getResources().getString(R.string.no_data_str));
        }

        // Same lookup for the oa series; the text falls back to no-data when that series was not
        // added because its list was empty.
        LineDataSet setOutdoor = (LineDataSet)mChart.getData().getDataSetByLabel(DATA_SET_LABEL_OA_PM25, true);
        if (setOutdoor != null) {
            List<Entry> ds = setOutdoor.getEntriesForXValue(nX);
            if (ds != null && ds.size() > 0) {
                int nAqiNum = 0;
                for (int i = 0; i < ds.size(); i++) {
                    nAqiNum = (int)ds.get(i).getY();
                    mOaPM25Tv.setText(String.valueOf(nAqiNum));
                }
            }  else {
                mOaPM25Tv.setText(getResources().getString(R.string.no_data_str));
            }
        } else {
            mOaPM25Tv.setText(getResources().getString(R.string.no_data_str));
        }
    }

    // init layout and chart for Gas
    private void initChartForGas() {
        // Same rebuild steps as initChartForPm, but with the shared single-value row layout and a
        // fixed level axis, so resetYAxis gets no point list.
        BarLineChartTouchListener.sSelectXValue = -1;

        // init layout of Gas
        mStatusLayout.removeAllViews();
        LinearLayout pmLayout = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.item_needs_history_other, null);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        pmLayout.setLayoutParams(llp);
        mStatusLayout.addView(pmLayout);

        // The gas view uses the room_level_tv id of the shared row layout; the allergen and TVOC
        // charts bind the same id.
        mGasTv = pmLayout.findViewById(R.id.room_level_tv);

        mChart.clear();

        mChart.setGraphType(11);

        resetXAxis();

        int nX = getMaxIndex();

        resetLegend(getSelectedPeriod(nX));

        boolean bHasData = setData();
        if(bHasData) {
            resetMinOffset();
            resetYAxis(null);

            initHighlight(nX);

            updateGasStatus(nX);
        }
    }

    // after setData, should update level
    private void updateGasStatus(int nX) {
        // Level charts read data set 0 only, which is the single series setData builds for these
        // types.
        if (nX == -1) {
            mGasTv.setText(getResources().getString(R.string.no_data_str));
            return;
        }

        if (mChart.getData() == null || mChart.getData().getDataSetCount() == 0) {
            return;
        }

        if (mChart.getData().getDataSetByIndex(0) != null) {
            ILineDataSet dataSet = mChart.getData().getDataSetByIndex(0);
            List<Entry> ds = dataSet.getEntriesForXValue(nX);
            if (ds != null && ds.size() > 0) {
                int nAqiNum = 0;
                for (int i = 0; i < ds.size(); i++) {
                    // Stored y is the level plus one, so subtracting one recovers it: y 3 gives
                    // level 2 and the text 优, while a gap point inserted by setData with y 0 gives
                    // -1 and the no-data string.
                    nAqiNum = (int)ds.get(i).getY();
                    mGasTv.setText(getLevelText(nAqiNum - 1));
                }
            }  else {
                mGasTv.setText(getResources().getString(R.string.no_data_str));
            }
        } else {
            mGasTv.setText(getResources().getString(R.string.no_data_str));
        }
    }

    // init layout and chart for Allergen
    private void initChartForAllergen() {
        // Identical flow to the gas chart except for graph type 12, the allergen view field and
        // the allergen series.
        BarLineChartTouchListener.sSelectXValue = -1;

        // init layout of Allergen
        mStatusLayout.removeAllViews();
        LinearLayout pmLayout = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.item_needs_history_other, null);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        pmLayout.setLayoutParams(llp);
        mStatusLayout.addView(pmLayout);

        mAllergenTv = pmLayout.findViewById(R.id.room_level_tv);

        mChart.clear();

        mChart.setGraphType(12);

        resetXAxis();

        int nX = getMaxIndex();

        resetLegend(getSelectedPeriod(nX));

        boolean bHasData = setData();
        if(bHasData) {
            resetMinOffset();
            resetYAxis(null);

            initHighlight(nX);

            updateAllergenStatus(nX);
        }
    }

    // after setData, should update level
    private void updateAllergenStatus(int nX) {
        // Same decoding as updateGasStatus, writing to the allergen view.
        if (nX == -1) {
            mAllergenTv.setText(getResources().getString(R.string.no_data_str));
            return;
        }

        if (mChart.getData() == null || mChart.getData().getDataSetCount() == 0) {
            return;
        }

        if (mChart.getData().getDataSetByIndex(0) != null) {
            ILineDataSet dataSet = mChart.getData().getDataSetByIndex(0);
            List<Entry> ds = dataSet.getEntriesForXValue(nX);
            if (ds != null && ds.size() > 0) {
                int nAqiNum = 0;
                for (int i = 0; i < ds.size(); i++) {
                    nAqiNum = (int)ds.get(i).getY();
                    mAllergenTv.setText(getLevelText(nAqiNum - 1));
                }
            }  else {
                mAllergenTv.setText(getResources().getString(R.string.no_data_str));
            }
        } else {
            mAllergenTv.setText(getResources().getString(R.string.no_data_str));
        }
    }

    // init layout and chart for Tvoc
    private void initChartForTvoc() {
        // Identical flow to the gas chart except for graph type 13, the TVOC view field and the
        // TVOC series.
        BarLineChartTouchListener.sSelectXValue = -1;

        // init layout of Tvoc
        mStatusLayout.removeAllViews();
        LinearLayout pmLayout = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.item_needs_history_other, null);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        pmLayout.setLayoutParams(llp);
        mStatusLayout.addView(pmLayout);

        mTvocTv = pmLayout.findViewById(R.id.room_level_tv);

        mChart.clear();

        mChart.setGraphType(13);

        resetXAxis();

        int nX = getMaxIndex();

        resetLegend(getSelectedPeriod(nX));

        boolean bHasData = setData();
        if(bHasData) {
            resetMinOffset();
            resetYAxis(null);

            initHighlight(nX);

            updateTvocStatus(nX);
        }
    }

    // after setData, should update level
    private void updateTvocStatus(int nX) {
        if (nX == -1) {
            mTvocTv.setText(getResources().getString(R.string.no_data_str));
            return;
        }

        if (mChart.getData() == null || mChart.getData().getDataSetCount() == 0) {
            return;
        }

        if (mChart.getData().getDataSetByIndex(0) != null) {
            ILineDataSet dataSet = mChart.getData().getDataSetByIndex(0);
            List<Entry> ds = dataSet.getEntriesForXValue(nX);
            if (ds != null && ds.size() > 0) {
                int nAqiNum = 0;
                for (int i = 0; i < ds.size(); i++) {
                    // As for gas and allergen, the level is decoded by subtracting one and shown
                    // as text through getLevelText, never as the raw number.
                    nAqiNum = (int)ds.get(i).getY();
                    mTvocTv.setText(getLevelText(nAqiNum - 1));
                }
            }  else {
                mTvocTv.setText(getResources().getString(R.string.no_data_str));
            }
        } else {
            mTvocTv.setText(getResources().getString(R.string.no_data_str));
        }
    }

    // last x index of the selected period
    private int getMaxIndex() {
        // Returns the last x index per period: 23 for day, 27 for week, 30 for month, 11 for year,
        // and 0 for an unknown type. This index is the initial selection and the right-edge result
        // of getSelectPosition.
        int nMax = 0;
        switch (mSelectedPeriodType) {
            case PERIOD_TYPE_DAY:
                nMax = 23;
                break;
            case PERIOD_TYPE_WEEK:
                nMax = 27;
                break;
            case PERIOD_TYPE_MONTH:
                nMax = 30;
                break;
            case PERIOD_TYPE_YEAR:
                nMax = 11;
        }

        return nMax;
    }

    /**
     * Configures the bottom x axis for the current period; the minimum is 0 because entries are
     * keyed by record index from 0.
     */
    private void resetXAxis() {
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setYOffset(10.0f);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(12.0f);
        xAxis.setTextColor(getResources().getColor(R.color.graph_label));

        xAxis.setAxisMinimum(0);
        xAxis.setValueFormatter(new MyXFormater(mSelectedPeriodType));
        // The label count and the axis maximum both come from MyXFormater.getXLabelCount for the
        // period.
        int count = MyXFormater.getXLabelCount(mSelectedPeriodType);
        xAxis.setLabelCount(count);
        xAxis.setAxisMaximum(count);

        xAxis.setDrawAxisLine(false);
    }

    // list: for PM, pointList, for others, null
    private void resetYAxis(ArrayList<Entry> list) {
        // list holds every PM point for scaling and is null for the level types.
        YAxis leftAxis = mChart.getAxisLeft();

        if(mSelectedAirType == 10) {
            // PM2.5 graph: left-axis max + min
            leftAxis.setAxisMinimum(0.0f);
            // Forces 12 evenly spaced labels from 0 to the maximum set below.
            int leftCount = 12;
            leftAxis.setLabelCount(leftCount, true);

            // The scale comes from MyYFormater: it must return at least three strings, and the
            // second-to-last and third-to-last must be integer text, or parsing throws. Their
            // difference becomes the step and the maximum is the second-to-last value plus one
            // step; for example 100 and 80 give a step of 20 and an axis maximum of 120.
            String[] yValues = MyYFormater.getYValuesForPM(list);
            int leftMax = Integer.parseInt(yValues[yValues.length - 2]);
            int leftMin = Integer.parseInt(yValues[yValues.length - 3]);
            leftAxis.mInterval = leftMax - leftMin;

            leftAxis.setAxisMaximum(leftMax + leftAxis.mInterval);

            leftAxis.setValueFormatter(new MyYFormater(10, list));
        } else {
            // 其他：等级轴 0 ~ 4
            leftAxis.setAxisMaximum(4.0f);
            leftAxis.setAxisMinimum(0.0f);

            // One formatter code, 13, serves gas, allergen and TVOC alike.
            leftAxis.setValueFormatter(new MyYFormater(13, null));

            leftAxis.mInterval = 1.0f;
            leftAxis.setLabelCount(5, true);
        }

        leftAxis.setDrawZeroLine(false);

        leftAxis.setDrawAxisLine(false);

        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(getResources().getColor(R.color.dcerv_grid_line_color));

        // Labels are drawn inside the chart area with no horizontal offset.
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setXOffset(0);

        leftAxis.setTextColor(getResources().getColor(R.color.graph_label));
    }

    // legend shows only the selected period label, without a form
    private void resetLegend(String label) {
        // A single custom entry replaces any data set entries, so the legend never lists series
        // names; the label is the one getSelectedPeriod gives for the selected index.
        Legend l = mChart.getLegend();
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setTextSize(18.0f);

        LegendEntry legend = new LegendEntry();
        legend.label = label;
        legend.form = null;
        legend.formLineDashEffect = null;
        legend.formSize = 0;

        LegendEntry[] legends = new LegendEntry[1];
        legends[0] = legend;

        l.setCustom(legends);
    }

    /**
     * PM2.5 uses a distinct colour for data set indexes 0, 1 and 2; gas, allergen and TVOC share
     * the index 0 colour whatever the index. Any other pair returns 0, which is a fully
     * transparent colour.
     */
    private int getLineColor(int nAirType, int index) {
        int nColor = 0;
        switch (nAirType) {
            // 需要服务PM2.5
            case 10:
                if (index == 0) {
                    nColor = Color.parseColor("#25C7FF");
                } else if (index == 1) {
                    nColor = Color.parseColor("#AC4BDF");
                } else if (index == 2) {
                    nColor = Color.parseColor("#0083FF");
                }
                break;

            case 12:
            case 11:
            case 13:
                nColor = Color.parseColor("#25C7FF");
        }

        return nColor;
    }

    /**
     * Only valid after resetXAxis has installed a MyXFormater; any other formatter makes the cast
     * throw.
     */
    private String getSelectedPeriod(int nX) {
        MyXFormater xFormater = (MyXFormater) mChart.getXAxis().getValueFormatter();
        return xFormater.getSelectedLabel(nX);
    }

    // 设定节点高亮状态
    private void initHighlight(int nX) {
        // Returns without change if the chart uses a highlighter of another type. Otherwise the
        // first highlight found at x nX is marked; if no entry sits at nX nothing is highlighted,
        // while the status methods still show no-data for that index.
        if (!(mChart.getHighlighter() instanceof ChartHighlighter)) {
            return;
        }

        List<Highlight> listHighlights = ((ChartHighlighter) mChart.getHighlighter()).getHighlightsAtXValue(nX, 0, 0);
        if (listHighlights != null && listHighlights.size() > 0) {
            Highlight highLight = listHighlights.get(0);
            mChart.highlightValue(highLight);
        }
    }

    // level series get zero points inserted into gaps between consecutive x values
    private boolean setData() {
        // Builds data sets from the cached lists for the current air type and installs them. PM2.5
        // always gets its ra set, plus an oa set when that list has entries. Each level type gets
        // a set only when its list is non-empty, after filling gaps: between entries at x 2 and x
        // 5, points at x 3 and 4 with y 0 are added, so the stepped line drops to zero over
        // skipped records. Returns whether any set was installed.
        ArrayList<ILineDataSet> values = new ArrayList<>();

        switch (mSelectedAirType) {
            case 10:
                LineDataSet raPm25 = new LineDataSet(mRaPm25List, DATA_SET_LABEL_RA_PM25);
                initSet1(raPm25);
                raPm25.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_pm_room));
                values.add(raPm25);

                if (mOaPm25List.size() > 0) {
                    LineDataSet oaPm25 = new LineDataSet(mOaPm25List, DATA_SET_LABEL_OA_PM25);
                    initSet2(oaPm25);
                    oaPm25.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_pm_outdoor));
                    values.add(oaPm25);
                }
                break;
            case 11:
                ArrayList<Entry> gasList2 = new ArrayList<>();
                if (mGasList.size() > 0) {
                    int nLin = 0;
                    // Each entry is copied, then zero points fill the whole x values up to the
                    // next entry; the output stays in x order because the source lists are built
                    // in ascending index order.
                    for (int i = 0; i < mGasList.size(); i++) {
                        Entry entrySample = mGasList.get(i);
                        gasList2.add(entrySample);

                        nLin = i + 1;
                        if (nLin < mGasList.size()) {
                            Entry entryCur = mGasList.get(nLin);
                            // nOffset is the whole-number gap; a gap of 1 adds nothing, a gap of 3
                            // adds two points.
                            int nOffset = (int)(entryCur.getX() - entrySample.getX());
                            if ((entryCur.getX() - entrySample.getX()) > 1) {
                                for (int j = 1; j < nOffset; j++) {
                                    Entry entry = new Entry(entrySample.getX() + j, 0);
                                    gasList2.add(entry);
                                }
                            }
                        }
                    }

                    LineDataSet gas = new LineDataSet(gasList2, DATA_SET_LABEL_GAS);
                    initSet1(gas);
                    gas.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_pm_room));
                    values.add(gas);
                }

                break;
            case 12:
                ArrayList<Entry> allergenList2 = new ArrayList<>();
                if (mAllergenList.size() > 0) {
                    int nLin = 0;
                    // Same gap filling as the gas series.
                    for (int i = 0; i < mAllergenList.size(); i++) {
                        Entry entrySample = mAllergenList.get(i);
                        allergenList2.add(entrySample);

                        nLin = i + 1;
                        if (nLin < mAllergenList.size()) {
                            Entry entryCur = mAllergenList.get(nLin);
                            int nOffset = (int)(entryCur.getX() - entrySample.getX());
                            if ((entryCur.getX() - entrySample.getX()) > 1) {
                                for (int j = 1; j < nOffset; j++) {
                                    Entry entry = new Entry(entrySample.getX() + j, 0);
                                    allergenList2.add(entry);
                                }
                            }
                        }
                    }

                    LineDataSet allergen = new LineDataSet(allergenList2, DATA_SET_LABEL_ALLERGEN);
                    initSet1(allergen);
                    allergen.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_pm_room));
                    values.add(allergen);
                }

                break;
            case 13:
                ArrayList<Entry> tvocList2 = new ArrayList<>();
                if (mTvocList.size() > 0) {
                    int nLin = 0;
                    // Same gap filling as the gas series.
                    for (int i = 0; i < mTvocList.size(); i++) {
                        Entry entrySample = mTvocList.get(i);
                        tvocList2.add(entrySample);

                        nLin = i + 1;
                        if (nLin < mTvocList.size()) {
                            Entry entryCur = mTvocList.get(nLin);
                            int nOffset = (int)(entryCur.getX() - entrySample.getX());
                            if ((entryCur.getX() - entrySample.getX()) > 1) {
                                for (int j = 1; j < nOffset; j++) {
                                    Entry entry = new Entry(entrySample.getX() + j, 0);
                                    tvocList2.add(entry);
                                }
                            }
                        }
                    }

                    LineDataSet tvoc = new LineDataSet(tvocList2, DATA_SET_LABEL_TVOC);
                    initSet1(tvoc);
                    tvoc.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_pm_room));
                    values.add(tvoc);
                }

                break;
        }

        // With at least one set the new data replaces the chart's and the no-data layout is
        // hidden; otherwise the chart stays in the cleared state left by the caller and the
        // no-data text is made visible.
        if (values.size() > 0) {
            LineData data = new LineData(values);
            mChart.setData(data);
            mNoDataLayout.setVisibility(View.GONE);

            return true;
        } else {
            mNoDataTv.setVisibility(View.VISIBLE);
            return false;
        }
    }

    /**
     * Styles the first or only series: stepped lines for the level types, horizontal bezier for
     * PM2.5, colour index 0, a filled area, no value text and no highlight lines, so a selection
     * shows only through the legend and status row.
     */
    private void initSet1(LineDataSet set) {
        if (mSelectedAirType == 13 ||
            mSelectedAirType == 11  ||
            mSelectedAirType == 12) {
            set.setMode(LineDataSet.Mode.STEPPED);    // 线--阶梯样式
        } else {
            set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);   // 曲线
        }

        set.setDrawIcons(false);

        set.setColor(getLineColor(mSelectedAirType, 0));

        set.setDrawCircles(false);
        set.setLineWidth(2.0f);

        set.setDrawFilled(true);

        set.setDrawValues(false);

        set.setDrawHorizontalHighlightIndicator(false);
        set.setDrawVerticalHighlightIndicator(false);

        set.setCircleColor(getLineColor(mSelectedAirType, 0));
        set.setCircleColorHole(getLineColor(mSelectedAirType, 0));
        set.setDrawCircleHole(true);
    }

    /**
     * Styles the PM2.5 oa series with colour index 1 and a bezier line of intensity 0.2.
     */
    private void initSet2(LineDataSet set) {
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

        set.setDrawCircles(false);

        set.setCubicIntensity(0.2f);

        set.setLineWidth(2.0f);
        set.setColor(getLineColor(mSelectedAirType, 1));

        set.setDrawHorizontalHighlightIndicator(false);
        set.setDrawVerticalHighlightIndicator(false);

        set.setDrawValues(false);

        set.setDrawFilled(true);

        // The fill reaches down to y -30, below the axis minimum of 0; the clipping set in
        // initChart keeps it inside the chart area.
        set.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                return -30.0f;
            }
        });

        set.setCircleColor(getLineColor(mSelectedAirType, 1));
        set.setCircleColorHole(getLineColor(mSelectedAirType, 1));
        set.setDrawCircleHole(true);
    }

    /**
     * show Error Message Dialog
     *
     * @param errorCode
     */
    private void showErrorDialog(int errorCode) {
        // The error text comes from Util.getServerErrMsg for the code; the OK button only
        // dismisses the dialog.
        String msg = Util.getServerErrMsg(errorCode);
        View v = View.inflate(this, R.layout.dcerv_popup_prompt, null);
        final NeedsDialog dialog = new NeedsDialog(this, v);
        TextView detail = v.findViewById(R.id.prompt_detail);
        detail.setText(msg);
        Button ok = v.findViewById(R.id.prompt_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Without a network connection it shows the error dialog for code -1 and sends nothing, so the
     * chart keeps what it last drew.
     */
    private void getHistoryData() {
        if (!NetWorkUtils.isNetworkConnected(this)) { // 网络错误
            showErrorDialog(-1);
            return;
        }

        // The progress dialog is created once and reused for later requests.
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

        NetRequestMgr mNetRequestMgr = NetRequestMgr.getInstance(this);

        // Message type and parameters are chosen by the current period, and each request gets a
        // fresh OnResultListener.
        switch (mSelectedPeriodType) {
            case PERIOD_TYPE_DAY:
                Map<String, Object> paramsDay = ParamSettingUtil.createADevGetHistoryDayDCERVParam(this);
                mNetRequestMgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_GET_HISTORY_DAY, paramsDay, new OnResultListener(), true);
                break;
            case PERIOD_TYPE_WEEK:
                Map<String, Object> paramsWeek = ParamSettingUtil.createADevGetHistoryWeekDCERVParam(this);
                mNetRequestMgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_GET_HISTORY_WEEK, paramsWeek, new OnResultListener(), true);
                break;
            case PERIOD_TYPE_MONTH:
                Map<String, Object> paramsMonth = ParamSettingUtil.createADevGetHistoryMonthDCERVParam(this);
                mNetRequestMgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_GET_HISTORY_MONTH, paramsMonth, new OnResultListener(), true);
                break;
            case PERIOD_TYPE_YEAR:
                Map<String, Object> paramsYear = ParamSettingUtil.createADevGetHistoryYearDCERVParam(this);
                mNetRequestMgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_GET_HISTORY_YEAR, paramsYear, new OnResultListener(), true);
                break;
        }
    }

    /**
     * Every change first shows the no-data layout and hides its text, so a rebuild that finds data
     * hides the layout again through setData.
     */
    private class RadioCheckChange implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            mNoDataLayout.setVisibility(View.VISIBLE);
            mNoDataTv.setVisibility(View.GONE);

            final int groupId = group.getId();

            final int groupNewId = group.getCheckedRadioButtonId();
            switch (groupId) {
                case R.id.air_type_bar_group:
                    // Changing the air type rebuilds from the cached lists without a network
                    // request.
                    switch (groupNewId) {
                        case R.id.pm_radio:
                            mSelectedAirType = 10;
                            initChartForPm();
                            break;
                        case R.id.gas_radio:
                            mSelectedAirType = 11;
                            initChartForGas();
                            break;
                        case R.id.allergen_radio:
                            mSelectedAirType = 12;
                            initChartForAllergen();
                            break;
                        case R.id.tvoc_radio:
                            mSelectedAirType = 13;
                            initChartForTvoc();
                    }
                    break;

                case R.id.period_type_group:
                    switch (groupNewId) {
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
                    // Changing the period empties every cached series before requesting the new
                    // period; the chart is rebuilt only when the response arrives.
                    mRaPm25List.clear();
                    mOaPm25List.clear();
                    mGasList.clear();
                    mAllergenList.clear();
                    mTvocList.clear();
                    getHistoryData();
                    break;

                default:
                    break;
            }
        }
    }

    private class OnResultListener implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String jsonData) {
            // Both outcomes dismiss the progress dialog first.
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }

            // Parses the JSON into a HistoryBean with Gson; a null results object leaves the
            // cached lists and the chart untouched.
            HistoryBean historyBean = new Gson().fromJson(jsonData, HistoryBean.class);
            MyLog.d(TAG, "jsonData = " + jsonData + "   type = " + type);

            HistoryBean.Results results = historyBean.getResults();
            if (results != null) {
                mRaPm25List.clear();
                mOaPm25List.clear();
                mGasList.clear();
                mAllergenList.clear();
                mTvocList.clear();

                ArrayList<HistoryBean.History> historyList = results.getHistoryList();
                if (historyList != null && historyList.size() > 0) {
                    // Each record's list index is its x value, so x stays aligned with the axis
                    // even when a reading is skipped; a reading is added only when its invalid
                    // flag is 0. Gas, allergen and TVOC levels are stored plus one: a gas level 0
                    // becomes y 1, which updateGasStatus turns back into 0 and the text 差.
                    for (int i = 0; i < historyList.size(); i++) {
                        HistoryBean.History history = historyList.get(i);
                        if (history.getRaPM25Invalid() == 0) {
                            mRaPm25List.add(new Entry(i, history.getRaPM25()));
                        }

                        if (history.getOaPM25Invalid() == 0) {
                            mOaPm25List.add(new Entry(i, history.getOaPM25()));
                        }

                        if (history.getGasInvalid() == 0) {
                            mGasList.add(new Entry(i, history.getGas() + 1));
                        }

                        if (history.getAllergenInvalid() == 0) {
                            mAllergenList.add(new Entry(i, history.getAllergen() + 1));
                        }

                        if (history.getTVOCInvalid() == 0) {
                            mTvocList.add(new Entry(i, history.getTVOC() + 1));
                        }
                    }
                }

                // Rebuilds only the chart for the current air type; the other lists stay cached
                // for later air type changes.
                switch (mSelectedAirType) {
                    case 10:
                        initChartForPm();
                        break;
                    case 11:
                        initChartForGas();
                        break;
                    case 12:
                        initChartForAllergen();
                        break;
                    case 13:
                        initChartForTvoc();
                        break;
                }
            }
        }

        /**
         * On an auth error the status service is stopped and the app logs out; any other code
         * shows the common error dialog. In both cases the no-data text is shown.
         */
        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {
            MyLog.d(TAG, "errorCode = " + errorCode + "   type = " + type);
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }

            if(errorCode == Common.SERERR_AUTHERROR) {
                CommonUtils.stopGetStatusService(NeedsHistoryChartActivity.this);
                MyApplication.getInstance().doLogout();
            } else {
                CommonUtil.showErrorDialog(NeedsHistoryChartActivity.this, errorCode);
            }
            mNoDataTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps level 2 to 优, 1 to 中 and 0 to 差; any other value, including the -1 from a zero gap
     * point, returns the no-data string.
     */
    private String getLevelText(int nLevel) {
        String strLevel = getResources().getString(R.string.no_data_str);
        if (nLevel == 2) { // 优
            strLevel = "优";
        } else if (nLevel == 1){ // 中
            strLevel = "中";
        } else if (nLevel == 0) { // 差
            strLevel = "差";
        }

        return strLevel;
    }

    /**
     * Sets a minimum chart offset of 14 for the week period and 8 for the others; it runs only
     * after setData has installed data.
     */
    private void resetMinOffset() {
        if (mSelectedPeriodType == PERIOD_TYPE_WEEK) {
            mChart.setMinOffset(14);
        } else {
            mChart.setMinOffset(8);
        }
    }
}
