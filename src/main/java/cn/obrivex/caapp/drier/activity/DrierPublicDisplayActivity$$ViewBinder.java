/*
 * Connects the views of DrierPublicDisplayActivity's layout to the activity's fields and sends
 * taps on the more and back buttons to its onViewClicked handler. bind must run before any of
 * those fields are read, and unbind clears them afterwards.
 */
package cn.obrivex.caapp.drier.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class DrierPublicDisplayActivity$$ViewBinder<T extends DrierPublicDisplayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an exception when its id is absent from the source, so a
   * layout without any one of these views cannot be bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.linearLayout, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.linearLayout, "field 'linearLayout'");
    view = finder.findRequiredView(source, R.id.textView2, "field 'textView2'");
    target.textView2 = finder.castView(view, R.id.textView2, "field 'textView2'");
    view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
    target.textView = finder.castView(view, R.id.textView, "field 'textView'");
    view = finder.findRequiredView(source, R.id.textView3, "field 'textView3'");
    target.textView3 = finder.castView(view, R.id.textView3, "field 'textView3'");
    view = finder.findRequiredView(source, R.id.textView4, "field 'textView4'");
    target.textView4 = finder.castView(view, R.id.textView4, "field 'textView4'");
    view = finder.findRequiredView(source, R.id.more_btn, "method 'onViewClicked'");
    // DebouncingOnClickListener turns a burst of rapid taps into a single call. This listener is
    // attached even though onCreate later hides the more button.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View v
          ) {
            target.onViewClicked(v);
          }
        });
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View v
          ) {
            target.onViewClicked(v);
          }
        });
  }

  /**
   * Clears only the six view fields. The two click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.tvContent = null;
    target.linearLayout = null;
    target.textView2 = null;
    target.textView = null;
    target.textView3 = null;
    target.textView4 = null;
  }
}
