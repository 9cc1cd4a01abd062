/*
 * Binds NeedsFilterClearChangeActivity's unread badge: bind looks up unread_message_tv in the
 * source and stores it in mUnreadIv, and unbind clears that field again.
 */
package cn.obrivex.caapp.aircleaner.activity.needs;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

public class NeedsFilterClearChangeActivity$$ViewBinder<T extends cn.obrivex.caapp.aircleaner.activity.needs.NeedsFilterClearChangeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.unread_message_tv, "field 'mUnreadIv'");
    target.mUnreadIv = finder.castView(view, R.id.unread_message_tv, "field 'mUnreadIv'");
  }

  @Override
  public void unbind(T target) {
    target.mUnreadIv = null;
  }
}
