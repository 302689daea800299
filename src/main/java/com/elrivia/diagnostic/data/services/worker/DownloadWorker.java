/*
 * Runs one download as WorkManager work in a fixed order. It registers the download in the shared
 * list, shows the notification, connects, picks the target stream, and copies bytes while posting
 * progress. It then closes everything and reports one outcome. The id from the input data, through
 * its hashCode, is both the notification id and the PendingIntent request code, which ties the
 * Cancel action and every update to this download. A stop is noticed only through isStopped,
 * checked on each buffer, after the copy, and in the catch, and it ends in onCancelled rather than
 * a failure message.
 */
package com.elrivia.diagnostic.data.services.worker;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.DataDownloading;
import com.elrivia.diagnostic.data.model.EventDownloadProgress;
import com.elrivia.diagnostic.data.services.DownloadBroadcastReceiver;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads "url" into the public Downloads folder, or into the document "uri" when one was picked.
 * While it runs the download stays in DownloadWorkManager's "downloading" list, its progress goes
 * out as EventDownloadProgress (status 4 with the file path when finished, 2 with a message on
 * error, cancel when the work was stopped), and a notification shows it with a Cancel action that
 * reaches DownloadBroadcastReceiver.
 */
public class DownloadWorker extends Worker {

    /**
     * The same id is used when creating the channel and when building the notification, so the two
     * must stay equal for the notification to find its channel on Android 8 and later.
     */
    private static final String CHANNEL_ID = "com.elrivia.diagnostic.BACKAPP";

    /**
     * Set at the start of doWork and read by every helper. The input must carry an id, because
     * showNotification calls id.hashCode() outside the try block.
     */
    private String id;
    private String title;
    /**
     * Built once in showNotification and reused by updateNotification, so each update keeps the
     * title, icon and channel.
     */
    private NotificationCompat.Builder notificationBuilder;

    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data input = getInputData();
        id = input.getString("id");
        title = input.getString("title");
        String url = input.getString("url");
        // The declared size, used only when the server sends no usable length.
        long size = input.getLong("size", 0);
        String uri = input.getString("uri");

        // Every change to the downloading list in this class is taken under this same class lock,
        // so concurrent workers do not modify the list at the same time.
        synchronized (DownloadWorkManager.class) {
            DownloadWorkManager.getInstance().saveDownloading(new DataDownloading(id, title, url, size));
        }
        // Shown before connecting, so the Cancel action is available even while the connection is
        // still being set up.
        showNotification();

        File file = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Allows 10 s to connect and 10 s for each read; a longer stall throws and ends in the
            // failure branch.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.connect();
            // An error status becomes an IOException so it takes the same failure path as network
            // errors; for example, a 404 gives the message "HTTP 404".
            if (connection.getResponseCode() >= 400) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // getContentLength returns -1 when the length is unknown, and then the declared size
            // fills in. If both are 0 or less, progress stays at 0 until the end.
            long total = connection.getContentLength();
            if (total <= 0) total = size;

            String pathFile;
            OutputStream output;
            // A picked document uri takes precedence over the Downloads folder. The path reported
            // at the end is then the uri string itself, and there is no File to delete on failure.
            if (uri != null && uri.length() > 0) {
                pathFile = uri;
                output = getApplicationContext().getContentResolver().openOutputStream(Uri.parse(uri));
            } else {
                File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                // The mkdirs result is ignored; if the folder cannot be made, the FileOutputStream
                // below throws and the failure branch runs.
                folder.mkdirs();
                // The name comes from Content-Disposition, then the URL, with the content type
                // supplying the extension. An existing file of that name is overwritten by the
                // FileOutputStream.
                String fileName = URLUtil.guessFileName(url, connection.getHeaderField("Content-Disposition"), connection.getContentType());
                // file is set only on this branch, which is why the cleanup code checks it for
                // null.
                file = new File(folder, fileName);
                pathFile = file.getAbsolutePath();
                output = new FileOutputStream(file);
            }

