/*
 * Holds one notification as Gson reads it from the server's JSON, exposed through read-only
 * getters; the only setter changes the unread flag, so a screen can mark the item read on this
 * same object.
 */
package com.elrivia.diagnostic.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * One notification, an item of AlertResponse.items.
 */
public class AlertData {

    /**
     * Gson leaves any field whose key is absent from the JSON at its default: 0, false or null.
     */
    @SerializedName("notification_create_date")
    private long notificationCreateDate;
    @SerializedName("notification_is_unread")
    private boolean notificationIsUnread;
    @SerializedName("notification_html")
    private String notificationHtml;
    @SerializedName("content_type")
    private String contentType;
    /**
     * Post ids and thread ids are ints: the post screen reads them with getIntExtra and the reply
     * screen casts its "data" extra to Int.
     */
    @SerializedName("content_id")
    private int contentId;
    @SerializedName("content_action")
    private String contentAction;
    @SerializedName("creator_user_id")
    private int creatorUserId;
    @SerializedName("creator_username")
    private String creatorUsername;
    @SerializedName("creator_avatar")
    private String creatorAvatar;
    @SerializedName("reaction_type")
    private String reactionType;
    /**
     * thread_id and thread_name come as keys of their own, apart from content_id and content_type,
     * and are read independently of them.
     */
    @SerializedName("thread_id")
    private int threadId;
    @SerializedName("thread_name")
    private String threadName;

    public String getContentAction() {
        return this.contentAction;
    }

    public int getContentId() {
        return this.contentId;
    }

    public String getContentType() {
        return this.contentType;
    }

    public String getCreatorAvatar() {
        return this.creatorAvatar;
    }

    public int getCreatorUserId() {
        return this.creatorUserId;
    }

    public String getCreatorUsername() {
        return this.creatorUsername;
    }

    public long getNotificationCreateDate() {
        return this.notificationCreateDate;
    }

    public String getNotificationHtml() {
        return this.notificationHtml;
    }

    public boolean getNotificationIsUnread() {
        return this.notificationIsUnread;
    }

    public String getReactionType() {
        return this.reactionType;
    }

    public int getThreadId() {
        return this.threadId;
    }

    public String getThreadName() {
        return this.threadName;
    }

    /**
     * Changes only this object's flag; nothing here sends the change anywhere.
     */
    public void setNotificationIsUnread(boolean notificationIsUnread) {
        this.notificationIsUnread = notificationIsUnread;
    }
}
