/*
 * Binds the activity's view fields to views in its layout. bind looks each view up by resource id
 * in the given source and stores it in the matching field of the target, and unbind clears the
 * same nine fields. ButterKnife.bind in the activity's onCreate triggers bind, so the fields are
 * usable only after that call.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.view.DcervBigCircleView;

public class NewDcervOtaActivity$$ViewBinder<T extends NewDcervOtaActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each lookup is required, so a layout without one of these ids fails at bind time instead
        // of leaving a null field. The string passed with each id names the field in any error
        // these calls raise.
        target.mUpdateBtn = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.update_btn, "field 'mUpdateBtn'"), R.id.update_btn, "field 'mUpdateBtn'");
        target.mBackBtn = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn'"), R.id.back_btn, "field 'mBackBtn'");
        target.mMessageBtn = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.message_btn, "field 'mMessageBtn'"), R.id.message_btn, "field 'mMessageBtn'");
        target.mTitleTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'"), R.id.title_tv, "field 'mTitleTv'");
        target.mUpdateContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.update_content_tv, "field 'mUpdateContent'"), R.id.update_content_tv, "field 'mUpdateContent'");
        target.mCircleTitleTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.circle_title_tv, "field 'mCircleTitleTv'"), R.id.circle_title_tv, "field 'mCircleTitleTv'");
        target.mFailedContentTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.failed_content_tv, "field 'mFailedContentTv'"), R.id.failed_content_tv, "field 'mFailedContentTv'");
        target.mNewVersionTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.new_version_tv, "field 'mNewVersionTv'"), R.id.new_version_tv, "field 'mNewVersionTv'");
        target.mBgS = (DcervBigCircleView) finder.castView((View) finder.findRequiredView(source, R.id.bg_s, "field 'mBgS'"), R.id.bg_s, "field 'mBgS'");
    }

    @Override
    public void unbind(T target) {
        // Drops every reference set in bind. The fields stay null until bind runs again.
        target.mUpdateBtn = null;
        target.mBackBtn = null;
        target.mMessageBtn = null;
        target.mTitleTv = null;
        target.mUpdateContent = null;
        target.mCircleTitleTv = null;
        target.mFailedContentTv = null;
        target.mNewVersionTv = null;
        target.mBgS = null;
    }
}
