/*
 * Fills the holder's three view fields by id from the given root and clears them again on unbind.
 */
package cn.obrivex.caapp.yuba.view.dialog;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

public class SelectTempAdapter$SelectTempHolder$$ViewBinder<T extends SelectTempAdapter.SelectTempHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is absent, so every
        // bound view must exist in the item layout.
        view = finder.findRequiredView(source, R.id.rl_content, "field 'mRlContent'");
        target.mRlContent = finder.castView(view, R.id.rl_content, "field 'mRlContent'");
        view = finder.findRequiredView(source, R.id.tv_temp, "field 'mTvTemp'");
        target.mTvTemp = finder.castView(view, R.id.tv_temp, "field 'mTvTemp'");
        view = finder.findRequiredView(source, R.id.tv_temp_unit, "field 'mTvUnit'");
        target.mTvUnit = finder.castView(view, R.id.tv_temp_unit, "field 'mTvUnit'");
    }

    @Override
    public void unbind(T target) {
        target.mRlContent = null;
        target.mTvTemp = null;
        target.mTvUnit = null;
    }
}
