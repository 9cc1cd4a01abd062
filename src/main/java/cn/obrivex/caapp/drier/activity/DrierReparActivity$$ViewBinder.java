/*
 * Binds a DrierReparActivity to its inflated views. bind finds the call phone text view, casts it
 * and stores it in the activity's field, then puts a debounced click listener on the back button
 * that forwards the click to onViewClicked.
 */
package cn.obrivex.caapp.drier.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class DrierReparActivity$$ViewBinder<T extends DrierReparActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.call_phone_tv, "field 'callPhoneTv'");
    target.callPhoneTv = finder.castView(view, R.id.call_phone_tv, "field 'callPhoneTv'");
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the stored field is cleared here; the click listener stays on the back button view.
    target.callPhoneTv = null;
  }
}
