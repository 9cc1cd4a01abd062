/*
 * Draws one selectable line chart of air-quality history inside a layout inflated from
 * needs_history_layout, plus text fields that show the value at the chosen point. setHistoryData
 * turns each history record into chart entries, using the record's position as x. It then rebuilds
 * the chart for the current data type: PM2.5 draws indoor and outdoor lines, while the gas, TVOC,
 * allergen and oxygen types draw a single line. Taps reach onValueSelected and onNothingSelected,
 * which update the legend text and the status fields. The selection marker position is shared
 * through static fields on BarLineChartTouchListener.
 */
package cn.obrivex.caapp.aircleaner.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.aircleaner.bean.HistoryBean;
import cn.obrivex.caapp.util.DensityUtil;
import cn.obrivex.caapp.aircleaner.utils.MyXFormater;
import cn.obrivex.caapp.aircleaner.utils.MyYFormater;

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

import java.util.ArrayList;
import java.util.List;

/**
 * The view registers itself on the chart for both gesture and value-selection callbacks; only the
 * selection callbacks do any work.
 */
public class NeedsHistoryView extends RelativeLayout implements OnChartGestureListener,
		OnChartValueSelectedListener {

	private static final String TAG = "NeedsHistoryView";
	
	//室内PM2.5数据
	private ArrayList<Entry> mRaPm25List = new ArrayList<Entry>();	
	//室外PM2.5数据
	private ArrayList<Entry> mOaPm25List = new ArrayList<Entry>();	
	//气相数据
	private ArrayList<Entry> mGasList = new ArrayList<Entry>();	
	//VOC数据
	private ArrayList<Entry> mTVOCList = new ArrayList<Entry>();	
	//化学物数据
	private ArrayList<Entry> mAllergenList = new ArrayList<Entry>();
	//氧气数据
	private ArrayList<Entry> mOxyList = new ArrayList<Entry>();
	/**
	 * Holds the last bean passed to setHistoryData, which may be null; the entry lists are always
	 * rebuilt from it.
	 */
	private HistoryBean mHistoryData;
	//放大倍数
	private float mScale = 1.0f;
	private LineChart mChart = null;
	private TextView mRaPM25Tv = null;
	private TextView mOaPM25Tv = null;
	private RelativeLayout mNoDataLayout = null;
	private RelativeLayout mMainLayout = null;
	private TextView mSelectedValueTv = null;
	private TextView mMgTv = null;
	
	private RelativeLayout mRoomStatusLayout = null;
	private RelativeLayout mOutdoorStatusLayout = null;
	private RelativeLayout mRoomStatusLayout2 = null;
	private Context mContext;
	private int mHeight = 0;
	
	/**
	 * Chooses which lists, axes and status fields are used. Changing it through setDataType alone
	 * does not redraw the chart.
	 */
	private int mDataType = DATA_TYPE_PM25;
	
	/**
	 * These codes match the numbering listed above initHistoryViewByType and drive every switch on
	 * mDataType.
	 */
	public static final int DATA_TYPE_PM25 = 0;
	public static final int DATA_TYPE_GAS = 1;
	public static final int DATA_TYPE_TVOC = 2;
	public static final int DATA_TYPE_ALLERGEN = 3;
	public static final int DATA_TYPE_OXY = 4;
	
	//按天
	private static final int PERIOD_TYPE_DAY = 0;
	//按周
	private static final int PERIOD_TYPE_WEEK = 1;
	//按月
	private static final int PERIOD_TYPE_MONTH = 2;
	//按年
	private static final int PERIOD_TYPE_YEAR = 3;
	
	/**
	 * Data sets are looked up again by these labels, ignoring case, when the status text is
	 * refreshed, so each label must stay distinct.
	 */
	private static final String DATA_SET_LABEL_RA_PM25 = "ra pm2.5";
	private static final String DATA_SET_LABEL_OA_PM25 = "oa pm2.5";
	private static final String DATA_SET_LABEL_GAS = "gas";
	private static final String DATA_SET_LABEL_TVOC = "tvoc";
	private static final String DATA_SET_LABEL_ALLERGEN = "allergen";
	private static final String DATA_SET_LABEL_OXY = "oxy";
	
	
	/**
	 * addCustomView must run before initChart, because initChart finds the chart inside the
	 * inflated layout.
	 */
	public NeedsHistoryView(Context context) {
		super(context);
		mContext = context;
		addCustomView();
		initChart();
	}

	public NeedsHistoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		addCustomView();
		initChart();
	}

	public float getScale() {
		return mScale;
	}

	public void setScale(float scale) {
		this.mScale = scale;
	}

	public HistoryBean getHistoryData() {
		return mHistoryData;
	}

	/**
	 * Every list is emptied before refilling, so passing null clears all series and then redraws
	 * the chart with no data.
	 */
	public void setHistoryData(HistoryBean historyData) {
		this.mHistoryData = historyData;
		if(mRaPm25List != null){
			mRaPm25List.clear();
		}else{
			mRaPm25List = new ArrayList<Entry>();
		}
		if(mOaPm25List != null){
			mOaPm25List.clear();
		}else{
			mOaPm25List = new ArrayList<Entry>();
		}
		if(mGasList != null){
			mGasList.clear();
		}
		else{
			mGasList = new ArrayList<Entry>();
		}
		if(mTVOCList != null){
			mTVOCList.clear();
		}
		else{
			mTVOCList = new ArrayList<Entry>();
		}
		if(mAllergenList != null){
			mAllergenList.clear();
		}
		else{
			mAllergenList = new ArrayList<Entry>();
		}
		if(mOxyList != null){
			mOxyList.clear();
		}
		else{
			mOxyList = new ArrayList<Entry>();
		}
		// A non-null results object must also return a non-null history list. Records whose
		// invalid flag is non-zero are skipped, which leaves gaps in x rather than shifting later
		// points.
		if(historyData != null && historyData.getResults() != null){
			ArrayList<HistoryBean.History> hList = historyData.getResults().getHistoryList();
			for(int i = 0; i < hList.size(); i++){
				if(hList.get(i).getRaPM25Invalid() == 0)
					mRaPm25List.add(new Entry(i, hList.get(i).getRaPM25()));
				if(hList.get(i).getOaPM25Invalid() == 0)
					mOaPm25List.add(new Entry(i, hList.get(i).getOaPM25()));
				// Grades are kept only when below 3 and are stored shifted up by one. For example,
				// a gas grade of 2 becomes y = 3, and updateStatus subtracts the 1 again.
				if(hList.get(i).getGasInvalid()==0&&hList.get(i).getGas()<3)
					mGasList.add(new Entry(i, hList.get(i).getGas() + 1));
				if(hList.get(i).getTVOCInvalid()==0&&hList.get(i).getTVOC()<3)
					mTVOCList.add(new Entry(i, hList.get(i).getTVOC() + 1));
				if(hList.get(i).getAllergenInvalid()==0&&hList.get(i).getAllergen()<3)
					mAllergenList.add(new Entry(i, hList.get(i).getAllergen() + 1));
				// The oxygen reading is divided by 100, so a reading of 85 is plotted as 0.85 on
				// the 0 to 1.4 axis.
				if(hList.get(i).getOxyInvalid()==0)
					mOxyList.add (new Entry (i, hList.get (i).getOxy()/100.0f));
			}
		}
		// An unmatched type code leaves the chart as it was.
		switch(mDataType){
		case DATA_TYPE_PM25:
			initChartForPm();
			break;
		case DATA_TYPE_GAS:
		case DATA_TYPE_TVOC:
		case DATA_TYPE_ALLERGEN:
		case DATA_TYPE_OXY:
			initChartForOther();
			break;
		}
	}

	/**
	 * Clearing the children first means a second call replaces the layout instead of stacking
	 * another copy.
	 */
	private void addCustomView() {
		removeAllViews();
		// The layout is inflated without a parent, so its layout params come from the addView call
		// below.
		View v = LayoutInflater.from(getContext()).inflate(R.layout.needs_history_layout, null);
		this.mMainLayout = (RelativeLayout)v;
		mRaPM25Tv = (TextView) v.findViewById(R.id.room_level_tv);
		mOaPM25Tv = (TextView) v.findViewById(R.id.outdoor_level_tv);
		mNoDataLayout = (RelativeLayout)v.findViewById(R.id.no_data_layout);
		mRoomStatusLayout = (RelativeLayout)v.findViewById(R.id.room_status_layout);
		mOutdoorStatusLayout = (RelativeLayout)v.findViewById(R.id.outdoor_status_layout);
		mRoomStatusLayout2 = (RelativeLayout)v.findViewById(R.id.room_status_layout2);
		mSelectedValueTv = (TextView)v.findViewById(R.id.room_level_tv2);
		mMgTv = (TextView)v.findViewById(R.id.mg_txt);
		addView(v);
	}

	/**
	 * Dragging, scaling and zoom are off, but touch stays on so that taps can still select and
	 * highlight values.
	 */
	private void initChart() {

		mChart = (LineChart) findViewById(R.id.chart);
		mChart.setOnChartGestureListener(this);
		mChart.setOnChartValueSelectedListener(this);

		mChart.setDrawGridBackground(false);
		mChart.getDescription().setEnabled(false);
		// enable touch gestures
		mChart.setTouchEnabled(true);
		// disable scaling and dragging
		mChart.setDragEnabled(false);
		mChart.setScaleEnabled(false);
		mChart.setDoubleTapToZoomEnabled(false);
		mChart.setPinchZoom(false);
		mChart.getAxisRight().setEnabled(false);
		mChart.setExtraTopOffset(10f);
		mChart.getAxisLeft().setDrawLabels(false);	
		mChart.setClipValuesToContent(true);
		// This moves the chart view horizontally by 14 pixels; it does not pad the chart content.
		mChart.offsetLeftAndRight(14);
		// Layer type 1 is View.LAYER_TYPE_SOFTWARE, which renders the chart without hardware
		// acceleration.
		mChart.setLayerType(1, null);
	}
	@Override
	public void onValueSelected(Entry e, Highlight h) {
		Log.i("Entry selected", e.toString());
		Log.i("LOWHIGH", "low: " + mChart.getLowestVisibleX() + ", high: "
				+ mChart.getHighestVisibleX());
		Log.i("MIN MAX",
				"xmin: " + mChart.getXChartMin() + ", xmax: "
						+ mChart.getXChartMax() + ", ymin: "
						+ mChart.getYChartMin() + ", ymax: "
						+ mChart.getYChartMax());
		
		// The x value is truncated to an int. The same index then drives both the legend label and
		// the status text.
		resetLegend(getSelectedPeriod((int) e.getX()));
		if(mDataType == DATA_TYPE_PM25){
			updatePmStatus((int) e.getX());
		}
		else{
			updateStatus((int) e.getX());
		}
	}	
	@Override
	public void onNothingSelected() {
		Log.i("Nothing selected", "Nothing selected.");
		if(mDataType == DATA_TYPE_PM25){
			updatePmStatus(-1);
		}
		else{
			updateStatus(-1);
		}
		// With no point selected, the legend period comes from where the shared touch marker last
		// was.
		resetLegend(getSelectedPeriod(getSelectPosition()));
	}
	
	/**
	 * The marker x is clamped to the content rect. To the right of it, the result is the day
	 * maximum, 23. To the left of it, the result is 0. Otherwise the touch listener's stored x
	 * position is used as is.
	 */
	private int getSelectPosition(){
		RectF rectF = mChart.getContentRect();
		float markerX = BarLineChartTouchListener.sSelectXValue;
		float viewPortLeft = rectF.left;
		float viewPortRight = rectF.right;
		if(viewPortRight < markerX){
			return getMaxIndex(0);
		}
		if(viewPortLeft > markerX){
			return 0;
		}
		return (int)BarLineChartTouchListener.sSelectXPosition;
	}

	// PM2.5图表初始化
	private void initChartForPm(){
		// Resetting the shared marker to -1 puts it left of the content rect, so getSelectPosition
		// returns 0 until a new touch sets it.
		BarLineChartTouchListener.sSelectXValue = -1f;
		mChart.clear();
		mChart.setGraphType(10);
		
		resetXAxis();
		
		// getMaxIndex is only called with the day period, so the initial selection and highlight
		// are always at x = 23.
		int maxIndex = getMaxIndex(0);
		resetLegend(getSelectedPeriod(maxIndex));
		// When setData finds nothing to draw, it shows the no-data layout, and the axes, highlight
		// and status fields are left alone.
		if(setData()){
			resetMinOffset(0);
			ArrayList<Entry> all = new ArrayList<Entry>();
			if(mChart.getData() != null){
				if(mChart.getData().getDataSetCount() > 0){
					// Index 0 is the indoor set and index 1 is the outdoor set, which is the order
					// setData adds them. Both sets feed the y-axis label calculation.
					all.addAll(((LineDataSet)mChart.getData().getDataSetByIndex(0)).getValues());
					if(mChart.getData().getDataSetCount() >= 2){
						all.addAll(((LineDataSet)mChart.getData().getDataSetByIndex(1)).getValues());
					}
				}
			}
			resetYAxis(all);
			//设置初始高亮显示
			initHighlight(maxIndex);
			updatePmStatus(maxIndex);
		}
	}
	
	//气相、VOC、化学物、氧气图表初始化
	private void initChartForOther(){
		BarLineChartTouchListener.sSelectXValue = -1f;
		mChart.clear();
		// The type code sets the chart's graph type. getLineColor and the y formatter receive the
		// same code.
		int type = getYType();
		mChart.setGraphType(type);
		
		resetXAxis();
		int maxIndex = getMaxIndex(0);
		resetLegend(getSelectedPeriod(maxIndex));
		if(setData()){
			resetMinOffset(0);
			ArrayList<Entry> all = new ArrayList<Entry>();
			if(mChart.getData() != null){
				if(mChart.getData().getDataSetCount() > 0){
					all.addAll(((LineDataSet)mChart.getData().getDataSetByIndex(0)).getValues());
				}
			}
			resetYAxis(all);
			//设置初始高亮显示
			initHighlight(maxIndex);
			updateStatus(maxIndex);
		}
	}
	
	//设置X坐标轴信息
	private void resetXAxis(){
		XAxis xAxis = mChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setYOffset(10f);
		xAxis.setDrawGridLines(false);
		xAxis.setTextSize(12f);
		xAxis.setTextColor(getResources().getColor(R.color.graph_label));
		xAxis.setAxisMinimum(0f);
		// Only the day period is used here. The x range runs from 0 to the formatter's label
		// count, and that count is also used as the number of labels.
		xAxis.setValueFormatter(new MyXFormater(PERIOD_TYPE_DAY));
		int size = MyXFormater.getXLabelCount(PERIOD_TYPE_DAY);
		xAxis.setLabelCount(size);			
		xAxis.setAxisMaximum(size);
		xAxis.setDrawAxisLine(false);		
	}
	
	//设置图例数据
	private void resetLegend(String period){
		Legend l = mChart.getLegend();
		l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
		l.setTextSize(18f);
		// The legend holds a single custom entry with no form and zero size, so it shows only the
		// period text, centred.
		LegendEntry [] legends = new LegendEntry[1];	
		LegendEntry le = new LegendEntry();
		le.label = period;
		le.form = null;
		le.formLineDashEffect = null;
		le.formSize = 0f;
		legends[0] = le;
		l.setCustom(legends);
	}
	
	//根据X坐标获取图例上应该显示的描述
	private String getSelectedPeriod(int xValue){
		// The cast needs a MyXFormater already on the x axis. Both chart-init paths call
		// resetXAxis before resetLegend for this reason.
		MyXFormater formate = (MyXFormater)mChart.getXAxis().getValueFormatter();
		return formate.getSelectedLabel(xValue);
	}
	
	//设置图的偏移量
	private void resetMinOffset(int periodType){
		// Called here only with the day period, which gives a minimum offset of 8.
		if(periodType == PERIOD_TYPE_WEEK){
			mChart.setMinOffset(14f);
		}
		else{
			mChart.setMinOffset(8f);
		}
	}
	
	//设置Y坐标轴信息
	private void resetYAxis(ArrayList<Entry> all){
		YAxis leftAxis = mChart.getAxisLeft();
		leftAxis.setAxisMinimum(0f);
		if(mDataType == DATA_TYPE_PM25){
			leftAxis.setLabelCount(12, true);			
			String[] labels = MyYFormater.getYValuesForPM(all);
			// The formatter must return at least three numeric labels. With labels ending "150",
			// "200", x, the max is 200, the interval is 50 and the axis top is 250.
			int max = Integer.parseInt(labels[labels.length - 2]);
			//用相邻两个Label之差算出Y轴最大值
			leftAxis.mInterval = max - Integer.parseInt(labels[labels.length - 3]);
			leftAxis.setAxisMaximum(max + leftAxis.mInterval);	
			int type = getYType();
			leftAxis.setValueFormatter(new MyYFormater(type, all));
		}else {
			if (mDataType == DATA_TYPE_OXY) {
				leftAxis.setAxisMinimum(0f);
				// Eight forced labels spaced 0.2 apart cover 0, 0.2, … up to 1.4, which matches
				// the axis maximum.
				leftAxis.setLabelCount(8, true);
				leftAxis.mInterval = 0.2f;
				leftAxis.setAxisMaximum(1.4f);	
				leftAxis.setValueFormatter(new MyYFormater(17, all));
			}else {
				//气相、VOC、化学物
				leftAxis.setAxisMaximum(4f);
				leftAxis.setAxisMinimum(0f);
				leftAxis.setValueFormatter(new MyYFormater(13, null));
				leftAxis.mInterval = 1f;
				leftAxis.setLabelCount(5, true);
			} 
		}
		leftAxis.setDrawZeroLine(false);
		leftAxis.setDrawAxisLine(false);
		leftAxis.setDrawGridLines(true);
		leftAxis.setGridColor(getResources().getColor(R.color.dcerv_grid_line_color));
		leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
		leftAxis.setXOffset(0);
		leftAxis.setTextColor(getResources().getColor(R.color.graph_label));
	}
	
	//设置初始高亮显示
	private void initHighlight(int xValue){
		if (mChart.getHighlighter() instanceof ChartHighlighter) {

			// This only works with a ChartHighlighter. The first highlight at that x, from data
			// set 0, is shown, and nothing happens when no entry exists at that x.
			List<Highlight> highlightsAtX = ((ChartHighlighter)mChart.getHighlighter()).getHighlightsAtXValue(xValue, 0f, 0f);

			if (highlightsAtX != null && highlightsAtX.size() > 0) {
				mChart.highlightValue(highlightsAtX.get(0));
			}
		}
	}
	
	//PM2.5状态更新
	private void updatePmStatus(int xValue){
		// A value of -1 means nothing is selected, so both fields show the no-data text.
		if(xValue == -1){
			mRaPM25Tv.setText(getResources().getString(R.string.no_data_str));
			mOaPM25Tv.setText(getResources().getString(R.string.no_data_str));
			return;
		}
		// With no chart data, the fields keep whatever text they had before.
		if (mChart.getData() == null || 
			mChart.getData().getDataSetCount() == 0) {
			return;
		}
		LineDataSet dataSet = (LineDataSet)mChart.getData().getDataSetByLabel(DATA_SET_LABEL_RA_PM25, true);
		if(dataSet != null){
			List<Entry> entries = dataSet.getEntriesForXValue(xValue);
			if(entries != null && entries.size() > 0){
				// If several entries share this x, the last one's integer value is the one left in
				// the field.
				for(int i = 0; i < entries.size(); i++){
    				int value = (int)entries.get(i).getY();
    				mRaPM25Tv.setText(String.valueOf(value));
    			}
			}else{
				mRaPM25Tv.setText(getResources().getString(R.string.no_data_str));
			}
		}else{
			mRaPM25Tv.setText(getResources().getString(R.string.no_data_str));
		}
		
		dataSet = (LineDataSet)mChart.getData().getDataSetByLabel(DATA_SET_LABEL_OA_PM25, true);
		if(dataSet != null){
			List<Entry> entries = dataSet.getEntriesForXValue(xValue);
			if(entries != null && entries.size() > 0){
				for(int i = 0; i < entries.size(); i++){
    				int value = (int)entries.get(i).getY();
    				mOaPM25Tv.setText(String.valueOf(value));
    			}
			}else{
				mOaPM25Tv.setText(getResources().getString(R.string.no_data_str));
			}
		}else{
			mOaPM25Tv.setText(getResources().getString(R.string.no_data_str));
		}
	}
	
	//气相、VOC、化学物、氧气状态更新
	private void updateStatus(int xValue){
		if(xValue == -1){
			mSelectedValueTv.setText(getResources().getString(R.string.no_data_str));
			return;
		}
		if (mChart.getData() == null || 
			mChart.getData().getDataSetCount() == 0) {
			return;
		}
		String label = "";
		// An unmatched type leaves the label empty, no set is found, and the no-data text is
		// shown.
		switch (mDataType) {
		case DATA_TYPE_GAS:
			label = DATA_SET_LABEL_GAS;
			break;
		case DATA_TYPE_TVOC:
			label = DATA_SET_LABEL_TVOC;
			break;
		case DATA_TYPE_ALLERGEN:
			label = DATA_SET_LABEL_ALLERGEN;
			break;
		case DATA_TYPE_OXY:
			label = DATA_SET_LABEL_OXY;
			break;
		}
		LineDataSet dataSet = (LineDataSet)mChart.getData().getDataSetByLabel(label, true);
		if(dataSet != null){
			// Grade types show a word and hide the unit text. Oxygen shows the raw float and shows
			// the unit view.
			if (mDataType != DATA_TYPE_OXY){
				List<Entry> entries = dataSet.getEntriesForXValue(xValue);
				if(entries != null && entries.size() > 0){
					for(int i = 0; i < entries.size(); i++){
	    				int value = (int)entries.get(i).getY();
	    				// Removing the +1 shift recovers the grade. For example, y = 3 gives 2,
	    				// which maps to the third word in getSelectedValue.
	    				mSelectedValueTv.setText(getSelectedValue(value - 1));
	    			}
				}else{
					mSelectedValueTv.setText(getResources().getString(R.string.no_data_str));
				}
				mMgTv.setVisibility(View.GONE);
			} else {
				List<Entry> entries = dataSet.getEntriesForXValue(xValue);
				if(entries != null && entries.size() > 0){
					for(int i = 0; i < entries.size(); i++){
	    				float value = entries.get(i).getY();
	    				mSelectedValueTv.setText(String.valueOf(value));
	    			}
				}else{
					mSelectedValueTv.setText(getResources().getString(R.string.no_data_str));
				}
				mMgTv.setVisibility(View.VISIBLE);
			}
		}else{
			mSelectedValueTv.setText(getResources().getString(R.string.no_data_str));
		}
	}
	
	//设置图表数据
	private boolean setData() {

		ArrayList<ILineDataSet> dataSets  = new ArrayList<ILineDataSet>();
		switch(mDataType){
		case DATA_TYPE_PM25:
	        // The indoor set is added even when it is empty, so for PM2.5 this method always
	        // returns true. The outdoor set is added only when it has entries.
	        LineDataSet data = new LineDataSet(mRaPm25List, DATA_SET_LABEL_RA_PM25);
	        initSet(data, 0);
	        data.setFillDrawable(ContextCompat.getDrawable(getContext(), R.drawable.fade_pm_room));
	        dataSets.add(data);
	        if(mOaPm25List.size() > 0){
	        	data = new LineDataSet(mOaPm25List, DATA_SET_LABEL_OA_PM25);
	        	initSet(data, 1);	
		        data.setFillDrawable(ContextCompat.getDrawable(getContext(), R.drawable.fade_pm_outdoor));
	        	dataSets.add(data);	        	
	        }	        
	        break;
	        
		case DATA_TYPE_GAS:
			if(mGasList.size() > 0){
				ArrayList<Entry> list = new ArrayList<Entry>();
				for(int i = 0; i < mGasList.size(); i++){
					Entry e = mGasList.get(i);
					list.add(e);
					// Gaps between consecutive gas points are filled with y = 0 entries. For
					// example, x = 3 followed by x = 6 gives span 3 and inserts x = 4 and x = 5.
					// Entries are appended in order, so the list stays sorted by x.
					if((i + 1) < mGasList.size()){
						Entry next = mGasList.get(i+1);
						int span = (int)(next.getX() - e.getX());
						// 相邻两点之间有缺失时补0
						if(next.getX() - e.getX() > 1){
							for(int j = 1; j < span; j++){
								list.add(new Entry(e.getX() + j, 0));
							}
						}
					}
				}
				// The variable declared in the PM2.5 case is reused here. It is assigned before
				// use, so sharing the switch scope is legal.
				data = new LineDataSet(list, DATA_SET_LABEL_GAS);
				initSet(data, 0);	
				data.setFillDrawable(ContextCompat.getDrawable(getContext(), R.drawable.fade_pm_room));
				dataSets.add(data);
			}
			break;
			
		case DATA_TYPE_TVOC:
			if(mTVOCList.size() > 0){
				data = new LineDataSet(mTVOCList, DATA_SET_LABEL_TVOC);
				initSet(data, 0);	
				data.setFillDrawable(ContextCompat.getDrawable(getContext(), R.drawable.fade_pm_room));
				dataSets.add(data);
			}
			break;
			
		case DATA_TYPE_ALLERGEN:
			if(mAllergenList.size() > 0){
				ArrayList<Entry> list = new ArrayList<Entry>();
				for(int i = 0; i < mAllergenList.size(); i++){
					Entry e = mAllergenList.get(i);
					list.add(e);
					if((i + 1) < mAllergenList.size()){
						Entry next = mAllergenList.get(i+1);
						int span = (int)(next.getX() - e.getX());
						// 相邻两点之间有缺失时补0
						if(next.getX() - e.getX() > 1){
							for(int j = 1; j < span; j++){
								list.add(new Entry(e.getX() + j, 0));
							}
						}
					}
				}
				data = new LineDataSet(list, DATA_SET_LABEL_ALLERGEN);
				initSet(data, 0);
				data.setFillDrawable(ContextCompat.getDrawable(getContext(), R.drawable.fade_pm_room));
				dataSets.add(data);
			}
			break;
		case DATA_TYPE_OXY:
			if(mOxyList.size() > 0){
				data = new LineDataSet(mOxyList, DATA_SET_LABEL_OXY);
				initSet(data, 0);	
				data.setFillDrawable(ContextCompat.getDrawable(getContext(), R.drawable.fade_pm_room));
				dataSets.add(data);
			}
			break;
		}
		// The chart's data is replaced only when at least one set exists. Otherwise the earlier
		// data, which initChart* already cleared, is not restored.
		if(dataSets.size() > 0){
			LineData lineData = new LineData(dataSets);
			mChart.setData(lineData);
			mNoDataLayout.setVisibility(View.GONE);
			return true;
		}else{
			mNoDataLayout.setVisibility(View.VISIBLE);
			return false;
		}
	}
	
	private void initSet(LineDataSet dataSet, int index) {
		// PM2.5 and oxygen are drawn as smooth curves. The grade types are drawn as steps, so each
		// level holds until the next point.
		if(mDataType == DATA_TYPE_PM25 || mDataType == DATA_TYPE_OXY)
			dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
		else{
			dataSet.setMode(LineDataSet.Mode.STEPPED);
		}

		dataSet.setDrawIcons(false);
		// Colour is chosen from the graph type code and the set index, so indoor and outdoor PM2.5
		// lines differ.
		int lineColor = getLineColor(getYType(), index);
		dataSet.setColor(lineColor);
		dataSet.setDrawCircles(false);
		dataSet.setLineWidth(2f);
		dataSet.setDrawFilled(true);
		dataSet.setDrawValues(false);
		dataSet.setDrawHorizontalHighlightIndicator(false);
		dataSet.setDrawVerticalHighlightIndicator(false);
		dataSet.setCircleColor(lineColor);
		dataSet.setCircleColorHole(lineColor);
		dataSet.setDrawCircleHole(true);
	}
	
	/**
	 * An unknown type, or a PM2.5 index other than 0 or 1, returns 0, which is a fully transparent
	 * colour int.
	 */
	private int getLineColor(int type, int index){
		int color = 0;
		switch(type){
		case 10:
			if(index == 0){
				color = Color.parseColor("#25C7FF");
			}else if(index == 1){
				color = Color.parseColor("#AC4BDF");
			}
			break;
		case 11:
		case 12:
		case 13: 
			color = Color.parseColor("#25C7FF");
			break; 
		case 17:
			color = Color.parseColor("#25C7FF");
			break;
		}
		return color;
	}
	
	public int getLayoutHeight(){
		return mHeight;
	}
	
	/**
	 * Only the inflated main layout is resized. If it has no params, new ones are built with full
	 * width and the given height.
	 */
	public void setLayoutHeight(int h){
		mHeight = h;
		RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) mMainLayout.getLayoutParams();
		if(para == null){
			para = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h);
		}
		else{
			para.height = h;
		}
		mMainLayout.setLayoutParams(para);
		invalidate();
	}
	
	public int getDataType() {
		return mDataType;
	}

	/**
	 * Callers must follow this with initHistoryViewByType or setHistoryData to apply the new type
	 * to the chart.
	 */
	public void setDataType(int mDataType) {
		this.mDataType = mDataType;
	}

	// 数据类型对应的图表类型
	private int getYType(){
		// An unmatched data type leaves 0, which gets no line colour.
		int type = 0;
		switch(mDataType){
    	case DATA_TYPE_PM25:
    		type = 10;
    		break;
    	case DATA_TYPE_ALLERGEN:
    		type = 12;
    		break;
    	case DATA_TYPE_GAS:
    		type = 11;
    		break;
    	case DATA_TYPE_OXY:
    		type = 17;
    		break;
    	case DATA_TYPE_TVOC:
    		type = 13;
    		break;
    	}
		return type;
	}
	
	/**
	 * PM2.5 shows the indoor and outdoor status blocks. Every other type shows the single value
	 * block.
	 */
	private void refreshSelectedValueLayout(){
		if(mDataType == DATA_TYPE_PM25){
			mRoomStatusLayout.setVisibility(View.VISIBLE);
			mOutdoorStatusLayout.setVisibility(View.VISIBLE);
			mRoomStatusLayout2.setVisibility(View.GONE);
		}
		else{
			mRoomStatusLayout.setVisibility(View.GONE);
			mOutdoorStatusLayout.setVisibility(View.GONE);
			mRoomStatusLayout2.setVisibility(View.VISIBLE);
		}
	}
	
	//dataType
	//0.PM2.5；1.气相；2.VOC；3.化学物；4.氧气
	//mode
	//3.不显示Y轴标签 其他.显示Y轴标签
	public void initHistoryViewByType(int dataType, int mode){
		// The type must be stored first, because the layout switch and both chart-init paths read
		// mDataType.
		setDataType(dataType);
		refreshSelectedValueLayout();
		//首先进行数据初始化
		switch(dataType){
		case DATA_TYPE_PM25:
			initChartForPm();
			break;
		case DATA_TYPE_ALLERGEN:
		case DATA_TYPE_GAS:
		case DATA_TYPE_TVOC:			
		case DATA_TYPE_OXY:
			initChartForOther();
			break;
		}
		// Mode 3 hides the y labels and uses an 18 dp top margin. Any other mode shows the labels
		// with a 110 dp margin.
		if(mode == 3){
			mChart.getAxisLeft().setDrawLabels(false);
			// The cast assumes the chart's parent in the layout is a RelativeLayout.
			RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) mChart.getLayoutParams();
			para.setMargins(0, DensityUtil.dp2px(mContext,18), 0, 0);
			mChart.setLayoutParams(para);
		}
		else{
			mChart.getAxisLeft().setDrawLabels(true);
			RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) mChart.getLayoutParams();
			para.setMargins(0, DensityUtil.dp2px(mContext, 110), 0, 0);
			mChart.setLayoutParams(para);
		}
	}
	
	//根据日报周报月报年报返回最大的index值
	private int getMaxIndex(int type){
		// Unknown period codes return 0.
		int index = 0;
		switch(type){
		case PERIOD_TYPE_DAY:
			index = 23;
			break;
		case PERIOD_TYPE_WEEK:
			index = 27;
			break;
		case PERIOD_TYPE_MONTH:
			index = 30;
			break;
		case PERIOD_TYPE_YEAR:
			index = 11;
			break;
		}				
		return index;
	}
	
	//根据等级返回显示文字
	private String getSelectedValue(int value){
		// Grades 0, 1 and 2 map to three quality words. Any other value gives an empty string.
		String v = "";
		if(value == 0)
			v = "差";
		else if(value == 1)
			v = "中";
		else if(value == 2)
			v = "优";
		return v;
	}

	/**
	 * Gesture callbacks are required by the interface but do nothing; selection is handled by the
	 * value-selection callbacks.
	 */
	@Override
	public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
		
	}

	@Override
	public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
		
	}

	@Override
	public void onChartLongPressed(MotionEvent me) {
		
	}

	@Override
	public void onChartDoubleTapped(MotionEvent me) {
		
	}

	@Override
	public void onChartSingleTapped(MotionEvent me) {
		
	}

	@Override
	public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX,
			float velocityY) {
		
	}

	@Override
	public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
	}

	@Override
	public void onChartTranslate(MotionEvent me, float dX, float dY) {
	}
}
