/*
 * Gson fills this from a list answer: threads holds one page, while total counts every match of
 * the query, not just this page. Each ThreadsBean flattens one game's display data, counters and
 * flags into plain fields. Its status reuses the detail screen's StatusBean type, so list and
 * detail code read the same status shape.
 */
package com.elrivia.diagnostic.data.model;

import com.elrivia.diagnostic.network.response.DetailItemResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of games (threads) and the total the query matches.
 */
public class ListThreadResponse {

    @SerializedName("threads")
    private List<ThreadsBean> threads;
    /**
     * A missing key leaves 0, which looks the same as a query with no matches.
     */
    @SerializedName("total")
    private int total;

    public List<ThreadsBean> getThreads() {
        return this.threads;
    }

    public int getTotal() {
        return this.total;
    }

    /**
     * One game in a list. post_date is in seconds.
     */
    public static class ThreadsBean {

        /**
         * The id is numeric here, while the forum thread types keep ids as text, so convert one
         * side when matching across them.
         */
        @SerializedName("thread_id")
        private int thread_id;
        @SerializedName("thread_title")
        private String thread_title;
        @SerializedName("name")
        private String name;
        @SerializedName("thumbnail")
        private String thumbnail;
        @SerializedName("cover_land")
        private String coverLand;
        @SerializedName("short_description")
        private String shortDescription;
        @SerializedName("version")
        private String version;
        /**
         * Kept as text as sent; nothing here parses it, so convert it before sorting or drawing
         * stars.
         */
        @SerializedName("rating")
        private String rating;
        /**
         * Counters stay 0 when their key is missing from the JSON.
         */
        @SerializedName("reply_count")
        private int reply_count;
        @SerializedName("view_count")
        private int view_count;
        @SerializedName("developer")
        private String developer;
        @SerializedName("developer_id")
        private int developerId;
        @SerializedName("genre")
        private String genre;
        @SerializedName("package_name")
        private String package_name;
        /**
         * Multiply by 1000 for millisecond APIs such as java.util.Date; for example, 90 becomes
         * 90000 ms.
         */
        @SerializedName("post_date")
        private long post_date;
        @SerializedName("sticky")
        private boolean sticky;
        /**
         * is_18 and is_safe stay false when their key is absent, because Gson leaves a primitive
         * boolean at its default.
         */
        @SerializedName("is_18")
        private boolean is18Up;
        @SerializedName("is_safe")
        private boolean is_safe;
        /**
         * Null when the answer has no status object, so check it before reading.
         */
        @SerializedName("status")
        private DetailItemResponse.GameInfo.StatusBean status;

        public int getThread_id() {
            return this.thread_id;
        }

        public String getThread_title() {
            return this.thread_title;
        }

        public String getName() {
            return this.name;
        }

        public String getThumbnail() {
            return this.thumbnail;
        }

        public String getCoverLand() {
            return this.coverLand;
        }

        public String getShortDescription() {
            return this.shortDescription;
        }

        public String getVersion() {
            return this.version;
        }

        public String getRating() {
            return this.rating;
        }

        public int getReply_count() {
            return this.reply_count;
        }

        public int getView_count() {
            return this.view_count;
        }

        public String getDeveloper() {
            return this.developer;
        }

        public int getDeveloperId() {
            return this.developerId;
        }

        public String getGenre() {
            return this.genre;
        }

        public String getPackage_name() {
            return this.package_name;
        }

        public long getPost_date() {
            return this.post_date;
        }

        public boolean getSticky() {
            return this.sticky;
        }

        public boolean is18Up() {
            return this.is18Up;
        }

        public boolean isIs_safe() {
            return this.is_safe;
        }

        public DetailItemResponse.GameInfo.StatusBean getStatus() {
            return this.status;
        }
    }
}
