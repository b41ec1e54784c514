/*
 * Lets an adapter report which row's inner view was clicked.
 */
package com.mibelix.baselibrary.adapter;

import android.view.View;

/**
 * A click on a row's view, with the row's position.
 */
public interface OnCustomListener {

    void onCustomerListener(View v, int position);
}
