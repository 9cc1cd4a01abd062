/*
 * Looks up the four views of the device-info screen by id, assigns them to the activity's fields,
 * and clears those fields again on unbind.
 */
package cn.obrivex.caapp.waterpurifier.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

public class WaterPurifierDevMsgActivity$$ViewBinder<T extends cn.obrivex.caapp.waterpurifier.activity.WaterPurifierDevMsgActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found with findRequiredView, which fails with the quoted field description if the
   * id is absent from the inflated layout, and is then cast to the field's declared type by
   * castView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_btn, "field 'mMsgBtn'");
    target.mMsgBtn = finder.castView(view, R.id.message_btn, "field 'mMsgBtn'");
    view = finder.findRequiredView(source, R.id.more_btn, "field 'mMoreBtn'");
    target.mMoreBtn = finder.castView(view, R.id.more_btn, "field 'mMoreBtn'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn'");
    target.mBackBtn = finder.castView(view, R.id.back_btn, "field 'mBackBtn'");
    view = finder.findRequiredView(source, R.id.msg_recyview, "field 'mMsgRecyView'");
    target.mMsgRecyView = finder.castView(view, R.id.msg_recyview, "field 'mMsgRecyView'");
  }

  /**
   * Clears every bound field so the activity no longer holds references to its views.
   */
  @Override public void unbind(T target) {
    target.mMsgBtn = null;
    target.mMoreBtn = null;
    target.mBackBtn = null;
    target.mMsgRecyView = null;
  }
}
