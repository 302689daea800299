package com.elrivia.diagnostic.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of a "video" detail block.
 */
public class DetailItemBlockVideo {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return this.url;
    }
}
