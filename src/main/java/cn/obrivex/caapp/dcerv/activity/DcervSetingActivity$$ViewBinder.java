/*
 * Connects the settings screen's view fields to their layout views. bind looks up each id in the
 * source through the finder and writes the cast view into the matching field of the target. unbind
 * clears the same eleven fields back to null. ButterKnife.bind on the activity finds this binder
 * by its class name, so the fields hold views only after that call.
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
 * The type bound T lets the same binder fill a subclass of the activity, since every field is
 * assigned through the target reference.
 */
public class DcervSetingActivity$$ViewBinder<T extends DcervSetingActivity>
implements ButterKnife.ViewBinder<T> {
    /**
     * Each step pairs findRequiredView with castView. findRequiredView fails with a message naming
     * the field when the id is absent from the source, and castView fails the same way when the
     * found view is not the field's type. A layout missing any of these ids therefore stops
     * binding at that field, and the fields after it stay unset.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source)
    {
        target.mBackImg = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.back_btn, "field 'mBackImg'"), R.id.back_btn, "field 'mBackImg'"));
        target.mHolidayModeLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.holiday_mode_layout, "field 'mHolidayModeLayout'"), R.id.holiday_mode_layout, "field 'mHolidayModeLayout'"));
        target.mMaintenanceLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.maintenance_layout, "field 'mMaintenanceLayout'"), R.id.maintenance_layout, "field 'mMaintenanceLayout'"));
        target.mHistoryDataLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.history_data_layout, "field 'mHistoryDataLayout'"), R.id.history_data_layout, "field 'mHistoryDataLayout'"));
        target.mEnergySaveLayout = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.energy_save_layout, "field 'mEnergySaveLayout'"), R.id.energy_save_layout, "field 'mEnergySaveLayout'"));
        target.mMessageBtn = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.message_btn, "field 'mMessageBtn'"), R.id.message_btn, "field 'mMessageBtn'"));
        target.mUnreadIv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.unread_message_tv, "field 'mUnreadIv'"), R.id.unread_message_tv, "field 'mUnreadIv'"));
        target.mListView = ((ExpandListView)finder.castView((View)finder.findRequiredView(source, R.id.set_list, "field 'mListView'"), R.id.set_list, "field 'mListView'"));
        target.mHolidayModeStatusImg = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.holiday_mode_img, "field 'mHolidayModeStatusImg'"), R.id.holiday_mode_img, "field 'mHolidayModeStatusImg'"));
        target.mMaintenanceStatusImg = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.maintenance_img, "field 'mMaintenanceStatusImg'"), R.id.maintenance_img, "field 'mMaintenanceStatusImg'"));
        target.mUnbindTv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.unbind_tv, "field 'mUnbindTv'"), R.id.unbind_tv, "field 'mUnbindTv'"));
    }

    /**
     * Nulls every field that bind set, so the activity keeps no references to views after
     * unbinding; calling bind again restores them.
     */
    @Override
    public void unbind(T target)
    {
        target.mBackImg = null;
        target.mHolidayModeLayout = null;
        target.mMaintenanceLayout = null;
        target.mHistoryDataLayout = null;
        target.mEnergySaveLayout = null;
        target.mMessageBtn = null;
        target.mUnreadIv = null;
        target.mListView = null;
        target.mHolidayModeStatusImg = null;
        target.mMaintenanceStatusImg = null;
        target.mUnbindTv = null;
    }
}
