package com.mibelix.baselibrary.net.network;

import android.view.View;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Shows a fragment's no-network view when a request failed on the way (no connection, timeout,
 * an HTTP error status).
 */
public class NetworkMonitorUtil {

    /**
     * @param e              the request's error
     * @param contentView    the fragment's root view
     * @param noNetworkViewId the id of the no-network view inside contentView
     * @return the no-network view, shown when e is a network failure
     */
    public static View noNetworkInFragment(Throwable e, View contentView, int noNetworkViewId) {
        View noNetworkView = contentView.findViewById(noNetworkViewId);
        if (e instanceof IOException || e instanceof HttpException) {
            noNetworkView.setVisibility(View.VISIBLE);
        }
        return noNetworkView;
    }
}
