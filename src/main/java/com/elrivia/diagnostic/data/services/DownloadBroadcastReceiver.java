package com.elrivia.diagnostic.data.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrivia.diagnostic.data.services.worker.DownloadWorkManager;

public class DownloadBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.hasExtra("id")) {
            DownloadWorkManager.getInstance().cancelDownload(context, intent.getStringExtra("id"));
        }
    }
}
