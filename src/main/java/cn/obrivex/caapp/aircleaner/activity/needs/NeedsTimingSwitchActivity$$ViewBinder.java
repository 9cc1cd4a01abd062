/*
 * Fills the activity's six view fields from its layout by id and later clears them. bind looks up
 * each view as required, casts it to the field's type and assigns it to the target. unbind sets
 * the same six fields back to null, so the activity no longer refers to those views after
 * unbinding.
 */
package cn.obrivex.caapp.aircleaner.activity.needs;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

public class NeedsTimingSwitchActivity$$ViewBinder<T extends NeedsTimingSwitchActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup is required, so a layout missing one of these ids makes bind fail with a
        // message naming the field given here, instead of leaving the field null.
        target.mTimingLv = (ListView) finder.castView(finder.findRequiredView(source, R.id.timing_lv, "field 'mTimingLv'"), R.id.timing_lv, "field 'mTimingLv'");
        target.mBack_Btn = (ImageView) finder.castView(finder.findRequiredView(source, R.id.back_btn, "field 'mBack_Btn'"), R.id.back_btn, "field 'mBack_Btn'");
        target.mMessageBtn = (ImageView) finder.castView(finder.findRequiredView(source, R.id.message_btn, "field 'mMessageBtn'"), R.id.message_btn, "field 'mMessageBtn'");
        target.mAddTimeTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.add_time_tv, "field 'mAddTimeTv'"), R.id.add_time_tv, "field 'mAddTimeTv'");
        target.noDataLayout = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.no_timing_layout, "field 'noDataLayout'"), R.id.no_timing_layout, "field 'noDataLayout'");
        target.mEditTv = (TextView) finder.castView(finder.findRequiredView(source, R.id.edit_tv, "field 'mEditTv'"), R.id.edit_tv, "field 'mEditTv'");
    }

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
