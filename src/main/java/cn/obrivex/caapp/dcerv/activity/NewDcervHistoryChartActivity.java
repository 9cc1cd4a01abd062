/*
 * Shows a line chart of history readings fetched over the network and lets the user switch between
 * PM2.5, temperature and humidity, and between four period lengths. On creation the chart is
 * configured and a history request is sent. A successful response is split into eight Entry lists,
 * one per reading and source, where x is the record's index. The builder for the current reading
 * type then rebuilds the status panel, X axis, legend, data sets, Y axis and default highlight, in
 * that order. Selecting a point updates the legend caption and the status texts. The activity also
 * shares selection state with the chart touch listener through its static fields.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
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
 * Registers itself as both gesture and value-selection listener on the chart. All state lives in
 * instance fields, and both radio groups and the network callback read and rewrite it.
 */
public class NewDcervHistoryChartActivity extends AppCompatActivity implements OnChartGestureListener, OnChartValueSelectedListener {
    /**
     * Log tag passed to MyLog in the network callbacks. The gesture and selection callbacks use
     * their own literal tags instead.
     */
    private static final String TAG = "NewDcervHistoryChartActivity";
    //0时 1周 2月 3年
    private static final int PERIOD_TYPE_DAY = 0;
    private static final int PERIOD_TYPE_WEEK = 1;
    private static final int PERIOD_TYPE_MONTH = 2;
    private static final int PERIOD_TYPE_YEAR = 3;

    /**
     * Each label names a data set when setData builds it, and the update*Status methods find the
     * set again by the same label. Changing one side alone makes the status text fall back to the
     * no-data string.
     */
    private static final String DATA_SET_LABEL_RA_PM25 = "ra pm2.5";
    private static final String DATA_SET_LABEL_OA_PM25 = "oa pm2.5";
    private static final String DATA_SET_LABEL_NEW_PM25 = "new pm2.5";
    private static final String DATA_SET_LABEL_RA_TEMP = "ra temp";
    private static final String DATA_SET_LABEL_OA_TEMP = "oa temp";
    private static final String DATA_SET_LABEL_NEW_TEMP = "new temp";
    private static final String DATA_SET_LABEL_OA_RH = "oa rh";
    private static final String DATA_SET_LABEL_RA_RH = "ra rh";

    private RelativeLayout mNoDataLayout = null;
    private TextView mNoDataTv = null;
    private RelativeLayout mStatusLayout = null;
    /**
     * Created lazily in getHistoryData and reused for every later request. Both network callbacks
     * dismiss it.
     */
    private ProgressDialog mDialog;
    private LineChart mChart = null;
    private RadioGroup mAirTypeGroup = null;
    private RadioGroup mPeriodTypeGroup = null;

    //温度
    private TextView mOaTempTv = null;
    private TextView mRaTempTv = null;
    private TextView mNewTempTv = null;
    //PM
    private TextView mRaPM25Tv = null;
    private TextView mOaPM25Tv = null;
    private TextView mNewPM25Tv = null;
    //湿度
    private TextView mOaHumidityTv = null;
    private TextView mRaHumidityTv = null;

    //Radio
    private int mSelectedAirType = 0;
    /**
     * Holds one of the PERIOD_TYPE constants. It decides the request type, the last index from
     * getMaxIndex, the X formatter and the min offset. The air type above it only takes the values
     * 0 (PM), 1 (temperature) and 4 (humidity).
     */
    private int mSelectedPeriodType = PERIOD_TYPE_DAY;
    //PM2.5
    private ArrayList<Entry> mRaPm25List = new ArrayList<>();
    /**
     * Each history list holds one Entry per valid record: x is the record's position in the
     * response list and y is the reading. Invalid records are skipped, so a list may have gaps or
     * be empty. The temperature lists store the reading plus 30.
     */
    private ArrayList<Entry> mOaPm25List = new ArrayList<>();
    private ArrayList<Entry> mNewPm25List = new ArrayList<>();
    //OA温度
    private ArrayList<Entry> mOaTempList = new ArrayList<>();
    //RA温度
    private ArrayList<Entry> mRaTempList = new ArrayList<>();
    //新风温度
    private ArrayList<Entry> mNewTempList = new ArrayList<>();
    //Ra湿度
    private ArrayList<Entry> mRaHumidityList = new ArrayList<>();
    //Oa湿度
    private ArrayList<Entry> mOaHumidityList = new ArrayList<>();


    /**
     * The layout must be set before init runs, because every init step looks up views in it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dcerv_history_chart);
        //初始化titleBar
        StatusBarUtil.initTitleBar(this, true);
        // Runs title bar, chart and radio groups in that order. The chart step already starts the
        // first history request.
        init();
    }

    private void init() {
        initTitleBar();
        initChart();
        initRadioGroup();
    }

    /**
     * 初始化titleBar
     */
    private void initTitleBar() {
        // The back button only finishes this activity.
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //右侧消息按钮设为不可见
        findViewById(R.id.message_btn).setVisibility(View.INVISIBLE);
    }

    /**
     * Configures a fixed, non-zoomable chart with the right axis hidden. Only taps can select
     * points, and the X range never scrolls. It then requests history data for the default PM type
     * and day period.
     */
    private void initChart() {
        mNoDataLayout = findViewById(R.id.no_data_layout);
        mNoDataTv = findViewById(R.id.no_data_tv);
        mNoDataTv.setVisibility(View.GONE);
        mStatusLayout = findViewById(R.id.status_layout);
        mChart = (LineChart) findViewById(R.id.chart1);
        mChart.setOnChartGestureListener(this);
        mChart.setOnChartValueSelectedListener(this);

        mChart.setDrawGridBackground(false);
        // no description text
        mChart.getDescription().setEnabled(false);
        // enable touch gestures
        mChart.setTouchEnabled(true);
        // Dragging and every kind of scaling are turned off, so the full period always stays
        // visible. This lets getSelectPosition clamp to the first or last index.
        mChart.setDragEnabled(false);
        // disable scaling
        mChart.setScaleEnabled(false);
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.setPinchZoom(false);
        mChart.getAxisRight().setEnabled(false);
        mChart.setExtraTopOffset(10);
        //裁剪
        mChart.setClipValuesToContent(true);
        mChart.offsetLeftAndRight(14);

        // Data is requested here for the initial selections. The chart stays empty until the
        // response builds it.
        getHistoryData();
    }

