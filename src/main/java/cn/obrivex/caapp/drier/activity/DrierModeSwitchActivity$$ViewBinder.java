/*
 * Binds five text views of the mode-switch screen by resource id and clears them again. bind looks
 * each one up in the source through the finder, casts it to TextView and stores it in the target's
 * matching field, while unbind sets those same five fields back to null.
 */
package cn.obrivex.caapp.drier.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

public class DrierModeSwitchActivity$$ViewBinder<T extends DrierModeSwitchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView fails when the id is absent from source, castView
   * fails when the view is not a TextView, and the quoted field name goes into those failure
   * messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = (View) finder.findRequiredView(source, R.id.tv_mode, "field 'tvMode'");
    target.tvMode = (TextView) finder.castView(view, R.id.tv_mode, "field 'tvMode'");
    view = (View) finder.findRequiredView(source, R.id.tv_modeling, "field 'tvModeling'");
    target.tvModeling = (TextView) finder.castView(view, R.id.tv_modeling, "field 'tvModeling'");
    view = (View) finder.findRequiredView(source, R.id.tv_modeling2, "field 'tvModeling2'");
    target.tvModeling2 = (TextView) finder.castView(view, R.id.tv_modeling2, "field 'tvModeling2'");
    view = (View) finder.findRequiredView(source, R.id.tv_current_wind, "field 'tvCurrentWind'");
    target.tvCurrentWind = (TextView) finder.castView(view, R.id.tv_current_wind, "field 'tvCurrentWind'");
  }

  /**
   * Clears exactly the fields that bind set, so the target no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.tvTime = null;
    target.tvMode = null;
    target.tvModeling = null;
    target.tvModeling2 = null;
    target.tvCurrentWind = null;
  }
}
