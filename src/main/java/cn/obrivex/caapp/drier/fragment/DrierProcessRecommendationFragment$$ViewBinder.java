/*
 * Wires the fragment's views for ButterKnife. bind looks up each view by id in source, casts it
 * into the matching target field, and gives both buttons a click listener that forwards to
 * target.onViewClicked. unbind nulls the same five fields again.
 */
package cn.obrivex.caapp.drier.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class DrierProcessRecommendationFragment$$ViewBinder<T extends cn.obrivex.caapp.drier.fragment.DrierProcessRecommendationFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these ids makes binding fail, and the
   * quoted description names the field in the error.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onViewClicked'");
    target.btnRight = finder.castView(view, R.id.btn_right, "field 'btnRight'");
    // DebouncingOnClickListener drops clicks that follow in quick succession, so a rapid double
    // tap calls onViewClicked once; btn_left gets its own listener instance below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClicked'");
    target.btnLeft = finder.castView(view, R.id.btn_left, "field 'btnLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_up, "field 'tvUp'");
    target.tvUp = finder.castView(view, R.id.tv_up, "field 'tvUp'");
  }

  /**
   * Clearing the fields releases references into the destroyed view hierarchy; the fragment
   * triggers this from onDestroyView through ButterKnife.unbind.
   */
  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.btnRight = null;
    target.btnLeft = null;
    target.tvTime = null;
    target.tvUp = null;
  }
}
