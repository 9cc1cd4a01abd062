/*
 * Shows two side-by-side wheel pickers, one for a material mode and one for a mix mode, and
 * reports the chosen pair as text. setDefault must run first. It stores the size and margins in
 * pixels and the starting indices, and it copies rows 0 and 1 of the items array into the two
 * lists. When the activity is created, the wheels are built from those lists and their listeners
 * keep the two current indices up to date. getSelectData reads the lists at those indices.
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
 * Description:  烤箱材料模式与配合模式选择器
 */

public class PickerBakerModeFragment extends Fragment {

	LoopViewNoCycleImpl matPicker;//材料模式选择器
	LoopViewNoCycleImpl mixPicker;//混合模式选择器
	WebView mWebView;
	ArrayList<String> matList = new ArrayList<>();
	ArrayList<String> mixList = new ArrayList<>();
	/**
	 * Positions in matList and mixList of the current choices. They start at 0 and are changed
	 * only by setDefault and by the wheel listeners.
	 */
	int matIndexNow, mixIndexNow;
	/**
	 * Margins in pixels, already converted from dp by setDefault.
	 */
	int marLeft, marTop;
	/**
	 * Container size in pixels; width falls back to the screen width when the dp argument was zero
	 * or negative.
	 */
	int width, height;
	Context context;
	private View viewFrg;

	FragmentManager mFragmentManager = null;

	/**
	 * Converts dp to pixels with the screen density, adding 0.5 before the int cast so the result
	 * rounds to the nearest pixel: 33 dp at density 1.5 gives 49.5 + 0.5 = 50 px.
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
	 * @param items        储存模式数据的数组
	 * @param matIndex     当前选择的index
	 * @param mixIndex     当前选择的index
	 * @param mFragManager 当前fragment
	 */
	public void setDefault(WebView webView, Context context, FragmentManager mFragManager, int width, int marginLeft,
	                       int height, int mTopFragMar, String[][] items, int matIndex, int mixIndex) {
		mWebView = webView;
		mFragmentManager = mFragManager;
		this.context = context;
		// A default index is taken only when it lies inside its row, and the mix index is checked
		// only when the material index passed. Otherwise the previous index (0 at first) is kept:
		// with 3 material modes, a matIndex of 5 leaves both indices unchanged.
		if (items[0].length > matIndex) {//items[0]为material模式列表
			matIndexNow = matIndex;
			if (items[1].length > mixIndex) {
				mixIndexNow = mixIndex;//items[1]为mix模式列表
			}
		}
		mItems = items;
		marTop = Dp2Px(context, mTopFragMar);
		this.height = Dp2Px(context, height);
		marLeft = Dp2Px(context, marginLeft);
		this.width = Dp2Px(context, width);
		// The check uses the dp argument, so a zero or negative width makes the picker span the
		// full screen width in pixels.
		if (width <= 0) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			this.width = metrics.widthPixels;
		}
		// Clearing before refilling makes a repeated call replace the modes instead of appending
		// to them.
		matList.clear();
		Collections.addAll(matList, mItems[0]);
		mixList.clear();
		Collections.addAll(mixList, mItems[1]);
	}

	/**
	 * Row 0 holds the material modes and row 1 the mix modes; no other row is read.
	 */
	String[][] mItems;//二维数组的材料模式和配合模式

	/**
	 * Joins the current material and mix entries with a hyphen, giving for example "A-B".
	 * setDefault must have filled both lists first, since get throws on an empty list.
	 */
	public String getSelectData() {
		StringBuilder sb = new StringBuilder();
		sb.append(matList.get(matIndexNow))
				.append("-")
				.append(mixList.get(mixIndexNow));
		return sb.toString();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// The inflated view is kept in a field and returned again on later calls, so the pickers
		// added to it stay on that one view.
		if (viewFrg == null) {
			viewFrg = inflater.inflate(R.layout.picker_baker_mode, container, false);
		}
		return viewFrg;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The pickers are built here because they need the context and lists from setDefault and
		// the view from onCreateView.
		selectProvince();
		super.onActivityCreated(savedInstanceState);
	}

	private void selectProvince() {
		matPicker = new LoopViewNoCycleImpl(context);
		mixPicker = new LoopViewNoCycleImpl(context);
		matPicker.setItemsMax(matList.size());
		mixPicker.setItemsMax(mixList.size());
		matPicker.setItems(matList);
		mixPicker.setItems(mixList);
		// The initial selection comes from the indices kept by setDefault.
		matPicker.setSelectIndex(matIndexNow);
		mixPicker.setSelectIndex(mixIndexNow);
		matPicker.setListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				MyLog.e("matPicker", "material mode index=" + index);
				// Only the index is recorded here; getSelectData reads it later.
				matIndexNow = index;
			}
		});
		mixPicker.setListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				MyLog.e("mixPicker", "mix mode index=" + index);
				mixIndexNow = index;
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
		int singlePadding = matPicker.computePadding(height);
		matPicker.computePadding(height);
		mixPicker.computePadding(height);
		LinearLayout.LayoutParams llpm = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Half of the returned spacing goes above each wheel and half below, through layout params
		// shared by both wheels.
		llpm.setMargins(0, singlePadding / 2, 0, singlePadding / 2);
		linearLayout.addView(matPicker, llpm);
		linearLayout.addView(mixPicker, llpm);
		// Each wheel's text gets half the container width, for example 360 px each for a 720 px
		// container.
		matPicker.setTextWidth(width / 2);
		mixPicker.setTextWidth(width / 2);
	}

}
