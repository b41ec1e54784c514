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
 * Binds a LoanListAdapter.ViewHolder's fields to the views of one row. unbind clears them again.
 */
public class LoanListAdapter$ViewHolder_ViewBinding<T extends LoanListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public LoanListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent from the row or the view is of another type. The
    // quoted field name is used in that error.
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.fragment_shouye_listitem_imageview, "field 'imgLogo'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.fragment_shouye_listitem_title, "field 'tvName'", TextView.class);
    target.tvDiscription = Utils.findRequiredViewAsType(source, R.id.fragment_shouye_listitem_content, "field 'tvDiscription'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.fragment_shouye_listitem_applynum, "field 'tvNumber'", TextView.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.fragment_shouye_listitem_ratenum, "field 'tvRate'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once per binding; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgLogo = null;
    target.tvName = null;
    target.tvDiscription = null;
    target.tvNumber = null;
    target.tvRate = null;

    // The target reference is dropped as well, which is also what makes a repeat unbind
    // detectable.
    this.target = null;
  }
}
