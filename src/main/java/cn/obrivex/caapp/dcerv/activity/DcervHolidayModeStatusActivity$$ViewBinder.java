/*
 * Wires ten views from the inflated layout into the fields of a DcervHolidayModeStatusActivity, or
 * of a subclass, and later clears them. bind looks up each view by id through the finder on
 * source, casts it to the field's declared type and assigns it. unbind nulls the same ten fields
 * so the activity stops holding them. The activity's ButterKnife.bind(this) call is what brings
 * this binder into play, and the assignments are only done once that call has run.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.view.DcervBigCircleView;
import cn.obrivex.caapp.dcerv.view.DcervSmallCircleView;

/**
 * The type bound T lets one generated binder serve the activity and any subclass, since every
 * assignment goes through fields declared on DcervHolidayModeStatusActivity.
 */
public class DcervHolidayModeStatusActivity$$ViewBinder<T extends DcervHolidayModeStatusActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is a required lookup, so a layout lacking any of these ids makes binding fail
   * instead of leaving a field null.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The view local is reused for every lookup; its value matters only between a find and its
    // cast.
    View view;
    // The quoted field name is the description ButterKnife puts in its error when the id is
    // missing or the view has another type.
    view = finder.findRequiredView(source, R.id.holiday_exit_set, "field 'mHholidayExitSet'");
    target.mHholidayExitSet = (DcervSmallCircleView) finder.castView(view, R.id.holiday_exit_set, "field 'mHholidayExitSet'");
    view = finder.findRequiredView(source, R.id.holiday_big_circle_view, "field 'mHolidayBigCircleView'");
    target.mHolidayBigCircleView = (DcervBigCircleView) finder.castView(view, R.id.holiday_big_circle_view, "field 'mHolidayBigCircleView'");
    view = finder.findRequiredView(source, R.id.holiday_time, "field 'mHolidayTime'");
    target.mHolidayTime = (TextView) finder.castView(view, R.id.holiday_time, "field 'mHolidayTime'");
    view = finder.findRequiredView(source, R.id.holiday_tate, "field 'mHolidayTate'");
    target.mHolidayTate = (TextView) finder.castView(view, R.id.holiday_tate, "field 'mHolidayTate'");
    view = finder.findRequiredView(source, R.id.more_btn, "field 'mToSeting'");
    target.mToSeting = (ImageView) finder.castView(view, R.id.more_btn, "field 'mToSeting'");
    view = finder.findRequiredView(source, R.id.message_btn, "field 'mRightImg'");
    target.mRightImg = (ImageView) finder.castView(view, R.id.message_btn, "field 'mRightImg'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn'");
    target.mBackBtn = (ImageView) finder.castView(view, R.id.back_btn, "field 'mBackBtn'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'");
    target.mTitleTv = (TextView) finder.castView(view, R.id.title_tv, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.holiday_back_iv, "field 'mHolidayBackIv'");
    target.mHolidayBackIv = (ImageView) finder.castView(view, R.id.holiday_back_iv, "field 'mHolidayBackIv'");
    view = finder.findRequiredView(source, R.id.holiday_long_tv, "field 'mHolidayLongTv'");
    target.mHolidayLongTv = (TextView) finder.castView(view, R.id.holiday_long_tv, "field 'mHolidayLongTv'");
  }

  /**
   * Clears exactly the fields that bind assigned, in the same order; any field added to bind needs
   * a matching null here.
   */
  @Override
  public void unbind(T target) {
    target.mHholidayExitSet = null;
    target.mHolidayBigCircleView = null;
    target.mHolidayTime = null;
    target.mHolidayTate = null;
    target.mToSeting = null;
    target.mRightImg = null;
    target.mBackBtn = null;
    target.mTitleTv = null;
    target.mHolidayBackIv = null;
    target.mHolidayLongTv = null;
  }
}
