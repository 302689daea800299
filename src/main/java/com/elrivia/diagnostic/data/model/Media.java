/*
 * Gson maps a video search answer onto a nested chain. Each Items holds an IdBean with the video
 * id and a SnippetBean with title, description, publish time and thumbnails. Any level can be null
 * when the JSON lacks it, so reaching a thumbnail URL means checking items, snippet, thumbnails
 * and medium in turn.
 */
package com.elrivia.diagnostic.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A list of videos in the shape of a YouTube search result.
 */
public class Media {

    @SerializedName("items")
    private List<Items> items;

    public List<Items> getItems() {
        return this.items;
    }

    public static class Items {

        @SerializedName("id")
        private IdBean id;
        @SerializedName("snippet")
        private SnippetBean snippet;

        public IdBean getId() {
            return this.id;
        }

        public SnippetBean getSnippet() {
            return this.snippet;
        }
    }

    public static class IdBean {

        @SerializedName("videoId")
        private String videoId;

        public String getVideoId() {
            return this.videoId;
        }
    }

    public static class SnippetBean {

        @SerializedName("title")
        private String title;
        @SerializedName("description")
        private String description;
        /**
         * Kept as the raw string the service sends; nothing here parses it.
         */
        @SerializedName("publishedAt")
        private String publishedAt;
        @SerializedName("thumbnails")
        private ThumbnailsBean thumbnails;

        public String getTitle() {
            return this.title;
        }

        public String getDescription() {
            return this.description;
        }

        public String getPublishedAt() {
            return this.publishedAt;
        }

        public ThumbnailsBean getThumbnails() {
            return this.thumbnails;
        }
    }

    public static class ThumbnailsBean {

        /**
         * Other thumbnail sizes in the JSON are dropped, because only medium is declared.
         */
        @SerializedName("medium")
        private MediumBean medium;

        public MediumBean getMedium() {
            return this.medium;
        }
    }

    public static class MediumBean {

        @SerializedName("url")
        private String url;

        public String getUrl() {
            return this.url;
        }
    }
}
