/*
 * Converts dp to pixels by delegating to Utils.dp2px, rounding identically.
 */
package com.mibelix.ldqb.utils;

import android.content.Context;

public class UIFactory {

    public static int dip2px(Context context, float dpValue) {
        return Utils.dp2px(context, dpValue);
    }
}
