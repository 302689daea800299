/*
 * Gson fills threads from the "threads" key; getThreads returns that same list, which stays null
 * until it is parsed or set, and setThreads replaces it whole.
 */
package com.elrivia.diagnostic.data.model;

import com.elrivia.diagnostic.data.model.forums.LastPost;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Threads listed for a creator or a related-games request.
 */
public class Creattor {

    @SerializedName("threads")
    private List<LastPost.Results> threads;

    public Creattor() {
    }

    public List<LastPost.Results> getThreads() {
        return this.threads;
    }

    public void setThreads(List<LastPost.Results> list) {
        this.threads = list;
    }
}
