/*
 * Connects the dialog's layout to its fields and its click handler. bind looks up views by
 * resource id in the source, casts them into the target's package-visible fields, and gives the
 * tappable ones a debouncing listener that forwards to onViewClicked; unbind later nulls those
 * fields again. The dialog's @Bind and @OnClick annotations list the same ids, so a change to one
 * has to match the other. bind has to run after the layout is inflated, because findRequiredView
 * fails on an id that is not in the view tree.
 */
package cn.obrivex.caapp.yuba.view.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.yuba.view.DragViewGroup;

/**
 * Typed on T rather than the exact dialog class, so a subclass of YuBaSetParamsDialog reuses the
 * same lookups; target is final in bind because the anonymous listeners capture it.
 */
public class YuBaSetParamsDialog$$ViewBinder<T extends YuBaSetParamsDialog> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// One local is reused for every lookup, and each findRequiredView call overwrites it.
		View view;
		// The third argument is only a description used in the error raised when the id is
		// missing; findRequiredView does not return null, so a layout without fl_drag_layout stops
		// binding here.
		view = (View) finder.findRequiredView(source, R.id.fl_drag_layout, "field 'mFlDragLayout'");
		// castView converts the view to the field's declared type, here DragViewGroup, and reports
		// the same description if the view is of another class.
		target.mFlDragLayout = finder.castView(view, R.id.fl_drag_layout, "field 'mFlDragLayout'");
		view = (View) finder.findRequiredView(source, R.id.rl_main, "field 'mRlMain'");
		target.mRlMain = finder.castView(view, R.id.rl_main, "field 'mRlMain'");
		view = (View) finder.findRequiredView(source, R.id.ll_temp, "field 'mLlTemp'");
		target.mLlTemp = finder.castView(view, R.id.ll_temp, "field 'mLlTemp'");
		view = (View) finder.findRequiredView(source, R.id.rv_temp, "field 'mRvTemp'");
		target.mRvTemp = finder.castView(view, R.id.rv_temp, "field 'mRvTemp'");
		view = (View) finder.findRequiredView(source, R.id.ll_strength, "field 'mLlStrength'");
		target.mLlStrength = finder.castView(view, R.id.ll_strength, "field 'mLlStrength'");
		view = (View) finder.findRequiredView(source, R.id.rl_strength_strong_all, "field 'mRlStrengthStrongAll'");
		target.mRlStrengthStrongAll = finder.castView(view, R.id.rl_strength_strong_all, "field 'mRlStrengthStrongAll'");
		view = (View) finder.findRequiredView(source, R.id.rl_strength_weak_all, "field 'mRlStrengthWeakAll'");
		target.mRlStrengthWeakAll = finder.castView(view, R.id.rl_strength_weak_all, "field 'mRlStrengthWeakAll'");
		// Ids that feed both a field and the click handler get the field assignment first, then
		// the listener on the same view object.
		view = (View) finder.findRequiredView(source, R.id.rl_strength_strong, "field 'mRlStrengthStrong' and method 'onViewClicked'");
		target.mRlStrengthStrong = finder.castView(view, R.id.rl_strength_strong, "field 'mRlStrengthStrong'");
		// DebouncingOnClickListener drops a second click that arrives before the first has been
		// handled, so a double tap calls onViewClicked once; the dialog tells the sources apart by
		// view id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.rl_strength_weak, "field 'mRlStrengthWeak' and method 'onViewClicked'");
		target.mRlStrengthWeak = finder.castView(view, R.id.rl_strength_weak, "field 'mRlStrengthWeak'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.ll_wind_direction, "field 'mLlWindDirection'");
		target.mLlWindDirection = finder.castView(view, R.id.ll_wind_direction, "field 'mLlWindDirection'");
		view = (View) finder.findRequiredView(source, R.id.rl_direction_auto_all, "field 'mRlDirectionAutoAll'");
		target.mRlDirectionAutoAll = finder.castView(view, R.id.rl_direction_auto_all, "field 'mRlDirectionAutoAll'");
		view = (View) finder.findRequiredView(source, R.id.rl_direction_fixed_all, "field 'mRlDirectionFixedAll'");
		target.mRlDirectionFixedAll = finder.castView(view, R.id.rl_direction_fixed_all, "field 'mRlDirectionFixedAll'");
		view = (View) finder.findRequiredView(source, R.id.rl_direction_auto, "field 'mRlDirectionAuto' and method 'onViewClicked'");
		target.mRlDirectionAuto = finder.castView(view, R.id.rl_direction_auto, "field 'mRlDirectionAuto'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.rl_direction_fixed, "field 'mRlDirectionFixed' and method 'onViewClicked'");
		target.mRlDirectionFixed = finder.castView(view, R.id.rl_direction_fixed, "field 'mRlDirectionFixed'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.ll_wind_kind, "field 'mLlWindKind'");
		target.mLlWindKind = finder.castView(view, R.id.ll_wind_kind, "field 'mLlWindKind'");
		view = (View) finder.findRequiredView(source, R.id.rl_kind_concentrated_all, "field 'mRlKindConcentratedAll'");
		target.mRlKindConcentratedAll = finder.castView(view, R.id.rl_kind_concentrated_all, "field 'mRlKindConcentratedAll'");
		view = (View) finder.findRequiredView(source, R.id.rl_kind_diffusion_all, "field 'mRlKindDiffusionAll'");
		target.mRlKindDiffusionAll = finder.castView(view, R.id.rl_kind_diffusion_all, "field 'mRlKindDiffusionAll'");
		view = (View) finder.findRequiredView(source, R.id.rl_kind_concentrated, "field 'mRlKindConcentrated' and method 'onViewClicked'");
		target.mRlKindConcentrated = finder.castView(view, R.id.rl_kind_concentrated, "field 'mRlKindConcentrated'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.rl_kind_diffusion, "field 'mRlKindDiffusion' and method 'onViewClicked'");
		target.mRlKindDiffusion = finder.castView(view, R.id.rl_kind_diffusion, "field 'mRlKindDiffusion'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// The remaining ids are only click targets, so no field is cast or stored for them.
		view = (View) finder.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.rl_bg, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.view_gray, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// timer_layout is the last binding; the dialog answers this click with a delayed dismiss.
		view = (View) finder.findRequiredView(source, R.id.timer_layout, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	@Override
	public void unbind(T target) {
		target.mFlDragLayout = null;
		target.mRlMain = null;
		target.mLlTemp = null;
		target.mRvTemp = null;
		target.mLlStrength = null;
		target.mRlStrengthStrongAll = null;
		target.mRlStrengthWeakAll = null;
		target.mRlStrengthStrong = null;
		target.mRlStrengthWeak = null;
		target.mLlWindDirection = null;
		target.mRlDirectionAutoAll = null;
		target.mRlDirectionFixedAll = null;
		target.mRlDirectionAuto = null;
		target.mRlDirectionFixed = null;
		target.mLlWindKind = null;
		target.mRlKindConcentratedAll = null;
		target.mRlKindDiffusionAll = null;
		target.mRlKindConcentrated = null;
		target.mRlKindDiffusion = null;
	}
}
