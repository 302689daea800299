package com.elrivia.diagnostic.appmanager;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.WorkManager;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.elrivia.diagnostic.R;
import com.elrivia.diagnostic.data.services.worker.DownloadWorker;
import com.elrivia.diagnostic.testing.BackendTestSupport;
import com.elrivia.diagnostic.ui.app_manager.AppManagerActivity;
import com.elrivia.diagnostic.ui.home.HomePagerAdapter;
import com.gun0912.tedpermission.provider.TedPermissionProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import backend.Backend;

/**
 * Files and set-up for the app manager tests: the backend stand-in, the TedPermission provider and
 * WorkManager (which Android would create from the manifest; WorkManager gets an in-memory
 * database), a small APK (the stand-in's aapt-made pixel-racer.apk) and XAPK bundles made here.
 * Nothing runs enqueued work under Robolectric, so runEnqueued plays the scheduler: it runs a
 * DownloadWorker with the input the app enqueued.
 */
public final class AppMgrFixture {
    static final String PKG = "com.example.pixelracer";
    static final String OBB = "Android/obb/" + PKG + "/main.120." + PKG + ".obb";

    private AppMgrFixture() {
    }

    static Backend start() {
        Backend backend = BackendTestSupport.start();
        Robolectric.setupContentProvider(TedPermissionProvider.class);
        Context app = RuntimeEnvironment.getApplication();
        Configuration config = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // as on a device, Downloads and the app's external cache lie under the external storage folder
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath().getParent());
        try { // FileProvider keeps the roots of the first test's folders in a static cache
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return backend;
    }

    static File downloads() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        return dir;
    }

    static byte[] apkBytes() throws Exception {
        try (InputStream in = AppMgrFixture.class.getResourceAsStream("/files/pixel-racer.apk")) {
            return in.readAllBytes();
        }
    }

    static File write(File file, byte[] bytes, long modified) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        file.setLastModified(modified);
        return file;
    }

    static String manifest(String installPath) {
        return "{\"package_name\":\"" + PKG + "\",\"name\":\"Pixel Racer\",\"version_name\":\"1.2.0\",\"version_code\":\"120\","
                + "\"expansions\":[{\"file\":\"" + OBB + "\",\"install_location\":\"EXTERNAL_STORAGE\""
                + (installPath == null ? "" : ",\"install_path\":\"" + installPath + "\"") + "}]}";
    }

    /** A bundle: manifest.json (when given), the OBB and (when withApk) the APK. */
    static File xapk(File file, String manifest, boolean withApk) throws Exception {
        file.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            if (manifest != null) {
                zip.putNextEntry(new ZipEntry("manifest.json"));
                zip.write(manifest.getBytes("UTF-8"));
            }
            zip.putNextEntry(new ZipEntry(OBB));
            zip.write("obb data".getBytes("UTF-8"));
            if (withApk) {
                zip.putNextEntry(new ZipEntry(PKG + ".apk"));
                zip.write(apkBytes());
            }
        }
        return file;
    }

    /** Opens the screen as its callers do (a plain Intent); what it starts on opening goes to `opened`. */
    static AppManagerActivity openAppManager(List<Intent> opened) {
        AppManagerActivity activity = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) opened.add(i);
        return activity;
    }

    static AppManagerActivity openAppManager() {
        return openAppManager(new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    static <T> T tab(AppManagerActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.vpHome);
        return (T) ((HomePagerAdapter) pager.getAdapter()).getFragments().get(index);
    }

    static RecyclerView list(View root, int id) {
        return root.findViewById(id);
    }

    /** The row view at position, laid out. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void waitForRows(RecyclerView list, int count) {
        BackendTestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
    }

    /** A DownloadWorker with the input the app enqueued as unique work `name`. */
    public static DownloadWorker enqueuedWorker(String name) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        UUID id = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().get(0).getId();
        Data input = WorkManagerImpl.getInstance(app).getWorkDatabase().workSpecDao().getWorkSpec(id.toString()).input;
        WorkerParameters params = new WorkerParameters(id, input, Collections.singleton(name), new WorkerParameters.RuntimeExtras(), 0,
                Executors.newSingleThreadExecutor(), new WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()),
                WorkerFactory.getDefaultWorkerFactory(), null, null);
        return new DownloadWorker(app, params);
    }
}
