/*
 * Declares fetching the unread-notification summary and marking notifications read, both served by
 * NotifyApiImpl.
 */
package com.elrivia.diagnostic.api2;

import com.elrivia.diagnostic.data.model.NotifyUnread;

import io.reactivex.Observable;

public interface NotifyApi {
    Observable<NotifyUnread> getUnreadNotifications();
    Observable<Object> markNotifyRead(String action, Long notificationId);
}
