/*
 * Finds the back image, icon grid and save button of the icon-picking layout by id and stores them
 * on the target fragment. Clicks on the back image and the save button go to onViewClicked through
 * debounced listeners. unbind nulls the same three fields that bind set.
 */
package cn.obrivex.caapp.airoptimizationiot.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class AirModeSetIconFragment$$ViewBinder<T extends AirModeSetIconFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'mIvBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // The icon grid is only stored here and gets no click listener from this binder.
        target.mRvIconList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_icon_list, "field 'mRvIconList'"), R.id.rv_icon_list, "field 'mRvIconList'");
        view = (View) finder.findRequiredView(source, R.id.btn_save_icon, "field 'mBtnSaveIcon' and method 'onViewClicked'");
        target.mBtnSaveIcon = (Button) finder.castView(view, R.id.btn_save_icon, "field 'mBtnSaveIcon'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mIvBack = null;
        target.mRvIconList = null;
        target.mBtnSaveIcon = null;
    }
}
