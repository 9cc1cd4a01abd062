/*
 * Links each view field of NewNeedsAddTimingActivity to the view with the matching layout id, and
 * later drops those links. bind must run after the activity's content view is set, because it
 * looks every id up in source. unbind clears the same eighteen fields, so the activity holds no
 * views after teardown. The quoted field names only label the lookups in error messages.
 */
package cn.obrivex.caapp.aircleaner.activity.newneeds;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.aircleaner.view.NeedsWeekSelectLayout;

/**
 * Typed on T so the binder serves the activity or any subclass. Every field assigned here must
 * stay non-private, because it is written directly from this class.
 */
public class NewNeedsAddTimingActivity$$ViewBinder<T extends NewNeedsAddTimingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView treats a missing id as an error instead of returning null, so every field
   * below is non-null once bind returns. castView converts the found View to the field's declared
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_timing_rl_main, "field 'mAddTimingRlMain'");
    target.mAddTimingRlMain = finder.castView(view, R.id.add_timing_rl_main, "field 'mAddTimingRlMain'");
    view = finder.findRequiredView(source, R.id.add_timging_blank, "field 'mAddTimgingBlank'");
    target.mAddTimgingBlank = finder.castView(view, R.id.add_timging_blank, "field 'mAddTimgingBlank'");
    // No cast here because mAddTimingView is declared as a plain View.
    view = finder.findRequiredView(source, R.id.add_timing_view, "field 'mAddTimingView'");
    target.mAddTimingView = view;
    view = finder.findRequiredView(source, R.id.add_timing_finish_rl, "field 'mAddTimingFinishRl'");
    target.mAddTimingFinishRl = finder.castView(view, R.id.add_timing_finish_rl, "field 'mAddTimingFinishRl'");
    view = finder.findRequiredView(source, R.id.add_timing_save_tv, "field 'mTimeSaveTv'");
    target.mTimeSaveTv = finder.castView(view, R.id.add_timing_save_tv, "field 'mTimeSaveTv'");
    view = finder.findRequiredView(source, R.id.open_time_text_view, "field 'mOpenTimeTextView'");
    target.mOpenTimeTextView = finder.castView(view, R.id.open_time_text_view, "field 'mOpenTimeTextView'");
    view = finder.findRequiredView(source, R.id.close_time_text_view, "field 'mCloseTimeTextView'");
    target.mCloseTimeTextView = finder.castView(view, R.id.close_time_text_view, "field 'mCloseTimeTextView'");
    view = finder.findRequiredView(source, R.id.air_set_layout, "field 'mAirSetLayout'");
    target.mAirSetLayout = finder.castView(view, R.id.air_set_layout, "field 'mAirSetLayout'");
    view = finder.findRequiredView(source, R.id.open_time_layout, "field 'mOpenTimeLayout'");
    target.mOpenTimeLayout = finder.castView(view, R.id.open_time_layout, "field 'mOpenTimeLayout'");
    view = finder.findRequiredView(source, R.id.close_time_layout, "field 'mCloseTimeLayout'");
    target.mCloseTimeLayout = finder.castView(view, R.id.close_time_layout, "field 'mCloseTimeLayout'");
    view = finder.findRequiredView(source, R.id.air_set_message_tv, "field 'mAirSetMessageTv'");
    target.mAirSetMessageTv = finder.castView(view, R.id.air_set_message_tv, "field 'mAirSetMessageTv'");
    view = finder.findRequiredView(source, R.id.open_set_message_tv, "field 'mOpenSetMessageTv'");
    target.mOpenSetMessageTv = finder.castView(view, R.id.open_set_message_tv, "field 'mOpenSetMessageTv'");
    view = finder.findRequiredView(source, R.id.close_set_message_tv, "field 'mCloseSetMessageTv'");
    target.mCloseSetMessageTv = finder.castView(view, R.id.close_set_message_tv, "field 'mCloseSetMessageTv'");
    view = finder.findRequiredView(source, R.id.open_remove_message_tv, "field 'mOpenRemoveTv'");
    target.mOpenRemoveTv = finder.castView(view, R.id.open_remove_message_tv, "field 'mOpenRemoveTv'");
    view = finder.findRequiredView(source, R.id.close_remove_message_tv, "field 'mCloseRemoveTV'");
    target.mCloseRemoveTV = finder.castView(view, R.id.close_remove_message_tv, "field 'mCloseRemoveTV'");
    // The name EditText is looked up under add_timing_title_tv, so that id must name an EditText
    // in the layout or the cast fails.
    view = finder.findRequiredView(source, R.id.add_timing_title_tv, "field 'mTimeNameEt'");
    target.mTimeNameEt = finder.castView(view, R.id.add_timing_title_tv, "field 'mTimeNameEt'");
    // The activity reads the week picker's selection in timeCheck and setmTimeBean, so this
    // binding must succeed before either of them runs.
    view = finder.findRequiredView(source, R.id.add_timing_week_select_wsl, "field 'mWeekLayout'");
    target.mWeekLayout = finder.castView(view, R.id.add_timing_week_select_wsl, "field 'mWeekLayout'");
    view = finder.findRequiredView(source, R.id.name_length_tv, "field 'mNameLengthTv'");
    target.mNameLengthTv = finder.castView(view, R.id.name_length_tv, "field 'mNameLengthTv'");
  }

  /**
   * Nulls exactly the fields that bind assigned, so a field added to bind must also be cleared
   * here.
   */
  @Override public void unbind(T target) {
    target.mAddTimingRlMain = null;
    target.mAddTimgingBlank = null;
    target.mAddTimingView = null;
    target.mAddTimingFinishRl = null;
    target.mTimeSaveTv = null;
    target.mOpenTimeTextView = null;
    target.mCloseTimeTextView = null;
    target.mAirSetLayout = null;
    target.mOpenTimeLayout = null;
    target.mCloseTimeLayout = null;
    target.mAirSetMessageTv = null;
    target.mOpenSetMessageTv = null;
    target.mCloseSetMessageTv = null;
    target.mOpenRemoveTv = null;
    target.mCloseRemoveTV = null;
    target.mTimeNameEt = null;
    target.mWeekLayout = null;
    target.mNameLengthTv = null;
  }
}
