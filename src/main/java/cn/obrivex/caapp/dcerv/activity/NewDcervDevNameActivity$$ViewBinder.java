/*
 * Copies seven views from the rename screen's layout into the activity's fields and clears them
 * again, following ButterKnife's ViewBinder interface. bind runs when ButterKnife.bind is called
 * on the activity after its content view is set, and unbind nulls the same seven fields.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

public class NewDcervDevNameActivity$$ViewBinder<T extends NewDcervDevNameActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must exist in source, because findRequiredView fails with the quoted field description
   * otherwise. castView casts each view to its field's type, for example an EditText for the name
   * input.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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

  /**
   * Clearing every field stops the target from holding views after unbinding, so the list must
   * match the fields set in bind.
   */
  @Override public void unbind(T target) {
    target.mMessageBtn = null;
    target.mBackBtn = null;
    target.mUpdateNameEt = null;
    target.mUpdateBtn = null;
    target.mTypeNameTv = null;
    target.mSubTypeNameTv = null;
    target.mDeviceImageIv = null;
  }
}
