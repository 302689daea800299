/*
 * Opens an XAPK file as a zip and pulls its parts out for installation. readManifest parses
 * manifest.json and keeps the result in the manifest field, which installObb and extractApk then
 * read to find the OBB list and the APK name; call it first, or both fall back to scanning the
 * zip. installObb and extractApk each build matching lists of zip entries and target files and
 * hand them to copyEntries, which streams the bytes and reports progress. close, or cleanup,
 * releases the zip when the work is done.
 */
package com.elrivia.diagnostic.data.installer;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads an XAPK bundle: a zip holding manifest.json (package name, app name, version name and a
 * string version code, the OBB expansions), icon.png, the OBB files and the APK.
 */
public class XapkParser {

    /**
     * The outcome of installObb and extractApk: copyEntries turns a listener cancel into
     * UserCanceled, an IOException into IoError and any other exception into UnknownError, while
     * missing entries or paths outside the OBB folder give FileFormatError.
     */
    public enum InstallResult {
        NoError,
        UserCanceled,
        FileFormatError,
        IoError,
        UnknownError
    }

    /**
     * Gson fills it from manifest.json by the serialized names; any key missing from the JSON
     * leaves its field null.
     */
    public static class XapkManifest {
        @SerializedName("package_name")
        public String packageName;
        @SerializedName("name")
        public String name;
        @SerializedName("version_name")
        public String versionName;
        @SerializedName("version_code")
        public String versionCode;
        @SerializedName("expansions")
        public List<Expansion> expansions;

        public String getAppName() {
            return name;
        }
    }

    /**
     * One OBB file: the entry in the zip and the path under external storage it goes to.
     */
    public static class Expansion {
        @SerializedName("file")
        public String file;
        @SerializedName("install_location")
        public String installLocation;
        @SerializedName("install_path")
        public String installPath;
    }

    private static final String MANIFEST = "manifest.json";
    private static final String ICON = "icon.png";
    private static final String OBB_FOLDER = "Android/obb/";

    private final ZipFile zipFile;
    /**
     * Null until readManifest finds and parses manifest.json; installObb and extractApk read it
     * and fall back to scanning the zip while it is null.
     */
    private XapkManifest manifest;

    public XapkParser(File file) throws IOException {
        zipFile = new ZipFile(file);
    }

    /**
     * Null when the zip holds no manifest.json.
     */
    public XapkManifest readManifest() throws IOException {
        ZipEntry entry = zipFile.getEntry(MANIFEST);
        if (entry == null) {
            return null;
        }
        // Decodes as UTF-8 and closes the reader in finally, so the zip stream is released even
        // when Gson throws on malformed JSON.
        InputStreamReader reader = new InputStreamReader(zipFile.getInputStream(entry), "UTF-8");
        try {
            manifest = new Gson().fromJson(reader, XapkManifest.class);
        } finally {
            reader.close();
        }
        return manifest;
    }

