/*
 * Binds the scene detail screen into an AirSelectScenesFragment: bind stores six views in fields
 * and routes clicks on the start button, back and edit area to onViewClicked; unbind clears those
 * six fields.
 */
package cn.obrivex.caapp.airoptimizationiot.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class AirSelectScenesFragment$$ViewBinder<T extends AirSelectScenesFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks the id; the string names the field or method in
    // that error.
    view = finder.findRequiredView(source, R.id.tv_mode_name, "field 'mTvModeName'");
    target.mTvModeName = finder.castView(view, R.id.tv_mode_name, "field 'mTvModeName'");
    view = finder.findRequiredView(source, R.id.iv_edit, "field 'mIvEdit'");
    target.mIvEdit = finder.castView(view, R.id.iv_edit, "field 'mIvEdit'");
    view = finder.findRequiredView(source, R.id.ll_mode_name, "field 'mLlModeName'");
    target.mLlModeName = finder.castView(view, R.id.ll_mode_name, "field 'mLlModeName'");
    view = finder.findRequiredView(source, R.id.tv_mode_description, "field 'mTvModeDescription'");
    target.mTvModeDescription = finder.castView(view, R.id.tv_mode_description, "field 'mTvModeDescription'");
    view = finder.findRequiredView(source, R.id.rv_devices, "field 'mRvDevices'");
    target.mRvDevices = finder.castView(view, R.id.rv_devices, "field 'mRvDevices'");
    view = finder.findRequiredView(source, R.id.btn_start, "field 'mBtnStart' and method 'onViewClicked'");
    target.mBtnStart = finder.castView(view, R.id.btn_start, "field 'mBtnStart'");
    // Each DebouncingOnClickListener filters rapid repeat clicks, then passes the clicked view on,
    // and onViewClicked picks the action by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Back and the edit area get a click listener but no field, so nothing for them is stored on
    // target or cleared in unbind.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_edit, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Listeners stay on the views; only fields are cleared.
    target.mTvModeName = null;
    target.mIvEdit = null;
    target.mLlModeName = null;
    target.mTvModeDescription = null;
    target.mRvDevices = null;
    target.mBtnStart = null;
  }
}
