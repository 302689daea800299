/*
 * Gson model for a discover section, shaped like DiscoverBlock but with no "api" entry in its
 * items and no accessor for the show-more flag or block type.
 */
package com.elrivia.diagnostic.ui.home.discover.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscoverSection {
    @SerializedName("title")
    private String title;
    @SerializedName("block_type")
    private String blockType;
    @SerializedName("show_more")
    private boolean showMore;
    @SerializedName("items")
    private SectionItems items;

    public SectionItems getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Holds the section's threads and a limit read from JSON; only the list has a getter.
     */
    public static class SectionItems {

        @SerializedName("list")
        private List<DiscoverThread> list;
        @SerializedName("limit")
        private int limit;

        public List<DiscoverThread> getList() {
            return list;
        }
    }
}
