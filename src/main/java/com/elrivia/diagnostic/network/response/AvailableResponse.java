package com.elrivia.diagnostic.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AvailableResponse {

    @SerializedName("type")
    private String type;
    @SerializedName("items")
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return this.items;
    }

    public String getType() {
        return this.type;
    }

    public void setItems(List<ItemsBean> list) {
        this.items = list;
    }

    public void setType(String str) {
        this.type = str;
    }

    /**
     * The class is static so Gson can create it without an outer instance.
     */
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

        public void setContent(String str) {
            this.content = str;
        }

        public void setSub_title(String str) {
            this.sub_title = str;
        }

        public void setTitle(String str) {
            this.title = str;
        }
    }
}
