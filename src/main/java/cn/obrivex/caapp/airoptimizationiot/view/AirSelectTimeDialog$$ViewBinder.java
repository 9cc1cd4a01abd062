/*
 * Binds the time dialog's drag layout, complete button and hour and minute wheels into its fields,
 * and sends taps on complete and on the background to onViewClicked. Each lookup is required, so
 * bind fails if an id is missing from the layout. unbind clears the four bound fields.
 */
package cn.obrivex.caapp.airoptimizationiot.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class AirSelectTimeDialog$$ViewBinder<T extends AirSelectTimeDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_drag_layout, "field 'mFlDragLayout'");
    target.mFlDragLayout = finder.castView(view, R.id.fl_drag_layout, "field 'mFlDragLayout'");
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'mTvComplete' and method 'onViewClicked'");
    target.mTvComplete = finder.castView(view, R.id.tv_complete, "field 'mTvComplete'");
    // The debouncing listener filters rapid repeat taps on complete before they reach the dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wl_hour, "field 'mWlHour'");
    target.mWlHour = finder.castView(view, R.id.wl_hour, "field 'mWlHour'");
    view = finder.findRequiredView(source, R.id.wl_minute, "field 'mWlMinute'");
    target.mWlMinute = finder.castView(view, R.id.wl_minute, "field 'mWlMinute'");
    // The background gets only a click handler and has no field, so unbind skips it.
    view = finder.findRequiredView(source, R.id.fl_bg, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the references are cleared; the listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mFlDragLayout = null;
    target.mTvComplete = null;
    target.mWlHour = null;
    target.mWlMinute = null;
  }
}
