/*
 * Wires DrierStandbyActivity's views for Butter Knife. It looks up four required views from the
 * source and keeps only rl_left in the target's rlLeft field. Clicks on all four go through a
 * debouncing listener to the one onViewClicked handler, which tells them apart by view id. unbind
 * clears rlLeft only; the click listeners stay on the views.
 */
package cn.obrivex.caapp.drier.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class DrierStandbyActivity$$ViewBinder<T extends DrierStandbyActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field and method in the error Butter Knife raises when
        // a required view is absent from the layout.
        view = finder.findRequiredView(source, R.id.rl_left, "field 'rlLeft' and method 'onViewClicked'");
        target.rlLeft = finder.castView(view, R.id.rl_left, "field 'rlLeft'");
        // DebouncingOnClickListener drops extra clicks that arrive in quick succession, so a
        // double tap does not start two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_right, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.more_btn, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only rlLeft is a bound field, so it is the only reference cleared here.
        target.rlLeft = null;
    }
}
