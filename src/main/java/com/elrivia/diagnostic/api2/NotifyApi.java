package com.elrivia.diagnostic.api2;

import com.elrivia.diagnostic.data.model.NotifyUnread;

import h.a.l_2;

/**
 * Lazily created single instance. Every call builds NotificationApi through createService and
 * unwraps the payload with responseToData.
 */
public interface NotifyApi {
    l_2<NotifyUnread> getUnreadNotifications();
    /**
     * notificationId is a boxed Long, so the signature admits null. The action string is forwarded
     * unchanged.
     */
    l_2<Object> markNotifyRead(String action, Long notificationId);
}
