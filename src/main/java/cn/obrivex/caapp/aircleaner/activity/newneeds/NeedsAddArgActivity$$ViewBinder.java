/*
 * Wires the seven widget fields of NeedsAddArgActivity to views in its layout and later clears
 * them again. bind looks up each id through the ButterKnife finder and casts the view to the
 * field's declared type. unbind sets each of those fields back to null so the activity no longer
 * holds the views. bind has to run before the activity touches any of these fields.
 */
package cn.obrivex.caapp.aircleaner.activity.newneeds;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

public class NeedsAddArgActivity$$ViewBinder<T extends NeedsAddArgActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so an id absent from the inflated layout fails at bind time instead
   * of leaving a null field. The quoted string names the field in that failure message.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_timing_finish_rl, "field 'mAddTimingFinishRl'");
    target.mAddTimingFinishRl = finder.castView(view, R.id.add_timing_finish_rl, "field 'mAddTimingFinishRl'");
    view = finder.findRequiredView(source, R.id.add_timing_title_tv, "field 'mAddTimingTitleTv'");
    target.mAddTimingTitleTv = finder.castView(view, R.id.add_timing_title_tv, "field 'mAddTimingTitleTv'");
    view = finder.findRequiredView(source, R.id.unit_tv, "field 'mUnitTv'");
    target.mUnitTv = finder.castView(view, R.id.unit_tv, "field 'mUnitTv'");
    view = finder.findRequiredView(source, R.id.add_timging_blank, "field 'mAddTimgingBlank'");
    target.mAddTimgingBlank = finder.castView(view, R.id.add_timging_blank, "field 'mAddTimgingBlank'");
    view = finder.findRequiredView(source, R.id.complete_tv, "field 'mCompleteTv'");
    target.mCompleteTv = finder.castView(view, R.id.complete_tv, "field 'mCompleteTv'");
    view = finder.findRequiredView(source, R.id.add_timging_ll, "field 'mAddTimgingRl'");
    target.mAddTimgingRl = finder.castView(view, R.id.add_timging_ll, "field 'mAddTimgingRl'");
    view = finder.findRequiredView(source, R.id.add_timing_rl_main, "field 'mAddTimingRlMain'");
    target.mAddTimingRlMain = finder.castView(view, R.id.add_timing_rl_main, "field 'mAddTimingRlMain'");
  }

  @Override
  public void unbind(T target) {
    target.mAddTimingFinishRl = null;
    target.mAddTimingTitleTv = null;
    target.mUnitTv = null;
    target.mAddTimgingBlank = null;
    target.mCompleteTv = null;
    target.mAddTimgingRl = null;
    target.mAddTimingRlMain = null;
  }
}
