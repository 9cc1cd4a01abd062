/*
 * Connects the views of AirAddScenesFragment's layout to the fragment's fields and sends clicks on
 * five of them to onViewClicked. bind must run after the layout is inflated, and unbind clears the
 * same ten fields again.
 */
package cn.obrivex.caapp.airoptimizationiot.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class AirAddScenesFragment$$ViewBinder<T extends AirAddScenesFragment> implements ButterKnife.ViewBinder<T> {

  /**
   * Each findRequiredView call fails with the given description if the id is missing from the
   * layout, so a view renamed in XML breaks binding here rather than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    // The debouncing listener drops a repeated click that arrives before the previous one has been
    // handled; all five clickable views share onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_add_devices, "field 'mTvAddDevices' and method 'onViewClicked'");
    target.mTvAddDevices = finder.castView(view, R.id.tv_add_devices, "field 'mTvAddDevices'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are only looked up and cast to their field type.
    target.mTvTitleName = finder.castView(finder.findRequiredView(source, R.id.tv_title_name, "field 'mTvTitleName'"), R.id.tv_title_name, "field 'mTvTitleName'");
    target.mFlTitle = finder.castView(finder.findRequiredView(source, R.id.fl_title, "field 'mFlTitle'"), R.id.fl_title, "field 'mFlTitle'");
    target.mTvScenesName = finder.castView(finder.findRequiredView(source, R.id.tv_scenes_name, "field 'mTvScenesName'"), R.id.tv_scenes_name, "field 'mTvScenesName'");
    view = finder.findRequiredView(source, R.id.ll_scenes_name, "field 'mLlScenesName' and method 'onViewClicked'");
    target.mLlScenesName = finder.castView(view, R.id.ll_scenes_name, "field 'mLlScenesName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvScenesIcon = finder.castView(finder.findRequiredView(source, R.id.iv_scenes_icon, "field 'mIvScenesIcon'"), R.id.iv_scenes_icon, "field 'mIvScenesIcon'");
    view = finder.findRequiredView(source, R.id.ll_scenes_icon, "field 'mLlScenesIcon' and method 'onViewClicked'");
    target.mLlScenesIcon = finder.castView(view, R.id.ll_scenes_icon, "field 'mLlScenesIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRvScenesList = finder.castView(finder.findRequiredView(source, R.id.rv_scenes_list, "field 'mRvScenesList'"), R.id.rv_scenes_list, "field 'mRvScenesList'");
    view = finder.findRequiredView(source, R.id.btn_save_scenes, "field 'mBtnSaveScenes' and method 'onViewClicked'");
    target.mBtnSaveScenes = finder.castView(view, R.id.btn_save_scenes, "field 'mBtnSaveScenes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls every bound field so the fragment does not keep its old view hierarchy alive; the click
   * listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mIvBack = null;
    target.mTvAddDevices = null;
    target.mTvTitleName = null;
    target.mFlTitle = null;
    target.mTvScenesName = null;
    target.mLlScenesName = null;
    target.mIvScenesIcon = null;
    target.mLlScenesIcon = null;
    target.mRvScenesList = null;
    target.mBtnSaveScenes = null;
  }
}
