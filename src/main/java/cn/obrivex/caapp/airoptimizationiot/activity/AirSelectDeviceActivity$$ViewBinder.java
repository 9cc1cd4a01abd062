/*
 * Wires the views of AirSelectDeviceActivity's layout into the activity and routes its clicks.
 * bind looks up each required view by id, casts it into the matching activity field, and attaches
 * debounced click listeners to the confirm button and the background. Both listeners forward to
 * onViewClicked. unbind clears the four fields after the activity is destroyed.
 */
package cn.obrivex.caapp.airoptimizationiot.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class AirSelectDeviceActivity$$ViewBinder<T extends AirSelectDeviceActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from the layout, so every view here must
        // exist in activity_air_select_device.
        view = finder.findRequiredView(source, R.id.tl_device_pos, "field 'mTlDevicePos'");
        target.mTlDevicePos = finder.castView(view, R.id.tl_device_pos, "field 'mTlDevicePos'");
        view = finder.findRequiredView(source, R.id.vp_content, "field 'mVpContent'");
        target.mVpContent = finder.castView(view, R.id.vp_content, "field 'mVpContent'");
        view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onViewClicked'");
        target.mBtnConfirm = finder.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.fl_drag_layout, "field 'mFlDragLayout'");
        target.mFlDragLayout = finder.castView(view, R.id.fl_drag_layout, "field 'mFlDragLayout'");
        // The background is looked up only to attach a listener and has no field, so unbind has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.ll_bg, "method 'onViewClicked'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override public void unbind(T target) {
        target.mTlDevicePos = null;
        target.mVpContent = null;
        target.mBtnConfirm = null;
        target.mFlDragLayout = null;
    }
}
