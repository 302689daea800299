/*
 * Gson model for a small record read from "key", "value", "slug" and "name"; every field but name
 * has a getter.
 */
package com.elrivia.diagnostic.ui.home.discover.model;

import com.google.gson.annotations.SerializedName;

public class KeyValue {
    @SerializedName("key")
    private String key;
    @SerializedName("value")
    private String value;
    @SerializedName("slug")
    private String slug;
    @SerializedName("name")
    private String name;

    public String getKey() {
        return key;
    }

    public String getSlug() {
        return slug;
    }

    public String getValue() {
        return value;
    }
}
