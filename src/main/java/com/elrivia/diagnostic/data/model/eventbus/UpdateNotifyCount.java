package com.elrivia.diagnostic.data.model.eventbus;

/**
 * Posted when the unread notification count may have changed, so the badge is refreshed.
 */
public class UpdateNotifyCount {

    public UpdateNotifyCount() {
    }
}
