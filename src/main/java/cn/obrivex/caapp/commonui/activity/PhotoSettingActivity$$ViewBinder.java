/*
 * ButterKnife binder that fills PhotoSettingActivity's mPhoto from the user_photo_iv view when the
 * activity binds, failing if that view is missing, and clears the field again on unbind.
 */
package cn.obrivex.caapp.commonui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

public class PhotoSettingActivity$$ViewBinder<T extends PhotoSettingActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		target.mPhoto = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.user_photo_iv, "field 'mPhoto'"), R.id.user_photo_iv, "field 'mPhoto'");		
	}

	@Override
	public void unbind(T target) {
		target.mPhoto = null;
		
	}
	
	

}
