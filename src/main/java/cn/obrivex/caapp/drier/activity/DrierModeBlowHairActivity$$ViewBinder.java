/*
 * Binds the activity's eleven view fields to views found by resource id, and releases them again.
 * bind asks the finder for each required view in the source, casts it to the field's declared type
 * and stores it on the target. unbind sets the same eleven fields back to null, so the target
 * stops holding those views.
 */
package cn.obrivex.caapp.drier.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

/**
 * T is bounded by the activity, so each assignment is checked against the type declared for that
 * field there.
 */
public class DrierModeBlowHairActivity$$ViewBinder<T extends cn.obrivex.caapp.drier.activity.DrierModeBlowHairActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // The field name passed with each id only labels the error the finder raises when a required
    // view is absent from the source.
    target.mHholidayExitSet = finder.castView(finder.<View>findRequiredView(source, R.id.holiday_exit_set, "field 'mHholidayExitSet'"), R.id.holiday_exit_set, "field 'mHholidayExitSet'");
    target.mHolidayBackIv = finder.castView(finder.<View>findRequiredView(source, R.id.holiday_back_iv, "field 'mHolidayBackIv'"), R.id.holiday_back_iv, "field 'mHolidayBackIv'");
    target.mHolidayLongTv = finder.castView(finder.<TextView>findRequiredView(source, R.id.holiday_long_tv, "field 'mHolidayLongTv'"), R.id.holiday_long_tv, "field 'mHolidayLongTv'");
    target.tvWindMode = finder.castView(finder.<TextView>findRequiredView(source, R.id.tv_wind_mode, "field 'tvWindMode'"), R.id.tv_wind_mode, "field 'tvWindMode'");
    target.tvTime = finder.castView(finder.<TextView>findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
    target.tvWindMode2 = finder.castView(finder.<TextView>findRequiredView(source, R.id.tv_wind_mode2, "field 'tvWindMode2'"), R.id.tv_wind_mode2, "field 'tvWindMode2'");
    target.tvBlock = finder.castView(finder.<TextView>findRequiredView(source, R.id.tv_block, "field 'tvBlock'"), R.id.tv_block, "field 'tvBlock'");
    target.tvModelling = finder.castView(finder.<TextView>findRequiredView(source, R.id.tv_modelling, "field 'tvModelling'"), R.id.tv_modelling, "field 'tvModelling'");
    target.tvModelling2 = finder.castView(finder.<TextView>findRequiredView(source, R.id.tv_modelling2, "field 'tvModelling2'"), R.id.tv_modelling2, "field 'tvModelling2'");
    target.ll = finder.castView(finder.<LinearLayout>findRequiredView(source, R.id.ll, "field 'll'"), R.id.ll, "field 'll'");
    target.ll2 = finder.castView(finder.<LinearLayout>findRequiredView(source, R.id.ll2, "field 'll2'"), R.id.ll2, "field 'll2'");
  }

  /**
   * Must clear exactly the fields bind sets: a field added to bind but not cleared here stays
   * referenced after unbind.
   */
  @Override
  public void unbind(T target) {
    target.mHholidayExitSet = null;
    target.mHolidayBackIv = null;
    target.mHolidayLongTv = null;
    target.tvWindMode = null;
    target.tvTime = null;
    target.tvWindMode2 = null;
    target.tvBlock = null;
    target.tvModelling = null;
    target.tvModelling2 = null;
    target.ll = null;
    target.ll2 = null;
  }
}
