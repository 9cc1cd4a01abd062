/*
 * Binds the view with id unread_message_tv into the activity's mUnreadIv field through
 * ButterKnife, where findRequiredView fails if the layout lacks that view, and unbind sets the
 * field back to null.
 */
package cn.obrivex.caapp.aircleaner.activity.newneeds;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

public class NewNeedsFilterClearChangeActivity$$ViewBinder<T extends NewNeedsFilterClearChangeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.unread_message_tv, "field 'mUnreadIv'");
    target.mUnreadIv = finder.castView(view, R.id.unread_message_tv, "field 'mUnreadIv'");
  }

  @Override public void unbind(T target) {
    target.mUnreadIv = null;
  }
}
