package cn.obrivex.caapp.airoptimizationiot.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.wheelView.WheelView;

/**
 * Binds the dialog's views from source by id into its package-visible fields, and routes clicks on
 * the background and the complete button to onViewClicked.
 */
public class AirSelectModeDialog$$ViewBinder<T extends AirSelectModeDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description text if the id is absent, so the dialog layout
    // must contain all five ids. Clicks pass through DebouncingOnClickListener, which drops a
    // click that arrives too soon after the previous one.
    view = finder.findRequiredView(source, R.id.fl_bg, "field 'mFlBg' and method 'onViewClicked'");
    target.mFlBg = finder.castView(view, R.id.fl_bg, "field 'mFlBg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.fl_drag_layout, "field 'mFlDragLayout'");
    target.mFlDragLayout = finder.castView(view, R.id.fl_drag_layout, "field 'mFlDragLayout'");
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'mTvComplete' and method 'onViewClicked'");
    target.mTvComplete = finder.castView(view, R.id.tv_complete, "field 'mTvComplete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wl_mode, "field 'mWlMode'");
    target.mWlMode = finder.castView(view, R.id.wl_mode, "field 'mWlMode'");
  }

  @Override
  public void unbind(T target) {
    target.mFlBg = null;
    target.mTvTitle = null;
    target.mFlDragLayout = null;
    target.mTvComplete = null;
    target.mWlMode = null;
  }
}
