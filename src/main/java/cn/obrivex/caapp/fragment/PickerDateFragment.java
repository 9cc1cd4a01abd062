/*
 * Shows year, month and optional day wheels over a caller-given year range, keeps the choice in
 * one Calendar and sends each change to a JavaScript function in a WebView. One of the setDefault
 * overloads must run first: it converts sizes to pixels, builds the label lists, picks the date
 * pattern and parses the starting date. onCreateView inflates the layout once, and
 * onActivityCreated calls init, which creates the wheels, wires their listeners and lays them out
 * with two mask strips. Each listener updates cldSelect, rebuilds the day list when the month
 * length changes and calls updateSelectValueToJS; getSelectDate returns the same formatted value
 * on demand.
 */
package cn.obrivex.caapp.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.toiletPicker.LoopView;
import cn.obrivex.caapp.cmn.toiletPicker.OnItemSelectedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PickerDateFragment extends Fragment {

    /**
     * pickerDay is created only when hasDayComponent is true and stays null otherwise; every use
     * of it is guarded by that flag.
     */
    LoopView pickerYear, pickerMonth;
    LoopView pickerDay;
    
    /**
     * The year list holds startYear up to endYear-1, so index i is year startYear+i.
     */
    private List<String> lstYear = new ArrayList<>();
    private List<String> lstMonth = new ArrayList<>();
    private List<String> lstDay = new ArrayList<>();

    /**
     * The selected date shared by all wheel listeners and getSelectDate; it starts from the parsed
     * curDatetime.
     */
    private Calendar cldSelect = Calendar.getInstance();
    /**
     * Chosen in setDefault; one pattern both parses the incoming date and formats every outgoing
     * value, so the output has the shape of the input.
     */
    private SimpleDateFormat formatter;

    private View viewFrg;
    
    /**
     * endYear is exclusive; startYear also converts between year and wheel index.
     */
    private int startYear, endYear;
    int marTop, marLeft, height, width;
    WebView mWebView;
    FragmentManager mFragmentManager = null;
    Context context;
    /**
     * Name of the JavaScript function that receives each new value; null or empty disables the
     * call.
     */
    private String mFuncName;
	private boolean hasDayComponent = false;
	private boolean isWhiteBg = false;
	/**
	 * Set when the overload taking dev gets "1"; it switches to an unpadded date pattern and a
	 * different wheel look.
	 */
	private boolean isSDSDev = false;
	
    /**
     * dp转px
     * @param context
     * @param dpVal
     * @return
     */
    public int Dp2Px(Context context, float dpVal)
    {
        // Rounds to the nearest pixel by adding 0.5 before truncation.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Must be called before the fragment's activity is created, since init reads everything set
     * here. A wid of zero or less means the full screen width.
     */
    public void setDefault(WebView web, Context con, FragmentManager fm,
                           int wid, int mL, int hig, int mT, int startYear, int endYear, boolean hasDayComponent, String curDatetime, String func, boolean isWhiteBg) {
    	mWebView = web;
    	mFragmentManager = fm;
        context = con;
        marTop = Dp2Px(context, mT);
        height = Dp2Px(context, hig);
        marLeft = Dp2Px(context, mL);
        width = Dp2Px(context, wid);
        if (wid <= 0)
            width = con.getResources().getDisplayMetrics().widthPixels;
        
        this.startYear = startYear;
        this.endYear = endYear;
        this.hasDayComponent = hasDayComponent;
        this.mFuncName = func;
        this.isWhiteBg = isWhiteBg;
        // Example: startYear 2000 and endYear 2003 give 2000年, 2001年 and 2002年.
        for (int year = startYear; year < endYear; ++year) {
            lstYear.add(String.valueOf(year) + "年");
        }
        
        for (int month = 1; month < 13; ++month) {
            lstMonth.add(String.valueOf(month) + "月");
        }

        for (int day = 1; day < 32; ++day) {
            lstDay.add(String.valueOf(day) + "日");
        }
        
        // Without a day wheel the pattern has no day, so the parsed date falls on day 1, which
        // every month has, and the listeners never take the shorter-month branch.
        if (this.hasDayComponent)
        	formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        else
        	formatter = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        Date curDate;
        try {
			curDate = formatter.parse(curDatetime);
		} catch (ParseException e) {
			e.printStackTrace();
			curDate = new Date();
		}
        cldSelect.setTime(curDate);
        
        // An empty range, with endYear not above startYear, leaves one entry: the selected year,
        // written without the 年 suffix.
        if(lstYear.size()==0){
        	lstYear.add(String.valueOf(cldSelect.get(Calendar.YEAR)));
        }
    }
    
    
    public void setDefault(WebView web, Context con, FragmentManager fm,
            int wid, int mL, int hig, int mT, int startYear, int endYear, boolean hasDayComponent, String curDatetime, String func, boolean isWhiteBg, String dev) {
    	// dev must not be null, since equals is called on it; apart from this flag and the
    	// unpadded pattern, this matches the first overload.
    	if (dev.equals("1"))
    		isSDSDev = true;
	    mWebView = web;
	    mFragmentManager = fm;
	    context = con;
	    marTop = Dp2Px(context, mT);
	    height = Dp2Px(context, hig);
	    marLeft = Dp2Px(context, mL);
	    width = Dp2Px(context, wid);
	    if (wid <= 0)
	        width = con.getResources().getDisplayMetrics().widthPixels;
	    
	    this.startYear = startYear;
	    this.endYear = endYear;
	    this.hasDayComponent = hasDayComponent;
	    this.mFuncName = func;
	    this.isWhiteBg = isWhiteBg;
	    for (int year = startYear; year < endYear; ++year) {
	        lstYear.add(String.valueOf(year) + "年");
	    }
	    
	    for (int month = 1; month < 13; ++month) {
	        lstMonth.add(String.valueOf(month) + "月");
	    }
	
	    for (int day = 1; day < 32; ++day) {
	        lstDay.add(String.valueOf(day) + "日");
	    }
	    
	    if (this.hasDayComponent) {
	    	// yyyy-M-d writes single-digit months and days without a leading zero, so month 3 day
	    	// 5 appears as -3-5 rather than -03-05.
	    	if (isSDSDev)
	    		formatter = new SimpleDateFormat("yyyy-M-d", Locale.getDefault());
	    	else
	    		formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	    }
	    else
	    	formatter = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
	    Date curDate;
	    try {
	        curDate = formatter.parse(curDatetime);
	    } catch (ParseException e) {
	        e.printStackTrace();
	        curDate = new Date();
	    }
	    cldSelect.setTime(curDate);
	    
	    if(lstYear.size()==0)
	    	lstYear.add(String.valueOf(cldSelect.get(Calendar.YEAR)));
	}

    public String getSelectDate() {
        // Uses the pattern chosen in setDefault.
        return formatter.format(cldSelect.getTime());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned again if the view is recreated.
        if (viewFrg == null) {
            viewFrg = inflater.inflate(R.layout.picker_date, container, false);
        }

        return viewFrg;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // init needs viewFrg from onCreateView and the values from setDefault.
        super.onActivityCreated(savedInstanceState);

        init();
    }

    /**
     * Rebuilds the day labels 1..dayCount and moves the wheel to the first day; callers that keep
     * the old day reselect it afterwards. Does nothing without a day wheel.
     */
    private void resetDayList(int dayCount) {
        if (hasDayComponent) {
        	lstDay.clear();
            for (int day = 1; day <= dayCount; ++day) {
            	lstDay.add(String.valueOf(day) + "日");
            }
            pickerDay.setItemsMax(lstDay.size());
            pickerDay.setItems(lstDay);
            pickerDay.setSelectIndex(0);
            pickerDay.invalidate();
        }
    }
    
    private void updateSelectValueToJS() {
    	if (TextUtils.isEmpty(mFuncName)) {
    		return;
    	}
		String sValue = formatter.format(cldSelect.getTime());
		// With func onPick this gives javascript:onPick("<formatted date>");.
		final String jsCommand = String.format(Locale.getDefault(), "javascript:%s(\"%s\");", mFuncName, sValue);
		Log.e("PickerDateFragment", jsCommand);
		// Posting runs loadUrl on the WebView's own thread; mWebView must be set whenever a
		// function name is given.
		mWebView.post(new Runnable() {
			@Override
			public void run() {
				mWebView.loadUrl(jsCommand, null);
			}
		});
    }

    /**
     * Wheels are created and wired before being added to the row, and the day wheel exists before
     * any listener can reach resetDayList.
     */
    private void init() {
        pickerYear = new LoopView(context, 0);
        // In the dev layout the wheels hide their lines, and only the year wheel draws a triangle.
        if (isSDSDev) {
	    	pickerYear.setVisibleLine(false);
	    	pickerYear.setDrawTriangle(true);
    	}
        pickerYear.setItemsMax(lstYear.size());
        pickerYear.setItems(lstYear);
        // Wheel index is the offset from startYear, so the parsed year is expected in [startYear,
        // endYear).
        pickerYear.setSelectIndex(cldSelect.get(Calendar.YEAR)-startYear);
        
        pickerYear.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index)
            {
                MyLog.e("pickerYear", "year index=" + index);
                // Calendar.MONTH is zero-based, so +1 gives 1-12 for the February check below.
                int curYear = cldSelect.get(Calendar.YEAR);
                int curMonth = cldSelect.get(Calendar.MONTH) + 1;
                int newYear = startYear + index;
                // Reselecting the same year changes nothing and sends nothing.
                if (curYear == newYear) {
                    return;
                }
                int curDay = cldSelect.get(Calendar.DATE);
                
                // Moving to day 1 first keeps the lenient Calendar from rolling over: a February
                // 29 moved to a non-leap year would otherwise land in March.
                cldSelect.set(Calendar.DATE, 1);//避免溢出
                cldSelect.set(Calendar.YEAR, newYear);

                // Length of the same month in the new year; only February can differ.
                int dayCount = cldSelect.getActualMaximum(Calendar.DATE);
                if (curDay <= dayCount) {
                	// For February the list is rebuilt to 28 or 29 entries, and since resetDayList
                	// jumps to index 0 the old day is reselected.
                	if (curMonth == 2) {
                		resetDayList(dayCount);
                		if (hasDayComponent) {
                			pickerDay.setSelectIndex(curDay - 1);
                			pickerDay.invalidate();
                		}
                	}
                	cldSelect.set(Calendar.DATE, curDay);
                } else {
                	// The old day no longer exists, e.g. day 29 of February in a non-leap year
                	// with dayCount 28: the list shrinks to 28, the wheel shows the first entry
                	// and the Calendar stays on day 1, so both agree.
                	resetDayList(dayCount);
                }
                updateSelectValueToJS();
            }
        });

        pickerMonth = new LoopView(context, 0);
        if (isSDSDev) {
	    	pickerMonth.setVisibleLine(false);
    	}
        pickerMonth.setItemsMax(lstMonth.size());
        pickerMonth.setItems(lstMonth);
        // Calendar.MONTH is already zero-based, so it serves as the wheel index directly.
        pickerMonth.setSelectIndex(cldSelect.get(Calendar.MONTH));
        pickerMonth.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index)
            {
                MyLog.e("pickerMonth", "month index=" + index);
                int curMonth = cldSelect.get(Calendar.MONTH);
                if (curMonth == index) {
                    return;
                }
                
                int curDay = cldSelect.get(Calendar.DATE);
                // Length of the month being left, read before the Calendar changes.
                int oldDayCount = cldSelect.getActualMaximum(Calendar.DATE);
                
                cldSelect.set(Calendar.DATE, 1);//避免溢出
                cldSelect.set(Calendar.MONTH, index);
                int newDayCount = cldSelect.getActualMaximum(Calendar.DATE);
                if (curDay <= newDayCount) {
                	// Rebuild only when the two months differ in length, e.g. day 15 moving from a
                	// 31-day to a 30-day month rebuilds to 30 entries and reselects index 14.
                	if (oldDayCount > newDayCount || oldDayCount < newDayCount) {
                		resetDayList(newDayCount);
                		if (hasDayComponent) {
                			pickerDay.setSelectIndex(curDay - 1);
                			pickerDay.invalidate();
                		}
                	}
                	cldSelect.set(Calendar.DATE, curDay);
                } else {
                	// e.g. day 31 moving to a 30-day month: the list is rebuilt to 30 and both
                	// wheel and Calendar sit on day 1.
                	resetDayList(newDayCount);
                }
                updateSelectValueToJS();
            }
        });

        if (hasDayComponent) {
	        pickerDay = new LoopView(context, 0);
	        if (isSDSDev) {
		    	pickerDay.setVisibleLine(false);
	    	}
	        pickerDay.setItemsMax(lstDay.size());
	        pickerDay.setItems(lstDay);
	        pickerDay.setSelectIndex(cldSelect.get(Calendar.DATE)-1);
	        pickerDay.setListener(new OnItemSelectedListener() {
	            @Override
	            public void onItemSelected(int index)
	            {
	                MyLog.e("pickerDay", "day index=" + index);
	                // Index 0 is day 1.
	                cldSelect.set(Calendar.DATE, index+1);
	    			updateSelectValueToJS();
	            }
	        });
        }

        // The picker row and the mask layer get the same margins and size so that they overlap.
        LinearLayout linLayout = (LinearLayout)viewFrg.findViewById(R.id.lin);
        RelativeLayout mRLMarks = (RelativeLayout)viewFrg.findViewById(R.id.mask);
        LinearLayout mLLMaskTop = (LinearLayout)viewFrg.findViewById(R.id.mask_top);
        LinearLayout mLLMaskDown = (LinearLayout)viewFrg.findViewById(R.id.mask_down);

        FrameLayout.LayoutParams rlLayoutParams = (FrameLayout.LayoutParams) linLayout.getLayoutParams();
        rlLayoutParams.setMargins(marLeft, marTop, 0, 0);
        if (height > 0){
        	rlLayoutParams.height = height;
        }
        if (width > 0){
        	rlLayoutParams.width = width;
        }
        linLayout.setLayoutParams(rlLayoutParams);       
        // Shared by every wheel added below.
        LinearLayout.LayoutParams withdrawLayoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // rlLayoutParams now refers to the mask's parameters, which the strip heights below are
        // taken from.
        rlLayoutParams = (FrameLayout.LayoutParams) mRLMarks.getLayoutParams();
        rlLayoutParams.setMargins(marLeft, marTop, 0, 0);
        if (height > 0){
        	rlLayoutParams.height = height;
        }
        if (width > 0){
        	rlLayoutParams.width = width;
        }
        mRLMarks.setLayoutParams(rlLayoutParams);

        RelativeLayout.LayoutParams rllLayoutParams = (RelativeLayout.LayoutParams) mLLMaskTop.getLayoutParams();
        // Each strip is two fifths of the mask height, leaving the middle fifth between them
        // uncovered.
        rllLayoutParams.height = rlLayoutParams.height * 2 / 5;
        mLLMaskTop.setLayoutParams(rllLayoutParams);

        rllLayoutParams = (RelativeLayout.LayoutParams) mLLMaskDown.getLayoutParams();
        rllLayoutParams.height = rlLayoutParams.height * 2 / 5;
        mLLMaskDown.setLayoutParams(rllLayoutParams);
        
        // Three equal columns with a day wheel, two without.
        if (hasDayComponent) {
            linLayout.addView(pickerYear, withdrawLayoutParams);
            linLayout.addView(pickerMonth, withdrawLayoutParams);
            linLayout.addView(pickerDay, withdrawLayoutParams);
            
            pickerYear.setTextWidth(width / 3);
            pickerMonth.setTextWidth(width / 3);
            pickerDay.setTextWidth(width / 3);
        } else {
        	linLayout.addView(pickerYear, withdrawLayoutParams);
            linLayout.addView(pickerMonth, withdrawLayoutParams);
            
            pickerYear.setTextWidth(width / 2);
            pickerMonth.setTextWidth(width / 2);
        }
    }
}
