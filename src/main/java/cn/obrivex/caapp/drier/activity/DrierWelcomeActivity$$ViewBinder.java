/*
 * Connects the back_btn view of a DrierWelcomeActivity to its onViewClicked method when
 * ButterKnife binds the activity. The debouncing listener ignores clicks that arrive too soon
 * after one already handled. unbind does nothing because the binder keeps no references.
 */
package cn.obrivex.caapp.drier.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class DrierWelcomeActivity$$ViewBinder<T extends DrierWelcomeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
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

    }
}
