/*
 * Binds the WebView with id agree_activity_webview to the webView field of AgreeActivity. unbind
 * sets that field and the held target back to null, so the binding can be released only once.
 */
package com.mibelix.ldqb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ldqb.R;

/**
 * Stands in for the ButterKnife-generated binding of AgreeActivity (no annotation processor runs).
 */
public class AgreeActivity_ViewBinding<T extends AgreeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AgreeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing view, or one that is not a WebView, fails here with the field named in the error
    // message.
    target.webView = Utils.findRequiredViewAsType(source, R.id.agree_activity_webview, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;

    this.target = null;
  }
}
