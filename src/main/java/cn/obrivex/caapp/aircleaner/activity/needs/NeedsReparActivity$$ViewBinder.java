/*
 * Binds eight views of a NeedsReparActivity to its fields by resource id, and clears them again.
 * bind looks up each id in source through the finder and casts the view to the field's declared
 * type. unbind nulls exactly the same fields, so the two methods must list the same fields when a
 * binding is added or removed.
 */
package cn.obrivex.caapp.aircleaner.activity.needs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

public class NeedsReparActivity$$ViewBinder<T extends NeedsReparActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a missing id fails at bind time rather than leaving a null field.
   * The quoted field name in each call is the text used to report which binding failed.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_btn, "field 'mMessageBtn'");
    target.mMessageBtn = finder.castView(view, R.id.message_btn, "field 'mMessageBtn'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn'");
    target.mBackBtn = finder.castView(view, R.id.back_btn, "field 'mBackBtn'");
    view = finder.findRequiredView(source, R.id.call_center_phone_tv, "field 'mPhoneTv1'");
    target.mPhoneTv1 = finder.castView(view, R.id.call_center_phone_tv, "field 'mPhoneTv1'");
    view = finder.findRequiredView(source, R.id.call_phone_tv, "field 'mPhoneTv2'");
    target.mPhoneTv2 = finder.castView(view, R.id.call_phone_tv, "field 'mPhoneTv2'");
    view = finder.findRequiredView(source, R.id.station_iv, "field 'mStationIv'");
    target.mStationIv = finder.castView(view, R.id.station_iv, "field 'mStationIv'");
    view = finder.findRequiredView(source, R.id.call_center_phone_title_tv, "field 'mCallCenterPhoneTitleTv'");
    target.mCallCenterPhoneTitleTv = finder.castView(view, R.id.call_center_phone_title_tv, "field 'mCallCenterPhoneTitleTv'");
    view = finder.findRequiredView(source, R.id.call_phone_title_tv, "field 'mCallPhoneTitleTv'");
    target.mCallPhoneTitleTv = finder.castView(view, R.id.call_phone_title_tv, "field 'mCallPhoneTitleTv'");
    view = finder.findRequiredView(source, R.id.dev_type, "field 'mDevType'");
    target.mDevType = finder.castView(view, R.id.dev_type, "field 'mDevType'");
  }

  /**
   * Clears every reference that bind assigned, so the target no longer holds any of these views
   * after unbinding.
   */
  @Override public void unbind(T target) {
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
