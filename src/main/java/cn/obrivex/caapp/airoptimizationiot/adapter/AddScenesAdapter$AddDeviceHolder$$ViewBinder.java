/*
 * Binds each view of one scene-device row to its holder field by resource id, and sends clicks on
 * the delete area to the holder's onViewClicked through a debouncing listener. bind must run
 * before any holder field is read, and unbind clears all seven field references again.
 */
package cn.obrivex.caapp.airoptimizationiot.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.view.SwipeListLayout;

public class AddScenesAdapter$AddDeviceHolder$$ViewBinder<T extends AddScenesAdapter.AddDeviceHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is absent from the row, so a row
    // layout lacking any of these ids cannot be bound.
    view = finder.findRequiredView(source, R.id.sl_content, "field 'mSwipeListLayout'");
    target.mSwipeListLayout = finder.castView(view, R.id.sl_content, "field 'mSwipeListLayout'");
    view = finder.findRequiredView(source, R.id.iv_item_icon, "field 'mIvItemIcon'");
    target.mIvItemIcon = finder.castView(view, R.id.iv_item_icon, "field 'mIvItemIcon'");
    view = finder.findRequiredView(source, R.id.tv_item_name, "field 'mTvItemName'");
    target.mTvItemName = finder.castView(view, R.id.tv_item_name, "field 'mTvItemName'");
    view = finder.findRequiredView(source, R.id.tv_item_detail, "field 'mTvItemDetail'");
    target.mTvItemDetail = finder.castView(view, R.id.tv_item_detail, "field 'mTvItemDetail'");
    view = finder.findRequiredView(source, R.id.tv_room_name, "field 'mTvRoomName'");
    target.mTvRoomName = finder.castView(view, R.id.tv_room_name, "field 'mTvRoomName'");
    view = finder.findRequiredView(source, R.id.fl_delete, "field 'mFlDelete' and method 'onViewClicked'");
    target.mFlDelete = finder.castView(view, R.id.fl_delete, "field 'mFlDelete'");
    // The listener is attached to the found view itself, so onViewClicked receives that view and
    // can read the position tag stored on it during bind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_content, "field 'mLlContent'");
    target.mLlContent = finder.castView(view, R.id.ll_content, "field 'mLlContent'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field drops the holder's references to the row's views once it is unbound.
    target.mSwipeListLayout = null;
    target.mIvItemIcon = null;
    target.mTvItemName = null;
    target.mTvItemDetail = null;
    target.mTvRoomName = null;
    target.mFlDelete = null;
    target.mLlContent = null;
  }
}
