/*
 * Gson model of one page of thread posts. The items key holds the posts as Commends.PostsBean
 * entries, and a missing key leaves the list null.
 */
package com.elrivia.diagnostic.network.response;

import com.elrivia.diagnostic.data.model.Commends;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the post tree of a thread.
 */
public class DetailListPostResponse {

    @SerializedName("items")
    private List<Commends.PostsBean> items;

    public List<Commends.PostsBean> getItems() {
        return this.items;
    }

    public void setItems(List<Commends.PostsBean> list) {
        this.items = list;
    }
}
