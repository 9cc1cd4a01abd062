/*
 * Links PurifierDetailActivity to its layout. Three views are found by id and cast into the name,
 * type and image fields. The back and go views get debounced click listeners that both call the
 * activity's onClick, which tells them apart by view id.
 */
package cn.obrivex.caapp.commonui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class PurifierDetailActivity$$ViewBinder<T extends PurifierDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dev_name, "field 'mDevName'");
    target.mDevName = finder.castView(view, R.id.dev_name, "field 'mDevName'");
    view = finder.findRequiredView(source, R.id.dev_type, "field 'mDevType'");
    target.mDevType = finder.castView(view, R.id.dev_type, "field 'mDevType'");
    view = finder.findRequiredView(source, R.id.dev_img, "field 'mDevImg'");
    target.mDevImg = finder.castView(view, R.id.dev_img, "field 'mDevImg'");
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.go, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the three fields are cleared; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.mDevName = null;
    target.mDevType = null;
    target.mDevImg = null;
  }
}