    /**
     * The bundle's icon.png, or null when it has none.
     */
    public Drawable loadIcon(Resources resources) {
        ZipEntry entry = zipFile.getEntry(ICON);
        if (entry == null) {
            return null;
        }
        try {
            InputStream input = zipFile.getInputStream(entry);
            // decodeStream returns null for bytes that are not an image, which becomes a null icon
            // rather than an exception.
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies every OBB file to its install path under external storage (Android/obb/<package>/).
     * The manifest's expansions name them; without any, the zip's Android/obb/ entries are used.
     */
    public InstallResult installObb(ProgressListener listener) {
        List<ZipEntry> entries = new ArrayList<>();
        List<File> targets = new ArrayList<>();
        File root = Environment.getExternalStorageDirectory();
        // Each listed expansion must exist in the zip and resolve under Android/obb/; the first
        // one that does not ends the call with FileFormatError before any byte is copied.
        if (manifest != null && manifest.expansions != null) {
            for (Expansion expansion : manifest.expansions) {
                ZipEntry entry = zipFile.getEntry(expansion.file);
                if (entry == null) {
                    return InstallResult.FileFormatError;
                }
                entries.add(entry);
                // installPath is taken relative to the external storage root, e.g. an installPath
                // of Android/obb/p/main.obb becomes <root>/Android/obb/p/main.obb.
                File target = new File(root, expansion.installPath);
                if (!isInside(new File(root, OBB_FOLDER), target)) {
                    return InstallResult.FileFormatError;
                }
                targets.add(target);
            }
        } else {
            // Without an expansion list, every non-directory entry whose name starts with
            // Android/obb/ is copied to the same relative path under the root.
            Enumeration<? extends ZipEntry> all = zipFile.entries();
            while (all.hasMoreElements()) {
                ZipEntry entry = all.nextElement();
                if (!entry.isDirectory() && entry.getName().startsWith(OBB_FOLDER)) {
                    entries.add(entry);
                    File target = new File(root, entry.getName());
                    if (!isInside(new File(root, OBB_FOLDER), target)) {
                        return InstallResult.FileFormatError;
                    }
                    targets.add(target);
                }
            }
        }
        return copyEntries(entries, targets, listener);
    }

    /**
     * Compares canonical paths, so .. segments and symlinks are resolved first; the appended
     * separator keeps a sibling such as Android/obbx from passing as inside Android/obb. A path
     * that cannot be resolved counts as outside.
     */
    private static boolean isInside(File dir, File target) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Copies the APK (<package>.apk, else the first .apk at the zip's root) to dest.
     */
    public InstallResult extractApk(File dest, ProgressListener listener) {
        // The manifest's package name is tried first; the loop below scans the zip only while that
        // lookup has found nothing, and a null packageName looks up "null.apk".
        ZipEntry apk = null;
        if (manifest != null) {
            apk = zipFile.getEntry(manifest.packageName + ".apk");
        }
        Enumeration<? extends ZipEntry> all = zipFile.entries();
        while (apk == null && all.hasMoreElements()) {
            ZipEntry entry = all.nextElement();
            // Only root-level entries count (no / in the name), matched case-insensitively on
            // .apk; the first one in zip order wins.
            if (!entry.isDirectory() && !entry.getName().contains("/") && entry.getName().toLowerCase().endsWith(".apk")) {
                apk = entry;
            }
        }
        if (apk == null) {
            return InstallResult.FileFormatError;
        }
        List<ZipEntry> entries = new ArrayList<>();
        List<File> targets = new ArrayList<>();
        entries.add(apk);
        targets.add(dest);
        return copyEntries(entries, targets, listener);
    }

    /**
     * Reports progress as a 0..1 fraction of all bytes; a listener answering true cancels, and the
     * file being written is removed.
     */
    private InstallResult copyEntries(List<ZipEntry> entries, List<File> targets, ProgressListener listener) {
        // The total sums the declared uncompressed sizes, with unknown sizes (-1) counted as 0; if
        // every size is unknown, progress stays at 0 until the final 1.
        long total = 0;
        for (ZipEntry entry : entries) {
            total += Math.max(entry.getSize(), 0);
        }
        long done = 0;
        byte[] buffer = new byte[8192];
        for (int i = 0; i < entries.size(); i++) {
            File target = targets.get(i);
            try {
                target.getParentFile().mkdirs();
                InputStream input = zipFile.getInputStream(entries.get(i));
                OutputStream output = null;
                try {
                    output = new FileOutputStream(target);
                    int count;
                    while ((count = input.read(buffer)) != -1) {
                        output.write(buffer, 0, count);
                        done += count;
                        // Called after each buffer of up to 8192 bytes; e.g. 4 MB done of 16 MB
                        // reports 0.25. Answering true closes and deletes only the current file;
                        // files finished earlier stay on disk.
                        if (listener != null && listener.onProgress(total > 0 ? (float) done / total : 0f)) {
                            output.close();
                            target.delete();
                            return InstallResult.UserCanceled;
                        }
                    }
                } finally {
                    input.close();
                    if (output != null) {
                        output.close();
                    }
                }
            } catch (IOException e) {
                // An I/O failure deletes the partial target and stops; entries after it are never
                // written, and those already finished stay.
                e.printStackTrace();
                target.delete();
                return InstallResult.IoError;
            } catch (Exception e) {
                e.printStackTrace();
                target.delete();
                return InstallResult.UnknownError;
            }
        }
        if (listener != null) {
            listener.onProgress(1f);
        }
        return InstallResult.NoError;
    }

    /**
     * Closes the zip. The extracted APK stays for the installer; ApkManager.cleanTempFiles removes
     * it later.
     */
    public void cleanup() {
        close();
    }

    public void close() {
        try {
            zipFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
