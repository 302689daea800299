/*
 * Fetches the unread-notification summary and marks notifications read through
 * api.NotificationApi, unwrapping each payload with responseToData. Neither method composes a
 * scheduler transformer, so the subscriber decides where the request runs and where results
 * arrive.
 */
package com.elrivia.diagnostic.api.impl;

import com.elrivia.diagnostic.data.model.NotifyUnread;
import com.elrivia.diagnostic.api.NotificationApi;
import com.elrivia.diagnostic.remote.base.client.RetrofitClient;
import com.elrivia.diagnostic.remote.base.rx.ResponseTransformers;
import com.elrivia.diagnostic.api2.NotifyApi;

import io.reactivex.Observable;

public class NotifyApiImpl extends RetrofitClient implements NotifyApi {
    /**
     * Filled by getInstance the first time it finds the field null.
     */
    private static NotifyApiImpl instance;

    private NotifyApiImpl() {}

    public static NotifyApiImpl getInstance() {
        if (instance == null) {
            instance = new NotifyApiImpl();
        }
        return instance;
    }

    @Override
    public Observable<NotifyUnread> getUnreadNotifications() {
        return createService(NotificationApi.class)
                .getUnreadNotifications()
                .flatMap(ResponseTransformers.responseToData());
    }

    @Override
    public Observable<Object> markNotifyRead(String action, Long notificationId) {
        // action and notificationId pass through unchanged. notificationId is a boxed Long, so it
        // can be passed as null.
        return createService(NotificationApi.class)
                .markNotificationsRead(action, notificationId)
                .flatMap(ResponseTransformers.responseToData());
    }
}
