/*
 * Copies the views of NewDcervChangeActivity's inflated layout into its annotated fields, and
 * clears those fields again. bind looks up each view id in the source through the ButterKnife
 * finder, casts the view to the field's declared type and stores it on the target. unbind sets the
 * same twenty-one fields back to null. bind must run after the activity's content view is set,
 * because the lookups search that view hierarchy, and the fields hold no views before bind or
 * after unbind.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

/**
 * Generic in T so the binder can fill the activity or any subclass of it; ButterKnife finds this
 * class at runtime by the activity's class name plus the $$ViewBinder suffix.
 */
public class NewDcervChangeActivity$$ViewBinder<T extends NewDcervChangeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, since each found view is needed only until
    // its cast result is stored on the target.
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the quoted field
    // name goes into that error so the broken binding can be traced to mBackBtn; every field below
    // follows the same pattern.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn'");
    // castView converts the found View to the field's type, ImageView here, so a layout widget of
    // another class makes binding fail rather than leaving a mistyped field.
    target.mBackBtn = finder.castView(view, R.id.back_btn, "field 'mBackBtn'");
    view = finder.findRequiredView(source, R.id.message_btn, "field 'mMessageBtn'");
    target.mMessageBtn = finder.castView(view, R.id.message_btn, "field 'mMessageBtn'");
    view = finder.findRequiredView(source, R.id.unread_message_tv, "field 'mUnreadIv'");
    target.mUnreadIv = finder.castView(view, R.id.unread_message_tv, "field 'mUnreadIv'");
    view = finder.findRequiredView(source, R.id.change_buy, "field 'mChangeBuy'");
    target.mChangeBuy = finder.castView(view, R.id.change_buy, "field 'mChangeBuy'");
    view = finder.findRequiredView(source, R.id.buy_accessories_tv, "field 'mBuyAccessorTv'");
    target.mBuyAccessorTv = finder.castView(view, R.id.buy_accessories_tv, "field 'mBuyAccessorTv'");
    // Each filter section binds four views in the same order: the clickable row, the cycle text,
    // the how-to-replace row and the remaining-time text.
    view = finder.findRequiredView(source, R.id.jinfeng_rl, "field 'mJinfengFilRl'");
    target.mJinfengFilRl = finder.castView(view, R.id.jinfeng_rl, "field 'mJinfengFilRl'");
    view = finder.findRequiredView(source, R.id.jinfeng_tv, "field 'mJinfengTv'");
    target.mJinfengTv = finder.castView(view, R.id.jinfeng_tv, "field 'mJinfengTv'");
    view = finder.findRequiredView(source, R.id.jinfeng_how_replace_rl, "field 'mJinfengHowReplaceRl'");
    target.mJinfengHowReplaceRl = finder.castView(view, R.id.jinfeng_how_replace_rl, "field 'mJinfengHowReplaceRl'");
    view = finder.findRequiredView(source, R.id.jinfeng_time, "field 'mJinfengFstFiTime'");
    target.mJinfengFstFiTime = finder.castView(view, R.id.jinfeng_time, "field 'mJinfengFstFiTime'");
    view = finder.findRequiredView(source, R.id.pmFstFi_rl, "field 'mPmFstFilRl'");
    target.mPmFstFilRl = finder.castView(view, R.id.pmFstFi_rl, "field 'mPmFstFilRl'");
    view = finder.findRequiredView(source, R.id.pmFstFi_tv, "field 'mPmFstFiTv'");
    target.mPmFstFiTv = finder.castView(view, R.id.pmFstFi_tv, "field 'mPmFstFiTv'");
    view = finder.findRequiredView(source, R.id.pmFstFi_how_replace_rl, "field 'mPmHowReplaceRl'");
    target.mPmHowReplaceRl = finder.castView(view, R.id.pmFstFi_how_replace_rl, "field 'mPmHowReplaceRl'");
    view = finder.findRequiredView(source, R.id.pmFstFi_time, "field 'mPmFstFiTime'");
    target.mPmFstFiTime = finder.castView(view, R.id.pmFstFi_time, "field 'mPmFstFiTime'");
    view = finder.findRequiredView(source, R.id.returnInFil_rl, "field 'mReturnInFilRl'");
    target.mReturnInFilRl = finder.castView(view, R.id.returnInFil_rl, "field 'mReturnInFilRl'");
    view = finder.findRequiredView(source, R.id.returnInFil_tv, "field 'mReturnInFilTv'");
    target.mReturnInFilTv = finder.castView(view, R.id.returnInFil_tv, "field 'mReturnInFilTv'");
    view = finder.findRequiredView(source, R.id.returnInFil_how_replace_rl, "field 'mReturnHowReplaceRl'");
    target.mReturnHowReplaceRl = finder.castView(view, R.id.returnInFil_how_replace_rl, "field 'mReturnHowReplaceRl'");
    view = finder.findRequiredView(source, R.id.returnInFil_time, "field 'mReturnInFilTime'");
    target.mReturnInFilTime = finder.castView(view, R.id.returnInFil_time, "field 'mReturnInFilTime'");
    view = finder.findRequiredView(source, R.id.inLoopInFil_rl, "field 'mInLoopInFilRl'");
    target.mInLoopInFilRl = finder.castView(view, R.id.inLoopInFil_rl, "field 'mInLoopInFilRl'");
    view = finder.findRequiredView(source, R.id.inLoopInFil_tv, "field 'mInLoopInFilTv'");
    target.mInLoopInFilTv = finder.castView(view, R.id.inLoopInFil_tv, "field 'mInLoopInFilTv'");
    view = finder.findRequiredView(source, R.id.inLoopInFil_how_replace_rl, "field 'mInLoopHowReplaceRl'");
    target.mInLoopHowReplaceRl = finder.castView(view, R.id.inLoopInFil_how_replace_rl, "field 'mInLoopHowReplaceRl'");
    view = finder.findRequiredView(source, R.id.inLoopInFil_time, "field 'mInLoopInFilTime'");
    target.mInLoopInFilTime = finder.castView(view, R.id.inLoopInFil_time, "field 'mInLoopInFilTime'");
  }

  @Override
  public void unbind(T target) {
    // Dropping every reference lets the views be collected once the activity is torn down; any
    // code that touches these fields after unbind will meet null.
    target.mBackBtn = null;
    target.mMessageBtn = null;
    target.mUnreadIv = null;
    target.mChangeBuy = null;
    target.mBuyAccessorTv = null;
    target.mJinfengFilRl = null;
    target.mJinfengTv = null;
    target.mJinfengHowReplaceRl = null;
    target.mJinfengFstFiTime = null;
    target.mPmFstFilRl = null;
    target.mPmFstFiTv = null;
    target.mPmHowReplaceRl = null;
    target.mPmFstFiTime = null;
    target.mReturnInFilRl = null;
    target.mReturnInFilTv = null;
    target.mReturnHowReplaceRl = null;
    target.mReturnInFilTime = null;
    target.mInLoopInFilRl = null;
    target.mInLoopInFilTv = null;
    target.mInLoopHowReplaceRl = null;
    target.mInLoopInFilTime = null;
  }
}
