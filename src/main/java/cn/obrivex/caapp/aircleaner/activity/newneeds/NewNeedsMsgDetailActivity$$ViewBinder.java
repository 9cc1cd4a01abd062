/*
 * Looks up seven required views in the message-detail layout, casts each one to its field type and
 * stores it in the matching NewNeedsMsgDetailActivity field; unbind sets all seven back to null.
 */
package cn.obrivex.caapp.aircleaner.activity.newneeds;

import android.view.View;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

public class NewNeedsMsgDetailActivity$$ViewBinder<T extends NewNeedsMsgDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView call fails if the id is missing from the layout, and the quoted field
    // name goes into its description.
    view = finder.findRequiredView(source, R.id.add_timing_rl_main, "field 'mAddTimingRlMain'");
    target.mAddTimingRlMain = finder.castView(view, R.id.add_timing_rl_main, "field 'mAddTimingRlMain'");
    view = finder.findRequiredView(source, R.id.add_timging_blank, "field 'mAddTimgingBlank'");
    target.mAddTimgingBlank = finder.castView(view, R.id.add_timging_blank, "field 'mAddTimgingBlank'");
    view = finder.findRequiredView(source, R.id.add_timing_view, "field 'mAddTimingView'");
    // No cast is needed here, because mAddTimingView is declared as a plain View.
    target.mAddTimingView = view;
    view = finder.findRequiredView(source, R.id.add_timing_finish_rl, "field 'mAddTimingFinishRl'");
    target.mAddTimingFinishRl = finder.castView(view, R.id.add_timing_finish_rl, "field 'mAddTimingFinishRl'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.message, "field 'mMessageTv'");
    target.mMessageTv = finder.castView(view, R.id.message, "field 'mMessageTv'");
    view = finder.findRequiredView(source, R.id.buy_filter_tv, "field 'mBuyFilter'");
    target.mBuyFilter = finder.castView(view, R.id.buy_filter_tv, "field 'mBuyFilter'");
  }

  /**
   * After unbind the activity holds no references to these views, so any later access to the
   * fields sees null.
   */
  @Override public void unbind(T target) {
    target.mAddTimingRlMain = null;
    target.mAddTimgingBlank = null;
    target.mAddTimingView = null;
    target.mAddTimingFinishRl = null;
    target.mTitleTv = null;
    target.mMessageTv = null;
    target.mBuyFilter = null;
  }
}
