/*
 * Fills the maintenance screen activity's view fields from a layout and clears them again. bind
 * looks up each view by resource id through the Finder, which fails with a message naming the
 * field if a required view is missing. It then casts the view to the field's type and stores it on
 * the target. unbind sets the same fourteen fields back to null, so the activity must not use them
 * after unbind until bind runs again.
 */
package cn.obrivex.caapp.dcerv.activity.mini;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.view.MaintenanceView;

/**
 * The bound on T lets one binder serve the activity or any subclass, since every field is reached
 * through target.
 */
public class MiniErvMaintenanceActivity$$ViewBinder<T extends MiniErvMaintenanceActivity>
    implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root the Finder searches; the quoted field description in each call only appears
   * in failure messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, and each lookup is cast at once, so no
    // value carries over between fields.
    View view;
    view = (View) finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn'");
    target.mBackBtn = (ImageView) finder.castView(view, R.id.back_btn, "field 'mBackBtn'");
    // The unread indicator is stored as a TextView, so the unread_message_tv entry in the layout
    // must be a TextView or castView fails.
    view = (View) finder.findRequiredView(source, R.id.unread_message_tv, "field 'mUnreadIv'");
    target.mUnreadIv = (TextView) finder.castView(view, R.id.unread_message_tv, "field 'mUnreadIv'");
    view = (View) finder.findRequiredView(source, R.id.message_btn, "field 'mMessageBtn'");
    target.mMessageBtn = (ImageView) finder.castView(view, R.id.message_btn, "field 'mMessageBtn'");
    view = (View) finder.findRequiredView(source, R.id.maintenance_filter_clean_tv, "field 'mMaintenanceFilterCleanTv'");
    target.mMaintenanceFilterCleanTv = (TextView) finder.castView(view, R.id.maintenance_filter_clean_tv, "field 'mMaintenanceFilterCleanTv'");
    view = (View) finder.findRequiredView(source, R.id.maintenance_filter_replace_tv, "field 'mMaintenanceFilterReplaceTv'");
    target.mMaintenanceFilterReplaceTv = (TextView) finder.castView(view, R.id.maintenance_filter_replace_tv, "field 'mMaintenanceFilterReplaceTv'");
    // These four entries must be MaintenanceView instances in the layout, not plain views.
    view = (View) finder.findRequiredView(source, R.id.filter_clean_view, "field 'mFilterCleanView'");
    target.mFilterCleanView = (MaintenanceView) finder.castView(view, R.id.filter_clean_view, "field 'mFilterCleanView'");
    view = (View) finder.findRequiredView(source, R.id.oa_filter_fir_change_view, "field 'mOaFilterFirChangeView'");
    target.mOaFilterFirChangeView = (MaintenanceView) finder.castView(view, R.id.oa_filter_fir_change_view, "field 'mOaFilterFirChangeView'");
    view = (View) finder.findRequiredView(source, R.id.re_filter_change_view, "field 'mReFilterChangeView'");
    target.mReFilterChangeView = (MaintenanceView) finder.castView(view, R.id.re_filter_change_view, "field 'mReFilterChangeView'");
    view = (View) finder.findRequiredView(source, R.id.oa_filter_pm_change_view, "field 'mOaFilterPmChangeView'");
    target.mOaFilterPmChangeView = (MaintenanceView) finder.castView(view, R.id.oa_filter_pm_change_view, "field 'mOaFilterPmChangeView'");
    view = (View) finder.findRequiredView(source, R.id.mai_clean_ll, "field 'mMaiCleanLl'");
    target.mMaiCleanLl = (LinearLayout) finder.castView(view, R.id.mai_clean_ll, "field 'mMaiCleanLl'");
    view = (View) finder.findRequiredView(source, R.id.mai_change_ll, "field 'mMaiChangeLl'");
    target.mMaiChangeLl = (LinearLayout) finder.castView(view, R.id.mai_change_ll, "field 'mMaiChangeLl'");
    view = (View) finder.findRequiredView(source, R.id.mai_main_ll, "field 'mMaiMainLl'");
    target.mMaiMainLl = (LinearLayout) finder.castView(view, R.id.mai_main_ll, "field 'mMaiMainLl'");
    view = (View) finder.findRequiredView(source, R.id.maintenance_button_layout, "field 'mMaintenanceButtonLayout'");
    target.mMaintenanceButtonLayout = (LinearLayout) finder.castView(view, R.id.maintenance_button_layout, "field 'mMaintenanceButtonLayout'");
    // If any id is missing, binding stops there, and the fields assigned before it stay set.
    view = (View) finder.findRequiredView(source, R.id.maintenance_layout, "field 'mMaintenanceLayout'");
    target.mMaintenanceLayout = (RelativeLayout) finder.castView(view, R.id.maintenance_layout, "field 'mMaintenanceLayout'");
  }

  /**
   * Nulling drops the activity's references to the views; it does not check whether bind ran.
   */
  @Override public void unbind(T target) {
    target.mBackBtn = null;
    target.mUnreadIv = null;
    target.mMessageBtn = null;
    target.mMaintenanceFilterCleanTv = null;
    target.mMaintenanceFilterReplaceTv = null;
    target.mFilterCleanView = null;
    target.mOaFilterFirChangeView = null;
    target.mReFilterChangeView = null;
    target.mOaFilterPmChangeView = null;
    target.mMaiCleanLl = null;
    target.mMaiChangeLl = null;
    target.mMaiMainLl = null;
    target.mMaintenanceButtonLayout = null;
    target.mMaintenanceLayout = null;
  }
}
