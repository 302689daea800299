/*
 * Downloads files over HTTP on a pool of three threads and, as each one finishes, opens an
 * installer for it: the XAPK screen for .xapk or .zip names, the package installer for others.
 * onHandleWork starts the first download and then blocks in startDownload's loop, taking results
 * in the order they complete. While that loop runs, onStartCommand submits further downloads to
 * the same completion service and marks their intents so onHandleWork skips them. Worker threads
 * report bytes through one throttled, shared notification plus local per-task broadcasts, and a
 * local cancel broadcast flags the matching task.
 */
package com.elrivia.diagnostic.data.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrivia.diagnostic.R;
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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadingJobService extends JobIntentService {

	/**
	 * Results come back in the order they complete, not the order they were submitted, so the
	 * first download to finish is installed first.
	 */
	private ExecutorService executor;
	private CompletionService<DownloadResult> completionService;
	/**
	 * Set in onCreate to a CopyOnWriteArrayList, so the receiver and updateNotification can
	 * iterate while other threads add tasks.
	 */
	private List<DownloadTask> tasks;
	/**
	 * True from onHandleWork until hasMore finds every task taken; onStartCommand submits new
	 * downloads directly only while it is true.
	 */
	private volatile boolean started;
	/**
	 * Number of results already taken from the completion service; the startDownload loop stops
	 * when it reaches tasks.size().
	 */
	private int taken;
	private NotificationManagerCompat notificationManager;
	private NotificationCompat.Builder notificationBuilder;
	private String tag = DownloadingJobService.class.getSimpleName();

	/**
	 * Time of the last notification refresh, used by the 800 ms throttle in updateNotification.
	 */
	private long lastUpdateTime = 0;
	/**
	 * Every title passed to startDownload appended together, used as the first notification title.
	 */
	private String titles;
	/**
	 * Despite its name, this holds the notification title: updateNotification rebuilds it from the
	 * titles of unfinished tasks, joined with commas.
	 */
	String titleSeparator = ",";
	/**
	 * Keeps unregisterCancelReceiver from unregistering a receiver that was never registered.
	 */
	private boolean receiverRegistered;
	/**
	 * A cancel flags the first task whose id matches, ignoring case. An add request, while started
	 * is true and the id is new, calls startDownload.
	 */
	private final BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			switch (action) {
				case ACTION_CANCELDOWNLOAD: {
					String id = intent.getStringExtra("id");
					if (id != null) {
						for (DownloadTask item : tasks) {
							if (item.taskId.equalsIgnoreCase(id)) {
								item.cancel();
								break;
							}
						}
					}
					break;
				}
				case ACTION_ADDTASKDOWNLOAD: {
					if (started) {
						String id = intent.getStringExtra(EXTRA_ID);
						for (DownloadTask item : tasks) {
							if (item.taskId.equals(id)) {
								return;
							}
						}

						String title = intent.getStringExtra(EXTRA_TITLE);
						String url = intent.getStringExtra(EXTRA_URL);
						long size = intent.getLongExtra(EXTRA_SIZE,0);
						startDownload(id,title,url,size);
					}
					break;
				}
			}
		}
	};

	/**
	 * Queues one download, then takes finished results on the calling thread until every task
	 * queued so far has been taken, including tasks added meanwhile by onStartCommand. A null
	 * result, from a cancelled task, skips the install step.
	 */
	private void startDownload(String id,String title,String url,long size){
		titles = titles + title;
		initNotification(titles, id);
		// An indeterminate, ongoing notification is shown until bytes start arriving.
		notifyProgress(titleSeparator, 0, 0, "Downloading..", true);
		DownloadTask download = new DownloadTask(id,title,url,size);
		tasks.add(download);
		completionService.submit(download);
		// hasMore clears started once taken catches up, so a later start goes through onHandleWork
		// again. With two tasks, taken goes 0, then 1, and at 2 the loop ends.
		for (; hasMore(); taken++) {
			DownloadResult result = null;
			String sizeDowload = "sizeDowload" + taken +"/"+tasks.size();
			try {
				result = completionService.take().get();
				if (result != null) {
					updateNotification(true);
					notifyProgress("BlackMod", 100, 100, "Open file install", false);
					// The extension is the text after the last dot, compared ignoring case:
					// "a.XAPK" and "b.zip" go to the XAPK screen, "c.apk" to the installer. A name
					// with no dot is compared whole.
					if (!(result.fileName.substring(result.fileName.lastIndexOf(".") + 1).equalsIgnoreCase("xapk")|| result.fileName.substring((result.fileName.lastIndexOf(".") + 1)).equalsIgnoreCase("zip"))) {

						installApk(result.directory + result.fileName);
					} else {
						openXapkActivity(result.directory + result.fileName, result.fileName);

					}
				}
			} catch (InterruptedException e) {
				notificationManager.cancelAll();
				e.printStackTrace();

			} catch (ExecutionException e) {
				notificationManager.cancelAll();
				e.printStackTrace();
			}


		}
	}
	private void installApk(String url) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK is required because the activity is started from a service rather than an
			// activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Uri apkURI = FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), new File(url));
			intent.setDataAndType(apkURI, "application/vnd.android.package-archive");
			startServiceActivity(this,intent);
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(new File(url)), "application/vnd.android.package-archive");
			startServiceActivity(this,intent);
		}
	};
	private void openXapkActivity(String url, String name){
		Intent intent = new Intent(this, XAPKActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("app_path", url);
		intent.putExtra("action", "install");
		intent.putExtra("name", name);
		startServiceActivity(this,intent);
	}

	/**
	 * Sends one task's percentage to local receivers under UpdateItemConstants.updateItemAction,
	 * with "id" and "progress" extras.
	 */
	private void broadcastProgress(String id,int progress){
		Intent intent = new Intent();
		intent.setAction(UpdateItemConstants.updateItemAction);
		intent.putExtra("id",id);
		intent.putExtra("progress",progress);
		LocalBroadcastManager bm= LocalBroadcastManager.getInstance(this);
		bm.sendBroadcast(intent);
	}

	private synchronized boolean hasMore() {
		if (taken < tasks.size()) return true;
		started = false;
		return false;
	}

	/**
	 * Called by worker threads after every chunk of up to 1 KB; passing false lets the throttle
	 * drop most of these calls.
	 */
	private void refreshProgress(){
		updateNotification(false);
	}

	/**
	 * Combines all tasks into one notification. The overall percentage is total downloaded bytes
	 * over the sum of total sizes: tasks of 1000 and 3000 bytes with 500 and 1500 downloaded give
	 * 2000*100/4000 = 50%.
	 */
	private synchronized void updateNotification(boolean needUpdate) {
		// Throttle updates to one every 800 ms unless forced
		if(!needUpdate && System.currentTimeMillis() - lastUpdateTime <= 800){
			return;
		}
		lastUpdateTime = System.currentTimeMillis();
		List<DownloadTask> getCopyOfTask = new ArrayList<>(tasks);
		// The leading comma is a placeholder that lets length() > 1 tell whether a title is
		// already present. Titles A and B build ",A, B", and substring(1) turns that into "A, B".
		titleSeparator = ",";
		String[] taskIds = new String[getCopyOfTask.size()];
		int[] taskProgresses = new int[getCopyOfTask.size()];
		long total = 0;
		long downloaded = 0;
		for (int i = 0; i < getCopyOfTask.size(); i++) {
			DownloadTask currentTask = getCopyOfTask.get(i);
			taskIds[i] =  currentTask.taskId;
			taskProgresses[i] =  currentTask.progress;
			total += currentTask.totalSize;
			downloaded += currentTask.downloadedBytes;
			if (currentTask.progress < 100){
				titleSeparator += (titleSeparator.length() > 1 ? ", " : "") + currentTask.title;
			}
		}
		titleSeparator = titleSeparator.substring(1);
		broadcastAllProgress(taskIds,taskProgresses);
		if(total > 0) {
			int progress = (int) (downloaded * 100 / total);
			// Capped because a server can send more bytes than the reported or passed size.
			if (progress > 100) progress = 100;
			if (titleSeparator.length() == 0) {
				titleSeparator = "Downloading..";
			}
			notifyProgress(titleSeparator, 100, progress, progress + "%", false);
		} else {
			notificationManager.cancelAll();
		}
	}

	private synchronized void broadcastAllProgress(String[] taskIds, int[] taskProgresses){
		for(int i = 0; i < taskIds.length; i++){
			broadcastProgress(taskIds[i], taskProgresses[i]);
		}
	}

	/**
	 * Unregisters first so that a repeated call does not register the receiver twice; the filter
	 * holds only ACTION_CANCELDOWNLOAD.
	 */
	private void registerCancelReceiver(){
		unregisterCancelReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_CANCELDOWNLOAD);
		LocalBroadcastManager.getInstance(this).registerReceiver(cancelReceiver, intentFilter);
		receiverRegistered = true;
	}

	private void unregisterCancelReceiver(){
		if(receiverRegistered) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(cancelReceiver);
			receiverRegistered = false;
		}
	}


	/**
	 * Rebuilds the shared builder each time startDownload runs. Request code 20 with
	 * FLAG_UPDATE_CURRENT reuses a single PendingIntent, and its id extra is replaced by the
	 * latest id.
	 */
	synchronized void initNotification(String name, String id) {
		notificationManager = NotificationManagerCompat.from(this);
		notificationBuilder = new NotificationCompat.Builder(this, "com.senspark.goldminerclassic.BACKAPP");

		Intent resultIntent = new Intent(this, DownloadBroadcastReceiver.class);
		resultIntent.setAction(ACTION_CANCELDOWNLOAD);
		resultIntent.putExtra("id", id);
		PendingIntent resultPendingIntent = PendingIntent.getBroadcast(this,20,resultIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));

		notificationBuilder.setContentTitle(name)
				.setContentText("Download in progress")
				.setOngoing(true)
				.setAutoCancel(false)
				.setOnlyAlertOnce(true)
				.setPriority(NotificationCompat.PRIORITY_LOW)
				.setSmallIcon(R.drawable.ic_download)
				.addAction(R.drawable.ic_clear_white_24dp, getString(R.string.cancel), resultPendingIntent);
		// Channels exist from API 26; creating a channel with an id that already exists does not
		// add a second channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			CharSequence name1 = "Black-app";
			String description = "Black-app";
			int importance = NotificationManager.IMPORTANCE_DEFAULT;
			NotificationChannel channel = new NotificationChannel("com.senspark.goldminerclassic.BACKAPP", name1, importance);
			channel.setDescription(description);
			NotificationManager notificationManager = getSystemService(NotificationManager.class);
			notificationManager.createNotificationChannel(channel);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// With three threads, at most three downloads run at once; further submissions wait in the
		// executor's queue.
		executor = Executors.newFixedThreadPool(3);
		completionService = new ExecutorCompletionService<DownloadResult>(executor);
		tasks = new CopyOnWriteArrayList<>();
		registerCancelReceiver();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterCancelReceiver();
		// shutdown lets running downloads finish but accepts no new ones.
		executor.shutdown();
	}

	private static final String ACTION_STARTDOWNLOAD = "com.elrivia.diagnostic.data.services.action.STARTDOWNLOAD";
	public static final String ACTION_CANCELDOWNLOAD = "com.elrivia.diagnostic.data.services.action.CANCELDOWNLOAD";
	public static final String ACTION_ADDTASKDOWNLOAD = "com.elrivia.diagnostic.data.services.action.ADDTASKDOWNLOAD";
	//----------------------------------------------------------------------------------------------
	private static final String EXTRA_ID = "com.elrivia.diagnostic.data.services.extra.ID";
	private static final String EXTRA_URL = "com.elrivia.diagnostic.data.services.extra.URL";
	private static final String EXTRA_TITLE = "com.elrivia.diagnostic.data.services.extra.TITLE";
	private static final String EXTRA_SIZE = "com.elrivia.diagnostic.data.services.extra.SIZE";
	private static final String EXTRA_SUBMITTED = "com.elrivia.diagnostic.data.services.extra.SUBMITTED";


	@Override
	protected void onHandleWork(Intent intent) {
		// Intents already submitted by onStartCommand carry this flag and are skipped here, so the
		// same download does not start twice.
		if (intent != null && intent.getBooleanExtra(EXTRA_SUBMITTED, false)) {
			return;
		}
		// Set before startDownload blocks, so onStartCommand calls arriving meanwhile submit their
		// work straight into the running loop.
		started = true;
		if (intent != null) {
			final String action = intent.getAction();
			if (ACTION_STARTDOWNLOAD.equals(action)) {
				String id = intent.getStringExtra(EXTRA_ID);
				for (DownloadTask item : tasks) {
					if (item.taskId.equals(id)) {
						return;
					}
				}

				String title = intent.getStringExtra(EXTRA_TITLE);
				String url = intent.getStringExtra(EXTRA_URL);
				long size = intent.getLongExtra(EXTRA_SIZE,0);
				startDownload(id,title,url,size);

			}
		}
	}

	@Override
	public void onStart(@Nullable Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	/**
	 * directory ends with a separator, so directory + fileName is the full path.
	 */
	class DownloadResult {
		public String fileName;
		public String directory;
	}

	/**
	 * Runs under the service lock. While a loop is running, a start intent becomes a task
	 * submitted straight to the completion service, where the blocked onHandleWork picks it up.
	 * The intent is flagged before it is passed to the superclass.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String lol = "" + started;
		synchronized (this) {
		if(started){
			updateNotification(true);
			if (intent != null) {
				final String action = intent.getAction();
				if (ACTION_STARTDOWNLOAD.equals(action)) {
					String id = intent.getStringExtra(EXTRA_ID);
					String title = intent.getStringExtra(EXTRA_TITLE);
					String url = intent.getStringExtra(EXTRA_URL);
					long size = intent.getLongExtra(EXTRA_SIZE,0);
					DownloadTask download = new DownloadTask(id,title,url,size);
					tasks.add(download);
					completionService.submit(download);
					intent.putExtra(EXTRA_SUBMITTED, true);
				}
			}
		}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * One HTTP download into a folder on external storage. It returns the file's directory and
	 * name, or null if cancelled. progress, downloadedBytes and totalSize are written by the
	 * worker thread and read by updateNotification on other threads.
	 */
	class DownloadTask implements Callable<DownloadResult> {

		private final String url;
		private final String title;
		long size;
		private String taskId;

		int totalSize = 0;
		long downloadedBytes = 0;
		private int progress;
		private volatile boolean cancelled;

		public DownloadTask(String id,String title,String url,long size) {
			this.taskId = id;
			this.url = url;
			this.title = title;
			this.size = size;
			String col = "" + size;
		}

		@Override
		public DownloadResult call() throws Exception {
			updateNotification(true);
			int count;
			byte data[] = new byte[1024];

			// mkdir creates only the last folder of this path.
			String directory = Environment.getExternalStorageDirectory() + File.separator + "BlackMod";
			File blackmod = new File(directory);

			if (!blackmod.exists()) {
				blackmod.mkdir();
			}
			directory = blackmod.getAbsolutePath() + File.separator;

			URL url1 = new URL(url);
			HttpURLConnection conexion = (HttpURLConnection) url1.openConnection();
			conexion.setConnectTimeout(10000);
			conexion.setReadTimeout(10000);
			conexion.connect();
			totalSize = conexion.getContentLength();

			// Fall back to the size passed in when the server reports none
			if (totalSize == -1) {
				totalSize = (int) size;
			}
			// A reported length of 0 also falls back to the size passed in.
			if (totalSize == 0){
				totalSize = (int) size;
			}

			String sizeDowload = ""+totalSize;

			InputStream input = null;
			OutputStream output = null;
			String fileName;
			try {
				input = new BufferedInputStream(conexion.getInputStream(), 2048);
				// The name is guessed from the URL and Content-Type; an existing file with that
				// name is overwritten.
				fileName = URLUtil.guessFileName(url, null, conexion.getContentType());
				output = new FileOutputStream(new File(directory + fileName));
				while ((count = input.read(data)) != -1) {
					// Cancellation is checked once per chunk read; the partial file is deleted and
					// the loop ends.
					if(cancelled){
						new File(directory + fileName).delete();
						break;
					}
					downloadedBytes += count;
					// Per-task percentage: 512000 of 2048000 bytes gives 25; it stays 0 when no
					// size is known.
					progress = totalSize > 0 ? (int) (downloadedBytes * 100 / totalSize) : 0;
					refreshProgress();
					output.write(data, 0, count);
				}
				output.flush();
			} finally {
				try {
					if (input != null) input.close();
				} finally {
					try {
						if (output != null) output.close();
					} finally {
						conexion.disconnect();
					}
				}
			}

			String logTag = tag;
			String completedMessage = "Download Completed " + fileName;
			// A cancelled task is set to 100% with zero sizes, so it drops out of the title and
			// adds nothing to the overall percentage. Returning null makes startDownload skip the
			// install step.
			if (cancelled){
				progress = 100;
				totalSize = 0;
				downloadedBytes = 0;
				DownloadingJobService.this.updateNotification(true);
				return null;
			}
			DownloadResult result = new DownloadResult();
			result.fileName = fileName;
			result.directory = directory;
			return result;
		}

		/**
		 * Only sets a flag; the running call notices it at its next chunk.
		 */
		public void cancel(){
			this.cancelled = true;
		}
	}

	/**
	 * Updates notification id 133, which every download shares; initNotification must already have
	 * set the builder and the manager.
	 */
	synchronized void notifyProgress(String name, int max, int process, String percent, boolean isOngoing) {
		notificationBuilder.setOngoing(isOngoing);
		notificationBuilder.setContentTitle(name);
		notificationBuilder.setProgress(max,process,false);
		notificationBuilder.setContentText(percent);
		notificationManager.notify(133,notificationBuilder.build());
	}

	/**
	 * Starts an activity from the service after logging a fixed message; a null intent is ignored.
	 */
	public static void startServiceActivity(Service mService, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Service;->startActivity(Landroid/content/Intent;)V");
		if (intent == null){
			return;
		}
		mService.startActivity(intent);
		return;
	}

	/**
	 * Returning false tells JobIntentService not to reschedule the work when the system stops it.
	 */
	@Override
	public boolean onStopCurrentWork() {
		return false;
	}
}
