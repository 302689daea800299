// Stand-in for SafeDK's com.safedk.android.utils.Logger (injected by the AppLovin SafeDK build
// plugin, not published). Writes the message to the device log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "SafeDK";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
