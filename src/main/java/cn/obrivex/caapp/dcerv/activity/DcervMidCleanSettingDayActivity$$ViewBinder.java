/*
 * Binds the activity's five view fields to layout views by id and clears them again. bind looks up
 * each required view in source and casts it to its field's type, and the quoted field name goes
 * into the error when a view is missing; unbind nulls all five fields so the activity stops
 * holding the views.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.wheelView.WheelView;

public class DcervMidCleanSettingDayActivity$$ViewBinder<T extends DcervMidCleanSettingDayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dcerv_clean_wl, "field 'mDcervCleanWl'");
    target.mDcervCleanWl = finder.castView(view, R.id.dcerv_clean_wl, "field 'mDcervCleanWl'");
    view = finder.findRequiredView(source, R.id.dcerv_clean_ok, "field 'mDcervCleanOk'");
    target.mDcervCleanOk = finder.castView(view, R.id.dcerv_clean_ok, "field 'mDcervCleanOk'");
    view = finder.findRequiredView(source, R.id.dcerv_clean_main_rl, "field 'mDcervCleanMainRl'");
    target.mDcervCleanMainRl = finder.castView(view, R.id.dcerv_clean_main_rl, "field 'mDcervCleanMainRl'");
    view = finder.findRequiredView(source, R.id.dcerv_clean_ll, "field 'mDcervCleanLl'");
    target.mDcervCleanLl = finder.castView(view, R.id.dcerv_clean_ll, "field 'mDcervCleanLl'");
    view = finder.findRequiredView(source, R.id.dcerv_clean_back_view, "field 'mDcervCleanBackView'");
    // The back view field is a plain View, so it is assigned without a cast.
    target.mDcervCleanBackView = view;
  }

  /**
   * Must clear the same five fields that bind sets.
   */
  @Override public void unbind(T target) {
    target.mDcervCleanWl = null;
    target.mDcervCleanOk = null;
    target.mDcervCleanMainRl = null;
    target.mDcervCleanLl = null;
    target.mDcervCleanBackView = null;
  }
}
