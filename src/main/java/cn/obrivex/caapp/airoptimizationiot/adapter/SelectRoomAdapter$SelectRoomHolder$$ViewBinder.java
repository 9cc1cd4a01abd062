/*
 * Binds the room row's name, device count and selection mark views, plus its content container,
 * into the matching holder fields, and sends clicks on the container to the holder's
 * onViewClicked. bind has to run before those fields are read, and unbind clears them again.
 */
package cn.obrivex.caapp.airoptimizationiot.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class SelectRoomAdapter$SelectRoomHolder$$ViewBinder<T extends SelectRoomAdapter.SelectRoomHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the row layout lacks the id, the lookup raises an error that names the quoted field.
    // Otherwise castView assigns the view to the field's type.
    view = finder.findRequiredView(source, R.id.tv_room_name, "field 'mTvRoomName'");
    target.mTvRoomName = finder.castView(view, R.id.tv_room_name, "field 'mTvRoomName'");
    view = finder.findRequiredView(source, R.id.tv_device_num, "field 'mTvDeviceNum'");
    target.mTvDeviceNum = finder.castView(view, R.id.tv_device_num, "field 'mTvDeviceNum'");
    view = finder.findRequiredView(source, R.id.iv_selected, "field 'mIvSelected'");
    target.mIvSelected = finder.castView(view, R.id.iv_selected, "field 'mIvSelected'");
    view = finder.findRequiredView(source, R.id.rl_content, "field 'mRlContent' and method 'onViewClicked'");
    target.mRlContent = finder.castView(view, R.id.rl_content, "field 'mRlContent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTvRoomName = null;
    target.mTvDeviceNum = null;
    target.mIvSelected = null;
    target.mRlContent = null;
  }
}
