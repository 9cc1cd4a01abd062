/*
 * Connects the views of one device row to its holder. bind finds each required view by id in the
 * source and casts it into the matching holder field. It also routes clicks on the content
 * container to onDeviceClick through a debouncing listener. unbind clears the same five fields, so
 * the holder stops referring to the row's views.
 */
package cn.obrivex.caapp.airoptimizationiot.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class IntelligentDeviceAdapter$DeviceHolder$$ViewBinder<T extends IntelligentDeviceAdapter.DeviceHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent and puts the description string in its error
    // message, so the row layout must contain every id looked up here.
    view = finder.findRequiredView(source, R.id.ll_content, "field 'mLlContent' and method 'onDeviceClick'");
    target.mLlContent = finder.castView(view, R.id.ll_content, "field 'mLlContent'");
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a burst of taps reaches onDeviceClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDeviceClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_device_name, "field 'mTvDeviceName'");
    target.mTvDeviceName = finder.castView(view, R.id.tv_device_name, "field 'mTvDeviceName'");
    view = finder.findRequiredView(source, R.id.tv_device_status, "field 'mTvDeviceStatus'");
    target.mTvDeviceStatus = finder.castView(view, R.id.tv_device_status, "field 'mTvDeviceStatus'");
    view = finder.findRequiredView(source, R.id.iv_device_img, "field 'mIvDeviceImg'");
    target.mIvDeviceImg = finder.castView(view, R.id.iv_device_img, "field 'mIvDeviceImg'");
    view = finder.findRequiredView(source, R.id.iv_device_status, "field 'mIvDeviceStatus'");
    target.mIvDeviceStatus = finder.castView(view, R.id.iv_device_status, "field 'mIvDeviceStatus'");
  }

  @Override public void unbind(T target) {
    target.mLlContent = null;
    target.mTvDeviceName = null;
    target.mTvDeviceStatus = null;
    target.mIvDeviceImg = null;
    target.mIvDeviceStatus = null;
  }
}
