/*
 * Groups the thread shapes Gson builds from forum answers. Results is one thread, pointing to its
 * first post, app fields and store package data, and the other nested types are those pieces.
 * Results has two layers: the JSON-mapped fields, and display fields that stay empty until
 * convertPost copies them from an AppInfo. A caller that shows name, thumbnail or version must
 * call convertPost first; otherwise those getters return null and getBackground_Int returns 0.
 */
package com.elrivia.diagnostic.data.model.forums;

import com.elrivia.diagnostic.data.model.DataLink;
import com.elrivia.diagnostic.utils.AppInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holder of the thread types used by the forum lists.
 */
public class LastPost {

    /**
     * One thread. name, thumbnail, version, short_description, package_name and background_Int
     * are filled from info_fields by convertPost; they are plain fields so they survive the JSON
     * cache.
     */
    public static class Results {

        /**
         * Ids and the post count are text as sent, so parse them before numeric use or comparing
         * by value.
         */
        @SerializedName("thread_id")
        private String thread_id;
        @SerializedName("forum_id")
        private String forum_id;
        @SerializedName("thread_title")
        private String thread_title;
        @SerializedName("thread_post_count")
        private String thread_post_count;
        @SerializedName("creator_user_id")
        private String creator_user_id;
        @SerializedName("creator_username")
        private String creator_username;
        @SerializedName("thread_is_published")
        private boolean thread_is_published;
        @SerializedName("thread_is_sticky")
        private boolean thread_is_sticky;
        /**
         * The element type is left as Object, so Gson turns each prefix into a String, Double,
         * list or map depending on the JSON.
         */
        @SerializedName("thread_prefixes")
        private List<Object> thread_prefixes;
        @SerializedName("first_post")
        private First_post first_post;
        /**
         * Null when the thread has no app fields. convertPost does not read this object; it takes
         * its values from the AppInfo it is given.
         */
        @SerializedName("info_fields")
        private InfoFields infoFields;
        @SerializedName("info_package")
        private InFoPackage inFoPackage;

        private String name;
        private String thumbnail;
        private String version;
        private String short_description;
        private String package_name;
        private int background_Int;

        /**
         * Copies the app's display fields onto the thread. A background that is not a number
         * counts as 0.
         */
        public void convertPost(AppInfo appInfo) {
            // A null appInfo throws NullPointerException here. Each call overwrites all six
            // display fields, so a later call with another AppInfo fully replaces the earlier
            // values.
            this.name = appInfo.getName();
            this.thumbnail = appInfo.getThumbnail();
            this.version = appInfo.getVersion();
            this.short_description = appInfo.getShortDescription();
            this.package_name = appInfo.getPackageName();
            // For example, "3" gives 3, while "abc", "3.5", a value beyond the int range or null
            // all throw NumberFormatException and end as 0.
            try {
                this.background_Int = Integer.parseInt(appInfo.getBackgroundApp());
            } catch (NumberFormatException e) {
                this.background_Int = 0;
            }
        }

        public String getThread_id() {
            return this.thread_id;
        }

        public String getForum_id() {
            return this.forum_id;
        }

        public String getThread_title() {
            return this.thread_title;
        }

        public String getThread_post_count() {
            return this.thread_post_count;
        }

        public String getCreator_user_id() {
            return this.creator_user_id;
        }

        public String getCreator_username() {
            return this.creator_username;
        }

        public boolean isThread_is_published() {
            return this.thread_is_published;
        }

        public boolean isThread_is_sticky() {
            return this.thread_is_sticky;
        }

        public List<Object> getThread_prefixes() {
            return this.thread_prefixes;
        }

        public First_post getFirst_post() {
            return this.first_post;
        }

        public InfoFields getInfoFields() {
            return this.infoFields;
        }

        public InFoPackage getInFoPackage() {
            return this.inFoPackage;
        }

        public String getName() {
            return this.name;
        }

        public String getThumbnail() {
            return this.thumbnail;
        }

