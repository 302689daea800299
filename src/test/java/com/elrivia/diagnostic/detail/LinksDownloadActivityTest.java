/*
 * Exercises the download links screen of thread "100" under Robolectric, against the local
 * backend. openLinks launches LinksDownloadActivity from a plain caller, and listed waits until
 * the list holds four rows and lays it out. tap finds a TextView under the list whose text matches
 * exactly, clicks it and idles the main looper. A download counts as started when WorkManager
 * holds unique work named after the thread id, because the WorkManager set up in setUp never runs
 * workers. One test runs the enqueued DownloadWorker by hand, and the storage permission flow goes
 * through TedPermission's activity, which permissionScreen builds.
 */
package com.elrivia.diagnostic.detail;

import static com.elrivia.diagnostic.testing.BackendTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.appmanager.AppMgrFixture;
import com.elrivia.diagnostic.data.services.worker.DownloadWorker;
import com.elrivia.diagnostic.testing.BackendTestSupport;
import com.elrivia.diagnostic.ui.detail.DetailItemActivity;
import com.elrivia.diagnostic.ui.detail.download.LinksDownloadActivity;
import com.elrivia.diagnostic.ui.login.LoginDialogFragment;
import com.elrivia.diagnostic.ui.upgradevip.UpgradeVipActivity;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.gun0912.tedpermission.provider.TedPermissionProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import backend.Backend;

/** The download links of a game (LinksDownloadActivity): mirror, direct and VIP links, the login and upgrade gates. */
@RunWith(RobolectricTestRunner.class)
public class LinksDownloadActivityTest {

    /**
     * Kept so tests can switch a user's VIP flag on the backend with setVip.
     */
    private Backend backend;

    @Before
    public void setUp() {
        // start returns the backend it brings up, which is kept for setVip.
        backend = BackendTestSupport.start();
        Screens.workManagerWithoutWorkers();
        // as the system does at start for the provider the manifest declares
        Robolectric.setupContentProvider(TedPermissionProvider.class, "com.elrivia.diagnostic.tedpermissionprovider");
    }

    /**
     * Launches the screen the way the game page does, then builds the activity from the intent the
     * caller started.
     */
    private static LinksDownloadActivity openLinks() {
        Activity detail = Screens.caller();
        LinksDownloadActivity.launch(detail, "100", "Pixel Racer");
        return listed(Screens.next(detail, LinksDownloadActivity.class));
    }

    /** The links screen once its four links are listed. */
    private static LinksDownloadActivity listed(LinksDownloadActivity links) {
        // The null check covers polls made before the content view exists; a count of 4 matches
        // the four host names the first test expects to be listed.
        idleUntil(() -> links.findViewById(R.id.rcvList) != null && ((RecyclerView) links.findViewById(R.id.rcvList)).getAdapter().getItemCount() == 4);
        // Without a layout pass the rows have no child views, and find and texts would see
        // nothing.
        Screens.layout(links.findViewById(R.id.rcvList));
        return links;
    }

