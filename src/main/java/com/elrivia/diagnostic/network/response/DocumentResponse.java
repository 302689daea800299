package com.elrivia.diagnostic.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * One document of oauth_api/document/. The shape of items depends on type, so it is kept as the
 * parsed JSON tree; the "status" document is written back to JSON and read as DocumentGameStatus.
 */
public class DocumentResponse {

    @SerializedName("type")
    private String type;
    @SerializedName("items")
    private Object items;

    public Object getItems() {
        return this.items;
    }

    public String getType() {
        return this.type;
    }

    public void setItems(Object items) {
        this.items = items;
    }

    public void setType(String type) {
        this.type = type;
    }
}
