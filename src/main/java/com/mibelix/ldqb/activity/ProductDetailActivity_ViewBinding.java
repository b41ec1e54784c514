/*
 * Binds ProductDetailActivity's imgLogo from the source view by id and clears it again on unbind,
 * one binding per target.
 */
package com.mibelix.ldqb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ldqb.R;

/**
 * Stands in for the ButterKnife-generated binding of ProductDetailActivity (no annotation processor runs).
 */
public class ProductDetailActivity_ViewBinding<T extends ProductDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ProductDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field 'imgLogo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, because the first one sets target to null; until then the binding
    // keeps a reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgLogo = null;

    this.target = null;
  }
}
