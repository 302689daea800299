package com.elrivia.diagnostic.network.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The message as the server holds it after a send or an edit. It is Serializable so the edit
 * screen can hand it back as an intent extra.
 */
public class MessageResponse implements Serializable {

    @SerializedName("message")
    private InboxDetailResponse.ItemsBean message;

    public InboxDetailResponse.ItemsBean getMessage() {
        return this.message;
    }

    public void setMessage(InboxDetailResponse.ItemsBean itemsBean) {
        this.message = itemsBean;
    }
}
