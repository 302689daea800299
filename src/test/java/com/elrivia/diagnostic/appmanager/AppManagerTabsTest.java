/*
 * Robolectric tests of the app manager screen and its three tabs. Each test puts files under the
 * emulated Downloads folder or external storage, or registers packages in the shadow
 * PackageManager, then opens the activity. It waits until a tab's RecyclerView holds an exact
 * number of rows and then clicks row buttons or calls fragment methods directly. Results are read
 * from the Intents the activity started, the latest dialog, files on disk and the adapter's item
 * count. setUp runs the fixture's start before every test, so the backend, WorkManager, storage
 * folders and FileProvider's cache start fresh each time.
 */
package com.elrivia.diagnostic.appmanager;

import static com.elrivia.diagnostic.appmanager.AppMgrFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.installer.ApkInfo;
import com.elrivia.diagnostic.ui.app_manager.AppManagerActivity;
import com.elrivia.diagnostic.ui.app_manager.XAPKActivity;
import com.elrivia.diagnostic.ui.app_manager.fragment.DownloadedFragment;
import com.elrivia.diagnostic.ui.app_manager.fragment.InstalledFragment;
import com.elrivia.diagnostic.ui.app_manager.fragment.InstallerFragment;
import com.elrivia.diagnostic.utils.AppPreferences;
import com.google.android.material.tabs.TabLayout;
import com.gun0912.tedpermission.TedPermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** AppManagerActivity and its Downloaded, Installed and Installer tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTabsTest {
    /**
     * Taken once per test instance. The tabs are checked for newest-first order, so the offsets
     * from this value (now - 1000, now - 3000 and so on) fix each file's expected row position.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() {
        // Must run before any activity is built, because the tabs read the external storage folder
        // and the FileProvider roots that start sets up.
        start();
    }

    @Test
    public void opensThreeTabsAsksForStorageAndBackCloses() {
        // Collects every Intent the activity started while being set up; the permission request is
        // among them.
        List<Intent> opened = new ArrayList<>();
        AppManagerActivity activity = openAppManager(opened);
        TabLayout tabs = activity.findViewById(R.id.tlHome);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Downloaded", tabs.getTabAt(0).getText().toString());
        assertEquals("Installed", tabs.getTabAt(1).getText().toString());
        assertEquals("Installer", tabs.getTabAt(2).getText().toString());
        Intent ask = opened.get(opened.size() - 1); // the first one started: TedPermission's request
        assertEquals(TedPermissionActivity.class.getName(), ask.getComponent().getClassName());
        // TedPermissionActivity receives the requested permissions as a String array extra named
        // "permissions"; only write access to external storage is expected.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ask.getStringArrayExtra("permissions"));
        // The back button must finish the activity, not just hide a tab.
        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Files in Downloads one folder deep (not two: the depth slip), bundles without a manifest or broken ones left out. */
    @Test
    public void downloadedTabListsDownloadsFolderInstallsShowsPropertiesAndDeletes() throws Exception {
        File dl = downloads();
        // The file is kept so the properties dialog's path and the later deletion can be checked
        // against it.
        File apk = write(new File(dl, "racer.apk"), apkBytes(), now - 3000);
        xapk(new File(dl, "racer.xapk"), manifest(OBB), true).setLastModified(now - 1000);
        // One folder below Downloads is listed; the file two folders down (line below) is not.
        write(new File(dl, "sub/nested.apk"), apkBytes(), now - 5000);
        write(new File(dl, "sub/deeper/too-deep.apk"), apkBytes(), now);
        // A zip with no manifest.json and a file that is not a zip at all must both be left out of
        // the list.
        xapk(new File(dl, "no-manifest.zip"), null, true);
        write(new File(dl, "broken.xapk"), "not a zip".getBytes(), now);

        AppManagerActivity activity = openAppManager();
        DownloadedFragment tab = tab(activity, 0);
        RecyclerView list = list(tab.getView(), R.id.rvListAppInstaller);
        // Exactly three rows are expected: racer.xapk (now - 1000), racer.apk (now - 3000) and
        // sub/nested.apk (now - 5000). too-deep.apk, at now, would sort first if it were listed,
        // so both the count and the order show it was skipped.
        waitForRows(list, 3);
        View bundleRow = row(list, 0), apkRow = row(list, 1);
        assertEquals("Pixel Racer", ((TextView) bundleRow.findViewById(R.id.tv_itemappdown_title)).getText().toString());
        // textView47 is shown on the bundle row and hidden on the plain APK row.
        assertEquals(View.VISIBLE, bundleRow.findViewById(R.id.textView47).getVisibility());
        // For an APK, the size field shows versionName followed by versionCode in parentheses,
        // read from the APK itself.
        assertEquals("1.2.0 (120)", ((TextView) apkRow.findViewById(R.id.tv_itemappdown_size)).getText().toString());
        assertEquals(View.GONE, apkRow.findViewById(R.id.textView47).getVisibility());
        // Each install button carries its row's ApkInfo as its tag; tests use that tag to tell
        // which file a row stands for.
        assertTrue(((ApkInfo) row(list, 2).findViewById(R.id.tv_itemappdown_install).getTag()).filePath.endsWith("nested.apk"));

        apkRow.findViewById(R.id.tv_itemappdown_install).performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content", install.getData().getScheme());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A bundle is not sent to the system installer; it opens XAPKActivity with action
        // "install" and the file path in "app_path".
        bundleRow.findViewById(R.id.tv_itemappdown_install).performClick();
        Intent bundle = shadowOf(activity).getNextStartedActivity();
        assertEquals(XAPKActivity.class.getName(), bundle.getComponent().getClassName());
        assertEquals("install", bundle.getStringExtra("action"));
        assertTrue(bundle.getStringExtra("app_path").endsWith("racer.xapk"));

        ApkInfo apkInfo = (ApkInfo) apkRow.findViewById(R.id.tv_itemappdown_install).getTag();
        // Called on the fragment directly, with the tag taken from the row, instead of going
        // through the row's menu.
        tab.onPropertiesClick(apkInfo);
        Dialog properties = ShadowDialog.getLatestDialog();
        assertEquals(PKG, ((TextView) properties.findViewById(R.id.tvPackageName)).getText().toString());
        assertEquals(apk.getAbsolutePath(), ((TextView) properties.findViewById(R.id.tvPath)).getText().toString());
        // Removal first asks for confirmation. The positive button deletes the file, and idling
        // the main looper lets the list update, taking the count from 3 to 2.
        tab.onRemoveClick(apkInfo, apkRow);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(apk.exists());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** Slip: initViews ran a second, synchronous scan on the main thread and threw its result away. */
    @Test
    public void downloadedTabScansOnlyOffTheMainThread() throws Exception {
        // While the TestScheduler stands in for RxJava's io scheduler, nothing queued on it runs
        // until triggerActions, so anything done before that ran on the main thread.
        TestScheduler io = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(s -> io);
        try {
            // An hour-old APK in the app's temp_apk cache folder. It survives opening only if the
            // scan and clean-up are both queued on the io scheduler.
            File stale = write(new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "temp_apk/old.apk"), apkBytes(), now - 3_600_000);
            openAppManager();
            assertTrue("no scan or clean-up on the main thread", stale.exists());
            // Running the queued io work and then idling the main looper completes the scan and
            // removes the stale file.
            io.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(stale.exists());
        } finally {
            // Restores the default schedulers so later tests are not stuck on a scheduler nobody
            // triggers.
            RxJavaHooks.reset();
        }
    }

    @Test
    public void installerTabScansStorageNewestFirstAndInstallsWhenAdsAreOff() throws Exception {
        // start() sets this root to the parent of the public Downloads folder, as on a device.
        File root = Environment.getExternalStorageDirectory();
        write(new File(root, "old.apk"), apkBytes(), now - 10_000);
        xapk(new File(root, "Games/new.xapk"), manifest(OBB), true).setLastModified(now);
        // Files under DCIM are expected to be skipped, so only two rows appear.
        write(new File(root, "DCIM/skipped.apk"), apkBytes(), now);

        AppManagerActivity activity = openAppManager();
        InstallerFragment tab = tab(activity, 2);
        RecyclerView list = list(tab.getView(), R.id.rvListAppInstaller);
        // new.xapk (now) comes before old.apk (now - 10_000).
        waitForRows(list, 2);
        assertTrue(((ApkInfo) row(list, 0).findViewById(R.id.tv_itemappdown_install).getTag()).filePath.endsWith("new.xapk"));
        View apkRow = row(list, 1);
        ApkInfo apkInfo = (ApkInfo) apkRow.findViewById(R.id.tv_itemappdown_install).getTag();

        // Preferences start empty, so ads are off and the tap goes straight to the installer.
        apkRow.findViewById(R.id.tv_itemappdown_install).performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("content", install.getData().getScheme());
        // with ads on, the tap shows an ad (the stand-in shows none) and installs nothing
        AppPreferences.getInstance().putString("ads_unity", "1");
        // With "ads_unity" set to "1", the tap starts no activity and stores a "time_unity" value
        // instead.
        row(list, 0).findViewById(R.id.tv_itemappdown_install).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(AppPreferences.getInstance().getString("time_unity"));

        // the adapter's menu calls reach the fragment (its methods were named apart from the interface)
        tab.showProperties(apkInfo);
        // showProperties fills the same dialog layout; the version field reads "1.2.0 (120)" from
        // the APK.
        assertEquals("1.2.0 (120)", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvVersion)).getText().toString());
        // removeApk asks for confirmation as in the Downloaded tab. After confirming, the file is
        // deleted and the count drops from 2 to 1.
        tab.removeApk(apkInfo, apkRow);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(root, "old.apk").exists());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void installedTabListsUserAppsAndReloadsAfterUninstall() throws Exception {
        // All three packages below point their source directory at this one APK file.
        File apk = write(new File(downloads(), "racer.apk"), apkBytes(), now);
        install(PKG, 0, apk);
        install("com.android.settings.extra", 0, apk);
        // Flagged FLAG_SYSTEM so it can be left out of the list of user apps.
        install("org.example.system", ApplicationInfo.FLAG_SYSTEM, apk);

        AppManagerActivity activity = openAppManager();
        InstalledFragment tab = tab(activity, 1);
        RecyclerView list = list(tab.getView(), R.id.rvListApp);
        // Two rows with only one titled Pixel Racer means the com.android.* package and the
        // FLAG_SYSTEM package are not listed. The uninstall data below shows that the listed one
        // is PKG.
        waitForRows(list, 2); // this app and Pixel Racer
        // Row order is not checked, so both rows are searched by title.
        View racer = null;
        for (int i = 0; i < 2; i++) {
            View row = row(list, i);
            if ("Pixel Racer".equals(((TextView) row.findViewById(R.id.tvTitle)).getText().toString())) racer = row;
        }
        assertNotNull(racer);
        // On this tab the row button uninstalls: ACTION_UNINSTALL_PACKAGE with a package: URI.
        racer.findViewById(R.id.tv_itemappdown_install).performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:" + PKG, uninstall.getDataString());

        // The package is removed from the shadow PackageManager before the result arrives, so the
        // reload triggered by RESULT_OK no longer finds it and the count falls from 2 to 1.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage(PKG);
        shadowOf(activity).receiveResult(uninstall, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /**
     * Registers a PackageInfo with the shadow PackageManager. Every package it adds has the label
     * "Pixel Racer" and version name "1.2.0", and differs only in package name and flags.
     */
    private static void install(String name, int flags, File apk) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionName = "1.2.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = flags;
        info.applicationInfo.name = "Pixel Racer";
        info.applicationInfo.nonLocalizedLabel = "Pixel Racer";
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getAbsolutePath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
