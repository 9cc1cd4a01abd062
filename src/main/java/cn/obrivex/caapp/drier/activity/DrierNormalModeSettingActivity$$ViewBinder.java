/*
 * Connects DrierNormalModeSettingActivity's views to its fields and click handler. bind finds each
 * view in the source and casts the two radio buttons, the radio group and the two text views into
 * their fields. It sends clicks on the radio buttons and the more and back buttons to the one
 * onViewClicked method, which tells them apart by id. unbind clears the five view fields.
 */
package cn.obrivex.caapp.drier.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class DrierNormalModeSettingActivity$$ViewBinder<T extends DrierNormalModeSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and this text names the field
    // and method in that error.
    view = finder.findRequiredView(source, R.id.rab_bt1, "field 'rabBt1' and method 'onViewClicked'");
    target.rabBt1 = finder.castView(view, R.id.rab_bt1, "field 'rabBt1'");
    // ButterKnife's DebouncingOnClickListener ignores a second click that lands in the same
    // main-thread pass as the first, so a double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rab_bt2, "field 'rabBt2' and method 'onViewClicked'");
    target.rabBt2 = finder.castView(view, R.id.rab_bt2, "field 'rabBt2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tabBtn = finder.castView(finder.findRequiredView(source, R.id.tab_btn, "field 'tabBtn'"), R.id.tab_btn, "field 'tabBtn'");
    target.mTitleTv = finder.castView(finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'"), R.id.title_tv, "field 'mTitleTv'");
    target.tvCanshu = finder.castView(finder.findRequiredView(source, R.id.tv_canshu, "field 'tvCanshu'"), R.id.tv_canshu, "field 'tvCanshu'");
    // more_btn and back_btn get only a listener and no field, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.more_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only the fields are cleared here; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.rabBt1 = null;
    target.rabBt2 = null;
    target.tabBtn = null;
    target.mTitleTv = null;
    target.tvCanshu = null;
  }
}
