/*
 * Wires the settings activity's view fields to views in its layout and clears them again,
 * following ButterKnife's ViewBinder contract. bind finds each view by resource ID, passing the
 * field name to use in the error if a required view is missing, and casts the view to the field's
 * type. unbind sets the same ten fields back to null.
 */
package cn.obrivex.caapp.dcerv.activity.mini;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.view.ExpandListView;

public class MiniErvSetingActivity$$ViewBinder<T extends MiniErvSetingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each found view is cast at once into its field, so a
    // view whose type does not match fails here, at bind time.
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackImg'");
    target.mBackImg = finder.castView(view, R.id.back_btn, "field 'mBackImg'");
    view = finder.findRequiredView(source, R.id.holiday_mode_layout, "field 'mHolidayModeLayout'");
    target.mHolidayModeLayout = finder.castView(view, R.id.holiday_mode_layout, "field 'mHolidayModeLayout'");
    view = finder.findRequiredView(source, R.id.maintenance_layout, "field 'mMaintenanceLayout'");
    target.mMaintenanceLayout = finder.castView(view, R.id.maintenance_layout, "field 'mMaintenanceLayout'");
    view = finder.findRequiredView(source, R.id.history_data_layout, "field 'mHistoryDataLayout'");
    target.mHistoryDataLayout = finder.castView(view, R.id.history_data_layout, "field 'mHistoryDataLayout'");
    view = finder.findRequiredView(source, R.id.message_btn, "field 'mMessageBtn'");
    target.mMessageBtn = finder.castView(view, R.id.message_btn, "field 'mMessageBtn'");
    view = finder.findRequiredView(source, R.id.unread_message_tv, "field 'mUnreadIv'");
    target.mUnreadIv = finder.castView(view, R.id.unread_message_tv, "field 'mUnreadIv'");
    view = finder.findRequiredView(source, R.id.set_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.set_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.holiday_mode_img, "field 'mHolidayModeStatusImg'");
    target.mHolidayModeStatusImg = finder.castView(view, R.id.holiday_mode_img, "field 'mHolidayModeStatusImg'");
    view = finder.findRequiredView(source, R.id.maintenance_img, "field 'mMaintenanceStatusImg'");
    target.mMaintenanceStatusImg = finder.castView(view, R.id.maintenance_img, "field 'mMaintenanceStatusImg'");
    view = finder.findRequiredView(source, R.id.unbind_tv, "field 'mUnbindTv'");
    target.mUnbindTv = finder.castView(view, R.id.unbind_tv, "field 'mUnbindTv'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the fields bind assigned, so the activity keeps no view references after
    // unbinding.
    target.mBackImg = null;
    target.mHolidayModeLayout = null;
    target.mMaintenanceLayout = null;
    target.mHistoryDataLayout = null;
    target.mMessageBtn = null;
    target.mUnreadIv = null;
    target.mListView = null;
    target.mHolidayModeStatusImg = null;
    target.mMaintenanceStatusImg = null;
    target.mUnbindTv = null;
  }
}