    /**
     * Each group gets its own listener instance. RadioCheckChange tells the groups apart by the
     * group's view id.
     */
    private void initRadioGroup() {
        mAirTypeGroup = findViewById(R.id.air_type_bar_group);
        mAirTypeGroup.setOnCheckedChangeListener(new RadioCheckChange());
        mPeriodTypeGroup = findViewById(R.id.period_type_group);
        mPeriodTypeGroup.setOnCheckedChangeListener(new RadioCheckChange());
    }

    /**
     * Called when a tap selects no point. The status values switch to the no-data text for the
     * current air type. The legend still shows the period label for the position derived from the
     * last touch.
     */
    @Override
    public void onNothingSelected() {
        switch (mSelectedAirType) {
            case 0://PM
                updatePmStatus(-1);
                break;
            case 1://Temperature
                updateTempStatus(-1);
                break;
            case 4://RH
                updateRhStatus(-1);
                break;
            default:
                break;
        }
        //图例显示当前选中位置的日期
        resetLegend(getSelectedPeriod(getSelectPosition()));
    }

    /**
     * Converts the last touch into an x index. sSelectXValue is compared with the content
     * rectangle's left and right edges. A touch past the right edge maps to the last index of the
     * period. A touch before the left edge maps to 0, which also covers the -1 reset value
     * whenever the left edge is at or beyond zero. Otherwise it uses sSelectXPosition truncated to
     * int.
     */
    private int getSelectPosition() {
        //如果选中点超过chart显示范围, 取最右侧的点 / 反之亦然
        int selectPosition;
        // The content rectangle is in view pixels, so sSelectXValue is treated as a screen x
        // coordinate here.
        RectF contentRect = mChart.getContentRect();
        float selectXValue = BarLineChartTouchListener.sSelectXValue;
        float lowestVisible = contentRect.left;
        float highestVisible = contentRect.right;
        if (highestVisible < selectXValue) {
            selectPosition = getMaxIndex();
        } else if (lowestVisible > selectXValue) {
            selectPosition = 0;
        } else {
            // The cast truncates toward zero. A stored position of 7.9 yields index 7.
            selectPosition = (int) BarLineChartTouchListener.sSelectXPosition;
        }
        return selectPosition;
    }

