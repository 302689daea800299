/*
 * Finds APK, XAPK and ZIP package files on external storage, reads their metadata into ApkInfo
 * objects and starts their installation. The directory scans in findStorageApks and
 * findDownloadApks feed the list methods, which sort the files newest first and call getApkInfo on
 * each one. getApkInfo first checks an on-disk cache in cacheDir, keyed by a hash of the file's
 * path, modification time and length. On a miss it parses the file and writes the JSON and a PNG
 * icon back. Temporary APKs live in a separate temp_apk directory and are removed by age or by
 * package name. installApk tries a root shell install first and otherwise hands the file to the
 * system installer through an intent.
 */
package com.elrivia.diagnostic.data.installer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.elrivia.diagnostic.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.safedk.android.utils.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class ApkManager {
    static final Gson gson;

    /**
     * Success and Failure come only from the output of the root pm install. Pending means the file
     * was handed to the installer activity, or an error occurred, and the outcome is not known
     * here.
     */
    public enum InstallResult {
        Success,
        Failure,
        Pending
    }

    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        gson = gsonBuilder.create();
    }

    private Context context;
    /**
     * Holds cache entries as pairs of files: <key>.info holds the JSON of an ApkInfo and
     * <key>.icon holds a PNG. The key comes from computeCacheKey.
     */
    public File cacheDir;

    /**
     * Creates the info_cache directory under the app-specific external files directory before any
     * cache read or write happens.
     */
    public ApkManager(Context cont) {
        this.context = cont;
        this.cacheDir = new File(this.context.getExternalFilesDir(null), "info_cache");
        this.cacheDir.mkdirs();
    }

    /**
     * Runs the command without a shell and collects its standard output line by line, appending a
     * newline after every line, including the last. Standard error is not read. On IOException it
     * returns an empty string, which installApk treats as no answer.
     */
    public static String runCommand(String[] args) {
        try {
            StringBuilder result = new StringBuilder();
            Process process = Runtime.getRuntime().exec(args);
            BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()));
            try {
                while (true) {
                    String line = input.readLine();
                    if (line == null) {
                        return result.toString();
                    }
                    result.append(line);
                    result.append('\n');
                }
            } finally {
                // The process is destroyed only after its output has reached end of stream.
                process.destroy();
                input.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Either file may already be absent; File.delete then just returns false.
     */
    private void deleteCacheFiles(String cacheIndex) {
        new File(this.cacheDir, cacheIndex + ".info").delete();
        new File(this.cacheDir, cacheIndex + ".icon").delete();
    }

    /**
     * Reads the package name and version, then loads the label and icon from the archive itself.
     * Returns null when the platform cannot parse the file as a package. An exception while
     * loading the label or icon leaves appName and icon unset but still returns the other fields.
     */
    @TargetApi(8)
    private ApkInfo parseApkInfo(File apkFile) {
        ApkInfo apkInfo = null;
        PackageManager pm = this.context.getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkFile.getPath(), 0);
        if (packageInfo == null) {
            return null;
        }
        try {
            apkInfo = new ApkInfo();
            // The "APK" type marks entries built here, apart from the "ZIP" entries of
            // parseZipInfo.
            apkInfo.type = "APK";
            apkInfo.packageName = packageInfo.packageName;
            apkInfo.filePath = apkFile.getAbsolutePath();
            apkInfo.size = apkFile.length();
            apkInfo.versionCode = packageInfo.versionCode;
            apkInfo.versionName = packageInfo.versionName;
            try {
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                ApplicationInfo applicationInfo2 = packageInfo.applicationInfo;
                // Point the archive's info at the file so label and icon can be loaded from it
                applicationInfo2.publicSourceDir = applicationInfo2.sourceDir = apkInfo.filePath;
                // getApplicationLabel returns a CharSequence. The cast and the icon load sit in
                // their own try block, so a failure here keeps the version data already set.
                apkInfo.appName = (String) pm.getApplicationLabel(applicationInfo);
                apkInfo.setIcon(applicationInfo.loadIcon(pm));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return apkInfo;
    }

    /**
     * Returns the cached ApkInfo for the file's current path, timestamp and size. Returns null on
     * any miss or read error, so getApkInfo reparses the file. A changed file hashes to a new key
     * and so misses the old entry.
     */
    private ApkInfo loadCachedInfo(File file) {
        String cacheIndex = computeCacheKey(file);
        if (cacheIndex == null) {
            return null;
        }
        File infoFile = new File(this.cacheDir, cacheIndex + ".info");
        if (!infoFile.exists()) {
            return null;
        }
        ApkInfo info = null;
        try {
            Reader reader = new FileReader(infoFile);
            try {
                info = (ApkInfo) gson.fromJson(reader, ApkInfo.class);
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (info == null) {
            return null;
        }
        // Any exception while rebuilding the icon is only printed; the cached text fields are
        // still returned.
        try {
            info.setIcon(new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeFile(new File(this.cacheDir, cacheIndex + ".icon").getAbsolutePath())));
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return info;
    }

    /**
     * Builds the key as the MD5 of "canonicalPath:mtimeHex:lengthHex" in UTF-8, printed as
     * unsigned hex. For example, a file of length 4096 adds ":1000" as its last part. BigInteger
     * drops leading zero digits, so a key can be shorter than 32 characters. Returns null when the
     * canonical path cannot be resolved.
     */
    private static String computeCacheKey(File file) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return new BigInteger(1, md5.digest(String.format("%s:%x:%x", file.getCanonicalPath(), file.lastModified(), file.length()).getBytes("UTF-8"))).toString(16);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchAlgorithmException e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * Returns "" when the primary external storage is not mounted; findStorageApks treats an empty
     * result as no root to scan.
     */
    public static String getExternalStoragePath() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return "";
    }

    /**
     * Looks for a second storage mount point by parsing the output of the mount command. Returns
     * "" when nothing matches or the command fails.
     */
    @SuppressLint("SdCardPath")
    public static String findSecondaryStoragePath() {
        String path = "";
        // The primary path, with its trailing slash removed, is compared with each mount point so
        // that primary storage is not reported a second time.
        String fd = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (fd.endsWith("/")) {
            fd = fd.substring(0, fd.length() - 1);
        }
        try {
            Process process = Runtime.getRuntime().exec("mount");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            try {
                while (true) {
                    String readLine = reader.readLine();
                    String line = readLine;
                    if (readLine == null) {
                        return path;
                    }
                    // Lines that mention secure or asec are skipped; the rest must mention fat or
                    // fuse as well as /mnt/. The second space-separated field is taken as the
                    // mount point, so "dev /mnt/ext vfat rw" yields "/mnt/ext". A later matching
                    // line overwrites an earlier one, so the last match wins.
                    if (!line.contains("secure") && !line.contains("asec")) {
                        if (line.contains("fat") && line.contains("/mnt/")) {
                            String[] tmp = line.split(" ");
                            if (!(tmp == null || tmp.length <= 1 || fd.trim().equals(tmp[1].trim()))) {
                                path = tmp[1];
                            }
                        } else if (line.contains("fuse") && line.contains("/mnt/")) {
                            String[] tmp2 = line.split(" ");
                            if (!(tmp2 == null || tmp2.length <= 1 || fd.trim().equals(tmp2[1].trim()))) {
                                path = tmp2[1];
                            }
                        }
                    }
                }
            } finally {
                process.destroy();
                reader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Builds an ApkInfo from the manifest that XapkParser reads. Returns null if there is no
     * manifest or if anything throws, including Integer.parseInt on a non-numeric versionCode.
     * Once the parser is constructed, it is closed on every path.
     */
    private ApkInfo parseZipInfo(File occupyFile) {
        try {
            XapkParser parser = new XapkParser(occupyFile);
            try {
                XapkParser.XapkManifest manifest = parser.readManifest();
                if (manifest == null) {
                    return null;
                }
                ApkInfo info = new ApkInfo();
                info.type = "ZIP";
                info.packageName = manifest.packageName;
                // This uses the canonical path, while parseApkInfo uses the absolute path.
                // computeCacheKey canonicalizes either one, so both yield the same key for the
                // same file.
                info.filePath = occupyFile.getCanonicalPath();
                info.appName = manifest.getAppName();
                info.size = occupyFile.length();
                info.versionName = manifest.versionName;
                info.versionCode = Integer.parseInt(manifest.versionCode);
                info.setIcon(parser.loadIcon(this.context.getResources()));
                return info;
            } finally {
                parser.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the entry under the key of the file's current state, so the next loadCachedInfo for
     * an unchanged file hits. If writing the JSON or the icon throws, both files of the entry are
     * deleted so no partial entry is left.
     */
    private void saveCache(ApkInfo info) {
        if (info != null) {
            try {
                File infofile = new File(info.filePath);
                String cacheIndex = computeCacheKey(infofile);
                File file = new File(this.cacheDir, cacheIndex + ".info");
                File iconFile = new File(this.cacheDir, cacheIndex + ".icon");
                String text = gson.toJson(info);
                if ("".equals(text)) {
                    deleteCacheFiles(cacheIndex);
                    return;
                }
                try {
                    FileWriter writer = new FileWriter(file);
                    try {
                        writer.write(text);
                    } finally {
                        writer.close();
                    }
                    // Without an icon only the .info file is written, and loadCachedInfo still
                    // returns the info.
                    if (info.icon != null) {
                        saveIcon(info.icon, iconFile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deleteCacheFiles(cacheIndex);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Draws the drawable at its intrinsic size into an ARGB_8888 bitmap and stores it as a PNG. A
     * drawable without an intrinsic size reports -1, so each side is clamped to at least 1 pixel.
     * setBounds changes the bounds of the passed drawable itself.
     */
    private static void saveIcon(Drawable icon, File iconFile) throws IOException {
        int width = Math.max(icon.getIntrinsicWidth(), 1);
        int height = Math.max(icon.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, width, height);
        icon.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(iconFile);
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /**
     * Returns a cached entry first, then a fresh parse chosen by file extension; a new result is
     * cached only when parsing succeeded. Returns null for a null, missing or unparseable file.
     */
    public ApkInfo getApkInfo(File occupyFile) {
        if (occupyFile == null || !occupyFile.exists()) {
            return null;
        }
        ApkInfo info = loadCachedInfo(occupyFile);
        if (info != null) {
            return info;
        }
        try {
            // Only the .apk suffix, in any case, goes to the platform parser; .zip, .xapk and
            // every other name go to XapkParser.
            if (occupyFile.getName().toLowerCase().endsWith(".apk")) {
                info = parseApkInfo(occupyFile);
            } else {
                info = parseZipInfo(occupyFile);
            }
            if (info == null) {
                return info;
            }
            saveCache(info);
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return info;
        }
    }

    /**
     * Compares the second file's time against the first's, so files sort by lastModified in
     * descending order, newest first.
     */
    class NewestFirstComparator implements Comparator<File> {
        NewestFirstComparator() {
        }

        public int compare(File file, File file2) {
            return Long.valueOf(file2.lastModified()).compareTo(Long.valueOf(file.lastModified()));
        }
    }

    /**
     * Runs a breadth-first search of the primary and secondary storage for names ending in .zip,
     * .apk or .xapk in any case, skipping names that start with a dot. Level 0 is the contents of
     * each root, and depth is the number of directory levels below that to visit. The listed media
     * and Android folders are skipped only directly under a root, and only on an exact case match.
     */
    public static List<File> findStorageApks(int depth) {
        int levels = depth;
        List<File> discoveredApks = new ArrayList(10);
        List<String> ignored = Arrays.asList(new String[]{"Alarms", "Android", "DCIM", "Movies", "Music", "Notifications", "Pictures", "Podcasts", "Ringtones"});
        LinkedList<File> scanPaths = new LinkedList();
        String sd1Path = getExternalStoragePath();
        if (!TextUtils.isEmpty(sd1Path)) {
            String message = "SD1=" + sd1Path;
            scanPaths.addLast(new File(sd1Path));
        }
        String sd2Path = findSecondaryStoragePath();
        if (!TextUtils.isEmpty(sd2Path)) {
            String message = "SD2=" + sd2Path;
            scanPaths.addLast(new File(sd2Path));
        }
        if (!scanPaths.isEmpty()) {
            // walk starts at the number of roots so the first level ends after every root has been
            // listed; sum counts the directories queued for the next level.
            int walk = scanPaths.size();
            int depth2 = 0;
            int sum = 0;
            // Breadth-first scan; "walk" counts the directories still to visit on the current level
            while (!scanPaths.isEmpty()) {
                File[] files = ((File) scanPaths.removeFirst()).listFiles();
                if (files != null) {
                    for (File occupyFile : files) {
                        if (!occupyFile.getName().startsWith(".")) {
                            if (!occupyFile.isDirectory()) {
                                String name = occupyFile.getName().toLowerCase();
                                if (name.endsWith(".zip") || name.endsWith(".apk") || name.endsWith(".xapk")) {
                                    discoveredApks.add(occupyFile);
                                }
                            } else if (!(depth2 == 0 && ignored.contains(occupyFile.getName()))) {
                                sum++;
                                scanPaths.addLast(occupyFile);
                            }
                        }
                    }
                }
                // When a level's last directory is done, the queued count becomes the next level's
                // budget and depth2 advances. Example with depth 1: a root holds a.apk, Apps/b.apk
                // and Apps/Old/c.apk. Level 0 finds a.apk and level 1 finds b.apk and queues Old.
                // depth2 then becomes 2 and the loop stops, so c.apk is not found.
                walk--;
                if (walk <= 0) {
                    walk = sum;
                    sum = 0;
                    depth2++;
                    if (depth2 > levels) {
                        break;
                    }
                }
            }
        }
        return discoveredApks;
    }

    /**
     * Runs the same breadth-first scan as findStorageApks, rooted at the public Downloads
     * directory, with walk starting at 1 for that single root. A subdirectory named exactly
     * Download directly inside it is skipped.
     */
    public static List<File> findDownloadApks(int depth) {
        List<String> ignored = Arrays.asList(new String[]{"Download"});
        List<File> discoveredApks = new ArrayList();
        LinkedList<File> scanPaths = new LinkedList();
        scanPaths.addLast(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
        if (!scanPaths.isEmpty()) {
            int depth2 = 0;
            int walk = 1;
            int sum = 0;
            while (!scanPaths.isEmpty()) {
                File[] files = ((File) scanPaths.removeFirst()).listFiles();
                if (files != null) {
                    for (File occupyFile : files) {
                        if (!occupyFile.getName().startsWith(".")) {
                            if (!occupyFile.isDirectory()) {
                                String name = occupyFile.getName().toLowerCase();
                                if (name.endsWith(".zip") || name.endsWith(".apk") || name.endsWith(".xapk")) {
                                    discoveredApks.add(occupyFile);
                                }
                            } else if (!(depth2 == 0 && ignored.contains(occupyFile.getName()))) {
                                sum++;
                                scanPaths.addLast(occupyFile);
                            }
                        }
                    }
                }
                walk--;
                if (walk <= 0) {
                    walk = sum;
                    sum = 0;
                    depth2++;
                    if (depth2 > depth) {
                        break;
                    }
                }
            }
        }
        return discoveredApks;
    }

    /**
     * Deletes files in the temp directory by age alone, whatever their name. listFiles returns
     * null when the directory cannot be listed, and then nothing is deleted.
     */
    public void cleanTempFiles() {
        File[] files = getTempDir().listFiles();
        if (files != null) {
            for (File occupyFile : files) {
                // Remove temporary APKs older than 30 minutes
                if (System.currentTimeMillis() - occupyFile.lastModified() > 1800000) {
                    String message = "CleanTempApkFile:" + occupyFile.getAbsolutePath();
                    occupyFile.delete();
                }
            }
        }
    }

    /**
     * Targets the same <packageName>.apk name that getTempApkFile builds; deleting a file that
     * does not exist has no effect.
     */
    public void deleteTempApk(String packageName) {
        File file = getTempApkFile(packageName);
        if (file.exists()) {
            String message = "DeleteTempApkFile:" + file.getAbsolutePath();
        }
        file.delete();
    }

    /**
     * Drops cache entries that no longer match their source file. The key is taken from the .info
     * file name up to its last dot. An entry is deleted if its JSON cannot be read or parsed. It
     * is also deleted if recomputing the key from the stored filePath gives a different value.
     * That happens when the file was moved, modified, resized or deleted, since a missing file
     * reports mtime and length 0.
     */
    public void cleanStaleCache() {
        File[] files = this.cacheDir.listFiles();
        if (files != null) {
            for (File occupyFile : files) {
                if (occupyFile.isFile() && occupyFile.getPath().endsWith(".info")) {
                    String cacheIndex = occupyFile.getName().substring(0, occupyFile.getName().lastIndexOf("."));
                    ApkInfo info = null;
                    try {
                        Reader reader = new FileReader(occupyFile);
                        try {
                            info = (ApkInfo) gson.fromJson(reader, ApkInfo.class);
                        } finally {
                            reader.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (info == null) {
                        deleteCacheFiles(cacheIndex);
                    } else if (!cacheIndex.equals(computeCacheKey(new File(info.filePath)))) {
                        deleteCacheFiles(cacheIndex);
                    }
                }
            }
        }
    }

    /**
     * mkdirs runs on every call, so the directory under the external cache is recreated if it was
     * removed.
     */
    public File getTempDir() {
        File tempDir = new File(this.context.getExternalCacheDir(), "temp_apk");
        tempDir.mkdirs();
        return tempDir;
    }

    /**
     * The name depends only on the package name, so every version of a package maps to the same
     * temp path.
     */
    public File getTempApkFile(String packageName) {
        return new File(getTempDir(), packageName + ".apk");
    }

    /**
     * Scans storage up to depth levels and sorts the files newest first. It then keeps only the
     * files getApkInfo could read, so the result follows modification order. Each file not yet
     * cached is parsed during this call.
     */
    public List<ApkInfo> listTempApkInfos(int depth) {
        List<File> files = findStorageApks(depth);
        Collections.sort(files, new NewestFirstComparator());
        List<ApkInfo> apkInfos = new ArrayList(files.size());
        for (File file : files) {
            ApkInfo apkInfo = getApkInfo(file);
            if (apkInfo != null) {
                apkInfos.add(apkInfo);
            }
        }
        return apkInfos;
    }

    /**
     * Works like listTempApkInfos but over the Downloads scan.
     */
    public List<ApkInfo> listDownloadApkInfos(int depth) {
        List<File> files = findDownloadApks(depth);
        Collections.sort(files, new NewestFirstComparator());
        List<ApkInfo> apkInfos = new ArrayList(files.size());
        for (File file : files) {
            ApkInfo apkInfo = getApkInfo(file);
            if (apkInfo != null) {
                apkInfos.add(apkInfo);
            }
        }
        return apkInfos;
    }

    /**
     * With isRoot, runs pm install -r through su and returns Success or Failure when the output
     * contains that word, checking Success first. A path such as /x/it's.apk is passed as
     * '/x/it'\''s.apk'. Empty output, output with neither word, or no root falls through to the
     * installer intent, and the method then returns Pending.
     */
    public InstallResult installApk(String file, boolean isRoot) {
        try {
            if (isRoot) {
                // Single-quote the path so the root shell cannot interpret it
                String resultText = runCommand(new String[]{"su", "-c", String.format("pm install -r '%s'", file.replace("'", "'\\''"))});
                if (!TextUtils.isEmpty(resultText)) {
                    if (resultText.contains("Success")) {
                        return InstallResult.Success;
                    }
                    if (resultText.contains("Failure")) {
                        return InstallResult.Failure;
                    }
                }
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                intent.setDataAndType(Uri.fromFile(new File(file)), "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(FileProvider.getUriForFile(this.context, this.context.getString(R.string.file_provider_authority), new File(file)), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            startActivityWithLogging(this.context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return InstallResult.Pending;
    }

    /**
     * Logs a fixed marker line through the imported Logger, then starts the activity only for a
     * non-null intent.
     */
    public static void startActivityWithLogging(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent != null) {
            context.startActivity(intent);
        }
    }

}
