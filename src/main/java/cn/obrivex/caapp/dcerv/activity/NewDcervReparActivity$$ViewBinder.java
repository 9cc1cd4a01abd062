/*
 * Fills the view fields of NewDcervReparActivity from a layout and clears them again. bind looks
 * up each of the seven views by id in the source, casts it to the field's type and stores it on
 * the target. unbind sets the same seven fields back to null. The quoted field name passed with
 * each lookup describes the field if the view is missing or has the wrong type.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

public class NewDcervReparActivity$$ViewBinder<T extends NewDcervReparActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView does not hand back null for an absent id; the lookup fails instead, so
        // the layout must contain every id bound here.
        view = finder.findRequiredView(source, R.id.message_btn, "field 'mMessageBtn'");
        target.mMessageBtn = finder.castView(view, R.id.message_btn, "field 'mMessageBtn'");
        view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn'");
        target.mBackBtn = finder.castView(view, R.id.back_btn, "field 'mBackBtn'");
        view = finder.findRequiredView(source, R.id.call_center_phone_tv, "field 'mPhoneTv1'");
        target.mPhoneTv1 = finder.castView(view, R.id.call_center_phone_tv, "field 'mPhoneTv1'");
        view = finder.findRequiredView(source, R.id.call_phone_tv, "field 'mPhoneTv2'");
        target.mPhoneTv2 = finder.castView(view, R.id.call_phone_tv, "field 'mPhoneTv2'");
        view = finder.findRequiredView(source, R.id.station_iv, "field 'mStationIv'");
        target.mStationIv = finder.castView(view, R.id.station_iv, "field 'mStationIv'");
        view = finder.findRequiredView(source, R.id.call_center_phone_title_tv, "field 'mCallCenterPhoneTitleTv'");
        target.mCallCenterPhoneTitleTv = finder.castView(view, R.id.call_center_phone_title_tv, "field 'mCallCenterPhoneTitleTv'");
        view = finder.findRequiredView(source, R.id.call_phone_title_tv, "field 'mCallPhoneTitleTv'");
        target.mCallPhoneTitleTv = finder.castView(view, R.id.call_phone_title_tv, "field 'mCallPhoneTitleTv'");
    }

    /**
     * Must null exactly the fields that bind set, so the activity holds no views once it is
     * unbound.
     */
    @Override public void unbind(T target) {
        target.mMessageBtn = null;
        target.mBackBtn = null;
        target.mPhoneTv1 = null;
        target.mPhoneTv2 = null;
        target.mStationIv = null;
        target.mCallCenterPhoneTitleTv = null;
        target.mCallPhoneTitleTv = null;
    }
}
