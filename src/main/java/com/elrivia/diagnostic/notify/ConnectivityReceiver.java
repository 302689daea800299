package com.elrivia.diagnostic.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrivia.diagnostic.network.exception.NetworkChecker;

/**
 * Receives android.net.conn.CONNECTIVITY_CHANGE and tells the listener whether the device is now
 * connected.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    public static ConnectivityListener connectivityListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityListener != null) {
            connectivityListener.onConnectivityChanged(isConnected());
        }
    }

    public static boolean isConnected() {
        return NetworkChecker.isConnected();
    }

    public interface ConnectivityListener {
        void onConnectivityChanged(boolean isConnected);
    }
}
