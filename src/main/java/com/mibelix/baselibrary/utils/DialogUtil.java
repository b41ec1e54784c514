/*
 * Each method only builds an AlertDialog, and the caller decides when to call show(). The
 * two-button forms take a title, a message and two labels; the one-button form has no title.
 */
package com.mibelix.baselibrary.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds alert dialogs; the caller shows them.
 */
public class DialogUtil {

    /**
     * A title, a message and two buttons; the negative button only closes the dialog.
     */
    public static AlertDialog getAlertDialog(Context context, String title, String message, String positive, String negative,
                                             DialogInterface.OnClickListener positiveListener) {
        return getAlertDialog(context, title, message, positive, negative, positiveListener, null);
    }

    /**
     * Either listener may be null. AlertDialog closes the dialog after any button click, whether
     * or not a listener is set.
     */
    public static AlertDialog getAlertDialog(Context context, String title, String message, String positive, String negative,
                                             DialogInterface.OnClickListener positiveListener,
                                             DialogInterface.OnClickListener negativeListener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener)
                .create();
    }

    /**
     * A message and one button.
     */
    public static AlertDialog getAlertDialog(Context context, String message, String positive,
                                             DialogInterface.OnClickListener positiveListener) {
        // There is no negative button, so the only ways out are the one button and the default
        // cancel by back key or outside touch.
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positive, positiveListener)
                .create();
    }
}
