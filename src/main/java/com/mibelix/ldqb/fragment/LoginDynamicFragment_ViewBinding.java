/*
 * Binds the dynamic-login fragment's two inputs, its code link and its login button from the
 * inflated layout, and clears them on unbind. The constructor must run before the fragment touches
 * those fields. unbind nulls them, drops the target and throws if it is called a second time.
 */
package com.mibelix.ldqb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ldqb.R;

public class LoginDynamicFragment_ViewBinding<T extends LoginDynamicFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LoginDynamicFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup also checks the view's class, so a layout id that points at a different widget
    // type fails at bind time.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.fragment_login_dynamic_edittext_phone, "field 'etPhone'", EditText.class);
    target.etCheckCode = Utils.findRequiredViewAsType(source, R.id.fragment_login_dynamic_edittext_checkcode, "field 'etCheckCode'", EditText.class);
    target.tvCheckCode = Utils.findRequiredViewAsType(source, R.id.fragment_login_dynamic_textview_checkcode, "field 'tvCheckCode'", TextView.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.fragment_login_dynamic_btn, "field 'btnLogin'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etPhone = null;
    target.etCheckCode = null;
    target.tvCheckCode = null;
    target.btnLogin = null;

    this.target = null;
  }
}
