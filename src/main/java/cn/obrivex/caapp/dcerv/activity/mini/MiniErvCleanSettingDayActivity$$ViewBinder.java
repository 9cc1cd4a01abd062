/*
 * Binds the five views of MiniErvCleanSettingDayActivity's layout to its package-visible fields
 * and releases them again. bind looks up each id in the source, casts the view to the field's
 * declared type and stores it on the target. unbind sets those same fields back to null.
 */
package cn.obrivex.caapp.dcerv.activity.mini;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.wheelView.WheelView;

public class MiniErvCleanSettingDayActivity$$ViewBinder<T extends cn.obrivex.caapp.dcerv.activity.mini.MiniErvCleanSettingDayActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a missing id stops binding with an error that quotes this field
    // description; castView reports a view of the wrong class the same way.
    view = finder.findRequiredView(source, R.id.dcerv_clean_wl, "field 'mDcervCleanWl'");
    target.mDcervCleanWl = (WheelView) finder.castView(view, R.id.dcerv_clean_wl, "field 'mDcervCleanWl'");
    view = finder.findRequiredView(source, R.id.dcerv_clean_ok, "field 'mDcervCleanOk'");
    target.mDcervCleanOk = (TextView) finder.castView(view, R.id.dcerv_clean_ok, "field 'mDcervCleanOk'");
    view = finder.findRequiredView(source, R.id.dcerv_clean_main_rl, "field 'mDcervCleanMainRl'");
    target.mDcervCleanMainRl = (RelativeLayout) finder.castView(view, R.id.dcerv_clean_main_rl, "field 'mDcervCleanMainRl'");
    view = finder.findRequiredView(source, R.id.dcerv_clean_ll, "field 'mDcervCleanLl'");
    target.mDcervCleanLl = (RelativeLayout) finder.castView(view, R.id.dcerv_clean_ll, "field 'mDcervCleanLl'");
    // The field is typed View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.dcerv_clean_back_view, "field 'mDcervCleanBackView'");
    target.mDcervCleanBackView = view;
  }

  @Override
  public void unbind(T target) {
    target.mDcervCleanWl = null;
    target.mDcervCleanOk = null;
    target.mDcervCleanMainRl = null;
    target.mDcervCleanLl = null;
    target.mDcervCleanBackView = null;
  }
}
