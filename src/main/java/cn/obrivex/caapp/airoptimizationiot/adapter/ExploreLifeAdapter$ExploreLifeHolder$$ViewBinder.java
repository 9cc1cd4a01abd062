/*
 * Binds the image and content container of a life-product card holder and forwards clicks on the
 * container to the holder's onViewClicked. unbind clears both references.
 */
package cn.obrivex.caapp.airoptimizationiot.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class ExploreLifeAdapter$ExploreLifeHolder$$ViewBinder<T extends ExploreLifeAdapter.ExploreLifeHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_content, "field 'mRlContent' and method 'onViewClicked'");
    target.mRlContent = finder.castView(view, R.id.rl_content, "field 'mRlContent'");
    // Repeat taps are dropped here, and then the holder runs its own double-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The image view is required, so a layout without this ID makes binding fail.
    view = finder.findRequiredView(source, R.id.item_iv, "field 'mItemIv'");
    target.mItemIv = finder.castView(view, R.id.item_iv, "field 'mItemIv'");
  }

  @Override public void unbind(T target) {
    target.mRlContent = null;
    target.mItemIv = null;
  }
}
