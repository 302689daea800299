/*
 * Reports whether the device has a connected active network by asking the system connectivity
 * service through the App instance. isNetworkAvailable gives the same answer as isConnected.
 */
package com.elrivia.diagnostic.network.exception;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elrivia.diagnostic.App;

/**
 * Tells whether the device has a connected network, through the ConnectivityManager of App.
 */
public class NetworkChecker {

    public static boolean isConnected() {
        // The service is reached through App's singleton, so App must exist before this runs. A
        // null service is read as not connected.
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // With no active network this is null, which gives false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isConnected();
    }
}
