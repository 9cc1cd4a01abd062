/*
 * Wires the exception-notice screen's views into its fields and routes their clicks to its single
 * handler. bind looks up each view by id in the source and casts it to the field's type. For the
 * two phone numbers and the back button, it attaches a listener that passes the clicked view to
 * onViewClicked, which tells them apart by id. unbind clears the six view fields.
 */
package cn.obrivex.caapp.yuba.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class YuBaExceptionNotifyActivity$$ViewBinder<T extends YuBaExceptionNotifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception that includes this description when the layout has
    // no view with this id, so every id here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.message_btn, "field 'mMessageBtn'");
    target.mMessageBtn = finder.castView(view, R.id.message_btn, "field 'mMessageBtn'");
    view = finder.findRequiredView(source, R.id.type_tv, "field 'mTypeTv'");
    target.mTypeTv = finder.castView(view, R.id.type_tv, "field 'mTypeTv'");
    view = finder.findRequiredView(source, R.id.offline_tv, "field 'mOfflineTv'");
    target.mOfflineTv = finder.castView(view, R.id.offline_tv, "field 'mOfflineTv'");
    view = finder.findRequiredView(source, R.id.notify_content_tv, "field 'mNotifyContentTv'");
    target.mNotifyContentTv = finder.castView(view, R.id.notify_content_tv, "field 'mNotifyContentTv'");
    view = finder.findRequiredView(source, R.id.tv_phone_sale_service, "field 'mTvPhoneSaleService' and method 'onViewClicked'");
    target.mTvPhoneSaleService = finder.castView(view, R.id.tv_phone_sale_service, "field 'mTvPhoneSaleService'");
    // The debouncing listener drops a repeated tap that arrives before the previous one has been
    // handled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_phone_service_center, "field 'mTvPhoneServiceCenter' and method 'onViewClicked'");
    target.mTvPhoneServiceCenter = finder.castView(view, R.id.tv_phone_service_center, "field 'mTvPhoneServiceCenter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button gets only a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled here; the click listeners stay on the views.
    target.mMessageBtn = null;
    target.mTypeTv = null;
    target.mOfflineTv = null;
    target.mNotifyContentTv = null;
    target.mTvPhoneSaleService = null;
    target.mTvPhoneServiceCenter = null;
  }
}
