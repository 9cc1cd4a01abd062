/*
 * Wires the select-mode dialog to its layout. bind looks up each required view by resource id in
 * the source, stores the eight views the dialog keeps as fields, and sends taps from eight views
 * into the dialog's single onViewClicked handler. unbind clears only the stored fields and leaves
 * the click listeners on the views. Every bound field is null until bind runs, so the dialog must
 * not touch them before then.
 */
package cn.obrivex.caapp.yuba.view.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class YuBaSelectModeDialog$$ViewBinder<T extends YuBaSelectModeDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description when the id is absent from the inflated
   * source, so every id used here must exist in the dialog layout. castView then casts the found
   * view to the field's declared type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_drag_layout, "field 'mFlDragLayout'");
    target.mFlDragLayout = finder.castView(view, R.id.fl_drag_layout, "field 'mFlDragLayout'");
    view = finder.findRequiredView(source, R.id.rl_warm_item, "field 'mRlWarmItem'");
    target.mRlWarmItem = finder.castView(view, R.id.rl_warm_item, "field 'mRlWarmItem'");
    view = finder.findRequiredView(source, R.id.rl_ventilation_item, "field 'mRlVentilationItem'");
    target.mRlVentilationItem = finder.castView(view, R.id.rl_ventilation_item, "field 'mRlVentilationItem'");
    view = finder.findRequiredView(source, R.id.rl_cold_drying_item, "field 'mRlColdDryingItem'");
    target.mRlColdDryingItem = finder.castView(view, R.id.rl_cold_drying_item, "field 'mRlColdDryingItem'");
    view = finder.findRequiredView(source, R.id.rl_heat_drying_item, "field 'mRlHeatDryingItem'");
    target.mRlHeatDryingItem = finder.castView(view, R.id.rl_heat_drying_item, "field 'mRlHeatDryingItem'");
    // rl_warm is both stored and clickable, so one lookup feeds both the field and the listener.
    // The debouncing listener drops rapid repeat taps before they reach onViewClicked.
    view = finder.findRequiredView(source, R.id.rl_warm, "field 'mRlWarm' and method 'onViewClicked'");
    target.mRlWarm = finder.castView(view, R.id.rl_warm, "field 'mRlWarm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_nanoeX, "field 'mRlNanoeX'");
    target.mRlNanoeX = finder.castView(view, R.id.rl_nanoeX, "field 'mRlNanoeX'");
    // The nanoeX item is likewise both a field, for its selected state, and a click target. Its
    // container rl_nanoeX is only stored, for visibility.
    view = finder.findRequiredView(source, R.id.rl_nanoeX_item, "field 'mRlNanoeXItem' and method 'onViewClicked'");
    target.mRlNanoeXItem = finder.castView(view, R.id.rl_nanoeX_item, "field 'mRlNanoeXItem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The ventilation, cold-drying and heat-drying rows are click targets only. Their highlighted
    // item views are bound separately above, and the cold-drying row uses the ll_ id rather than
    // the rl_ item id.
    view = finder.findRequiredView(source, R.id.rl_ventilation, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_cold_drying, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_heat_drying, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Confirm and both background views share the same handler, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_bg, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_bg, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls exactly the eight fields that bind assigned, so nothing may read them after unbind.
   */
  @Override public void unbind(T target) {
    target.mFlDragLayout = null;
    target.mRlWarmItem = null;
    target.mRlVentilationItem = null;
    target.mRlColdDryingItem = null;
    target.mRlHeatDryingItem = null;
    target.mRlWarm = null;
    target.mRlNanoeX = null;
    target.mRlNanoeXItem = null;

  }
}
