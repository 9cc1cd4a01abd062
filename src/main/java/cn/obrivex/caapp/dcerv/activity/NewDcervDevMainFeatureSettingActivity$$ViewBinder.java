/*
 * Copies eight views from a layout into the fields of the feature-setting screen and clears them
 * again, in the form that ButterKnife's ViewBinder interface expects. ButterKnife.bind on the
 * activity leads here, so bind runs once the content view is set. unbind nulls the same eight
 * fields, so the two methods must list the same fields.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

public class NewDcervDevMainFeatureSettingActivity$$ViewBinder<T extends NewDcervDevMainFeatureSettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView looks the id up in source and fails with the
   * quoted field description when it is absent. castView then casts the view to the field's
   * declared type, such as RelativeLayout or TextView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.running_mode_setting_layout, "field 'mRunningModeLayout'");
    target.mRunningModeLayout = finder.castView(view, R.id.running_mode_setting_layout, "field 'mRunningModeLayout'");
    view = finder.findRequiredView(source, R.id.pressure_mode_setting_layout, "field 'mPressureModeSettingLayout'");
    target.mPressureModeSettingLayout = finder.castView(view, R.id.pressure_mode_setting_layout, "field 'mPressureModeSettingLayout'");
    view = finder.findRequiredView(source, R.id.pm_setting_layout, "field 'mPmSettingLayout'");
    target.mPmSettingLayout = finder.castView(view, R.id.pm_setting_layout, "field 'mPmSettingLayout'");
    view = finder.findRequiredView(source, R.id.selected_mode_tv, "field 'mSelectedModeTv'");
    target.mSelectedModeTv = finder.castView(view, R.id.selected_mode_tv, "field 'mSelectedModeTv'");
    view = finder.findRequiredView(source, R.id.selected_pressure_tv, "field 'mSelectedPressureTv'");
    target.mSelectedPressureTv = finder.castView(view, R.id.selected_pressure_tv, "field 'mSelectedPressureTv'");
    view = finder.findRequiredView(source, R.id.pm_value_tv, "field 'mPmValueTv'");
    target.mPmValueTv = finder.castView(view, R.id.pm_value_tv, "field 'mPmValueTv'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn'");
    target.mBackBtn = finder.castView(view, R.id.back_btn, "field 'mBackBtn'");
    view = finder.findRequiredView(source, R.id.message_btn, "field 'mMessageBtn'");
    target.mMessageBtn = finder.castView(view, R.id.message_btn, "field 'mMessageBtn'");
  }

  /**
   * Setting every bound field to null stops the target from holding views after unbinding; any
   * later use of a field then sees null.
   */
  @Override public void unbind(T target) {
    target.mRunningModeLayout = null;
    target.mPressureModeSettingLayout = null;
    target.mPmSettingLayout = null;
    target.mSelectedModeTv = null;
    target.mSelectedPressureTv = null;
    target.mPmValueTv = null;
    target.mBackBtn = null;
    target.mMessageBtn = null;
  }
}
