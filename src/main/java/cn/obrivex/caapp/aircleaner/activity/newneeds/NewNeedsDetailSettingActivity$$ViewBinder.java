/*
 * Binds the activity's unread-count TextView from the layout into its mUnreadIv field when bind
 * runs, and sets that field back to null on unbind.
 */
package cn.obrivex.caapp.aircleaner.activity.newneeds;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

public class NewNeedsDetailSettingActivity$$ViewBinder<T extends cn.obrivex.caapp.aircleaner.activity.newneeds.NewNeedsDetailSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mUnreadIv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.unread_message_tv, "field 'mUnreadIv'"), R.id.unread_message_tv, "field 'mUnreadIv'");
  }

  @Override
  public void unbind(T target) {
    target.mUnreadIv = null;
  }
}
