/*
 * Binds the location screen's device image view for ButterKnife. bind finds the required view by
 * its id, casts it to ImageView and stores it in the target's field, and unbind sets that field
 * back to null.
 */
package cn.obrivex.caapp.aircleaner.activity.needs;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

public class NeedsShowLocationActivity$$ViewBinder<T extends cn.obrivex.caapp.aircleaner.activity.needs.NeedsShowLocationActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.device_iv, "field 'mDevImg'");
    target.mDevImg = (ImageView) finder.castView(view, R.id.device_iv, "field 'mDevImg'");
  }

  @Override public void unbind(T target) {
    target.mDevImg = null;
  }
}
