/*
 * Fills the screen's nine view fields from the layout and clears them again. In bind, each field
 * gets the view with the matching layout ID, cast to the field's type. unbind sets every one of
 * the same fields back to null. The activity calls ButterKnife.bind(this) once in onCreate, after
 * setContentView, so the IDs can be found.
 */
package cn.obrivex.caapp.dcerv.activity.mini;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.view.MaintenanceSettingView;

public class MiniErvChangeActivity$$ViewBinder<T extends cn.obrivex.caapp.dcerv.activity.mini.MiniErvChangeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is fetched with findRequiredView, so a layout missing any of these IDs fails here
   * instead of leaving a field null. The quoted field names are only used in the error text for a
   * failed lookup or cast.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.change_buy, "field 'mChangeBuy'");
    target.mChangeBuy = (TextView) finder.castView(view, R.id.change_buy, "field 'mChangeBuy'");
    view = (View) finder.findRequiredView(source, R.id.filter_reset_tv, "field 'mFilterResetTv'");
    target.mFilterResetTv = (TextView) finder.castView(view, R.id.filter_reset_tv, "field 'mFilterResetTv'");
    view = (View) finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn'");
    target.mBackBtn = (ImageView) finder.castView(view, R.id.back_btn, "field 'mBackBtn'");
    view = (View) finder.findRequiredView(source, R.id.message_btn, "field 'mMessageBtn'");
    target.mMessageBtn = (ImageView) finder.castView(view, R.id.message_btn, "field 'mMessageBtn'");
    view = (View) finder.findRequiredView(source, R.id.unread_message_tv, "field 'mUnreadIv'");
    target.mUnreadIv = (TextView) finder.castView(view, R.id.unread_message_tv, "field 'mUnreadIv'");
    view = (View) finder.findRequiredView(source, R.id.buy_accessories_tv, "field 'mBuyAccessorTv'");
    target.mBuyAccessorTv = (TextView) finder.castView(view, R.id.buy_accessories_tv, "field 'mBuyAccessorTv'");
    view = (View) finder.findRequiredView(source, R.id.re_filter_setting_view, "field 'mReMaintenanceSettingView'");
    target.mReMaintenanceSettingView = (MaintenanceSettingView) finder.castView(view, R.id.re_filter_setting_view, "field 'mReMaintenanceSettingView'");
    view = (View) finder.findRequiredView(source, R.id.pm_filter_setting_view, "field 'mPmMaintenanceSettingView'");
    target.mPmMaintenanceSettingView = (MaintenanceSettingView) finder.castView(view, R.id.pm_filter_setting_view, "field 'mPmMaintenanceSettingView'");
    view = (View) finder.findRequiredView(source, R.id.fir_filter_setting_view, "field 'mFirMaintenanceSettingView'");
    target.mFirMaintenanceSettingView = (MaintenanceSettingView) finder.castView(view, R.id.fir_filter_setting_view, "field 'mFirMaintenanceSettingView'");
  }

  /**
   * Drops the references to all nine views bound above, so the target no longer holds views after
   * unbinding.
   */
  @Override
  public void unbind(T target) {
    target.mChangeBuy = null;
    target.mFilterResetTv = null;
    target.mBackBtn = null;
    target.mMessageBtn = null;
    target.mUnreadIv = null;
    target.mBuyAccessorTv = null;
    target.mReMaintenanceSettingView = null;
    target.mPmMaintenanceSettingView = null;
    target.mFirMaintenanceSettingView = null;
  }
}
