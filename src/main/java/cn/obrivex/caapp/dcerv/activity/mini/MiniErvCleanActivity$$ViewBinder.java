/*
 * Wires MiniErvCleanActivity's seven @Bind fields. bind finds each view by id in source, casts it
 * to the field's declared type and assigns it to target. unbind sets the same seven fields back to
 * null. The quoted strings only describe each field in ButterKnife's failure messages.
 */
package cn.obrivex.caapp.dcerv.activity.mini;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.view.MaintenanceSettingView;

public class MiniErvCleanActivity$$ViewBinder<T extends MiniErvCleanActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails on a missing id, so each field is set once bind returns. The activity
   * binds before initView for this reason.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn'");
    target.mBackBtn = (ImageView) finder.castView(view, R.id.back_btn, "field 'mBackBtn'");
    view = finder.findRequiredView(source, R.id.message_btn, "field 'mMessageBtn'");
    target.mMessageBtn = (ImageView) finder.castView(view, R.id.message_btn, "field 'mMessageBtn'");
    view = finder.findRequiredView(source, R.id.unread_message_tv, "field 'mUnreadIv'");
    target.mUnreadIv = (TextView) finder.castView(view, R.id.unread_message_tv, "field 'mUnreadIv'");
    view = finder.findRequiredView(source, R.id.filter_setting_view, "field 'mMaintenanceSettingView'");
    target.mMaintenanceSettingView = (MaintenanceSettingView) finder.castView(view, R.id.filter_setting_view, "field 'mMaintenanceSettingView'");
    view = finder.findRequiredView(source, R.id.change_buy, "field 'mChangeBuy'");
    target.mChangeBuy = (TextView) finder.castView(view, R.id.change_buy, "field 'mChangeBuy'");
    view = finder.findRequiredView(source, R.id.filter_reset_tv, "field 'mFilterResetTv'");
    target.mFilterResetTv = (TextView) finder.castView(view, R.id.filter_reset_tv, "field 'mFilterResetTv'");
    view = finder.findRequiredView(source, R.id.buy_accessories_tv, "field 'mBuyAccessorTv'");
    target.mBuyAccessorTv = (TextView) finder.castView(view, R.id.buy_accessories_tv, "field 'mBuyAccessorTv'");
  }

  /**
   * Clearing the fields releases the view references; nothing may read them until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mBackBtn = null;
    target.mMessageBtn = null;
    target.mUnreadIv = null;
    target.mMaintenanceSettingView = null;
    target.mChangeBuy = null;
    target.mFilterResetTv = null;
    target.mBuyAccessorTv = null;
  }
}
