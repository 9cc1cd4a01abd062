/*
 * Wires the set-time dialog to its layout. It stores the drag layout and the wheel view, and sends
 * taps on the confirm button and the background into onViewClicked through debouncing listeners.
 * unbind clears the two stored fields.
 */
package cn.obrivex.caapp.yuba.view.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class YuBaSetTimeDialog$$ViewBinder<T extends YuBaSetTimeDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_drag_layout, "field 'mFlDragLayout'");
    target.mFlDragLayout = finder.castView(view, R.id.fl_drag_layout, "field 'mFlDragLayout'");
    view = finder.findRequiredView(source, R.id.wl_time, "field 'mWlTime'");
    target.mWlTime = finder.castView(view, R.id.wl_time, "field 'mWlTime'");
    // Confirm and background are click targets only; the dialog tells them apart by view id.
    view = finder.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_bg, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mFlDragLayout = null;
    target.mWlTime = null;

  }
}
