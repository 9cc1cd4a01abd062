/*
 * Binds the unread-message text view into the target's mUnreadIv on bind, with findRequiredView
 * rejecting a missing id, and clears the field on unbind.
 */
package cn.obrivex.caapp.aircleaner.activity.needs;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

public class NeedsDetailSettingActivity$$ViewBinder<T extends NeedsDetailSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.unread_message_tv, "field 'mUnreadIv'");
    target.mUnreadIv = finder.castView(view, R.id.unread_message_tv, "field 'mUnreadIv'");
  }

  @Override
  public void unbind(T target) {
    target.mUnreadIv = null;
  }
}
