/*
 * Links PurifierNameSettingActivity to its layout. Five views (device label, type label, tip text,
 * image and name input) are found by id and cast into fields. The back and next views get
 * debounced click listeners that call the activity's onClick, which tells them apart by id.
 */
package cn.obrivex.caapp.commonui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class PurifierNameSettingActivity$$ViewBinder<T extends PurifierNameSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the whole bind if any of these ids is missing from the inflated
    // layout, so every id here must exist there.
    view = finder.findRequiredView(source, R.id.device_name, "field 'mDevNameTxt'");
    target.mDevNameTxt = finder.castView(view, R.id.device_name, "field 'mDevNameTxt'");
    view = finder.findRequiredView(source, R.id.type_name, "field 'mTypeNameTxt'");
    target.mTypeNameTxt = finder.castView(view, R.id.type_name, "field 'mTypeNameTxt'");
    view = finder.findRequiredView(source, R.id.dev_name_tip_tv, "field 'mTipTxt'");
    target.mTipTxt = finder.castView(view, R.id.dev_name_tip_tv, "field 'mTipTxt'");
    view = finder.findRequiredView(source, R.id.dev_img, "field 'mDevImg'");
    target.mDevImg = finder.castView(view, R.id.dev_img, "field 'mDevImg'");
    view = finder.findRequiredView(source, R.id.nameset_name, "field 'mNameSetEdit'");
    target.mNameSetEdit = finder.castView(view, R.id.nameset_name, "field 'mNameSetEdit'");
    view = finder.findRequiredView(source, R.id.back_img_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.nameset_next, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the five view fields only; the listeners added in bind remain on their views.
   */
  @Override public void unbind(T target) {
    target.mDevNameTxt = null;
    target.mTypeNameTxt = null;
    target.mTipTxt = null;
    target.mDevImg = null;
    target.mNameSetEdit = null;
  }
}
