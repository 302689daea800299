package com.elrivia.diagnostic.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of a "grid" or "list" detail block: the games shown and the query that lists them all.
 */
public class DetailItemGird {

    @SerializedName("list")
    private List<ListThreadResponse.ThreadsBean> list;
    @SerializedName("api")
    private ApiBean api;

    public List<ListThreadResponse.ThreadsBean> getList() {
        return this.list;
    }

    public ApiBean getApi() {
        return this.api;
    }

    /**
     * The value, slug and key handed to GameByGenreActivity for the full list.
     */
    public static class ApiBean {

        @SerializedName("value")
        private String value;
        @SerializedName("slug")
        private String slug;
        @SerializedName("key")
        private String key;

        public String getValue() {
            return this.value;
        }

        public String getSlug() {
            return this.slug;
        }

        public String getKey() {
            return this.key;
        }
    }
}
