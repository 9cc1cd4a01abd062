/*
 * Wires the seven view fields of NeedsMsgDetailActivity: bind finds each required id in the source
 * and assigns it to its field, and unbind nulls the same seven fields.
 */
package cn.obrivex.caapp.aircleaner.activity.needs;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

public class NeedsMsgDetailActivity$$ViewBinder<T extends cn.obrivex.caapp.aircleaner.activity.needs.NeedsMsgDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails for any missing id, so the bound layout must contain all seven views.
    view = finder.findRequiredView(source, R.id.add_timing_rl_main, "field 'mAddTimingRlMain'");
    target.mAddTimingRlMain = finder.castView(view, R.id.add_timing_rl_main, "field 'mAddTimingRlMain'");
    view = finder.findRequiredView(source, R.id.add_timging_blank, "field 'mAddTimgingBlank'");
    target.mAddTimgingBlank = finder.castView(view, R.id.add_timging_blank, "field 'mAddTimgingBlank'");
    // mAddTimingView is declared as a plain View, so it is assigned without castView.
    view = finder.findRequiredView(source, R.id.add_timing_view, "field 'mAddTimingView'");
    target.mAddTimingView = view;
    view = finder.findRequiredView(source, R.id.add_timing_finish_rl, "field 'mAddTimingFinishRl'");
    target.mAddTimingFinishRl = finder.castView(view, R.id.add_timing_finish_rl, "field 'mAddTimingFinishRl'");
    // The title and message ids feed mTitleTv and mMessageTv, the two views the detail page fills
    // with text.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.message, "field 'mMessageTv'");
    target.mMessageTv = finder.castView(view, R.id.message, "field 'mMessageTv'");
    view = finder.findRequiredView(source, R.id.buy_filter_tv, "field 'mBuyFilter'");
    target.mBuyFilter = finder.castView(view, R.id.buy_filter_tv, "field 'mBuyFilter'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the view references once the target is unbound.
    target.mAddTimingRlMain = null;
    target.mAddTimgingBlank = null;
    target.mAddTimingView = null;
    target.mAddTimingFinishRl = null;
    target.mTitleTv = null;
    target.mMessageTv = null;
    target.mBuyFilter = null;
  }
}
