/*
 * Gson model for one thread entry shown in the discover lists, mapping snake_case JSON keys to
 * fields through SerializedName. Every field carries Expose, so all of them are read even by a
 * Gson instance that skips fields without that mark. TopGameDiscoverAdapter reads the title,
 * thumbnail, rating and thread id from it, and the id is turned into a String before opening the
 * detail screen.
 */
package com.elrivia.diagnostic.ui.home.discover.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiscoverThread {
    @Expose
    @SerializedName("thread_id")
    private int threadId;
    @Expose
    @SerializedName("thread_title")
    private String threadTitle;
    @Expose
    @SerializedName("short_description")
    private String shortDescription;
    @Expose
    @SerializedName("view_count")
    private int viewCount;
    @Expose
    @SerializedName("reply_count")
    private int replyCount;
    @Expose
    @SerializedName("sticky")
    private boolean sticky;
    @Expose
    @SerializedName("post_date")
    private int postDate;
    @Expose
    @SerializedName("thumbnail")
    private String thumbnail;
    @Expose
    @SerializedName("cover_land")
    private String coverLand;
    /**
     * Stored as a double; TopGameDiscoverAdapter narrows it to float for RatingBar.
     */
    @Expose
    @SerializedName("rating")
    private double rating;
    @Expose
    @SerializedName("is_18")
    private boolean is18;
    @Expose
    @SerializedName("genre")
    private String genre;
    @Expose
    @SerializedName("package_name")
    private String packageName;
    @Expose
    @SerializedName("developer")
    private String developer;
    @Expose
    @SerializedName("is_safe")
    private boolean isSafe;
    @Expose
    @SerializedName("user_id")
    private int userId;
    @Expose
    @SerializedName("username")
    private String username;
    @Expose
    @SerializedName("version")
    private String version;
    @Expose
    @SerializedName("background_app")
    private int backgroundApp;
    @Expose
    @SerializedName("block_type")
    private String blockType;

    public int getBackgroundApp() {
        return backgroundApp;
    }

    public String getCoverLand() {
        return coverLand;
    }

    public String getDeveloper() {
        return developer;
    }

    public double getRating() {
        return rating;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public int getThreadId() {
        return threadId;
    }

    public String getThreadTitle() {
        return threadTitle;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getVersion() {
        return version;
    }

    public int getViewCount() {
        return viewCount;
    }

    /**
     * Returns the value read from the "is_18" key.
     */
    public boolean isAdult() {
        return is18;
    }

    public boolean isSticky() {
        return sticky;
    }

}
