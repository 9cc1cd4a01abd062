/*
 * Generated ButterKnife binder for WaterPurifierFilterBuyActivity. It stores each required view in
 * its field and routes clicks on both phone numbers and the back button to btnOnClik. unbind
 * clears the fields again.
 */
package cn.obrivex.caapp.waterpurifier.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class WaterPurifierFilterBuyActivity$$ViewBinder<T extends WaterPurifierFilterBuyActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.filter_txt, "field 'mFilterTxt'");
    target.mFilterTxt = finder.castView(view, R.id.filter_txt, "field 'mFilterTxt'");
    view = finder.findRequiredView(source, R.id.call_center_phone_tv, "field 'mPhoneTv' and method 'btnOnClik'");
    target.mPhoneTv = finder.castView(view, R.id.call_center_phone_tv, "field 'mPhoneTv'");
    // Clicks pass through ButterKnife's debouncing listener, which ignores clicks that follow too
    // quickly. The clicked view is then handed to btnOnClik, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.btnOnClik(v);
      }
    });
    view = finder.findRequiredView(source, R.id.call_center_phone_tv2, "field 'mPhoneTv2' and method 'btnOnClik'");
    target.mPhoneTv2 = finder.castView(view, R.id.call_center_phone_tv2, "field 'mPhoneTv2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.btnOnClik(v);
      }
    });
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'btnOnClik'");
    target.mBackBtn = finder.castView(view, R.id.back_btn, "field 'mBackBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.btnOnClik(v);
      }
    });
    view = finder.findRequiredView(source, R.id.dev_img, "field 'mDevImg'");
    target.mDevImg = finder.castView(view, R.id.dev_img, "field 'mDevImg'");
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mFilterTxt = null;
    target.mPhoneTv = null;
    target.mPhoneTv2 = null;
    target.mBackBtn = null;
    target.mDevImg = null;
  }
}
