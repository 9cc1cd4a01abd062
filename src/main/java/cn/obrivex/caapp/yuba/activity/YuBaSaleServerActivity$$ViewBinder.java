/*
 * Binds the after-sales screen's views to fields on the activity and sends clicks to its one
 * handler. bind finds each required view by id in source, casts it into the matching target field,
 * and attaches a click listener to the three clickable views; unbind later clears the four fields.
 * ButterKnife's findRequiredView fails if the layout lacks any of these ids, so the layout and
 * this binder must change together.
 */
package cn.obrivex.caapp.yuba.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class YuBaSaleServerActivity$$ViewBinder<T extends cn.obrivex.caapp.yuba.activity.YuBaSaleServerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, cn.obrivex.caapp.R.id.title_tv, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, cn.obrivex.caapp.R.id.title_tv, "field 'mTitleTv'");
    view = finder.findRequiredView(source, cn.obrivex.caapp.R.id.message_btn, "field 'mMessageBtn'");
    target.mMessageBtn = finder.castView(view, cn.obrivex.caapp.R.id.message_btn, "field 'mMessageBtn'");
    view = finder.findRequiredView(source, cn.obrivex.caapp.R.id.tv_phone_sale_service, "field 'mTvPhoneSaleService' and method 'onViewClicked'");
    target.mTvPhoneSaleService = finder.castView(view, cn.obrivex.caapp.R.id.tv_phone_sale_service, "field 'mTvPhoneSaleService'");
    // The debouncing listener drops rapid repeat clicks, so a quick double tap opens one dialog
    // rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, cn.obrivex.caapp.R.id.tv_phone_service_center, "field 'mTvPhoneServiceCenter' and method 'onViewClicked'");
    target.mTvPhoneServiceCenter = finder.castView(view, cn.obrivex.caapp.R.id.tv_phone_service_center, "field 'mTvPhoneServiceCenter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The back button gets a listener but no field, because the activity holds no reference to it.
    view = finder.findRequiredView(source, cn.obrivex.caapp.R.id.back_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners stay on the views, which still point at
   * the target.
   */
  @Override public void unbind(T target) {
    target.mTitleTv = null;
    target.mMessageBtn = null;
    target.mTvPhoneSaleService = null;
    target.mTvPhoneServiceCenter = null;
  }
}
