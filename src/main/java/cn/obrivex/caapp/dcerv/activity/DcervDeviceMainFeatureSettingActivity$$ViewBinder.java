/*
 * Binds the activity's view fields. bind looks up each id in the given source through the finder,
 * casts the view to the field's declared type and stores it on the target. unbind clears the same
 * seventeen fields so the target no longer holds the views. bind must run before the target
 * touches any of these fields. Every lookup and cast carries the quoted field name, so a failure
 * can name the field it was for.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.view.View;

import cn.obrivex.caapp.R;

public class DcervDeviceMainFeatureSettingActivity$$ViewBinder<T extends cn.obrivex.caapp.dcerv.activity.DcervDeviceMainFeatureSettingActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls uses one id. findRequiredView fetches the view and castView converts it to
   * the field's type, which is inferred from the assignment to the generic target.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The pairs do not depend on each other, but they run in order, so a failed lookup or cast
    // leaves every field after it unassigned.
    view = finder.findRequiredView(source, R.id.running_mode_setting_layout, "field 'mRunningModeLayout'");
    target.mRunningModeLayout = finder.castView(view, R.id.running_mode_setting_layout, "field 'mRunningModeLayout'");
    view = finder.findRequiredView(source, R.id.pressure_mode_setting_layout, "field 'mPressureModeSettingLayout'");
    target.mPressureModeSettingLayout = finder.castView(view, R.id.pressure_mode_setting_layout, "field 'mPressureModeSettingLayout'");
    view = finder.findRequiredView(source, R.id.supply_wind_setting_layout, "field 'mCustomSendWindSettingLayout'");
    target.mCustomSendWindSettingLayout = finder.castView(view, R.id.supply_wind_setting_layout, "field 'mCustomSendWindSettingLayout'");
    view = finder.findRequiredView(source, R.id.exhaust_wind_setting_layout, "field 'mCustomChangeWindSettingLayout'");
    target.mCustomChangeWindSettingLayout = finder.castView(view, R.id.exhaust_wind_setting_layout, "field 'mCustomChangeWindSettingLayout'");
    view = finder.findRequiredView(source, R.id.pm_setting_layout, "field 'mPmSettingLayout'");
    target.mPmSettingLayout = finder.castView(view, R.id.pm_setting_layout, "field 'mPmSettingLayout'");
    view = finder.findRequiredView(source, R.id.co2_setting_layout, "field 'mCo2SettingLayout'");
    target.mCo2SettingLayout = finder.castView(view, R.id.co2_setting_layout, "field 'mCo2SettingLayout'");
    view = finder.findRequiredView(source, R.id.tvoc_setting_layout, "field 'mTvocSettingLayout'");
    target.mTvocSettingLayout = finder.castView(view, R.id.tvoc_setting_layout, "field 'mTvocSettingLayout'");
    // The view behind this id must be of the activity's switch type, or castView fails on it.
    view = finder.findRequiredView(source, R.id.air_conditioner_setting_switch, "field 'mAirConSwitch'");
    target.mAirConSwitch = finder.castView(view, R.id.air_conditioner_setting_switch, "field 'mAirConSwitch'");
    view = finder.findRequiredView(source, R.id.selected_mode_tv, "field 'mSelectedModeTv'");
    target.mSelectedModeTv = finder.castView(view, R.id.selected_mode_tv, "field 'mSelectedModeTv'");
    view = finder.findRequiredView(source, R.id.selected_pressure_tv, "field 'mSelectedPressureTv'");
    target.mSelectedPressureTv = finder.castView(view, R.id.selected_pressure_tv, "field 'mSelectedPressureTv'");
    view = finder.findRequiredView(source, R.id.selected_supply_wind_tv, "field 'mSelectedSupplyWindTv'");
    target.mSelectedSupplyWindTv = finder.castView(view, R.id.selected_supply_wind_tv, "field 'mSelectedSupplyWindTv'");
    view = finder.findRequiredView(source, R.id.selected_exhaust_wind_tv, "field 'mSelectedExhaustWindTv'");
    target.mSelectedExhaustWindTv = finder.castView(view, R.id.selected_exhaust_wind_tv, "field 'mSelectedExhaustWindTv'");
    view = finder.findRequiredView(source, R.id.pm_value_tv, "field 'mPmValueTv'");
    target.mPmValueTv = finder.castView(view, R.id.pm_value_tv, "field 'mPmValueTv'");
    view = finder.findRequiredView(source, R.id.co2_value_tv, "field 'mCo2ValueTv'");
    target.mCo2ValueTv = finder.castView(view, R.id.co2_value_tv, "field 'mCo2ValueTv'");
    view = finder.findRequiredView(source, R.id.tvoc_value_tv, "field 'mTvocValueTv'");
    target.mTvocValueTv = finder.castView(view, R.id.tvoc_value_tv, "field 'mTvocValueTv'");
    // The back and message buttons are bound last. The activity gives the back button a click
    // listener and hides the message button.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn'");
    target.mBackBtn = finder.castView(view, R.id.back_btn, "field 'mBackBtn'");
    view = finder.findRequiredView(source, R.id.message_btn, "field 'mMessageBtn'");
    target.mMessageBtn = finder.castView(view, R.id.message_btn, "field 'mMessageBtn'");
  }

  /**
   * Nulls exactly the fields bind set, in the same order. It does not remove the listeners the
   * activity attached to those views.
   */
  @Override public void unbind(T target) {
    target.mRunningModeLayout = null;
    target.mPressureModeSettingLayout = null;
    target.mCustomSendWindSettingLayout = null;
    target.mCustomChangeWindSettingLayout = null;
    target.mPmSettingLayout = null;
    target.mCo2SettingLayout = null;
    target.mTvocSettingLayout = null;
    target.mAirConSwitch = null;
    target.mSelectedModeTv = null;
    target.mSelectedPressureTv = null;
    target.mSelectedSupplyWindTv = null;
    target.mSelectedExhaustWindTv = null;
    target.mPmValueTv = null;
    target.mCo2ValueTv = null;
    target.mTvocValueTv = null;
    target.mBackBtn = null;
    target.mMessageBtn = null;
  }
}
