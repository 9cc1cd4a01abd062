/*
 * Builds a year, month and day wheel picker whose years run from 1900 to the current year, and
 * reports each selection to a WebView. A caller first passes the starting date, size and position
 * through setDelefut. onCreateView then reads today's date and fills the label lists, and
 * onActivityCreated sizes the container and builds the wheels. The indexes yearInt, mouthInt and
 * dayInt are shared by every listener. Each change goes through setDayValue, which caps months and
 * days at today in the current year and at the month length otherwise; getDate then sends the
 * joined labels to the page.
 */
package cn.obrivex.caapp.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.toiletPicker.LoopView;
import cn.obrivex.caapp.cmn.toiletPicker.OnItemSelectedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PickerDataFragment extends Fragment{
	private View viewFrg;
	/**
	 * Labels are built in setData, and list position equals the stored index: yearList index 0 is
	 * 1900 and index k is 1900+k.
	 */
	ArrayList<String> yearList = new ArrayList<String>();
	ArrayList<String> mouthList = new ArrayList<String>();
	ArrayList<String> dayList = new ArrayList<String>();
	LoopView year;
	LoopView mouth;
	LoopView day;
	/**
	 * Zero-based indexes into the three lists: the year index is the offset from 1900, and month
	 * and day are one less than the calendar value.
	 */
	int yearInt;
	int mouthInt;
	int dayInt;
	/**
	 * Today's year, month (1-12) and day of month, read in onCreateView.
	 */
	int yearNow;
	int mouthNow;
	int dayNow;
	Context context;
	/**
	 * Pixel values converted from dp in setDelefut.
	 */
	int marTop;
	int marLeft;
	int height;
	int width;
	WebView mWebView;

	/**
	 * dp转px
	 * @param context
	 * @param dpVal
	 * @return
	 */
	public int Dp2Px(Context context, float dpVal)
	{
		// Adding 0.5 before truncation rounds to the nearest pixel, e.g. 10.3 dp at density 2.0
		// gives 20.6 + 0.5 = 21.1, so 21.
		return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
	}
	
	/**
	 * Must run before the view is built, since onActivityCreated uses context and the sizes set
	 * here. Values below the lower bounds fall back to index 0, and a year above the current one
	 * is clamped later by setDayValue. Example: y=2024, m=2, d=29 gives indexes 124, 1 and 28.
	 */
	public void setDelefut(int y, int m, int d, int mT, WebView web, int hig, Context con, int mL, int wid){
		context = con;
		if (y < 1900){
			yearInt = 0;
		}else{		
			yearInt = y - 1900;
		}
		
		if (m < 1){
			mouthInt = 0;
		}else{		
			mouthInt = m-1;
		}
		
		if (d < 1){
			dayInt = 0;
		}else{		
			dayInt = d-1;
		}
		
		marTop = Dp2Px(context, mT);
		mWebView = web;
		height = Dp2Px(context, hig);
		marLeft = Dp2Px(context, mL);
		width = Dp2Px(context, wid);
		// A zero or negative width means the full screen width in pixels.
		if (wid <= 0)
			width = con.getResources().getDisplayMetrics().widthPixels;
	}
	
	/**
	 * 获取选择的日期
	 *
	 */
	public String getDate(){
		// Joins the three labels, e.g. indexes 124, 1, 28 give 2024年2月29日; each index must lie
		// within its list.
		String temp = yearList.get(yearInt) + mouthList.get(mouthInt) + dayList.get(dayInt);
		if (mWebView != null){
			// Passes the text to the page's get_TimePicker function; with no WebView the value is
			// only returned.
			mWebView.loadUrl("javascript:get_TimePicker(\"" + temp + "\");", null);
		}
		return temp;
	}
	
	public void setData(){		
		// Runs yearNow-1900+1 times, well over 31, so months get 12 entries and days 31 through
		// the i<12 and i<31 checks.
		for (int i = 0; i < yearNow - 1900 + 1; i++) {
			yearList.add(i+1900+"年");
			if (i < 12){
				mouthList.add((i+1)+"月");
			}
			if (i < 31){
				dayList.add((i+1)+"日");
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		if (viewFrg == null){
			viewFrg = inflater.inflate(R.layout.timepick, container, false);			
		}
		String[] str = new SimpleDateFormat("yyyy-MM-dd").format(new Date()).split("-");
		yearNow = Integer.parseInt(str[0]);
		mouthNow = Integer.parseInt(str[1]);
		dayNow = Integer.parseInt(str[2]);
		// The lists are only appended to here.
		setData();
		return viewFrg;		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {	
		LinearLayout linLayout = (LinearLayout)viewFrg.findViewById(R.id.lin);
		FrameLayout.LayoutParams withdrawLayoutParams = (FrameLayout.LayoutParams) linLayout.getLayoutParams();
		withdrawLayoutParams.setMargins(marLeft, marTop, 0, 0);
		if (height > 0){
			withdrawLayoutParams.height = height;
		}
		if (width > 0){
			withdrawLayoutParams.width = width;
		}
		linLayout.setLayoutParams(withdrawLayoutParams);	
		
		final LoopView in1;
		LoopView in2;		
    	// The two wheels built with 0xFFFFFF carry the month labels and sit at the left and right
    	// ends of the row, around the three date wheels; no listener is set on them.
    	in1 = new LoopView(context, 0xFFFFFF);
    	in1.setItems(mouthList);
    	in1.setItemsMax(mouthList.size());
    	in2 = new LoopView(context, 0xFFFFFF);
    	in2.setItems(mouthList);
    	in2.setItemsMax(mouthList.size());
		year = new LoopView(context, 0);
		mouth = new LoopView(context, 0);
		day = new LoopView(context, 0);
		year.setItems(yearList);
		mouth.setItems(mouthList);
		day.setItems(dayList);
		// Starting positions from setDelefut; they are set before setDayValue, which reads and may
		// correct them.
		year.setPreCurrentIndex(yearInt);
		mouth.setPreCurrentIndex(mouthInt);
		day.setPreCurrentIndex(dayInt);
		year.setItemsMax(yearList.size());
		mouth.setItemsMax(mouthList.size());
		day.setItemsMax(dayList.size());	
		// Applies the month and day limits to the starting selection before any user input.
		setDayValue();
		
		year.setListener(new OnItemSelectedListener()
        {            
			@Override
            public void onItemSelected(int index)
            {
				// A new year can change February's length or, in the current year, the allowed
				// months and days, so limits are recomputed before reporting.
				yearInt = index;
				setDayValue();
				getDate();
            }            
        });   		
		
		mouth.setListener(new OnItemSelectedListener()
        {            
			@Override
            public void onItemSelected(int index)
            {
				mouthInt = index;
				setDayValue();
				getDate();
            }            
        });
		
		day.setListener(new OnItemSelectedListener()
        {            
			@Override
            public void onItemSelected(int index)
            {
				dayInt = index;
				getDate();
            }            
        });
		
		// setHeight returns a value split as half top and half bottom margin for every wheel
		// below.
		int top = in1.setHeight(height);
		mouth.setHeight(height);
		day.setHeight(height);
		year.setHeight(height);
		in2.setHeight(height);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, top/2, 0, top/2);
		linLayout.addView(in1, layoutParams);
		linLayout.addView(year, layoutParams);
		linLayout.addView(mouth, layoutParams);
		linLayout.addView(day, layoutParams);
		linLayout.addView(in2, layoutParams);
		
		// Five columns, each a fifth of the container width.
		year.setTextWidth(width/5);
		mouth.setTextWidth(width/5);
		day.setTextWidth(width/5);
		in2.setTextWidth(width/5);
		in1.setTextWidth(width/5);
		
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The three fields are set in onActivityCreated, so this relies on that having run.
		year.destroyLoopView();
		mouth.destroyLoopView();
		day.destroyLoopView();
	}

	/**
	 * 设置月日的显示
	 */
	public void setDayValue(){
		// A year index past today's year is pulled back to the last list entry.
		if (yearInt > yearNow-1900){
			yearInt = yearNow-1900;
			year.setPreCurrentIndex(yearInt);
		}
		// In the current year only months up to today are offered. With mouthNow 3 and dayNow 10,
		// a month index of 5 becomes 2 and a day index of 15 becomes 9; an earlier month keeps its
		// full length.
		if (yearNow-1900 == yearInt){			
			mouth.setItemsMax(mouthNow);
			if(mouthNow-1 > mouthInt){
				day.setItemsMax(dayList.size());
				setDayMax();
			}else{
				mouthInt = mouthNow-1;
				day.setItemsMax(dayNow);
				if(dayNow-1 > dayInt){
					day.setPreCurrentIndex(dayInt);
				}else{
					dayInt = dayNow-1;
					day.setPreCurrentIndex(dayInt);
				}
			}
		}else{
			mouth.setItemsMax(mouthList.size());
			setDayMax();
		}
		mouth.setInvalidate();
		day.setInvalidate();		
	}
	
	/**
	 * 显示正确的日天数
	 */
	private void setDayMax(){
		// Month indexes 0, 2, 4, 6, 7, 9 and 11 have 31 days; no day clamp is needed since the
		// list has 31 entries.
		if (mouthInt == 0 || mouthInt == 2 || mouthInt == 4 || mouthInt == 6 || mouthInt == 7 || mouthInt == 9 || mouthInt == 11){
			day.setItemsMax(31);
		}else if (mouthInt == 1){//2月，闰年29天，平年28天
			// Leap rule: divisible by 4 but not by 100, or by 400. yearInt 100 is 2000, a leap
			// year; yearInt 0 is 1900, which is not.
			if (((yearInt+1900) % 4 == 0 && (yearInt+1900) % 100 != 0) || (yearInt+1900) % 400 == 0){
				day.setItemsMax(29);
				// Index 28 is day 29, the last valid day.
				if (dayInt > 28) dayInt = 28; 
			}else{
				day.setItemsMax(28);
				if (dayInt > 27) dayInt = 27;				
			}
		}else{//9 4 6 11 --30天
			day.setItemsMax(30);
			if (dayInt > 29) dayInt = 29; 
		}
		// Reapplied after any clamp so the wheel shows the corrected day.
		day.setPreCurrentIndex(dayInt);
	}	
}