    //Pm25
    private void initChartForPm() {
        //为了实现默认选中效果,初始化时重置SelectValue为-1
        BarLineChartTouchListener.sSelectXValue = -1;
        // Swaps the status panel for the PM layout and rebinds the three PM TextViews. This must
        // happen before updatePmStatus runs, because it writes to these fields. The reset of
        // sSelectXValue just above is static, so it affects every reader of that field.
        mStatusLayout.removeAllViews();
        LinearLayout pmView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_new_dcerv_history_pm25, null);
        pmView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mStatusLayout.addView(pmView);
        mRaPM25Tv = pmView.findViewById(R.id.room_level_tv);
        mOaPM25Tv = pmView.findViewById(R.id.outdoor_level_tv);
        mNewPM25Tv = pmView.findViewById(R.id.new_level_tv);
        // Drops the previous air type's data and highlight before the new sets are added.
        mChart.clear();
        //设置图表类型
        mChart.setGraphType(14);
        //X坐标轴
        resetXAxis();
        //图例
        int selectPosition = getMaxIndex();
        // The label comes from the formatter installed by resetXAxis, so resetXAxis must run
        // first. The default selection is the last index of the period, for example 23 for the day
        // period.
        String selectLabel = getSelectedPeriod(selectPosition);
        resetLegend(selectLabel);
        //图表展示
        if (setData()) {
            // Axis offsets, the Y axis, the highlight and the status values are only set when at
            // least one PM list has entries. When none does, setData has already shown the no-data
            // text.
            resetMinOffset();

            //将数据集合汇聚
            ArrayList<Entry> allEntrys = new ArrayList<>();
            // Collects the entries of every PM set present, up to three, for the Y axis scaling.
            // Empty lists produce no set, so index 0 is not always the room set. If the room list
            // is empty, index 0 holds the outdoor set.
            if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
                //得到各个点集合
                List<Entry> raPm25EntryList = ((LineDataSet) mChart.getData().getDataSetByIndex(0)).getValues();
                allEntrys.addAll(raPm25EntryList);
                if (mChart.getData().getDataSetCount() >= 2) {
                    List<Entry> oaPm25EntryList = ((LineDataSet) mChart.getData().getDataSetByIndex(1)).getValues();
                    allEntrys.addAll(oaPm25EntryList);
                }
                if (mChart.getData().getDataSetCount() >= 3) {
                    List<Entry> newPm25EntryList = ((LineDataSet) mChart.getData().getDataSetByIndex(2)).getValues();
                    allEntrys.addAll(newPm25EntryList);
                }
            }
            //Y坐标轴
            resetYAxis(allEntrys);
            //初始化默认选高亮
            initHighlight(selectPosition);
            // Filled in explicitly for the default point, so the status panel matches the
            // highlight drawn by initHighlight.
            updatePmStatus(selectPosition);
        }
    }

    /**
     * Fills the three PM TextViews for one x index, or the no-data text for -1. Values are cast to
     * int, so 35.8 is shown as 35.
     */
    private void updatePmStatus(int xPosition) {
        if (xPosition == -1) {
            //-1,表示没有选中点,显示无数据
            mRaPM25Tv.setText(getResources().getString(R.string.no_data_str));
            mOaPM25Tv.setText(getResources().getString(R.string.no_data_str));
            mNewPM25Tv.setText(getResources().getString(R.string.no_data_str));
            return;
        }
        //传递的是正常的x轴正向序列值
        if (mChart.getData() == null || mChart.getData().getDataSetCount() == 0) {
            // Without chart data the views keep whatever text they had.
            return;
        }

        //Room
        LineDataSet raDataSet = (LineDataSet) mChart.getData().getDataSetByLabel(DATA_SET_LABEL_RA_PM25, true);
        // A set is missing when its list had no valid records. It is found by label because its
        // index shifts with the sets that are present.
        if (raDataSet != null) {
            // Entries carry x values equal to record indexes. A record marked invalid leaves no
            // entry at its x, and the list comes back empty for that position.
            List<Entry> raEntrys = raDataSet.getEntriesForXValue(xPosition);
            if ( raEntrys != null && raEntrys.size() > 0) {
                // Every matching entry overwrites the text, so with duplicates the last one is
                // shown.
                for (int i = 0; i < raEntrys.size(); i++) {
                    int raPmValue = (int) raEntrys.get(i).getY();
                    mRaPM25Tv.setText(String.valueOf(raPmValue));
                }
            } else {//没有该位置的点数据(包括无效点数据)
                mRaPM25Tv.setText(getResources().getString(R.string.no_data_str));
            }
        } else {
            //得不到dataset说明当前值没有数据
            mRaPM25Tv.setText(getResources().getString(R.string.no_data_str));
        }
        //Outdoor
        LineDataSet oaDataSet = (LineDataSet) mChart.getData().getDataSetByLabel(DATA_SET_LABEL_OA_PM25, true);
        // Same lookup for the outdoor set. A missing set or an empty match shows the no-data text.
        if (oaDataSet != null) {
            List<Entry> oaEntrys = oaDataSet.getEntriesForXValue(xPosition);
            if (oaEntrys != null && oaEntrys.size() > 0) {
                for (int i = 0; i < oaEntrys.size(); i++) {
                    int raPmValue = (int) oaEntrys.get(i).getY();
                    mOaPM25Tv.setText(String.valueOf(raPmValue));
                }
            } else {//没有该位置的点数据(包括无效点数据)
                mOaPM25Tv.setText(getResources().getString(R.string.no_data_str));
            }
        } else {
            //得不到dataset说明当前值没有数据
            mOaPM25Tv.setText(getResources().getString(R.string.no_data_str));
        }
        //Newdoor
        LineDataSet newDataSet = (LineDataSet) mChart.getData().getDataSetByLabel(DATA_SET_LABEL_NEW_PM25, true);
        // Same lookup for the set labelled as new PM2.5.
        if (newDataSet != null) {
            List<Entry> newEntrys = newDataSet.getEntriesForXValue(xPosition);
            if (newEntrys != null && newEntrys.size() > 0) {
                for (int i = 0; i < newEntrys.size(); i++) {
                    int raPmValue = (int) newEntrys.get(i).getY();
                    mNewPM25Tv.setText(String.valueOf(raPmValue));
                }
            } else {//没有该位置的点数据(包括无效点数据)
                mNewPM25Tv.setText(getResources().getString(R.string.no_data_str));
            }
        } else {
            //得不到dataset说明当前值没有数据
            mNewPM25Tv.setText(getResources().getString(R.string.no_data_str));
        }
    }

    //Temperature
    private void initChartForTemperature() {
        // The temperature build follows the same steps as the PM build. The Y axis is fixed and
        // needs no entries, so resetYAxis receives null.
        BarLineChartTouchListener.sSelectXValue = -1;
        mStatusLayout.removeAllViews();
        LinearLayout tempView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_new_dcerv_history_temprature, null);
        tempView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mStatusLayout.addView(tempView);
        mOaTempTv = tempView.findViewById(R.id.outdoor_level_tv);
        mRaTempTv = tempView.findViewById(R.id.indoor_level_tv);
        mNewTempTv = tempView.findViewById(R.id.newdoor_level_tv);
        // Clearing comes after the status views are rebound, as in the PM build.
        mChart.clear();
        //X坐标轴
        resetXAxis();
        //图例
        int selectPosition = getMaxIndex();
        // This relies on resetXAxis having just installed the formatter for the current period.
        String selectLabel = getSelectedPeriod(selectPosition);
        resetLegend(selectLabel);
        //设置图表类型
        mChart.setGraphType(15);
        //图表展示
        if (setData()) {
            // Each step below is skipped when all three temperature lists are empty.
            resetMinOffset();
            //Y坐标轴
            resetYAxis(null);
            //初始化默认选高亮
            initHighlight(selectPosition);
            // Writes the status values for the default last index, which initHighlight also marks.
            updateTempStatus(selectPosition);
        }
    }

    /**
     * Shows temperatures after removing the +30 added when the lists were filled. For example, a
     * stored 52 shows 22. A stored 25.7 gives -4.3, which the int cast truncates to -4.
     */
    private void updateTempStatus(int xPosition) {
        if (xPosition == -1) {
            //-1,表示没有选中点,显示无数据
            mRaTempTv.setText(getResources().getString(R.string.no_data_str));
            mOaTempTv.setText(getResources().getString(R.string.no_data_str));
            mNewTempTv.setText(getResources().getString(R.string.no_data_str));
            return;
        }
        //传递的是正常的x轴正向序列值
        if (mChart.getData() == null || mChart.getData().getDataSetCount() == 0) {
            return;
        }

        //Room
        LineDataSet raDataSet = (LineDataSet) mChart.getData().getDataSetByLabel(DATA_SET_LABEL_RA_TEMP, true);
        if (raDataSet != null) {
            List<Entry> raEntrys = raDataSet.getEntriesForXValue(xPosition);
            if (raEntrys !=  null && raEntrys.size() > 0) {
                // Any matching entries are converted in turn, and the last one stays in the view.
                for (int i = 0; i < raEntrys.size(); i++) {
                    //温度数据存储时加了30
                    int raPmValue = (int) (raEntrys.get(i).getY() - 30);
                    // The local name says Pm, but the value here is the room temperature with the
                    // 30 removed.
                    mRaTempTv.setText(String.valueOf(raPmValue));
                }
            } else {//没有该位置的点数据(包括无效点数据)
                mRaTempTv.setText(getResources().getString(R.string.no_data_str));
            }
        } else {
            //得不到dataset说明当前值没有数据
            mRaTempTv.setText(getResources().getString(R.string.no_data_str));
        }
        //Outdoor
        LineDataSet oaDataSet = (LineDataSet) mChart.getData().getDataSetByLabel(DATA_SET_LABEL_OA_TEMP, true);
        if (oaDataSet != null) {
            List<Entry> oaEntrys = oaDataSet.getEntriesForXValue(xPosition);
            if (oaEntrys !=  null && oaEntrys.size() > 0) {
                for (int i = 0; i < oaEntrys.size(); i++) {
                    // Outdoor temperature, with the same 30 removed and the same truncation toward
                    // zero.
                    int oaTempValue = (int) (oaEntrys.get(i).getY() - 30);
                    mOaTempTv.setText(String.valueOf(oaTempValue));
                }
            } else {//没有该位置的点数据(包括无效点数据)
                mOaTempTv.setText(getResources().getString(R.string.no_data_str));
            }
        } else {
            //得不到dataset说明当前值没有数据
            mOaTempTv.setText(getResources().getString(R.string.no_data_str));
        }
        //Newdoor
        LineDataSet newDataSet = (LineDataSet) mChart.getData().getDataSetByLabel(DATA_SET_LABEL_NEW_TEMP, true);
        if (newDataSet != null) {
            List<Entry> newEntrys = newDataSet.getEntriesForXValue(xPosition);
            if (newEntrys != null && newEntrys.size() > 0) {
                for (int i = 0; i < newEntrys.size(); i++) {
                    int newTempValue = (int) (newEntrys.get(i).getY() - 30);
                    mNewTempTv.setText(String.valueOf(newTempValue));
                }
            } else {//没有该位置的点数据(包括无效点数据)
                mNewTempTv.setText(getResources().getString(R.string.no_data_str));
            }
        } else {
            //得不到dataset说明当前值没有数据
            mNewTempTv.setText(getResources().getString(R.string.no_data_str));
        }
    }

    //Rh
    private void initChartForRh() {
        // The humidity build follows the same steps. It binds only two status views, because
        // humidity has no third series.
        BarLineChartTouchListener.sSelectXValue = -1;
        mStatusLayout.removeAllViews();
        LinearLayout rhView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_new_dcerv_history_rh, null);
        rhView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mStatusLayout.addView(rhView);
        // Only room and outdoor views exist in this layout. updateRhStatus therefore touches
        // exactly these two.
        mRaHumidityTv = rhView.findViewById(R.id.indoor_level_tv);
        mOaHumidityTv = rhView.findViewById(R.id.outdoor_level_tv);
        mChart.clear();
        // The graph type is set before the X axis here. The legend label still needs resetXAxis to
        // have run first.
        mChart.setGraphType(16);
        //X坐标轴
        resetXAxis();
        //图例
        int selectPosition = getMaxIndex();
        String selectLabel = getSelectedPeriod(selectPosition);
        resetLegend(selectLabel);
        //图表展示
        if (setData()) {
            // Skipped entirely when both humidity lists are empty.
            resetMinOffset();
            //Y坐标轴
            resetYAxis(null);
            //初始化默认选高亮
            initHighlight(selectPosition);
            updateRhStatus(selectPosition);
        }
    }

    /**
     * Shows humidity values cast to int, for example 48.6 as 48. An index of -1 shows the no-data
     * text in both views.
     */
    private void updateRhStatus(int xPosition) {
        if (xPosition == -1) {
            //-1,表示没有选中点,显示无数据
            mRaHumidityTv.setText(getResources().getString(R.string.no_data_str));
            mOaHumidityTv.setText(getResources().getString(R.string.no_data_str));
            return;
        }
        //传递的是正常的x轴正向序列值
        if (mChart.getData() == null || mChart.getData().getDataSetCount() == 0) {
            return;
        }

        //Room
        LineDataSet raDataSet = (LineDataSet) mChart.getData().getDataSetByLabel(DATA_SET_LABEL_RA_RH, true);
        // Looked up by label, so an empty room list, which adds no set, leads to the no-data text.
        if (raDataSet != null) {
            List<Entry> raEntrys = raDataSet.getEntriesForXValue(xPosition);
            if ( raEntrys != null && raEntrys.size() > 0) {
                // The last matching entry decides the text.
                for (int i = 0; i < raEntrys.size(); i++) {
                    int raPmValue = (int) raEntrys.get(i).getY();
                    mRaHumidityTv.setText(String.valueOf(raPmValue));
                }
            } else {//没有该位置的点数据(包括无效点数据)
                mRaHumidityTv.setText(getResources().getString(R.string.no_data_str));
            }
        } else {
            //得不到dataset说明当前值没有数据
            mRaHumidityTv.setText(getResources().getString(R.string.no_data_str));
        }
        //Outdoor
        LineDataSet oaDataSet = (LineDataSet) mChart.getData().getDataSetByLabel(DATA_SET_LABEL_OA_RH, true);
        if (oaDataSet != null) {
            List<Entry> oaEntrys = oaDataSet.getEntriesForXValue(xPosition);
            if (oaEntrys != null && oaEntrys.size() > 0) {
                for (int i = 0; i < oaEntrys.size(); i++) {
                    int oaPmValue = (int) oaEntrys.get(i).getY();
                    mOaHumidityTv.setText(String.valueOf(oaPmValue));
                }
            } else {//没有该位置的点数据(包括无效点数据)
                mOaHumidityTv.setText(getResources().getString(R.string.no_data_str));
            }
        } else {
            //得不到dataset说明当前值没有数据
            mOaHumidityTv.setText(getResources().getString(R.string.no_data_str));
        }
    }

    /**
     * 获取当前周期最后一个点的x轴位置
     *
     * @return
     */
    private int getMaxIndex() {
        // Each value is the highest x index of its period: 23 gives 24 points (0 to 23), 27 gives
        // 28, 30 gives 31 and 11 gives 12. An unknown period falls back to 0.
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
            default:
                break;
        }
        return maxIndex;
    }

    /**
     * Rebuilds the X axis for the current period. The formatter installed here is also read back
     * by getSelectedPeriod, so this must run before any legend label is computed.
     */
    private void resetXAxis() {
        XAxis xAxis = mChart.getXAxis();
        //最底侧
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //x轴的描述位置和图表最底侧距离
        xAxis.setYOffset(10);
        //网格线
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(12f);
        xAxis.setTextColor(getResources().getColor(R.color.graph_label));
        //x轴的起始原点
        xAxis.setAxisMinimum(0f);
        //x轴坐标格式化
        xAxis.setValueFormatter(new MyXFormater(mSelectedPeriodType));
        //label显示个数
        int labelCount = MyXFormater.getXLabelCount(mSelectedPeriodType);
        // The same count sets the axis maximum, so the axis spans 0 up to the label count.
        xAxis.setLabelCount(labelCount);
        //x轴的最大显示数
        xAxis.setAxisMaximum(labelCount);
        //去除x轴line
        xAxis.setDrawAxisLine(false);
    }

    /**
     * Configures the left axis for the current air type. Only PM uses the entries; the temperature
     * and humidity scales are fixed. Air types other than 0, 1 and 4 keep the previous scale but
     * still get the styling below.
     */
    private void resetYAxis(ArrayList<Entry> entries) {
        YAxis leftY = mChart.getAxisLeft();
        // For PM the scale is derived from the data, through the values that MyYFormater computes
        // from the entries.
        if (mSelectedAirType == 0) {
            //设置y轴的原点
            leftY.setAxisMinimum(0f);
            //设置y轴的描述数量
            leftY.setLabelCount(12, true);
            // The result is read from its end. The third-to-last element is taken as the minimum
            // and the second-to-last as the maximum. Both must parse as int, or parseInt throws.
            String[] setYValues = MyYFormater.getYValuesForPM(entries);
            int minY = Integer.parseInt(setYValues[setYValues.length - 3]);
            int maxY = Integer.parseInt(setYValues[setYValues.length - 2]);
            // The step is the gap between those two values. For example, min 0 and max 50 give a
            // step of 50 and an axis maximum of 100.
            int interval = maxY - minY;
            leftY.mInterval = interval;
            // One extra step is added above the maximum, so the highest line sits below the top of
            // the axis.
            leftY.setAxisMaximum(maxY + interval);
            //设置y轴描述数值
            MyYFormater leftYFormat = new MyYFormater(MyYFormater.TYPE_PM, entries);
            leftY.setValueFormatter(leftYFormat);
        } else if (mSelectedAirType == 1) {
            // The range 0 to 90 in stored units matches readings from -30 to 60, because of the
            // +30 offset.
            leftY.setAxisMaximum(90f);
            leftY.setAxisMinimum(0f);
            MyYFormater leftYFormat = new MyYFormater(MyYFormater.TYPE_TEMPERATURE, null);
            leftY.setValueFormatter(leftYFormat);
            // Forcing 10 labels over 0 to 90 places them at 0, 10, ... 90. This agrees with the
            // interval of 10 set next.
            leftY.setLabelCount(10, true);
            leftY.mInterval = 10f;
        } else if (mSelectedAirType == 4) {
            // Humidity uses no offset. Twelve forced labels over 0 to 110 fall every 10, matching
            // the interval.
            leftY.setAxisMaximum(110f);
            leftY.setAxisMinimum(0f);
            leftY.setLabelCount(12, true);
            MyYFormater leftYFormat = new MyYFormater(MyYFormater.TYPE_RH, null);
            leftY.setValueFormatter(leftYFormat);
            leftY.mInterval = 10f;
        }
        //去除原点线
        leftY.setDrawZeroLine(false);
        //去除y轴线
        leftY.setDrawAxisLine(false);
        //是否绘制网格(默认开启)
        leftY.setDrawGridLines(true);
        leftY.setGridColor(getResources().getColor(R.color.dcerv_grid_line_color));
        // Labels are drawn inside the plot area, which together with setXOffset(0) keeps them
        // against the left edge.
        leftY.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        //描述内容相对于原始偏移量
        leftY.setXOffset(0f);
        leftY.setTextColor(getResources().getColor(R.color.graph_label));
    }

    /**
     * Replaces the legend with one custom entry that has no form and size 0. The legend then
     * serves as a centred caption showing the selected period's label.
     */
    private void resetLegend(String label) {
        Legend l = mChart.getLegend();
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setTextSize(18f);
        LegendEntry legendEntry = new LegendEntry();
        legendEntry.label = label;
        legendEntry.form = null;
        legendEntry.formLineDashEffect = null;
        legendEntry.formSize = 0;
        LegendEntry[] legendEntries = {legendEntry};
        // Each call installs a new one-entry array, so repeated calls replace the caption instead
        // of adding entries.
        l.setCustom(legendEntries);
    }

    /**
     * Maps an air type and set position to a line colour. Position 0 is room, 1 outdoor and 2 the
     * third series. Any other combination, such as humidity position 2, falls through and returns
     * 0.
     */
    private int getLineColor(int dataType, int index) {
        switch (dataType) {
            case 0://PM
                if (index == 0) {
                    return Color.parseColor("#25C7FF");//room
                }
                if (index == 1) {
                    return Color.parseColor("#AC4BDF");//outDoor
                }
                if (index == 2) {
                    return Color.parseColor("#0083FF");//new
                }
                break;
            case 1://temperature
                if (index == 0) {
                    return Color.parseColor("#FF6F6F");//room
                }
                if (index == 1) {
                    return Color.parseColor("#0083FF");//outDoor
                }
                if (index == 2) {
                    return Color.parseColor("#25C7FF");//new
                }
                break;
            case 4://RH
                if (index == 0) {
                    return Color.parseColor("#25C7FF");//room
                }
                if (index == 1) {
                    return Color.parseColor("#F5638F");//outDoor
                }
                break;
            default:
                break;
        }
        // An int colour of 0 means fully transparent, so a line given this value would not be
        // visible.
        return 0;
    }

    /**
     * Asks the current X formatter for the label at an index. The cast requires resetXAxis to have
     * installed a MyXFormater on the chart first.
     */
    private String getSelectedPeriod(int selectedPeriodPosition) {
        MyXFormater xFormatter = (MyXFormater) mChart.getXAxis().getValueFormatter();
        return xFormatter.getSelectedLabel(selectedPeriodPosition);
    }

    /**
     * Marks the first highlight found at an x index, used to preselect the last point of the
     * period. Nothing is highlighted when no set has an entry there.
     */
    private void initHighlight(int xValue) {
        if (mChart.getHighlighter() instanceof ChartHighlighter) {
            ChartHighlighter chartH = (ChartHighlighter) mChart.getHighlighter();
            // Both zeros are passed as the touch coordinates, so the x index alone decides which
            // highlights are returned.
            List<Highlight> highList = chartH.getHighlightsAtXValue(xValue, 0, 0);
            if (highList != null && highList.size() > 0) {
                Highlight high = highList.get(0);
                // The build methods call their update*Status method right after this, so the
                // status panel matches the highlight without depending on the selection callback.
                mChart.highlightValue(high);
            }
        }
    }

    /**
     * Builds the chart data from the cached lists for the current air type, in the fixed order
     * room, outdoor, third series. Empty lists are skipped. It returns true only if at least one
     * set was added. Each set's colour follows its role through initSet1, 2 or 3, not its final
     * index.
     */
    private boolean setData() {
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        // Only types 0, 1 and 4 produce sets. Any other value leaves the list empty and reports no
        // data.
        switch (mSelectedAirType) {
            case 0://PM
                LineDataSet raPm25 = null;
                // The LineDataSet is built over the field list itself, so clearing these lists
                // later also affects any set still on the chart.
                if (mRaPm25List.size() > 0) {
                    raPm25 = new LineDataSet(mRaPm25List, DATA_SET_LABEL_RA_PM25);
                    initSet1(raPm25);
                    raPm25.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_pm_room));
                    dataSets.add(raPm25);
                }
                LineDataSet oaPm25 = null;
                if (mOaPm25List.size() > 0) {
                    oaPm25 = new LineDataSet(mOaPm25List, DATA_SET_LABEL_OA_PM25);
                    initSet2(oaPm25);
                    oaPm25.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_pm_outdoor));
                    dataSets.add(oaPm25);
                }
                LineDataSet newPm25 = null;
                if (mNewPm25List.size() > 0) {
                    newPm25 = new LineDataSet(mNewPm25List, DATA_SET_LABEL_NEW_PM25);
                    initSet3(newPm25);
                    newPm25.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_temprature_outdoor));
                    dataSets.add(newPm25);
                }
                break;
            case 1://Temperature
                LineDataSet raTemp = null;
                if (mRaTempList.size() > 0) {
                    raTemp = new LineDataSet(mRaTempList, DATA_SET_LABEL_RA_TEMP);
                    initSet1(raTemp);
                    raTemp.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_temprature_room));
                    dataSets.add(raTemp);
                }
                LineDataSet oaTemp = null;
                if (mOaTempList.size() > 0) {
                    oaTemp = new LineDataSet(mOaTempList, DATA_SET_LABEL_OA_TEMP);
                    initSet2(oaTemp);
                    oaTemp.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_temprature_outdoor));
                    dataSets.add(oaTemp);
                }
                LineDataSet newTemp = null;
                if (mNewTempList.size() > 0) {
                    newTemp = new LineDataSet(mNewTempList, DATA_SET_LABEL_NEW_TEMP);
                    initSet3(newTemp);
                    newTemp.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_temprature_send_wind));
                    dataSets.add(newTemp);
                }
                break;
            case 4://RH
                LineDataSet raRH = null;
                if (mRaHumidityList.size() > 0) {
                    raRH = new LineDataSet(mRaHumidityList, DATA_SET_LABEL_RA_RH);
                    initSet1(raRH);
                    raRH.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_rh_room));
                    dataSets.add(raRH);
                }
                LineDataSet oaRH = null;
                if (mOaHumidityList.size() > 0) {
                    oaRH = new LineDataSet(mOaHumidityList, DATA_SET_LABEL_OA_RH);
                    initSet2(oaRH);
                    oaRH.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.fade_rh_outdoor));
                    dataSets.add(oaRH);
                }
                break;
            default:
                break;
        }
        // Chart data is only replaced when something is drawable. Otherwise the chart stays as
        // cleared by the caller.
        if (dataSets.size() > 0) {
            LineData data = new LineData(dataSets);
            mChart.setData(data);
            // Success hides the whole no-data layout, which RadioCheckChange made visible before
            // the rebuild.
            mNoDataLayout.setVisibility(View.GONE);
            return true;
        } else {
            // Failure shows the no-data text, and the caller then skips the axis and highlight
            // setup.
            mNoDataTv.setVisibility(View.VISIBLE);
            return false;
        }
    }

    /**
     * 室内线
     *
     * @param set
     */
    private void initSet1(LineDataSet set) {
        // Room lines fill down to the library's default fill line, unlike the other two set
        // styles, which fill to a fixed -30. Circles are off, so the circle colours only matter if
        // circles are turned on.
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set.setDrawIcons(false);
        set.setColor(getLineColor(mSelectedAirType, 0));
        set.setDrawCircles(false);
        // line thickness
        set.setLineWidth(2f);
        // Values are not drawn as text, and the highlight crosshair lines are off. A selection
        // only shows up through the legend and status texts.
        set.setDrawFilled(true);
        set.setDrawValues(false);
        set.setDrawHorizontalHighlightIndicator(false);//不显示Y轴拟合线
        set.setDrawVerticalHighlightIndicator(false);//不显示X轴拟合线
        set.setCircleColor(getLineColor(mSelectedAirType, 0));
        set.setCircleColorHole(getLineColor(mSelectedAirType, 0));
        set.setDrawCircleHole(true);
    }

    /**
     * 室外线
     *
     * @param set_a
     */
    private void initSet2(LineDataSet set_a) {
        // Outdoor line style. Colour index 1 comes from getLineColor for the current air type.
        set_a.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set_a.setDrawCircles(false);
        // Cubic intensity only affects cubic Bezier mode, so with horizontal Bezier this setting
        // has no visible effect.
        set_a.setCubicIntensity(0.2f);
        set_a.setLineWidth(2f);
        set_a.setColor(getLineColor(mSelectedAirType, 1));
        set_a.setDrawHorizontalHighlightIndicator(false);
        set_a.setDrawVerticalHighlightIndicator(false);
        set_a.setDrawValues(false);
        // set the filled area
        set_a.setDrawFilled(true);
        //设置绘制面积基线为-30
        set_a.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                // -30 in stored units is the lowest value a temperature can have after the +30
                // offset. For PM and humidity, whose axes start at 0, the fill is clipped to the
                // content area.
                return -30f;
            }
        });
        set_a.setCircleColor(getLineColor(mSelectedAirType, 1));
        set_a.setCircleColorHole(getLineColor(mSelectedAirType, 1));
        set_a.setDrawCircleHole(true);
    }

    /**
     * 新风线
     *
     * @param set_b
     */
    private void initSet3(LineDataSet set_b) {
        // Style for the third series, identical to the outdoor style except for colour index 2.
        set_b.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set_b.setDrawCircles(false);
        set_b.setCubicIntensity(0.2f);
        set_b.setLineWidth(2f);
        set_b.setColor(getLineColor(mSelectedAirType, 2));
        set_b.setDrawHorizontalHighlightIndicator(false);
        set_b.setDrawVerticalHighlightIndicator(false);
        set_b.setDrawValues(false);

        // set the filled area
        set_b.setDrawFilled(true);
        // Same fixed fill baseline of -30 as the outdoor set.
        set_b.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                // The same constant as in initSet2, so both filled areas reach the same base.
                return -30f;
            }
        });
        set_b.setCircleColor(getLineColor(mSelectedAirType, 2));
        set_b.setCircleColorHole(getLineColor(mSelectedAirType, 2));
        set_b.setDrawCircleHole(true);
    }

    /**
     * Shows a one-button prompt with the server error text for a status code. getHistoryData
     * passes -1 when there is no network.
     */
    private void showErrorDialog(int statusCode) {
        // The message comes from the shared utility, so the text for each code is decided outside
        // this class.
        String msg = Util.getServerErrMsg(statusCode);
        final CleanDialog dialog;
        View pView = View.inflate(NewDcervHistoryChartActivity.this, R.layout.dcerv_popup_prompt, null);
        dialog = new CleanDialog(NewDcervHistoryChartActivity.this, pView);
        TextView mTvDeviceName = pView.findViewById(R.id.prompt_detail);
        mTvDeviceName.setText(msg);
        Button ok = (Button) pView.findViewById(R.id.prompt_ok);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The OK button is the only handler here, and it just dismisses the dialog.
        dialog.show();
    }


    /**
     * Empties all eight history lists. It runs before a response refills them and when the period
     * changes.
     */
    private void clearHistoryLists() {
        mRaPm25List.clear();
        mOaPm25List.clear();
        mNewPm25List.clear();
        mOaTempList.clear();
        mRaTempList.clear();
        mNewTempList.clear();
        mRaHumidityList.clear();
        mOaHumidityList.clear();
    }

    /**
     * Requests history for the current period. No request is sent when the network is down; the
     * error dialog shows instead.
     */
    private void getHistoryData() {
        // Returning here also skips the progress dialog, so nothing has to be dismissed later.
        if (!NetWorkUtils.isNetworkConnected(this)) {
            showErrorDialog(-1);
            return;
        }
        // One progress dialog instance is reused for every request.
        if (mDialog == null) {
            mDialog = Util.getProgressDialog(this);
        }
        mDialog.show();
        Util.setProgressDialogText(mDialog);
        // The dismiss listener is empty, so closing the dialog has no effect on the pending
        // request.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
            }
        });
        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        Map<String, Object> paramsMap = ParamSettingUtil.createADevGetHistoryMidERVParam(this);
        // Only the four PERIOD_TYPE constants are ever stored, so one of the four request types is
        // always chosen.
        Common.MSG_TYPE historyType = null;
        switch (mSelectedPeriodType) {
            case PERIOD_TYPE_DAY:
                historyType = Common.MSG_TYPE.MSG_DEV_GET_HISTORY_DAY_NEW_DCERV;
                break;
            case PERIOD_TYPE_WEEK:
                historyType = Common.MSG_TYPE.MSG_DEV_GET_HISTORY_WEEK_NEW_DCERV;
                break;
            case PERIOD_TYPE_MONTH:
                historyType = Common.MSG_TYPE.MSG_DEV_GET_HISTORY_MONTH_NEW_DCERV;
                break;
            case PERIOD_TYPE_YEAR:
                historyType = Common.MSG_TYPE.MSG_DEV_GET_HISTORY_YEAR_NEW_DCERV;
                break;
            default:
                break;
        }
        // OnResultListener receives the outcome. Both of its callbacks dismiss the progress
        // dialog.
        netRequestMgr.sendRequest(historyType, paramsMap, new OnResultListener(), true);
    }

    /**
     * Sets the chart's minimum offset per period. Week uses 14, and every other case uses 8.
     */
    private void resetMinOffset() {
        switch (mSelectedPeriodType) {
            case PERIOD_TYPE_DAY:
                mChart.setMinOffset(8f);
                break;
            case PERIOD_TYPE_WEEK:
                // Only the week period gets the larger offset.
                mChart.setMinOffset(14f);
                break;
            case PERIOD_TYPE_MONTH:
                mChart.setMinOffset(8f);
                break;
            case PERIOD_TYPE_YEAR:
                mChart.setMinOffset(8f);
                break;
            default:
                mChart.setMinOffset(8f);
                break;
        }
    }

    //图表手势处理
    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        // None of the gesture callbacks change state; each only writes a log line.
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

    //图表选中处理
    @Override
    public void onValueSelected(Entry entry, Highlight highlight) {
        // These logs only report the visible and chart ranges. The selection handling below does
        // not use them.
        Log.i("Entry selected", entry.toString());
        Log.i("LOWHIGH", "low: " + mChart.getLowestVisibleX() + ", high: "
                + mChart.getHighestVisibleX());
        Log.i("MIN MAX", "xmin: " + mChart.getXChartMin() + ", xmax: " + mChart.getXChartMax()
                + ", ymin: " + mChart.getYChartMin() + ", ymax: " + mChart.getYChartMax());
        //每次高亮跟随事件更新label
        int selectPosition = (int) entry.getX();
        // Entries are created at whole x values, so the int cast of entry.getX() gives back the
        // exact record index.
        String selectLabel = getSelectedPeriod(selectPosition);
        resetLegend(selectLabel);
        // Routes to the status updater of the current air type. Types outside 0, 1 and 4 only
        // update the legend.
        switch (mSelectedAirType) {
            case 0://PM
                updatePmStatus((int) entry.getX());
                break;
            case 1://Temperature
                updateTempStatus((int) entry.getX());
                break;
            case 4://RH
                updateRhStatus((int) entry.getX());
                break;
            default:
                break;
        }
    }

    /**
     * Turns a history response into the eight Entry lists and redraws the chart for the current
     * air type, or handles a failure.
     */
    private class OnResultListener implements ResultListener {
        @Override
        public void onResponseSuccess(Common.MSG_TYPE msgType, String jsonObject) {
            // The dialog is dismissed first, so it closes even if parsing below throws.
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            Gson gson = new Gson();
            // The JSON is mapped onto MidHistoryBean by field names through Gson.
            MidHistoryBean historyBean = gson.fromJson(jsonObject, MidHistoryBean.class);
            MyLog.d(TAG, "jsonData = " + jsonObject + "   type = " + msgType);
            MidHistoryBean.Results results = historyBean.getResults();
            // A response without results keeps the old lists and the old chart.
            if (results == null) {
                return;
            }

            // Lists are emptied only once new results exist, so every list reflects this response
            // alone.
            clearHistoryLists();

            ArrayList<MidHistoryBean.History> historyList = results.getHistoryList();
            if (historyList != null && historyList.size() > 0) {
                // Each record's index i becomes the x value in all eight lists. Series stay
                // aligned even when some entries are skipped. For example, record 5 with room
                // temperature 22 and an invalid flag of 0 adds Entry(5, 52).
                for (int i = 0; i < historyList.size(); i++) {
                    MidHistoryBean.History historyObj = historyList.get(i);
                    //1.温度显示
                    if (historyObj.getRaTempInvalid() == 0) {
                        //Room
                        mRaTempList.add(new Entry(i, historyObj.getRaTemp() + 30));
                    }
                    // A nonzero invalid flag drops only this field's point. The other readings of
                    // the same record are still added.
                    if (historyObj.getOaTempInvalid() == 0) {
                        //OutDoor
                        mOaTempList.add(new Entry(i, historyObj.getOaTemp() + 30));
                    }
                    if (historyObj.getSaTempInvalid() == 0) {
                        //newDoor
                        mNewTempList.add(new Entry(i, historyObj.getSaTemp() + 30));
                    }
                    //2.湿度显示
                    if (historyObj.getRaHumidityInvalid() == 0) {
                        //Room
                        mRaHumidityList.add(new Entry(i, historyObj.getRaHumidity()));
                    }
                    if (historyObj.getOaHumidityInvalid() == 0) {
                        mOaHumidityList.add(new Entry(i, historyObj.getOaHumidity()));
                    }
                    //3.PM2.5
                    if (historyObj.getRaPM25Invalid() == 0) {
                        // PM and humidity values are stored unshifted.
                        mRaPm25List.add(new Entry(i, historyObj.getRaPM25()));
                    }
                    if (historyObj.getOaPM25Invalid() == 0) {
                        //OutDoor
                        mOaPm25List.add(new Entry(i, historyObj.getOaPM25()));
                    }
                    if (historyObj.getSaPM25Invalid() == 0) {
                        //newDoor
                        mNewPm25List.add(new Entry(i, historyObj.getSaPM25()));
                    }
                }
            }

            //设置空气状态类型(温度/湿度/PM2.5)
            switch (mSelectedAirType) {
                // Redraws only the air type currently shown. The other lists stay cached until a
                // radio change selects them.
                case 0://PM
                    initChartForPm();
                    break;
                case 1://Temperature
                    initChartForTemperature();
                    break;
                case 4://RH
                    initChartForRh();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onResponseFail(Common.MSG_TYPE msgType, int errorCode) {
            // On failure the lists and chart keep their previous content. Only the dialog and the
            // no-data text change.
            MyLog.d(TAG, "errorCode = " + errorCode + "   type = " + msgType);
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // This one error code stops the status service and logs out. Every other code goes to
            // the shared error dialog.
            if (errorCode == 0x1006) {
                //停止状态获取服务
                ControlUtil.getInstance().stopGetStatusService(NewDcervHistoryChartActivity.this);
                //退出登录
                MyApplication.getInstance().doLogout();
            } else {
                CommonUtil.showErrorDialog(NewDcervHistoryChartActivity.this, errorCode);
            }
            // The no-data text is shown on every failure, including the logout case.
            mNoDataTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 切换图表类型
     */
    private class RadioCheckChange implements RadioGroup.OnCheckedChangeListener {
        /**
         * Handles both radio groups. An air type change redraws from the cached lists without a
         * new request. A period change clears the lists and requests new data.
         */
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            // The no-data layout is shown again and its text hidden before any rebuild. setData
            // then hides the layout on success or shows the text when nothing is drawable.
            mNoDataLayout.setVisibility(View.VISIBLE);
            mNoDataTv.setVisibility(View.GONE);
            // The group's view id tells which group fired. The checked button id is read from the
            // group instead of the callback's parameter.
            int checkedBtnId = radioGroup.getId();
            int id = radioGroup.getCheckedRadioButtonId();
            //设置空气状态类型(温度/湿度/PM2.5)
            if (checkedBtnId == R.id.air_type_bar_group) {
                // Each case stores the air type before calling its builder, because setData,
                // getLineColor and resetYAxis all read mSelectedAirType.
                switch (id) {
                    case R.id.pm_radio:
                        mSelectedAirType = 0;
                        // This builds from lists filled for the current period, so no network call
                        // is needed.
                        initChartForPm();
                        break;
                    case R.id.temperature_radio:
                        mSelectedAirType = 1;
                        initChartForTemperature();
                        break;
                    case R.id.rh_radio:
                        mSelectedAirType = 4;
                        initChartForRh();
                        break;
                    default:
                        break;
                }
            } else if (checkedBtnId == R.id.period_type_group) {//0时 1周 2月 3年
                // The period is stored before clearHistoryLists and getHistoryData run below, so
                // the request uses the new period.
                switch (id) {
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
                // The x axis, legend and highlight for the new period are only rebuilt once the
                // response arrives. The cached lists belong to the previous period, so they stay
                // empty until then.
                clearHistoryLists();
                getHistoryData();
            }
        }
    }
}
