/*
 * Connects the parameter-setting fragment to its inflated layout. bind looks up each required view
 * by resource id, casts it into the matching field of the target and attaches click listeners;
 * unbind clears those fields again. The next button and the six row containers (violet, daily,
 * water, short, mid and the one with id rl_chang) all forward their clicks to the same
 * target.onViewClicked, which tells them apart by view id. bind must run before the target touches
 * any of these fields, and once unbind has run they are null.
 */
package cn.obrivex.caapp.drier.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class DrierIntelligenceModeParamSettingFragment$$ViewBinder<T extends DrierIntelligenceModeParamSettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // next_btn is both stored and listened to, so one lookup serves both; the description string
    // is used only in the error ButterKnife raises when the view is absent from the layout.
    view = finder.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'onViewClicked'");
    target.nextBtn = finder.castView(view, R.id.next_btn, "field 'nextBtn'");
    // DebouncingOnClickListener passes a click to doClick only when no other click from this kind
    // of listener is still being handled, so rapid repeat taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views are stored but get no listener; castView casts to the field's declared type, so
    // a layout view of the wrong class fails here at bind time rather than later.
    target.imViolet = finder.castView(finder.findRequiredView(source, R.id.im_violet, "field 'imViolet'"), R.id.im_violet, "field 'imViolet'");
    target.imDaily = finder.castView(finder.findRequiredView(source, R.id.im_daily, "field 'imDaily'"), R.id.im_daily, "field 'imDaily'");
    target.imWater = finder.castView(finder.findRequiredView(source, R.id.im_water, "field 'imWater'"), R.id.im_water, "field 'imWater'");
    target.imShort = finder.castView(finder.findRequiredView(source, R.id.im_short, "field 'imShort'"), R.id.im_short, "field 'imShort'");
    target.imMid = finder.castView(finder.findRequiredView(source, R.id.im_mid, "field 'imMid'"), R.id.im_mid, "field 'imMid'");
    target.imLong = finder.castView(finder.findRequiredView(source, R.id.im_long, "field 'imLong'"), R.id.im_long, "field 'imLong'");
    target.imDrierDaily = finder.castView(finder.findRequiredView(source, R.id.im_drier_daily, "field 'imDrierDaily'"), R.id.im_drier_daily, "field 'imDrierDaily'");
    target.imDrierDailyStart = finder.castView(finder.findRequiredView(source, R.id.im_drier_daily_start, "field 'imDrierDailyStart'"), R.id.im_drier_daily_start, "field 'imDrierDailyStart'");
    target.headMidLongSrc = finder.castView(finder.findRequiredView(source, R.id.head_mid_long_src, "field 'headMidLongSrc'"), R.id.head_mid_long_src, "field 'headMidLongSrc'");
    target.headShort = finder.castView(finder.findRequiredView(source, R.id.head_short, "field 'headShort'"), R.id.head_short, "field 'headShort'");
    target.headMid = finder.castView(finder.findRequiredView(source, R.id.head_mid, "field 'headMid'"), R.id.head_mid, "field 'headMid'");
    target.headLong = finder.castView(finder.findRequiredView(source, R.id.head_long, "field 'headLong'"), R.id.head_long, "field 'headLong'");
    target.headLiuhai = finder.castView(finder.findRequiredView(source, R.id.head_liuhai, "field 'headLiuhai'"), R.id.head_liuhai, "field 'headLiuhai'");
    target.imViolet2 = finder.castView(finder.findRequiredView(source, R.id.im_violet2, "field 'imViolet2'"), R.id.im_violet2, "field 'imViolet2'");
    target.imDaily2 = finder.castView(finder.findRequiredView(source, R.id.im_daily2, "field 'imDaily2'"), R.id.im_daily2, "field 'imDaily2'");
    target.imWater2 = finder.castView(finder.findRequiredView(source, R.id.im_water2, "field 'imWater2'"), R.id.im_water2, "field 'imWater2'");
    target.imShort2 = finder.castView(finder.findRequiredView(source, R.id.im_short2, "field 'imShort2'"), R.id.im_short2, "field 'imShort2'");
    target.imMid2 = finder.castView(finder.findRequiredView(source, R.id.im_mid2, "field 'imMid2'"), R.id.im_mid2, "field 'imMid2'");
    target.imLong2 = finder.castView(finder.findRequiredView(source, R.id.im_long2, "field 'imLong2'"), R.id.im_long2, "field 'imLong2'");
    // The row containers only get listeners and are not kept in fields, so unbind has nothing to
    // clear for them and their listeners stay on the views.
    view = finder.findRequiredView(source, R.id.rl_violet, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_daily, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_water, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_short, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mid, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_chang, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls every stored view so the target no longer holds the view tree once its view is gone; the
   * click listeners are left in place.
   */
  @Override public void unbind(T target) {
    target.nextBtn = null;
    target.imViolet = null;
    target.imDaily = null;
    target.imWater = null;
    target.imShort = null;
    target.imMid = null;
    target.imLong = null;
    target.imDrierDaily = null;
    target.imDrierDailyStart = null;
    target.headMidLongSrc = null;
    target.headShort = null;
    target.headMid = null;
    target.headLong = null;
    target.headLiuhai = null;
    target.imViolet2 = null;
    target.imDaily2 = null;
    target.imWater2 = null;
    target.imShort2 = null;
    target.imMid2 = null;
    target.imLong2 = null;
  }
}
