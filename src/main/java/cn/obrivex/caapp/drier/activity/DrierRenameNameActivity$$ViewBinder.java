/*
 * Connects DrierRenameNameActivity's five view fields to the layout and makes the skip button, the
 * name field and the OK button call onViewClicked when tapped. unbind clears the five fields
 * again.
 */
package cn.obrivex.caapp.drier.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obrivex.caapp.R;

public class DrierRenameNameActivity$$ViewBinder<T extends DrierRenameNameActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fails with the quoted description if its id is missing from the layout. The
        // same found view is both stored in the field and given the listener.
        view = finder.findRequiredView(source, R.id.skip_btn_tv, "field 'skipBtnTv' and method 'onViewClicked'");
        target.skipBtnTv = finder.castView(view, R.id.skip_btn_tv, "field 'skipBtnTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_custome, "field 'etCustome' and method 'onViewClicked'");
        target.etCustome = finder.castView(view, R.id.et_custome, "field 'etCustome'");
        // The name field also gets a click listener, although onViewClicked has no case for its
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ok_btn, "field 'okBtn' and method 'onViewClicked'");
        target.okBtn = finder.castView(view, R.id.ok_btn, "field 'okBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The two images are bound as fields only, with no click handling.
        view = finder.findRequiredView(source, R.id.image2, "field 'image2'");
        target.image2 = finder.castView(view, R.id.image2, "field 'image2'");
        view = finder.findRequiredView(source, R.id.image1, "field 'image1'");
        target.image1 = finder.castView(view, R.id.image1, "field 'image1'");
    }

    @Override
    public void unbind(T target) {
        // Only the references are dropped; the listeners stay on the views.
        target.skipBtnTv = null;
        target.etCustome = null;
        target.okBtn = null;
        target.image2 = null;
        target.image1 = null;
    }
}
