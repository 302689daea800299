/*
 * Robolectric tests of XAPKActivity started with the extras the tabs use: bundles have their OBB
 * written under external storage, their APK extracted to a temp file and the installer opened.
 * Plain APKs go straight to the installer. Unreadable or incomplete files either finish the screen
 * or show an error toast. The last test drives ApkManager's on-disk info cache directly: the first
 * read writes a .info file, later reads use it, and cleanStaleCache drops it once the bundle's
 * modification time changes.
 */
package com.elrivia.diagnostic.appmanager;

import static com.elrivia.diagnostic.appmanager.AppMgrFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.installer.ApkInfo;
import com.elrivia.diagnostic.data.installer.ApkManager;
import com.elrivia.diagnostic.testing.BackendTestSupport;
import com.elrivia.diagnostic.ui.app_manager.XAPKActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** XAPKActivity started as the tabs start it (app_path, action=install, name), XapkParser and ApkManager's info cache. */
@RunWith(RobolectricTestRunner.class)
public class XapkInstallTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        start();
    }

    /**
     * Builds the Intent with the file path, action "install" and a display name, and runs the
     * activity through its whole set-up.
     */
    private XAPKActivity install(File file) {
        Intent intent = new Intent(app, XAPKActivity.class).putExtra("app_path", file.getAbsolutePath())
                .putExtra("action", "install").putExtra("name", "Pixel Racer");
        return Robolectric.buildActivity(XAPKActivity.class, intent).setup().get();
    }

    @Test
    public void bundleInstallsObbExtractsApkAndOpensInstaller() throws Exception {
        XAPKActivity activity = install(xapk(new File(downloads(), "racer.xapk"), manifest(OBB), true));
        // The title comes from the "name" extra.
        assertEquals("Pixel Racer", ((TextView) activity.findViewById(R.id.tv_name_file)).getText().toString());
        // Installing a bundle runs off the main thread; the screen finishes when it is done.
        BackendTestSupport.idleUntil(activity::isFinishing);
        // The OBB entry is written under external storage at the path named in the manifest.
        assertEquals("obb data", new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), OBB).toPath()), "UTF-8"));
        File temp = new ApkManager(app).getTempApkFile(PKG);
        assertArrayEquals(apkBytes(), Files.readAllBytes(temp.toPath()));
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("content", installer.getData().getScheme());
        // The progress text reaches "100/100" once the install completes.
        assertEquals("100/100", ((TextView) activity.findViewById(R.id.tv_total)).getText().toString());
    }

    /** Slip: the APK went out as a file:// URI, which API 24+ refuses. */
    @Test
    public void apkGoesToInstallerThroughFileProvider() throws Exception {
        XAPKActivity activity = install(write(new File(downloads(), "racer.apk"), apkBytes(), 0));
        // For a plain APK, the installer is started during set-up, with no background wait.
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals("content", installer.getData().getScheme());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dataUriWithoutActionShowsTheFileOnly() throws Exception {
        File bundle = xapk(new File(downloads(), "racer.xapk"), manifest(OBB), true);
        // A data URI with no "action" extra only shows the file: the screen stays open and nothing
        // is extracted.
        Intent intent = new Intent(app, XAPKActivity.class).setData(Uri.fromFile(bundle)).putExtra("name", "racer.xapk");
        XAPKActivity activity = Robolectric.buildActivity(XAPKActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        assertEquals("racer.xapk", ((TextView) activity.findViewById(R.id.tv_name_file)).getText().toString());
        assertFalse(new File(Environment.getExternalStorageDirectory(), OBB).exists());
    }

    @Test
    public void unreadableFilesCloseAndBadBundlesReportTheirError() throws Exception {
        // A zip with no manifest.json and a file that is not a zip both finish the screen at once.
        assertTrue(install(xapk(new File(downloads(), "no-manifest.zip"), null, true)).isFinishing());
        assertTrue(install(write(new File(downloads(), "broken.xapk"), "not a zip".getBytes(), 0)).isFinishing());

        // A bundle with a manifest but no APK keeps the screen open and shows the "Error fomat"
        // toast.
        XAPKActivity noApk = install(xapk(new File(downloads(), "no-apk.xapk"), manifest(OBB), false));
        BackendTestSupport.idleUntil(() -> "Error fomat".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(noApk.isFinishing());
        // slip: an exception in the install thread (an expansion without install_path) left the screen hanging
        XAPKActivity noPath = install(xapk(new File(downloads(), "no-path.xapk"), manifest(null), true));
        // manifest(null) leaves out install_path. The install thread's failure must end in the
        // "unknown_err" toast and not leave the screen waiting.
        BackendTestSupport.idleUntil(() -> "unknown_err".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(noPath.isFinishing());
    }

    /** Slips: the cache was never used (inverted test), deleted right after writing, and pruned when valid. */
    @Test
    public void infoCacheIsKeptUsedAndDroppedWhenTheFileChanges() throws Exception {
        ApkManager manager = new ApkManager(app);
        File bundle = xapk(new File(downloads(), "racer.xapk"), manifest(OBB), true);
        // The first read parses the bundle and writes exactly one .info file to the cache folder.
        assertEquals("Pixel Racer", manager.getApkInfo(bundle).appName);
        File[] cached = manager.cacheDir.listFiles((dir, name) -> name.endsWith(".info"));
        assertEquals(1, cached.length);
        // Changing the app name inside the cached file proves the second read comes from the
        // cache, since the bundle still says "Pixel Racer".
        Files.write(cached[0].toPath(), new String(Files.readAllBytes(cached[0].toPath()), "UTF-8").replace("Pixel Racer", "From Cache").getBytes("UTF-8"));
        ApkInfo info = manager.getApkInfo(bundle);
        assertEquals("From Cache", info.appName);
        assertEquals(120, info.versionCode);

        // While the bundle is unchanged, clean-up keeps its entry. Moving the bundle's
        // modification time back a minute makes the entry stale, and the second clean-up deletes
        // it.
        manager.cleanStaleCache();
        assertTrue(cached[0].exists());
        bundle.setLastModified(bundle.lastModified() - 60_000);
        manager.cleanStaleCache();
        assertFalse(cached[0].exists());
    }
}
