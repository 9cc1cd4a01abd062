/*
 * Butter Knife view binder for NewDcervHolidayModeActivity: bind looks up each of the four
 * annotated ids in source through the finder as a required view, casts it to the field's declared
 * type and assigns it to the target, and unbind sets those same fields back to null.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

public class NewDcervHolidayModeActivity$$ViewBinder<T extends cn.obrivex.caapp.dcerv.activity.NewDcervHolidayModeActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The quoted field description is used by the finder in its error message when the id is
        // missing or the view has a different type.
        target.mOpenLoadingTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.holiday_open_loading_tv, "field 'mOpenLoadingTv'"), R.id.holiday_open_loading_tv, "field 'mOpenLoadingTv'");
        target.mHolidayCancelTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.holiday_cancel_tv, "field 'mHolidayCancelTv'"), R.id.holiday_cancel_tv, "field 'mHolidayCancelTv'");
        target.mBackBtn = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn'"), R.id.back_btn, "field 'mBackBtn'");
        target.mMessageBtn = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.message_btn, "field 'mMessageBtn'"), R.id.message_btn, "field 'mMessageBtn'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the references lets the views be released once the activity no longer uses
        // them.
        target.mOpenLoadingTv = null;
        target.mHolidayCancelTv = null;
        target.mBackBtn = null;
        target.mMessageBtn = null;
    }
}
