// Stand-in for codekidX storage-chooser 2.x (com.codekidlabs.storagechooser.StorageChooser), which
// Maven Central does not serve. show() opens a dialog listing the folders and files of the
// external storage; the user walks the folders, and the picked file (file picker) or folder
// (directory chooser) path goes to the OnSelectListener.
package com.codekidlabs.storagechooser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class StorageChooser {

    public static final String NONE = "none";
    public static final String DIRECTORY_CHOOSER = "dir";
    public static final String FILE_PICKER = "file";

    private static final String PARENT = "..";

    private final Activity activity;
    private final boolean showMemoryBar;
    private final String type;
    private OnSelectListener onSelectListener;

    private StorageChooser(Builder builder) {
        activity = builder.activity;
        showMemoryBar = builder.showMemoryBar;
        type = builder.type;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * The library first lists the storage volumes with memory bars and, with no type set, returns
     * the picked volume's root path; this stub opens straight into external storage, and with type
     * NONE it lists no files and adds no OK button, so onSelect is never called.
     */
    public void show() {
        showFolder(Environment.getExternalStorageDirectory());
    }

    private void showFolder(final File folder) {
        final File root = Environment.getExternalStorageDirectory();
        final List<File> entries = new ArrayList<>();
        List<String> names = new ArrayList<>();
        if (!folder.equals(root) && folder.getParentFile() != null) {
            entries.add(folder.getParentFile());
            names.add(PARENT);
        }
        File[] children = folder.listFiles();
        if (children != null) {
            Arrays.sort(children, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    if (a.isDirectory() != b.isDirectory()) {
                        return a.isDirectory() ? -1 : 1;
                    }
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            for (File child : children) {
                if (child.isHidden() || (!child.isDirectory() && !FILE_PICKER.equals(type))) {
                    continue;
                }
                entries.add(child);
                names.add(child.isDirectory() ? child.getName() + "/" : child.getName());
            }
        }

        String title = folder.getAbsolutePath();
        if (showMemoryBar) {
            try {
                StatFs stat = new StatFs(folder.getAbsolutePath());
                title += "\n" + Formatter.formatShortFileSize(activity, stat.getAvailableBytes()) + " free";
            } catch (IllegalArgumentException ignored) {
                // not a mounted file system: no memory line
            }
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        File picked = entries.get(which);
                        if (picked.isDirectory()) {
                            showFolder(picked);
                        } else if (onSelectListener != null) {
                            onSelectListener.onSelect(picked.getAbsolutePath());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null);
        if (DIRECTORY_CHOOSER.equals(type)) {
            dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (onSelectListener != null) {
                        onSelectListener.onSelect(folder.getAbsolutePath());
                    }
                }
            });
        }
        dialog.show();
    }

    public interface OnSelectListener {
        void onSelect(String path);
    }

    public static class Builder {
        private Activity activity;
        private boolean showMemoryBar;
        private boolean allowCustomPath;
        private String type = NONE;

        public Builder() {
        }

        public Builder withActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /**
         * Kept for the real API; this stand-in shows a plain dialog on the activity.
         */
        public Builder withFragmentManager(FragmentManager fragmentManager) {
            return this;
        }

        public Builder withMemoryBar(boolean memoryBarEnabled) {
            this.showMemoryBar = memoryBarEnabled;
            return this;
        }

        public Builder allowCustomPath(boolean allowCustomPath) {
            this.allowCustomPath = allowCustomPath;
            return this;
        }

        /**
         * @param type {@link #FILE_PICKER}, {@link #DIRECTORY_CHOOSER} or {@link #NONE}
         */
        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public StorageChooser build() {
            return new StorageChooser(this);
        }
    }
}
