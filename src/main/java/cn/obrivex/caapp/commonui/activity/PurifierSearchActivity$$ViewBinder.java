/*
 * Wires PurifierSearchActivity's views for ButterKnife: bind finds the searching image and hooks
 * both the back and next buttons to the activity's onClick, and unbind clears the image field
 * again.
 */
package cn.obrivex.caapp.commonui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class PurifierSearchActivity$$ViewBinder<T extends PurifierSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not found, and the quoted description names the field
    // in that message.
    view = finder.findRequiredView(source, R.id.netseach_searching, "field 'mSearchingImg'");
    target.mSearchingImg = finder.castView(view, R.id.netseach_searching, "field 'mSearchingImg'");
    view = finder.findRequiredView(source, R.id.back_img_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.netsearch_next, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Only the image field is cleared here; the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.mSearchingImg = null;
  }
}
