/*
 * Binds the scene settings screen's views into an AirScenesSettingsFragment: bind finds each view
 * by id, stores it in its field, and sends clicks on back and add to onViewClicked; unbind clears
 * the fields.
 */
package cn.obrivex.caapp.airoptimizationiot.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class AirScenesSettingsFragment$$ViewBinder<T extends AirScenesSettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout; the text names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_add, "field 'mIvAdd' and method 'onViewClicked'");
    target.mIvAdd = finder.castView(view, R.id.iv_add, "field 'mIvAdd'");
    // Both listeners forward to the same onViewClicked, which tells the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mode_name, "field 'mTvModeName'");
    target.mTvModeName = finder.castView(view, R.id.tv_mode_name, "field 'mTvModeName'");
    view = finder.findRequiredView(source, R.id.rv_scenes_list, "field 'mRvScenesList'");
    target.mRvScenesList = finder.castView(view, R.id.rv_scenes_list, "field 'mRvScenesList'");
  }

  @Override
  public void unbind(T target) {
    // The click listeners stay on the views.
    target.mIvBack = null;
    target.mIvAdd = null;
    target.mTvModeName = null;
    target.mRvScenesList = null;
  }
}