            InputStream in;
            // If opening the response body fails, the output and the connection are closed here,
            // because the finally block below does not yet cover them.
            try {
                in = new BufferedInputStream(connection.getInputStream(), 8192);
            } catch (IOException e) {
                output.close();
                connection.disconnect();
                throw e;
            }
            byte[] data = new byte[8192];
            long downloaded = 0;
            int lastPercent = -1;
            int count;
            try {
                while ((count = in.read(data)) != -1) {
                    // Checked once per chunk, so a stop takes effect within one read; the chunk
                    // just read is not written.
                    if (isStopped()) {
                        break;
                    }
                    output.write(data, 0, count);
                    downloaded += count;
                    // Capped at 99, so 100 is reported only with status 4 after the copy finishes.
                    // For example, 524288 of 1048576 bytes gives 50, and a total smaller than the
                    // real size stops at 99 instead of passing 100.
                    int percent = total > 0 ? (int) Math.min(99, downloaded * 100 / total) : 0;
                    // Only whole-percent changes are posted, so any file sends at most 100
                    // progress events instead of one per 8 KB chunk.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        postProgress(percent);
                    }
                }
            } finally {
                // Runs after a normal end, a stop and a read error alike. An exception from a
                // close replaces any earlier one and lands in the catch below.
                in.close();
                output.close();
                connection.disconnect();
            }

            // Deletes a partial file in Downloads, but a picked document keeps whatever was
            // already written to it.
            if (isStopped()) {
                if (file != null) file.delete();
                onCancelled();
                return Result.failure();
            }

            // Removed from the list before the completion event is posted, so listeners reacting
            // to status 4 no longer find it there.
            synchronized (DownloadWorkManager.class) {
                DownloadWorkManager.getInstance().removeDownload(id);
            }
            // The final notification is not ongoing, so the user can swipe it away.
            updateNotification(getApplicationContext().getString(R.string.download_complete), 0, false);
            EventDownloadProgress event = newEvent();
            event.setProgress(100);
            event.setStatus(4);
            event.setPathFile(pathFile);
            EventBus.getDefault().post(event);
            return Result.success();
        } catch (Exception e) {
            e.printStackTrace();
            if (file != null) file.delete();
            // An exception raised after the work was stopped is reported as a cancel, not as a
            // failure message.
            if (isStopped()) {
                onCancelled();
                return Result.failure();
            }
            synchronized (DownloadWorkManager.class) {
                DownloadWorkManager.getInstance().removeDownload(id);
            }
            updateNotification(getApplicationContext().getString(R.string.download_failed), 0, false);
            EventDownloadProgress event = newEvent();
            event.setStatus(2);
            // Joins the localized failure text and the exception message, for example "…: HTTP
            // 404". A null getMessage() prints as "null".
            event.setMessage(getApplicationContext().getString(R.string.download_failed) + ": " + e.getMessage());
            EventBus.getDefault().post(event);
            return Result.failure();
        }
    }

    /**
     * Removes the list entry and the notification entirely, unlike success and failure, which
     * leave a final notification behind. It then posts an event with only cancel set.
     */
    private void onCancelled() {
        synchronized (DownloadWorkManager.class) {
            DownloadWorkManager.getInstance().removeDownload(id);
        }
        // Uses the same key as notify, so it removes only this download's notification.
        NotificationManagerCompat.from(getApplicationContext()).cancel(id.hashCode());
        EventDownloadProgress event = newEvent();
        event.setCancel(true);
        EventBus.getDefault().post(event);
    }

    /**
     * Every event carries the post id and title, so listeners can tell concurrent downloads apart.
     */
    private EventDownloadProgress newEvent() {
        EventDownloadProgress event = new EventDownloadProgress();
        event.setIdPost(id);
        event.setTitlePost(title);
        return event;
    }

    private void postProgress(int percent) {
        EventDownloadProgress event = newEvent();
        event.setProgress(percent);
        EventBus.getDefault().post(event);
        // Each whole-percent step updates both the event listeners and the notification bar.
        updateNotification(percent + "%", percent, true);
    }

    private void showNotification() {
        Context context = getApplicationContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8. Creating a channel whose id already exists adds no
        // second channel, so this runs for every download.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Black-app", NotificationManager.IMPORTANCE_LOW);
            channel.setDescription("Black-app");
            manager.createNotificationChannel(channel);
        }

        Intent cancelIntent = new Intent(context, DownloadBroadcastReceiver.class);
        cancelIntent.putExtra("id", id);
        // FLAG_UPDATE_CURRENT refreshes the id extra if a PendingIntent with this request code is
        // still registered. FLAG_IMMUTABLE is added where the platform defines it.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags |= PendingIntent.FLAG_IMMUTABLE;
        // The request code is the id's hashCode, so each download gets its own PendingIntent and
        // the Cancel action sends the matching id. Ids with equal hash codes share one
        // PendingIntent and one notification slot.
        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(context, id.hashCode(), cancelIntent, flags);

        // setOnlyAlertOnce keeps the frequent progress updates from alerting the user again, and
        // the progress bar starts at 0 of 100.
        notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText("Download in progress")
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setSmallIcon(R.drawable.ic_download)
                .setProgress(100, 0, false)
                .addAction(R.drawable.ic_clear_white_24dp, context.getString(R.string.cancel), cancelPendingIntent);
        notify(notificationBuilder);
    }

    /**
     * ongoing=true keeps the bar and the Cancel action during progress. ongoing=false is the end
     * state used by both completion and failure.
     */
    private void updateNotification(String text, int progress, boolean ongoing) {
        notificationBuilder.setContentText(text).setOngoing(ongoing);
        if (ongoing) {
            notificationBuilder.setProgress(100, progress, false);
        } else {
            // finished: drop the progress bar and the Cancel action
            notificationBuilder.setProgress(0, 0, false).clearActions();
        }
        notify(notificationBuilder);
    }

    /**
     * Every post goes through here, so a denied notification permission never aborts the download.
     */
    private void notify(NotificationCompat.Builder builder) {
        try {
            NotificationManagerCompat.from(getApplicationContext()).notify(id.hashCode(), builder.build());
        } catch (SecurityException e) {
            // notifications not allowed: the download goes on without one
            e.printStackTrace();
        }
    }
}
