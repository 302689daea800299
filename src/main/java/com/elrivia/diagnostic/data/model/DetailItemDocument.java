package com.elrivia.diagnostic.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a "document" detail block: a titled link.
 */
public class DetailItemDocument {

    @SerializedName("title")
    private String title;
    @SerializedName("url")
    private String url;

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }
}
