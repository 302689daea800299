/*
 * Robolectric tests of downloading. One group covers in-app downloads:
 * DownloadWorkManager.startDownload enqueues unique work, and the fixture rebuilds that
 * DownloadWorker from its stored input and runs doWork on the test thread. Another covers the
 * Downloaded tab's rows for running downloads. The rest cover self-update downloads run by
 * DownloadingService, built and started by hand from the Intent it asked to start. The test
 * instance registers on the default EventBus and gathers EventDownloadProgress and
 * DownloadVersionNew events into a shared list, and most checks read the newest progress event.
 * Files are fetched from the backend's "files/" path.
 */
package com.elrivia.diagnostic.appmanager;

import static com.elrivia.diagnostic.appmanager.AppMgrFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.model.DataDownloading;
import com.elrivia.diagnostic.data.model.eventbus.DownloadVersionNew;
import com.elrivia.diagnostic.data.model.EventDownloadProgress;
import com.elrivia.diagnostic.data.services.DownloadBroadcastReceiver;
import com.elrivia.diagnostic.data.services.DownloadingService;
import com.elrivia.diagnostic.data.services.worker.DownloadWorkManager;
import com.elrivia.diagnostic.data.services.worker.DownloadWorker;
import com.elrivia.diagnostic.testing.BackendTestSupport;
import com.elrivia.diagnostic.ui.app_manager.AppManagerActivity;
import com.elrivia.diagnostic.ui.app_manager.XAPKActivity;
import com.elrivia.diagnostic.ui.app_manager.fragment.DownloadedFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.Backend;

