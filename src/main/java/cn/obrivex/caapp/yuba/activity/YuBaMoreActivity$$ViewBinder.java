/*
 * Binds the more-options screen's views and click targets to YuBaMoreActivity. bind finds each
 * required view by id and stores five of them as fields. It also hooks six views to onViewClicked
 * through debouncing listeners; four of those rows get a listener only and no field. unbind nulls
 * the five fields and leaves the listeners attached.
 */
package cn.obrivex.caapp.yuba.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class YuBaMoreActivity$$ViewBinder<T extends YuBaMoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back button is both a field and a click target, so a single lookup feeds both the cast
    // and the listener.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'onViewClicked'");
    target.mBackBtn = finder.castView(view, R.id.back_btn, "field 'mBackBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title_tv, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.message_btn, "field 'mMessageBtn'");
    target.mMessageBtn = finder.castView(view, R.id.message_btn, "field 'mMessageBtn'");
    // The voice help row is always clickable here; the activity decides whether the row is visible
    // and whether a tap opens anything.
    view = finder.findRequiredView(source, R.id.voice_help_notes, "field 'mVoiceHelpLayout' and method 'onViewClicked'");
    target.mVoiceHelpLayout = finder.castView(view, R.id.voice_help_notes, "field 'mVoiceHelpLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // If the layout lacks this id, findRequiredView throws, and the description names the field in
    // the error.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = finder.castView(view, R.id.line, "field 'line'");
    // Rows from here on need no field, only the shared click handler, which switches on the view
    // id.
    view = finder.findRequiredView(source, R.id.ll_install_notes, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_filter_clean, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_after_sales, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_firmware_upgrade, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mBackBtn = null;
    target.mTitleTv = null;
    target.mMessageBtn = null;
    target.mVoiceHelpLayout = null;
    target.line = null;
  }
}
