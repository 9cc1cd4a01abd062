/*
 * Binds the views of the water purifier parameter-settings screen into the activity's fields and
 * routes their clicks to it. bind looks up each view by id in source, casts it to the field's type
 * and stores it on target. The back button and five setting rows also get a click listener that
 * forwards to target.onMyClick, so one method handles every tap and tells them apart by view id.
 * unbind sets the same fields back to null. The activity runs bind from onCreate right after
 * setContentView, so the layout must already be inflated.
 */
package cn.obrivex.caapp.waterpurifier.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.aircleaner.view.MySwitchView;

public class WaterPurifierDevParamSettingActivity$$ViewBinder<T extends WaterPurifierDevParamSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView requires the id to exist in the inflated layout. The quoted description
    // names the field in the error ButterKnife raises when the id is missing.
    view = finder.findRequiredView(source, R.id.message_btn, "field 'mMsgBtn'");
    target.mMsgBtn = (ImageView) finder.castView(view, R.id.message_btn, "field 'mMsgBtn'");
    view = finder.findRequiredView(source, R.id.more_btn, "field 'mMoreBtn'");
    target.mMoreBtn = (ImageView) finder.castView(view, R.id.more_btn, "field 'mMoreBtn'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'onMyClick'");
    target.mBackBtn = (ImageView) finder.castView(view, R.id.back_btn, "field 'mBackBtn'");
    // A DebouncingOnClickListener drops rapid repeated clicks before it calls doClick, and doClick
    // passes the clicked view on so onMyClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'");
    target.mTitleTv = (TextView) finder.castView(view, R.id.title_tv, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.switch_view, "field 'mSwitchView'");
    target.mSwitchView = (MySwitchView) finder.castView(view, R.id.switch_view, "field 'mSwitchView'");
    // The five divider views are stored as plain View, so they need no cast, and the activity only
    // changes their visibility.
    view = finder.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view1 = view;
    view = finder.findRequiredView(source, R.id.view2, "field 'view2'");
    target.view2 = view;
    view = finder.findRequiredView(source, R.id.view3, "field 'view3'");
    target.view3 = view;
    view = finder.findRequiredView(source, R.id.view4, "field 'view4'");
    target.view4 = view;
    view = finder.findRequiredView(source, R.id.view5, "field 'view5'");
    target.view5 = view;
    view = finder.findRequiredView(source, R.id.cycle_txt, "field 'mCycleTxt'");
    target.mCycleTxt = (TextView) finder.castView(view, R.id.cycle_txt, "field 'mCycleTxt'");
    view = finder.findRequiredView(source, R.id.average_txt, "field 'mAverageTxt'");
    target.mAverageTxt = (TextView) finder.castView(view, R.id.average_txt, "field 'mAverageTxt'");
    view = finder.findRequiredView(source, R.id.space_txt, "field 'mSpaceTxt'");
    target.mSpaceTxt = (TextView) finder.castView(view, R.id.space_txt, "field 'mSpaceTxt'");
    view = finder.findRequiredView(source, R.id.num_txt, "field 'mNumTxt'");
    target.mNumTxt = (TextView) finder.castView(view, R.id.num_txt, "field 'mNumTxt'");
    view = finder.findRequiredView(source, R.id.time_txt, "field 'mTimeTxt'");
    target.mTimeTxt = (TextView) finder.castView(view, R.id.time_txt, "field 'mTimeTxt'");
    view = finder.findRequiredView(source, R.id.shajun_layout, "field 'mShaJunLayout'");
    target.mShaJunLayout = (LinearLayout) finder.castView(view, R.id.shajun_layout, "field 'mShaJunLayout'");
    // Each setting row has its own listener, but all of them call the same onMyClick. The row's id
    // alone picks which popup opens.
    view = finder.findRequiredView(source, R.id.average_layout, "field 'mAverageLayout' and method 'onMyClick'");
    target.mAverageLayout = (LinearLayout) finder.castView(view, R.id.average_layout, "field 'mAverageLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.number_layout, "field 'mNumLayout' and method 'onMyClick'");
    target.mNumLayout = (LinearLayout) finder.castView(view, R.id.number_layout, "field 'mNumLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cycle_layout, "field 'mCycleLayout' and method 'onMyClick'");
    target.mCycleLayout = (LinearLayout) finder.castView(view, R.id.cycle_layout, "field 'mCycleLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.time_layout, "field 'mTimeLayout' and method 'onMyClick'");
    target.mTimeLayout = (LinearLayout) finder.castView(view, R.id.time_layout, "field 'mTimeLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.space_layout, "field 'mSpaceLayout' and method 'onMyClick'");
    target.mSpaceLayout = (LinearLayout) finder.castView(view, R.id.space_layout, "field 'mSpaceLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared. The click listeners added in bind stay attached to
    // the views.
    target.mMsgBtn = null;
    target.mMoreBtn = null;
    target.mBackBtn = null;
    target.mTitleTv = null;
    target.mSwitchView = null;
    target.view1 = null;
    target.view2 = null;
    target.view3 = null;
    target.view4 = null;
    target.view5 = null;
    target.mCycleTxt = null;
    target.mAverageTxt = null;
    target.mSpaceTxt = null;
    target.mNumTxt = null;
    target.mTimeTxt = null;
    target.mShaJunLayout = null;
    target.mAverageLayout = null;
    target.mNumLayout = null;
    target.mCycleLayout = null;
    target.mTimeLayout = null;
    target.mSpaceLayout = null;
  }
}
