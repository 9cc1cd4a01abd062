/*
 * Wires the light-selection dialog to its layout: it stores six views in the dialog's fields and
 * gives seven clickable views a listener that forwards to onViewClicked. The night-light row both
 * fills a field and receives clicks. unbind clears the six fields.
 */
package cn.obrivex.caapp.yuba.view.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class YuBaSelectLightDialog$$ViewBinder<T extends YuBaSelectLightDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fl_drag_layout, "field 'mFlDragLayout'");
        target.mFlDragLayout = finder.castView(view, R.id.fl_drag_layout, "field 'mFlDragLayout'");
        view = finder.findRequiredView(source, R.id.rl_light_off_item, "field 'mRlLightOffItem'");
        target.mRlLightOffItem = finder.castView(view, R.id.rl_light_off_item, "field 'mRlLightOffItem'");
        view = finder.findRequiredView(source, R.id.rl_light_on_heat_item, "field 'mRlLightOnHeatItem'");
        target.mRlLightOnHeatItem = finder.castView(view, R.id.rl_light_on_heat_item, "field 'mRlLightOnHeatItem'");
        view = finder.findRequiredView(source, R.id.rl_light_on_cold_item, "field 'mRlLightOnColdItem'");
        target.mRlLightOnColdItem = finder.castView(view, R.id.rl_light_on_cold_item, "field 'mRlLightOnColdItem'");
        // The description mentions both the field and the click method because this one view
        // serves both roles.
        view = finder.findRequiredView(source, R.id.rl_light_on_night, "field 'mRlLightOnNight' and method 'onViewClicked'");
        target.mRlLightOnNight = finder.castView(view, R.id.rl_light_on_night, "field 'mRlLightOnNight'");
        // DebouncingOnClickListener drops a click that arrives before clicking has been re-enabled
        // on the main thread, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_light_on_night_item, "field 'mRlLightOnNightItem'");
        target.mRlLightOnNightItem = finder.castView(view, R.id.rl_light_on_night_item, "field 'mRlLightOnNightItem'");
        // The remaining click targets are looked up only to attach listeners and are not stored on
        // the dialog.
        view = finder.findRequiredView(source, R.id.rl_light_off, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_light_on_heat, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_light_on_cold, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_bg, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Gets the same forwarding listener as the backdrop, so both dismiss the dialog through
        // onViewClicked.
        view = finder.findRequiredView(source, R.id.view_bg, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mFlDragLayout = null;
        target.mRlLightOffItem = null;
        target.mRlLightOnHeatItem = null;
        target.mRlLightOnColdItem = null;
        target.mRlLightOnNight = null;
        target.mRlLightOnNightItem = null;
    }
}
