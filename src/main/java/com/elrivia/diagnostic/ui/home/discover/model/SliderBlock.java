/*
 * Gson model for the slider data that SliderAdapter pages through: a list of items plus a block
 * type. A missing "items" key leaves the list null, which SliderAdapter counts as zero pages.
 */
package com.elrivia.diagnostic.ui.home.discover.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SliderBlock {
    @SerializedName("items")
    private List<SliderItem> items;
    @SerializedName("block_type")
    private String blockType;

    public List<SliderItem> getItems() {
        return items;
    }

    /**
     * One slider page's data; SliderAdapter renders title as HTML and treats a null or empty
     * coverLand or thumbnail as no image.
     */
    public static class SliderItem {
        @SerializedName("title")
        private String title;
        @SerializedName("thread_id")
        private int threadId;
        @SerializedName("cover_land")
        private String coverLand;
        @SerializedName("thumbnail")
        private String thumbnail;

        public String getCoverLand() {
            return coverLand;
        }

        public int getThreadId() {
            return threadId;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getTitle() {
            return title;
        }
    }
}
