/*
 * Fills the activity's view fields from its inflated layout through ButterKnife's Finder: bind
 * looks up each required id in the source and casts the found view to the field's type, and unbind
 * clears the same five fields. bind only works once the layout holding these ids is in place,
 * because each lookup is for a required view.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.dcerv.wheelView.WheelView;

public class DcervCleanSettingDayActivity$$ViewBinder<T extends DcervCleanSettingDayActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The quoted field name is passed so a failed lookup or cast can say which field it was
        // for.
        target.mDcervCleanWl = (WheelView) finder.castView(
                (View) finder.findRequiredView(source, R.id.dcerv_clean_wl, "field 'mDcervCleanWl'"),
                R.id.dcerv_clean_wl, "field 'mDcervCleanWl'");
        target.mDcervCleanOk = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.dcerv_clean_ok, "field 'mDcervCleanOk'"),
                R.id.dcerv_clean_ok, "field 'mDcervCleanOk'");
        target.mDcervCleanMainRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.dcerv_clean_main_rl, "field 'mDcervCleanMainRl'"), R.id.dcerv_clean_main_rl, "field 'mDcervCleanMainRl'");
        target.mDcervCleanLl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.dcerv_clean_ll, "field 'mDcervCleanLl'"), R.id.dcerv_clean_ll, "field 'mDcervCleanLl'");
        // The back view is stored as a plain View, so there is no cast step.
        target.mDcervCleanBackView = (View) finder.findRequiredView(source, R.id.dcerv_clean_back_view, "field 'mDcervCleanBackView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field drops the references to the views, so any use after unbind
        // sees null.
        target.mDcervCleanWl = null;
        target.mDcervCleanOk = null;
        target.mDcervCleanMainRl = null;
        target.mDcervCleanLl = null;
        target.mDcervCleanBackView = null;
    }
}
