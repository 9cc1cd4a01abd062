/*
 * Copies the holiday-mode screen's views into its activity's fields and later clears them. bind
 * finds each of seven ids in source with findRequiredView and casts it to the field's type. unbind
 * sets the same seven fields to null so the activity stops holding the views.
 */
package cn.obrivex.caapp.waterpurifier.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

public class WaterPurifierHolidayModeActivity$$ViewBinder<T extends WaterPurifierHolidayModeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_btn, "field 'mMsgBtn'");
    target.mMsgBtn = finder.castView(view, R.id.message_btn, "field 'mMsgBtn'");
    view = finder.findRequiredView(source, R.id.more_btn, "field 'mMoreBtn'");
    target.mMoreBtn = finder.castView(view, R.id.more_btn, "field 'mMoreBtn'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title_tv, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn'");
    target.mBackBtn = finder.castView(view, R.id.back_btn, "field 'mBackBtn'");
    view = finder.findRequiredView(source, R.id.holiday_mode_end_day_setting_layout, "field 'mHolidayModeEndDayLayout'");
    target.mHolidayModeEndDayLayout = finder.castView(view, R.id.holiday_mode_end_day_setting_layout, "field 'mHolidayModeEndDayLayout'");
    view = finder.findRequiredView(source, R.id.holiday_mode_switch, "field 'mHolidayModeSwitch'");
    target.mHolidayModeSwitch = finder.castView(view, R.id.holiday_mode_switch, "field 'mHolidayModeSwitch'");
    view = finder.findRequiredView(source, R.id.holiday_mode_end_day_tv, "field 'mEndDateTv'");
    target.mEndDateTv = finder.castView(view, R.id.holiday_mode_end_day_tv, "field 'mEndDateTv'");
  }

  @Override public void unbind(T target) {
    target.mMsgBtn = null;
    target.mMoreBtn = null;
    target.mTitleTv = null;
    target.mBackBtn = null;
    target.mHolidayModeEndDayLayout = null;
    target.mHolidayModeSwitch = null;
    target.mEndDateTv = null;
  }
}
