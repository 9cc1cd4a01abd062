/*
 * Connects the holiday mode screen's four view fields to its layout: bind finds each view by id in
 * source, casts it to the field's type and stores it on the target, and unbind sets the same four
 * fields back to null.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

/**
 * 功能描述：绑定DcervHolidayModeActivity的控件
 */
public class DcervHolidayModeActivity$$ViewBinder<T extends DcervHolidayModeActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup is required, so a layout missing one of these ids makes binding fail instead
        // of leaving a field null; the string names the field for that failure.
        target.mOpenLoadingTv = finder.castView((View) finder.findRequiredView(source, R.id.holiday_open_loading_tv, "field 'mOpenLoadingTv'"), R.id.holiday_open_loading_tv, "field 'mOpenLoadingTv'");
        target.mHolidayCancelTv = finder.castView((View) finder.findRequiredView(source, R.id.holiday_cancel_tv, "field 'mHolidayCancelTv'"), R.id.holiday_cancel_tv, "field 'mHolidayCancelTv'");
        target.mBackBtn = finder.castView((View) finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn'"), R.id.back_btn, "field 'mBackBtn'");
        target.mMessageBtn = finder.castView((View) finder.findRequiredView(source, R.id.message_btn, "field 'mMessageBtn'"), R.id.message_btn, "field 'mMessageBtn'");
    }

    @Override
    public void unbind(T target) {
        target.mOpenLoadingTv = null;
        target.mHolidayCancelTv = null;
        target.mBackBtn = null;
        target.mMessageBtn = null;
    }
}
