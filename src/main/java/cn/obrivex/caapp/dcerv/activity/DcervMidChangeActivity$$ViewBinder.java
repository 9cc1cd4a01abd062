/*
 * Connects each of the activity's eighteen annotated view fields to its view in the inflated
 * layout, and later clears them again. ButterKnife.bind on the activity reaches bind, which looks
 * up every id through the Finder, casts the view to the field's declared type and stores it
 * directly in the target's field. unbind sets the same eighteen fields to null, so the two methods
 * must name the same fields; a field added to the activity needs a matching pair of lines in bind
 * and a line in unbind.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

/**
 * The type bound T is the activity itself, so bind can assign the activity's fields directly;
 * those fields must stay non-private and in this package for the assignments to compile.
 */
public class DcervMidChangeActivity$$ViewBinder<T extends cn.obrivex.caapp.dcerv.activity.DcervMidChangeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is what the Finder searches for views; for an activity bound with
   * ButterKnife.bind(this) it is the activity. findRequiredView throws, with a message naming the
   * quoted field, when an id is missing from the layout, so a missing view fails here instead of
   * leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.change_huifeng_rl_show, "field 'mChangeHuifengRlShow'");
    target.mChangeHuifengRlShow = finder.castView(view, R.id.change_huifeng_rl_show, "field 'mChangeHuifengRlShow'");
    view = finder.findRequiredView(source, R.id.change_pm25_rl_show, "field 'mChangePm25RlShow'");
    target.mChangePm25RlShow = finder.castView(view, R.id.change_pm25_rl_show, "field 'mChangePm25RlShow'");
    view = finder.findRequiredView(source, R.id.change_huifeng_content_ll, "field 'mChangeHuifengContentLl'");
    target.mChangeHuifengContentLl = finder.castView(view, R.id.change_huifeng_content_ll, "field 'mChangeHuifengContentLl'");
    view = finder.findRequiredView(source, R.id.change_pm25_content_ll, "field 'mChangePm25ContentLl'");
    target.mChangePm25ContentLl = finder.castView(view, R.id.change_pm25_content_ll, "field 'mChangePm25ContentLl'");
    view = finder.findRequiredView(source, R.id.change_pm25_setting_cycle_rl, "field 'mChangePm25SettingCycleRl'");
    target.mChangePm25SettingCycleRl = finder.castView(view, R.id.change_pm25_setting_cycle_rl, "field 'mChangePm25SettingCycleRl'");
    view = finder.findRequiredView(source, R.id.change_return_air_setting_cycle_rl, "field 'mChangeReturnAirSettingCycleRl'");
    target.mChangeReturnAirSettingCycleRl = finder.castView(view, R.id.change_return_air_setting_cycle_rl, "field 'mChangeReturnAirSettingCycleRl'");
    view = finder.findRequiredView(source, R.id.change_pm25_how_replace_rl, "field 'mChangePm25HowReplaceRl'");
    target.mChangePm25HowReplaceRl = finder.castView(view, R.id.change_pm25_how_replace_rl, "field 'mChangePm25HowReplaceRl'");
    view = finder.findRequiredView(source, R.id.change_huifeng_how_replace_rl, "field 'mChangeHuifengHowReplaceRl'");
    target.mChangeHuifengHowReplaceRl = finder.castView(view, R.id.change_huifeng_how_replace_rl, "field 'mChangeHuifengHowReplaceRl'");
    view = finder.findRequiredView(source, R.id.change_pm25_setting_cycle_tv, "field 'mChangePm25SettingCycleTv'");
    target.mChangePm25SettingCycleTv = finder.castView(view, R.id.change_pm25_setting_cycle_tv, "field 'mChangePm25SettingCycleTv'");
    // The quoted text only feeds error messages; the assignment on the next line is what must
    // match the activity's field, spelled mChangeReturnAirSettngCycleTv.
    view = finder.findRequiredView(source, R.id.change_return_air_setting_cycle_tv, "field 'mChangeReturnAirSettngCycleTv'");
    target.mChangeReturnAirSettngCycleTv = finder.castView(view, R.id.change_return_air_setting_cycle_tv, "field 'mChangeReturnAirSettngCycleTv'");
    view = finder.findRequiredView(source, R.id.change_huifeng_replace_countdown_tv, "field 'mChangeHuifengReplaceCountdownTv'");
    target.mChangeHuifengReplaceCountdownTv = finder.castView(view, R.id.change_huifeng_replace_countdown_tv, "field 'mChangeHuifengReplaceCountdownTv'");
    view = finder.findRequiredView(source, R.id.change_pm25_replace_countdown_tv, "field 'mChangePm25ReplaceCountdownTv'");
    target.mChangePm25ReplaceCountdownTv = finder.castView(view, R.id.change_pm25_replace_countdown_tv, "field 'mChangePm25ReplaceCountdownTv'");
    view = finder.findRequiredView(source, R.id.change_buy, "field 'mChangeBuy'");
    target.mChangeBuy = finder.castView(view, R.id.change_buy, "field 'mChangeBuy'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn'");
    target.mBackBtn = finder.castView(view, R.id.back_btn, "field 'mBackBtn'");
    view = finder.findRequiredView(source, R.id.message_btn, "field 'mMessageBtn'");
    target.mMessageBtn = finder.castView(view, R.id.message_btn, "field 'mMessageBtn'");
    // The unread_message_tv view goes into mUnreadIv, whose declared type in the activity is
    // TextView, so castView checks against TextView here despite the field's name.
    view = finder.findRequiredView(source, R.id.unread_message_tv, "field 'mUnreadIv'");
    target.mUnreadIv = finder.castView(view, R.id.unread_message_tv, "field 'mUnreadIv'");
    view = finder.findRequiredView(source, R.id.buy_accessories_tv, "field 'mBuyAccessorTv'");
    target.mBuyAccessorTv = finder.castView(view, R.id.buy_accessories_tv, "field 'mBuyAccessorTv'");
    view = finder.findRequiredView(source, R.id.return_filter_reset_tv, "field 'mReturnFilterResetTv'");
    target.mReturnFilterResetTv = finder.castView(view, R.id.return_filter_reset_tv, "field 'mReturnFilterResetTv'");
  }

  /**
   * Undoes bind by clearing every reference it set, so the views can be released with the layout;
   * after this call, the activity's view fields are null and must not be touched.
   */
  @Override public void unbind(T target) {
    target.mChangeHuifengRlShow = null;
    target.mChangePm25RlShow = null;
    target.mChangeHuifengContentLl = null;
    target.mChangePm25ContentLl = null;
    target.mChangePm25SettingCycleRl = null;
    target.mChangeReturnAirSettingCycleRl = null;
    target.mChangePm25HowReplaceRl = null;
    target.mChangeHuifengHowReplaceRl = null;
    target.mChangePm25SettingCycleTv = null;
    target.mChangeReturnAirSettngCycleTv = null;
    target.mChangeHuifengReplaceCountdownTv = null;
    target.mChangePm25ReplaceCountdownTv = null;
    target.mChangeBuy = null;
    target.mBackBtn = null;
    target.mMessageBtn = null;
    target.mUnreadIv = null;
    target.mBuyAccessorTv = null;
    target.mReturnFilterResetTv = null;
  }
}
