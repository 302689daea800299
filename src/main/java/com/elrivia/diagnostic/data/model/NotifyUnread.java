/*
 * Gson fills the three counters from the unread answer, and missing keys stay 0. total_unread is
 * taken as sent and is not computed here from the other two.
 */
package com.elrivia.diagnostic.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Unread counts for the signed-in user.
 */
public class NotifyUnread {

    @SerializedName("alerts_unread")
    private int alertsUnread;
    @SerializedName("conversations_unread")
    private int conversationsUnread;
    @SerializedName("total_unread")
    private int totalUnread;

    public int getAlertsUnread() {
        return this.alertsUnread;
    }

    public int getConversationsUnread() {
        return this.conversationsUnread;
    }

    public int getTotalUnread() {
        return this.totalUnread;
    }
}
