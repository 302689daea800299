/*
 * Exposes the notification endpoints through NotifyApi by forwarding both calls to a NotifyApi
 * delegate. getInstance builds a shared instance around NotifyApiImpl.getInstance() the first time
 * it is called.
 */
package com.elrivia.diagnostic.remote.repository;

import com.elrivia.diagnostic.data.model.NotifyUnread;
import com.elrivia.diagnostic.api2.NotifyApi;
import com.elrivia.diagnostic.api.impl.NotifyApiImpl;

import io.reactivex.Observable;

public class NotifyRepository implements NotifyApi {
    private static volatile NotifyRepository instance;

    private NotifyApi delegate;

    public NotifyRepository(NotifyApi delegate) {
        this.delegate = delegate;
    }

    public static NotifyRepository getInstance() {
        if (instance == null) {
            // Later calls return this first instance, whatever delegate it holds.
            instance = new NotifyRepository(NotifyApiImpl.getInstance());
        }
        return instance;
    }

    @Override
    public Observable<Object> markNotifyRead(String key, Long notifyId) {
        // notifyId is a boxed Long, so null is passed on unchanged.
        return delegate.markNotifyRead(key, notifyId);
    }

    @Override
    public Observable<NotifyUnread> getUnreadNotifications() {
        return delegate.getUnreadNotifications();
    }

}
