/*
 * Connects the views of the air-optimisation tile to its holder. bind looks up the animation view,
 * the clickable scenes frame and the title by id and stores them in the holder. It routes clicks
 * on the frame to onViewClick through a debouncing listener. unbind nulls all three fields.
 */
package cn.obrivex.caapp.airoptimizationiot.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.airoptimizationiot.view.AirOptAnimView;

public class IntelligentScenesAdapter$AirOptHolder$$ViewBinder<T extends IntelligentScenesAdapter.AirOptHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_air_opt_anim, "field 'mFlAirOptAnim'");
    target.mFlAirOptAnim = finder.castView(view, R.id.fl_air_opt_anim, "field 'mFlAirOptAnim'");
    // The description names both the field and the click method, so a missing fl_scenes is
    // reported against both.
    view = finder.findRequiredView(source, R.id.fl_scenes, "field 'mFlScenes' and method 'onViewClick'");
    target.mFlScenes = finder.castView(view, R.id.fl_scenes, "field 'mFlScenes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_scenes_title, "field 'mTvScenesTitle'");
    target.mTvScenesTitle = finder.castView(view, R.id.tv_scenes_title, "field 'mTvScenesTitle'");
  }

  @Override public void unbind(T target) {
    target.mFlAirOptAnim = null;
    target.mFlScenes = null;
    target.mTvScenesTitle = null;
  }
}
