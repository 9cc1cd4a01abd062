/*
 * Looks up each view the finish screen needs by its resource id, stores it in the matching field
 * of the target activity, and hooks the next, more and back buttons to the activity's single
 * onViewClicked handler. bind must run after the layout is set, and unbind later clears only the
 * view fields.
 */
package cn.obrivex.caapp.drier.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class DrierFinishActivity$$ViewBinder<T extends DrierFinishActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in the source layout, and the quoted text names the
    // field or method in that error.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    // next_btn is stored as a field and also given a click listener, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'onViewClicked'");
    target.nextBtn = finder.castView(view, R.id.next_btn, "field 'nextBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.im_head, "field 'imHead'");
    target.imHead = finder.castView(view, R.id.im_head, "field 'imHead'");
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHead'");
    target.tvHead = finder.castView(view, R.id.tv_head, "field 'tvHead'");
    view = finder.findRequiredView(source, R.id.im2_head, "field 'im2Head'");
    target.im2Head = finder.castView(view, R.id.im2_head, "field 'im2Head'");
    view = finder.findRequiredView(source, R.id.tv2_head, "field 'tv2Head'");
    target.tv2Head = finder.castView(view, R.id.tv2_head, "field 'tv2Head'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_canshu, "field 'tvCanshu'");
    target.tvCanshu = finder.castView(view, R.id.tv_canshu, "field 'tvCanshu'");
    view = finder.findRequiredView(source, R.id.ll_canshu, "field 'llCanshu'");
    target.llCanshu = finder.castView(view, R.id.ll_canshu, "field 'llCanshu'");
    // more_btn and back_btn get only a listener and no field, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.more_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's view references, but the listeners set in bind stay
    // on the views.
    target.recyclerView = null;
    target.nextBtn = null;
    target.imHead = null;
    target.tvHead = null;
    target.im2Head = null;
    target.tv2Head = null;
    target.tvTime = null;
    target.tvCanshu = null;
    target.llCanshu = null;
  }
}
