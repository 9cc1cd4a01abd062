/*
 * Looks up the six views of a scene device row by id, casts each one to its holder field's type
 * and assigns it, so the fields are ready once the holder is constructed. Each lookup raises an
 * error naming the quoted field when the layout lacks that id. No click listener is attached.
 * unbind sets all six fields back to null so the holder no longer keeps those views.
 */
package cn.obrivex.caapp.airoptimizationiot.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

public class SelectScenesAdapter$SelectDeviceHolder$$ViewBinder<T extends SelectScenesAdapter.SelectDeviceHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_item_icon, "field 'mIvItemIcon'");
    target.mIvItemIcon = finder.castView(view, R.id.iv_item_icon, "field 'mIvItemIcon'");
    view = finder.findRequiredView(source, R.id.tv_item_name, "field 'mTvItemName'");
    target.mTvItemName = finder.castView(view, R.id.tv_item_name, "field 'mTvItemName'");
    view = finder.findRequiredView(source, R.id.tv_item_time, "field 'mTvItemTime'");
    target.mTvItemTime = finder.castView(view, R.id.tv_item_time, "field 'mTvItemTime'");
    view = finder.findRequiredView(source, R.id.tv_item_mode, "field 'mTvItemMode'");
    target.mTvItemMode = finder.castView(view, R.id.tv_item_mode, "field 'mTvItemMode'");
    view = finder.findRequiredView(source, R.id.tv_room_name, "field 'mTvRoomName'");
    target.mTvRoomName = finder.castView(view, R.id.tv_room_name, "field 'mTvRoomName'");
    view = finder.findRequiredView(source, R.id.rl_content, "field 'mRlContent'");
    target.mRlContent = finder.castView(view, R.id.rl_content, "field 'mRlContent'");
  }

  @Override
  public void unbind(T target) {
    target.mIvItemIcon = null;
    target.mTvItemName = null;
    target.mTvItemTime = null;
    target.mTvItemMode = null;
    target.mTvRoomName = null;
    target.mRlContent = null;
  }
}
