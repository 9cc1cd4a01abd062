/*
 * Shows the history of one air reading as a line chart: room and outdoor PM2.5, gas, allergen, or
 * the reading stored in mOxyList, over a day, week, month or year. onCreate wires the views, and
 * initChart sends the first history request. OnResultListener parses the JSON reply into five
 * Entry lists, where x is the record's position in the reply and y is the value, then rebuilds the
 * chart for the current air type through the matching initChartFor* method. The two radio groups
 * share state through mSelectedAirType and mSelectedPeriodType: changing the air type redraws from
 * the cached lists, while changing the period clears them and sends a new request. Selecting a
 * point updates the legend caption and the status panel, using static touch fields kept on
 * BarLineChartTouchListener.
 */
package cn.obrivex.caapp.aircleaner.activity.newneeds;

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
import android.widget.RadioButton;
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
import com.github.mikephil.charting.components.Description;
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
import com.github.mikephil.charting.highlight.IHighlighter;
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
 * Implements both chart listener interfaces so it gets the chart's callbacks. The gesture
 * callbacks only log, while the selection callbacks drive the status panel and legend.
 */
@SuppressWarnings({"FieldCanBeLocal", "ConstantConditions"})
public class NewNeedsHistoryChartActivity extends Activity implements OnChartGestureListener, OnChartValueSelectedListener {

    // Tag used for MyLog output in the response listener.
    private static final String TAG = "NewNeedsHistoryChartActivity";

    // Period codes pick the history request in getHistoryData, the x formatter mode in resetXAxis,
    // the last index in getMaxIndex and the chart offset in resetMinOffset.
    private static final int PERIOD_TYPE_DAY = 0;

    private static final int PERIOD_TYPE_WEEK = 1;

    private static final int PERIOD_TYPE_MONTH = 2;

    private static final int PERIOD_TYPE_YEAR = 3;

    // updatePmStatus finds the room and outdoor PM sets by these labels, so they must match the
    // labels given in setData. The gas, allergen and oxy sets are looked up by index 0 instead.
    private static final String DATA_SET_LABEL_RA_PM25 = "ra pm2.5";

    private static final String DATA_SET_LABEL_OA_PM25 = "oa pm2.5";

    private static final String DATA_SET_LABEL_GAS = "gas";

    private static final String DATA_SET_LABEL_ALLERGEN = "allergen";

    private static final String DATA_SET_LABEL_OXY = "oxy";

    // Made visible on every radio change and hidden again only when setData builds at least one
    // data set.
    private RelativeLayout mNoDataLayout = null;

    // Shown when setData finds no data set or a request fails, and hidden again on the next radio
    // change.
    private TextView mNoDataTv = null;

    // Holds exactly one child, the status layout inflated by the current initChartFor* method.
    // Each of those methods removes the old child first.
    private RelativeLayout mStatusLayout = null;

    private LineChart mChart = null;

    private RadioGroup mAirTypeGroup = null;

    private RadioGroup mPeriodTypeGroup = null;

    private RadioButton mOxyRadio = null;

    // These status views are assigned only when the matching initChartFor* method inflates its
    // layout, so each update*Status method relies on its initChartFor* method having run first.
    private TextView mRaPM25Tv = null;

    private TextView mOaPM25Tv = null;

    private TextView mOxyTv = null;

    private TextView mGasTv = null;

    private TextView mAllergenTv = null;

    // Air type code: 10 is PM2.5, 11 is gas, 12 is allergen, and 17 is the tvoc_radio button,
    // relabelled 甲醛, which shows mOxyList. It starts at 10, so the first reply draws the PM chart.
    private int mSelectedAirType = 10;

    // Starts at day, so the first request made from initChart is the day history.
    private int mSelectedPeriodType = PERIOD_TYPE_DAY;

    // Cached chart points, refilled on each successful reply. A record adds a point only when its
    // invalid flag is 0, so the x values in a list can skip indices.
    private ArrayList<Entry> mRaPm25List = new ArrayList<>();

    private ArrayList<Entry> mOaPm25List = new ArrayList<>();

    private ArrayList<Entry> mGasList = new ArrayList<>();

    private ArrayList<Entry> mAllergenList = new ArrayList<>();

    private ArrayList<Entry> mOxyList = new ArrayList<>();