/** Downloads: DownloadWorker as DownloadWorkManager enqueues it, the Downloaded tab's running rows, DownloadingService. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Events may be posted from worker or service threads while the test thread reads, so the list
     * has to be safe for concurrent use.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private Backend backend;

    /**
     * With EventBus's default thread mode, this runs on the posting thread. The same holds for the
     * handler below.
     */
    @Subscribe
    public void on(EventDownloadProgress event) {
        events.add(event);
    }

    @Subscribe
    public void on(DownloadVersionNew event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // Kept for backend.url(), which every download URL is built on.
        backend = start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering keeps later tests' events from reaching this instance through the shared
        // default bus.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns the newest event. It throws if none has arrived, and it fails the cast if the newest
     * one is a DownloadVersionNew.
     */
    private EventDownloadProgress last() {
        return (EventDownloadProgress) events.get(events.size() - 1);
    }

    /** As LinksDownloadActivity starts a direct link; the finished file shows in the Downloaded tab. */
    @Test
    public void downloadSavesToDownloadsAndShowsInTheTab() throws Exception {
        // The tab is opened before the download starts, so the finished file has to reach the
        // already-open list.
        AppManagerActivity activity = openAppManager();
        DownloadedFragment tab = tab(activity, 0);
        RecyclerView list = list(tab.getView(), R.id.rvListAppInstaller);
        // The second argument, "100", is the unique work name that enqueuedWorker looks up below.
        DownloadWorkManager.getInstance().startDownload(app, "100", "100", "Pixel Racer", backend.url() + "files/pixel-racer.xapk", 0, "pr-direct");

        // doWork runs synchronously, so the file and every event are in place once it returns.
        assertEquals(ListenableWorker.Result.success(), enqueuedWorker("100").doWork());
        File file = new File(downloads(), "pixel-racer.xapk");
        assertTrue(file.exists());
        // On success, the last event carries status 4, progress 100 and the saved file's absolute
        // path.
        assertEquals(4, last().getStatus());
        assertEquals(100, last().getProgress());
        assertEquals(file.getAbsolutePath(), last().getPathFile());
        // The download is taken off DownloadWorkManager's list of running downloads once it ends,
        // whatever the outcome; the two tests below check the same.
        assertTrue(DownloadWorkManager.getInstance().getDownloadings().isEmpty());
        waitForRows(list, 1);
        assertEquals("Pixel Racer", ((TextView) row(list, 0).findViewById(R.id.tv_itemappdown_title)).getText().toString());
    }

    @Test
    public void failedDownloadReportsAnErrorAndLeavesNoFile() throws Exception {
        DownloadWorkManager.getInstance().startDownload(app, "101", "101", "Missing", backend.url() + "files/missing.apk", 0, "k");
        assertEquals(ListenableWorker.Result.failure(), enqueuedWorker("101").doWork());
        assertEquals(2, last().getStatus());
        // The backend answers 404 for the missing file, and that code appears in the error message
        // that comes with status 2.
        assertTrue(last().getMessage().contains("404"));
        assertFalse(new File(downloads(), "missing.apk").exists());
        assertTrue(DownloadWorkManager.getInstance().getDownloadings().isEmpty());
    }

    @Test
    public void stoppedDownloadIsCancelledAndRemoved() throws Exception {
        DownloadWorkManager.getInstance().startDownload(app, "100", "100", "Pixel Racer", backend.url() + "files/pixel-racer.apk", 0, "k");
        DownloadWorker worker = enqueuedWorker("100");
        // Stopping before doWork makes the run end as failure, with a cancel event for id "100"
        // and no file left behind.
        worker.stop();
        assertEquals(ListenableWorker.Result.failure(), worker.doWork());
        assertTrue(last().isCancel());
        assertEquals("100", last().getIdPost());
        assertFalse(new File(downloads(), "pixel-racer.apk").exists());
        assertTrue(DownloadWorkManager.getInstance().getDownloadings().isEmpty());
    }

    /** A running download shows above the files; tapping its button cancels the work and the refresh drops it. */
    @Test
    public void runningRowCancelsItsWork() throws Exception {
        DownloadWorkManager.getInstance().startDownload(app, "100", "100", "Pixel Racer", backend.url() + "files/pixel-racer.apk", 0, "k");
        DownloadWorkManager.getInstance().saveDownloading(new DataDownloading("100", "Pixel Racer", "u", 2048));
        // Entry "999" has no enqueued work, so only the "100" row is expected.
        DownloadWorkManager.getInstance().saveDownloading(new DataDownloading("999", "No work", "u", 1));
        AppManagerActivity activity = openAppManager();
        DownloadedFragment tab = tab(activity, 0);
        RecyclerView list = list(tab.getView(), R.id.rvListAppInstaller);
        waitForRows(list, 1);
        assertEquals("Pixel Racer", ((TextView) row(list, 0).findViewById(R.id.tv_itemappdown_title)).getText().toString());

        // button_progress_3 on a running row cancels that download's work. The poll waits for
        // WorkManager to report CANCELLED.
        row(list, 0).findViewById(R.id.button_progress_3).performClick();
        BackendTestSupport.idleUntil(() -> state("100") == WorkInfo.State.CANCELLED);
        // Refreshing rebuilds the list. The cancelled download disappears from it, and the
        // running-downloads list ends up empty.
        activity.findViewById(R.id.btnReFresh).performClick();
        waitForRows(list, 0);
        assertTrue(DownloadWorkManager.getInstance().getDownloadings().isEmpty());
    }

    /** The self-update download (StartActivity / About) opens the installer; its Cancel action reaches DownloadBroadcastReceiver. */
    @Test
    public void selfUpdateOpensInstallerAndItsCancelActionIsBroadcast() throws Exception {
        // start only asks for the service. The Intent is taken from the shadow application, and
        // buildService runs onCreate and onStartCommand with start id 1.
        DownloadingService.start(app, "upd", "Elrivia_2.0.2", backend.url() + "files/pixel-racer.apk", 6_000_000L);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        DownloadingService running = Robolectric.buildService(DownloadingService.class, service).create().startCommand(0, 1).get();
        // The download runs off the test thread, so this polls until the installer has been
        // started and an event has arrived.
        BackendTestSupport.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null && !events.isEmpty());
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("content", installer.getData().getScheme());
        assertTrue(events.get(0) instanceof DownloadVersionNew);
        assertTrue(new File(downloads(), "pixel-racer.apk").exists());

        List<String> cancelled = new CopyOnWriteArrayList<>();
        // A local receiver for the cancel action records the "id" extra, which should be the one
        // passed to start.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                cancelled.add(intent.getStringExtra("id"));
            }
        }, new IntentFilter("com.elrivia.diagnostic.data.services.action.CANCELDOWNLOAD"));
        // Notification 133 is the service's progress notification; its first action is the Cancel
        // button.
        Notification notification = shadowOf((NotificationManager) running.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(133);
        PendingIntent cancel = notification.actions[0].actionIntent;
        // Robolectric does not fire the PendingIntent. Its saved Intent is checked to target
        // DownloadBroadcastReceiver and handed to onReceive by hand, and idling the main looper
        // lets LocalBroadcastManager deliver the forwarded broadcast.
        Intent sent = shadowOf(cancel).getSavedIntent();
        assertEquals(DownloadBroadcastReceiver.class.getName(), sent.getComponent().getClassName());
        new DownloadBroadcastReceiver().onReceive(app, sent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("upd", cancelled.get(0));
    }

    @Test
    public void selfUpdateOfABundleOpensXapkActivity() throws Exception {
        // A downloaded .xapk is handed to XAPKActivity with action "install" rather than to the
        // system installer.
        DownloadingService.start(app, "upd", "Elrivia", backend.url() + "files/pixel-racer.xapk", 0);
        Robolectric.buildService(DownloadingService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        BackendTestSupport.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(XAPKActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("install", next.getStringExtra("action"));
    }

    /** Two self-update requests in a row: both are downloaded and opened, the second is not dropped. */
    @Test
    public void secondSelfUpdateRequestIsAlsoDownloaded() throws Exception {
        DownloadingService.start(app, "upd", "Elrivia", backend.url() + "files/pixel-racer.apk", 0);
        DownloadingService.start(app, "upd2", "Elrivia", backend.url() + "files/pixel-racer.xapk", 0);
        // withIntent delivers the second request to the same service instance as start id 2, while
        // the first may still be running.
        Robolectric.buildService(DownloadingService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1)
                .withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 2);
        List<String> opened = new CopyOnWriteArrayList<>();
        BackendTestSupport.idleUntil(() -> {
            // Each poll drains every activity started so far, so both openings are counted even if
            // they arrive in different polls.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) opened.add(String.valueOf(i.getComponent()));
            return opened.size() == 2;
        });
        // The .xapk request must be among the two openings, which shows the second request was
        // processed too.
        assertTrue(opened.toString(), opened.stream().anyMatch(c -> c.contains(XAPKActivity.class.getName())));
    }

    /**
     * Wraps the checked exceptions from the future so this can be called inside the polling
     * lambda.
     */
    private WorkInfo.State state(String name) {
        try {
            return WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().get(0).getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
