/*
 * Binds the home activity's back image button and tab layout from the inflated layout into its
 * fields, and routes the button's debounced click to onViewClicked. unbind clears both fields so
 * the activity stops holding the views.
 */
package cn.obrivex.caapp.airoptimizationiot.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.view.AirOptTabLayout;

public class AirOptimizationIotHomeActivity$$ViewBinder<T extends AirOptimizationIotHomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // findRequiredView fails when the id is absent from the layout; the string names the field and
    // method for that error message.
    view = finder.findRequiredView(source, R.id.back_img_btn, "field 'mBackImgBtn' and method 'onViewClicked'");
    target.mBackImgBtn = finder.castView(view, R.id.back_img_btn, "field 'mBackImgBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.item_table, "field 'mItemTable'");
    target.mItemTable = finder.castView(view, R.id.item_table, "field 'mItemTable'");
  }

  @Override
  public void unbind(T target) {
    target.mBackImgBtn = null;
    target.mItemTable = null;
  }
}
