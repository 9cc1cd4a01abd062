/*
 * Binds the views of DcervChangeActivity's layout to its fields and clears them again, as the
 * ButterKnife.ViewBinder that ButterKnife.bind uses for that activity. bind looks up each of 22
 * views by resource id under the given source, casts it to its field's type and writes it straight
 * into the target. unbind sets the same 22 fields back to null. Because the fields are written
 * directly, they must be reachable from this package, and bind must run before the activity
 * touches any of them.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

/**
 * The type bound lets one binder serve DcervChangeActivity and any subclass of it, since it only
 * writes fields declared on that activity.
 */
public class DcervChangeActivity$$ViewBinder<T extends cn.obrivex.caapp.dcerv.activity.DcervChangeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One local View is reused for every lookup. Each pair of calls first finds the view under
   * source by id, failing with the quoted field description if the layout lacks it. It then casts
   * the view to the field's declared type, so a layout view of another type fails during binding
   * rather than later.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only describes the field in a failure message; the lookup itself uses the id
    // alone.
    view = finder.findRequiredView(source, R.id.change_standard_rl_show, "field 'mChangeStandardRlShow'");
    target.mChangeStandardRlShow = finder.castView(view, R.id.change_standard_rl_show, "field 'mChangeStandardRlShow'");
    view = finder.findRequiredView(source, R.id.change_steady_rl_show, "field 'mChangeSteadyRlShow'");
    target.mChangeSteadyRlShow = finder.castView(view, R.id.change_steady_rl_show, "field 'mChangeSteadyRlShow'");
    view = finder.findRequiredView(source, R.id.change_active_rl_show, "field 'mChangeActiveRlShow'");
    target.mChangeActiveRlShow = finder.castView(view, R.id.change_active_rl_show, "field 'mChangeActiveRlShow'");
    view = finder.findRequiredView(source, R.id.buy_accessories_tv, "field 'mBuyAccessorTv'");
    target.mBuyAccessorTv = finder.castView(view, R.id.buy_accessories_tv, "field 'mBuyAccessorTv'");
    view = finder.findRequiredView(source, R.id.change_standard_content_ll, "field 'mChangeStandardContentLl'");
    target.mChangeStandardContentLl = finder.castView(view, R.id.change_standard_content_ll, "field 'mChangeStandardContentLl'");
    view = finder.findRequiredView(source, R.id.change_steady_content_ll, "field 'mChangeSteadyContentLl'");
    target.mChangeSteadyContentLl = finder.castView(view, R.id.change_steady_content_ll, "field 'mChangeSteadyContentLl'");
    view = finder.findRequiredView(source, R.id.change_active_content_ll, "field 'mChangeActiveContentLl'");
    target.mChangeActiveContentLl = finder.castView(view, R.id.change_active_content_ll, "field 'mChangeActiveContentLl'");
    view = finder.findRequiredView(source, R.id.change_standard_setting_cycle_rl, "field 'mChangeStandardSettingCycleRl'");
    target.mChangeStandardSettingCycleRl = finder.castView(view, R.id.change_standard_setting_cycle_rl, "field 'mChangeStandardSettingCycleRl'");
    view = finder.findRequiredView(source, R.id.change_standard_how_replace_rl, "field 'mChangeStandardHowReplaceRl'");
    target.mChangeStandardHowReplaceRl = finder.castView(view, R.id.change_standard_how_replace_rl, "field 'mChangeStandardHowReplaceRl'");
    view = finder.findRequiredView(source, R.id.change_steady_how_replace_rl, "field 'mChangeSteadyHowReplaceRl'");
    target.mChangeSteadyHowReplaceRl = finder.castView(view, R.id.change_steady_how_replace_rl, "field 'mChangeSteadyHowReplaceRl'");
    view = finder.findRequiredView(source, R.id.change_return_air_how_replace_rl, "field 'mChangeReturnAirHowReplaceRl'");
    target.mChangeReturnAirHowReplaceRl = finder.castView(view, R.id.change_return_air_how_replace_rl, "field 'mChangeReturnAirHowReplaceRl'");
    view = finder.findRequiredView(source, R.id.change_active_how_replace_rl, "field 'mChangeActiveHowReplaceRl'");
    target.mChangeActiveHowReplaceRl = finder.castView(view, R.id.change_active_how_replace_rl, "field 'mChangeActiveHowReplaceRl'");
    view = finder.findRequiredView(source, R.id.change_standard_setting_cycle_tv, "field 'mChangeStandardSettingCycleTv'");
    target.mChangeStandardSettingCycleTv = finder.castView(view, R.id.change_standard_setting_cycle_tv, "field 'mChangeStandardSettingCycleTv'");
    view = finder.findRequiredView(source, R.id.change_standard_replace_countdown_tv, "field 'mChangeStandardReplaceCountdownTv'");
    target.mChangeStandardReplaceCountdownTv = finder.castView(view, R.id.change_standard_replace_countdown_tv, "field 'mChangeStandardReplaceCountdownTv'");
    view = finder.findRequiredView(source, R.id.change_steady_replace_countdown_tv, "field 'mChangeSteadyReplaceCountdownTv'");
    target.mChangeSteadyReplaceCountdownTv = finder.castView(view, R.id.change_steady_replace_countdown_tv, "field 'mChangeSteadyReplaceCountdownTv'");
    view = finder.findRequiredView(source, R.id.change_return_air_replace_countdown_tv, "field 'mChangeReturnAirReplaceCountdownTv'");
    target.mChangeReturnAirReplaceCountdownTv = finder.castView(view, R.id.change_return_air_replace_countdown_tv, "field 'mChangeReturnAirReplaceCountdownTv'");
    view = finder.findRequiredView(source, R.id.change_active_replace_countdown_tv, "field 'mChangeActiveReplaceCountdownTv'");
    target.mChangeActiveReplaceCountdownTv = finder.castView(view, R.id.change_active_replace_countdown_tv, "field 'mChangeActiveReplaceCountdownTv'");
    view = finder.findRequiredView(source, R.id.change_buy, "field 'mChangeBuy'");
    target.mChangeBuy = finder.castView(view, R.id.change_buy, "field 'mChangeBuy'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn'");
    target.mBackBtn = finder.castView(view, R.id.back_btn, "field 'mBackBtn'");
    view = finder.findRequiredView(source, R.id.message_btn, "field 'mMessageBtn'");
    target.mMessageBtn = finder.castView(view, R.id.message_btn, "field 'mMessageBtn'");
    // The field is filled from the unread_message_tv id, and the activity uses it as a TextView to
    // show the unread message count.
    view = finder.findRequiredView(source, R.id.unread_message_tv, "field 'mUnreadIv'");
    target.mUnreadIv = finder.castView(view, R.id.unread_message_tv, "field 'mUnreadIv'");
    // mChangeWhiteThreeView is declared as a plain View, so the found view is stored without a
    // cast; it still must exist in the layout.
    view = finder.findRequiredView(source, R.id.change_white_three_view, "field 'mChangeWhiteThreeView'");
    target.mChangeWhiteThreeView = view;
  }

  /**
   * Nulls every field that bind set, in the same order, so the target keeps no view references
   * afterwards. It does not remove the click listeners the activity attached to those views.
   */
  @Override
  public void unbind(T target) {
    target.mChangeStandardRlShow = null;
    target.mChangeSteadyRlShow = null;
    target.mChangeActiveRlShow = null;
    target.mBuyAccessorTv = null;
    target.mChangeStandardContentLl = null;
    target.mChangeSteadyContentLl = null;
    target.mChangeActiveContentLl = null;
    target.mChangeStandardSettingCycleRl = null;
    target.mChangeStandardHowReplaceRl = null;
    target.mChangeSteadyHowReplaceRl = null;
    target.mChangeReturnAirHowReplaceRl = null;
    target.mChangeActiveHowReplaceRl = null;
    target.mChangeStandardSettingCycleTv = null;
    target.mChangeStandardReplaceCountdownTv = null;
    target.mChangeSteadyReplaceCountdownTv = null;
    target.mChangeReturnAirReplaceCountdownTv = null;
    target.mChangeActiveReplaceCountdownTv = null;
    target.mChangeBuy = null;
    target.mBackBtn = null;
    target.mMessageBtn = null;
    target.mUnreadIv = null;
    target.mChangeWhiteThreeView = null;
  }
}
