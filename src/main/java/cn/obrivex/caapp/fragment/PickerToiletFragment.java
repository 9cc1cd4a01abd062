/*
 * Shows a wheel-style year, month and optional day picker over a WebView and sends each selection
 * to a JavaScript function in that page. The caller must run setDefault or setDefaultForBluetooth
 * before the fragment's activity is created. Those methods turn the preselected date into
 * zero-based indexes, record today's date, convert the dp geometry to pixels and fill the label
 * lists. onActivityCreated then calls init, which builds the LoopView wheels from those lists and
 * positions them. Each wheel listener stores its index, calls resetDate to keep the date no later
 * than today (unless over is "2"), and then calls updateSelectValueToJS.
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
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PickerToiletFragment extends Fragment {
	private WebView mWebView;
	/**
	 * Output pattern chosen in setDefault from hasDayComponent; it is used by
	 * updateSelectValueToJS and getSelectDate and stays null until a setDefault variant has run.
	 */
	private SimpleDateFormat formatter;
	private View viewFrg;
	private LoopView pickerYear;
	private LoopView pickerMonth;
	private LoopView pickerDay;
	private Context context;
	private boolean isWide;
	/**
	 * Label lists shown by the wheels; yearInt, monthInt and dayInt index into them, so a resized
	 * list must come with a clamped index.
	 */
	private List<String> lstYear = new ArrayList<String>();
	private List<String> lstMonth = new ArrayList<String>();
	private List<String> lstDay = new ArrayList<String>();
	/**
	 * Geometry in pixels, produced by Dp2Px from the dp values given to setDefault.
	 */
	private int width;
	private int marLeft;
	private int marTop;
	private int height;
	private int startYear;
	private int endYear;
	/**
	 * Today's date, captured when setDefault runs; month and day are 1-based here.
	 */
	private int dayNow;
	private int monthNow;
	private int yearNow;
	/**
	 * Zero-based selection: yearInt is the offset from startYear, monthInt runs 0..11 and dayInt
	 * is the day minus one.
	 */
	private int dayInt;
	private int monthInt;
	private int yearInt;
	private boolean hasDayComponent = false;
	private String mFuncName;
	private boolean isDestroy = false;//标记选择器已取消，之后的滚动不再处理

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 15dp at density 1.5 gives
	 * 22.5 + 0.5 = 23.
	 */
	public int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);

	}
	/**
	 * When over is "2", the listeners skip resetDate, so dates after today stay selectable; the
	 * default is "1".
	 */
	public void setOver(String over) {
		this.over = over;
	}
	/**
	 * 设置默认显示的日期
	 * @param fragmentManager frame
	 * @param referenceWidth 日期显示宽度基准
	 * @param margLeft 与左边框的距离
	 * @param referenceHeight 日期显示高度的基准
	 * @param margTop 与上边框的距离
	 * @param startYear 开始的年
	 * @param endYear 结束的年（未使用，固定为2099）
	 * @param hasDayComponent 是否有日期的部分
	 * @param selDate 选中的日期
	 * @param mFuncNameTemp 回调函数
	 * @param isWideTemp 是否是加宽的类型
	 */
	public void setDefault(WebView webView, Context tempContext, FragmentManager fragmentManager, int referenceWidth, int margLeft, int referenceHeight,
						   int margTop, int startYear, int endYear, boolean hasDayComponent, String selDate, String mFuncNameTemp,
						   String isWideTemp) {
		// Only the exact string "1" turns on the wide style; init then passes 2 instead of 0 to
		// each LoopView.
		isWide = "1".equals(isWideTemp);
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		int idx0, idx1, idx2;
		// With selDate "2020-03-15" and startYear 2000, this gives yearInt 20, monthInt 2 and
		// dayInt 14. Years below 1900 and months or days below 1 fall back to index 0. A two-part
		// value such as "2020-03" leaves dayInt at its previous value. Non-numeric parts throw
		// NumberFormatException.
		if (!TextUtils.isEmpty(selDate) && selDate.contains("-")) {
			String[] selectData = selDate.split("-");
			idx0 = Integer.parseInt(selectData[0]);
			idx1 = Integer.parseInt(selectData[1]);
			if (idx0 < 1900) {
				yearInt = 0;
			} else {
				yearInt = idx0 - startYear;
			}
			if (idx1 < 1) {
				monthInt = 0;
			} else {
				monthInt = idx1 - 1;
			}
			if (selectData.length > 2) {
				idx2 = Integer.parseInt(selectData[2]);
				if (idx2 < 1) {
					dayInt = 0;
				} else {
					dayInt = idx2 - 1;
				}
			}
		} else {
			yearInt = 0;
			monthInt = 0;
			dayInt = 0;
		}
		Log.e("PickerToiletFragment", "selDate:" + selDate);
		// Today is formatted as yyyy-MM-dd so that splitting on '-' yields year, month and day as
		// numbers.
		String[] date = sd.format(new Date()).split("-");
		yearNow = Integer.parseInt(date[0]);
		monthNow = Integer.parseInt(date[1]);
		dayNow = Integer.parseInt(date[2]);
		mWebView = webView;
		context = tempContext;
		marTop = Dp2Px(context, margTop);
		height = Dp2Px(context, referenceHeight);
		marLeft = Dp2Px(context, margLeft);
		width = Dp2Px(context, referenceWidth);
		// A non-positive reference width means the full screen width in pixels.
		if (referenceWidth <= 0) {
			width = tempContext.getResources().getDisplayMetrics().widthPixels;
		}
		this.startYear = startYear;
		this.endYear = 2099;
		this.hasDayComponent = hasDayComponent;
		mFuncName = mFuncNameTemp;
		// Year labels run from startYear through 2099 inclusive; startYear 2000 gives 100 entries,
		// with index 0 being "2000年".
		for (int i = startYear; i <= this.endYear; i++) {
			lstYear.add(String.valueOf(i) + "年");
		}
		lstMonth.clear();
		for (int i = 1; i < 13; i++) {
			lstMonth.add(String.valueOf(i) + "月");
		}
		// The day list is sized for the preselected month; getDayMax takes the zero-based month,
		// so 2024 with monthInt 1 gives 29 labels.
		int dayInt = getDayMax(yearInt + PickerToiletFragment.this.startYear, monthInt);
		lstDay.clear();
		for (int i = 1; i <= dayInt; i++) {
			lstDay.add(String.valueOf(i) + "日");
		}
		// With a day component the output is unpadded, e.g. "2024-3-5". Without one it is year and
		// padded month, e.g. "2024-03".
		if (this.hasDayComponent) {
			formatter = new SimpleDateFormat("yyyy-M-d", Locale.getDefault());
		} else {
			formatter = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
		}
	}


	/**
	 * 配合蓝牙 增加了一个显示范围
	 * @param fragmentManager frame
	 * @param referenceWidth 日期显示宽度基准
	 * @param margLeft 与左边框的距离
	 * @param referenceHeight 日期显示高度的基准
	 * @param margTop 与上边框的距离
	 * @param startYear 开始的年
	 * @param endYear 结束的年
	 * @param hasDayComponent 是否有日期的部分
	 * @param selDate 选中的日期
	 * @param mFuncNameTemp 回调函数
	 * @param isWideTemp 是否是加宽的类型
	 */
	public void setDefaultForBluetooth(WebView webView, Context tempContext, FragmentManager fragmentManager, int referenceWidth, int margLeft, int referenceHeight,
									   int margTop, int startYear, int endYear, boolean hasDayComponent, String selDate, String mFuncNameTemp,
									   String isWideTemp) {
		// Same steps as setDefault, except that the year range ends at the endYear argument.
		isWide = "1".equals(isWideTemp);
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		int idx0, idx1, idx2;
		if (!TextUtils.isEmpty(selDate) && selDate.contains("-")) {
			String[] selectData = selDate.split("-");
			idx0 = Integer.parseInt(selectData[0]);
			idx1 = Integer.parseInt(selectData[1]);
			if (idx0 < 1900) {
				yearInt = 0;
			} else {
				yearInt = idx0 - startYear;
			}
			if (idx1 < 1) {
				monthInt = 0;
			} else {
				monthInt = idx1 - 1;
			}
			if (selectData.length > 2) {
				idx2 = Integer.parseInt(selectData[2]);
				if (idx2 < 1) {
					dayInt = 0;
				} else {
					dayInt = idx2 - 1;
				}
			}
		} else {
			yearInt = 0;
			monthInt = 0;
			dayInt = 0;
		}
		Log.e("PickerToiletFragment", "selDate:" + selDate);
		String[] date = sd.format(new Date()).split("-");
		yearNow = Integer.parseInt(date[0]);
		monthNow = Integer.parseInt(date[1]);
		dayNow = Integer.parseInt(date[2]);
		mWebView = webView;
		context = tempContext;
		marTop = Dp2Px(context, margTop);
		height = Dp2Px(context, referenceHeight);
		marLeft = Dp2Px(context, margLeft);
		width = Dp2Px(context, referenceWidth);
		if (referenceWidth <= 0) {
			width = tempContext.getResources().getDisplayMetrics().widthPixels;
		}
		this.startYear = startYear;
		// With startYear 2015 and endYear 2030, the year wheel gets 16 labels.
		this.endYear = endYear;
		this.hasDayComponent = hasDayComponent;
		mFuncName = mFuncNameTemp;
		for (int i = startYear; i <= this.endYear; i++) {
			lstYear.add(String.valueOf(i) + "年");
		}
		lstMonth.clear();
		for (int i = 1; i < 13; i++) {
			lstMonth.add(String.valueOf(i) + "月");
		}
		int dayInt = getDayMax(yearInt + PickerToiletFragment.this.startYear, monthInt);
		lstDay.clear();
		for (int i = 1; i <= dayInt; i++) {
			lstDay.add(String.valueOf(i) + "日");
		}
		if (this.hasDayComponent) {
			formatter = new SimpleDateFormat("yyyy-M-d", Locale.getDefault());
		} else {
			formatter = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated only once and then reused, so a repeated onCreateView returns the
		// same view, which still holds the wheels init added.
		if (null == viewFrg) {
			viewFrg = inflater.inflate(R.layout.picker_date, container, false);
		}
		return viewFrg;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init needs both the inflated viewFrg and the state set by setDefault, so it runs here
		// rather than in onCreateView.
		init();
	}

	/**
	 * After this call every listener returns early, so a scroll that settles after cancelling
	 * neither changes the indexes nor calls the page.
	 */
	public void markDestory() {
		isDestroy = true;
	}

	/**
	 * Joins the labels into text such as "2024年3月5日", parses it with the yyyy年MM月dd日 pattern
	 * (one-digit month and day still parse), and reformats it with formatter. It then builds e.g.
	 * javascript:fn("2024-3-5"); and does nothing if no function name was given.
	 */
	private void updateSelectValueToJS() {
		if (TextUtils.isEmpty(mFuncName)) {
			return;
		}
		String yearSelect = lstYear.get(yearInt) +
				lstMonth.get(monthInt) +
				lstDay.get(dayInt);
		SimpleDateFormat smp = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
		Date dat;
		try {
			dat = smp.parse(yearSelect);
		} catch (ParseException e) {
			e.printStackTrace();
			dat = null;
		}

		yearSelect = formatter.format(dat);
		final String jsCommand = String.format(Locale.getDefault(), "javascript:%s(\"%s\");", mFuncName, yearSelect);
		Log.e("PickerToiletFragment", jsCommand);
		// loadUrl is posted to the WebView so that it runs on the WebView's own thread.
		mWebView.post(new Runnable() {
			@Override
			public void run() {
				mWebView.loadUrl(jsCommand, null);
			}
		});


	}

	private String over = "1";

	/**
	 * Builds the wheels before calling resetDate, because resetDate drives pickerYear, pickerMonth
	 * and pickerDay directly. It then sizes the picker row and the mask and adds the wheels.
	 */
	private void init() {
		pickerYear = new LoopView(context, 0, isWide ? 2 : 0);
		pickerYear.setVisibleLine(false);
		pickerYear.setDrawTriangle(true);
		pickerYear.setItems(lstYear);
		pickerYear.setItemsMax(lstYear.size());
		// Seeds each wheel at the index parsed from selDate.
		pickerYear.setPreCurrentIndex(yearInt);
		pickerYear.setListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				if (isDestroy) {
					MyLog.e("PickerToilet", "year change prevent by cancel");
					return;
				}
				MyLog.e("PickerToilet", "year change : " + index);
				yearInt = index;
				if (!over.equals("2")) {
					resetDate();
				}
				updateSelectValueToJS();
			}
		});
		pickerMonth = new LoopView(context, 0, isWide ? 2 : 0);
		pickerMonth.setVisibleLine(false);
		pickerMonth.setItems(lstMonth);
		pickerMonth.setItemsMax(lstMonth.size());
		pickerMonth.setPreCurrentIndex(monthInt);
		pickerMonth.setListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				if (isDestroy) {
					MyLog.e("PickerToilet", "month change prevent by cancel");
					return;
				}
				MyLog.e("PickerToilet", "month change : " + index);
				monthInt = index;
				if (!over.equals("2")) {
					resetDate();
				}
				updateSelectValueToJS();
			}
		});

		// The day wheel exists only when hasDayComponent is true, and every later use of pickerDay
		// is guarded by that flag.
		if (hasDayComponent) {
			pickerDay = new LoopView(context, 0, isWide ? 2 : 0);
			pickerDay.setVisibleLine(false);
			pickerDay.setItems(lstDay);
			pickerDay.setItemsMax(lstDay.size());
			pickerDay.setPreCurrentIndex(dayInt);
			pickerDay.setListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(int index) {
					if (isDestroy) {
						MyLog.e("PickerToilet", "day change prevent by cancel");
						return;
					}
					MyLog.e("PickerToilet", "day change : " + index);
					dayInt = index;
					if (!over.equals("2")) {
						resetDate();
					}
					updateSelectValueToJS();
				}
			});
		}
		//设置数据有效性，一旦有效性发生修改，滚动输出后，数据进行修正
		//直接调用一次
		resetDate();

		LinearLayout linear = (LinearLayout) viewFrg.findViewById(R.id.lin);
		RelativeLayout relMask = (RelativeLayout) viewFrg.findViewById(R.id.mask);
		LinearLayout linMaskTop = (LinearLayout) viewFrg.findViewById(R.id.mask_top);
		LinearLayout mask_down = (LinearLayout) viewFrg.findViewById(R.id.mask_down);
		// The picker row and the mask get the same margins and size so that the mask lies exactly
		// over the wheels; a non-positive height or width keeps the layout's own value.
		FrameLayout.LayoutParams rp = (FrameLayout.LayoutParams) linear.getLayoutParams();
		rp.setMargins(marLeft, marTop, 0, 0);
		if (height > 0) {
			rp.height = height;
		}
		if (width > 0) {
			rp.width = width;
		}
		linear.setLayoutParams(rp);

		LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		FrameLayout.LayoutParams rm = (FrameLayout.LayoutParams) relMask.getLayoutParams();
		rm.setMargins(marLeft, marTop, 0, 0);
		if (height > 0) {
			rm.height = height;
		}
		if (width > 0) {
			rm.width = width;
		}
		relMask.setLayoutParams(rm);

		RelativeLayout.LayoutParams rmp = (RelativeLayout.LayoutParams) linMaskTop.getLayoutParams();
		// The top and bottom mask bands each take 2/5 of the mask height, leaving the middle fifth
		// uncovered; at 300px that is 120 + 120, with 60 left in the middle.
		rmp.height = rm.height * 2 / 5;
		linMaskTop.setLayoutParams(rmp);

		rmp = (RelativeLayout.LayoutParams) mask_down.getLayoutParams();
		rmp.height = rm.height * 2 / 5;
		mask_down.setLayoutParams(rmp);

		// The wheels split the width evenly: thirds with a day wheel, halves without, e.g. 900px
		// gives 300px per wheel.
		if (hasDayComponent) {
			linear.addView(pickerYear, rl);
			linear.addView(pickerMonth, rl);
			linear.addView(pickerDay, rl);
			pickerYear.setTextWidth(width / 3);
			pickerMonth.setTextWidth(width / 3);
			pickerDay.setTextWidth(width / 3);
		} else {
			linear.addView(pickerYear, rl);
			linear.addView(pickerMonth, rl);
			pickerYear.setTextWidth(width / 2);
			pickerMonth.setTextWidth(width / 2);
		}
	}

	/**
	 * 同步值
	 */
	public synchronized void resetDate() {
		//在绝对值的基础上，检查各个分量的修正情况
		if (yearNow < startYear + yearInt) {//大于今年直接刷新，以今天为准
			// If today is 2024-06-15 and 2025 is selected, the indexes become year 2024, month
			// index 5 and day index 14.
			pickerYear.setPreCurrentIndex(yearNow - startYear);
			pickerYear.setInvalidate();
			yearInt = yearNow - startYear;

			pickerMonth.setPreCurrentIndex(monthNow - 1);
			pickerMonth.setInvalidate();
			monthInt = monthNow - 1;

			if (hasDayComponent) {
				// This local dayInt is the month's day count and shadows the field; the list is
				// rebuilt only when its length differs, and this.dayInt stays the selected index.
				int dayInt = getDayMax(startYear + yearInt, monthInt);

				if (lstDay.size() != dayInt) {
					lstDay.clear();
					for (int i = 1; i <= dayInt; i++) {
						lstDay.add(String.valueOf(i) + "日");
					}
					pickerDay.setItemsMax(lstDay.size());
					pickerDay.setItems(lstDay);
					pickerDay.setSelectIndex(0);
				}

				pickerDay.setPreCurrentIndex(Math.min(dayNow - 1, dayInt - 1));
				this.dayInt = dayNow - 1;
				if (dayNow > dayInt) {
					this.dayInt = dayInt - 1;
				}
				pickerDay.setInvalidate();
			}
		} else if (yearNow == (startYear + yearInt)) {//如果年份相同，那么月份只有上半段是调整1~N个月，月份调整后，重新考察日期
			if (monthNow < monthInt + 1) {
				pickerYear.setPreCurrentIndex(yearNow - startYear);
				pickerYear.setInvalidate();
				yearInt = yearNow - startYear;

				pickerMonth.setPreCurrentIndex(monthNow - 1);
				pickerMonth.setInvalidate();
				monthInt = monthNow - 1;

				if (hasDayComponent) {
					int dayInt = getDayMax(startYear + yearInt, monthInt);

					if (lstDay.size() != dayInt) {
						lstDay.clear();
						for (int i = 1; i <= dayInt; i++) {
							lstDay.add(String.valueOf(i) + "日");
						}
						pickerDay.setItemsMax(lstDay.size());
						pickerDay.setItems(lstDay);
						pickerDay.setSelectIndex(0);
					}

					pickerDay.setPreCurrentIndex(Math.min(dayNow - 1, dayInt - 1));
					this.dayInt = dayNow - 1;
					if (dayNow > dayInt) {
						this.dayInt = dayInt - 1;
					}
					pickerDay.setInvalidate();
				}
			} else if (monthNow == monthInt + 1) {
				if (hasDayComponent) {
					int dayInt = getDayMax(startYear + yearInt, monthInt);
					if (lstDay.size() != dayInt) {
						lstDay.clear();
						for (int i = 1; i <= dayInt; i++) {
							lstDay.add(String.valueOf(i) + "日");
						}
						pickerDay.setItemsMax(lstDay.size());
						pickerDay.setItems(lstDay);
						pickerDay.setSelectIndex(0);
					}
					//日期也是选上限的
					if (dayNow < this.dayInt + 1) {
						pickerDay.setPreCurrentIndex(Math.min(dayNow - 1, dayInt - 1));
						this.dayInt = dayNow - 1;
						if (dayNow > dayInt) {
							this.dayInt = dayInt - 1;
						}
					} else {
						pickerDay.setPreCurrentIndex(this.dayInt);
					}
					pickerDay.setInvalidate();
				}
			} else {
				if (hasDayComponent) {
					int dayInt = getDayMax(startYear + yearInt, monthInt);
					if (lstDay.size() != dayInt) {
						lstDay.clear();
						for (int i = 1; i <= dayInt; i++) {
							lstDay.add(String.valueOf(i) + "日");
						}
						pickerDay.setItemsMax(lstDay.size());
						pickerDay.setItems(lstDay);
						pickerDay.setSelectIndex(0);
						// The day index is clamped only when the list length changed, e.g. moving
						// from March 31 (index 30) to April gives 30 labels and index 29.
						pickerDay.setPreCurrentIndex(Math.min(this.dayInt, dayInt - 1));
						if (this.dayInt > dayInt - 1) {
							this.dayInt = dayInt - 1;
						}
						pickerDay.setInvalidate();
					}
				}
			}
		} else {
			// The selected year is before this year, so no upper limit applies and only the
			// month's length matters.
			if (hasDayComponent) {
				int dayInt = getDayMax(startYear + yearInt, monthInt);

				if (lstDay.size() != dayInt) {
					lstDay.clear();
					for (int i = 1; i <= dayInt; i++) {
						lstDay.add(String.valueOf(i) + "日");
					}
					pickerDay.setItemsMax(lstDay.size());
					pickerDay.setItems(lstDay);
					pickerDay.setSelectIndex(0);

					pickerDay.setPreCurrentIndex(Math.min(this.dayInt, dayInt - 1));
					if (this.dayInt > dayInt - 1) {
						this.dayInt = dayInt - 1;
					}
					pickerDay.setInvalidate();
				}
			}
		}
	}

	/**
	 * 通过年修改日数量
	 *
	 * @param type 年和月
	 */
	public void setDayValue(int type) {
		// Type 1 handles a year change; any other value handles a month change. In the current
		// year, the month list is cut to months 1..monthNow. When the current month or a later one
		// is selected, the day list is cut to 1..dayNow. For today 2024-06-15 with month index 8
		// selected, this leaves months 1..6 at index 5 and days 1..15 at index 14.
		if (type == 1) {
			if (yearNow - startYear == yearInt) {
				if (hasDayComponent) {
					if (monthInt > monthNow - 1) {
						lstDay.clear();
						for (int i = 1; i <= dayNow; i++) {
							lstDay.add(String.valueOf(i) + "日");
						}
						pickerDay.setItemsMax(lstDay.size());
						pickerDay.setItems(lstDay);
						pickerDay.setSelectIndex(0);
						pickerDay.setPreCurrentIndex(dayNow - 1);
						dayInt = dayNow - 1;
					} else if (monthInt == monthNow - 1) {
						lstDay.clear();
						for (int i = 1; i <= dayNow; i++) {
							lstDay.add(String.valueOf(i) + "日");
						}
						pickerDay.setItemsMax(lstDay.size());
						pickerDay.setItems(lstDay);
						pickerDay.setSelectIndex(0);
						// A day on or after today's is set to today; an earlier day keeps its
						// index.
						if (dayInt >= dayNow - 1) {
							pickerDay.setPreCurrentIndex(dayNow - 1);
							dayInt = dayNow - 1;
						} else {
							pickerDay.setPreCurrentIndex(dayInt);
						}
					} else {
						int dayInt = getDayMax(startYear + yearInt, monthInt);
						lstDay.clear();
						for (int i = 1; i <= dayInt; i++) {
							lstDay.add(String.valueOf(i) + "日");
						}
						pickerDay.setItemsMax(lstDay.size());
						pickerDay.setItems(lstDay);
						pickerDay.setSelectIndex(0);
						pickerDay.setPreCurrentIndex(Math.min(this.dayInt, dayInt - 1));
						if (this.dayInt > dayInt - 1) {
							this.dayInt = dayInt - 1;
						}
					}
				}
				// The month list is rebuilt after the day list so that the day branches above
				// still see the unclamped monthInt.
				lstMonth.clear();

				for (int i = 1; i <= monthNow; i++) {
					lstMonth.add(String.valueOf(i) + "月");
				}
				pickerMonth.setItemsMax(lstMonth.size());
				pickerMonth.setItems(lstMonth);
				pickerMonth.setSelectIndex(0);
				pickerMonth.setPreCurrentIndex(Math.min(monthInt, monthNow - 1));
				if (monthInt > monthNow - 1) {
					monthInt = monthNow - 1;
				}
			} else {
				if (hasDayComponent) {
					int dayInt = getDayMax(startYear + yearInt, monthInt);
					lstDay.clear();
					for (int i = 1; i <= dayInt; i++) {
						lstDay.add(String.valueOf(i) + "日");
					}
					pickerDay.setItemsMax(lstDay.size());
					pickerDay.setItems(lstDay);
					pickerDay.setSelectIndex(0);
					pickerDay.setPreCurrentIndex(Math.min(this.dayInt, dayInt - 1));
					if (this.dayInt > dayInt - 1) {
						this.dayInt = dayInt - 1;
					}
				}
				// For any year other than the current one, all twelve months are restored.
				lstMonth.clear();
				for (int i = 1; i <= 12; i++) {
					lstMonth.add(String.valueOf(i) + "月");
				}
				pickerMonth.setItemsMax(lstMonth.size());
				pickerMonth.setItems(lstMonth);
				pickerMonth.setSelectIndex(0);
				pickerMonth.setPreCurrentIndex(monthInt);
			}

			pickerMonth.setInvalidate();
			if (hasDayComponent) {
				pickerDay.setInvalidate();
			}
		} else {
			// On a month change only the day list is rebuilt; it is capped at dayNow when the
			// current year and month are selected.
			if (hasDayComponent) {
				if (yearNow - startYear == yearInt) {
					if (monthInt == monthNow - 1) {
						lstDay.clear();
						for (int i = 1; i <= dayNow; i++) {
							lstDay.add(String.valueOf(i) + "日");
						}
						pickerDay.setItemsMax(lstDay.size());
						pickerDay.setItems(lstDay);
						pickerDay.setSelectIndex(0);
						if (dayInt >= dayNow - 1) {
							pickerDay.setPreCurrentIndex(dayNow - 1);
							dayInt = dayNow - 1;
						} else {
							pickerDay.setPreCurrentIndex(dayInt);
						}
					} else {
						int dayInt = getDayMax(startYear + yearInt, monthInt);
						lstDay.clear();
						for (int i = 1; i <= dayInt; i++) {
							lstDay.add(String.valueOf(i) + "日");
						}
						pickerDay.setItemsMax(lstDay.size());
						pickerDay.setItems(lstDay);
						pickerDay.setSelectIndex(0);
						pickerDay.setPreCurrentIndex(Math.min(this.dayInt, dayInt - 1));
						if (this.dayInt > dayInt - 1) {
							this.dayInt = dayInt - 1;
						}
					}
				} else {
					int dayInt = getDayMax(startYear + yearInt, monthInt);
					lstDay.clear();
					for (int i = 1; i <= dayInt; i++) {
						lstDay.add(String.valueOf(i) + "日");
					}
					pickerDay.setItemsMax(lstDay.size());
					pickerDay.setItems(lstDay);
					pickerDay.setSelectIndex(0);
					pickerDay.setPreCurrentIndex(Math.min(this.dayInt, dayInt - 1));
					if (this.dayInt > dayInt - 1) {
						this.dayInt = dayInt - 1;
					}
				}
				pickerDay.setInvalidate();
			}
		}
	}

	/**
	 * The month is zero-based: 0, 2, 4, 6, 7, 9 and 11 (Jan, Mar, May, Jul, Aug, Oct, Dec) have 31
	 * days. Month 1 uses the Gregorian leap rule, so 2024 and 2000 give 29 and 1900 gives 28. All
	 * other months give 30.
	 */
	private int getDayMax(int year, int month) {
		if (month == 0 || month == 2 || month == 4 || month == 6 || month == 7 || month == 9 || month == 11) {
			return 31;
		} else if (month == 1) {
			if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
				return 29;
			} else {
				return 28;
			}
		} else {
			return 30;
		}
	}

	/**
	 * Sets the day wheel's maximum for the selected month and clamps dayInt to the last valid
	 * index, e.g. February 2023 with dayInt 30 becomes 27. pickerDay must already exist.
	 */
	private void setDayMax() {
		if (monthInt == 0 || monthInt == 2 || monthInt == 4 || monthInt == 6 || monthInt == 7 || monthInt == 9 || monthInt == 11) {
			pickerDay.setItemsMax(31);
		} else if (monthInt == 1) {
			int year = startYear + yearInt;
			if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
				pickerDay.setItemsMax(29);
				if (dayInt > 28) {
					dayInt = 28;
				}
			} else {
				pickerDay.setItemsMax(28);
				if (dayInt > 27) {
					dayInt = 27;
				}
			}
		} else {
			pickerDay.setItemsMax(30);
			if (dayInt > 29) {
				dayInt = 29;
			}
		}
		pickerDay.setPreCurrentIndex(dayInt);
	}

	/**
	 * Uses the same label-to-Date-to-formatter conversion as updateSelectValueToJS but returns the
	 * text instead of calling the page, e.g. "2024-3-5", or "2024-03" without a day component.
	 */
	public String getSelectDate() {
		String date;
		Date dat;
		date = lstYear.get(yearInt) +
				lstMonth.get(monthInt) +
				lstDay.get(dayInt);
		SimpleDateFormat smp = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());

		try {
			dat = smp.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			dat = null;
		}
		date = formatter.format(dat);
		return date;
	}

}
