/*
 * Connects the views of a scene or add tile to its holder. bind looks up the icon, the clickable
 * frame and the title by id and stores them in the holder. It routes frame clicks to onViewClicked
 * through a debouncing listener. unbind clears the three fields in the same way.
 */
package cn.obrivex.caapp.airoptimizationiot.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class IntelligentScenesAdapter$ScenesHolder$$ViewBinder<T extends IntelligentScenesAdapter.ScenesHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_scenes_icon, "field 'mIvScenesIcon'");
    target.mIvScenesIcon = finder.castView(view, R.id.iv_scenes_icon, "field 'mIvScenesIcon'");
    // The click goes through the debouncing listener before it reaches onViewClicked, which
    // applies its own double-click check as well.
    view = finder.findRequiredView(source, R.id.fl_scenes, "field 'mFlScenes' and method 'onViewClicked'");
    target.mFlScenes = finder.castView(view, R.id.fl_scenes, "field 'mFlScenes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_scenes_title, "field 'mTvScenesTitle'");
    target.mTvScenesTitle = finder.castView(view, R.id.tv_scenes_title, "field 'mTvScenesTitle'");
  }

  @Override public void unbind(T target) {
    target.mIvScenesIcon = null;
    target.mFlScenes = null;
    target.mTvScenesTitle = null;
  }
}
