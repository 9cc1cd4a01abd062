/*
 * Binds the name-entry screen's views into AirModeSetNameFragment's fields by resource id. It also
 * sends clicks on the back icon and the confirm button to the fragment's onViewClicked(View). bind
 * must run after the layout is inflated, because every lookup is required. unbind later clears the
 * same six fields.
 */
package cn.obrivex.caapp.airoptimizationiot.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class AirModeSetNameFragment$$ViewBinder<T extends AirModeSetNameFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is not in the layout. castView
    // fails the same way if the view found is not an ImageView.
    view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    // The debouncing listener drops a repeat click that arrives before it re-arms. This sits on
    // top of the fragment's own double-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'"), R.id.tv_title, "field 'mTvTitle'");
    target.mEditName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edit_name, "field 'mEditName'"), R.id.edit_name, "field 'mEditName'");
    target.mTvTextNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_text_num, "field 'mTvTextNum'"), R.id.tv_text_num, "field 'mTvTextNum'");
    target.mIvScenesIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_scenes_icon, "field 'mIvScenesIcon'"), R.id.iv_scenes_icon, "field 'mIvScenesIcon'");
    // view is reassigned here, so the second listener goes on the confirm button rather than the
    // back icon.
    view = (View) finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onViewClicked'");
    target.mBtnConfirm = (Button) finder.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field means the fragment no longer holds its views after they are gone.
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mEditName = null;
    target.mTvTextNum = null;
    target.mIvScenesIcon = null;
    target.mBtnConfirm = null;
  }
}
