/*
 * Connects a ProductListHolder to the views of its row. bind looks up six views by id, stores each
 * one in the matching holder field, and sends clicks on the content row to the holder's
 * onViewClicked. unbind clears those six fields. The holder's constructor calls ButterKnife.bind,
 * so the fields are filled before any field is read.
 */
package cn.obrivex.caapp.airoptimizationiot.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class ProductListAdapter$ProductListHolder$$ViewBinder<T extends ProductListAdapter.ProductListHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // If the layout has no rl_content, findRequiredView throws. The error message names this
        // field and method.
        view = finder.findRequiredView(source, R.id.rl_content, "field 'mRlContent' and method 'onViewClicked'");
        target.mRlContent = finder.castView(view, R.id.rl_content, "field 'mRlContent'");
        // ButterKnife's debouncing listener drops a repeat click that arrives before the first one
        // has been handled. It then passes the clicked view, whose tag holds the row position, to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_item_icon, "field 'mIvItemIcon'");
        target.mIvItemIcon = finder.castView(view, R.id.iv_item_icon, "field 'mIvItemIcon'");
        view = finder.findRequiredView(source, R.id.fl_item_icon, "field 'mFlItemIcon'");
        target.mFlItemIcon = finder.castView(view, R.id.fl_item_icon, "field 'mFlItemIcon'");
        view = finder.findRequiredView(source, R.id.iv_arrow_right, "field 'mIvArrowRight'");
        target.mIvArrowRight = finder.castView(view, R.id.iv_arrow_right, "field 'mIvArrowRight'");
        view = finder.findRequiredView(source, R.id.tv_item_name, "field 'mTvItemName'");
        target.mTvItemName = finder.castView(view, R.id.tv_item_name, "field 'mTvItemName'");
        view = finder.findRequiredView(source, R.id.iv_line, "field 'mIvLine'");
        target.mIvLine = finder.castView(view, R.id.iv_line, "field 'mIvLine'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here. The click listener set in bind stays on the view.
        target.mRlContent = null;
        target.mIvItemIcon = null;
        target.mFlItemIcon = null;
        target.mIvArrowRight = null;
        target.mTvItemName = null;
        target.mIvLine = null;
    }

}
