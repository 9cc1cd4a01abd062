/*
 * Generated ButterKnife binder for NewNeedsShowLocationActivity. bind finds the required device
 * image view and stores it in mDevImg, and unbind clears it again.
 */
package cn.obrivex.caapp.aircleaner.activity.newneeds;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

public class NewNeedsShowLocationActivity$$ViewBinder<T extends NewNeedsShowLocationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.device_iv, "field 'mDevImg'");
    target.mDevImg = finder.castView(view, R.id.device_iv, "field 'mDevImg'");
  }

  @Override public void unbind(T target) {
    target.mDevImg = null;
  }
}
