/*
 * Gson maps a search answer onto this holder. The hits reuse LastPost.Results, so search results
 * have the same thread shape as the forum lists.
 */
package com.elrivia.diagnostic.data.model;

import com.elrivia.diagnostic.data.model.forums.LastPost;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Threads found by a search. On failure data is absent and status/errors tell why.
 */
public class ItemSearch {

    @SerializedName("data")
    private List<LastPost.Results> data;
    @SerializedName("status")
    private String status;
    @SerializedName("errors")
    private List<String> errors;

    public ItemSearch() {
    }

    public List<LastPost.Results> getData() {
        return this.data;
    }

    public String getStatus() {
        return this.status;
    }

    public List<String> getErrors() {
        return this.errors;
    }

    /**
     * Replaces only the thread list; status and errors keep what Gson parsed.
     */
    public void setData(List<LastPost.Results> list) {
        this.data = list;
    }
}
