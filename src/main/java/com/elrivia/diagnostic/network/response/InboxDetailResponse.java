/*
 * Gson model of one page of conversation messages under items. Each message is an ItemsBean whose
 * snake_case fields have no annotations, so they map to JSON keys spelled exactly like them.
 */
package com.elrivia.diagnostic.network.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the messages of a conversation.
 */
public class InboxDetailResponse {

    /**
     * This is null when the response has no items key. An empty array gives an empty list.
     */
    @SerializedName("items")
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return this.items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * One message. It is Serializable so the edit screen can receive it as an intent extra.
     */
    public static class ItemsBean implements Serializable {

        /**
         * Renaming any of these fields changes the key it is read from and leaves it at its
         * default value.
         */
        private long message_id;
        private String message_body_html;
        private int creator_user_id;
        private String creator_username;
        private long message_create_date;

        public String getMessage_body_html() {
            return this.message_body_html;
        }

        public long getMessage_id() {
            return this.message_id;
        }

        public int getCreator_user_id() {
            return this.creator_user_id;
        }

        public String getCreator_username() {
            return this.creator_username;
        }

        public long getMessage_create_date() {
            return this.message_create_date;
        }

        /**
         * After parsing, only the body and the id can be changed. The creator and the date stay as
         * they were read.
         */
        public void setMessage_body_html(String message_body_html) {
            this.message_body_html = message_body_html;
        }

        public void setMessage_id(long message_id) {
            this.message_id = message_id;
        }
    }
}
