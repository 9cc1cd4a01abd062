/*
 * Copies the views of the mode-selection screen into the fields of DcervMidModeSelectActivity,
 * then clears them again. bind looks up each view by its layout id in the given source and casts
 * it to the field's declared type. unbind sets the same twelve fields back to null. bind has to
 * run after the activity's layout is in place, because every lookup is required and fails if the
 * id is absent.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

public class DcervMidModeSelectActivity$$ViewBinder<T extends DcervMidModeSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is not in the layout,
    // so a layout missing any of these ids stops binding at that lookup.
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
    view = finder.findRequiredView(source, R.id.sleep_item_layout, "field 'mSleepItemLayout'");
    target.mSleepItemLayout = finder.castView(view, R.id.sleep_item_layout, "field 'mSleepItemLayout'");
    view = finder.findRequiredView(source, R.id.sleep_moon_iv, "field 'mSleepMoonIv'");
    target.mSleepMoonIv = finder.castView(view, R.id.sleep_moon_iv, "field 'mSleepMoonIv'");
    view = finder.findRequiredView(source, R.id.sleep_star_iv, "field 'mSleepStarIv'");
    target.mSleepStarIv = finder.castView(view, R.id.sleep_star_iv, "field 'mSleepStarIv'");
    view = finder.findRequiredView(source, R.id.sleep_star_small_one, "field 'mSleepStarSmallOne'");
    target.mSleepStarSmallOne = finder.castView(view, R.id.sleep_star_small_one, "field 'mSleepStarSmallOne'");
    view = finder.findRequiredView(source, R.id.sleep_star_small_two, "field 'mSleepStarSmallTwo'");
    target.mSleepStarSmallTwo = finder.castView(view, R.id.sleep_star_small_two, "field 'mSleepStarSmallTwo'");
    view = finder.findRequiredView(source, R.id.mode_select_back_view, "field 'mModeSelectBackView'");
    // No cast is needed here because the field is declared as a plain View.
    target.mModeSelectBackView = view;
  }

  /**
   * Clears every field that bind set, so the activity holds no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.mAutoItemLayout = null;
    target.mAutoRoundIv = null;
    target.mInnerItemLayout = null;
    target.mInnerLoopIv = null;
    target.mThermalItemLayout = null;
    target.mThermalCircleIv = null;
    target.mSleepItemLayout = null;
    target.mSleepMoonIv = null;
    target.mSleepStarIv = null;
    target.mSleepStarSmallOne = null;
    target.mSleepStarSmallTwo = null;
    target.mModeSelectBackView = null;
  }
}
