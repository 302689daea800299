/*
 * Gson fills the id, display name and image URL of one featured entry. thread_id is text, so parse
 * it wherever a numeric thread id is needed.
 */
package com.elrivia.diagnostic.data.model.forums;

import com.google.gson.annotations.SerializedName;

/**
 * One featured game of the home pager.
 */
public class TopHot {

    @SerializedName("thread_id")
    private String thread_id;
    @SerializedName("name")
    private String name;
    @SerializedName("image")
    private String image;

    public String getThread_id() {
        return this.thread_id;
    }

    public String getName() {
        return this.name;
    }

    public String getImage() {
        return this.image;
    }
}
