/*
 * Looks up the nine views that DcervSetMsgActivity binds by resource id and stores each in the
 * matching field of the target activity, then clears those fields again on unbind. ButterKnife
 * passes the activity (or its view) as the source. findRequiredView raises an error naming the
 * quoted field when the id is not in the layout, and castView converts the found view to the type
 * of the field it is assigned to. Each id is looked up and cast in one pair of calls, so one
 * binding can be changed without touching the others.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

public class DcervSetMsgActivity$$ViewBinder<T extends cn.obrivex.caapp.dcerv.activity.DcervSetMsgActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each found view is only kept once it is cast into
        // its field.
        View view;
        view = finder.findRequiredView(source, R.id.clean_remind_switch, "field 'mCleanRemindSwitch'");
        target.mCleanRemindSwitch = finder.castView(view, R.id.clean_remind_switch, "field 'mCleanRemindSwitch'");
        view = finder.findRequiredView(source, R.id.exchange_remind_switch, "field 'mExchangeRemindSwitch'");
        target.mExchangeRemindSwitch = finder.castView(view, R.id.exchange_remind_switch,
                "field 'mExchangeRemindSwitch'");
        view = finder.findRequiredView(source, R.id.sound_remind_switch, "field 'mSoundRemindSwitch'");
        target.mSoundRemindSwitch = finder.castView(view, R.id.sound_remind_switch, "field 'mSoundRemindSwitch'");
        view = finder.findRequiredView(source, R.id.clean_remind_sms_switch, "field 'mCleanRemindSMSSwitch'");
        target.mCleanRemindSMSSwitch = finder.castView(view, R.id.clean_remind_sms_switch,
                "field 'mCleanRemindSMSSwitch'");
        view = finder.findRequiredView(source, R.id.exchange_remind_sms_switch, "field 'mExchangeRemindSMSSwitch'");
        target.mExchangeRemindSMSSwitch = finder.castView(view, R.id.exchange_remind_sms_switch,
                "field 'mExchangeRemindSMSSwitch'");
        view = finder.findRequiredView(source, R.id.holiday_remind_sms_switch, "field 'mHolidayRemindSMSSwitch'");
        target.mHolidayRemindSMSSwitch = finder.castView(view, R.id.holiday_remind_sms_switch,
                "field 'mHolidayRemindSMSSwitch'");
        view = finder.findRequiredView(source, R.id.sound_remind_sms_switch, "field 'mSoundRemindSMSSwitch'");
        target.mSoundRemindSMSSwitch = finder.castView(view, R.id.sound_remind_sms_switch,
                "field 'mSoundRemindSMSSwitch'");
        view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn'");
        target.mBackBtn = finder.castView(view, R.id.back_btn, "field 'mBackBtn'");
        view = finder.findRequiredView(source, R.id.message_btn, "field 'mMessageBtn'");
        target.mMessageBtn = finder.castView(view, R.id.message_btn, "field 'mMessageBtn'");
    }

    /**
     * Nulls every field set by bind, so the activity no longer holds its views; any read of these
     * fields after unbinding gives null.
     */
    @Override
    public void unbind(T target) {
        target.mCleanRemindSwitch = null;
        target.mExchangeRemindSwitch = null;
        target.mSoundRemindSwitch = null;
        target.mCleanRemindSMSSwitch = null;
        target.mExchangeRemindSMSSwitch = null;
        target.mHolidayRemindSMSSwitch = null;
        target.mSoundRemindSMSSwitch = null;
        target.mBackBtn = null;
        target.mMessageBtn = null;
    }
}
