/*
 * Declares the messaging operations that MessageApiImpl provides: conversation creation, user
 * lookups, document lists, inbox and message paging, alerts, read flags and push-token updates.
 * MessageApiImpl maps each method to one api.MessageApi call, sometimes under a different name, as
 * getMessage maps to updateMessage.
 */
package com.elrivia.diagnostic.api2;

import com.elrivia.diagnostic.data.model.DetailUser;
import com.elrivia.diagnostic.data.model.UserResponse;
import com.elrivia.diagnostic.network.base.remote.response.BaseResponse;
import com.elrivia.diagnostic.network.request.FcmRequest;
import com.elrivia.diagnostic.network.response.AlertResponse;
import com.elrivia.diagnostic.network.response.AvailableResponse;
import com.elrivia.diagnostic.network.response.DocumentResponse;
import com.elrivia.diagnostic.network.response.InboxDetailResponse;
import com.elrivia.diagnostic.network.response.InboxResponse;
import com.elrivia.diagnostic.network.response.MessageResponse;
import com.elrivia.diagnostic.network.response.NewConversationResponse;
import com.elrivia.diagnostic.network.response.UpdateFcmDataResponse;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Path;

/**
 * markMessageRead and markMessageUnread return Single<BaseResponse<Object>> instead of Observable. The wrapper
 * is not unwrapped, so callers must inspect BaseResponse themselves.
 */
public interface MessageApi {
    /**
     * callback, timestamp and endpoint are forwarded in this order to
     * api.MessageApi.createConversation.
     */
    Observable<NewConversationResponse> createConversation(
            String callback,
            String timestamp,
            String endpoint
    );

    Observable<UserResponse> getUser(String url);

    Observable<List<AvailableResponse>> getAvailableList();

    /**
     * MessageApiImpl sends messageId and body through api.MessageApi.updateMessage.
     */
    Observable<MessageResponse> getMessage(long messageId, String body);

    Observable<List<DocumentResponse>> getDocuments();

    /**
     * The second value is the page size; it goes to getConversations as its limit.
     */
    Observable<InboxResponse> getInbox(int page, int limit);

    /**
     * Emits an untyped Object, which MessageApiImpl unwraps from the service's response.
     */
    Observable<Object> deleteMessage(@Path("messageId") long messageId);

    /**
     * Takes page then size, the same order that the service's getNotifications takes.
     */
    Observable<AlertResponse> getAlerts(int page, int size);

    Single<BaseResponse<Object>> markMessageRead(long messageId);

    Observable<DetailUser> getUserDetail(String attrType, String id);

    Single<BaseResponse<Object>> markMessageUnread(long messageId);

    Observable<UpdateFcmDataResponse> updateFcmData(String userId, FcmRequest body);

    /**
     * MessageApiImpl sends body for the given messageId through api.MessageApi.sendMessage.
     */
    Observable<MessageResponse> getMessageReply(long messageId, String body);

    /**
     * page and size page through the messages of a single conversation.
     */
    Observable<InboxDetailResponse> getInboxDetail(long conversationId, int page, int size);
}
