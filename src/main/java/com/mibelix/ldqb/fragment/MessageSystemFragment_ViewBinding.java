/*
 * Binds MessageSystemFragment's list view and refresh layout by id in the constructor and clears
 * both fields in unbind. Each lookup is required, so a missing view or a view of the wrong type
 * fails when binding.
 */
package com.mibelix.ldqb.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.mibelix.ldqb.R;

/**
 * system fragment ViewBinding
 *
 */
public class MessageSystemFragment_ViewBinding<T extends MessageSystemFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MessageSystemFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.fragment_messagesystem_listview, "field 'listView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_messagesystem_refreshlayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
