package com.elrivia.diagnostic.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the user's conversations.
 */
public class InboxResponse {

    @SerializedName("items")
    private List<NewConversationResponse.ConversationBean> items;

    public List<NewConversationResponse.ConversationBean> getItems() {
        return this.items;
    }

    public void setItems(List<NewConversationResponse.ConversationBean> list) {
        this.items = list;
    }
}
