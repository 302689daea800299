/*
 * Handles the Cancel button on the download notification. Given an id extra, it cancels that
 * download in DownloadWorkManager. It then rebroadcasts the same id locally under the cancel
 * action, so the job service can flag its matching task.
 */
package com.elrivia.diagnostic.data.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrivia.diagnostic.data.services.worker.DownloadWorkManager;

public class DownloadBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without an id extra are ignored.
        if(intent.hasExtra("id")) {
            DownloadWorkManager.getInstance().cancelDownload(context, intent.getStringExtra("id"));
            // the same cancel reaches DownloadingService, which listens on the local broadcast
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.elrivia.diagnostic.data.services.action.CANCELDOWNLOAD").putExtra("id", intent.getStringExtra("id")));
        }
    }
}
