/*
 * Copies four views from an inflated discover layout into the fragment's fields and later clears
 * them. The constructor looks up each id under the given root and assigns it. unbind nulls those
 * same fields and then drops the target, so it must run once per binding; a second call throws.
 */
package com.mibelix.ldqb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ldqb.R;

/**
 * @description 发现页
 */

public class DiscoverFragment2_ViewBinding<T extends DiscoverFragment2> implements Unbinder {
  protected T target;

  @UiThread
  public DiscoverFragment2_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup uses the required form, so an id missing from the layout fails here instead of
    // leaving a null field.
    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.fragment_discover_rl, "field 'mRelativeLayout'", RelativeLayout.class);
    target.statusView = Utils.findRequiredView(source, R.id.fragment_discover_statusview, "field 'statusView'");
    target.emptyView = Utils.findRequiredView(source, R.id.discover_no_content, "field 'emptyView'");
    target.webView = Utils.findRequiredViewAsType(source, R.id.fragment_discover_webview, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRelativeLayout = null;
    target.statusView = null;
    target.emptyView = null;
    target.webView = null;

    this.target = null;
  }
}
