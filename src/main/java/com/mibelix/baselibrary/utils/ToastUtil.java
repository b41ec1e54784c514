/*
 * Shows toasts through the application held by BaseApplicationLike, so they outlive the calling
 * screen. BaseApplicationLike.onCreate must have run first.
 */
package com.mibelix.baselibrary.utils;

import android.widget.Toast;

import com.mibelix.baselibrary.BaseApplicationLike;

/**
 * Short toasts on the application context.
 */
public class ToastUtil {

    public static void toastShortShow(String msg) {
        Toast.makeText(BaseApplicationLike.getInstance().getApplication(), msg, Toast.LENGTH_SHORT).show();
    }
}
