/*
 * Fills the OTA screen's view fields from the inflated layout and clears them again. bind looks up
 * each required view by its resource id through the finder and casts it into the matching field of
 * the target. unbind sets those same nine fields back to null, so the two methods must always list
 * the same fields.
 */
package cn.obrivex.caapp.dcerv.activity.mini;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.view.DcervBigCircleView;

public class MiniErvOTAActivity$$ViewBinder<T extends MiniErvOTAActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes a description of its field, so a missing or wrongly typed view can be
    // reported by name. The pairs do not depend on each other, so their order does not matter.
    view = finder.findRequiredView(source, R.id.update_btn, "field 'mUpdateBtn'");
    target.mUpdateBtn = finder.castView(view, R.id.update_btn, "field 'mUpdateBtn'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn'");
    target.mBackBtn = finder.castView(view, R.id.back_btn, "field 'mBackBtn'");
    view = finder.findRequiredView(source, R.id.message_btn, "field 'mMessageBtn'");
    target.mMessageBtn = finder.castView(view, R.id.message_btn, "field 'mMessageBtn'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title_tv, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.update_content_tv, "field 'mUpdateContent'");
    target.mUpdateContent = finder.castView(view, R.id.update_content_tv, "field 'mUpdateContent'");
    view = finder.findRequiredView(source, R.id.circle_title_tv, "field 'mCircleTitleTv'");
    target.mCircleTitleTv = finder.castView(view, R.id.circle_title_tv, "field 'mCircleTitleTv'");
    view = finder.findRequiredView(source, R.id.failed_content_tv, "field 'mFailedContentTv'");
    target.mFailedContentTv = finder.castView(view, R.id.failed_content_tv, "field 'mFailedContentTv'");
    view = finder.findRequiredView(source, R.id.new_version_tv, "field 'mNewVersionTv'");
    target.mNewVersionTv = finder.castView(view, R.id.new_version_tv, "field 'mNewVersionTv'");
    view = finder.findRequiredView(source, R.id.bg_s, "field 'mBgS'");
    target.mBgS = finder.castView(view, R.id.bg_s, "field 'mBgS'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the views once the binding is
    // released.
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
