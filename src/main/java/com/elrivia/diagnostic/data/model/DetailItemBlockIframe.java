package com.elrivia.diagnostic.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of a "script" detail block: the page loaded into the block's WebView.
 */
public class DetailItemBlockIframe {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return this.url;
    }
}
