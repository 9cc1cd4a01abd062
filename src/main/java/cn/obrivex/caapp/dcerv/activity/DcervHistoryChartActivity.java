/*
 * Shows a line chart of stored air readings for one of five quantities (PM2.5, temperature, CO2,
 * TVOC, humidity) over a chosen period. Choosing a period clears the cached entry lists and
 * requests that period's history through NetRequestMgr. The success callback parses the JSON with
 * Gson, fills one Entry list per series using the record's position as x, and redraws the chart
 * for the current quantity. Choosing a quantity redraws from the cached lists without a request.
 * Each redraw rebuilds the status panel, axes, legend and data sets and highlights the period's
 * last index; later selections refresh the status texts and legend.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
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
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.highlight.ChartHighlighter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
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
 * The activity registers itself with the chart as both the gesture listener and the
 * value-selection listener; only the selection callbacks change what is on screen.
 */
public class DcervHistoryChartActivity extends Activity implements
        OnChartGestureListener, OnChartValueSelectedListener {

    private static final String TAG = "DcervHistoryChartActivity";
    private LineChart mChart = null;
    private RadioGroup mAirTypeGroup = null;
    /**
     * Quantity shown: 0 PM2.5, 1 temperature, 2 CO2, 3 TVOC, 4 humidity, as assigned by the
     * air-type radio handler. It selects the branch in setData, resetYAxis, getLineColor and every
     * status switch, and its default of 0 means the first response draws PM2.5.
     */
    private int mSelectedAirType;
    private RadioGroup mPeriodTypeGroup;
    /**
     * Holds one of the PERIOD_TYPE_ constants. It picks the request getHistoryData sends, the X
     * axis formatter and the index getMaxIndex returns; its default of 0 is the day period.
     */
    private int mSelectedPeriodType;
    /**
     * Created on the first request and reused for later ones; both response callbacks dismiss it
     * if it is still showing.
     */
    private ProgressDialog mDialog;

    /**
     * Holds one list per plotted series, filled by the success callback and read by setData. Each
     * entry's x is the record's position in the server's history list and its y is the reading. A
     * record flagged invalid for a series leaves a gap in that list's x values.
     */
    private ArrayList<Entry> mRaPm25List = new ArrayList<Entry>();
    private ArrayList<Entry> mOaPm25List = new ArrayList<Entry>();
    private ArrayList<Entry> mSaPm25List = new ArrayList<Entry>();
    /**
     * Temperature lists hold the reading plus 30 so the Y axis can start at 0. For example, -5
     * degrees is stored as 25, and updateTempStatus subtracts the 30 again before display.
     */
    private ArrayList<Entry> mRaTempList = new ArrayList<Entry>();
    private ArrayList<Entry> mOaTempList = new ArrayList<Entry>();
    private ArrayList<Entry> mSaTempList = new ArrayList<Entry>();
    private ArrayList<Entry> mCO2List = new ArrayList<Entry>();
    /**
     * Holds a level from 1 to 3 mapped from the raw TVOC reading, not the raw reading itself;
     * getTVOCText turns the level back into text.
     */
    private ArrayList<Entry> mTVOCList = new ArrayList<Entry>();
    private ArrayList<Entry> mRaHumidityList = new ArrayList<Entry>();
    private ArrayList<Entry> mOaHumidityList = new ArrayList<Entry>();

    /**
     * These are the period codes; getHistoryData maps each to its own request type and getMaxIndex
     * gives each its default highlighted index.
     */
    private static final int PERIOD_TYPE_DAY = 0;
    private static final int PERIOD_TYPE_WEEK = 1;
    private static final int PERIOD_TYPE_MONTH = 2;
    private static final int PERIOD_TYPE_YEAR = 3;

    /**
     * Labels given to the data sets in setData and used again by the status updaters to find a set
     * with getDataSetByLabel (case ignored). Each label must therefore match between the two
     * places.
     */
    private static final String DATA_SET_LABEL_RA_PM25 = "ra pm2.5";
    private static final String DATA_SET_LABEL_OA_PM25 = "oa pm2.5";
    private static final String DATA_SET_LABEL_SA_PM25 = "sa pm2.5";
    private static final String DATA_SET_LABEL_RA_TEMP = "ra temp";
    private static final String DATA_SET_LABEL_OA_TEMP = "oa temp";
    private static final String DATA_SET_LABEL_SA_TEMP = "sa temp";
    private static final String DATA_SET_LABEL_CO2 = "co2";
    private static final String DATA_SET_LABEL_TVOC = "tvoc";
    private static final String DATA_SET_LABEL_RA_RH = "ra rh";
    private static final String DATA_SET_LABEL_OA_RH = "oa rh";

    /**
     * mNoDataLayout is made visible at the start of every radio change and hidden once setData
     * builds at least one set. mNoDataTv is only shown when there is nothing to draw or a request
     * fails.
     */
    private RelativeLayout mNoDataLayout = null;
    private TextView mNoDataTv = null;
    /**
     * Container whose single child is swapped by each initChartFor method. The TextViews below are
     * looked up inside that child, so each one stays null until its quantity has been drawn once
     * and belongs to the panel that set it.
     */
    private RelativeLayout mStatusLayout = null;
    private TextView mRaTempTv = null;
    private TextView mOaTempTv = null;
    private TextView mSaTempTv = null;
    private TextView mRaPM25Tv = null;
    private TextView mOaPM25Tv = null;
    private TextView mSaPM25Tv = null;
    private TextView mRaHumidityTv = null;
    private TextView mOaHumidityTv = null;
    private TextView mRaCO2Tv = null;
    private TextView mRaTVOCTv = null;

    /**
     * The layout is set before init because init looks up views that setContentView creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dcerv_history_chart);
        StatusBarUtil.initTitleBar(this, true);
        init();
    }

    /**
     * initChart ends by requesting the default period's history; the radio listeners are attached
     * only afterwards.
     */
    private void init() {
        initTitleBar();
        initChart();
        initRadioGroup();
    }

    /**
     * The back button only finishes the activity. The message button is made INVISIBLE, so it is
     * hidden but keeps its space in the title bar.
     */
    private void initTitleBar() {
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.message_btn).setVisibility(View.INVISIBLE);
    }

    /**
     * Configures the chart once. Axes, legend and data depend on the quantity and period, so the
     * initChartFor methods apply them again on every redraw.
     */
    private void initChart() {
        mNoDataLayout = (RelativeLayout) findViewById(R.id.no_data_layout);
        mNoDataTv = (TextView) findViewById(R.id.no_data_tv);
        mNoDataTv.setVisibility(View.GONE);
        mStatusLayout = (RelativeLayout) findViewById(R.id.status_layout);

        // The activity receives both the gesture callbacks and the value-selection callbacks from
        // the chart.
        mChart = (LineChart) findViewById(R.id.chart1);
        mChart.setOnChartGestureListener(this);
        mChart.setOnChartValueSelectedListener(this);

        mChart.setDrawGridBackground(false);
        mChart.getDescription().setEnabled(false);

        // enable touch gestures
        mChart.setTouchEnabled(true);

        // disable scaling and dragging
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);

        // With drag and scale off, touch serves only to select values. Double-tap and pinch zoom
        // are off too, so the axis ranges set by resetXAxis and resetYAxis stay as set.
        mChart.setDoubleTapToZoomEnabled(false);

        mChart.setPinchZoom(false);

        // Only the left axis is used; resetYAxis configures it and draws its labels inside the
        // chart area.
        mChart.getAxisRight().setEnabled(false);

        mChart.setExtraTopOffset(10);


        mChart.setClipValuesToContent(true);
        // offsetLeftAndRight is an Android View method; it moves the whole chart view 14 pixels
        // horizontally rather than padding the plot.
        mChart.offsetLeftAndRight(14);
        // The chart stays empty until the response callback calls the initChartFor method for the
        // current quantity.
        getHistoryData();

    }

    /**
     * Each group gets its own RadioCheckChange instance; the handler tells the groups apart by the
     * group's id.
     */
    private void initRadioGroup() {
        mAirTypeGroup = (RadioGroup) findViewById(R.id.air_type_bar_group);
        mAirTypeGroup.setOnCheckedChangeListener(new RadioCheckChange());
        mPeriodTypeGroup = (RadioGroup) findViewById(R.id.period_type_group);
        mPeriodTypeGroup.setOnCheckedChangeListener(new RadioCheckChange());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void setData(int count, float range) {
        mNoDataLayout.setVisibility(View.GONE);

        ArrayList<Entry> values1 = new ArrayList<Entry>();
        ArrayList<Entry> values2 = new ArrayList<Entry>();
        ArrayList<Entry> values3 = new ArrayList<Entry>();

        for (int i = 0; i < count; i++) {
            int val = (int) (Math.random() * range );
            if (i == 2) {
                values1.add(new Entry(i, val));
            }

        }

        for (int i = 0; i < count; i++) {
            int val = (int) (Math.random() * range );
            if (i % 2 == 1) {
                values2.add(new Entry(i, val));
            }
        }

        for (int i = 0; i < count; i++) {
            int val = (int) (Math.random() * range );
            if (i % 2 == 0) {
                values3.add(new Entry(i, val));
            }
        }

        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {
            ((LineDataSet) mChart.getData().getDataSetByIndex(0)).setValues(values1);
            if (mChart.getData().getDataSetCount() >= 2) {
                ((LineDataSet) mChart.getData().getDataSetByIndex(1)).setValues(values2);
            }

            if (mChart.getData().getDataSetCount() >= 3) {
                ((LineDataSet) mChart.getData().getDataSetByIndex(2)).setValues(values3);
            }

            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();

        } else  {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(values1, "DataSet 1");
            if (mSelectedAirType == 3) {
                set1.setMode(LineDataSet.Mode.STEPPED);
            } else {
                set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            }

            set1.setDrawIcons(false);
            set1.setColor(getLineColor(mSelectedAirType, 0));
            set1.setDrawCircles(false);
            set1.setCircleColor(getLineColor(mSelectedAirType, 0));
            set1.setDrawCircleHole(false);
            set1.setLineWidth(Utils.convertDpToPixel(0.5f));
            set1.setDrawFilled(true);
            set1.setFormLineWidth(1f);
            set1.setFormSize(15.f);
            set1.setDrawValues(false);
            set1.setDrawHorizontalHighlightIndicator(false);
            set1.setDrawVerticalHighlightIndicator(false);

            LineDataSet set2 = new LineDataSet(values2, "DataSet 2");
            set2.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set2.setDrawCircles(false);
            set2.setCircleColor(getLineColor(mSelectedAirType, 1));
            set2.setDrawCircleHole(false);
            set2.setCubicIntensity(0.2f);
            set2.setLineWidth(Utils.convertDpToPixel(0.5f));
            set2.setColor(getLineColor(mSelectedAirType,1));
            set2.setDrawHorizontalHighlightIndicator(false);
            set2.setDrawVerticalHighlightIndicator(false);
            set2.setDrawValues(false);

            set2.setDrawFilled(true);
            set2.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return -30;
                }
            });

            LineDataSet set3 = new LineDataSet(values3, "DataSet 3");
            set3.setDrawCircles(false);
            set3.setCircleColor(getLineColor(mSelectedAirType, 2));
            set3.setDrawCircleHole(false);
            set3.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set3.setCubicIntensity(0.2f);
            set3.setLineWidth(Utils.convertDpToPixel(0.5f));
            set3.setColor(getLineColor(mSelectedAirType,2));
            set3.setDrawHorizontalHighlightIndicator(false);
            set3.setDrawVerticalHighlightIndicator(false);
            set3.setDrawValues(false);

            set3.setDrawFilled(true);
            set3.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return -30;
                }
            });


            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1); // add the datasets

            switch (mSelectedAirType) {
                case 0:
                    Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_pm_room);
                    Drawable drawable_sa = ContextCompat.getDrawable(this, R.drawable.fade_pm_send_wind);
                    Drawable drawable_oa = ContextCompat.getDrawable(this, R.drawable.fade_pm_outdoor);
                    set1.setFillDrawable(drawable);
                    set2.setFillDrawable(drawable_sa);
                    set3.setFillDrawable(drawable_oa);
                    if (set2.getValues() != null && set2.getValues().size() > 0) {
                        dataSets.add(set2); // add the datasets
                    }
                    if (set3.getValues() != null && set3.getValues().size() > 0) {
                        dataSets.add(set3); // add the datasets
                    }
                    break;

                case 1:
                    drawable = ContextCompat.getDrawable(this, R.drawable.fade_temprature_room);
                    drawable_sa = ContextCompat.getDrawable(this, R.drawable.fade_temprature_send_wind);
                    drawable_oa = ContextCompat.getDrawable(this, R.drawable.fade_temprature_outdoor);
                    set1.setFillDrawable(drawable);
                    set2.setFillDrawable(drawable_sa);
                    set3.setFillDrawable(drawable_oa);
                    dataSets.add(set2); // add the datasets
                    dataSets.add(set3); // add the datasets
                    break;

                case 2:
                    drawable_sa = ContextCompat.getDrawable(this, R.drawable.fade_co2);
                    set1.setFillDrawable(drawable_sa);
                    break;

                case 3:
                    drawable = ContextCompat.getDrawable(this, R.drawable.fade_tvoc);
                    set1.setFillDrawable(drawable);
                    break;

                case 4:
                    drawable = ContextCompat.getDrawable(this, R.drawable.fade_rh_room);
                    drawable_sa = ContextCompat.getDrawable(this, R.drawable.fade_rh_outdoor);
                    set1.setFillDrawable(drawable);
                    set2.setFillDrawable(drawable_sa);
                    dataSets.add(set2); // add the datasets
                    break;
            }


            // create a data object with the datasets
            LineData data = new LineData(dataSets);
            // set data
            mChart.setData(data);
        }
    }

    /**
     * Every gesture callback from here to onChartTranslate only writes a logcat entry. Selection
     * handling is in onValueSelected and onNothingSelected.
     */
    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture
            lastPerformedGesture) {
        Log.i("Gesture", "START, x: " + me.getX() + ", y: " + me.getY());
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture
            lastPerformedGesture) {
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

    /**
     * Runs when the user taps a value. The entry's x is cast to int and used both for the legend's
     * period label and for the status panel of the current quantity. For example, tapping an entry
     * at x 7.0 labels period index 7 and shows every series' value at x 7.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        Log.i("Entry selected", e.toString());
        Log.i("LOWHIGH", "low: " + mChart.getLowestVisibleX() + ", high: " +
                mChart.getHighestVisibleX());
        Log.i("MIN MAX", "xmin: " + mChart.getXChartMin() + ", xmax: " +
                mChart.getXChartMax() + ", ymin: " + mChart.getYChartMin() + ", ymax: " + mChart
                .getYChartMax());

        // getSelectedPeriod casts the X axis formatter to MyXFormater, which resetXAxis installs
        // on every redraw.
        resetLegend(getSelectedPeriod((int)e.getX()));
        switch (mSelectedAirType) {
            case 0:
                updatePmStatus((int)e.getX());
                break;

            case 1:
                updateTempStatus((int)e.getX());
                break;

            case 2:
                updateCo2Status((int)e.getX());
                break;

            case 3:
                updateTvocStatus((int)e.getX());
                break;

            case 4:
                updateRhStatus((int)e.getX());
                break;
        }


    }

    /**
     * When the selection is cleared, every status text falls back to the no-data string. The
     * legend still names the period at the position getSelectPosition derives from the last
     * recorded touch.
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

            case 2:
                updateCo2Status(-1);
                break;

            case 3:
                updateTvocStatus(-1);
                break;

            case 4:
                updateRhStatus(-1);
                break;
        }

        resetLegend(getSelectedPeriod(getSelectPosition()));
    }

    /**
     * Turns the touch position stored statically in BarLineChartTouchListener into an index. A
     * touch right of the content rect maps to the period's last index, a touch left of the
     * content's left edge maps to 0, and anything else uses sSelectXPosition cast to int. Each
     * initChartFor method sets sSelectXValue to -1, so while the content's left edge is at or
     * above 0 this returns 0 until a new touch is recorded.
     */
    private int getSelectPosition() {
        RectF contentRect = mChart.getContentRect();
        float visibleRight = BarLineChartTouchListener.sSelectXValue;
        float visibleLeft = contentRect.left;
        if (contentRect.right < visibleRight) {
            return getMaxIndex();
        }

        if (visibleLeft > visibleRight) {
            return 0;
        }

        return (int)BarLineChartTouchListener.sSelectXPosition;
    }

    /**
     * Redraws for PM2.5 in a fixed order. It swaps in the status panel and binds its texts, clears
     * the chart, and sets up the X axis, which installs the formatter getSelectedPeriod needs.
     * Then it labels the legend for the last index and builds the data. The offset, Y axis,
     * highlight and status steps run only when a set exists, since they read mChart.getData().
     */
    private void initChartForPm() {
        // Drops the previous touch position so getSelectPosition falls back to 0 for the new
        // chart.
        BarLineChartTouchListener.sSelectXValue = -1;
        mStatusLayout.removeAllViews();
        LinearLayout pmLayout = (LinearLayout) LayoutInflater
                .from(this).inflate(R.layout.item_dcerv_history_pm25, null);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        pmLayout.setLayoutParams(llp);
        mStatusLayout.addView(pmLayout);
        mRaPM25Tv = (TextView) pmLayout.findViewById(R.id.room_level_tv);
        mSaPM25Tv = (TextView) pmLayout.findViewById(R.id.send_wind_level_tv);
        mOaPM25Tv = (TextView) pmLayout.findViewById(R.id.outdoor_level_tv);

        // clear drops the previous quantity's data, so setData always builds a fresh LineData.
        mChart.clear();
        mChart.setGraphType(0);
        resetXAxis();

        int maxIndex = getMaxIndex();

        resetLegend(getSelectedPeriod(maxIndex));

        boolean hasData = setData();

        if (hasData) {
            resetMinOffset();
            // The PM Y axis is scaled from the points of all three series, so their values are
            // pooled into one list before resetYAxis.
            ArrayList<Entry> list = new ArrayList<Entry>();
            if (mChart.getData() != null &&
                    mChart.getData().getDataSetCount() > 0) {
                list.addAll(((LineDataSet) mChart.getData().getDataSetByIndex(0)).getValues());
                if (mChart.getData().getDataSetCount() >= 2) {
                    list.addAll(((LineDataSet) mChart.getData().getDataSetByIndex(1)).getValues());
                }

                if (mChart.getData().getDataSetCount() >= 3) {
                    list.addAll(((LineDataSet) mChart.getData().getDataSetByIndex(2)).getValues());
                }
            }

            resetYAxis(list);
            // Highlights the period's last index by default. The status panel is then filled for
            // that index directly in this method.
            initHighlight(maxIndex);

            updatePmStatus(maxIndex);
        }
    }

    /**
     * Writes the three PM2.5 readings at x = index into the panel. An index of -1 sets all three
     * to the no-data text, and with no chart data the texts are left as they are. A series that
     * setData skipped (empty list) or that has no entry at that x shows no-data. Values are cast
     * to int, so 35.8 shows as 35.
     */
    private void updatePmStatus(int index) {
        if (index == -1) {
            mRaPM25Tv.setText(getResources().getString(R.string.no_data_str));
            mSaPM25Tv.setText(getResources().getString(R.string.no_data_str));
            mOaPM25Tv.setText(getResources().getString(R.string.no_data_str));
            return;
        }

        if (mChart.getData() == null || mChart.getData()
                .getDataSetCount() == 0) {
            return;
        }

        LineDataSet lineDataSet = (LineDataSet) mChart.getData()
                .getDataSetByLabel(DATA_SET_LABEL_RA_PM25, true);
        if (lineDataSet != null) {
            // getEntriesForXValue returns this set's entries at exactly x = index. Each list holds
            // at most one entry per record position, so the loop writes the text at most once.
            List<Entry> list = lineDataSet.getEntriesForXValue(index);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    Entry entry = list.get(i);
                    int y = (int) entry.getY();
                    mRaPM25Tv.setText(String.valueOf(y));
                }
            } else {
                mRaPM25Tv.setText(getResources().getString(R.string.no_data_str));
            }

        } else {
            mRaPM25Tv.setText(getResources().getString(R.string.no_data_str));
        }

        lineDataSet = (LineDataSet) mChart.getData().getDataSetByLabel(DATA_SET_LABEL_OA_PM25,
                true);
        if (lineDataSet != null) {
            List<Entry> list = lineDataSet.getEntriesForXValue(index);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    Entry entry = list.get(i);
                    int y = (int) entry.getY();
                    mOaPM25Tv.setText(String.valueOf(y));
                }
            } else {
                mOaPM25Tv.setText(getResources().getString(R.string.no_data_str));
            }
        } else {
            mOaPM25Tv.setText(getResources().getString(R.string.no_data_str));
        }

        lineDataSet = (LineDataSet) mChart.getData().getDataSetByLabel(DATA_SET_LABEL_SA_PM25,
                true);
        if (lineDataSet != null) {
            List<Entry> list = lineDataSet.getEntriesForXValue(index);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    Entry entry = list.get(i);
                    int y = (int) entry.getY();
                    mSaPM25Tv.setText(String.valueOf(y));
                }
            } else {
                mSaPM25Tv.setText(getResources().getString(R.string.no_data_str));
            }
        } else {
            mSaPM25Tv.setText(getResources().getString(R.string.no_data_str));
        }
    }

    /**
     * Follows the same sequence as the PM redraw, except that setGraphType is called after the
     * legend. The temperature Y axis uses a fixed range, so resetYAxis receives null instead of
     * pooled points.
     */
    private void initChartForTemperature() {
        BarLineChartTouchListener.sSelectXValue = -1;
        mStatusLayout.removeAllViews();
        LinearLayout tempratureLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout
                .item_dcerv_history_temprature, null);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tempratureLayout.setLayoutParams(llp);
        mStatusLayout.addView(tempratureLayout);
        mRaTempTv = (TextView) tempratureLayout.findViewById(R.id.room_level_tv);
        mSaTempTv = (TextView) tempratureLayout.findViewById(R.id.send_wind_level_tv);
        mOaTempTv = (TextView) tempratureLayout.findViewById(R.id.outdoor_level_tv);

        mChart.clear();
        resetXAxis();
        int maxIndex = getMaxIndex();
        resetLegend(getSelectedPeriod(maxIndex));
        mChart.setGraphType(1);
        boolean hasData = setData();

        if (hasData) {
            resetMinOffset();
            resetYAxis(null);
            initHighlight(maxIndex);
            updateTempStatus(maxIndex);
        }
    }

    /**
     * Uses the same lookup as updatePmStatus but subtracts 30 to undo the offset added when
     * entries were stored, so a stored 52.0 shows as 22. The int cast truncates toward zero: a
     * stored 27.5 gives -2.5 and shows as -2.
     */
    private void updateTempStatus(int index) {
        if (index == -1) {
            mRaTempTv.setText(getResources().getString(R.string.no_data_str));
            mSaTempTv.setText(getResources().getString(R.string.no_data_str));
            mOaTempTv.setText(getResources().getString(R.string.no_data_str));
            return;
        }

        if (mChart.getData() == null || mChart.getData()
                .getDataSetCount() == 0) {
            return;
        }

        LineDataSet lineDataSet = (LineDataSet) mChart.getData()
                .getDataSetByLabel(DATA_SET_LABEL_RA_TEMP, true);
        if (lineDataSet != null) {
            List<Entry> list = lineDataSet.getEntriesForXValue(index);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    Entry entry = list.get(i);
                    int y = (int) (entry.getY() - 30);
                    mRaTempTv.setText(String.valueOf(y));
                }
            } else {
                mRaTempTv.setText(getResources().getString(R.string.no_data_str));
            }
        } else {
            mRaTempTv.setText(getResources().getString(R.string.no_data_str));
        }

        lineDataSet = (LineDataSet) mChart.getData().getDataSetByLabel(DATA_SET_LABEL_OA_TEMP,
                true);
        if (lineDataSet != null) {
            List<Entry> list = lineDataSet.getEntriesForXValue(index);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    Entry entry = list.get(i);
                    int y = (int) (entry.getY() - 30);
                    mOaTempTv.setText(String.valueOf(y));
                }
            } else {
                mOaTempTv.setText(getResources().getString(R.string.no_data_str));
            }
        } else {
            mOaTempTv.setText(getResources().getString(R.string.no_data_str));
        }

        lineDataSet = (LineDataSet) mChart.getData().getDataSetByLabel(DATA_SET_LABEL_SA_TEMP,
                true);
        if (lineDataSet != null) {
            List<Entry> list = lineDataSet.getEntriesForXValue(index);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    Entry entry = list.get(i);
                    int y = (int) (entry.getY() - 30);
                    mSaTempTv.setText(String.valueOf(y));
                }
            } else {
                mSaTempTv.setText(getResources().getString(R.string.no_data_str));
            }
        } else {
            mSaTempTv.setText(getResources().getString(R.string.no_data_str));
        }
     }


    /**
     * CO2 has a single series, so only data set 0 feeds resetYAxis. This panel is added without
     * explicit layout params, unlike the PM and temperature panels.
     */
    private void initChartForCo2() {
        BarLineChartTouchListener.sSelectXValue = -1;
        mStatusLayout.removeAllViews();
        RelativeLayout co2Layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout
                .item_dcerv_history_co2, null);
        mStatusLayout.addView(co2Layout);
        mRaCO2Tv = (TextView) co2Layout.findViewById(R.id.room_level_tv);

        mChart.clear();
        mChart.setGraphType(2);
        resetXAxis();
        int maxIndex = getMaxIndex();
        resetLegend(getSelectedPeriod(maxIndex));
        boolean hasData = setData();

        if (hasData) {
            resetMinOffset();

            ArrayList<Entry> list = new ArrayList<Entry>();
            if (mChart.getData() != null &&
                    mChart.getData().getDataSetCount() > 0) {
                list.addAll(((LineDataSet) mChart.getData().getDataSetByIndex(0)).getValues());
            }

            resetYAxis(list);
            initHighlight(maxIndex);
            updateCo2Status(maxIndex);
        }
    }

    /**
     * Reads data set 0 by position instead of by label. For the CO2 quantity setData adds only the
     * CO2 set, so position 0 is that set whenever the chart has data.
     */
    private void updateCo2Status(int index) {
        if (index == -1) {
            mRaCO2Tv.setText(getResources().getString(R.string.no_data_str));
            return;
        }

        if (mChart.getData() == null || mChart.getData()
                .getDataSetCount() == 0) {
            return;
        }

        if (mChart.getData().getDataSetByIndex(0) != null) {
            ILineDataSet lineDataSet = mChart.getData().getDataSetByIndex(0);
            List<Entry> list = lineDataSet.getEntriesForXValue(index);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    Entry entry = list.get(i);
                    int y = (int) entry.getY();
                    mRaCO2Tv.setText(String.valueOf(y));
                }
            } else {
                mRaCO2Tv.setText(getResources().getString(R.string.no_data_str));
            }
        } else {
            mRaCO2Tv.setText(getResources().getString(R.string.no_data_str));
        }
    }

    /**
     * TVOC has a fixed Y range from 0 to 4 covering its levels, so no points are passed to
     * resetYAxis.
     */
    private void initChartForTvoc() {
        BarLineChartTouchListener.sSelectXValue = -1;
        mStatusLayout.removeAllViews();
        LinearLayout tvocLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout
                .item_dcerv_history_tvoc, null);
        mStatusLayout.addView(tvocLayout);
        mRaTVOCTv = (TextView) tvocLayout.findViewById(R.id.room_level_tv);

        mChart.clear();
        mChart.setGraphType(3);
        resetXAxis();
        int maxIndex = getMaxIndex();
        resetLegend(getSelectedPeriod(maxIndex));
        boolean hasData = setData();
        if (hasData) {
            resetMinOffset();
            resetYAxis(null);
            initHighlight(maxIndex);
            updateTvocStatus(maxIndex);
        }

    }

    /**
     * Shows the level as text through getTVOCText instead of as a number. The y-0 entries that
     * setData inserts into gaps therefore display the no-data string.
     */
    private void updateTvocStatus(int index) {
        if (index == -1) {
            mRaTVOCTv.setText(getResources().getString(R.string.no_data_str));
            return;
        }

        if (mChart.getData() == null || mChart.getData()
                .getDataSetCount() == 0) {
            return;
        }

        if (mChart.getData().getDataSetByIndex(0) != null) {
            ILineDataSet lineDataSet = mChart.getData().getDataSetByIndex(0);
            List<Entry> list = lineDataSet.getEntriesForXValue(index);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    Entry entry = list.get(i);
                    int y = (int) entry.getY();
                    mRaTVOCTv.setText(getTVOCText(y));
                }
            } else {
                mRaTVOCTv.setText(getResources().getString(R.string.no_data_str));
            }
        } else {
            mRaTVOCTv.setText(getResources().getString(R.string.no_data_str));
        }
    }

    /**
     * Humidity has two series, room and outdoor, and a fixed Y range from 0 to 110, so resetYAxis
     * receives null.
     */
    private void initChartForRh() {
        BarLineChartTouchListener.sSelectXValue = -1;
        mStatusLayout.removeAllViews();
        RelativeLayout rhLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout
                .item_dcerv_history_rh, null);
        mStatusLayout.addView(rhLayout);
        mRaHumidityTv = (TextView) rhLayout.findViewById(R.id.room_level_tv);
        mOaHumidityTv = (TextView) rhLayout.findViewById(R.id.outdoor_level_tv);

        mChart.clear();
        mChart.setGraphType(4);
        resetXAxis();
        int maxIndex = getMaxIndex();
        resetLegend(getSelectedPeriod(maxIndex));
        boolean hasData = setData();
        if (hasData) {
            resetMinOffset();
            resetYAxis(null);
            initHighlight(maxIndex);
            updateRhStatus(maxIndex);
        }
    }

    /**
     * Works like updatePmStatus for the two humidity series; values are cast to int with no
     * offset.
     */
    private void updateRhStatus(int index) {
        if (index == -1) {
            mRaHumidityTv.setText(getResources().getString(R.string.no_data_str));
            mOaHumidityTv.setText(getResources().getString(R.string.no_data_str));
            return;
        }

        if (mChart.getData() == null || mChart.getData()
                .getDataSetCount() == 0) {
            return;
        }

        LineDataSet lineDataSet = (LineDataSet) mChart.getData()
                .getDataSetByLabel(DATA_SET_LABEL_RA_RH, true);
        if (lineDataSet != null) {
            List<Entry> list = lineDataSet.getEntriesForXValue(index);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    Entry entry = list.get(i);
                    int y = (int) entry.getY();
                    mRaHumidityTv.setText(String.valueOf(y));
                }
            } else {
                mRaHumidityTv.setText(getResources().getString(R.string.no_data_str));
            }
        } else {
            mRaHumidityTv.setText(getResources().getString(R.string.no_data_str));
        }

        lineDataSet = (LineDataSet) mChart.getData().getDataSetByLabel(DATA_SET_LABEL_OA_RH,
                true);
        if (lineDataSet != null) {
            List<Entry> list = lineDataSet.getEntriesForXValue(index);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    Entry entry = list.get(i);
                    int y = (int) entry.getY();
                    mOaHumidityTv.setText(String.valueOf(y));
                }
            } else {
                mOaHumidityTv.setText(getResources().getString(R.string.no_data_str));
            }
        } else {
            mOaHumidityTv.setText(getResources().getString(R.string.no_data_str));
        }
    }

    /**
     * Returns the index that is highlighted and labelled when a chart is first drawn, which is
     * also what getSelectPosition returns for touches right of the content. It gives 23 for day,
     * 27 for week, 30 for month and 11 for year, and 0 for any other period value.
     */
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

    /**
     * Rebuilt on every redraw because the formatter and label count depend on the period. The axis
     * runs from 0 to the formatter's label count, which also sets how many labels are drawn, so
     * points with a larger x fall outside the axis range.
     */
    private void resetXAxis() {
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setYOffset(10);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(12.0f);
        xAxis.setTextColor(getResources().getColor(R.color.graph_label));
        xAxis.setAxisMinimum(0f);
        // Installing a MyXFormater here is what lets getSelectedPeriod cast the formatter. On a
        // chart where this has not run yet, that cast would throw ClassCastException.
        xAxis.setValueFormatter(new MyXFormater(mSelectedPeriodType));
        int count = MyXFormater.getXLabelCount(mSelectedPeriodType);
        xAxis.setLabelCount(count);
        xAxis.setAxisMaximum(count);
        xAxis.setDrawAxisLine(false);
    }

    /**
     * Sets the left axis for each quantity. PM2.5 and CO2 derive their range from the data: the
     * helper returns label strings, the third-last and second-last are parsed as min and max,
     * their difference becomes the interval, and the top is max plus one interval. For example,
     * strings 40 and 50 give an interval of 10 and a top of 60. The other quantities use fixed
     * ranges.
     */
    private void resetYAxis(ArrayList<Entry> list) {
        YAxis leftAxis = mChart.getAxisLeft();

        if (mSelectedAirType == 0) {
            leftAxis.setAxisMinimum(0f);
            leftAxis.setLabelCount(12, true);

            String[] yValues = MyYFormater.getYValuesForPM(list);
            // The array needs at least three elements, and both picked strings must parse as
            // integers or Integer.parseInt throws NumberFormatException.
            int max = Integer.parseInt(yValues[yValues.length - 2]);
            int min = Integer.parseInt(yValues[yValues.length - 3]);
            int interval = max - min;
            leftAxis.mInterval = interval;
            leftAxis.setAxisMaximum(max + interval);
            leftAxis.setValueFormatter(new MyYFormater(mSelectedAirType, list));
        } else if (mSelectedAirType == 1) {
            // The 0 to 90 range covers stored temperatures, which carry the +30 offset, so it
            // spans real readings from -30 to 60 in steps of 10.
            leftAxis.setAxisMaximum(90f);
            leftAxis.setAxisMinimum(0f);
            leftAxis.setValueFormatter(new MyYFormater(MyYFormater.TYPE_TEMPERATURE, null));
            leftAxis.setLabelCount(10, true);
            leftAxis.mInterval = 10;
        } else if (mSelectedAirType == 2) {
            leftAxis.setAxisMinimum(0f);
            leftAxis.setLabelCount(12, true);

            MyYFormater formater = new MyYFormater(mSelectedAirType, list);
            String[] yValues = MyYFormater.getYValuesForCO2(list);
            int max = Integer.parseInt(yValues[yValues.length - 2]);
            int min = Integer.parseInt(yValues[yValues.length - 3]);
            int interval = max - min;
            leftAxis.mInterval = interval;
            leftAxis.setAxisMaximum(max + interval);
            leftAxis.setValueFormatter(formater);
        } else if (mSelectedAirType == 3) {
            leftAxis.setAxisMaximum(4f);
            leftAxis.setAxisMinimum(0f);
            leftAxis.setValueFormatter(new MyYFormater(MyYFormater.TYPE_TVOC, null));
            leftAxis.mInterval = 1;
            leftAxis.setLabelCount(5, true);
        } else if (mSelectedAirType == 4) {
            // The humidity range is fixed at 0 to 110, with twelve forced labels and an interval
            // of 10.
            leftAxis.setAxisMaximum(110f);
            leftAxis.setAxisMinimum(0f);
            leftAxis.setLabelCount(12, true);
            leftAxis.setValueFormatter(new MyYFormater(MyYFormater.TYPE_RH, null));
            leftAxis.mInterval = 10;
        }

        // These settings are shared by every quantity: grid lines on, axis line off, and labels
        // drawn inside the plot next to the grid.
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(getResources().getColor(R.color.dcerv_grid_line_color));
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setXOffset(0);
        leftAxis.setTextColor(getResources().getColor(R.color.graph_label));
    }

    /**
     * Replaces the whole legend with one custom entry whose form is null and size is 0, so only
     * text shows: the period label for the chosen index, centred at size 18.
     */
    private void resetLegend(String label) {
        Legend legend = mChart.getLegend();
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setTextSize(18.0f);
        LegendEntry entry = new LegendEntry();
        entry.label = label;
        entry.form = null;
        entry.formLineDashEffect = null;
        entry.formSize = 0f;
        legend.setCustom(new LegendEntry[]{entry});
    }

    /**
     * Returns a series colour by quantity and series position (0 room, 1 outdoor, 2 supply, the
     * order setData uses). Combinations without a case return 0, which is a fully transparent
     * Android colour int. CO2 and TVOC return the same colour for any position.
     */
    private int getLineColor(int type, int dataSetIndex) {
        int lineColor = 0;
        switch (type) {
            case 0:
                if (dataSetIndex == 0) {
                    lineColor = Color.parseColor("#25C7FF");
                } else if (dataSetIndex == 1) {
                    lineColor = Color.parseColor("#AC4BDF");
                } else if (dataSetIndex == 2) {
                    lineColor = Color.parseColor("#0083FF");
                }
                break;

            case 1:
                if (dataSetIndex == 0) {
                    lineColor = Color.parseColor("#FF6F6F");
                } else if (dataSetIndex == 1) {
                    lineColor = Color.parseColor("#2595FE");
                } else if (dataSetIndex == 2) {
                    lineColor = Color.parseColor("#00DCF7");
                }
                break;

            case 2:
                lineColor = Color.parseColor("#F5638F");
                break;

            case 3:
                lineColor = Color.parseColor("#F5638F");
                break;

            case 4:
                if (dataSetIndex == 0) {
                    lineColor = Color.parseColor("#25C7FF");
                } else if (dataSetIndex == 1) {
                    lineColor = Color.parseColor("#F5638F");
                }
                break;
        }

        return lineColor;
    }


    /**
     * Asks the installed MyXFormater for the label of an index; the cast requires resetXAxis to
     * have run on this chart.
     */
    private String getSelectedPeriod(int selectedIndex) {
        return ((MyXFormater) mChart.getXAxis().getValueFormatter()).getSelectedLabel(selectedIndex);
    }

    /**
     * Looks up highlights at x = index through the chart's highlighter and highlights the first
     * one found. If no set has an entry at that x, this call highlights nothing.
     */
    private void initHighlight(int index) {
        // The lookup needs a ChartHighlighter; with any other highlighter type the method does
        // nothing.
        if (mChart.getHighlighter() instanceof ChartHighlighter) {
            List<Highlight> list = ((ChartHighlighter) mChart.getHighlighter())
                    .getHighlightsAtXValue(index, 0f, 0f);
            if (list != null && list.size() > 0) {
                Highlight highlight = list.get(0);
                mChart.highlightValue(highlight);
            }
        }
    }

    /**
     * Builds one LineDataSet per non-empty list of the current quantity, in the order room,
     * outdoor, supply. Each set is styled by initSet1, initSet2 or initSet3 according to that
     * position and gets its fade drawable. Returns true after installing the data; otherwise it
     * shows the no-data text, sets no data and returns false so callers skip axis, highlight and
     * status work.
     */
    private boolean setData() {

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        switch (mSelectedAirType) {
            case 0:
                if (mRaPm25List.size() > 0) {
                    LineDataSet lineDataSet = new LineDataSet(mRaPm25List,
                            DATA_SET_LABEL_RA_PM25);
                    initSet1(lineDataSet);
                    Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_pm_room);
                    lineDataSet.setFillDrawable(drawable);
                    dataSets.add(lineDataSet);
                }

                if (mOaPm25List.size() > 0) {
                    LineDataSet lineDataSet = new LineDataSet(mOaPm25List,
                            DATA_SET_LABEL_OA_PM25);
                    initSet2(lineDataSet);
                    Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_pm_outdoor);
                    lineDataSet.setFillDrawable(drawable);
                    dataSets.add(lineDataSet);
                }

                if (mSaPm25List.size() > 0) {
                    LineDataSet lineDataSet = new LineDataSet(mSaPm25List,
                            DATA_SET_LABEL_SA_PM25);
                    initSet3(lineDataSet);
                    Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_pm_send_wind);
                    lineDataSet.setFillDrawable(drawable);
                    dataSets.add(lineDataSet);
                }
                break;

            case 1:
                if (mRaTempList.size() > 0) {
                    LineDataSet lineDataSet = new LineDataSet(mRaTempList,
                            DATA_SET_LABEL_RA_TEMP);
                    initSet1(lineDataSet);
                    Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_temprature_room);
                    lineDataSet.setFillDrawable(drawable);
                    dataSets.add(lineDataSet);
                }

                if (mOaTempList.size() > 0) {
                    LineDataSet lineDataSet = new LineDataSet(mOaTempList,
                            DATA_SET_LABEL_OA_TEMP);
                    initSet2(lineDataSet);
                    Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_temprature_outdoor);
                    lineDataSet.setFillDrawable(drawable);
                    dataSets.add(lineDataSet);
                }

                if (mSaTempList.size() > 0) {
                    LineDataSet lineDataSet = new LineDataSet(mSaTempList,
                            DATA_SET_LABEL_SA_TEMP);
                    initSet3(lineDataSet);
                    Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_temprature_send_wind);
                    lineDataSet.setFillDrawable(drawable);
                    dataSets.add(lineDataSet);
                }
                break;

            case 2:
                if (mCO2List.size() > 0) {
                    LineDataSet lineDataSet = new LineDataSet(mCO2List,
                            DATA_SET_LABEL_CO2);
                    initSet1(lineDataSet);
                    Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_co2);
                    lineDataSet.setFillDrawable(drawable);
                    dataSets.add(lineDataSet);
                }
                break;

            case 3:
                if (mTVOCList.size() > 0) {
                    // 没有数据的位置补0
                    ArrayList<Entry> newList = new ArrayList<Entry>();
                    // Walks consecutive entries and inserts y-0 entries for every missing x
                    // between two neighbours, so the stepped line drops to zero there. For
                    // example, entries at x 2 and x 5 give abs 3 and insert x 3 and x 4. Nothing
                    // is added before the first entry or after the last.
                    int index = 0;
                    while (index < mTVOCList.size()) {
                        Entry before = mTVOCList.get(index);
                        newList.add(before);
                        index++;
                        if (index < mTVOCList.size()) {
                            Entry current = mTVOCList.get(index);
                            // The success callback stores whole-number x values, so this int cast
                            // of the difference is exact.
                            int abs = (int)(current.getX() - before.getX());
                            if (current.getX() - before.getX() > 1) {
                                for (int j = 1; j < abs; j++) {
                                    newList.add(new Entry(before.getX() + j, 0));
                                }
                            }
                        }
                    }

                    // Uses the gap-filled copy, so mTVOCList itself keeps only real readings.
                    LineDataSet lineDataSet = new LineDataSet(newList,
                            DATA_SET_LABEL_TVOC);
                    initSet1(lineDataSet);
                    Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_tvoc);
                    lineDataSet.setFillDrawable(drawable);
                    dataSets.add(lineDataSet);
                }
                break;

            case 4:
                if (mRaHumidityList.size() > 0) {
                    LineDataSet lineDataSet = new LineDataSet(mRaHumidityList,
                            DATA_SET_LABEL_RA_RH);
                    initSet1(lineDataSet);
                    Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_rh_room);
                    lineDataSet.setFillDrawable(drawable);
                    dataSets.add(lineDataSet);
                }

                if (mOaHumidityList.size() > 0) {
                    LineDataSet lineDataSet = new LineDataSet(mOaHumidityList,
                            DATA_SET_LABEL_OA_RH);
                    initSet2(lineDataSet);
                    Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_rh_outdoor);
                    lineDataSet.setFillDrawable(drawable);
                    dataSets.add(lineDataSet);
                }
                break;
        }

        if (dataSets.size() > 0) {
            LineData data = new LineData(dataSets);
            mChart.setData(data);
            mNoDataLayout.setVisibility(View.GONE);
            return true;
        } else {
            // mNoDataLayout is not changed here, so after a radio change it stays visible together
            // with the text.
            mNoDataTv.setVisibility(View.VISIBLE);
            return false;
        }

    }

    /**
     * Styles the first series. TVOC is drawn stepped so each level is a flat run, and every other
     * quantity uses horizontal Bezier curves. Unlike the other two series, it keeps the chart's
     * default fill line.
     */
    private void initSet1(LineDataSet set) {
        if (mSelectedAirType == 3) {
            set.setMode(LineDataSet.Mode.STEPPED);
        } else {
            set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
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
     * Styles the second series. Its fill runs from the line down to y -30, which lies below the 0
     * minimum that resetYAxis sets for every quantity.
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
     * Same as initSet2 but coloured for series position 2; used only for the supply-air PM2.5 and
     * temperature series.
     */
    private void initSet3(LineDataSet set) {
        set.setDrawCircles(false);

        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set.setCubicIntensity(0.2f);
        set.setLineWidth(2.0f);
        set.setColor(getLineColor(mSelectedAirType, 2));
        set.setDrawHorizontalHighlightIndicator(false);
        set.setDrawVerticalHighlightIndicator(false);
        set.setDrawValues(false);
        set.setDrawFilled(true);
        set.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                return -30;
            }
        });
        set.setCircleColor(getLineColor(mSelectedAirType, 2));
        set.setCircleColorHole(getLineColor(mSelectedAirType, 2));

        set.setDrawCircleHole(true);
    }

    /**
     * 显示错误提示框对话框
     */
    private void showErrorDialog(int errorCode){
        // The message text comes from Util for the given code, and the OK button only dismisses
        // the dialog. Here it is called only for the offline case in getHistoryData; server errors
        // go through CommonUtil.showErrorDialog instead.
        String errMsg = Util.getServerErrMsg(errorCode);
        final View contentView = View.inflate(this,R.layout.dcerv_popup_prompt,null);
        final CleanDialog mCleanDialog = new CleanDialog(this, contentView);
        TextView prompt_detail = (TextView)contentView.findViewById(R.id.prompt_detail);
        prompt_detail.setText(errMsg);

        Button okButton = (Button) contentView.findViewById(R.id.prompt_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCleanDialog.dismiss();
            }
        });
        mCleanDialog.show();

    }

    /**
     * Empties all ten series lists. The success callback calls it before refilling, so records
     * from an earlier response never mix with new ones.
     */
    private void clearHistoryLists() {
        mRaPm25List.clear();
        mOaPm25List.clear();
        mSaPm25List.clear();
        mRaTempList.clear();
        mOaTempList.clear();
        mSaTempList.clear();
        mTVOCList.clear();
        mCO2List.clear();
        mRaHumidityList.clear();
        mOaHumidityList.clear();
    }

    /**
     * Requests history for the current period. Without a network connection it only shows the
     * error dialog and returns, leaving the chart unchanged. Otherwise it shows the progress
     * dialog and sends the period's request with a new OnResultListener, whose callbacks handle
     * the outcome.
     */
    private void getHistoryData() {

        if (!NetWorkUtils.isNetworkConnected(this)) {
            showErrorDialog(-0x01);
            return;
        }

        // The dialog is created once and reused for later requests.
        if(null == mDialog){
            mDialog = Util.getProgressDialog(this);
        }
        mDialog.show();
        Util.setProgressDialogText(mDialog);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        NetRequestMgr netRequestMgr = NetRequestMgr.getInstance(this);
        // Each period has its own parameter builder and message type.
        switch (mSelectedPeriodType) {
            case PERIOD_TYPE_DAY:
                Map<String, Object> params = ParamSettingUtil.createADevGetHistoryDayDCERVParam(this);
                netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_DCERV_GET_HISTORY_DAY, params,
                        new OnResultListener(), true);
                break;

            case PERIOD_TYPE_WEEK:
                params = ParamSettingUtil.createADevGetHistoryWeekDCERVParam(this);
                netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_DCERV_GET_HISTORY_WEEK, params,
                        new OnResultListener(), true);
                break;

            case PERIOD_TYPE_MONTH:
                params = ParamSettingUtil.createADevGetHistoryMonthDCERVParam(this);
                netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_DCERV_GET_HISTORY_MONTH, params,
                        new OnResultListener(), true);
                break;

            case PERIOD_TYPE_YEAR:
                params = ParamSettingUtil.createADevGetHistoryYearDCERVParam(this);
                netRequestMgr.sendRequest(Common.MSG_TYPE.MSG_DCERV_GET_HISTORY_YEAR, params,
                        new OnResultListener(), true);
                break;
        }
    }

    /**
     * As an inner class, it reads and writes the activity's lists, dialog and views directly.
     */
    private class OnResultListener implements ResultListener {

        @Override
        public void onResponseSuccess(Common.MSG_TYPE type, String jsonData) {
            if (mDialog.isShowing()){
                mDialog.dismiss();
            }
            Gson gson = new Gson();
            HistoryBean historyBean = gson.fromJson(jsonData, HistoryBean.class);

            MyLog.d(TAG, "jsonData = " + jsonData + "   type = " + type);

            // A response with null results leaves the previous lists and chart untouched. With
            // results, the lists are cleared even when the history list is empty, and the redraw
            // then shows the no-data text.
            HistoryBean.Results results = historyBean.getResults();
            if (null != results){
                clearHistoryLists();
                ArrayList<HistoryBean.History> list = results.getHistoryList();
                if (list != null && list.size() > 0) {
                    // The record's position i becomes the x of every series, so all series line up
                    // by position. A series whose invalid flag is nonzero gets no entry at that i.
                    for (int i = 0; i < list.size(); i++) {
                        HistoryBean.History history = list.get(i);
                        /** 室内温度 */
                        if (history.getRaTempInvalid() == 0) {
                            // The +30 keeps temperatures inside the 0 to 90 axis; updateTempStatus
                            // subtracts it again.
                            mRaTempList.add(new Entry(i, history.getRaTemp() + 30));
                        }

                        /** 室外温度 */
                        if (history.getOaTempInvalid() == 0) {
                            mOaTempList.add(new Entry(i, history.getOaTemp() + 30));
                        }

                        /** 送风温度 */
                        if (history.getSaTempInvalid() == 0) {
                            mSaTempList.add(new Entry(i, history.getSaTemp() + 30));
                        }

                        /** 室内湿度 */
                        if (history.getRaHumidityInvalid() == 0) {
                            mRaHumidityList.add(new Entry(i,
                                    history.getRaHumidity()));
                        }

                        /** 室外湿度 */
                        if (history.getOaHumidityInvalid() == 0) {
                            mOaHumidityList.add(new Entry(i,
                                    history.getOaHumidity()));
                        }

                        /** 室内PM2.5 */
                        if (history.getRaPM25Invalid() == 0) {
                            mRaPm25List.add(new Entry(i, history.getRaPM25()));
                        }

                        /** 室外PM2.5 */
                        if (history.getOaPM25Invalid() == 0) {
                            mOaPm25List.add(new Entry(i, history.getOaPM25()));
                        }

                        /** 送风PM2.5 */
                        if (history.getSaPM25Invalid() == 0) {
                            mSaPm25List.add(new Entry(i, history.getSaPM25()));
                        }

                        /** CO2 */
                        if (history.getRaCO2Invalid() == 0) {
                            mCO2List.add(new Entry(i, history.getRaCO2()));
                        }

                        /** TVOC */
                        if (history.getRaTVOCInvalid() == 0) {
                            // Raw TVOC is reduced to three levels: 3, 4 or 5 become 3; 1 or 2
                            // become 2; 0 becomes 1. Any other value adds no entry, leaving a gap
                            // that setData later fills with 0.
                            int tVOCValue = history.getRaTVOC();
                            if (tVOCValue == 3 || tVOCValue == 4 || tVOCValue == 5) {
                                mTVOCList.add(new Entry(i, 3));
                            } else if (tVOCValue == 1 || tVOCValue == 2) {
                                mTVOCList.add(new Entry(i, 2));
                            } else if (tVOCValue == 0) {
                                mTVOCList.add(new Entry(i, 1));
                            }
                        }
                    }
                }

                // Redraws for whichever quantity is selected when the response arrives.
                switch (mSelectedAirType) {
                    case 0:
                        initChartForPm();
                        break;

                    case 1:
                        initChartForTemperature();
                        break;

                    case 2:
                        initChartForCo2();
                        break;

                    case 3:
                        initChartForTvoc();
                        break;

                    case 4:
                        initChartForRh();
                        break;
                }

            }


        }

        /**
         * Authentication errors stop the status service and log out; any other code shows the
         * shared error dialog. In both cases the no-data text is shown and the series lists are
         * not touched.
         */
        @Override
        public void onResponseFail(Common.MSG_TYPE type, int errorCode) {

            MyLog.d(TAG, "errorCode = " + errorCode + "   type = " + type);
            if (mDialog.isShowing()){
                mDialog.dismiss();
            }
            if (errorCode == Common.SERERR_AUTHERROR){
                ControlUtil.getInstance().stopGetStatusService(DcervHistoryChartActivity.this);
                MyApplication.getInstance().doLogout();
            } else {
                CommonUtil.showErrorDialog(DcervHistoryChartActivity.this, errorCode);
            }
            mNoDataTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An air-type change only switches the quantity and redraws from the cached lists, while a
     * period change clears the lists and fetches new history.
     */
    private class RadioCheckChange implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            // The no-data layout is shown first, covering the previous chart while the new one is
            // prepared; setData hides it again once it builds data.
            mNoDataLayout.setVisibility(View.VISIBLE);
            mNoDataTv.setVisibility(View.GONE);
            int airOrTimeId = group.getId();
            int selectRadioId = group.getCheckedRadioButtonId();

            if (airOrTimeId == R.id.air_type_bar_group) {
                switch (selectRadioId) {
                    case R.id.pm_radio:
                        mSelectedAirType = 0;
                        initChartForPm();
                        break;

                    case R.id.temperature_radio:
                        mSelectedAirType = 1;
                        initChartForTemperature();
                        break;

                    case R.id.co2_radio:
                        mSelectedAirType = 2;
                        initChartForCo2();
                        break;

                    case R.id.tvoc_radio:
                        mSelectedAirType = 3;
                        initChartForTvoc();
                        break;

                    case R.id.rh_radio:
                        mSelectedAirType = 4;
                        initChartForRh();
                        break;
                }
            } else if (airOrTimeId == R.id.period_type_group) {
                switch (selectRadioId) {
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

    /**
     * Reverses the level mapping in the success callback: 3 high, 2 middle, 1 low. Anything else,
     * including the 0 entries inserted into gaps, shows the no-data string.
     */
    private String getTVOCText(int value) {
        String levelStr = getResources().getString(R.string.no_data_str);
        if (value == 3) {
            levelStr = getResources().getString(R.string.dcerv_tvoc_high);
        } else if (value == 2) {
            levelStr = getResources().getString(R.string.dcerv_tvoc_middle);
        } else if (value == 1) {
            levelStr = getResources().getString(R.string.dcerv_tvoc_low);
        }

        return levelStr;
    }

    /**
     * The week view gets a larger minimum offset around the plot (14 instead of 8); this runs on
     * each redraw that has data.
     */
    private void resetMinOffset() {
        if (mSelectedPeriodType == PERIOD_TYPE_WEEK) {
            mChart.setMinOffset(14);
        } else {
            mChart.setMinOffset(8);
        }
    }
}
