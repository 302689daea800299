package com.elrivia.diagnostic.widget.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.elrivia.diagnostic.R;

/**
 * Short error and message popups with a single Close button.
 */
public class DialogHelper {

    public static void showMessage(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.close, null)
                .show();
    }

    public static void showNetworkError(Context context) {
        showMessage(context, context.getString(R.string.network_error));
    }

    /**
     * A load that failed for another reason than the network.
     */
    public static void showError(Context context) {
        showMessage(context, context.getString(R.string.connect_service_fail));
    }

    /**
     * The server's own message when it sent one, else the general error.
     */
    public static void showServerError(Context context, String message) {
        if (message == null || message.isEmpty()) {
            showError(context);
        } else {
            showMessage(context, message);
        }
    }

    public static void showErrorMessage(Context context, String message) {
        showServerError(context, message);
    }
}
