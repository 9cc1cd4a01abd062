package cn.obrivex.caapp.airoptimizationiot.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

/**
 * Binds the dialog's list and drag layout by id and forwards background clicks to onClick. The
 * background has no field, so unbind clears only the two fields.
 */
public class AirSelectRoomDialog$$ViewBinder<T extends AirSelectRoomDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_modes, "field 'mRvModes'");
    target.mRvModes = finder.castView(view, R.id.rv_modes, "field 'mRvModes'");
    view = finder.findRequiredView(source, R.id.fl_drag_layout, "field 'mFlDragLayout'");
    target.mFlDragLayout = finder.castView(view, R.id.fl_drag_layout, "field 'mFlDragLayout'");
    // Looked up only to attach the debounced click listener. A missing id makes findRequiredView
    // fail.
    view = finder.findRequiredView(source, R.id.fl_bg, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mRvModes = null;
    target.mFlDragLayout = null;
  }
}