    // Progress dialog, created lazily and reused for every request. Both response callbacks
    // dismiss it.
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_needs_history_chart);
        StatusBarUtil.initTitleBar(this,true);
        // Title bar, then chart, then radio groups. initChart already sends the first history
        // request before the radio listeners are attached.
        init();
    }

    private void init() {
        initTitleBar();
        initChart();
        initRadioGroup();
    }

    private void initTitleBar() {
        View backLayout = findViewById(R.id.back_btn);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen, which is the only action on the title bar.
                finish();
            }
        });
        View messageIv = findViewById(R.id.message_btn);
        // INVISIBLE, not GONE, so the hidden button still takes up its space in the title bar
        // layout.
        messageIv.setVisibility(View.INVISIBLE);
    }

    private void initChart() {
        mNoDataLayout = (RelativeLayout)findViewById(R.id.no_data_layout);
        mNoDataTv =  (TextView)findViewById(R.id.no_data_tv);
        // Hidden until a request fails or a type has nothing to draw.
        mNoDataTv.setVisibility(View.GONE);
        mStatusLayout = (RelativeLayout)findViewById(R.id.status_layout);
        mChart = (LineChart) findViewById(R.id.chart1);
        // This activity receives both gesture and value-selection callbacks.
        mChart.setOnChartGestureListener(this);
        mChart.setOnChartValueSelectedListener(this);
        mChart.setDrawGridBackground(false);

        /** 表格的的描述，在右下角 */
        Description description = mChart.getDescription();
        description.setEnabled(false);

        //绘制的表格是否可以触摸
        mChart.setTouchEnabled(true);

        /** if disabled, scaling can be done on x- and y-axis separately */
        mChart.setPinchZoom(false);

        /** 隐藏右边的坐标轴 */
        mChart.getAxisRight().setEnabled(false);
        /** 上面文字偏移量 */
        mChart.setExtraTopOffset(10f);


        mChart.setClipValuesToContent(true);

        // View method that moves the chart view 14 pixels to the right on screen.
        mChart.offsetLeftAndRight(14);

        // 在该图表内可以拖动，缩放,不可以
        mChart.setDragEnabled(false);
        /** 不可以缩放 */
        mChart.setScaleEnabled(false);

        // Dragging, scaling and double-tap zoom are all off, so the chart always shows the full x
        // range. Touch stays on only so that points can be selected.
        mChart.setDoubleTapToZoomEnabled(false);

        mChart.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Sends the first request for the default period.
        getHistoryData();
    }

    private void initRadioGroup() {
        mAirTypeGroup = (RadioGroup) findViewById(R.id.air_type_bar_group);
        // A single listener class serves both groups and tells them apart by the group id.
        mAirTypeGroup.setOnCheckedChangeListener(new RadioCheckChange());

        mPeriodTypeGroup = (RadioGroup) findViewById(R.id.period_type_group);
        mPeriodTypeGroup.setOnCheckedChangeListener(new RadioCheckChange());

        mOxyRadio = (RadioButton) findViewById(R.id.tvoc_radio);
        // Replaces this button's text at runtime; choosing it sets air type 17 and charts
        // mOxyList.
        mOxyRadio.setText("甲醛");
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only delegates to the superclass.
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        // This and the following gesture callbacks only log. Drag and scale are disabled, so they
        // do not change the chart.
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

        // The logs report the selected entry and the chart's current x and y bounds.
        Log.i("Entry selected", e.toString());
        Log.i("LOWHIGH", "low: " + mChart.getLowestVisibleX()
                + ", high: " + mChart.getHighestVisibleX());
        Log.i("MIN MAX", "xmin: " + mChart.getXChartMin()
                + ", xmax: " + mChart.getXChartMax()
                + ", ymin: " + mChart.getYChartMin()
                + ", ymax: " + mChart.getYChartMax());
        // The x value is cut to an int index, and the same index gives the legend caption and the
        // status lookup. For example, an entry at x 5.0 shows getSelectedLabel(5) and the values
        // whose x is exactly 5.
        String label = getSelectedPeriod((int) e.getX());
        resetLegend(label);
        // Each known air type refreshes its own status panel; any other code changes only the
        // legend.
        switch (mSelectedAirType) {
            case 10:
                updatePmStatus((int) e.getX());
                break;
            case 11:
                updateGasStatus((int) e.getX());
                break;
            case 12:
                updateAllergenStatus((int) e.getX());
                break;
            case 17:
                updateOxyStatus((int) e.getX());
                break;
        }
    }

    @Override
    public void onNothingSelected() {
        Log.i("Nothing selected", "Nothing selected.");
        // Puts the status panel back to the no-data text. The legend, however, still shows a
        // period label for the position worked out from the last touch.
        switch (mSelectedAirType) {
            case 10:
                updatePmStatus(-1);
                break;
            case 11:
                updateGasStatus(-1);
                break;
            case 12:
                updateAllergenStatus(-1);
                break;
            case 17:
                updateOxyStatus(-1);
                break;
        }
        resetLegend(getSelectedPeriod(getSelectPosition()));
    }

    // Maps the last touch to an index. A touch right of the content rect gives the period's last
    // index, a touch left of it gives 0, and otherwise the stored touch position is used. For
    // example, with content from 40 to 1000 pixels, a touch at 1010 in day mode returns 23. The -1
    // written by initChartFor* lies left of any content rect that starts at zero or more, so after
    // a reset this returns 0.
    private int getSelectPosition() {
        RectF contentX = mChart.getContentRect();
        float xValue = BarLineChartTouchListener.sSelectXValue;
        float minx = contentX.left;
        float maxx = contentX.right;

        if (maxx < xValue) {
            return getMaxIndex();
        } else if (minx > xValue) {
            return 0;
        }

        return (int) BarLineChartTouchListener.sSelectXPosition;
    }

    /**
     * PM25统计经过
     */
    private void initChartForPm() {
        // Clears the stored touch x so that getSelectPosition does not reuse a touch made on the
        // previous chart.
        BarLineChartTouchListener.sSelectXValue = -1;
        mStatusLayout.removeAllViews();
        // The PM layout has separate room and outdoor fields, unlike the shared layout used by the
        // other types.
        LinearLayout pmLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_needs_history_pm25, null);
        pmLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mStatusLayout.addView(pmLayout);

        mRaPM25Tv = (TextView)pmLayout.findViewById(R.id.room_level_tv);
        mOaPM25Tv = (TextView)pmLayout.findViewById(R.id.outdoor_level_tv);
        // Clearing drops the old data and highlight before the axes and data are rebuilt for the
        // PM type.
        mChart.clear();
        mChart.setGraphType(10);
        resetXAxis();

        // The default selection is the period's last index, not the last stored point. The legend
        // caption is set before any data is loaded because it depends only on the formatter.
        int selectPosition = getMaxIndex();
        String label = getSelectedPeriod(selectPosition);
        resetLegend(label);

        // When setData builds nothing, the status fields keep the text from the inflated layout
        // and no point is highlighted.
        if (setData()) {
            resetMinOffset();
            // Values from every data set are merged, so the Y scale covers both the room and the
            // outdoor curves.
            ArrayList<Entry> data = new ArrayList<>();
            if (mChart.getData() != null &&
                    mChart.getData().getDataSetCount() > 0) {
                data.addAll(((LineDataSet) mChart.getData().getDataSetByIndex(0)).getValues());
                if (mChart.getData().getDataSetCount() >= 2) {
                    data.addAll(((LineDataSet) mChart.getData().getDataSetByIndex(1)).getValues());
                }

                if (mChart.getData().getDataSetCount() >= 3) {
                    data.addAll(((LineDataSet) mChart.getData().getDataSetByIndex(2)).getValues());
                }
            }
            resetYAxis(data);
            // 默认选中当前PM值
            initHighlight(selectPosition);
            updatePmStatus(selectPosition);
        }
    }

    // Position -1 means nothing is selected, and both fields show the no-data string. Otherwise
    // each set is found by label, ignoring case, and only entries whose x equals the position
    // count. A missing set or a position with no entry shows the no-data string for that field.
    private void updatePmStatus(int position) {

        if (position == -1) {
            mRaPM25Tv.setText(getResources().getString(R.string.no_data_str));
            mOaPM25Tv.setText(getResources().getString(R.string.no_data_str));
            return;
        }

        if (mChart.getData() == null ||
                mChart.getData().getDataSetCount() == 0) {
            return;
        }

        LineDataSet set = (LineDataSet) mChart.getData().getDataSetByLabel(DATA_SET_LABEL_RA_PM25, true);
        if (set != null) {
            List<Entry> entryList = set.getEntriesForXValue(position);

            if (entryList != null && entryList.size() > 0) {
                // If several entries share the x value, the last one wins. The value is cut toward
                // zero, so 35.8 shows as "35".
                for (int i = 0; i < entryList.size(); i++) {
                    int value = (int) entryList.get(i).getY();
                    mRaPM25Tv.setText(String.valueOf(value));
                }
            } else {
                mRaPM25Tv.setText(getResources().getString(R.string.no_data_str));
            }

        } else {
            mRaPM25Tv.setText(getResources().getString(R.string.no_data_str));
        }

        LineDataSet set2 = (LineDataSet) mChart.getData().getDataSetByLabel(DATA_SET_LABEL_OA_PM25, true);
        if (set2 != null) {
            List<Entry> entryList = set2.getEntriesForXValue(position);

            if (entryList != null && entryList.size() > 0) {
                for (int i = 0; i < entryList.size(); i++) {
                    int value = (int) entryList.get(i).getY();
                    mOaPM25Tv.setText(String.valueOf(value));
                }
            } else {
                mOaPM25Tv.setText(getResources().getString(R.string.no_data_str));
            }

        } else {
            mOaPM25Tv.setText(getResources().getString(R.string.no_data_str));
        }
    }

    private void initChartForGas() {
        BarLineChartTouchListener.sSelectXValue = -1;
        mStatusLayout.removeAllViews();
        // Gas uses the shared single-field layout. resetYAxis gets null because its scale here is
        // the fixed 0 to 4 level range.
        LinearLayout gasLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_needs_history_other, null);
        gasLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mStatusLayout.addView(gasLayout);

        mGasTv = (TextView)gasLayout.findViewById(R.id.room_level_tv);

        mChart.clear();
        mChart.setGraphType(11);
        resetXAxis();

        int selectPosition = getMaxIndex();
        String label = getSelectedPeriod(selectPosition);
        resetLegend(label);

        if (setData()) {
            resetMinOffset();
            resetYAxis(null);
            // 默认选中最新值
            initHighlight(selectPosition);
            updateGasStatus(selectPosition);
        }
    }

    // Stored gas points are the level plus 1, so 1 is subtracted before getLevelText. For example,
    // raw gas 2 is stored as y 3 and shows 优. Gap points with y 0 give level -1, which shows the
    // no-data string.
    private void updateGasStatus(int position) {

        if (position == -1) {
            mGasTv.setText(getResources().getString(R.string.no_data_str));
            return;
        }

        if (mChart.getData() == null ||
                mChart.getData().getDataSetCount() == 0) {
            return;
        }

        if (mChart.getData().getDataSetByIndex(0) != null) {
            List<Entry> entryList = mChart.getData().getDataSetByIndex(0).getEntriesForXValue(position);

            if (entryList != null && entryList.size() > 0) {
                for (int i = 0; i < entryList.size(); i++) {
                    int value = (int) entryList.get(i).getY();
                    mGasTv.setText(getLevelText(value - 1));
                }
            } else {
                mGasTv.setText(getResources().getString(R.string.no_data_str));
            }

        } else {
            mGasTv.setText(getResources().getString(R.string.no_data_str));
        }
    }

    private void initChartForAllergen() {
        BarLineChartTouchListener.sSelectXValue = -1;
        mStatusLayout.removeAllViews();
        // Builds the chart the same way as the gas chart, but for the allergen levels and the
        // allergen status field.
        LinearLayout allergenLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_needs_history_other, null);
        allergenLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mStatusLayout.addView(allergenLayout);

        mAllergenTv = (TextView)allergenLayout.findViewById(R.id.room_level_tv);

        mChart.clear();
        mChart.setGraphType(12);
        resetXAxis();

        int selectPosition = getMaxIndex();
        String label = getSelectedPeriod(selectPosition);
        resetLegend(label);

        if (setData()) {
            resetMinOffset();
            resetYAxis(null);
            // 默认选中最新值
            initHighlight(selectPosition);
            updateAllergenStatus(selectPosition);
        }
    }

    // Works like updateGasStatus, on the allergen set: a stored y of 1 to 3 maps to 差, 中 or 优.
    private void updateAllergenStatus(int position) {

        if (position == -1) {
            mAllergenTv.setText(getResources().getString(R.string.no_data_str));
            return;
        }

        if (mChart.getData() == null ||
                mChart.getData().getDataSetCount() == 0) {
            return;
        }

        if (mChart.getData().getDataSetByIndex(0) != null) {
            List<Entry> entryList = mChart.getData().getDataSetByIndex(0).getEntriesForXValue(position);

            if (entryList != null && entryList.size() > 0) {
                for (int i = 0; i < entryList.size(); i++) {
                    int value = (int) entryList.get(i).getY();
                    mAllergenTv.setText(getLevelText(value - 1));
                }
            } else {
                mAllergenTv.setText(getResources().getString(R.string.no_data_str));
            }

        } else {
            mAllergenTv.setText(getResources().getString(R.string.no_data_str));
        }
    }

    private void initChartForOxy() {
        BarLineChartTouchListener.sSelectXValue = -1;
        mStatusLayout.removeAllViews();
        LinearLayout oxyLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_needs_history_other, null);
        oxyLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mStatusLayout.addView(oxyLayout);
        //显示mg图标
        TextView mMgTip = (TextView)oxyLayout.findViewById(R.id.mg_txt);
        mMgTip.setVisibility(View.VISIBLE);
        mOxyTv = (TextView)oxyLayout.findViewById(R.id.room_level_tv);

        mChart.clear();
        mChart.setGraphType(17);
        resetXAxis();

        int selectPosition = getMaxIndex();
        String label = getSelectedPeriod(selectPosition);
        resetLegend(label);

        if (setData()) {
            resetMinOffset();
            resetYAxis(null);
            // 默认选中最新值
            initHighlight(selectPosition);
            updateOxyStatus(selectPosition);
        }
    }

    // Shows the stored float value as it is, without level mapping. A raw value of 35 is stored as
    // 0.35f and shows "0.35".
    private void updateOxyStatus(int position) {

        if (position == -1) {
            mOxyTv.setText(getResources().getString(R.string.no_data_str));
            return;
        }

        if (mChart.getData() == null ||
                mChart.getData().getDataSetCount() == 0) {
            return;
        }

        if (mChart.getData().getDataSetByIndex(0) != null) {
            List<Entry> entryList = mChart.getData().getDataSetByIndex(0).getEntriesForXValue(position);

            if (entryList != null && entryList.size() > 0) {
                for (int i = 0; i < entryList.size(); i++) {
                    float value = entryList.get(i).getY();
                    mOxyTv.setText(String.valueOf(value));
                }
            } else {
                mOxyTv.setText(getResources().getString(R.string.no_data_str));
            }

        } else {
            mOxyTv.setText(getResources().getString(R.string.no_data_str));
        }
    }

    // Last x index for each period: 23 for day, 27 for week, 30 for month and 11 for year. Any
    // other code returns 0. It serves as the default selection and as the clamp in
    // getSelectPosition.
    private int getMaxIndex() {
        int maxIndex = 0;
        switch (mSelectedPeriodType) {
            case PERIOD_TYPE_DAY:
                maxIndex = 23;
                break;
            case PERIOD_TYPE_WEEK:
                maxIndex = 27;
                break;
            case PERIOD_TYPE_MONTH:
                maxIndex = 30;
                break;
            case PERIOD_TYPE_YEAR:
                maxIndex = 11;
                break;
        }
        return maxIndex;
    }

    private void resetXAxis() {
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setYOffset(10f);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(12f);
        xAxis.setTextColor(getResources().getColor(R.color.graph_label));
        xAxis.setAxisMinimum(0);
        // getSelectedPeriod casts this formatter back to MyXFormater, so resetXAxis must run
        // before any legend caption is built.
        xAxis.setValueFormatter(new MyXFormater(mSelectedPeriodType));
        int labels = MyXFormater.getXLabelCount(mSelectedPeriodType);
        xAxis.setLabelCount(labels);
        // The axis maximum is set equal to the label count, so the x axis spans 0 up to that
        // count.
        xAxis.setAxisMaximum(labels);
        xAxis.setDrawAxisLine(false);
    }

    // Sets the left axis scale for the current type. For PM, the third-last and second-last
    // strings from getYValuesForPM are parsed as ints; their gap becomes the interval and the
    // maximum is one gap above the second-last. For example, "50" and "75" give interval 25 and
    // maximum 100. Type 17 uses 0 to 1.4 with 8 forced labels, 0.2 apart. Every other type uses 0
    // to 4 with 5 labels, which fits the stored levels 1 to 3 plus the 0 gap points.
    private void resetYAxis(ArrayList<Entry> data) {
        YAxis yAxis = mChart.getAxisLeft();
        if (mSelectedAirType == 10) {
            yAxis.setAxisMinimum(0);
            yAxis.setLabelCount(12, true);
            String[] yValues = MyYFormater.getYValuesForPM(data);
            float minY = Integer.parseInt(yValues[yValues.length - 3]);
            float maxY = Integer.parseInt(yValues[yValues.length - 2]);
            yAxis.mInterval = maxY - minY;
            yAxis.setAxisMaximum(maxY + yAxis.mInterval);
            yAxis.setValueFormatter(new MyYFormater(10, data));
        } else if (mSelectedAirType == 17) {
            yAxis.setAxisMinimum(0);
            yAxis.setLabelCount(8, true);
            yAxis.mInterval = 0.2f;
            yAxis.setAxisMaximum(1.4f);
            yAxis.setValueFormatter(new MyYFormater(17, data));
        } else {
            yAxis.setAxisMinimum(0);
            yAxis.setAxisMaximum(4f);
            yAxis.setValueFormatter(new MyYFormater(13, null));
            yAxis.mInterval = 1f;
            yAxis.setLabelCount(5, true);
        }
        //是否绘制零线
        yAxis.setDrawZeroLine(false);
        //是否显示Y轴的线
        yAxis.setDrawAxisLine(false);
        yAxis.setDrawGridLines(true);
        yAxis.setGridColor(getResources().getColor(R.color.dcerv_grid_line_color));
        // Labels are drawn inside the plot, with no x offset, so the left axis takes up no room
        // outside the plot.
        yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        yAxis.setXOffset(0);
        yAxis.setTextColor(getResources().getColor(R.color.graph_label));

    }

    // Replaces the legend with one custom entry that has no form and size 0. The legend therefore
    // works as a plain text caption, here the label of the selected period.
    private void resetLegend(String label) {
        /** 底部显示的图例标签 */
        Legend l = mChart.getLegend();
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setTextSize(18f);
        LegendEntry[] entries = new LegendEntry[1];
        LegendEntry entry = new LegendEntry();
        entry.label = label;
        entry.form = null;
        entry.formLineDashEffect = null;
        entry.formSize = 0f;

        entries[0] = entry;
        l.setCustom(entries);
    }

    // For PM, position 0 is the room line, 1 the outdoor line and 2 a third colour; the other
    // types use one colour. An unknown type or position returns 0, which as an Android colour int
    // is fully transparent.
    private int getLineColor(int type, int position) {
        int color = 0;
        switch (type) {
            case 10:
                if (position == 0) {
                    color = Color.parseColor("#25C7FF");
                } else if (position == 1) {
                    color = Color.parseColor("#AC4BDF");
                } else if (position == 2) {
                    color = Color.parseColor("#0083FF");
                }
                break;
            case 11:
                color = Color.parseColor("#25C7FF");
                break;
            case 12:
                color = Color.parseColor("#25C7FF");
                break;
            case 17:
                color = Color.parseColor("#25C7FF");
                break;
        }
        return color;
    }

    private String getSelectedPeriod(int position) {
        // Asks the period formatter set by resetXAxis for the caption of an x index.
        MyXFormater xFormater = (MyXFormater) mChart.getXAxis().getValueFormatter();
        return xFormater.getSelectedLabel(position);
    }

    // Looks up highlights at the x index and applies the first one, if any. When no entry sits at
    // that x, for example no record at the period's last index, nothing is highlighted.
    private void initHighlight(int selectedPosition) {
        IHighlighter highlighter = mChart.getHighlighter();
        if (highlighter instanceof ChartHighlighter) {
            ChartHighlighter chartHighlighter = (ChartHighlighter)highlighter;
            List<Highlight> highlightList = chartHighlighter.getHighlightsAtXValue(selectedPosition, 0, 0);
            if (highlightList != null && highlightList.size() > 0) {
                mChart.highlightValue(highlightList.get(0));
            }
        }
    }

    // Wraps the cached list of the current type in data sets and installs them on the chart. It
    // returns true only when at least one set was added. PM always adds the room set, even when
    // that list is empty, so for PM it returns true whenever it runs.
    private boolean setData() {
        boolean isSetData = false;
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();

        switch (mSelectedAirType) {
            case 10:
                LineDataSet set1 = new LineDataSet(mRaPm25List, DATA_SET_LABEL_RA_PM25);
                initSet1(set1);
                set1.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_pm_room));
                dataSets.add(set1);

                // The outdoor curve is added only when at least one outdoor point exists.
                if (mOaPm25List.size() > 0) {
                    LineDataSet set2 = new LineDataSet(mOaPm25List, DATA_SET_LABEL_OA_PM25);
                    initSet2(set2);
                    set2.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_pm_outdoor));
                    dataSets.add(set2);
                }
                break;
            case 11:
                // Fills each gap between neighbouring points with y 0 points at the missing
                // integer x values. For example, points at x 3 and x 6 gain points at x 4 and x 5.
                // Because levels are stored as level plus 1, a 0 stays distinct from a real level
                // 0, which is stored as 1.
                if (mGasList.size() > 0) {
                    // 相邻点之间的空缺用0补齐
                    ArrayList<Entry> oldGasList = new ArrayList<>();
                    for (int i=0;i<mGasList.size();) {
                        Entry entry = mGasList.get(i);
                        oldGasList.add(entry);
                        i++;
                        if (i < mGasList.size()) {
                            Entry nextEntry = mGasList.get(i);
                            // The integer gap bounds the fill loop, and the float gap decides
                            // whether there is a gap at all. Both come from the same integer x
                            // indices.
                            int selectedX = (int)(nextEntry.getX() - entry.getX());
                            float value = nextEntry.getX() - entry.getX();
                            if (value > 1f) {
                                for (int j=1;j<selectedX;j++) {
                                    Entry entry1 = new Entry(entry.getX() + j, 0);
                                    oldGasList.add(entry1);
                                }
                            }
                        }
                    }

                    // The padded copy goes into the set, while mGasList keeps only real points for
                    // later redraws.
                    LineDataSet setGas = new LineDataSet(oldGasList, DATA_SET_LABEL_GAS);
                    initSet1(setGas);
                    setGas.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_pm_room));
                    dataSets.add(setGas);
                }
                break;
            case 12:
                if (mAllergenList.size() > 0) {

                    // 相邻点之间的空缺用0补齐
                    ArrayList<Entry> oldAllergenList = new ArrayList<>();
                    for (int i=0;i<mAllergenList.size();) {
                        Entry entry = mAllergenList.get(i);
                        oldAllergenList.add(entry);
                        i++;
                        if (i < mAllergenList.size()) {
                            Entry nextEntry = mAllergenList.get(i);
                            int selectedX = (int)(nextEntry.getX() - entry.getX());
                            float value = nextEntry.getX() - entry.getX();
                            if (value > 1f) {
                                for (int j=1;j<selectedX;j++) {
                                    Entry entry1 = new Entry(entry.getX() + j, 0);
                                    oldAllergenList.add(entry1);
                                }
                            }
                        }
                    }

                    LineDataSet setAllergen = new LineDataSet(oldAllergenList, DATA_SET_LABEL_ALLERGEN);
                    initSet1(setAllergen);
                    setAllergen.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_pm_room));
                    dataSets.add(setAllergen);
                }
                break;
            case 17:
                // No gap filling here, so the curve runs straight across the missing indices.
                if (mOxyList.size() > 0) {
                    LineDataSet setOxy = new LineDataSet(mOxyList, DATA_SET_LABEL_OXY);
                    initSet1(setOxy);
                    setOxy.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_pm_room));
                    dataSets.add(setOxy);
                }
                break;
        }
        // On success only the no-data layout is hidden. On failure the text is shown while the
        // layout, made visible by the radio change, stays up.
        if (dataSets.size() > 0) {
            LineData data = new LineData(dataSets);
            mChart.setData(data);
            mNoDataLayout.setVisibility(View.GONE);
            isSetData = true;
        } else {
            mNoDataTv.setVisibility(View.VISIBLE);
        }

        return isSetData;
    }

    // Styles the main curve. Gas and allergen levels are drawn as steps, other types as smooth
    // curves. Highlight indicator lines are off, so a selection shows only through the legend and
    // the status panel.
    private void initSet1(LineDataSet set) {

        if (mSelectedAirType == 11
                || mSelectedAirType == 12) {
            set.setMode(LineDataSet.Mode.STEPPED);
        } else {
            set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        }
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

    private void initSet2(LineDataSet set) {
        // Outdoor PM curve, drawn with the second PM colour.
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set.setDrawCircles(false);
        set.setCubicIntensity(0.2f);
        set.setLineWidth(2f);
        set.setColor(getLineColor(mSelectedAirType, 1));

        set.setDrawHorizontalHighlightIndicator(false);
        set.setDrawVerticalHighlightIndicator(false);
        set.setDrawValues(false);

        // 画底下带颜色的线
        set.setDrawFilled(true);
        // The fill baseline is y -30, below the axis minimum of 0 set by resetYAxis, so the fill
        // reaches the bottom of the plot instead of stopping at a data value.
        set.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                return -30;
            }
        });
        set.setCircleColor(getLineColor(mSelectedAirType, 1));
        set.setCircleColorHole(getLineColor(mSelectedAirType, 1));
        set.setDrawCircleHole(true);
    }

    /**
     * 错误弹出框
     */
    private void showErrorDialog(int errorCode) {
        // Shows the server message for the code in a NeedsDialog; code -1 is used when there is no
        // network. The local final mDialog here is separate from the progress dialog field, and OK
        // only dismisses it.
        String msg = Util.getServerErrMsg(errorCode);
        View mPromptCommitLayout = View.inflate(this, R.layout.dcerv_popup_prompt, null);
        final NeedsDialog mDialog = new NeedsDialog(this, mPromptCommitLayout);
        TextView mPromptTextView = (TextView) mPromptCommitLayout.findViewById(R.id.prompt_detail);
        // 加载显示的信息
        mPromptTextView.setText(msg);
        // 退出
        Button btnOk = (Button) mPromptCommitLayout.findViewById(R.id.prompt_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    // Without a network it shows the error dialog and sends nothing, so the lists stay as they
    // were, already cleared if the period just changed. Otherwise it shows the progress dialog and
    // sends the request for the current period. Each request gets a new OnResultListener.
    private void getHistoryData() {
        if (!NetWorkUtils.isNetworkConnected(this)) {
            showErrorDialog(-1);
            return;
        }

        if (mDialog == null) {
            mDialog = Util.getProgressDialog(this);
        }

        mDialog.show();
        Util.setProgressDialogText(mDialog);
        // The empty dismiss listener replaces any earlier one on the reused dialog.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        switch (mSelectedPeriodType) {
            case PERIOD_TYPE_DAY:
                Map<String, Object> dayParam = ParamSettingUtil.createADevGetHistoryDayDCERVParam(this);
                netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_GET_HISTORY_DAY, dayParam,
                        new OnResultListener(), true);
                break;
            case PERIOD_TYPE_WEEK:
                Map<String, Object> weekParam = ParamSettingUtil.createADevGetHistoryWeekDCERVParam(this);
                netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_GET_HISTORY_WEEK, weekParam,
                        new OnResultListener(), true);
                break;
            case PERIOD_TYPE_MONTH:
                Map<String, Object> monthParam = ParamSettingUtil.createADevGetHistoryMonthDCERVParam(this);
                netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_GET_HISTORY_MONTH, monthParam,
                        new OnResultListener(), true);
                break;
            case PERIOD_TYPE_YEAR:
                Map<String, Object> yearParam = ParamSettingUtil.createADevGetHistoryYearDCERVParam(this);
                netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_NEEDSERV_GET_HISTORY_YEAR, yearParam,
                        new OnResultListener(), true);
                break;
        }
    }

    // Maps a level to text: 2 gives 优, 1 gives 中, 0 gives 差, and anything else gives the no-data
    // string. Callers pass the stored y minus 1.
    private String getLevelText(int level) {
        String value = getResources().getString(R.string.no_data_str);
        if (level == 2) {
            value = "优";
        } else if (level == 1) {
            value = "中";
        } else if (level == 0) {
            value = "差";
        }

        return value;
    }

    private void resetMinOffset() {
        // Week charts get a larger minimum offset (14) than the other periods (8).
        if (mSelectedPeriodType == PERIOD_TYPE_WEEK) {
            mChart.setMinOffset(14f);
        } else {
            mChart.setMinOffset(8f);
        }
    }

    // First shows the no-data layout and hides its text, so the chart area starts from the no-data
    // state until setData succeeds. An air type change redraws at once from the cached lists
    // without a request.
    private class RadioCheckChange implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int id) {
            mNoDataLayout.setVisibility(View.VISIBLE);
            mNoDataTv.setVisibility(View.GONE);
            switch (radioGroup.getId()) {
                case R.id.air_type_bar_group:
                    // The checked id is read back from the group; each known button sets its type
                    // code before its chart is built, because setData and resetYAxis read that
                    // code.
                    switch (radioGroup.getCheckedRadioButtonId()) {
                        case R.id.pm_radio:
                            mSelectedAirType = 10;
                            initChartForPm();
                            break;
                        case R.id.tvoc_radio:
                            mSelectedAirType = 17;
                            initChartForOxy();
                            break;
                        case R.id.gas_radio:
                            mSelectedAirType = 11;
                            initChartForGas();
                            break;
                        case R.id.allergen_radio:
                            mSelectedAirType = 12;
                            initChartForAllergen();
                            break;
                    }
                    break;
                case R.id.period_type_group:
                    switch (radioGroup.getCheckedRadioButtonId()) {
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
                    // Changing the period empties the lists and sends a new request. The lists are
                    // refilled and the chart redrawn only when the response arrives.
                    mRaPm25List.clear();
                    mOaPm25List.clear();
                    mGasList.clear();
                    mAllergenList.clear();
                    mOxyList.clear();
                    getHistoryData();
                    break;
            }
        }
    }

    // Handles the history reply. Both outcomes dismiss the progress dialog first.
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgtype, String jsonData) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            Gson gson = new Gson();
            HistoryBean historyBean = gson.fromJson(jsonData, HistoryBean.class);
            MyLog.d(TAG, "jsonData = " + jsonData + "   type = " + msgtype);

            // When the reply has no results, nothing changes: the lists and chart keep their
            // previous state.
            HistoryBean.Results results = historyBean.getResults();
            if (results != null) {
                mRaPm25List.clear();
                mOaPm25List.clear();
                mGasList.clear();
                mAllergenList.clear();
                mOxyList.clear();
                int index;
                ArrayList<HistoryBean.History> historyList = results.getHistoryList();
                if (historyList != null && historyList.size() > 0) {
                    for (int i = 0; i < historyList.size(); i++) {
                        HistoryBean.History history = historyList.get(i);
                        // x is the record's position in the reply list, so 24 records give x 0 to
                        // 23, the range getMaxIndex uses for day.
                        index = i;
                        if (history.getRaPM25Invalid() == 0) {
                            mRaPm25List.add(new Entry(index, history.getRaPM25()));
                        }

                        if (history.getOaPM25Invalid() == 0) {
                            mOaPm25List.add(new Entry(index, history.getOaPM25()));
                        }

                        // Only gas values below 3 are kept, stored as the value plus 1, so the
                        // levels 0 to 2 become y 1 to 3 on the 0 to 4 axis. Allergen follows the
                        // same rule.
                        if (history.getGasInvalid() == 0 && history.getGas() < 3) {
                            mGasList.add(new Entry(index, history.getGas() + 1));
                        }

                        if (history.getAllergenInvalid() == 0 && history.getAllergen() < 3) {
                            mAllergenList.add(new Entry(index, history.getAllergen() + 1));
                        }

                        if (history.getOxyInvalid() == 0) {
                            // Divided by 100 as a float, so 35 becomes 0.35, which fits the 0 to
                            // 1.4 axis used for type 17.
                            mOxyList.add(new Entry(index, history.getOxy() / 100f));
                        }

                    }
                }

                // Rebuilds the chart for whichever air type is selected when the reply arrives.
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
                    case 17:
                        initChartForOxy();
                        break;
                }
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {
            MyLog.d(TAG, "errorCode = " + errorCode + "   type = " + msgType);
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }

            // 登录凭证失效，退出登录
            if (errorCode == Common.SERERR_AUTHERROR) {
                CommonUtils.stopGetStatusService(NewNeedsHistoryChartActivity.this);
                MyApplication.getInstance().doLogout();
            } else {
                CommonUtil.showErrorDialog(NewNeedsHistoryChartActivity.this, errorCode);
            }
            mNoDataTv.setVisibility(View.VISIBLE);
        }
    }
}
