/*
 * Exposes messaging, inbox, alert and user endpoints through MessageApi by forwarding every call
 * to a MessageApi delegate. getInstance creates a shared instance around
 * MessageApiImpl.getInstance() on first use, and the public constructor accepts any other
 * delegate. Most calls return Observables of response models, while the two read-state calls
 * return Singles of the full BaseResponse. No call adds scheduling or error mapping here, so
 * callers compose those themselves.
 */
package com.elrivia.diagnostic.remote.repository;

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
import com.elrivia.diagnostic.api2.MessageApi;
import com.elrivia.diagnostic.api.impl.MessageApiImpl;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public class InboxRepository implements MessageApi {
    private static volatile InboxRepository instance;

    /**
     * Set once in the constructor and read by every method below.
     */
    private MessageApi delegate;

    public InboxRepository(MessageApi delegate) {
        this.delegate = delegate;
    }

    public static InboxRepository getInstance() {
        // The first caller decides the delegate, and every later call reuses it.
        if (instance == null) {
            instance = new InboxRepository(MessageApiImpl.getInstance());
        }
        return instance;
    }

    @Override
    public Observable<NewConversationResponse> createConversation(String request, String userId, String message) {
        // The request string, user id and message text are passed in order with no checks.
        return delegate.createConversation(request, userId, message);
    }

    @Override
    public Observable<UserResponse> getUser(String statusUrl) {
        return delegate.getUser(statusUrl);
    }

    @Override
    public Observable<List<AvailableResponse>> getAvailableList() {
        // Emits a list, so an empty server result appears as an empty list rather than no
        // emission.
        return delegate.getAvailableList();
    }

    @Override
    public Observable<MessageResponse> getMessage(long userId, String mode) {
        // userId is a long here, while getUser and getUserDetail take String identifiers.
        return delegate.getMessage(userId, mode);
    }

    @Override
    public Observable<List<DocumentResponse>> getDocuments() {
        return delegate.getDocuments();
    }

    @Override
    public Observable<InboxResponse> getInbox(int page, int limitPerPage) {
        // Page and page size go through unchanged to the delegate.
        return delegate.getInbox(page, limitPerPage);
    }

    @Override
    public Observable<Object> deleteMessage(long conversationId) {
        // Emits an untyped Object, so only success or failure tells the caller anything.
        return delegate.deleteMessage(conversationId);
    }

    @Override
    public Observable<AlertResponse> getAlerts(int page, int limitPerPage) {
        return delegate.getAlerts(page, limitPerPage);
    }

    /**
     * Unlike the Observable calls, this returns a Single of the whole BaseResponse. Nothing is unwrapped here,
     * so callers receive the status fields too.
     */
    @Override
    public Single<BaseResponse<Object>> markMessageRead(long messageId) {
        return delegate.markMessageRead(messageId);
    }

    @Override
    public Observable<DetailUser> getUserDetail(String userId, String statusUrl) {
        return delegate.getUserDetail(userId, statusUrl);
    }

    @Override
    public Single<BaseResponse<Object>> markMessageUnread(long messageId) {
        // Same Single shape as markMessageRead, so both read-state calls emit once or fail.
        return delegate.markMessageUnread(messageId);
    }

    @Override
    public Observable<UpdateFcmDataResponse> updateFcmData(String request, FcmRequest fcmRequest) {
        // Both the request string and the FcmRequest body pass through unchanged.
        return delegate.updateFcmData(request, fcmRequest);
    }

    @Override
    public Observable<MessageResponse> getMessageReply(long userId, String videoId) {
        return delegate.getMessageReply(userId, videoId);
    }

    @Override
    public Observable<InboxDetailResponse> getInboxDetail(long userId, int page, int limitPerPage) {
        // Takes a user id plus page and size, unlike getInbox, which pages without a user.
        return delegate.getInboxDetail(userId, page, limitPerPage);
    }
}
