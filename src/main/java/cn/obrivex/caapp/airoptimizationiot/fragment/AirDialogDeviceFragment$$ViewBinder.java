/*
 * Fills AirDialogDeviceFragment's RecyclerView field on bind and clears it on unbind; bind fails
 * with an error naming mRvDeviceList if the rv_deivice_lsit view is absent.
 */
package cn.obrivex.caapp.airoptimizationiot.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

public class AirDialogDeviceFragment$$ViewBinder<T extends AirDialogDeviceFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.rv_deivice_lsit, "field 'mRvDeviceList'");
		target.mRvDeviceList = finder.castView(view, R.id.rv_deivice_lsit, "field 'mRvDeviceList'");
	}

	@Override
	public void unbind(T target) {
		target.mRvDeviceList = null;
	}
}
