package com.mibelix.ldqb.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ldqb.R;

/**
 * Binds a MyApplyBrowseAdapter.ViewHolder's four fields to the views of one row. unbind clears
 * them again.
 */
public class MyApplyBrowseAdapter$ViewHolder_ViewBinding<T extends MyApplyBrowseAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MyApplyBrowseAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent from the row or the view is of another type. The
    // quoted name appears in the error.
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.fragment_applybrowse_listitem_image, "field 'imgLogo'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.fragment_applybrowse_listitem_title, "field 'tvTitle'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.fragment_applybrowse_listitem_state, "field 'tvState'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.fragment_applybrowse_listitem_time, "field 'tvTime'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgLogo = null;
    target.tvTitle = null;
    target.tvState = null;
    target.tvTime = null;

    this.target = null;
  }
}
