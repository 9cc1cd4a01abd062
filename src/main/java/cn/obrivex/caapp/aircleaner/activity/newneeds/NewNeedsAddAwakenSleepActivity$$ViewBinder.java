/*
 * Wires the five views of the awaken/sleep time picker into the matching fields of
 * NewNeedsAddAwakenSleepActivity by resource id. ButterKnife.bind(this) in that activity's
 * onCreate drives bind, and unbind clears the same five fields.
 */
package cn.obrivex.caapp.aircleaner.activity.newneeds;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

public class NewNeedsAddAwakenSleepActivity$$ViewBinder<T extends NewNeedsAddAwakenSleepActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the quoted field description if the layout lacks that
   * id, so every id listed here must exist in the activity's content view before binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_timing_finish_rl, "field 'mAddTimingFinishRl'");
    target.mAddTimingFinishRl = finder.castView(view, R.id.add_timing_finish_rl, "field 'mAddTimingFinishRl'");
    view = finder.findRequiredView(source, R.id.add_timing_title_tv, "field 'mAddTimingTitleTv'");
    target.mAddTimingTitleTv = finder.castView(view, R.id.add_timing_title_tv, "field 'mAddTimingTitleTv'");
    view = finder.findRequiredView(source, R.id.add_timging_blank, "field 'mAddTimgingBlank'");
    target.mAddTimgingBlank = finder.castView(view, R.id.add_timging_blank, "field 'mAddTimgingBlank'");
    view = finder.findRequiredView(source, R.id.complete_tv, "field 'mCompleteTv'");
    target.mCompleteTv = finder.castView(view, R.id.complete_tv, "field 'mCompleteTv'");
    view = finder.findRequiredView(source, R.id.add_timing_rl_main, "field 'mAddTimingRlMain'");
    target.mAddTimingRlMain = finder.castView(view, R.id.add_timing_rl_main, "field 'mAddTimingRlMain'");
  }

  /**
   * Nulls exactly the fields that bind set, dropping the view references.
   */
  @Override public void unbind(T target) {
    target.mAddTimingFinishRl = null;
    target.mAddTimingTitleTv = null;
    target.mAddTimgingBlank = null;
    target.mCompleteTv = null;
    target.mAddTimingRlMain = null;
  }
}
