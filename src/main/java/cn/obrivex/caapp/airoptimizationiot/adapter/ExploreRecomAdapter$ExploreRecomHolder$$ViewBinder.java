/*
 * Binds a recommended-product card holder's container, image, price and title views by ID and
 * sends container clicks to the holder's onViewClicked. unbind clears all four references so the
 * holder no longer points at the views.
 */
package cn.obrivex.caapp.airoptimizationiot.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class ExploreRecomAdapter$ExploreRecomHolder$$ViewBinder<T extends ExploreRecomAdapter.ExploreRecomHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_content, "field 'mRlContent' and method 'onViewClicked'");
    target.mRlContent = finder.castView(view, R.id.rl_content, "field 'mRlContent'");
    // The debouncing listener filters rapid repeat taps, and the holder adds its own double-click
    // guard on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.item_iv, "field 'mItemIv'");
    target.mItemIv = finder.castView(view, R.id.item_iv, "field 'mItemIv'");
    // Every one of these views is required, so the item layout must define price_tv and title_tv
    // or binding fails.
    view = finder.findRequiredView(source, R.id.price_tv, "field 'mPriceTv'");
    target.mPriceTv = finder.castView(view, R.id.price_tv, "field 'mPriceTv'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title_tv, "field 'mTitleTv'");
  }

  @Override public void unbind(T target) {
    target.mRlContent = null;
    target.mItemIv = null;
    target.mPriceTv = null;
    target.mTitleTv = null;
  }
}
