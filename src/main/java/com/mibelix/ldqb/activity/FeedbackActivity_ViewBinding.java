/*
 * Binds FeedbackActivity's submit button and content field from the source view into the
 * activity's fields, and unbind clears both so the activity no longer holds the views.
 */
package com.mibelix.ldqb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ldqb.R;

/**
 * Stands in for the ButterKnife-generated binding of FeedbackActivity (no annotation processor runs).
 */
public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FeedbackActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up the id, casts the view to the given class, and uses the
    // quoted field name in its error when the view is missing.
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.activity_feedback_submit, "field 'btnSubmit'", Button.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.activity_feedback_edittext, "field 'etContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnSubmit = null;
    target.etContent = null;

    this.target = null;
  }
}
