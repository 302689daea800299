/*
 * Gson parses the forum list into ItemBean entries, each with ids, texts and a LinksBean whose
 * layout picks the screen that opens the forum. An entry can travel between screens as a JSON
 * string and come back through fromJson, which builds a fresh Gson on each call.
 */
package com.elrivia.diagnostic.data.model.forums;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The forum list.
 */
public class Category {

    @SerializedName("forums")
    private List<ItemBean> forums;

    public List<ItemBean> getForums() {
        return this.forums;
    }

    /**
     * One forum. links.layout tells how to open it ("news" opens the news screen).
     */
    public static class ItemBean {

        @SerializedName("forum_id")
        private int forum_id;
        @SerializedName("forum_title")
        private String forum_title;
        @SerializedName("forum_description")
        private String forum_description;
        /**
         * The thread count and the default prefix id arrive as text, so parse them before any
         * arithmetic or numeric comparison.
         */
        @SerializedName("forum_thread_count")
        private String forum_thread_count;
        @SerializedName("thread_default_prefix_id")
        private String thread_default_prefix_id;
        /**
         * Null when the forum has no links object, so check it before reading layout.
         */
        @SerializedName("links")
        private LinksBean links;

        /**
         * Reads back an item passed between screens as JSON.
         */
        public static ItemBean fromJson(String json) {
            // Null or empty input gives null instead of an item, and malformed JSON throws
            // JsonSyntaxException.
            return new Gson().fromJson(json, ItemBean.class);
        }

        public int getForum_id() {
            return this.forum_id;
        }

        public String getForum_title() {
            return this.forum_title;
        }

        public String getForum_description() {
            return this.forum_description;
        }

        public String getForum_thread_count() {
            return this.forum_thread_count;
        }

        public String getThread_default_prefix_id() {
            return this.thread_default_prefix_id;
        }

        public LinksBean getLinks() {
            return this.links;
        }

        public static class LinksBean {

            @SerializedName("layout")
            private String layout;

            public String getLayout() {
                return this.layout;
            }
        }
    }
}