    /**
     * On a miss, the error lists every visible text in the list, to show what was on screen.
     */
    private static void tap(Activity links, String text) {
        View view = find(links.findViewById(R.id.rcvList), text);
        if (view == null) throw new AssertionError("no " + text + " in " + Screens.texts(links.findViewById(R.id.rcvList)));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first exact text match in child order; unlike
     * Screens.texts, it does not skip hidden views.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lets the permission screen TedPermission opened run, with the storage permission already granted. */
    private static void permissionScreen() {
        // Screens.started takes the TedPermission intent that was started from the application;
        // building and running that activity lets TedPermission check the permission and call back
        // the links screen.
        Robolectric.buildActivity(TedPermissionActivity.class, Screens.started(Screens.app(), TedPermissionActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WorkInfo.State download(String threadId) throws Exception {
        // An empty list means nothing was enqueued under that name since setUp pruned all work,
        // and this method returns null.
        List<WorkInfo> infos = WorkManager.getInstance(Screens.app()).getWorkInfosForUniqueWork(threadId).get();
        return infos.isEmpty() ? null : infos.get(0).getState();
    }

    @Test
    public void mirrorOpensTheBrowserThenADirectLinkIsDownloaded() throws Exception {
        // Granted up front, so TedPermission's check succeeds and the download goes ahead without
        // the denial path.
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LinksDownloadActivity links = openLinks();
        List<String> shown = Screens.texts(links.findViewById(R.id.rcvList));
        assertTrue(shown.toString(), shown.containsAll(List.of("Direct", "Mirror", "VIP Direct [VIP]", "VIP Mirror [VIP]")));
        assertTrue(shown.toString(), !shown.contains("Pixel Racer 1.2.0 XAPK"));     // VIP hosts start folded for non-VIP users

        // Tapping the mirror row must open a browser at the mirror page, not start a download.
        tap(links, "Mirror page");
        Intent browser = shadowOf(links).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith("page/pixel-racer-mirror"));

        tap(links, "Pixel Racer 1.2.0 APK");
        permissionScreen();
        // The links screen finishes itself once the download is handed to WorkManager, so the wait
        // ends when it is finishing.
        idleUntil(links::isFinishing);
        assertNull(shadowOf(links).getNextStartedActivity());    // the mirror link is not opened a second time
        assertEquals(WorkInfo.State.ENQUEUED, download("100"));
    }

    @Test
    public void deniedStorageLetsTheUserPickWhereToSave() throws Exception {
        // No permission is granted here, so the APK tap starts TedPermission's screen instead of a
        // download.
        LinksDownloadActivity links = openLinks();
        tap(links, "Pixel Racer 1.2.0 APK");
        Screens.started(links, TedPermissionActivity.class);      // TedPermission's screen, answered below
        // The test answers TedPermission by calling the screen's private listener directly, as a
        // denial from the permission screen would.
        Field field = LinksDownloadActivity.class.getDeclaredField("permissionListener");
        field.setAccessible(true);
        ((PermissionListener) field.get(links)).onPermissionDenied(Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        // A denial must lead to a system document picker, so the user can choose where to save the
        // file.
        Intent picker = shadowOf(links).getNextStartedActivity();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.getAction());
        // Delivers a picked content Uri as the picker's result; the download must then go to that
        // Uri.
        shadowOf(links).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://downloads/pixel-racer.apk")));
        // The enqueue happens after the result is handled, so the test polls; the checked
        // exception from the future is rethrown as an AssertionError.
        idleUntil(() -> {
            try {
                return download("100") == WorkInfo.State.ENQUEUED;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void vipLinksAskGuestsToLogInMembersToUpgradeAndLetVipsDownload() throws Exception {
        LinksDownloadActivity guest = openLinks();
        // The first tap unfolds the VIP Direct group, so that its file row becomes visible and can
        // be tapped.
        tap(guest, "VIP Direct [VIP]");
        tap(guest, "Pixel Racer 1.2.0 XAPK");
        // A guest tapping a VIP file gets the login dialog rather than a download.
        assertTrue(guest.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LoginDialogFragment));

        BackendTestSupport.signIn("member", "member-pass");
        LinksDownloadActivity member = openLinks();
        tap(member, "VIP Direct [VIP]");
        tap(member, "Pixel Racer 1.2.0 XAPK");
        // A signed-in non-VIP gets a dialog whose upgrade button opens UpgradeVipActivity.
        Screens.press(ShadowDialog.getLatestDialog(), member.getString(R.string.upgrade_now));
        Screens.started(member, UpgradeVipActivity.class);
        // null here means no unique work "100" exists, so nothing was downloaded for the non-VIP.
        assertNull(download("100"));

        // The backend flag alone is not enough: checkVip runs the main screen's status fetch and
        // waits until App.isVip is true.
        backend.setVip(3, true);
        Screens.checkVip();
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LinksDownloadActivity vip = openLinks();
        tap(vip, "Pixel Racer 1.2.0 XAPK");                       // VIP hosts start unfolded for VIPs
        permissionScreen();
        idleUntil(vip::isFinishing);
        assertEquals(WorkInfo.State.ENQUEUED, download("100"));
    }

    /** From the game page: a VIP's VIP Direct file arrives and asks to install; once the VIP has ended, the file is refused. */
    @Test
    public void aVipDownloadArrivesAndAsksToInstallAndANonVipIsRefused() throws Exception {
        BackendTestSupport.signIn("member", "member-pass");
        backend.setVip(3, true);
        Screens.checkVip();
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DetailItemActivity detail = Screens.openDetail("100");

        // Opens the links screen from the game page, taps the XAPK row, passes the permission
        // screen and waits for the screen to finish.
        downloadVipDirect(detail);
        // doWork is called on the test thread, because the WorkManager executor drops every task.
        assertEquals(ListenableWorker.Result.success(), enqueuedDownload().doWork());
        // The worker writes the XAPK into the public Downloads directory under the name
        // pixel-racer.xapk.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "pixel-racer.xapk").exists());
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Download Complete. Do u want install now?"));

        backend.setVip(3, false);               // the app still holds the VIP mark it checked at start
        // Clears the unique work from the first round, so enqueuedDownload finds only the second
        // request.
        Screens.workManagerWithoutWorkers();
        downloadVipDirect(detail);
        // With VIP removed on the backend, the worker returns failure and the dialog shows the
        // HTTP 403 message.
        assertEquals(ListenableWorker.Result.failure(), enqueuedDownload().doWork());
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Download failed: HTTP 403"));
    }

    /** The worker of the enqueued download (WorkManager's database is read off the main thread). */
    private static DownloadWorker enqueuedDownload() throws Exception {
        // The lookup runs on a separate thread, and get blocks until it is done; any error comes
        // back wrapped in an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(() -> AppMgrFixture.enqueuedWorker("100")).get();
    }

    private static void downloadVipDirect(DetailItemActivity detail) {
        // btnDowload starts the links screen from the game page, and listed waits for its four
        // rows.
        detail.findViewById(R.id.btnDowload).performClick();
        LinksDownloadActivity links = listed(Screens.next(detail, LinksDownloadActivity.class));
        tap(links, "Pixel Racer 1.2.0 XAPK");
        permissionScreen();
        idleUntil(links::isFinishing);
    }
}
