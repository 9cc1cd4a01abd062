/*
 * Connects ProtocolActivity's mWebView field to the protocol_webview view when bound, and clears
 * it on unbind. findRequiredView fails if the layout lacks that id.
 */
package cn.obrivex.caapp.commonui.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import cn.obrivex.caapp.R;

public class ProtocolActivity$$ViewBinder<T extends ProtocolActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.protocol_webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.protocol_webview, "field 'mWebView'");
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
  }
}
