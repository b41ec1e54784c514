/*
 * Adds one step after the base subscriber's error handling: an APIException with code 10005 starts
 * LoginActivity from the subscriber's context.
 */
package com.mibelix.ldqb.subscriber;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mibelix.baselibrary.net.APIException;
import com.mibelix.ldqb.activity.LoginActivity;

/**
 * The base library's ProgressSubscriber with the progress dialog optional; a reply with code
 * 10005 (no or expired session) also opens LoginActivity.
 */
public class ProgressSubscriber<T> extends com.mibelix.baselibrary.net.subscriber.ProgressSubscriber<T> {

    public ProgressSubscriber(Context context, boolean showProgress, SubscriberListener<T> listener) {
        // Only reorders the arguments into the base class's (listener, context, showProgress)
        // order.
        super(listener, context, showProgress);
    }

    @Override
    protected void showError(Throwable e) {
        super.showError(e);
        if (e instanceof APIException && ((APIException) e).getCode() == 10005) {
            Intent intent = new Intent(context, LoginActivity.class);
            // A non-Activity context, such as the application, cannot start an activity without
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
