/*
 * Connects a ProductSubListHolder to its row. bind finds the content row, the name text and the
 * icon by id, stores each in its holder field, and sends debounced clicks on the content row to
 * onViewClicked. unbind sets those three fields to null.
 */
package cn.obrivex.caapp.airoptimizationiot.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class ProductSubListAdapter$ProductSubListHolder$$ViewBinder<T extends ProductSubListAdapter.ProductSubListHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // If rl_content is absent, findRequiredView throws and names this field and method in the
        // message.
        view = finder.findRequiredView(source, R.id.rl_content, "field 'mRlContent' and method 'onViewClicked'");
        target.mRlContent = finder.castView(view, R.id.rl_content, "field 'mRlContent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_item_name, "field 'mTvItemName'");
        target.mTvItemName = finder.castView(view, R.id.tv_item_name, "field 'mTvItemName'");
        view = finder.findRequiredView(source, R.id.iv_item_icon, "field 'mIvItemIcon'");
        target.mIvItemIcon = finder.castView(view, R.id.iv_item_icon, "field 'mIvItemIcon'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared. The click listener set in bind remains on the view.
        target.mRlContent = null;
        target.mTvItemName = null;
        target.mIvItemIcon = null;
    }

}
