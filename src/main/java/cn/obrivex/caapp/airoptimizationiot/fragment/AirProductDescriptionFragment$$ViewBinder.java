/*
 * Binds the product detail screen's eight views into AirProductDescriptionFragment's fields by id.
 * Clicks on the close icon go to the fragment's no-argument onViewClicked(). Every lookup is
 * required, so the layout must contain all eight ids when bind runs. unbind clears the same
 * fields.
 */
package cn.obrivex.caapp.airoptimizationiot.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class AirProductDescriptionFragment$$ViewBinder<T extends AirProductDescriptionFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mIvProductIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_product_icon, "field 'mIvProductIcon'"), R.id.iv_product_icon, "field 'mIvProductIcon'");
    // The close icon is held in view because it is the one view here that also needs a click
    // listener.
    view = (View) finder.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onViewClicked'");
    target.mIvClose = (ImageView) finder.castView(view, R.id.iv_close, "field 'mIvClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The fragment's handler takes no View, so the clicked view p0 is not passed on.
        target.onViewClicked();
      }
    });
    target.mTvProductName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_product_name, "field 'mTvProductName'"), R.id.tv_product_name, "field 'mTvProductName'");
    target.mTvProductDescription = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_product_description, "field 'mTvProductDescription'"), R.id.tv_product_description, "field 'mTvProductDescription'");
    target.mIvProductPic = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_product_pic, "field 'mIvProductPic'"), R.id.iv_product_pic, "field 'mIvProductPic'");
    target.mTvProductForPeople = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_product_for_people, "field 'mTvProductForPeople'"), R.id.tv_product_for_people, "field 'mTvProductForPeople'");
    // Both link lists are cast to RecyclerView. Any other view type under either id makes castView
    // fail with the quoted field name.
    target.mRvProductListByOfficial = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_product_list_by_official, "field 'mRvProductListByOfficial'"), R.id.rv_product_list_by_official, "field 'mRvProductListByOfficial'");
    target.mRvProductBuyList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_product_buy_list, "field 'mRvProductBuyList'"), R.id.rv_product_buy_list, "field 'mRvProductBuyList'");
  }

  @Override
  public void unbind(T target) {
    // Clearing all eight references releases the views once the fragment's layout is gone.
    target.mIvProductIcon = null;
    target.mIvClose = null;
    target.mTvProductName = null;
    target.mTvProductDescription = null;
    target.mIvProductPic = null;
    target.mTvProductForPeople = null;
    target.mRvProductListByOfficial = null;
    target.mRvProductBuyList = null;
  }
}
