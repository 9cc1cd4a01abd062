/*
 * Binds the settings screen's unread-message text view for ButterKnife. bind finds the required
 * view by its id, casts it to TextView and stores it in the target's field, and unbind sets that
 * field back to null.
 */
package cn.obrivex.caapp.aircleaner.activity.needs;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

public class NeedsSettingActivity$$ViewBinder<T extends cn.obrivex.caapp.aircleaner.activity.needs.NeedsSettingActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.unread_message_tv, "field 'mUnreadIv'");
    target.mUnreadIv = (TextView) finder.castView(view, R.id.unread_message_tv, "field 'mUnreadIv'");
  }

  @Override public void unbind(T target) {
    target.mUnreadIv = null;
  }
}
