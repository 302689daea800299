/*
 * Gson parses a news forum page into its threads and a ForumBean that holds the forum's title and
 * description. Each Forum keeps its id and view count as text and the first post's HTML body under
 * FirstPostBean. Showing a news item therefore reads getFirst_post().getPost_body_html(), checking
 * first_post for null on the way. fromJson rebuilds a Forum that another screen passed on as JSON.
 */
package com.elrivia.diagnostic.data.model.forums;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The threads of a news forum and the forum itself.
 */
public class DetailNews {

    @SerializedName("threads")
    private List<Forum> threads;
    @SerializedName("forum")
    private ForumBean forum;

    public List<Forum> getThreads() {
        return this.threads;
    }

    public ForumBean getForum() {
        return this.forum;
    }

    public static class ForumBean {

        @SerializedName("forum_title")
        private String forum_title;
        @SerializedName("forum_description")
        private String forum_description;

        public String getForum_title() {
            return this.forum_title;
        }

        public String getForum_description() {
            return this.forum_description;
        }
    }

    /**
     * One news thread.
     */
    public static class Forum {

        /**
         * Unlike ListThreadResponse.ThreadsBean, the id is text here, so compare ids as strings or
         * parse them first.
         */
        @SerializedName("thread_id")
        private String thread_id;
        @SerializedName("thread_title")
        private String thread_title;
        @SerializedName("creator_username")
        private String creator_username;
        /**
         * The view count is text; parse it before comparing or adding.
         */
        @SerializedName("thread_view_count")
        private String thread_view_count;
        @SerializedName("first_post")
        private FirstPostBean first_post;

        /**
         * Reads back a thread passed between screens as JSON.
         */
        public static Forum fromJson(String json) {
            // Null or empty input yields null, and malformed JSON throws JsonSyntaxException.
            return new Gson().fromJson(json, Forum.class);
        }

        public String getThread_id() {
            return this.thread_id;
        }

        public String getThread_title() {
            return this.thread_title;
        }

        public String getCreator_username() {
            return this.creator_username;
        }

        public String getThread_view_count() {
            return this.thread_view_count;
        }

        public FirstPostBean getFirst_post() {
            return this.first_post;
        }

        public static class FirstPostBean {

            /**
             * Raw HTML, so render it as HTML rather than setting it as plain text.
             */
            @SerializedName("post_body_html")
            private String post_body_html;

            public String getPost_body_html() {
                return this.post_body_html;
            }
        }
    }
}
