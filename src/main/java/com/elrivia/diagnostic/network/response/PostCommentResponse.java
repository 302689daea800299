package com.elrivia.diagnostic.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * The comment created on a profile post.
 */
public class PostCommentResponse {

    @SerializedName("comment")
    private Tree comment;

    public Tree getComment() {
        return this.comment;
    }

    public void setComment(Tree tree) {
        this.comment = tree;
    }
}
