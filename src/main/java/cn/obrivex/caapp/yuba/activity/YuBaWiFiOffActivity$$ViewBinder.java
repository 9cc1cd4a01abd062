/*
 * Binds the offline screen's two phone-number views to fields on the activity and sends their
 * clicks, along with the back button's, to a single handler. Each listener ignores rapid repeat
 * clicks, and findRequiredView fails if the layout lacks one of these ids. The back button is
 * given only a listener. unbind clears the two fields but leaves the listeners on the views.
 */
package cn.obrivex.caapp.yuba.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class YuBaWiFiOffActivity$$ViewBinder<T extends cn.obrivex.caapp.yuba.activity.YuBaWiFiOffActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, cn.obrivex.caapp.R.id.tv_phone_sale_service, "field 'mTvPhoneSaleService' and method 'onViewClicked'");
    target.mTvPhoneSaleService = finder.castView(view, cn.obrivex.caapp.R.id.tv_phone_sale_service, "field 'mTvPhoneSaleService'");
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
    // No field is assigned for the back button, because the activity keeps no reference to it.
    view = finder.findRequiredView(source, cn.obrivex.caapp.R.id.back_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Only the two bound fields are cleared; the listeners stay attached.
   */
  @Override public void unbind(T target) {
    target.mTvPhoneSaleService = null;
    target.mTvPhoneServiceCenter = null;
  }
}
