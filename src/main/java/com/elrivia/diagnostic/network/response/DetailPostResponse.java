package com.elrivia.diagnostic.network.response;

import com.elrivia.diagnostic.data.model.Commends;
import com.google.gson.annotations.SerializedName;

/**
 * The post the server returns after creating or editing it.
 */
public class DetailPostResponse {

    @SerializedName("post")
    private Commends.PostsBean post;

    public Commends.PostsBean getPost() {
        return this.post;
    }

    public void setPost(Commends.PostsBean postsBean) {
        this.post = postsBean;
    }
}
