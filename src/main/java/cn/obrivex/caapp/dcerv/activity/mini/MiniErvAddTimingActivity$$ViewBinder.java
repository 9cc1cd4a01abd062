/*
 * Binds the eleven view fields of MiniErvAddTimingActivity to their layout views through
 * ButterKnife's Finder, and releases them again. bind looks up each required id in the source,
 * casts the view to the field's declared type and assigns it on the target. unbind sets the same
 * fields back to null, so the two methods must be changed together whenever a field is added or
 * removed.
 */
package cn.obrivex.caapp.dcerv.activity.mini;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.view.WeekSelectLayout;

public class MiniErvAddTimingActivity$$ViewBinder<T extends MiniErvAddTimingActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView call fails with an error naming the quoted field if its id is absent
     * from the source, so a layout missing any one of these ids cannot be bound at all; the
     * description strings exist only for that message.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.add_timing_finish_rl, "field 'mAddTimingFinishRl'");
        target.mAddTimingFinishRl = finder.castView(view, R.id.add_timing_finish_rl, "field 'mAddTimingFinishRl'");
        view = finder.findRequiredView(source, R.id.add_timing_title_tv, "field 'mAddTimingTitleTv'");
        target.mAddTimingTitleTv = finder.castView(view, R.id.add_timing_title_tv, "field 'mAddTimingTitleTv'");
        view = finder.findRequiredView(source, R.id.add_timging_blank, "field 'mAddTimgingBlank'");
        target.mAddTimgingBlank = finder.castView(view, R.id.add_timging_blank, "field 'mAddTimgingBlank'");
        view = finder.findRequiredView(source, R.id.add_timing_week_select_wsl, "field 'mAddTimingWeekSelectWsl'");
        target.mAddTimingWeekSelectWsl = finder.castView(view, R.id.add_timing_week_select_wsl, "field 'mAddTimingWeekSelectWsl'");
        view = finder.findRequiredView(source, R.id.add_timing_switch_tv, "field 'mAddTimingSwitchTv'");
        target.mAddTimingSwitchTv = finder.castView(view, R.id.add_timing_switch_tv, "field 'mAddTimingSwitchTv'");
        view = finder.findRequiredView(source, R.id.switch_timing_rl, "field 'mSwitchTimingRl'");
        target.mSwitchTimingRl = finder.castView(view, R.id.switch_timing_rl, "field 'mSwitchTimingRl'");
        view = finder.findRequiredView(source, R.id.add_timing_save_tv, "field 'mAddTimingSaveTv'");
        target.mAddTimingSaveTv = finder.castView(view, R.id.add_timing_save_tv, "field 'mAddTimingSaveTv'");
        // mAddTimingView is declared as a plain View, so the found view is assigned directly with
        // no castView step.
        view = finder.findRequiredView(source, R.id.add_timing_view, "field 'mAddTimingView'");
        target.mAddTimingView = view;
        view = finder.findRequiredView(source, R.id.add_timing_rl_main, "field 'mAddTimingRlMain'");
        target.mAddTimingRlMain = finder.castView(view, R.id.add_timing_rl_main, "field 'mAddTimingRlMain'");
        view = finder.findRequiredView(source, R.id.open_time_set_ll, "field 'mOpenSetTimeLl'");
        target.mOpenSetTimeLl = finder.castView(view, R.id.open_time_set_ll, "field 'mOpenSetTimeLl'");
        view = finder.findRequiredView(source, R.id.open_not_set_tv, "field 'mOpenNotSetTv'");
        target.mOpenNotSetTv = finder.castView(view, R.id.open_not_set_tv, "field 'mOpenNotSetTv'");
    }

    /**
     * Dropping every reference lets the activity's views be collected after unbinding; any of
     * these fields read afterwards is null.
     */
    @Override public void unbind(T target) {
        target.mAddTimingFinishRl = null;
        target.mAddTimingTitleTv = null;
        target.mAddTimgingBlank = null;
        target.mAddTimingWeekSelectWsl = null;
        target.mAddTimingSwitchTv = null;
        target.mSwitchTimingRl = null;
        target.mAddTimingSaveTv = null;
        target.mAddTimingView = null;
        target.mAddTimingRlMain = null;
        target.mOpenSetTimeLl = null;
        target.mOpenNotSetTv = null;
    }
}
