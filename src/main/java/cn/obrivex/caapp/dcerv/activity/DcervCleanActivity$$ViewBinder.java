/*
 * Copies views out of an inflated layout into the fields of a DcervCleanActivity, and clears them
 * again. bind looks up each of the fifteen views by resource id through the ButterKnife Finder,
 * casts it to the field's declared type and stores it on the target. unbind sets the same fifteen
 * fields back to null. bind has to run before the activity touches any of these fields, which is
 * why the activity calls ButterKnife.bind right after setContentView.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

/**
 * Generic over T so the same binder serves DcervCleanActivity and any subclass. It writes the
 * target's package-private fields directly, so it has to live in the activity's package.
 */
public class DcervCleanActivity$$ViewBinder<T extends DcervCleanActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if the id is absent from source, so a layout that lacks any of these
   * views fails here at bind time instead of later with a null field. The quoted string names the
   * field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair reuses the local view: the lookup comes first, then castView converts it to the
    // field's type, for example ImageView for mBackBtn.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn'");
    target.mBackBtn = finder.castView(view, R.id.back_btn, "field 'mBackBtn'");
    view = finder.findRequiredView(source, R.id.message_btn, "field 'mMessageBtn'");
    target.mMessageBtn = finder.castView(view, R.id.message_btn, "field 'mMessageBtn'");
    view = finder.findRequiredView(source, R.id.buy_accessories_tv, "field 'mBuyAccessorTv'");
    target.mBuyAccessorTv = finder.castView(view, R.id.buy_accessories_tv, "field 'mBuyAccessorTv'");
    view = finder.findRequiredView(source, R.id.unread_message_tv, "field 'mUnreadIv'");
    target.mUnreadIv = finder.castView(view, R.id.unread_message_tv, "field 'mUnreadIv'");
    view = finder.findRequiredView(source, R.id.clean_active_rl_show, "field 'mCleanActiveRlShow'");
    target.mCleanActiveRlShow = finder.castView(view, R.id.clean_active_rl_show, "field 'mCleanActiveRlShow'");
    view = finder.findRequiredView(source, R.id.clear_buy_tv, "field 'mClearBuyTv'");
    target.mClearBuyTv = finder.castView(view, R.id.clear_buy_tv, "field 'mClearBuyTv'");
    view = finder.findRequiredView(source, R.id.clean_standard_content_ll, "field 'mCleanStandardContenLl'");
    target.mCleanStandardContenLl = finder.castView(view, R.id.clean_standard_content_ll, "field 'mCleanStandardContenLl'");
    view = finder.findRequiredView(source, R.id.clean_active_content_ll, "field 'mCleanActiveContentLl'");
    target.mCleanActiveContentLl = finder.castView(view, R.id.clean_active_content_ll, "field 'mCleanActiveContentLl'");
    view = finder.findRequiredView(source, R.id.clean_standard_how_replace_rl, "field 'mCleanStandardHowReplaceRl'");
    target.mCleanStandardHowReplaceRl = finder.castView(view, R.id.clean_standard_how_replace_rl, "field 'mCleanStandardHowReplaceRl'");
    view = finder.findRequiredView(source, R.id.clean_return_air_how_replace_rl, "field 'mCleanReturnAirHowReplaceRl'");
    target.mCleanReturnAirHowReplaceRl = finder.castView(view, R.id.clean_return_air_how_replace_rl, "field 'mCleanReturnAirHowReplaceRl'");
    view = finder.findRequiredView(source, R.id.clean_active_how_replace_rl, "field 'mCleanActiveHowReplaceRl'");
    target.mCleanActiveHowReplaceRl = finder.castView(view, R.id.clean_active_how_replace_rl, "field 'mCleanActiveHowReplaceRl'");
    view = finder.findRequiredView(source, R.id.clean_standard_replace_countdown_tv, "field 'mCleanStandardReplaceCountdownTv'");
    target.mCleanStandardReplaceCountdownTv = finder.castView(view, R.id.clean_standard_replace_countdown_tv, "field 'mCleanStandardReplaceCountdownTv'");
    view = finder.findRequiredView(source, R.id.clean_return_air_replace_countdown_tv, "field 'mCleanReturnAirReplaceCountdowntv'");
    target.mCleanReturnAirReplaceCountdowntv = finder.castView(view, R.id.clean_return_air_replace_countdown_tv, "field 'mCleanReturnAirReplaceCountdowntv'");
    view = finder.findRequiredView(source, R.id.clean_active_replace_countdown_tv, "field 'mCleanActiveReplaceCountdownTv'");
    target.mCleanActiveReplaceCountdownTv = finder.castView(view, R.id.clean_active_replace_countdown_tv, "field 'mCleanActiveReplaceCountdownTv'");
    // There is no castView here because mCleanWhiteView is declared as a plain View, so the found
    // view is assigned as is.
    view = finder.findRequiredView(source, R.id.clean_white_view, "field 'mCleanWhiteView'");
    target.mCleanWhiteView = view;
  }

  /**
   * Drops every reference that bind stored, so the target no longer holds the views. After this
   * the fields are null and must not be used until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mBackBtn = null;
    target.mMessageBtn = null;
    target.mBuyAccessorTv = null;
    target.mUnreadIv = null;
    target.mCleanActiveRlShow = null;
    target.mClearBuyTv = null;
    target.mCleanStandardContenLl = null;
    target.mCleanActiveContentLl = null;
    target.mCleanStandardHowReplaceRl = null;
    target.mCleanReturnAirHowReplaceRl = null;
    target.mCleanActiveHowReplaceRl = null;
    target.mCleanStandardReplaceCountdownTv = null;
    target.mCleanReturnAirReplaceCountdowntv = null;
    target.mCleanActiveReplaceCountdownTv = null;
    target.mCleanWhiteView = null;
  }
}
