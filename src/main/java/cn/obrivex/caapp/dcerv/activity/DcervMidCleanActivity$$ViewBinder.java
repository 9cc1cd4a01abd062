/*
 * Copies view references from the inflated layout into the nine view fields of a
 * DcervMidCleanActivity, and clears them again, under ButterKnife's ViewBinder contract. The
 * activity calls ButterKnife.bind(this) after setContentView, and that reaches bind here with the
 * activity as both target and view source. unbind releases the same nine fields.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

/**
 * The type bound lets one binder serve the activity or any subclass of it, since it only assigns
 * fields the activity declares.
 */
public class DcervMidCleanActivity$$ViewBinder<T extends DcervMidCleanActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each line finds a view by id in source with findRequiredView, which fails if the id is
        // absent, then casts it to the field's type; the quoted field description only appears in
        // the error raised when the lookup or cast fails.
        target.mBackBtn = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn'"), R.id.back_btn, "field 'mBackBtn'");
        target.mMessageBtn = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.message_btn, "field 'mMessageBtn'"), R.id.message_btn, "field 'mMessageBtn'");
        target.mUnreadIv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.unread_message_tv, "field 'mUnreadIv'"), R.id.unread_message_tv, "field 'mUnreadIv'");
        // The clean_huifeng ids fill fields named Pm25; the activity shows both filter types
        // through these same views.
        target.mPm25HowReplaceRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.clean_huifeng_how_replace_rl, "field 'mPm25HowReplaceRl'"), R.id.clean_huifeng_how_replace_rl, "field 'mPm25HowReplaceRl'");
        target.mPm25ReplaceCountdownTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.clean_huifeng_replace_countdown_tv, "field 'mPm25ReplaceCountdownTv'"), R.id.clean_huifeng_replace_countdown_tv, "field 'mPm25ReplaceCountdownTv'");
        target.mPm25SettingCycleTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.clean_huifeng_setting_cycle_tv, "field 'mPm25SettingCycleTv'"), R.id.clean_huifeng_setting_cycle_tv, "field 'mPm25SettingCycleTv'");
        target.mPm25SettingCycleRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.clean_huifeng_setting_cycle_rl, "field 'mPm25SettingCycleRl'"), R.id.clean_huifeng_setting_cycle_rl, "field 'mPm25SettingCycleRl'");
        target.mChangeBuy = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.change_buy, "field 'mChangeBuy'"), R.id.change_buy, "field 'mChangeBuy'");
        target.mBuyAccessorTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.buy_accessories_tv, "field 'mBuyAccessorTv'"), R.id.buy_accessories_tv, "field 'mBuyAccessorTv'");
    }

    @Override
    public void unbind(T target) {
        // Setting each field to null drops the activity's references to the views, so the view
        // hierarchy is no longer reachable through them after unbinding.
        target.mBackBtn = null;
        target.mMessageBtn = null;
        target.mUnreadIv = null;
        target.mPm25HowReplaceRl = null;
        target.mPm25ReplaceCountdownTv = null;
        target.mPm25SettingCycleTv = null;
        target.mPm25SettingCycleRl = null;
        target.mChangeBuy = null;
        target.mBuyAccessorTv = null;
    }
}
