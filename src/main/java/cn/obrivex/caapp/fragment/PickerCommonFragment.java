/*
 * Hour and minute picker whose default values are clamped to a given range, shown as two wheels
 * between two spacer wheels. setDelefut must run first to clamp the defaults, convert size and
 * margins to pixels and fill the lists. setSubtypeId must come before the view is created for its
 * value to affect the background. onActivityCreated builds the wheels, removes those added by an
 * earlier call and selects the entries matching the clamped values. The listeners keep the current
 * indices, which getDate joins as "HH:mm".
 */
package cn.obrivex.caapp.fragment;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.toiletPicker.LoopView;
import cn.obrivex.caapp.cmn.toiletPicker.OnItemSelectedListener;
import cn.obrivex.caapp.commonui.util.CommonUtil;

import java.util.ArrayList;

/**
 * Description:  Fragment封装的时间选择器
 */

public class PickerCommonFragment extends Fragment {

	LoopView hourPicker, minutePicker;
	WebView mWebView;
	ArrayList<String> hourList = new ArrayList<>();
	ArrayList<String> minuteList = new ArrayList<>();
	/**
	 * Positions in hourList and minuteList of the current choice.
	 */
	int hourIndexNow, minuteIndexNow;
	/**
	 * Clamped numeric hour and minute that the initial selection is matched against.
	 */
	int hourInt, minuteInt;
	int marLeft, marTop;
	int width, height;
	Context context;
	private View viewFrg;
	/**
	 * Subtype checked in onCreateView to choose a transparent background; it stays null until
	 * setSubtypeId is called.
	 */
	private String mSubtypeId = null;
	/**
	 * @param webView
	 * @param context
	 * @param width        宽度
	 * @param marginLeft   左边边距
	 * @param height       高度
	 * @param mTopFragMar  顶部边距
	 * @param hours        默认显示的hour
	 * @param minutes      默认的minute
	 * @param mHourStart      储存hour可选范围的firstHour
	 * @param mMinStart        minute的Hour可选范围的firstMinute
	 * @param mHourEnd      储存hour可选范围的LastHour
	 * @param mMinEnd        minute的Hour可选范围的LastMinute
	 * @param item         minutetime的可选范围
	 */
	public void setDelefut(WebView webView, Context context, int width, int marginLeft, int height,
	                       int mTopFragMar, int hours, int minutes, int mHourStart, int mMinStart,
	                       int mHourEnd, int mMinEnd,int[] item) {
		mWebView = webView;
		this.context = context;
		// Hours below 1 become 0. A value inside mHourStart to mHourEnd, with a non-negative
		// start, is kept. A value above mHourEnd becomes mHourEnd. Any other value, such as one
		// below mHourStart, leaves hourInt as it was (0 at first). For a range of 1 to 12, 15
		// gives 12 and 7 gives 7.
		if(hours<1){//最小值0
			hourInt=0;
		}else{
			//在范围内时，设置值是多少就是多少；大于最大值，hourInt=最大值
			if(mHourStart>=0 && hours>=mHourStart && hours<=mHourEnd){
				hourInt=hours;
			}else if(hours>mHourEnd){
				hourInt=mHourEnd;
			}
		}
		// Minutes are clamped the same way against mMinStart to mMinEnd, except that only negative
		// minutes become 0.
		if(minutes<0){
			minuteInt=0;
		}else{
			if(mMinStart>=0 && minutes>=mMinStart && minutes<=mMinEnd){
				minuteInt=minutes;
			}else if(minutes>mMinEnd){
				minuteInt=mMinEnd;
			}
		}
		marTop = Dp2Px(context, mTopFragMar);
		mWebView = webView;
		this.height = Dp2Px(context, height);
		marLeft = Dp2Px(context, marginLeft);
		this.width = Dp2Px(context, width);
		// A zero or negative dp width means the full screen width in pixels.
		if (width <= 0) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			this.width = metrics.widthPixels;
		}
		setData(mHourStart,mMinStart,mHourEnd,mMinEnd, item);
	}

	public int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Hours run from mHourStart to mHourEnd inclusive with no wrapping and are zero-padded to two
	 * digits, so 8 to 11 gives "08", "09", "10", "11". Minute entries come only from minu and are
	 * padded the same way. The lists are added to here, not cleared.
	 */
	public void setData(int mHourStart, int mMinStart, int mHourEnd, int mMinEnd, int[] minu) {
		for (int i = mHourStart; i <= mHourEnd; i++) {
			int indexHour = i;
			if (indexHour < 10) {
				hourList.add("0" + indexHour);
			} else {
				hourList.add("" + indexHour);
			}
		}
		for (int i = 0; i < minu.length; i++) {
			if (minu[i] < 10) {
				minuteList.add("0" + minu[i]);
			} else {
				minuteList.add("" + minu[i]);
			}
		}

	}

	/**
	 * Joins the current hour and minute entries with a colon, so "08" and "05" give "08:05".
	 */
	public String getDate() {
		StringBuilder sb = new StringBuilder();
		sb.append(hourList.get(hourIndexNow))
				.append(":")
				.append(minuteList.get(minuteIndexNow));
		return sb.toString();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		if (viewFrg == null) {
			viewFrg = inflater.inflate(R.layout.timepicker_5x, container, false);
		}
		// Makes both the root and the inner layout transparent when the stored subtype passes the
		// CommonUtil check.
		if (CommonUtil.isRobot1000cOr600cOr680c(mSubtypeId)) {
			setBackgroundTransparent();
		}
		return viewFrg;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// Spacer wheels created with a fully transparent color; both are filled with the hour
		// list.
		LoopView pre = new LoopView(context, 0x00FFFFFF, 1);
		pre.setItems(hourList);
		pre.setItemsMax(hourList.size());

		LoopView pre2 = new LoopView(context, 0x00FFFFFF, 1);
		pre2.setItems(hourList);
		pre2.setItemsMax(hourList.size());

		// The previous hour wheel is kept so the views added by an earlier call can be found and
		// removed below.
		LoopView oldHourPicker = hourPicker;
		hourPicker = new LoopView(context, Color.TRANSPARENT, 1);
		minutePicker = new LoopView(context, Color.TRANSPARENT, 1);


		hourPicker.setItemsMax(hourList.size());
		minutePicker.setItemsMax(minuteList.size());
		hourPicker.setItems(hourList);
		minutePicker.setItems(minuteList);
		// Picks the entry whose parsed value matches the clamped value. The last match wins, and
		// with no match the index stays where it was (0 at first).
		for (int i = 0; i < hourList.size(); i++) {
			if (hourList.get(i) != null && Integer.parseInt(hourList.get(i)) == hourInt) {
				hourIndexNow = i;
			}
		}
		for (int i = 0; i < minuteList.size(); i++) {
			if (minuteList.get(i) != null && Integer.parseInt(minuteList.get(i)) == minuteInt) {
				minuteIndexNow = i;
			}
		}
		hourPicker.setPreCurrentIndex(hourIndexNow);
		minutePicker.setPreCurrentIndex(minuteIndexNow);
		//hour动作监听
		hourPicker.setListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				hourInt = Integer.parseInt(hourList.get(index));
				hourIndexNow = index;
				getDate();
			}
		});
		//分 动作监听
		minutePicker.setListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				minuteInt = Integer.parseInt(minuteList.get(index));
				minuteIndexNow = index;
				getDate();
			}
		});
		LinearLayout linearLayout = (LinearLayout) viewFrg.findViewById(R.id.lin);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
		lp.setMargins(marLeft, marTop, 0, 0);
		if (height > 0)
			lp.height = height;
		if (width > 0)
			lp.width = width;
		linearLayout.setLayoutParams(lp);

		//计算每个选项的间距
		int singlePadding = pre.setHeight(height);
		hourPicker.setHeight(height);
		minutePicker.setHeight(height);
		pre2.setHeight(height);
		LinearLayout.LayoutParams llpm = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		llpm.setMargins(0, singlePadding / 2, 0, singlePadding / 2);

		// An earlier call added a spacer, hour, minute and spacer in that order, so the four views
		// starting one before the old hour wheel are that set. With the old hour wheel at index 1,
		// views 0 to 3 are removed. Nothing is removed when the old wheel is not a child or sits
		// at index 0.
		int oldIndex = linearLayout.indexOfChild(oldHourPicker);
		if (oldIndex > 0) {
			linearLayout.removeViews(oldIndex - 1, 4);
		}
		//占用空间
		linearLayout.addView(pre, llpm);

		//小时
		linearLayout.addView(hourPicker, llpm);

		//分
		linearLayout.addView(minutePicker, llpm);

		//占用空间
		linearLayout.addView(pre2, llpm);

		// The text widths are 1/5 for each wheel and 3/10 for each spacer, so a 720 px container
		// gives 216, 144, 144 and 216.
		hourPicker.setTextWidth(width / 5);
		minutePicker.setTextWidth(width / 5);
		pre2.setTextWidth(width / 10 * 3);
		pre.setTextWidth(width / 10 * 3);
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Needs the view from onCreateView to exist. 0x00000000 has zero alpha, so it is fully
	 * transparent.
	 */
	public void setBackgroundTransparent() {
		viewFrg.setBackgroundColor(0x00000000);
		viewFrg.findViewById(R.id.lin).setBackgroundColor(0x00000000);
	}

	/**
	 * Must be called before onCreateView, since the subtype is only read there.
	 */
	public void setSubtypeId(String subtypeId) {
		mSubtypeId = subtypeId;
	}

}
