/*
 * Wires the views of MiniErvChangeResetFilterActivity's layout into its @Bind fields. bind looks
 * up six views by id in source, casts each to its field's type and stores it on target. unbind
 * clears the same six fields. The quoted field names only describe the field in ButterKnife's
 * failure messages.
 */
package cn.obrivex.caapp.dcerv.activity.mini;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.wheelView.WheelView;

public class MiniErvChangeResetFilterActivity$$ViewBinder<T extends MiniErvChangeResetFilterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails on a missing id instead of returning null, so every field is set once
   * bind returns. bind must run before the activity touches any of these fields.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dcerv_clean_wl, "field 'mDcervCleanWl'");
    target.mDcervCleanWl = (WheelView) finder.castView(view, R.id.dcerv_clean_wl, "field 'mDcervCleanWl'");
    view = finder.findRequiredView(source, R.id.dcerv_clean_ok, "field 'mDcervCleanOk'");
    target.mDcervCleanOk = (TextView) finder.castView(view, R.id.dcerv_clean_ok, "field 'mDcervCleanOk'");
    view = finder.findRequiredView(source, R.id.dcerv_clean_main_rl, "field 'mDcervCleanMainRl'");
    target.mDcervCleanMainRl = (RelativeLayout) finder.castView(view, R.id.dcerv_clean_main_rl, "field 'mDcervCleanMainRl'");
    view = finder.findRequiredView(source, R.id.dcerv_clean_ll, "field 'mDcervCleanLl'");
    target.mDcervCleanLl = (RelativeLayout) finder.castView(view, R.id.dcerv_clean_ll, "field 'mDcervCleanLl'");
    view = finder.findRequiredView(source, R.id.dcerv_clean_back_view, "field 'mDcervCleanBackView'");
    // No castView is needed here because mDcervCleanBackView is declared as a plain View.
    target.mDcervCleanBackView = view;
    view = finder.findRequiredView(source, R.id.dcerv_clean_tv, "field 'mTitleTv'");
    target.mTitleTv = (TextView) finder.castView(view, R.id.dcerv_clean_tv, "field 'mTitleTv'");
  }

  /**
   * Nulling the fields drops the target's references to the view hierarchy, so any later use of
   * them needs a new bind.
   */
  @Override public void unbind(T target) {
    target.mDcervCleanWl = null;
    target.mDcervCleanOk = null;
    target.mDcervCleanMainRl = null;
    target.mDcervCleanLl = null;
    target.mDcervCleanBackView = null;
    target.mTitleTv = null;
  }
}
