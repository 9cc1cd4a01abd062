/*
 * Binds the device_iv view of a NewDcervShowLocationActivity into its mDevImg field when
 * ButterKnife.bind runs, failing if the layout lacks that view, and clears the field on unbind.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

public class NewDcervShowLocationActivity$$ViewBinder<T extends NewDcervShowLocationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.device_iv, "field 'mDevImg'");
    target.mDevImg = finder.castView(view, R.id.device_iv, "field 'mDevImg'");
  }

  @Override public void unbind(T target) {
    target.mDevImg = null;
  }
}
