/*
 * Generated ButterKnife binder for WaterPurifierFilterActivity. bind looks up each required view
 * in the inflated layout and stores it in the matching field, and unbind clears those fields
 * again. bind must run after the layout is set, because every lookup is required.
 */
package cn.obrivex.caapp.waterpurifier.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.view.DcervMaintenanceProgressView;

public class WaterPurifierFilterActivity$$ViewBinder<T extends WaterPurifierFilterActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView fails with the quoted field description if the id is missing from source.
   * castView converts the found view to the field's declared type, so a layout view of a different
   * class fails here instead of later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_btn, "field 'mMsgBtn'");
    target.mMsgBtn = finder.castView(view, R.id.message_btn, "field 'mMsgBtn'");
    view = finder.findRequiredView(source, R.id.more_btn, "field 'mMoreBtn'");
    target.mMoreBtn = finder.castView(view, R.id.more_btn, "field 'mMoreBtn'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn'");
    target.mBackBtn = finder.castView(view, R.id.back_btn, "field 'mBackBtn'");
    view = finder.findRequiredView(source, R.id.filter_one_layout, "field 'mFilterOneLayout'");
    target.mFilterOneLayout = finder.castView(view, R.id.filter_one_layout, "field 'mFilterOneLayout'");
    view = finder.findRequiredView(source, R.id.filter_txt, "field 'mFilterTxt'");
    target.mFilterTxt = finder.castView(view, R.id.filter_txt, "field 'mFilterTxt'");
    view = finder.findRequiredView(source, R.id.filter_progress, "field 'mFilterProgerss'");
    target.mFilterProgerss = finder.castView(view, R.id.filter_progress, "field 'mFilterProgerss'");
    view = finder.findRequiredView(source, R.id.buy_cf, "field 'mBuyCf'");
    target.mBuyCf = finder.castView(view, R.id.buy_cf, "field 'mBuyCf'");
    view = finder.findRequiredView(source, R.id.progress_cf, "field 'mProgressCf'");
    target.mProgressCf = finder.castView(view, R.id.progress_cf, "field 'mProgressCf'");
  }

  /**
   * Nulls exactly the eight fields set in bind, so the activity keeps no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mMsgBtn = null;
    target.mMoreBtn = null;
    target.mBackBtn = null;
    target.mFilterOneLayout = null;
    target.mFilterTxt = null;
    target.mFilterProgerss = null;
    target.mBuyCf = null;
    target.mProgressCf = null;
  }
}
