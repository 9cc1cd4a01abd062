/*
 * Fills the two @Bind fields of DrierUserInfoSettingActivity, the back image and the frequency
 * label, from required view ids, and unbind clears both fields.
 */
package cn.obrivex.caapp.drier.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

public class DrierUserInfoSettingActivity$$ViewBinder<T extends DrierUserInfoSettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
      // The binding runs from ButterKnife.bind in the activity's onCreate, before the activity
      // uses either field.
      target.imBack = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.im_back, "field 'imBack'"), R.id.im_back, "field 'imBack'");
      target.useRateContentTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.use_rate_content_tv, "field 'useRateContentTv'"), R.id.use_rate_content_tv, "field 'useRateContentTv'");
    }

    @Override
    public void unbind(T target) {
      target.imBack = null;
      target.useRateContentTv = null;
    }
}
