/*
 * Looks up each view that DcervAddTimingActivity's layout needs and stores it in the activity
 * field of the same name, then sets those fields back to null on unbind. bind works by id against
 * the source view hierarchy, so it must run after the activity has set its content view; the
 * activity reaches it through ButterKnife.bind(this). The binder writes the fields directly, so
 * they must stay non-private and in this package.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.view.WeekSelectLayout;

public class DcervAddTimingActivity$$ViewBinder<T extends DcervAddTimingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each of the 21 ids is fetched with findRequiredView, which fails at once if the id is absent
   * from source. castView then converts the view to the field's declared type. The quoted string
   * names the field in the resulting error, so a layout edit that drops or retypes one of these
   * views fails here instead of as a later null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_timing_finish_rl, "field 'mAddTimingFinishRl'");
    target.mAddTimingFinishRl = finder.castView(view, R.id.add_timing_finish_rl, "field 'mAddTimingFinishRl'");
    view = finder.findRequiredView(source, R.id.add_timing_title_tv, "field 'mAddTimingTitleTv'");
    target.mAddTimingTitleTv = finder.castView(view, R.id.add_timing_title_tv, "field 'mAddTimingTitleTv'");
    view = finder.findRequiredView(source, R.id.auto_item_layout, "field 'mAutoItemLayout'");
    target.mAutoItemLayout = finder.castView(view, R.id.auto_item_layout, "field 'mAutoItemLayout'");
    view = finder.findRequiredView(source, R.id.inner_item_layout, "field 'mInnerItemLayout'");
    target.mInnerItemLayout = finder.castView(view, R.id.inner_item_layout, "field 'mInnerItemLayout'");
    view = finder.findRequiredView(source, R.id.themal_item_layout, "field 'mThermalItemLayout'");
    target.mThermalItemLayout = finder.castView(view, R.id.themal_item_layout, "field 'mThermalItemLayout'");
    view = finder.findRequiredView(source, R.id.rdinary_item_layout, "field 'mRdinaryItemLayout'");
    target.mRdinaryItemLayout = finder.castView(view, R.id.rdinary_item_layout, "field 'mRdinaryItemLayout'");
    view = finder.findRequiredView(source, R.id.fix_item_layout, "field 'mFixItemLayout'");
    target.mFixItemLayout = finder.castView(view, R.id.fix_item_layout, "field 'mFixItemLayout'");
    view = finder.findRequiredView(source, R.id.mute_item_layout, "field 'mMuteItemLayout'");
    target.mMuteItemLayout = finder.castView(view, R.id.mute_item_layout, "field 'mMuteItemLayout'");
    view = finder.findRequiredView(source, R.id.add_timing_wind_state_rl, "field 'mAddTimingWindStateRl'");
    target.mAddTimingWindStateRl = finder.castView(view, R.id.add_timing_wind_state_rl, "field 'mAddTimingWindStateRl'");
    view = finder.findRequiredView(source, R.id.add_timing_switch_rl, "field 'mAddTimingSwitchRl'");
    target.mAddTimingSwitchRl = finder.castView(view, R.id.add_timing_switch_rl, "field 'mAddTimingSwitchRl'");
    view = finder.findRequiredView(source, R.id.add_timing_time_rl, "field 'mAddMimingTimeRl'");
    target.mAddMimingTimeRl = finder.castView(view, R.id.add_timing_time_rl, "field 'mAddMimingTimeRl'");
    view = finder.findRequiredView(source, R.id.add_timing_week_select_wsl, "field 'mAddTimingWeekSelectWsl'");
    target.mAddTimingWeekSelectWsl = finder.castView(view, R.id.add_timing_week_select_wsl, "field 'mAddTimingWeekSelectWsl'");
    view = finder.findRequiredView(source, R.id.add_timing_save_tv, "field 'mAddTimingSaveTv'");
    target.mAddTimingSaveTv = finder.castView(view, R.id.add_timing_save_tv, "field 'mAddTimingSaveTv'");
    view = finder.findRequiredView(source, R.id.add_timing_time_tv, "field 'mAddTimingTimeTv'");
    target.mAddTimingTimeTv = finder.castView(view, R.id.add_timing_time_tv, "field 'mAddTimingTimeTv'");
    view = finder.findRequiredView(source, R.id.add_timing_wind_state_tv, "field 'mAddTimingWindStateTv'");
    target.mAddTimingWindStateTv = finder.castView(view, R.id.add_timing_wind_state_tv, "field 'mAddTimingWindStateTv'");
    view = finder.findRequiredView(source, R.id.add_timing_switch_tv, "field 'mAddTimingSwitchTv'");
    target.mAddTimingSwitchTv = finder.castView(view, R.id.add_timing_switch_tv, "field 'mAddTimingSwitchTv'");
    view = finder.findRequiredView(source, R.id.add_timging_blank, "field 'mAddTimgingBlank'");
    target.mAddTimgingBlank = finder.castView(view, R.id.add_timging_blank, "field 'mAddTimgingBlank'");
    view = finder.findRequiredView(source, R.id.add_timing_view, "field 'mAddTimingView'");
    // No cast is needed here because mAddTimingView is declared as a plain View.
    target.mAddTimingView = view;
    // The id add_timging_ll feeds the field mAddTimgingRl, which is a RelativeLayout, so whatever
    // view carries that id must be a RelativeLayout for castView to succeed.
    view = finder.findRequiredView(source, R.id.add_timging_ll, "field 'mAddTimgingRl'");
    target.mAddTimgingRl = finder.castView(view, R.id.add_timging_ll, "field 'mAddTimgingRl'");
    view = finder.findRequiredView(source, R.id.add_timing_rl_main, "field 'mAddTimingRlMain'");
    target.mAddTimingRlMain = finder.castView(view, R.id.add_timing_rl_main, "field 'mAddTimingRlMain'");
    view = finder.findRequiredView(source, R.id.add_timing_wind_arrow_iv, "field 'mAddTimingWindIv'");
    target.mAddTimingWindIv = finder.castView(view, R.id.add_timing_wind_arrow_iv, "field 'mAddTimingWindIv'");
  }

  /**
   * Sets the same 21 fields to null, so the activity no longer holds its views. Any code that
   * reads these fields after unbind sees null.
   */
  @Override public void unbind(T target) {
    target.mAddTimingFinishRl = null;
    target.mAddTimingTitleTv = null;
    target.mAutoItemLayout = null;
    target.mInnerItemLayout = null;
    target.mThermalItemLayout = null;
    target.mRdinaryItemLayout = null;
    target.mFixItemLayout = null;
    target.mMuteItemLayout = null;
    target.mAddTimingWindStateRl = null;
    target.mAddTimingSwitchRl = null;
    target.mAddMimingTimeRl = null;
    target.mAddTimingWeekSelectWsl = null;
    target.mAddTimingSaveTv = null;
    target.mAddTimingTimeTv = null;
    target.mAddTimingWindStateTv = null;
    target.mAddTimingSwitchTv = null;
    target.mAddTimgingBlank = null;
    target.mAddTimingView = null;
    target.mAddTimgingRl = null;
    target.mAddTimingRlMain = null;
    target.mAddTimingWindIv = null;
  }
}
