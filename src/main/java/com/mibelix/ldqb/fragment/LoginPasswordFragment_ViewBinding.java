/*
 * Binds the password-login fragment's two inputs and its login button, and routes the button's
 * clicks to the fragment's onClick. The button view is kept in a field so that unbind can detach
 * its listener as well as null the fragment's fields. A second unbind throws.
 */
package com.mibelix.ldqb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ldqb.R;

public class LoginPasswordFragment_ViewBinding<T extends LoginPasswordFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so that unbind can remove the click listener from this same view.
   */
  private View view2131755298;

  @UiThread
  public LoginPasswordFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.login_password_fragment_et_phone, "field 'etPhone'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.login_password_fragment_et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_password_fragment_btn_logim, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.login_password_fragment_btn_logim, "field 'btnLogin'", Button.class);
    view2131755298 = view;
    // The debouncing listener filters rapid repeat taps before forwarding them, which keeps a fast
    // double tap from calling onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etPhone = null;
    target.etPassword = null;
    target.btnLogin = null;

    // Clearing the listener releases the anonymous listener's reference to the fragment.
    view2131755298.setOnClickListener(null);
    view2131755298 = null;

    this.target = null;
  }
}
