/*
 * Fills the container, temperature and unit fields of a temperature cell holder from its view,
 * raising an error that names the field when an id is missing. unbind nulls all three so the
 * holder releases them.
 */
package cn.obrivex.caapp.airoptimizationiot.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

public class SelectTempAdapter$SelectTempHolder$$ViewBinder<T extends SelectTempAdapter.SelectTempHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_content, "field 'mRlContent'");
    target.mRlContent = finder.castView(view, R.id.rl_content, "field 'mRlContent'");
    view = finder.findRequiredView(source, R.id.tv_temp, "field 'mTvTemp'");
    target.mTvTemp = finder.castView(view, R.id.tv_temp, "field 'mTvTemp'");
    view = finder.findRequiredView(source, R.id.tv_temp_unit, "field 'mTvUnit'");
    target.mTvUnit = finder.castView(view, R.id.tv_temp_unit, "field 'mTvUnit'");
  }

  @Override
  public void unbind(T target) {
    target.mRlContent = null;
    target.mTvTemp = null;
    target.mTvUnit = null;
  }
}
