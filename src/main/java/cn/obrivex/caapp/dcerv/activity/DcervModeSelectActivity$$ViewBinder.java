/*
 * ButterKnife binder for DcervModeSelectActivity. bind looks up fourteen views by id in the given
 * source, casts them and writes them into the activity's fields. unbind sets those same fields
 * back to null. Lookups run in a fixed order. findRequiredView throws when an id is absent, and
 * the quoted field description goes into that error, so one missing view stops binding at that
 * point. Layout ids and field names do not always match; themal_item_layout, for example, fills
 * mThermalItemLayout.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

/**
 * T is bounded by the activity so the binder can assign its fields directly. This compiles only
 * because those fields are not private and this class sits in the same package.
 */
public class DcervModeSelectActivity$$ViewBinder<T extends cn.obrivex.caapp.dcerv.activity.DcervModeSelectActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two calls: findRequiredView fetches the view, then castView converts it to
   * the field's declared type, such as RelativeLayout or ImageView, using the same id and
   * description for any error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.auto_item_layout, "field 'mAutoItemLayout'");
    target.mAutoItemLayout = finder.castView(view, R.id.auto_item_layout, "field 'mAutoItemLayout'");
    view = finder.findRequiredView(source, R.id.auto_round_iv, "field 'mAutoRoundIv'");
    target.mAutoRoundIv = finder.castView(view, R.id.auto_round_iv, "field 'mAutoRoundIv'");
    view = finder.findRequiredView(source, R.id.inner_item_layout, "field 'mInnerItemLayout'");
    target.mInnerItemLayout = finder.castView(view, R.id.inner_item_layout, "field 'mInnerItemLayout'");
    view = finder.findRequiredView(source, R.id.inner_loop_iv, "field 'mInnerLoopIv'");
    target.mInnerLoopIv = finder.castView(view, R.id.inner_loop_iv, "field 'mInnerLoopIv'");
    view = finder.findRequiredView(source, R.id.themal_item_layout, "field 'mThermalItemLayout'");
    target.mThermalItemLayout = finder.castView(view, R.id.themal_item_layout, "field 'mThermalItemLayout'");
    view = finder.findRequiredView(source, R.id.themal_cycle_iv, "field 'mThermalCircleIv'");
    target.mThermalCircleIv = finder.castView(view, R.id.themal_cycle_iv, "field 'mThermalCircleIv'");
    view = finder.findRequiredView(source, R.id.rdinary_item_layout, "field 'mRdinaryItemLayout'");
    target.mRdinaryItemLayout = finder.castView(view, R.id.rdinary_item_layout, "field 'mRdinaryItemLayout'");
    view = finder.findRequiredView(source, R.id.rdinary_ventilation_iv, "field 'mRdinaryVentilationIv'");
    target.mRdinaryVentilationIv = finder.castView(view, R.id.rdinary_ventilation_iv, "field 'mRdinaryVentilationIv'");
    view = finder.findRequiredView(source, R.id.fix_item_layout, "field 'mFixItemLayout'");
    target.mFixItemLayout = finder.castView(view, R.id.fix_item_layout, "field 'mFixItemLayout'");
    view = finder.findRequiredView(source, R.id.fix_wind_round_iv, "field 'mFixWindRoundIv'");
    target.mFixWindRoundIv = finder.castView(view, R.id.fix_wind_round_iv, "field 'mFixWindRoundIv'");
    view = finder.findRequiredView(source, R.id.mute_item_layout, "field 'mMuteItemLayout'");
    target.mMuteItemLayout = finder.castView(view, R.id.mute_item_layout, "field 'mMuteItemLayout'");
    view = finder.findRequiredView(source, R.id.mute_moon_iv, "field 'mMuteMoonIv'");
    target.mMuteMoonIv = finder.castView(view, R.id.mute_moon_iv, "field 'mMuteMoonIv'");
    view = finder.findRequiredView(source, R.id.mute_star_iv, "field 'mMuteStarIv'");
    target.mMuteStarIv = finder.castView(view, R.id.mute_star_iv, "field 'mMuteStarIv'");
    // mModeSelectBackView is declared as plain View, so the found view is stored without a
    // castView step.
    view = finder.findRequiredView(source, R.id.mode_select_back_view, "field 'mModeSelectBackView'");
    target.mModeSelectBackView = view;
  }

  /**
   * Clears every reference set in bind so the views can be released; the activity's code must not
   * touch these fields after unbind runs.
   */
  @Override public void unbind(T target) {
    target.mAutoItemLayout = null;
    target.mAutoRoundIv = null;
    target.mInnerItemLayout = null;
    target.mInnerLoopIv = null;
    target.mThermalItemLayout = null;
    target.mThermalCircleIv = null;
    target.mRdinaryItemLayout = null;
    target.mRdinaryVentilationIv = null;
    target.mFixItemLayout = null;
    target.mFixWindRoundIv = null;
    target.mMuteItemLayout = null;
    target.mMuteMoonIv = null;
    target.mMuteStarIv = null;
    target.mModeSelectBackView = null;
  }
}
