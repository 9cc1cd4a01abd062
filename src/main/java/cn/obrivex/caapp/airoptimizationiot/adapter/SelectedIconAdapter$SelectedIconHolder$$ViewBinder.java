/*
 * ButterKnife binder for the icon holder: bind finds the item frame and icon image in the inflated
 * item view, stores them in the holder's fields and sends frame clicks to the holder's click
 * method, and unbind clears both fields again.
 */
package cn.obrivex.caapp.airoptimizationiot.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class SelectedIconAdapter$SelectedIconHolder$$ViewBinder<T extends SelectedIconAdapter.SelectedIconHolder>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description if the layout has no view with that
        // id.
        view = (View)finder.findRequiredView(source, R.id.fl_item, "field 'mFlItem' and method 'onViewClicked'");
        target.mFlItem = (FrameLayout)finder.castView(view, R.id.fl_item, "field 'mFlItem'");
        // Clicks pass through ButterKnife's debouncing listener before reaching onViewClicked,
        // which reads the position tag.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p_view) {
                target.onViewClicked(p_view);
            }
        });
        target.mIvIcon = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon'"), R.id.iv_icon, "field 'mIvIcon'");
    }

    @Override
    public void unbind(T target) {
        target.mFlItem = null;
        target.mIvIcon = null;
    }
}
