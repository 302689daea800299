/*
 * Gson models for grouped categories. A group has a title and a list of items, and each item has a
 * name, an icon and the request behind it in an api object. Fields are matched to JSON only
 * through their SerializedName keys, so renaming a Java field does not change what it reads.
 */
package com.elrivia.diagnostic.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One category group of the store: a title and the categories in it.
 */
public class CategoryThread {

    @SerializedName("title")
    private String title;
    @SerializedName("items")
    private List<CategoryItem> items;

    public List<CategoryItem> getItems() {
        return this.items;
    }

    public String getTitle() {
        return this.title;
    }

    public void setItems(List<CategoryItem> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * One entry of a group. Gson fills it from the name, icon and api keys.
     */
    public static class CategoryItem {

        @SerializedName("name")
        private String name;
        @SerializedName("icon")
        private String icon;
        /**
         * This is null when the item has no api key, so callers of getApi must handle null.
         */
        @SerializedName("api")
        private ApiBean api;

        public ApiBean getApi() {
            return this.api;
        }

        public String getIcon() {
            return this.icon;
        }

        public String getName() {
            return this.name;
        }

        public void setApi(ApiBean apiBean) {
            this.api = apiBean;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * The request behind a category: path, params and method are passed to the game list screen
     * as its value, slug and key.
     */
    public static class ApiBean {

        @SerializedName("path")
        private String path;
        /**
         * params is read as a single string rather than as a structured object. The JSON must
         * therefore carry it as a string value.
         */
        @SerializedName("params")
        private String params;
        @SerializedName("method")
        private String method;

        public String getMethod() {
            return this.method;
        }

        public String getParams() {
            return this.params;
        }

        public String getPath() {
            return this.path;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public void setParams(String params) {
            this.params = params;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
