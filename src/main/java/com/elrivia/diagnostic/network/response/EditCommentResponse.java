/*
 * Gson model of an edited timeline post that can also travel through a Parcel. writeToParcel
 * stores the single post and the Parcel constructor reads it back. Any field added later must be
 * written and read in the same order in both places.
 */
package com.elrivia.diagnostic.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.elrivia.diagnostic.data.model.Commends;
import com.google.gson.annotations.SerializedName;

/**
 * The edited timeline post. It is Parcelable so the edit screen can hand it back as an intent
 * extra.
 */
public class EditCommentResponse implements Parcelable {

    @SerializedName("comment")
    private Commends.PostsBean comment;

    public EditCommentResponse() {
    }

    protected EditCommentResponse(Parcel in) {
        // The class loader of PostsBean is needed to rebuild the nested Parcelable. A null comment
        // that was written out comes back as null.
        this.comment = in.readParcelable(Commends.PostsBean.class.getClassLoader());
    }

    /**
     * CREATOR is the static field Android looks up to rebuild an instance from a Parcel.
     */
    public static final Creator<EditCommentResponse> CREATOR = new Creator<EditCommentResponse>() {
        @Override
        public EditCommentResponse createFromParcel(Parcel in) {
            return new EditCommentResponse(in);
        }

        @Override
        public EditCommentResponse[] newArray(int size) {
            return new EditCommentResponse[size];
        }
    };

    public Commends.PostsBean getComment() {
        return this.comment;
    }

    public void setComment(Commends.PostsBean postsBean) {
        this.comment = postsBean;
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.comment, flags);
    }
}
