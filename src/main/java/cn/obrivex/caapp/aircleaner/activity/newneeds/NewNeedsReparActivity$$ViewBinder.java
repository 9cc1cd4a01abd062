/*
 * Wires the repair screen's eight views into its fields. Each view is looked up by resource id in
 * the source, cast to its widget type, and stored in the matching field of the activity. Unbinding
 * clears the same eight fields, so the activity no longer holds those views.
 */
package cn.obrivex.caapp.aircleaner.activity.newneeds;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

public class NewNeedsReparActivity$$ViewBinder<T extends NewNeedsReparActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_btn, "field 'mMessageBtn'");
    target.mMessageBtn = (ImageView) finder.castView(view, R.id.message_btn, "field 'mMessageBtn'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn'");
    target.mBackBtn = (ImageView) finder.castView(view, R.id.back_btn, "field 'mBackBtn'");
    view = finder.findRequiredView(source, R.id.call_center_phone_tv, "field 'mPhoneTv1'");
    target.mPhoneTv1 = (TextView) finder.castView(view, R.id.call_center_phone_tv, "field 'mPhoneTv1'");
    view = finder.findRequiredView(source, R.id.call_phone_tv, "field 'mPhoneTv2'");
    target.mPhoneTv2 = (TextView) finder.castView(view, R.id.call_phone_tv, "field 'mPhoneTv2'");
    view = finder.findRequiredView(source, R.id.station_iv, "field 'mStationIv'");
    target.mStationIv = (ImageView) finder.castView(view, R.id.station_iv, "field 'mStationIv'");
    view = finder.findRequiredView(source, R.id.call_center_phone_title_tv, "field 'mCallCenterPhoneTitleTv'");
    target.mCallCenterPhoneTitleTv = (TextView) finder.castView(view, R.id.call_center_phone_title_tv, "field 'mCallCenterPhoneTitleTv'");
    view = finder.findRequiredView(source, R.id.call_phone_title_tv, "field 'mCallPhoneTitleTv'");
    target.mCallPhoneTitleTv = (TextView) finder.castView(view, R.id.call_phone_title_tv, "field 'mCallPhoneTitleTv'");
    view = finder.findRequiredView(source, R.id.dev_type, "field 'mDevType'");
    target.mDevType = (TextView) finder.castView(view, R.id.dev_type, "field 'mDevType'");
  }

  @Override
  public void unbind(T target) {
    target.mMessageBtn = null;
    target.mBackBtn = null;
    target.mPhoneTv1 = null;
    target.mPhoneTv2 = null;
    target.mStationIv = null;
    target.mCallCenterPhoneTitleTv = null;
    target.mCallPhoneTitleTv = null;
    target.mDevType = null;
  }
}
