/*
 * Connects an AirDeviceSettingFragment to its inflated layout. bind looks up each view by id in
 * source, casts it to the field's type and stores it in the fragment's package-visible fields. It
 * also attaches debouncing click listeners that all call the single onViewClicked method, which
 * tells views apart by id. unbind sets the stored references back to null. bind must run before
 * any fragment code reads these fields, because the fragment's methods use them without null
 * checks.
 */
package cn.obrivex.caapp.airoptimizationiot.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class AirDeviceSettingFragment$$ViewBinder<T extends AirDeviceSettingFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with an error that includes the quoted description when the id is
		// not found in source, so every view listed here must exist in the layout; castView
		// likewise reports a mismatch between the view and the field's declared type.
		view = finder.findRequiredView(source, R.id.tv_device_name, "field 'mTvDeviceName'");
		target.mTvDeviceName = finder.castView(view, R.id.tv_device_name, "field 'mTvDeviceName'");
		view = finder.findRequiredView(source, R.id.iv_product_icon, "field 'mIvProductIcon'");
		target.mIvProductIcon = finder.castView(view, R.id.iv_product_icon, "field 'mIvProductIcon'");
		view = finder.findRequiredView(source, R.id.switch_shutdown_btn, "field 'mSwitchShutdownBtn'");
		target.mSwitchShutdownBtn = finder.castView(view, R.id.switch_shutdown_btn, "field 'mSwitchShutdownBtn'");
		view = finder.findRequiredView(source, R.id.tv_mode, "field 'mTvMode'");
		target.mTvMode = finder.castView(view, R.id.tv_mode, "field 'mTvMode'");
		// The mode, wind, temp and time rows are both stored and made clickable, and the
		// description names both uses so a lookup error points at the field and the handler.
		view = finder.findRequiredView(source, R.id.ll_device_mode, "field 'mLlDeviceMode' and method 'onViewClicked'");
		target.mLlDeviceMode = finder.castView(view, R.id.ll_device_mode, "field 'mLlDeviceMode'");
		// ButterKnife's DebouncingOnClickListener ignores clicks on any debounced view until the
		// main thread has finished handling the current one, then forwards to onViewClicked; the
		// fragment adds its own ClickEventUtil check on top.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_wind, "field 'mTvWind'");
		target.mTvWind = finder.castView(view, R.id.tv_wind, "field 'mTvWind'");
		view = finder.findRequiredView(source, R.id.ll_device_wind, "field 'mLlDeviceWind' and method 'onViewClicked'");
		target.mLlDeviceWind = finder.castView(view, R.id.ll_device_wind, "field 'mLlDeviceWind'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_temp, "field 'mTvTemp'");
		target.mTvTemp = finder.castView(view, R.id.tv_temp, "field 'mTvTemp'");
		view = finder.findRequiredView(source, R.id.ll_device_temp, "field 'mLlDeviceTemp' and method 'onViewClicked'");
		target.mLlDeviceTemp = finder.castView(view, R.id.ll_device_temp, "field 'mLlDeviceTemp'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = finder.findRequiredView(source, R.id.switch_humidification_btn, "field 'mSwitchHumidificationBtn'");
		target.mSwitchHumidificationBtn = finder.castView(view, R.id.switch_humidification_btn, "field 'mSwitchHumidificationBtn'");
		// The humidification row is stored but gets no listener here; humidification changes come
		// only through the switch listener the fragment installs.
		view = finder.findRequiredView(source, R.id.ll_device_humidification, "field 'mLlDeviceHumidification'");
		target.mLlDeviceHumidification = finder.castView(view, R.id.ll_device_humidification, "field 'mLlDeviceHumidification'");
		view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
		target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
		view = finder.findRequiredView(source, R.id.ll_device_time, "field 'mLlDeviceTime' and method 'onViewClicked'");
		target.mLlDeviceTime = finder.castView(view, R.id.ll_device_time, "field 'mLlDeviceTime'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		// Close and delete have no field, only a click listener, so unbind has nothing to clear
		// for them.
		view = finder.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = finder.findRequiredView(source, R.id.btn_delete, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
	}

	/**
	 * Only the thirteen fields are reset to null; the listeners set in bind stay on their views.
	 */
	@Override
	public void unbind(T target) {
		target.mTvDeviceName = null;
		target.mIvProductIcon = null;
		target.mSwitchShutdownBtn = null;
		target.mTvMode = null;
		target.mLlDeviceMode = null;
		target.mTvWind = null;
		target.mLlDeviceWind = null;
		target.mTvTemp = null;
		target.mLlDeviceTemp = null;
		target.mSwitchHumidificationBtn = null;
		target.mLlDeviceHumidification = null;
		target.mTvTime = null;
		target.mLlDeviceTime = null;
	}
}
