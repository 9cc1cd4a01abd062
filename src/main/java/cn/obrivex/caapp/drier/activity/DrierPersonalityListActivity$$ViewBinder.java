/*
 * Connects DrierPersonalityListActivity's fields and click handler to the inflated layout. bind
 * looks up the list and empty-hint views and sends taps on the more and back buttons to
 * onViewClicked. unbind clears the two view fields again.
 */
package cn.obrivex.caapp.drier.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;
import cn.obrivex.caapp.drier.view.LeftSwipeMenuRecyclerView;

public class DrierPersonalityListActivity$$ViewBinder<T extends DrierPersonalityListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the layout lacks this id, so every
        // id bound here must exist in the activity's layout.
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.tv_kong, "field 'tvKong'");
        target.tvKong = finder.castView(view, R.id.tv_kong, "field 'tvKong'");
        view = finder.findRequiredView(source, R.id.more_btn, "method 'onViewClicked'");
        // Both buttons share onViewClicked, which tells them apart by view id; the debouncing
        // listener filters rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.back_btn, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listeners set in bind stay on the
        // views.
        target.recyclerView = null;
        target.tvKong = null;
    }
}
