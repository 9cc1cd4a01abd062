/*
 * Fills the settings activity's view fields from its inflated layout and later clears them. bind
 * looks up each required view by resource id through the Finder, casts it to the field's declared
 * type and assigns it to the target. unbind sets the same fields back to null. The quoted field
 * name passed with each lookup is only text for the failure message. bind has to run before any
 * code reads these fields, and after unbind they read as null.
 */
package cn.obrivex.caapp.waterpurifier.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

/**
 * The binder is generic over T so that subclasses of the activity can reuse it. It writes the
 * activity's package-private fields directly, which is why it has to live in the same package.
 */
public class WaterPurifierSettingActivity$$ViewBinder<T extends WaterPurifierSettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A single scratch View is reused for every lookup, and each lookup is followed at once by
        // a cast into its target field.
        View view;
        // findRequiredView fails rather than returning null when the id is absent from the layout.
        // A layout missing any of these ids therefore stops binding at that point, and every later
        // field stays unassigned.
        view = finder.findRequiredView(source, R.id.message_btn, "field 'mMsgBtn'");
        // castView converts the found view to the field's declared type, ImageView here. If the
        // layout's widget type does not match the field, it fails here and the message names the
        // field.
        target.mMsgBtn = finder.castView(view, R.id.message_btn, "field 'mMsgBtn'");
        view = finder.findRequiredView(source, R.id.more_btn, "field 'mMoreBtn'");
        target.mMoreBtn = finder.castView(view, R.id.more_btn, "field 'mMoreBtn'");
        view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn'");
        target.mBackBtn = finder.castView(view, R.id.back_btn, "field 'mBackBtn'");
        view = finder.findRequiredView(source, R.id.holiday_mode_img, "field 'mHolidayImg'");
        target.mHolidayImg = finder.castView(view, R.id.holiday_mode_img, "field 'mHolidayImg'");
        view = finder.findRequiredView(source, R.id.maintenance_img, "field 'mMaintenanceImg'");
        target.mMaintenanceImg = finder.castView(view, R.id.maintenance_img, "field 'mMaintenanceImg'");
        view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'");
        target.mTitleTv = finder.castView(view, R.id.title_tv, "field 'mTitleTv'");
        view = finder.findRequiredView(source, R.id.unbind_tv, "field 'mUnbindTv'");
        target.mUnbindTv = finder.castView(view, R.id.unbind_tv, "field 'mUnbindTv'");
        view = finder.findRequiredView(source, R.id.dev_name, "field 'mDevName'");
        target.mDevName = finder.castView(view, R.id.dev_name, "field 'mDevName'");
        view = finder.findRequiredView(source, R.id.dev_location, "field 'mDevLocation'");
        target.mDevLocation = finder.castView(view, R.id.dev_location, "field 'mDevLocation'");
        view = finder.findRequiredView(source, R.id.dev_param, "field 'mDevParam'");
        target.mDevParam = finder.castView(view, R.id.dev_param, "field 'mDevParam'");
        view = finder.findRequiredView(source, R.id.dev_msg, "field 'mDevMsg'");
        target.mDevMsg = finder.castView(view, R.id.dev_msg, "field 'mDevMsg'");
        view = finder.findRequiredView(source, R.id.dev_instructions, "field 'mDevInstruct'");
        target.mDevInstruct = finder.castView(view, R.id.dev_instructions, "field 'mDevInstruct'");
        view = finder.findRequiredView(source, R.id.dev_version, "field 'mDevVersion'");
        target.mDevVersion = finder.castView(view, R.id.dev_version, "field 'mDevVersion'");
        view = finder.findRequiredView(source, R.id.filter_layout, "field 'mFilterLayout'");
        target.mFilterLayout = finder.castView(view, R.id.filter_layout, "field 'mFilterLayout'");
        view = finder.findRequiredView(source, R.id.dev_name_txt, "field 'mDevNameTxt'");
        target.mDevNameTxt = finder.castView(view, R.id.dev_name_txt, "field 'mDevNameTxt'");
        view = finder.findRequiredView(source, R.id.location_txt, "field 'mLocationTxt'");
        target.mLocationTxt = finder.castView(view, R.id.location_txt, "field 'mLocationTxt'");
        view = finder.findRequiredView(source, R.id.version_txt, "field 'mVersionTxt'");
        target.mVersionTxt = finder.castView(view, R.id.version_txt, "field 'mVersionTxt'");
        view = finder.findRequiredView(source, R.id.new_version_icon, "field 'mNewVersionIcon'");
        target.mNewVersionIcon = finder.castView(view, R.id.new_version_icon, "field 'mNewVersionIcon'");
        view = finder.findRequiredView(source, R.id.holiday_layout, "field 'mHolidayLayout'");
        target.mHolidayLayout = finder.castView(view, R.id.holiday_layout, "field 'mHolidayLayout'");
        view = finder.findRequiredView(source, R.id.msg_layout, "field 'mMsgLayout'");
        target.mMsgLayout = finder.castView(view, R.id.msg_layout, "field 'mMsgLayout'");
        view = finder.findRequiredView(source, R.id.white_layout, "field 'mWhiteLayout'");
        target.mWhiteLayout = finder.castView(view, R.id.white_layout, "field 'mWhiteLayout'");
        // mMeterialImg is bound last here, even though the activity declares it among the image
        // fields. Order only matters in that an earlier failure leaves this field unset.
        view = finder.findRequiredView(source, R.id.meterial_img, "field 'mMeterialImg'");
        target.mMeterialImg = finder.castView(view, R.id.meterial_img, "field 'mMeterialImg'");
    }

    @Override
    public void unbind(T target) {
        // Each of the 22 fields assigned in bind is cleared here, so the target stops holding
        // references to the layout's views.
        target.mMsgBtn = null;
        target.mMoreBtn = null;
        target.mBackBtn = null;
        target.mHolidayImg = null;
        target.mMaintenanceImg = null;
        target.mTitleTv = null;
        target.mUnbindTv = null;
        target.mDevName = null;
        target.mDevLocation = null;
        target.mDevParam = null;
        target.mDevMsg = null;
        target.mDevInstruct = null;
        target.mDevVersion = null;
        target.mFilterLayout = null;
        target.mDevNameTxt = null;
        target.mLocationTxt = null;
        target.mVersionTxt = null;
        target.mNewVersionIcon = null;
        target.mHolidayLayout = null;
        target.mMsgLayout = null;
        target.mWhiteLayout = null;
        target.mMeterialImg = null;
    }
}
