/*
 * Wires the five views of a MessageActivity into its fields and releases them again. bind looks up
 * each view by resource id as a required view, then casts it to the field's declared type. The
 * quoted field name passed with each call is used in the error text if the lookup or cast fails.
 * unbind nulls the same five fields so the target no longer holds its views.
 */
package cn.obrivex.caapp.commonui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

/**
 * 消息变化界面
 */
public class MessageActivity$$ViewBinder<T extends cn.obrivex.caapp.commonui.activity.MessageActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so an id missing from the layout throws here instead of leaving a
   * null field; castView then checks that the view has the expected type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_rl_main, "field 'mMessageMainRl'");
    target.mMessageMainRl = (RelativeLayout) finder.castView(view, R.id.message_rl_main, "field 'mMessageMainRl'");
    view = finder.findRequiredView(source, R.id.message_view, "field 'mMessageView'");
    target.mMessageView = (RecyclerView) finder.castView(view, R.id.message_view, "field 'mMessageView'");
    view = finder.findRequiredView(source, R.id.message_finish_rl, "field 'mMessageFinishRl'");
    target.mMessageFinishRl = (RelativeLayout) finder.castView(view, R.id.message_finish_rl, "field 'mMessageFinishRl'");
    view = finder.findRequiredView(source, R.id.message_rl, "field 'mMessageRl'");
    target.mMessageRl = (RelativeLayout) finder.castView(view, R.id.message_rl, "field 'mMessageRl'");
    view = finder.findRequiredView(source, R.id.no_message, "field 'mNoMessageTv'");
    target.mNoMessageTv = (TextView) finder.castView(view, R.id.no_message, "field 'mNoMessageTv'");
  }

  /**
   * Clears exactly the fields that bind set; call it once the target's views are no longer in use.
   */
  @Override public void unbind(T target) {
    target.mMessageMainRl = null;
    target.mMessageView = null;
    target.mMessageFinishRl = null;
    target.mMessageRl = null;
    target.mNoMessageTv = null;
  }
}
