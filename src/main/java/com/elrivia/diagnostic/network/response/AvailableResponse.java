/*
 * Gson model for a reply with a type string and a list of items, where each item has a title, a
 * subtitle and a content text.
 */
package com.elrivia.diagnostic.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AvailableResponse {

    @SerializedName("type")
    private String type;
    /**
     * items stays null when the JSON has no "items" key; an empty array gives an empty list
     * instead.
     */
    @SerializedName("items")
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return this.items;
    }

    public String getType() {
        return this.type;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static class ItemsBean {

        private String content;
        private String sub_title;
        private String title;


        public String getContent() {
            return this.content;
        }

        public String getSub_title() {
            return this.sub_title;
        }

        public String getTitle() {
            return this.title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
