/*
 * Binds the OTA screen's views into the activity's fields and routes its two clickable views to
 * the activity's onClick, then clears those fields on unbind. Each lookup uses findRequiredView,
 * so a missing id fails with the quoted field description, and castView converts the view to the
 * field's declared type. Both click listeners are debouncing wrappers around the same onClick,
 * which tells the buttons apart by view id.
 */
package cn.obrivex.caapp.waterpurifier.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class WaterPurifierOtaActivity$$ViewBinder<T extends WaterPurifierOtaActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title_tv, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.circle_title_tv, "field 'mCircleTitle'");
    target.mCircleTitle = finder.castView(view, R.id.circle_title_tv, "field 'mCircleTitle'");
    view = finder.findRequiredView(source, R.id.update_content_tv, "field 'mUpdateConTv'");
    target.mUpdateConTv = finder.castView(view, R.id.update_content_tv, "field 'mUpdateConTv'");
    view = finder.findRequiredView(source, R.id.update_tv, "field 'mUpdateTv'");
    target.mUpdateTv = finder.castView(view, R.id.update_tv, "field 'mUpdateTv'");
    view = finder.findRequiredView(source, R.id.new_version_tv, "field 'mNewVersionTv'");
    target.mNewVersionTv = finder.castView(view, R.id.new_version_tv, "field 'mNewVersionTv'");
    view = finder.findRequiredView(source, R.id.bg_s, "field 'mCircle'");
    target.mCircle = finder.castView(view, R.id.bg_s, "field 'mCircle'");
    // The description names both the field and the method because the update button is stored in a
    // field and also gets a click listener.
    view = finder.findRequiredView(source, R.id.update_btn, "field 'mUpdateBtn' and method 'onClick'");
    target.mUpdateBtn = finder.castView(view, R.id.update_btn, "field 'mUpdateBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.failed_content_tv, "field 'mFailTv'");
    target.mFailTv = finder.castView(view, R.id.failed_content_tv, "field 'mFailTv'");
    // The back button only gets a click listener and has no field, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the eight view fields so the activity stops referencing the views; the click listeners
   * set in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.mTitleTv = null;
    target.mCircleTitle = null;
    target.mUpdateConTv = null;
    target.mUpdateTv = null;
    target.mNewVersionTv = null;
    target.mCircle = null;
    target.mUpdateBtn = null;
    target.mFailTv = null;
  }
}
