/*
 * Connects each view field of the settings activity to its view in the layout, and later clears
 * those fields. bind looks up each id and casts the view to the field's type. unbind sets the same
 * ten fields back to null, so the activity no longer holds its views.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.view.ExpandListView;

/**
 * Binder for the settings activity. It writes straight into the activity's package-private fields,
 * so those fields must not become private.
 */
public class DcervMidSetingActivity$$ViewBinder<T extends cn.obrivex.caapp.dcerv.activity.DcervMidSetingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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
        // The field is a TextView that shows the unread count, so the cast here is to TextView.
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
        // Clears exactly the fields that bind set, in the same order. After this, any use of these
        // fields in the activity sees null.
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
