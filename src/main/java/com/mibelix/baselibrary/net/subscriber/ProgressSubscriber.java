/*
 * Sits between an RxJava 1 request and a screen's SubscriberListener. onStart opens the dialog
 * before any result arrives, and onNext passes each value straight through. onError and
 * onCompleted close the dialog before telling the listener, so the dialog is gone by the time the
 * listener reacts. Subclasses can pass showProgress as false or override showError.
 */
package com.mibelix.baselibrary.net.subscriber;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.mibelix.baselibrary.utils.ToastUtil;

import java.io.IOException;

import rx.Subscriber;

/**
 * Shows a progress dialog while the request runs (when asked to), toasts an error's message and
 * hands the results on to a SubscriberListener. Cancelling the dialog cancels the request.
 */
public class ProgressSubscriber<T> extends Subscriber<T> {

    protected final SubscriberListener<T> listener;
    protected final Context context;
    private final boolean showProgress;
    private ProgressDialog progressDialog;

    public ProgressSubscriber(SubscriberListener<T> listener, Context context) {
        this(listener, context, true);
    }

    protected ProgressSubscriber(SubscriberListener<T> listener, Context context, boolean showProgress) {
        this.listener = listener;
        this.context = context;
        this.showProgress = showProgress;
    }

    @Override
    public void onStart() {
        if (showProgress) {
            // onStart runs on the thread that subscribes, so the subscription must be made on the
            // main thread for the dialog to be created.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("加载中...");
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Unsubscribing stops further events, so a cancelled request reaches the
                    // listener with neither onError nor onCompleted.
                    unsubscribe();
                }
            });
            progressDialog.show();
        }
    }

    @Override
    public void onNext(T t) {
        listener.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        dismissProgress();
        showError(e);
        listener.onError();
    }

    @Override
    public void onCompleted() {
        dismissProgress();
        listener.onCompleted();
    }

    /**
     * Tells the user what went wrong.
     */
    protected void showError(Throwable e) {
        // An IOException gets the fixed network message. Anything else, such as an APIException,
        // shows its own message, and an error with no message falls back to the generic text.
        String msg = e instanceof IOException ? "网络连接失败，请检查网络" : e.getMessage();
        ToastUtil.toastShortShow(msg != null ? msg : "请求失败");
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
