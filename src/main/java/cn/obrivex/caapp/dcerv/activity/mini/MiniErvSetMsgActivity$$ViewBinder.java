/*
 * Fills the nine view fields of a MiniErvSetMsgActivity from a layout source and clears them
 * again. For each field, bind looks up a view by its resource id through the finder and casts it
 * to the field's declared type. The text passed with each lookup names the field it is for. unbind
 * sets the same nine fields back to null, so bind must run before the activity touches any of
 * them.
 */
package cn.obrivex.caapp.dcerv.activity.mini;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.view.MySwitchView;

/**
 * Typed on T so the same binder also serves any subclass of the activity, writing directly into
 * its package-visible fields.
 */
public class MiniErvSetMsgActivity$$ViewBinder<T extends MiniErvSetMsgActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup uses findRequiredView, which in ButterKnife throws when the id is absent from
     * source, so a layout missing any of these ids fails here rather than leaving a field null.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // castView converts the found View to the field's type, here MySwitchView; the repeated id
        // and field text are only used to describe a failed cast.
        target.mCleanRemindSwitch =
                finder.castView((View) finder.findRequiredView(source, R.id.clean_remind_switch,
                        "field 'mCleanRemindSwitch'"),R.id.clean_remind_switch, "field 'mCleanRemindSwitch'");
        target.mExchangeRemindSwitch =
                finder.castView((View) finder.findRequiredView(source, R.id.exchange_remind_switch,
                        "field 'mExchangeRemindSwitch'"),R.id.exchange_remind_switch, "field 'mExchangeRemindSwitch'");
        target.mSoundRemindSwitch = finder.castView((View) finder.findRequiredView(source, R.id.sound_remind_switch,
                "field 'mSoundRemindSwitch'"), R.id.sound_remind_switch, "field 'mSoundRemindSwitch'");
        target.mCleanRemindSMSSwitch =
                finder.castView((View) finder.findRequiredView(source, R.id.clean_remind_sms_switch,
                        "field 'mCleanRemindSMSSwitch'"), R.id.clean_remind_sms_switch,
                        "field 'mCleanRemindSMSSwitch'");
        target.mExchangeRemindSMSSwitch =
                finder.castView((View) finder.findRequiredView(source, R.id.exchange_remind_sms_switch,
                        "field 'mExchangeRemindSMSSwitch'"), R.id.exchange_remind_sms_switch,
                        "field 'mExchangeRemindSMSSwitch'");
        target.mHolidayRemindSMSSwitch =
                finder.castView((View) finder.findRequiredView(source, R.id.holiday_remind_sms_switch,
                        "field 'mHolidayRemindSMSSwitch'"),R.id.holiday_remind_sms_switch,
                        "field 'mHolidayRemindSMSSwitch'");
        target.mSoundRemindSMSSwitch =
                finder.castView((View) finder.findRequiredView(source, R.id.sound_remind_sms_switch,
                        "field 'mSoundRemindSMSSwitch'"), R.id.sound_remind_sms_switch, "field 'mSoundRemindSMSSwitch'");
        target.mBackBtn = finder.castView((View) finder.findRequiredView(source, R.id.back_btn,
                "field 'mBackBtn'"), R.id.back_btn, "field 'mBackBtn'");
        target.mMessageBtn = finder.castView((View) finder.findRequiredView(source, R.id.message_btn,
                "field 'mMessageBtn'"), R.id.message_btn, "field 'mMessageBtn'");
    }
    /**
     * Drops the references taken in bind so the target no longer points at its views; any use of
     * these fields after unbind sees null.
     */
    @Override  public void unbind(T target) {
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
