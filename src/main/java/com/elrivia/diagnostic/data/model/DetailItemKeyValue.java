package com.elrivia.diagnostic.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * One tag of a "link_button" detail block. A tap opens the game list for value, slug and key.
 */
public class DetailItemKeyValue {

    @SerializedName("label")
    private String label;
    @SerializedName("value")
    private String value;
    @SerializedName("slug")
    private String sLug;
    @SerializedName("key")
    private String key;

    public String getLabel() {
        return this.label;
    }

    public String getValue() {
        return this.value;
    }

    public String getSLug() {
        return this.sLug;
    }

    public String getKey() {
        return this.key;
    }
}
