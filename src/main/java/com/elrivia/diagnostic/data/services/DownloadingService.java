/*
 * Downloads files over HTTP into the public Downloads folder, reports progress through one
 * foreground notification and local broadcasts, and hands each finished file to an installer. The
 * first start request runs on the IntentService worker thread, where runDownload submits a task
 * and then blocks, taking results from a three-thread completion service. While that loop is live
 * (started is true), later requests are submitted directly from onStartCommand and flagged so the
 * worker skips them. The tasks list, the taken counter and a single notification builder with id
 * 133 are shared. Progress refreshes from download threads are throttled and synchronized on the
 * service, and cancelled downloads yield a null result that is skipped.
 */
package com.elrivia.diagnostic.data.services;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.eventbus.DownloadVersionNew;
import com.elrivia.diagnostic.ui.app_manager.XAPKActivity;
import com.elrivia.diagnostic.ui.base.UpdateItemConstants;
import com.safedk.android.utils.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadingService extends IntentService {
    public static String UPDATE_DOWNLOAD_ACTION = "com.elrivia.diagnostic.data.services.action.UPDATEDOWNLOAD";
    private String logTag = DownloadingService.class.getSimpleName();
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Time of the last progress refresh; non-forced refreshes within 800 ms of it are dropped.
     */
    private long lastUpdateTime = 0L;
    /**
     * Names of every download started through runDownload, concatenated with no separator, used as
     * the notification title.
     */
    private String titleText = "";
    /**
     * Comma-separated titles of unfinished tasks, rebuilt by updateProgress and shown as the
     * notification title.
     */
    String pendingTitles = ",";

    private final BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.elrivia.diagnostic.data.services.action.CANCELDOWNLOAD":
                   String id = intent.getStringExtra("id");
                    if (id != null) {
                        // Matches the id case-insensitively and cancels only the first match;
                        // tasks is a copy-on-write list, so iterating it while download threads
                        // run is allowed.
                        for (DownloadTask task : tasks) {
                            if (task.id.equalsIgnoreCase(id)) {
                                task.cancel();
                                break;
                            }
                        }
                    }
                    break;
                case "com.elrivia.diagnostic.data.services.action.ADDTASKDOWNLOAD":
                break;
            }

        }
    };
    private boolean receiverRegistered;
    /**
     * True while runDownload's result loop can still pick up new tasks; onStartCommand reads it to
     * decide whether to submit directly.
     */
    private volatile boolean started;
    /**
     * At most three downloads run at once; further tasks wait in the pool's queue.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(3);
    private CompletionService<DownloadResult> completionService = new ExecutorCompletionService<>(executor);
    private List<DownloadTask> tasks = new CopyOnWriteArrayList<>();
    /**
     * Number of results already taken from the completion service; it is never reset, matching
     * tasks, which is never cleared either.
     */
    private int taken;

    public DownloadingService() {
        super("DownloadingService");
    }

    private void runDownload(String id, String name, String url,long size) {
        titleText += name;
        // startForegroundNotification builds a fresh builder, so the cancel action below lands on
        // that new builder.
        startForegroundNotification(titleText);
        Intent cancelIntent = new Intent(this, DownloadBroadcastReceiver.class).setAction("com.elrivia.diagnostic.data.services.action.CANCELDOWNLOAD").putExtra("id", id);
        // Request code 20 with FLAG_UPDATE_CURRENT makes each new cancel action reuse the same
        // PendingIntent, with its id extra replaced by the latest download's id.
        notificationBuilder.addAction(R.drawable.ic_clear_white_24dp, getString(R.string.cancel), PendingIntent.getBroadcast(this, 20, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        updateNotification(pendingTitles,0,0, "Loading..",true);

        DownloadTask task = new DownloadTask(id,name, url,size);
        tasks.add(task);
        completionService.submit(task);

        // take() blocks until some task finishes; tasks added by onStartCommand meanwhile raise
        // tasks.size() and keep the loop going until taken catches up.
        for (; hasMore(); taken++) {
            String number = "sizeDowload"+ taken + "/" + tasks.size();
            try {
                DownloadResult result = completionService.take().get();
                // Cancelled tasks return null and get no install step.
                if(result!=null){
                    updateProgress(true);
                    updateNotification("BlackMod",100,100, "Open file install",false);
                    // The text after the last dot picks the installer; with no dot lastIndexOf
                    // gives -1 and the whole name is compared. For example, "app.xapk" gives
                    // "xapk" and opens XAPKActivity, while "app.apk" goes to installApk.
                    if(result.fileName.substring(result.fileName.lastIndexOf(".")+1).equalsIgnoreCase("xapk")
                            || result.fileName.substring(result.fileName.lastIndexOf(".")+1).equalsIgnoreCase("zip")){
                        openXapkInstaller(result.directory+result.fileName,result.fileName);
                    }else {
                        installApk(result.directory+ result.fileName);
                    }
                }
            } catch (InterruptedException e) {
                // A failed or interrupted task removes all notifications, the foreground one
                // included, and the loop moves on to the next result.
                notificationManager.cancelAll();
                e.printStackTrace();
            } catch (ExecutionException e) {
                notificationManager.cancelAll();
                e.printStackTrace();
            }
        }
    }

    private void installApk(String apkfile) {
        // From Android N on, file URIs may not be passed to other apps, so a FileProvider content
        // URI with a read grant is used; older versions pass the file URI directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri fileUri = FileProvider.getUriForFile(
                    this, getString(R.string.file_provider_authority),
                    new File(apkfile));
            install.setDataAndType(fileUri,
                    "application/vnd.android.package-archive");

            safeStartActivity(this, install);

        } else {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.setDataAndType(Uri.fromFile(new File(apkfile)),
                    "application/vnd.android.package-archive");
            safeStartActivity(this, install);
        }
        // Tells EventBus subscribers an APK was handed to the installer; the XAPK and zip path
        // does not post this.
        org.greenrobot.eventbus.EventBus.getDefault().post(new DownloadVersionNew());
    }
    private void openXapkInstaller(String apkfile,String namefile) {


        // Passes the full path, the action "install" and the file name; NEW_TASK is needed because
        // a service has no task of its own.
        Intent activity = new Intent(this, XAPKActivity.class);
        activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.putExtra("app_path",apkfile);
        activity.putExtra("action","install");
        activity.putExtra("name",namefile);
        safeStartActivity(this, activity);

    }

    /**
     * One local broadcast per task, keyed by id, so listeners can update the matching item.
     */
    private void broadcastProgress(String id, int percent) {
        Intent intent = new Intent();
        intent.setAction(UpdateItemConstants.updateItemAction);
        intent.putExtra("id", id);
        intent.putExtra("progress", percent);

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Synchronized on the service like the block in onStartCommand. A new task is therefore either
     * added before this comparison and taken by the loop, or arrives after started is cleared and
     * goes through onHandleIntent.
     */
    private synchronized boolean hasMore() {
        if (taken < tasks.size()) return true;
        started = false;
        return false;
    }

    private void refreshProgress() {
        updateProgress(false);
    }


    /**
     * Download threads call this for every 8 KB chunk through refreshProgress, so without force it
     * runs at most once per 800 ms.
     */
    private synchronized void updateProgress(boolean force) {
        if (force || (System.currentTimeMillis() - lastUpdateTime > 800)) {
            lastUpdateTime = System.currentTimeMillis();
            List<DownloadTask> taskList = tasks;

            // Starting with a lone comma means the first title gets no separator, and substring(1)
            // then drops the comma. For example, A at 50%, B at 100% and C at 20% give ",A", then
            // ",A, C", then "A, C".
            pendingTitles = ",";
            String[] ids = new String[taskList.size()];
            int[] percents = new int[taskList.size()];
            long total = 0;
            long downloaded = 0;
            for (int i = 0; i < taskList.size(); i++) {
                DownloadTask task = taskList.get(i);
                ids[i] = task.id;
                percents[i] = task.percent;
                // Finished tasks remain in the list, so their bytes still count toward the overall
                // percent.
                total += task.totalBytes;
                downloaded += task.downloadedBytes;
                if (task.percent < 100) {
                    pendingTitles += (pendingTitles.length() > 1 ? ", " : "") + task.title;
                }
            }
            pendingTitles = pendingTitles.substring(1);
            broadcastProgressList(ids, percents);
            if (total > 0) {
                // Bytes downloaded over bytes expected across all tasks, so 50 of 200 gives 25. It
                // is capped at 100 since the bytes read can exceed the length used as a task's
                // total.
                int percent = (int) (downloaded * 100 / total);
                if (percent > 100) percent = 100;
                if (pendingTitles.length() == 0) pendingTitles = "Loading..";
                updateNotification(pendingTitles, 100, percent, "Loading " + percent+"%",false);
            } else {
                // With no known total, for example once every task was cancelled and zeroed, all
                // notifications are removed.
                notificationManager.cancelAll();
            }
        }
    }

    private synchronized void broadcastProgressList(String[] ids, int[] percents) {
        for (int i = 0; i < ids.length; i++) {
            broadcastProgress(ids[i], percents[i]);
        }
    }

    private void registerCancelReceiver() {
        // Unregistering first keeps the receiver from being registered twice.
        unregisterCancelReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elrivia.diagnostic.data.services.action.CANCELDOWNLOAD");
        LocalBroadcastManager.getInstance(this).registerReceiver(cancelReceiver, filter);
        receiverRegistered = true;
    }

    private void unregisterCancelReceiver() {
        if (receiverRegistered) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(cancelReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Starts this service to download the given file.
     */

    public static void start(Context context, String id,
                             String name, String url, long size) {
        Intent intent = new Intent(context, DownloadingService.class);
        intent.setAction("com.elrivia.diagnostic.data.services.action.STARTDOWNLOAD");
        intent.putExtra("com.elrivia.diagnostic.data.services.extra.ID", id);
        intent.putExtra("com.elrivia.diagnostic.data.services.extra.TITLE", name);
        intent.putExtra("com.elrivia.diagnostic.data.services.extra.URL", url);
        intent.putExtra("com.elrivia.diagnostic.data.services.extra.SIZE", size);
        // From Android O a background start must be a foreground-service start, and the service
        // then calls startForeground through startForegroundNotification in onHandleIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    void startForegroundNotification(String text) {
        try {
            // Each call replaces the builder, dropping any actions added to the previous one.
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationBuilder = new NotificationCompat.Builder(this,
                    "com.elrivia.diagnostic.BACKAPP");
            notificationBuilder
                    .setContentTitle(text)
                    .setContentText("Download in progress")
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .setOnlyAlertOnce(true)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setSmallIcon(R.drawable.ic_download);
            // Channels are required from Android O; creating one that already exists only updates
            // it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = null;
                channel = new NotificationChannel("com.elrivia.diagnostic.BACKAPP", "Black-app", NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription("Black-app");
                notificationManager.createNotificationChannel(channel);
            }
            // Id 133 is shared with updateNotification, so later updates replace this same
            // notification.
            startForeground(133, notificationBuilder.build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    synchronized void updateNotification(String title,int maxProgress, int progress, String text, boolean status) {
        // Passing false once a download is done lets the user dismiss the notification, and a
        // maxProgress of 0 hides the bar.
        notificationBuilder.setOngoing(status);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setProgress(maxProgress, progress, false);
        notificationBuilder.setContentText(text);
        NotificationManagerCompat.from(this).notify(133, notificationBuilder.build());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerCancelReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterCancelReceiver();
        // Tasks already submitted still run after shutdown, but the pool accepts no new ones.
        executor.shutdown();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents that onStartCommand already submitted reach the worker later and are skipped
        // here.
        if (intent != null && intent.getBooleanExtra("com.elrivia.diagnostic.data.services.extra.SUBMITTED", false)) return;
        startForegroundNotification("Pre download...");
        // Set before runDownload, so starts arriving meanwhile are routed straight to the
        // completion service.
        started = true;
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.elrivia.diagnostic.data.services.action.STARTDOWNLOAD".equals(action)) {
                String id = intent.getStringExtra("com.elrivia.diagnostic.data.services.extra.ID");
                String name = intent.getStringExtra("com.elrivia.diagnostic.data.services.extra.TITLE");
                String url = intent.getStringExtra("com.elrivia.diagnostic.data.services.extra.URL");
                long size = intent.getLongExtra("com.elrivia.diagnostic.data.services.extra.SIZE",0);
                runDownload(id,name,url,size);
            }
        }
    }

    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /**
     * Location of a finished download; directory ends with a separator, so directory plus fileName
     * is the full path.
     */
    class DownloadResult {
        public String fileName;
        public String directory;

    }
    class DownloadTask implements Callable<DownloadResult> {
        /**
         * Expected length in bytes, taken from the response or from size; set to 0 on cancel so
         * the task drops out of the totals.
         */
        int totalBytes = 0;
        long downloadedBytes = 0;
        private final String url;
        private final String title;
        private int percent;
        private volatile boolean cancelled;
        private String id;
        long size;

        public DownloadTask(String id,String name, String urlToDownload,long size) {
            this.id = id;
            this.url = urlToDownload;
            this.title = name;
            this.size=size;
            String name1="" + size;
        }

        @Override
        public DownloadResult call() throws Exception {
            // Forced refresh so the new task shows up at once, at 0%.
            updateProgress(true);
            int count;
            byte data[] = new byte[8192];
            // mkdir creates only the last directory level.
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            if (!folder.exists()) {
                folder.mkdir();//If there is no folder it will be created.
            }

            String extStorage = folder.getAbsolutePath()+ File.separator;
            URL urls = new URL(url);
            HttpURLConnection conection = (HttpURLConnection) urls.openConnection();
            conection.setConnectTimeout(10000);
            conection.setReadTimeout(10000);
            conection.connect();

            totalBytes = conection.getContentLength();

            // A missing (-1) or zero Content-Length falls back to the size passed in, cast to int.
            if (totalBytes == -1) totalBytes = (int) size;
            if (totalBytes == 0) totalBytes = (int) size;

            // download the file
            InputStream input = null;
            OutputStream output = null;
            String filename;
            try {
            input = new BufferedInputStream(conection.getInputStream(), 8192);

            // The name is guessed from the URL and content type, and both output branches truncate
            // any existing file with that name.
            filename = URLUtil.guessFileName(url, null, conection.getContentType());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                output= Files.newOutputStream(new File(extStorage + filename).toPath());
            }else{
                output = new FileOutputStream(
                        new File(extStorage + filename));
            }


            while ((count = input.read(data)) != -1) {
                // Cancellation is checked once per chunk; the partial file is deleted and the loop
                // stops.
                if(cancelled){
                    File fdelete = new File(extStorage + filename);
                    fdelete.delete();
                    break;
                }
                downloadedBytes += count;
                // Example: 4096000 of 8192000 bytes gives 50; a zero or negative total leaves
                // percent at 0.
                percent = totalBytes > 0 ? (int) ((downloadedBytes * 100) / totalBytes) : 0;
                refreshProgress();
                output.write(data, 0, count);
            }

            output.flush();
            } finally {
                // closing streams
                try {
                    if (input != null) input.close();
                } finally {
                    try {
                        if (output != null) output.close();
                    } finally {
                        conection.disconnect();
                    }
                }
            }

            String tag = logTag;
            String message = "Download Completed " + filename;
            // Marks a cancelled task as done with no bytes, so it leaves the pending titles and
            // the totals before null is returned.
            if(cancelled){
                percent = 100;
                totalBytes = 0;
                downloadedBytes = 0;
                updateProgress(true);
                return null;
            }
            DownloadResult result = new DownloadResult();
            result.fileName=filename;
            result.directory=extStorage;
            return result;
        }

        public void cancel() {
            // The field is volatile so the download thread sees a flag set from the receiver's
            // thread.
            cancelled = true;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String log = "" + started;
        // Same monitor as hasMore, so this check and submit cannot interleave with the loop's
        // decision to stop.
        synchronized (this) {
        if (started) {
            updateProgress(true);
            if (intent != null) {
                final String action = intent.getAction();
                if ("com.elrivia.diagnostic.data.services.action.STARTDOWNLOAD".equals(action)) {
                    String id = intent.getStringExtra("com.elrivia.diagnostic.data.services.extra.ID");
                    String name = intent.getStringExtra("com.elrivia.diagnostic.data.services.extra.TITLE");
                    String url = intent.getStringExtra("com.elrivia.diagnostic.data.services.extra.URL");
                    long size = intent.getLongExtra("com.elrivia.diagnostic.data.services.extra.SIZE",0);
                    DownloadTask task = new DownloadTask(id,name, url,size);
                    tasks.add(task);
                    completionService.submit(task);
                    // Flag read by onHandleIntent so this intent is not downloaded a second time.
                    intent.putExtra("com.elrivia.diagnostic.data.services.extra.SUBMITTED", true);
                }
            }
        }
        }
        // The intent still goes to IntentService, which queues it for onHandleIntent on the worker
        // thread.
        return super.onStartCommand(intent, flags, startId);
    }

    // Logs the call and starts the activity unless the intent is null.
    public static void safeStartActivity(IntentService service, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/IntentService;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        service.startActivity(intent);
    }
}
