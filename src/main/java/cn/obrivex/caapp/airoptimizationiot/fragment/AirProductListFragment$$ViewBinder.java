/*
 * Binds the product list screen's five views into AirProductListFragment's fields by id. Clicks on
 * the back and search icons go to the fragment's onViewClicked(View). All lookups are required, so
 * each id must be present in the layout. unbind clears the same five fields.
 */
package cn.obrivex.caapp.airoptimizationiot.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.view.AirOptBanner;

public class AirProductListFragment$$ViewBinder<T extends AirProductListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // view is reassigned here, so the search listener goes on the search icon and not the back
    // icon.
    view = (View) finder.findRequiredView(source, R.id.iv_search, "field 'mIvSearch' and method 'onViewClicked'");
    target.mIvSearch = (ImageView) finder.castView(view, R.id.iv_search, "field 'mIvSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvProductName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_product_name, "field 'mTvProductName'"), R.id.tv_product_name, "field 'mTvProductName'");
    // The banner is cast to the app's AirOptBanner, so the layout must use that view class under
    // this id.
    target.mBannerProduct = (AirOptBanner) finder.castView((View) finder.findRequiredView(source, R.id.banner_product, "field 'mBannerProduct'"), R.id.banner_product, "field 'mBannerProduct'");
    target.mRvProductList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_product_list, "field 'mRvProductList'"), R.id.rv_product_list, "field 'mRvProductList'");
  }

  @Override
  public void unbind(T target) {
    target.mIvBack = null;
    target.mIvSearch = null;
    target.mTvProductName = null;
    target.mBannerProduct = null;
    target.mRvProductList = null;
  }
}
