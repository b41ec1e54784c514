/*
 * Connects RegistActivity's layout to its fields and click handler. The constructor looks up each
 * required view in the source view, casts it and assigns it to the target's field. The two
 * clickable views also get debounced listeners that forward to target.onClick. unbind reverses all
 * of this, and a second call to unbind throws.
 */
package com.mibelix.ldqb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ldqb.R;

public class RegistActivity_ViewBinding<T extends RegistActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the check-code link view so that unbind can detach its click listener.
   */
  private View view2131755199;

  private View view2131755200;

  @UiThread
  public RegistActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.regist_activity_et_phone, "field 'etPhone'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.regist_activity_et_password, "field 'etPassword'", EditText.class);
    target.etCheckCode = Utils.findRequiredViewAsType(source, R.id.regist_activity_et_checkcode, "field 'etCheckCode'", EditText.class);
    // The view is first looked up untyped so the listener can be attached to it, then cast to
    // TextView for the field.
    view = Utils.findRequiredView(source, R.id.regist_activity_tv_get_checkcode, "field 'tvGetCheckCode' and method 'onClick'");
    target.tvGetCheckCode = Utils.castView(view, R.id.regist_activity_tv_get_checkcode, "field 'tvGetCheckCode'", TextView.class);
    view2131755199 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach doClick, which passes
    // the view on to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.regist_activity_btn_regist, "field 'btnRegist' and method 'onClick'");
    target.btnRegist = Utils.castView(view, R.id.regist_activity_btn_regist, "field 'btnRegist'", Button.class);
    view2131755200 = view;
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
    // Once unbind has nulled target, any later call ends here with an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etPhone = null;
    target.etPassword = null;
    target.etCheckCode = null;
    target.tvGetCheckCode = null;
    target.btnRegist = null;

    // The listeners are cleared before the view references are dropped, so that neither view keeps
    // a reference to the target through its listener.
    view2131755199.setOnClickListener(null);
    view2131755199 = null;
    view2131755200.setOnClickListener(null);
    view2131755200 = null;

    this.target = null;
  }
}
