/*
 * Connects each view field of NewNeedsDeviceNameActivity to the layout view with the matching id
 * in bind, and sets the same seven fields back to null in unbind, so both methods must list the
 * same fields.
 */
package cn.obrivex.caapp.aircleaner.activity.newneeds;

import android.view.View;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

/**
 * Type-bounded on the activity so that bind and unbind can write its package-private view fields
 * directly.
 */
public class NewNeedsDeviceNameActivity$$ViewBinder<T extends NewNeedsDeviceNameActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Looks up a required view by id and casts it to the field's type; the quoted field text
        // names the field in the error ButterKnife raises when the id is missing from the layout.
        target.mMessageBtn = finder.castView((View) finder.findRequiredView(source, R.id.message_btn, "field 'mMessageBtn'"), R.id.message_btn, "field 'mMessageBtn'");
        target.mBackBtn = finder.castView((View) finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn'"), R.id.back_btn, "field 'mBackBtn'");
        target.mUpdateNameEt = finder.castView((View) finder.findRequiredView(source, R.id.update_name, "field 'mUpdateNameEt'"), R.id.update_name, "field 'mUpdateNameEt'");
        target.mUpdateBtn = finder.castView((View) finder.findRequiredView(source, R.id.update_btn, "field 'mUpdateBtn'"), R.id.update_btn, "field 'mUpdateBtn'");
        target.mTypeNameTv = finder.castView((View) finder.findRequiredView(source, R.id.type_name_tv, "field 'mTypeNameTv'"), R.id.type_name_tv, "field 'mTypeNameTv'");
        target.mSubTypeNameTv = finder.castView((View) finder.findRequiredView(source, R.id.sub_type_name_tv, "field 'mSubTypeNameTv'"), R.id.sub_type_name_tv, "field 'mSubTypeNameTv'");
        target.mDeviceImageIv = finder.castView((View) finder.findRequiredView(source, R.id.device_image_iv, "field 'mDeviceImageIv'"), R.id.device_image_iv, "field 'mDeviceImageIv'");
    }

    /**
     * Releasing every field that bind set means the target no longer holds its views.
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
