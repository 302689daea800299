package com.elrivia.diagnostic.api;

import com.elrivia.diagnostic.data.model.NotifyUnread;
import com.elrivia.diagnostic.network.base.remote.response.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Notifications API interface
 */
public interface NotificationApi {
    
    /**
     * Get unread notifications count
     * 
     * @return Unread notifications count
     */
    @GET("oauth_api/notifications/unread/")
    Observable<BaseResponse<NotifyUnread>> getUnreadNotifications();
    
    /**
     * Mark notification(s) as read
     * 
     * @param content_type Content type
     * @param content_id Content ID
     * @return Success response
     */
    @GET("oauth_api/notifications/markread/")
    Observable<BaseResponse<Object>> markNotificationsRead(
            @Query("content_type") String content_type,
            @Query("content_id") Long content_id
    );

}
