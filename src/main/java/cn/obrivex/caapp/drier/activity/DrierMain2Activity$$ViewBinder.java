/*
 * Binds the views and click handlers that DrierMain2Activity uses, and releases them again. `bind`
 * looks up each layout id through the `Finder`, casts the view to the field's type and stores it
 * straight into the activity's field. It then attaches a click listener to three ids, and each
 * listener forwards to `onViewClicked`. `unbind` clears the same seventeen view fields. The
 * activity must call `bind` after its layout is set, because every lookup searches `source`.
 */
package cn.obrivex.caapp.drier.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

/**
 * T is bounded by DrierMain2Activity, so the field and method accesses below compile against that
 * class for any subclass passed in.
 */
public class DrierMain2Activity$$ViewBinder<T extends cn.obrivex.caapp.drier.activity.DrierMain2Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * The `Finder` abstracts where views are searched, and `source` is the object it searches.
   * Lookups run in field-declaration order, so the first missing id stops binding before any later
   * field is set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // `findRequiredView` fails instead of returning null when the id is absent, and puts the
    // quoted description in its error. A layout without `driver_title` therefore fails here rather
    // than later.
    view = finder.findRequiredView(source, R.id.driver_title, "field 'driverTitle'");
    // `castView` converts to the field's declared type (`TextView` here) and reports a type
    // mismatch with the same description.
    target.driverTitle = finder.castView(view, R.id.driver_title, "field 'driverTitle'");
    view = finder.findRequiredView(source, R.id.im_page_anim, "field 'imPageAnim'");
    target.imPageAnim = finder.castView(view, R.id.im_page_anim, "field 'imPageAnim'");
    view = finder.findRequiredView(source, R.id.im_page_anim2, "field 'imPageAnim2'");
    target.imPageAnim2 = finder.castView(view, R.id.im_page_anim2, "field 'imPageAnim2'");
    view = finder.findRequiredView(source, R.id.im_page_anim3, "field 'imPageAnim3'");
    target.imPageAnim3 = finder.castView(view, R.id.im_page_anim3, "field 'imPageAnim3'");
    view = finder.findRequiredView(source, R.id.im_page_anim4, "field 'imPageAnim4'");
    target.imPageAnim4 = finder.castView(view, R.id.im_page_anim4, "field 'imPageAnim4'");
    view = finder.findRequiredView(source, R.id.im_page_anim5, "field 'imPageAnim5'");
    target.imPageAnim5 = finder.castView(view, R.id.im_page_anim5, "field 'imPageAnim5'");
    view = finder.findRequiredView(source, R.id.tv_style, "field 'tvStyle'");
    target.tvStyle = finder.castView(view, R.id.tv_style, "field 'tvStyle'");
    view = finder.findRequiredView(source, R.id.ll_jifu, "field 'llJifu'");
    target.llJifu = finder.castView(view, R.id.ll_jifu, "field 'llJifu'");
    view = finder.findRequiredView(source, R.id.hint_content_tv, "field 'hintContentTv'");
    target.hintContentTv = finder.castView(view, R.id.hint_content_tv, "field 'hintContentTv'");
    view = finder.findRequiredView(source, R.id.temperature_tv, "field 'mTemperatureTv'");
    target.mTemperatureTv = finder.castView(view, R.id.temperature_tv, "field 'mTemperatureTv'");
    view = finder.findRequiredView(source, R.id.sunshine_tv, "field 'mWeatherTv'");
    target.mWeatherTv = finder.castView(view, R.id.sunshine_tv, "field 'mWeatherTv'");
    view = finder.findRequiredView(source, R.id.rh_tv, "field 'mHumidity'");
    target.mHumidity = finder.castView(view, R.id.rh_tv, "field 'mHumidity'");
    view = finder.findRequiredView(source, R.id.uv_tv, "field 'mUvTv'");
    target.mUvTv = finder.castView(view, R.id.uv_tv, "field 'mUvTv'");
    view = finder.findRequiredView(source, R.id.weather_icon_iv, "field 'mWeatherIconIv'");
    target.mWeatherIconIv = finder.castView(view, R.id.weather_icon_iv, "field 'mWeatherIconIv'");
    view = finder.findRequiredView(source, R.id.tv_default_hairstyle, "field 'tvDefaultHairstyle'");
    target.tvDefaultHairstyle = finder.castView(view, R.id.tv_default_hairstyle, "field 'tvDefaultHairstyle'");
    view = finder.findRequiredView(source, R.id.tv_length_modeling, "field 'tvLengthModeling'");
    target.tvLengthModeling = finder.castView(view, R.id.tv_length_modeling, "field 'tvLengthModeling'");
    view = finder.findRequiredView(source, R.id.location_icon_iv, "field 'locationIconIv'");
    target.locationIconIv = finder.castView(view, R.id.location_icon_iv, "field 'locationIconIv'");
    // These three ids are not stored in fields. They are only looked up to attach click handlers,
    // and a missing one still fails binding.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // The clicked view is passed on so that `onViewClicked` can switch on its id to tell the
        // three buttons apart.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.more_btn, "method 'onViewClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl, "method 'onViewClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only field references are cleared. The click listeners stay attached to the views, which keep
   * pointing at the target.
   */
  @Override public void unbind(T target) {
    target.driverTitle = null;
    target.imPageAnim = null;
    target.imPageAnim2 = null;
    target.imPageAnim3 = null;
    target.imPageAnim4 = null;
    target.imPageAnim5 = null;
    target.tvStyle = null;
    target.llJifu = null;
    target.hintContentTv = null;
    target.mTemperatureTv = null;
    target.mWeatherTv = null;
    target.mHumidity = null;
    target.mUvTv = null;
    target.mWeatherIconIv = null;
    target.tvDefaultHairstyle = null;
    target.tvLengthModeling = null;
    target.locationIconIv = null;
  }
}
