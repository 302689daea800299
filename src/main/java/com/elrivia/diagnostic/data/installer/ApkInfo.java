/*
 * Holds the metadata of one package file found on storage; ApkManager's parsers fill it, and it is
 * saved to the JSON cache. Only the @Expose fields are serialized, under short keys, so icon and
 * directory stay in memory. Two instances are equal when their filePath strings match, and
 * hashCode uses the same field.
 */
package com.elrivia.diagnostic.data.installer;

import android.graphics.drawable.Drawable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApkInfo {

    @Expose
    @SerializedName("sz")
    public long size;
    @Expose
    @SerializedName("pn")
    public String packageName;
    @Expose
    @SerializedName("vn")
    public String versionName;
    @Expose
    @SerializedName("vc")
    public int versionCode;
    @Expose
    @SerializedName("fp")
    public String filePath;
    @Expose
    @SerializedName("t")
    public String type;
    @Expose
    @SerializedName("n")
    public String appName;
    public Drawable icon;
    public String directory;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /**
     * Picks the unit by thresholds of 1 MiB and 1 GiB and prints two decimals in the default
     * locale. For example, 1536 gives "1.50 Kb" and 5242880 gives "5.00 Mb". Sizes under 1024
     * bytes still print in Kb, such as "0.50 Kb".
     */
    public static String formatSize(long size) {

        if (size < 1024 * 1024L) {
            return String.format("%.2f Kb", size / 1024d);
        }
        if (size < 1024 * 1024 * 1024L) {
            return String.format("%.2f Mb", size / (1024 * 1024d));
        }
        return String.format("%.2f Gb", size / (1024 * 1024 * 1024d));
    }

    public String getDirectory() {
        return this.directory;
    }

    public String getFormattedSize() {
        return formatSize(size);
    }

    public String getAppName() {
        return appName;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity rests only on the file path, so two entries for the same file with different
        // parsed fields still count as equal.
        return obj != null && obj instanceof ApkInfo && ((ApkInfo) obj).filePath.equals(filePath);
    }

    @Override
    public int hashCode() {
        return filePath == null ? 0 : filePath.hashCode();
    }
}
