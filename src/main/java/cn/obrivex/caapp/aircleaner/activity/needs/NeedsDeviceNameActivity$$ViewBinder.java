/*
 * Wires the seven views of NeedsDeviceNameActivity for ButterKnife: bind looks up each required
 * view in source by its resource id and casts it into the matching target field, and unbind sets
 * the same fields back to null. The quoted string with each lookup names the field for the
 * finder's error when a view is missing, so bind must run on the inflated layout before the
 * activity touches any of these fields.
 */
package cn.obrivex.caapp.aircleaner.activity.needs;

import android.view.View;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

public class NeedsDeviceNameActivity$$ViewBinder<T extends NeedsDeviceNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The one local is reused for every lookup; findRequiredView fails rather than returning null,
    // so all seven fields are set once bind returns.
    View view;
    view = finder.findRequiredView(source, R.id.message_btn, "field 'mMessageBtn'");
    target.mMessageBtn = finder.castView(view, R.id.message_btn, "field 'mMessageBtn'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn'");
    target.mBackBtn = finder.castView(view, R.id.back_btn, "field 'mBackBtn'");
    view = finder.findRequiredView(source, R.id.update_name, "field 'mUpdateNameEt'");
    target.mUpdateNameEt = finder.castView(view, R.id.update_name, "field 'mUpdateNameEt'");
    view = finder.findRequiredView(source, R.id.update_btn, "field 'mUpdateBtn'");
    target.mUpdateBtn = finder.castView(view, R.id.update_btn, "field 'mUpdateBtn'");
    view = finder.findRequiredView(source, R.id.type_name_tv, "field 'mTypeNameTv'");
    target.mTypeNameTv = finder.castView(view, R.id.type_name_tv, "field 'mTypeNameTv'");
    view = finder.findRequiredView(source, R.id.sub_type_name_tv, "field 'mSubTypeNameTv'");
    target.mSubTypeNameTv = finder.castView(view, R.id.sub_type_name_tv, "field 'mSubTypeNameTv'");
    view = finder.findRequiredView(source, R.id.device_image_iv, "field 'mDeviceImageIv'");
    target.mDeviceImageIv = finder.castView(view, R.id.device_image_iv, "field 'mDeviceImageIv'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields bind set, so the activity keeps no view references after
    // unbinding.
    target.mMessageBtn = null;
    target.mBackBtn = null;
    target.mUpdateNameEt = null;
    target.mUpdateBtn = null;
    target.mTypeNameTv = null;
    target.mSubTypeNameTv = null;
    target.mDeviceImageIv = null;
  }
}
