/*
 * Wires the five clickable views of the drier "more" screen to DrierMoreActivity.onViewClicked
 * when ButterKnife.bind is called on that activity. Each view is looked up with findRequiredView,
 * so a layout lacking any of these ids fails at bind time instead of leaving a button without a
 * handler.
 */
package cn.obrivex.caapp.drier.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class DrierMoreActivity$$ViewBinder<T extends DrierMoreActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * All five listeners forward to the same onViewClicked, which tells them apart by view id. The
   * debouncing listener drops rapid repeat taps.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_modify, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_introduce, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_becareful, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_aftersale, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nothing to clear, because bind assigns no fields on the target and only sets listeners on
   * views.
   */
  @Override public void unbind(T target) {
  }
}
