package com.elrivia.diagnostic.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A titled group of genres shown on the home screen.
 */
public class ItemGenre {

    @SerializedName("title")
    private String title;
    @SerializedName("items")
    private List<ItemsBean> items;

    public String getTitle() {
        return this.title;
    }

    public List<ItemsBean> getItems() {
        return this.items;
    }

    /**
     * One genre: its name (may hold HTML) and icon URL.
     */
    public static class ItemsBean {

        @SerializedName("name")
        private String name;
        @SerializedName("icon")
        private String icon;

        public String getName() {
            return this.name;
        }

        public String getIcon() {
            return this.icon;
        }
    }
}
