package cn.obrivex.caapp.dcerv.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.view.MaintenanceView;

public class NewDcervTenanceActivity$$ViewBinder<T extends NewDcervTenanceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn'");
    target.mBackBtn = finder.castView(view, R.id.back_btn, "field 'mBackBtn'");
    view = finder.findRequiredView(source, R.id.unread_message_tv, "field 'mUnreadIv'");
    target.mUnreadIv = finder.castView(view, R.id.unread_message_tv, "field 'mUnreadIv'");
    view = finder.findRequiredView(source, R.id.message_btn, "field 'mMessageBtn'");
    target.mMessageBtn = finder.castView(view, R.id.message_btn, "field 'mMessageBtn'");
    view = finder.findRequiredView(source, R.id.maintenance_filter_clean_tv, "field 'mMaintenanceFilterCleanTv'");
    target.mMaintenanceFilterCleanTv = finder.castView(view, R.id.maintenance_filter_clean_tv, "field 'mMaintenanceFilterCleanTv'");
    view = finder.findRequiredView(source, R.id.maintenance_filter_replace_tv, "field 'mMaintenanceFilterReplaceTv'");
    target.mMaintenanceFilterReplaceTv = finder.castView(view, R.id.maintenance_filter_replace_tv, "field 'mMaintenanceFilterReplaceTv'");
    view = finder.findRequiredView(source, R.id.maintenance_button_layout, "field 'mMaintenanceButtonLayout'");
    target.mMaintenanceButtonLayout = finder.castView(view, R.id.maintenance_button_layout, "field 'mMaintenanceButtonLayout'");
    view = finder.findRequiredView(source, R.id.jinfeng_clear, "field 'mJinFengClear'");
    target.mJinFengClear = finder.castView(view, R.id.jinfeng_clear, "field 'mJinFengClear'");
    view = finder.findRequiredView(source, R.id.jinfeng_change, "field 'mJinFengChange'");
    target.mJinFengChange = finder.castView(view, R.id.jinfeng_change, "field 'mJinFengChange'");
    view = finder.findRequiredView(source, R.id.xinfeng_change, "field 'mXinFengChange'");
    target.mXinFengChange = finder.castView(view, R.id.xinfeng_change, "field 'mXinFengChange'");
    view = finder.findRequiredView(source, R.id.huifeng_change, "field 'mHuiFengChange'");
    target.mHuiFengChange = finder.castView(view, R.id.huifeng_change, "field 'mHuiFengChange'");
    view = finder.findRequiredView(source, R.id.return_change, "field 'mNeiXunHuanChange'");
    target.mNeiXunHuanChange = finder.castView(view, R.id.return_change, "field 'mNeiXunHuanChange'");
  }

  /**
   * Nulls all eleven bound fields. Any view access after unbind finds null.
   */
  @Override public void unbind(T target) {
    target.mBackBtn = null;
    target.mUnreadIv = null;
    target.mMessageBtn = null;
    target.mMaintenanceFilterCleanTv = null;
    target.mMaintenanceFilterReplaceTv = null;
    target.mMaintenanceButtonLayout = null;
    target.mJinFengClear = null;
    target.mJinFengChange = null;
    target.mXinFengChange = null;
    target.mHuiFengChange = null;
    target.mNeiXunHuanChange = null;
  }
}
