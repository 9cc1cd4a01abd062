/*
 * Binds six views from the timer list screen's layout to the matching fields of
 * NewNeedsTimingSwitchActivity, and nulls those fields again on unbind.
 */
package cn.obrivex.caapp.aircleaner.activity.newneeds;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

public class NewNeedsTimingSwitchActivity$$ViewBinder<T extends NewNeedsTimingSwitchActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is fetched with findRequiredView, which fails with the quoted field description
     * when the id is absent, and is then cast to the field's declared type, so a layout change
     * that alters a view's class breaks here.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.timing_lv, "field 'mTimingLv'");
        target.mTimingLv = (ListView) finder.castView(view, R.id.timing_lv, "field 'mTimingLv'");
        view = (View) finder.findRequiredView(source, R.id.back_btn, "field 'mBack_Btn'");
        target.mBack_Btn = (ImageView) finder.castView(view, R.id.back_btn, "field 'mBack_Btn'");
        view = (View) finder.findRequiredView(source, R.id.message_btn, "field 'mMessageBtn'");
        target.mMessageBtn = (ImageView) finder.castView(view, R.id.message_btn, "field 'mMessageBtn'");
        view = (View) finder.findRequiredView(source, R.id.add_time_tv, "field 'mAddTimeTv'");
        target.mAddTimeTv = (TextView) finder.castView(view, R.id.add_time_tv, "field 'mAddTimeTv'");
        view = (View) finder.findRequiredView(source, R.id.no_timing_layout, "field 'noDataLayout'");
        target.noDataLayout = (LinearLayout) finder.castView(view, R.id.no_timing_layout, "field 'noDataLayout'");
        view = (View) finder.findRequiredView(source, R.id.edit_tv, "field 'mEditTv'");
        target.mEditTv = (TextView) finder.castView(view, R.id.edit_tv, "field 'mEditTv'");
    }

    /**
     * Only the activity's references are cleared; the views themselves are left untouched, so the
     * activity no longer holds them after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.mTimingLv = null;
        target.mBack_Btn = null;
        target.mMessageBtn = null;
        target.mAddTimeTv = null;
        target.noDataLayout = null;
        target.mEditTv = null;
    }
}
