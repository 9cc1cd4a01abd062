/*
 * Connects the clean-settings activity's view fields to its inflated layout and clears them again.
 * bind looks up each of thirteen views by resource id in source through the Finder, casts it to
 * the field's declared type and stores it on target. unbind sets the same thirteen fields back to
 * null. bind has to run after the layout is inflated and before the activity uses the fields; the
 * activity does this by binding straight after setContentView.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

/**
 * The type bound T allows the same binder to fill the fields of NewDcervCleanActivity or of any
 * subclass of it.
 */
public class NewDcervCleanActivity$$ViewBinder<T extends NewDcervCleanActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView gets a text naming the field, so a missing id is reported against that
        // field instead of returning null. castView then turns the View into the ImageView,
        // TextView or RelativeLayout that the field declares.
        target.mBackBtn = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn'"), R.id.back_btn, "field 'mBackBtn'");
        target.mMessageBtn = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.message_btn, "field 'mMessageBtn'"), R.id.message_btn, "field 'mMessageBtn'");
        target.mUnreadIv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.unread_message_tv, "field 'mUnreadIv'"), R.id.unread_message_tv, "field 'mUnreadIv'");
        target.mChangeBuy = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.change_buy, "field 'mChangeBuy'"), R.id.change_buy, "field 'mChangeBuy'");
        target.mBuyAccessorTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.buy_accessories_tv, "field 'mBuyAccessorTv'"), R.id.buy_accessories_tv, "field 'mBuyAccessorTv'");
        target.mPmFstFilRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.pmFstFi_rl, "field 'mPmFstFilRl'"), R.id.pmFstFi_rl, "field 'mPmFstFilRl'");
        target.mPmFstFiTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.pmFstFi_tv, "field 'mPmFstFiTv'"), R.id.pmFstFi_tv, "field 'mPmFstFiTv'");
        target.mPmHowReplaceRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.pmFstFi_how_replace_rl, "field 'mPmHowReplaceRl'"), R.id.pmFstFi_how_replace_rl, "field 'mPmHowReplaceRl'");
        target.mPmFstFiTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.pmFstFi_time, "field 'mPmFstFiTime'"), R.id.pmFstFi_time, "field 'mPmFstFiTime'");
        target.mReturnInFilRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.returnInFil_rl, "field 'mReturnInFilRl'"), R.id.returnInFil_rl, "field 'mReturnInFilRl'");
        target.mReturnInFilTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.returnInFil_tv, "field 'mReturnInFilTv'"), R.id.returnInFil_tv, "field 'mReturnInFilTv'");
        target.mReturnHowReplaceRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.returnInFil_how_replace_rl, "field 'mReturnHowReplaceRl'"), R.id.returnInFil_how_replace_rl, "field 'mReturnHowReplaceRl'");
        target.mReturnInFilTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.returnInFil_time, "field 'mReturnInFilTime'"), R.id.returnInFil_time, "field 'mReturnInFilTime'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field that bind set, in the same order, so the activity keeps no view
        // references; code that reads them after unbinding gets null.
        target.mBackBtn = null;
        target.mMessageBtn = null;
        target.mUnreadIv = null;
        target.mChangeBuy = null;
        target.mBuyAccessorTv = null;
        target.mPmFstFilRl = null;
        target.mPmFstFiTv = null;
        target.mPmHowReplaceRl = null;
        target.mPmFstFiTime = null;
        target.mReturnInFilRl = null;
        target.mReturnInFilTv = null;
        target.mReturnHowReplaceRl = null;
        target.mReturnInFilTime = null;
    }
}
