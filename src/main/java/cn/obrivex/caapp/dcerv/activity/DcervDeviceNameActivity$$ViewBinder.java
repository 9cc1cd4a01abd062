/*
 * Binds the seven views of the device-name screen into the target activity's fields and clears
 * them again, driven by the ButterKnife runtime; bind fills the fields by view id and unbind sets
 * each one back to null.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

public class DcervDeviceNameActivity$$ViewBinder<T extends DcervDeviceNameActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up by id in the source and then cast to its declared widget type. The
   * quoted field name is only the description used in ButterKnife's error when a required view is
   * missing or has a different type, so the layout must contain all seven ids.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_btn, "field 'mMessageBtn'");
    target.mMessageBtn = (ImageView) finder.castView(view, R.id.message_btn, "field 'mMessageBtn'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn'");
    target.mBackBtn = (ImageView) finder.castView(view, R.id.back_btn, "field 'mBackBtn'");
    view = finder.findRequiredView(source, R.id.update_name, "field 'mUpdateNameEt'");
    target.mUpdateNameEt = (EditText) finder.castView(view, R.id.update_name, "field 'mUpdateNameEt'");
    view = finder.findRequiredView(source, R.id.update_btn, "field 'mUpdateBtn'");
    target.mUpdateBtn = (TextView) finder.castView(view, R.id.update_btn, "field 'mUpdateBtn'");
    view = finder.findRequiredView(source, R.id.type_name_tv, "field 'mTypeNameTv'");
    target.mTypeNameTv = (TextView) finder.castView(view, R.id.type_name_tv, "field 'mTypeNameTv'");
    view = finder.findRequiredView(source, R.id.sub_type_name_tv, "field 'mSubTypeNameTv'");
    target.mSubTypeNameTv = (TextView) finder.castView(view, R.id.sub_type_name_tv, "field 'mSubTypeNameTv'");
    view = finder.findRequiredView(source, R.id.device_image_iv, "field 'mDeviceImageIv'");
    target.mDeviceImageIv = (ImageView) finder.castView(view, R.id.device_image_iv, "field 'mDeviceImageIv'");
  }

  /**
   * Nulling the fields drops the activity's references to its views; any later use of them throws
   * NullPointerException.
   */
  @Override
  public void unbind(T target) {
    target.mMessageBtn = null;
    target.mBackBtn = null;
    target.mUpdateNameEt = null;
    target.mUpdateBtn = null;
    target.mTypeNameTv = null;
    target.mSubTypeNameTv = null;
    target.mDeviceImageIv = null;
  }
}
