/*
 * Builds an hour and minute time picker from wheel views and reports the choice as "HH:mm".
 * setDelefut must be called first. It wraps the default hour, converts size and margins to pixels,
 * and fills the hour, minute and separator lists through setData. onActivityCreated then lays out
 * five wheels in a row: a spacer, hour, separator, minute and a second spacer. It selects the
 * entries matching the stored hour and minute, and the listeners keep the current indices that
 * getDate reads.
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

import java.util.ArrayList;

/**
 * Description:  Fragment封装的时间选择器
 */

public class PickerBakerTimeFragment extends Fragment {

	/**
	 * hourPicker and minutePicker are the selectable wheels; dotPicker only shows the separator
	 * entry.
	 */
	LoopView hourPicker, minutePicker, dotPicker;
	WebView mWebView;
	ArrayList<String> hourList = new ArrayList<>();
	ArrayList<String> minuteList = new ArrayList<>();
	ArrayList<String> dotList = new ArrayList<>();
	/**
	 * Positions in hourList and minuteList of the current choice.
	 */
	int hourIndexNow, minuteIndexNow;
	/**
	 * Numeric hour and minute that the initial selection is matched against; the listeners update
	 * them with each change.
	 */
	int hourInt, minuteInt;
	int marLeft, marTop;
	int width, height;
	Context context;
	private View viewFrg;

	/**
	 * @param webView
	 * @param context
	 * @param width        宽度
	 * @param marginLeft   左边边距
	 * @param height       高度
	 * @param mTopFragMar  顶部边距
	 * @param hours        默认显示的hour
	 * @param minutes      默认的minute
	 * @param startHour    hour可选范围的起始值
	 * @param endHour      hour可选范围的结束值
	 * @param item         minute的可选范围
	 */
	public void setDelefut(WebView webView, Context context, int width, int marginLeft, int height,
	                       int mTopFragMar, int hours, int minutes, int startHour, int endHour,
	                       int[] item) {
		mWebView = webView;
		this.context = context;
		// A default hour past 23 wraps once by subtracting 24, so 25 becomes 1.
		if (hours > 23) {
			hourInt = hours - 24;
		} else {
			hourInt = hours;
		}
		minuteInt = minutes;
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
		setData(startHour, endHour, item);
	}

	public int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}


	/**
	 * Adds one entry per hour from BfHour to EndFour inclusive. Hours past 23 wrap, so 22 to 25
	 * gives "22", "23", "00", "01". Values under 10 get a leading zero. Minutes come straight from
	 * the array in its order and are padded the same way. The lists are added to here, not
	 * cleared.
	 */
	public void setData(int BfHour, int EndFour, int[] minu) {
		for (int i = BfHour; i <= EndFour; i++) {
			int indexHour = i;
			if (i > 23) {
				indexHour = i - 24;
			}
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
		// The separator column has this one fixed entry.
		dotList.add(" : ");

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
		return viewFrg;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// Two spacer wheels created with a fully transparent color. Both take the items of
		// whichever list is longer, with hours used on a tie.
		LoopView pre = new LoopView(context, 0x00FFFFFF, 1);
		LoopView pre2 = new LoopView(context, 0x00FFFFFF, 1);
		if (minuteList.size() > hourList.size()) {
			pre2.setItems(minuteList);
			pre2.setItemsMax(minuteList.size());
			pre.setItems(minuteList);
			pre.setItemsMax(minuteList.size());
		} else {
			pre2.setItems(hourList);
			pre2.setItemsMax(hourList.size());
			pre.setItems(hourList);
			pre.setItemsMax(hourList.size());
		}

		hourPicker = new LoopView(context, Color.TRANSPARENT, 1);
		minutePicker = new LoopView(context, Color.TRANSPARENT, 1);
		dotPicker = new LoopView(context, Color.TRANSPARENT, 1);

		hourPicker.setItemsMax(hourList.size());
		minutePicker.setItemsMax(minuteList.size());
		dotPicker.setItemsMax(dotList.size());
		dotPicker.setNotLoop();
		hourPicker.setItems(hourList);
		minutePicker.setItems(minuteList);
		dotPicker.setItems(dotList);
		// Picks the hour whose parsed value equals hourInt. The last match wins, and with no match
		// the index stays where it was (0 at first).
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
				// Keeps the numeric hour and its list position in step with the wheel.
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
		dotPicker.setHeight(height);
		pre2.setHeight(height);
		LinearLayout.LayoutParams llpm = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The spacing from the first spacer's setHeight is split evenly above and below every
		// wheel.
		llpm.setMargins(0, singlePadding / 2, 0, singlePadding / 2);

		//占用空间
		linearLayout.addView(pre, llpm);

		//小时
		linearLayout.addView(hourPicker, llpm);

		//点
		linearLayout.addView(dotPicker, llpm);

		//分
		linearLayout.addView(minutePicker, llpm);

		//占用空间
		linearLayout.addView(pre2, llpm);

		// The five text widths are fractions of the container width that add up to one. At 1080 px
		// the spacer gets 270, hour 108, separator 216, minute 324 and the trailing spacer 150,
		// because 1080 / 100 * 15 uses integer division.
		hourPicker.setTextWidth(width / 10);
		minutePicker.setTextWidth(width / 10 * 3);
		dotPicker.setTextWidth(width / 5);
		pre2.setTextWidth(width / 100 * 15);
		pre.setTextWidth(width / 4);
		super.onActivityCreated(savedInstanceState);
	}


}
