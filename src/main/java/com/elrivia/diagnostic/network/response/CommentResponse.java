package com.elrivia.diagnostic.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * The reply created on a profile post. The comment has the same keys as a reply in the reply
 * tree, so it is read as one.
 */
public class CommentResponse {

    @SerializedName("comment")
    private CommentPostResponse.ProfilePostBean.ReplyTreeBean.ListBean comment;

    public CommentPostResponse.ProfilePostBean.ReplyTreeBean.ListBean getComment() {
        return this.comment;
    }

    public void setComment(CommentPostResponse.ProfilePostBean.ReplyTreeBean.ListBean listBean) {
        this.comment = listBean;
    }
}
