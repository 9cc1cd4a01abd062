/*
 * Binds DrierNameInputActivity's views. Seven fields are filled from the layout, and three views
 * (next, more, back) get click listeners that forward to onViewClicked. bind must run after the
 * content view is set, and unbind nulls exactly those seven fields.
 */
package cn.obrivex.caapp.drier.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class DrierNameInputActivity$$ViewBinder<T extends DrierNameInputActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    // castView converts the found view to the field's declared type, EditText here, so a layout
    // view of another type fails at this point.
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    // The plain View field needs no cast because its declared type is already View.
    target.view = view;
    view = finder.findRequiredView(source, R.id.im_head, "field 'imHead'");
    target.imHead = finder.castView(view, R.id.im_head, "field 'imHead'");
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHead'");
    target.tvHead = finder.castView(view, R.id.tv_head, "field 'tvHead'");
    view = finder.findRequiredView(source, R.id.im_head2, "field 'imHead2'");
    target.imHead2 = finder.castView(view, R.id.im_head2, "field 'imHead2'");
    view = finder.findRequiredView(source, R.id.tv_head2, "field 'tvHead2'");
    target.tvHead2 = finder.castView(view, R.id.tv_head2, "field 'tvHead2'");
    // next_btn is the only view that is both stored in a field and given a listener. The activity
    // uses the field to disable and re-enable the button around requests.
    view = finder.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'onViewClicked'");
    target.nextBtn = finder.castView(view, R.id.next_btn, "field 'nextBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // more_btn and back_btn only get listeners and have no fields, so unbind has nothing of theirs
    // to clear.
    view = finder.findRequiredView(source, R.id.more_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.etName = null;
    target.view = null;
    target.imHead = null;
    target.tvHead = null;
    target.imHead2 = null;
    target.tvHead2 = null;
    target.nextBtn = null;
  }
}
