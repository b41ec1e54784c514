/*
 * ButterKnife view binding for MessageDetailActivity. The constructor looks up four required
 * TextViews in the source view and writes them into the activity's fields, and unbind clears those
 * fields and drops the activity.
 */
package com.mibelix.ldqb.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mibelix.ldqb.R;

public class MessageDetailActivity_ViewBinding<T extends MessageDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MessageDetailActivity_ViewBinding (T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view is not a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_message_detail_title, "field 'tvTitle'", TextView.class);
    target.tvTime1 = Utils.findRequiredViewAsType(source, R.id.activity_message_detail_time1, "field 'tvTime1'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.activity_message_detail_content, "field 'tvContent'", TextView.class);
    target.tvTime2 = Utils.findRequiredViewAsType(source, R.id.activity_message_detail_time2, "field 'tvTime2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind () {
    T target = this.target;
    // A binding can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvTime1 = null;
    target.tvContent = null;
    target.tvTime2 = null;

    this.target = null;
  }
}
