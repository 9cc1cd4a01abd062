/*
 * Butter Knife binder for AirSubProductListFragment. bind finds four required views in source,
 * casts each one into the matching field of target, and connects the back icon to
 * target.onViewClicked. unbind sets the same four fields back to null.
 */
package cn.obrivex.caapp.airoptimizationiot.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class AirSubProductListFragment$$ViewBinder<T extends AirSubProductListFragment>
        implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with an error when the id is not in the layout, and the
		// description string names the field and method in that error.
		view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
		target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
		// DebouncingOnClickListener drops rapid repeat taps before they reach onViewClicked, and
		// onViewClicked then applies its own double-click check as well.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onViewClicked();
			}
		});
		target.mTvProductName = finder.castView((View) finder.findRequiredView(source, R.id.tv_product_name,
				"field 'mTvProductName'"), R.id.tv_product_name, "field 'mTvProductName'");
		target.mRvProductList = finder.castView((View) finder.findRequiredView(source, R.id.rv_product_list,
				"field 'mRvProductList'"), R.id.rv_product_list, "field 'mRvProductList'");
		target.mFlNoneDev = finder.castView((View) finder.findRequiredView(source, R.id.fl_none_dev,
				"field 'mFlNoneDev'"), R.id.fl_none_dev, "field 'mFlNoneDev'");
	}

	@Override
	public void unbind(T target) {
		// Only the fields are cleared here; the click listener stays attached to the view.
		target.mIvBack = null;
		target.mTvProductName = null;
		target.mRvProductList = null;
		target.mFlNoneDev = null;
	}
}
