/*
 * Binds the four annotated fields of the ExploreAirNewAdapter holder to views found in the item
 * layout, and wires ll_content clicks to onViewClicked. ButterKnife's DebouncingOnClickListener
 * drops a click that arrives right after another one. findRequiredView fails when an id is missing
 * from the layout. unbind sets every field bound here back to null.
 */
package cn.obrivex.caapp.airoptimizationiot.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class ExploreAirNewAdapter$ExploreAirNewHolder$$ViewBinder<T extends ExploreAirNewAdapter.ExploreAirNewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This description string appears in the error ButterKnife raises if ll_content is not found.
    view = finder.findRequiredView(source, R.id.ll_content, "field 'mLlContent' and method 'onViewClicked'");
    target.mLlContent = finder.castView(view, R.id.ll_content, "field 'mLlContent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mItemIv = finder.castView(finder.findRequiredView(source, R.id.item_iv, "field 'mItemIv'"), R.id.item_iv, "field 'mItemIv'");
    target.mTitleTv = finder.castView(finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'"), R.id.title_tv, "field 'mTitleTv'");
    target.mSubtitleTv = finder.castView(finder.findRequiredView(source, R.id.subtitle_tv, "field 'mSubtitleTv'"), R.id.subtitle_tv, "field 'mSubtitleTv'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields releases the holder's references to the views once it is unbound.
    target.mLlContent = null;
    target.mItemIv = null;
    target.mTitleTv = null;
    target.mSubtitleTv = null;
  }
}
