/*
 * Binds the temperature dialog's views from its layout into its fields and sends taps on the
 * complete button and on the background to onViewClicked. Each lookup is required, so bind fails
 * if the layout lacks any of these ids. unbind later clears the four bound fields.
 */
package cn.obrivex.caapp.airoptimizationiot.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class AirSelectTempDialog$$ViewBinder<T extends AirSelectTempDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.fl_drag_layout, "field 'mFlDragLayout'");
    target.mFlDragLayout = finder.castView(view, R.id.fl_drag_layout, "field 'mFlDragLayout'");
    // The complete button serves as both a bound field and a click target, so it is looked up once
    // and then used for both.
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'mTvComplete' and method 'onViewClicked'");
    target.mTvComplete = finder.castView(view, R.id.tv_complete, "field 'mTvComplete'");
    // The debouncing listener filters rapid repeat taps before they reach the dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_temp, "field 'mRvTemp'");
    target.mRvTemp = finder.castView(view, R.id.rv_temp, "field 'mRvTemp'");
    // The background has no field, only a click handler, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.fl_bg, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.mFlDragLayout = null;
    target.mTvComplete = null;
    target.mRvTemp = null;
  }
}
