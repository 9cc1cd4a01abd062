/*
 * Province and city selector built from two wheel pickers. Each row of the items array holds a
 * province name at position 0, followed by that province's cities. setDefault stores the size,
 * margins and starting indices, fills the province list from the rows and fills the city list from
 * the chosen row. Changing the province wheel rebuilds the city list and resets the city wheel to
 * its first entry. getDate reads both lists at the current indices.
 */
package cn.obrivex.caapp.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.cmn.communication.MyLog;
import cn.obrivex.caapp.cmn.toiletPicker.LoopViewNoCycleImpl;
import cn.obrivex.caapp.cmn.toiletPicker.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Description:  城市选择器
 */

public class PickerCitySelFragment extends Fragment {

	LoopViewNoCycleImpl proPicker, cityPicker;
	ArrayList<String> proList = new ArrayList<>();
	ArrayList<String> cityList = new ArrayList<>();
	WebView mWebView;
	/**
	 * Current positions in proList and cityList.
	 */
	int proIndexNow, cityIndexNow;
	int marLeft, marTop;
	int width, height;
	Context context;
	/**
	 * Each row is a province name followed by its cities.
	 */
	String[][] mItems;
	FragmentManager mFragmentManager = null;
	private View viewFrg;

	/**
	 * Converts dp to pixels, rounding to the nearest pixel: 33 dp at density 1.5 gives 50 px.
	 */
	public int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * @param webView
	 * @param context
	 * @param height       高度
	 * @param marginLeft   左边边距
	 * @param width        宽度
	 * @param mTopFragMar  顶部边距
	 * @param items        存储省市数据的二维数组
	 * @param proItemIndex 默认的省index
	 * @param cItemIndex   默认的市index
	 */
	public void setDefault(WebView webView, Context context, FragmentManager frgmanager,
	                       int width, int marginLeft, int height, int mTopFragMar, String[][] items,
	                       int proItemIndex, int cItemIndex) {
		mWebView = webView;
		mFragmentManager = frgmanager;
		this.context = context;
		// Default indexes are kept only when in range. The city index is checked against the
		// row's city count, since position 0 of the row holds the province name.
		if (items.length > proItemIndex) {
			proIndexNow = proItemIndex;
			if (items[proItemIndex].length - 1 > cItemIndex) {
				cityIndexNow = cItemIndex;
			}
		}

		mItems = items;
		marTop = Dp2Px(context, mTopFragMar);
		this.height = Dp2Px(context, height);
		marLeft = Dp2Px(context, marginLeft);
		this.width = Dp2Px(context, width);
		// A zero or negative dp width means the full screen width in pixels.
		if (width <= 0) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			this.width = metrics.widthPixels;
		}
		getInitData();
	}

	/**
	 * Takes position 0 of every non-empty row as a province name; a row with no entries adds
	 * nothing.
	 */
	private void getInitData() {
		if (mItems.length > proIndexNow) {
			for (String[] item : mItems) {
				if (item.length > 0) {
					proList.add(item[0]);// 列表第一位置为省份信息
				}
			}
			initCityData();
		}
	}

	/**
	 * Copies the selected row and drops its first entry, so the row {"P", "C1", "C2"} gives
	 * cityList {"C1", "C2"}. Clearing first makes each call replace the previous province's
	 * cities.
	 */
	private void initCityData() {
		if (proIndexNow < mItems.length) {
			cityList.clear();
			Collections.addAll(cityList, mItems[proIndexNow]);
			cityList.remove(0);//去掉第一个元素（这是省份）
		}
	}

	/**
	 * Joins the current province and city with a colon, for example "P:C1".
	 */
	public String getDate() {
		StringBuilder sb = new StringBuilder();
		sb.append(proList.get(proIndexNow))
				.append(":")
				.append(cityList.get(cityIndexNow));
		return sb.toString();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// The inflated view is cached so later calls return the same view that holds the wheels.
		if (viewFrg == null) {
			viewFrg = inflater.inflate(R.layout.picker_province_city, container, false);
		}
		return viewFrg;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		selectProvince();
		super.onActivityCreated(savedInstanceState);
	}

	private void selectProvince() {
		// When the wheels exist from an earlier call, they are removed from the layout first, so a
		// repeated onActivityCreated replaces them instead of adding a second pair.
		if (proPicker != null) {
			LinearLayout oldLayout = (LinearLayout) viewFrg.findViewById(R.id.lin);
			oldLayout.removeView(proPicker);
			oldLayout.removeView(cityPicker);
		}
		proPicker = new LoopViewNoCycleImpl(context, true);
		cityPicker = new LoopViewNoCycleImpl(context, true);
		proPicker.setItemsMax(proList.size());
		cityPicker.setItemsMax(cityList.size());
		proPicker.setItems(proList);
		cityPicker.setItems(cityList);
		proPicker.setSelectIndex(proIndexNow);
		cityPicker.setSelectIndex(cityIndexNow);
		proPicker.setListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				MyLog.e("PickerCity", "province index=" + index);
				// Reselecting the same province does nothing, which keeps the chosen city.
				if (proIndexNow == index) {
					return;
				} else {
					proIndexNow = index;
					//选项1更改,刷新状态2
					initCityData();
					// After the city list is rebuilt, the wheel gets the new size and items and
					// moves to its first entry. cityIndexNow is reset so getDate never reads a
					// position past the new, possibly shorter, list.
					cityPicker.setItemsMax(cityList.size());
					cityPicker.setItems(cityList);
					cityPicker.setSelectIndex(0);
					cityPicker.invalidate();
					cityIndexNow = 0;
				}
			}
		});
		cityPicker.setListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				MyLog.e("PickerCity", "city index=" + index);
				cityIndexNow = index;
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
		int singlePadding = proPicker.computePadding(height);
		proPicker.computePadding(height);
		cityPicker.computePadding(height);
		LinearLayout.LayoutParams llpm = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Half of the returned spacing goes above each wheel and half below.
		llpm.setMargins(0, singlePadding / 2, 0, singlePadding / 2);
		linearLayout.addView(proPicker, llpm);
		linearLayout.addView(cityPicker, llpm);
		// Each wheel's text gets half the container width.
		proPicker.setTextWidth(width / 2);
		cityPicker.setTextWidth(width / 2);
	}

}
