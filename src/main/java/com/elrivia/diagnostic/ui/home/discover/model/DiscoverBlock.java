/*
 * Gson model for one discover block: a title, a block type, a show-more flag and an items group.
 * Keys are mapped through SerializedName, and a key absent from the JSON leaves its field at null,
 * false or 0.
 */
package com.elrivia.diagnostic.ui.home.discover.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscoverBlock {
    @SerializedName("title")
    private String title;
    @SerializedName("block_type")
    private String blockType;
    @SerializedName("show_more")
    private boolean showMore;
    @SerializedName("items")
    private BlockItems items;

    public BlockItems getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowMore() {
        return showMore;
    }

    /**
     * Groups the threads of a block with a KeyValue read from the "api" key and a limit; limit has
     * no getter.
     */
    public static class BlockItems {
        @SerializedName("api")
        private KeyValue api;
        @SerializedName("list")
        private List<DiscoverThread> list;
        @SerializedName("limit")
        private int limit;

        public KeyValue getApi() {
            return api;
        }

        public List<DiscoverThread> getList() {
            return list;
        }
    }
}
