/*
 * Binds the help screen's four views, including the PDF viewer, into the target activity's fields
 * by id, and nulls them again in unbind.
 */
package cn.obrivex.caapp.dcerv.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

import com.github.barteksc.pdfviewer.PDFView;

public class DcervHelpActivity$$ViewBinder<T extends DcervHelpActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * All four ids must exist in the layout with matching widget types; otherwise the ButterKnife
   * lookup fails and reports the quoted field name.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_btn, "field 'mMessageBtn'");
    target.mMessageBtn = (ImageView) finder.castView(view, R.id.message_btn, "field 'mMessageBtn'");
    view = finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn'");
    target.mBackBtn = (ImageView) finder.castView(view, R.id.back_btn, "field 'mBackBtn'");
    view = finder.findRequiredView(source, R.id.pdf_view, "field 'mPdfView'");
    target.mPdfView = (PDFView) finder.castView(view, R.id.pdf_view, "field 'mPdfView'");
    view = finder.findRequiredView(source, R.id.help_tv, "field 'mHelpTv'");
    target.mHelpTv = (TextView) finder.castView(view, R.id.help_tv, "field 'mHelpTv'");
  }

  /**
   * After unbind, any access to these fields from the activity throws NullPointerException.
   */
  @Override
  public void unbind(T target) {
    target.mMessageBtn = null;
    target.mBackBtn = null;
    target.mPdfView = null;
    target.mHelpTv = null;
  }
}
