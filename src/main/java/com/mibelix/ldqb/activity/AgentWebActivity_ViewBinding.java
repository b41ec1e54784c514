/*
 * Binds the root LinearLayout of AgentWebActivity to mLinearLayout when constructed and clears the
 * field on unbind. The target reference is dropped too, so a second unbind throws.
 */
package com.mibelix.ldqb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ldqb.R;

/**
 * Stands in for the ButterKnife-generated binding of AgentWebActivity (no annotation processor runs).
 */
public class AgentWebActivity_ViewBinding<T extends AgentWebActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AgentWebActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout has no activity_agent_web view, or if that view is not a LinearLayout.
    // The string names the field in the error message.
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.activity_agent_web, "field 'mLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so this check rejects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLinearLayout = null;

    this.target = null;
  }
}
