package com.elrivia.diagnostic.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * The permissions object of a profile post or a reply: what the current user may do with it.
 */
public class Permission {

    @SerializedName("like")
    private boolean like;
    @SerializedName("comment")
    private boolean comment;
    @SerializedName("report")
    private boolean report;
    @SerializedName("delete")
    private boolean delete;
    @SerializedName("edit")
    private boolean edit;

    public Permission() {
    }

    public boolean isComment() {
        return this.comment;
    }

    public boolean isDelete() {
        return this.delete;
    }

    public boolean isEdit() {
        return this.edit;
    }

    public boolean isLike() {
        return this.like;
    }

    public boolean isReport() {
        return this.report;
    }
}
