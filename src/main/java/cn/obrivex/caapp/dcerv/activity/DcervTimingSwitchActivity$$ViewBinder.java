/*
 * Binds the three views of DcervTimingSwitchActivity by id: bind looks up each required view in
 * source, casts it to the field's type and stores it on the target. The quoted field name travels
 * with each lookup and cast.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

public class DcervTimingSwitchActivity$$ViewBinder<T extends DcervTimingSwitchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.timing_lv, "field 'mTimingLv'");
    target.mTimingLv = (ListView) finder.castView(view, R.id.timing_lv, "field 'mTimingLv'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBack_Btn'");
    target.mBack_Btn = (ImageView) finder.castView(view, R.id.back_btn, "field 'mBack_Btn'");
    view = finder.findRequiredView(source, R.id.message_btn, "field 'mMessageBtn'");
    target.mMessageBtn = (ImageView) finder.castView(view, R.id.message_btn, "field 'mMessageBtn'");
  }

  /**
   * Clears exactly the fields bind set, so the target keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.mTimingLv = null;
    target.mBack_Btn = null;
    target.mMessageBtn = null;
  }
}
