/*
 * Binds the three views of a device-type row holder by resource ID and routes clicks on the row
 * container to the holder's onViewClicked. unbind drops those view references again.
 */
package cn.obrivex.caapp.airoptimizationiot.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class ExploreDevTypeAdapter$ExploreDevTypeHolder$$ViewBinder<T extends ExploreDevTypeAdapter.ExploreDevTypeHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks this ID, so the
    // layout and the holder fields must stay in step.
    view = finder.findRequiredView(source, R.id.iv_dev_type, "field 'mIvDevType'");
    target.mIvDevType = finder.castView(view, R.id.iv_dev_type, "field 'mIvDevType'");
    view = finder.findRequiredView(source, R.id.tv_dev_type, "field 'mTvDevType'");
    target.mTvDevType = finder.castView(view, R.id.tv_dev_type, "field 'mTvDevType'");
    view = finder.findRequiredView(source, R.id.ll_dev_type, "field 'mLlDevType' and method 'onViewClicked'");
    target.mLlDevType = finder.castView(view, R.id.ll_dev_type, "field 'mLlDevType'");
    // The debouncing listener drops rapid repeat taps before they reach the holder, which adds its
    // own double-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mIvDevType = null;
    target.mTvDevType = null;
    target.mLlDevType = null;
  }
}
