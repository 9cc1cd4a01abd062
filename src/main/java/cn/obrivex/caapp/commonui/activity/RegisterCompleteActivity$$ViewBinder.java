/*
 * Copies eleven views from the activity's inflated layout into the matching fields of a
 * RegisterCompleteActivity, and later clears them again. bind looks up each view by resource id
 * and casts it to the field's declared type. The text passed with each call names the field, so
 * the finder's failure message points at the field that could not be filled. unbind sets the same
 * eleven fields back to null so the activity no longer holds the views.
 */
package cn.obrivex.caapp.commonui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

/**
 * The type parameter lets one binder serve RegisterCompleteActivity and any subclass, since it
 * only touches fields declared on that class.
 */
public class RegisterCompleteActivity$$ViewBinder<T extends RegisterCompleteActivity> implements ButterKnife.ViewBinder<T> {
	/**
	 * Fields are assigned directly, so they must not be private. source is whatever the finder
	 * searches, such as the activity itself when ButterKnife.bind(this) is called from onCreate.
	 */
	@Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// view is reused for every lookup. Each pair first finds the view and then casts it, so a
		// layout widget of the wrong type fails at the cast with this field's name in the message.
		view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'");
		target.mTitleTv = (TextView) finder.castView(view, R.id.title_tv, "field 'mTitleTv'");
		view = finder.findRequiredView(source, R.id.back_img_btn, "field 'mBackBtn'");
		target.mBackBtn = (ImageView) finder.castView(view, R.id.back_img_btn, "field 'mBackBtn'");
		view = finder.findRequiredView(source, R.id.complete_text_btn, "field 'mCompleteBtn'");
		target.mCompleteBtn = (TextView) finder.castView(view, R.id.complete_text_btn, "field 'mCompleteBtn'");
		view = finder.findRequiredView(source, R.id.user_photo_btn, "field 'mUserPhoto'");
		target.mUserPhoto = (ImageView) finder.castView(view, R.id.user_photo_btn, "field 'mUserPhoto'");
		view = finder.findRequiredView(source, R.id.edit_iv, "field 'mEditIv'");
		target.mEditIv = (ImageView) finder.castView(view, R.id.edit_iv, "field 'mEditIv'");
		view = finder.findRequiredView(source, R.id.user_name_tv, "field 'mUserNameTv'");
		target.mUserNameTv = (TextView) finder.castView(view, R.id.user_name_tv, "field 'mUserNameTv'");
		view = finder.findRequiredView(source, R.id.address_name_tv, "field 'mAddressNameTv'");
		target.mAddressNameTv = (TextView) finder.castView(view, R.id.address_name_tv, "field 'mAddressNameTv'");
		view = finder.findRequiredView(source, R.id.address_position_tv, "field 'mAddressPositionTv'");
		target.mAddressPositionTv = (TextView) finder.castView(view, R.id.address_position_tv, "field 'mAddressPositionTv'");
		view = finder.findRequiredView(source, R.id.user_name_layout_btn, "field 'mUserNameLayout'");
		target.mUserNameLayout = (RelativeLayout) finder.castView(view, R.id.user_name_layout_btn, "field 'mUserNameLayout'");
		view = finder.findRequiredView(source, R.id.address_name_layout_btn, "field 'mAddressNameLayout'");
		target.mAddressNameLayout = (RelativeLayout) finder.castView(view, R.id.address_name_layout_btn, "field 'mAddressNameLayout'");
		view = finder.findRequiredView(source, R.id.address_position_layout_btn, "field 'mPositionLayout'");
		target.mPositionLayout = (RelativeLayout) finder.castView(view, R.id.address_position_layout_btn, "field 'mPositionLayout'");
	}

	/**
	 * Clears exactly the fields bind set, in the same order. Afterwards any code in the activity
	 * that touches these fields sees null.
	 */
	@Override public void unbind(T target) {
		target.mTitleTv = null;
		target.mBackBtn = null;
		target.mCompleteBtn = null;
		target.mUserPhoto = null;
		target.mEditIv = null;
		target.mUserNameTv = null;
		target.mAddressNameTv = null;
		target.mAddressPositionTv = null;
		target.mUserNameLayout = null;
		target.mAddressNameLayout = null;
		target.mPositionLayout = null;
	}
}
