package com.elrivia.diagnostic.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * The conversation the server created.
 */
public class NewConversationResponse {

    @SerializedName("conversation")
    private ConversationBean conversation;

    public ConversationBean getConversation() {
        return this.conversation;
    }

    public void setConversation(ConversationBean conversationBean) {
        this.conversation = conversationBean;
    }

    public static class ConversationBean {

        private int conversation_id;
        private String creator_username;
        private String conversation_title;

        public int getConversation_id() {
            return this.conversation_id;
        }

        public String getCreator_username() {
            return this.creator_username;
        }

        public String getConversation_title() {
            return this.conversation_title;
        }

        public void setConversation_id(int conversation_id) {
            this.conversation_id = conversation_id;
        }

        public void setCreator_username(String creator_username) {
            this.creator_username = creator_username;
        }
    }
}
