/*
 * Connects DrierBluetoothConnectActivity to its layout. bind looks up four required views by id
 * and stores them in the activity's fields, and it routes back_btn clicks through a debouncing
 * listener to onViewClicked. unbind clears the four fields but leaves the click listener on the
 * view.
 */
package cn.obrivex.caapp.drier.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class DrierBluetoothConnectActivity$$ViewBinder<T extends DrierBluetoothConnectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.big_circle, "field 'bigCircle'");
    target.bigCircle = finder.castView(view, R.id.big_circle, "field 'bigCircle'");
    view = finder.findRequiredView(source, R.id.small_circle, "field 'smallCircle'");
    target.smallCircle = finder.castView(view, R.id.small_circle, "field 'smallCircle'");
    view = finder.findRequiredView(source, R.id.drier_iv, "field 'drierIv'");
    target.drierIv = finder.castView(view, R.id.drier_iv, "field 'drierIv'");
    view = finder.findRequiredView(source, R.id.search_iv, "field 'searchIv'");
    target.searchIv = finder.castView(view, R.id.search_iv, "field 'searchIv'");
    // The back button is bound only for its click, so no field holds it and unbind has nothing of
    // it to clear.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.bigCircle = null;
    target.smallCircle = null;
    target.drierIv = null;
    target.searchIv = null;
  }
}
