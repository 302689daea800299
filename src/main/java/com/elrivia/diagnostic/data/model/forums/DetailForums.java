package com.elrivia.diagnostic.data.model.forums;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of threads of a forum or a thread list.
 */
public class DetailForums {

    @SerializedName("threads")
    private List<LastPost.Results> threads;

    public DetailForums() {
    }

    public List<LastPost.Results> getThreads() {
        return this.threads;
    }

    public void setThreads(List<LastPost.Results> list) {
        this.threads = list;
    }
}
