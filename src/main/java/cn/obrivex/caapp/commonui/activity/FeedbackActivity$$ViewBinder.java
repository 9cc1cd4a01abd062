/*
 * ButterKnife binder for FeedbackActivity. bind finds the three views by id and assigns them
 * directly to the activity's non-private fields, and unbind clears them. The quoted field text is
 * used in the error raised when a required view is missing from the layout.
 */
package cn.obrivex.caapp.commonui.activity;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T>{
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mSuggestion = (EditText)finder.castView((View)finder.findRequiredView(source,
                R.id.suggestion_et, "field 'mSuggestion'"),R.id.suggestion_et,"field 'mSuggestion'");
        target.mContact = (EditText)finder.castView((View)finder.findRequiredView(source,
                R.id.contact_et, "field 'mContact'"),R.id.contact_et,"field 'mContact'");
        target.parentView = (ConstraintLayout) finder.castView((View)finder.findRequiredView(source,
                R.id.parent_view,"field 'parentView'"),R.id.parent_view,"field 'parentView'");
    }

    @Override
    public void unbind(T target) {
        target.mSuggestion = null;
        target.mContact = null;
        target.parentView = null;
    }
}