        public String getVersion() {
            return this.version;
        }

        public String getShort_description() {
            return this.short_description;
        }

        public String getPackage_name() {
            return this.package_name;
        }

        public int getBackground_Int() {
            return this.background_Int;
        }
    }

    /**
     * The app fields attached to a thread.
     */
    public static class InfoFields {

        @SerializedName("name")
        private String name;
        @SerializedName("package_name")
        private String packageName;
        @SerializedName("version")
        private String version;
        @SerializedName("short_description")
        private String shortDescription;
        @SerializedName("thumbnail")
        private String thumbnail;
        @SerializedName("thumbnail_m")
        private String thumbnailM;
        @SerializedName("cover_land")
        private String coverLand;
        /**
         * Kept as text; nothing here parses it.
         */
        @SerializedName("time_update")
        private String timeUpdate;
        @SerializedName("background_app")
        private String backgroundApp;

        public String getName() {
            return this.name;
        }

        public String getPackageName() {
            return this.packageName;
        }

        public String getVersion() {
            return this.version;
        }

        public String getShortDescription() {
            return this.shortDescription;
        }

        public String getThumbnail() {
            return this.thumbnail;
        }

        public String getThumbnailM() {
            return this.thumbnailM;
        }

        public String getCoverLand() {
            return this.coverLand;
        }

        public String getTimeUpdate() {
            return this.timeUpdate;
        }

        public String getBackgroundApp() {
            return this.backgroundApp;
        }
    }

    /**
     * Store data of the app package: description, rating, size, cover and screenshots.
     */
    public static class InFoPackage {

        @SerializedName("description")
        private String description;
        /**
         * Kept as text; getRatingFload turns it into a number.
         */
        @SerializedName("rating")
        private String rating;
        @SerializedName("size")
        private String size;
        @SerializedName("cover_land")
        private String coverLand;
        /**
         * Null when the key is absent, so check it before iterating.
         */
        @SerializedName("screenshots")
        private List<String> screenshots;

        public String getDescription() {
            return this.description;
        }

        public String getRating() {
            return this.rating;
        }

        /**
         * The rating as a number for a RatingBar; a missing or unreadable rating gives 0.
         */
        public float getRatingFload() {
            // Float.parseFloat trims surrounding whitespace, so " 4.5" gives 4.5. The value is not
            // clamped to any star range: "7" returns 7.0.
            try {
                return Float.parseFloat(this.rating);
            } catch (NullPointerException | NumberFormatException e) {
                return 0f;
            }
        }

        public String getSize() {
            return this.size;
        }

        public String getCoverLand() {
            return this.coverLand;
        }

        public List<String> getScreenshots() {
            return this.screenshots;
        }
    }

    /**
     * The thread's first post. display is "news" or "skip" for posts that are not games.
     */
    public static class First_post {

        @SerializedName("post_body_html")
        private String post_body_html;
        @SerializedName("display")
        private String display;
        @SerializedName("cover_land")
        private String coverLand;
        @SerializedName("is_18")
        private boolean is18Up;
        /**
         * Two link lists: dataLinks uses the shared DataLink model, while link_download holds
         * plain name and url pairs. Either can be null when its key is missing.
         */
        @SerializedName("data_links")
        private List<DataLink> dataLinks;
        @SerializedName("link_download")
        private List<Link_download> link_download;

        public String getPost_body_html() {
            return this.post_body_html;
        }

        public String getDisplay() {
            return this.display;
        }

        public String getCoverLand() {
            return this.coverLand;
        }

        public boolean is18Up() {
            return this.is18Up;
        }

        public List<DataLink> getDataLinks() {
            return this.dataLinks;
        }

        public List<Link_download> getLink_download() {
            return this.link_download;
        }
    }

    /**
     * A plain download link.
     */
    public static class Link_download {

        @SerializedName("name")
        private String name;
        @SerializedName("url")
        private String url;

        public String getName() {
            return this.name;
        }

        public String getUrl() {
            return this.url;
        }
    }
}
