/*
 * Connects the views of the date tips dialog's layout to the dialog's fields. bind looks up each
 * id in source through the ButterKnife Finder, casts the view to the field's type and stores it,
 * and also wires the close icon to the target's onViewClicked. unbind clears the same nine fields
 * so the target stops holding the views.
 */
package cn.obrivex.caapp.airoptimizationiot.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class AirDateTipsDialog$$ViewBinder<T extends AirDateTipsDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming the quoted field when the layout lacks the id, so
    // every view listed here must exist in the layout.
    view = finder.findRequiredView(source, R.id.bg_iv, "field 'mBgIv'");
    target.mBgIv = finder.castView(view, R.id.bg_iv, "field 'mBgIv'");
    view = finder.findRequiredView(source, R.id.tv_year, "field 'mTvYear'");
    target.mTvYear = finder.castView(view, R.id.tv_year, "field 'mTvYear'");
    view = finder.findRequiredView(source, R.id.tv_month, "field 'mTvMonth'");
    target.mTvMonth = finder.castView(view, R.id.tv_month, "field 'mTvMonth'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = finder.castView(view, R.id.tv_date, "field 'mTvDate'");
    view = finder.findRequiredView(source, R.id.tv_data_suffix, "field 'mTvDataSuffix'");
    target.mTvDataSuffix = finder.castView(view, R.id.tv_data_suffix, "field 'mTvDataSuffix'");
    view = finder.findRequiredView(source, R.id.tv_hello, "field 'mTvHello'");
    target.mTvHello = finder.castView(view, R.id.tv_hello, "field 'mTvHello'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onViewClicked'");
    target.mIvClose = finder.castView(view, R.id.iv_close, "field 'mIvClose'");
    // The listener is attached while view still holds the close icon, before the next lookup
    // reassigns view; DebouncingOnClickListener filters rapid repeat clicks before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title_tips, "field 'mTvTitleTips'");
    target.mTvTitleTips = finder.castView(view, R.id.tv_title_tips, "field 'mTvTitleTips'");
    view = finder.findRequiredView(source, R.id.tv_subtitle_tips, "field 'mTvSubtitleTips'");
    target.mTvSubtitleTips = finder.castView(view, R.id.tv_subtitle_tips, "field 'mTvSubtitleTips'");
  }

  @Override public void unbind(T target) {
    // Only the fields are cleared; the click listener stays on the close icon view.
    target.mBgIv = null;
    target.mTvYear = null;
    target.mTvMonth = null;
    target.mTvDate = null;
    target.mTvDataSuffix = null;
    target.mTvHello = null;
    target.mIvClose = null;
    target.mTvTitleTips = null;
    target.mTvSubtitleTips = null;
  }
}
