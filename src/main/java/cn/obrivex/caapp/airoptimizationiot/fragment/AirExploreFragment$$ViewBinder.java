/*
 * Connects AirExploreFragment's five view fields to their layout views and clears them again: bind
 * looks up each view by id in the source, requires it to exist and casts it to the field's type,
 * and unbind sets the same five fields back to null.
 */
package cn.obrivex.caapp.airoptimizationiot.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

public class AirExploreFragment$$ViewBinder<T extends AirExploreFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a layout
    // missing any of these views stops binding.
    view = finder.findRequiredView(source, R.id.image_banner, "field 'mImageBanner'");
    target.mImageBanner = finder.castView(view, R.id.image_banner, "field 'mImageBanner'");
    view = finder.findRequiredView(source, R.id.dev_type_list_rv, "field 'mDevTypeListRv'");
    target.mDevTypeListRv = finder.castView(view, R.id.dev_type_list_rv, "field 'mDevTypeListRv'");
    view = finder.findRequiredView(source, R.id.recommend_list_rv, "field 'mRecommendListRv'");
    target.mRecommendListRv = finder.castView(view, R.id.recommend_list_rv, "field 'mRecommendListRv'");
    view = finder.findRequiredView(source, R.id.intelligent_life_rv, "field 'mIntelligentLifeRv'");
    target.mIntelligentLifeRv = finder.castView(view, R.id.intelligent_life_rv, "field 'mIntelligentLifeRv'");
    view = finder.findRequiredView(source, R.id.air_opt_new_rv, "field 'mAirOptNewRv'");
    target.mAirOptNewRv = finder.castView(view, R.id.air_opt_new_rv, "field 'mAirOptNewRv'");
  }

  @Override public void unbind(T target) {
    target.mImageBanner = null;
    target.mDevTypeListRv = null;
    target.mRecommendListRv = null;
    target.mIntelligentLifeRv = null;
    target.mAirOptNewRv = null;
  }
}
