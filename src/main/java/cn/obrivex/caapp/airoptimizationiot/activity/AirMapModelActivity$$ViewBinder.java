/*
 * Binds the map activity's annotated view fields by looking up each required view by id in the
 * source and casting it into the target's field. Unbind clears the same ten fields to null.
 */
package cn.obrivex.caapp.airoptimizationiot.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

public class AirMapModelActivity$$ViewBinder<T extends cn.obrivex.caapp.airoptimizationiot.activity.AirMapModelActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // One local is reused for every lookup, and each view is assigned to its field right after it
    // is found.
    View view;
    view = finder.findRequiredView(source, R.id.search_img_btn, "field 'mSerachBtn'");
    target.mSerachBtn = finder.castView(view, R.id.search_img_btn, "field 'mSerachBtn'");
    view = finder.findRequiredView(source, R.id.search_view, "field 'mSearchEditText'");
    target.mSearchEditText = finder.castView(view, R.id.search_view, "field 'mSearchEditText'");
    view = finder.findRequiredView(source, R.id.list_mode_tv, "field 'mListModeBtn'");
    target.mListModeBtn = finder.castView(view, R.id.list_mode_tv, "field 'mListModeBtn'");
    view = finder.findRequiredView(source, R.id.search_layout, "field 'mListLayout'");
    target.mListLayout = finder.castView(view, R.id.search_layout, "field 'mListLayout'");
    view = finder.findRequiredView(source, R.id.search_recyclerview, "field 'mSerachRecycleVew'");
    target.mSerachRecycleVew = finder.castView(view, R.id.search_recyclerview, "field 'mSerachRecycleVew'");
    view = finder.findRequiredView(source, R.id.tv_none, "field 'mTvNone'");
    target.mTvNone = finder.castView(view, R.id.tv_none, "field 'mTvNone'");
    view = finder.findRequiredView(source, R.id.location, "field 'mLoctaion'");
    target.mLoctaion = finder.castView(view, R.id.location, "field 'mLoctaion'");
    view = finder.findRequiredView(source, R.id.product_layout, "field 'mProductLayout'");
    target.mProductLayout = finder.castView(view, R.id.product_layout, "field 'mProductLayout'");
    view = finder.findRequiredView(source, R.id.order_layout, "field 'mOrderLayout'");
    target.mOrderLayout = finder.castView(view, R.id.order_layout, "field 'mOrderLayout'");
    view = finder.findRequiredView(source, R.id.city_name, "field 'mCityName'");
    target.mCityName = finder.castView(view, R.id.city_name, "field 'mCityName'");
  }

  @Override
  public void unbind(T target) {
    target.mSerachBtn = null;
    target.mSearchEditText = null;
    target.mListModeBtn = null;
    target.mListLayout = null;
    target.mSerachRecycleVew = null;
    target.mTvNone = null;
    target.mLoctaion = null;
    target.mProductLayout = null;
    target.mOrderLayout = null;
    target.mCityName = null;
  }
}
