package cn.obrivex.caapp.dcerv.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

/**
 * Binds the back and message buttons by id. findRequiredView fails if either id is absent from the
 * layout, and unbind clears both fields.
 */
public class NewDcervStartActivity$$ViewBinder<T extends NewDcervStartActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn'");
    target.mBackBtn = finder.castView(view, R.id.back_btn, "field 'mBackBtn'");
    view = finder.findRequiredView(source, R.id.message_btn, "field 'mMessageBtn'");
    target.mMessageBtn = finder.castView(view, R.id.message_btn, "field 'mMessageBtn'");
  }

  @Override public void unbind(T target) {
    target.mBackBtn = null;
    target.mMessageBtn = null;
  }
}
