/*
 * Exposes messaging, inbox, alert, document and push-token calls as api2.MessageApi by handing
 * each one to a single api.MessageApi method. The api.MessageApi service comes from
 * RetrofitClient.createService at call time. Observable methods push the raw stream through
 * responseToData and then the scheduling transformer, in that order. The read-flag methods return
 * the service's Single as it is. The only shared state is the static instance that getInstance
 * hands out; no method keeps anything between calls.
 */
package com.elrivia.diagnostic.api.impl;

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
import com.elrivia.diagnostic.api.MessageApi;
import com.elrivia.diagnostic.remote.base.client.RetrofitClient;
import com.elrivia.diagnostic.remote.base.rx.ResponseTransformers;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

/**
 * Adapter from api2.MessageApi to the Retrofit api.MessageApi. Calls are forwarded positionally,
 * and all Observable results are unwrapped and given the scheduling transformer.
 */
public class MessageApiImpl extends RetrofitClient implements com.elrivia.diagnostic.api2.MessageApi {

    /**
     * Set by getInstance. Because it is volatile, a write made by one thread is visible to other
     * threads that read the field.
     */
    private static volatile MessageApiImpl instance;

    /**
     * Private, so instances come only from getInstance.
     */
    private MessageApiImpl() {}

    /**
     * Builds the instance when the field is still null and returns the stored one otherwise.
     * Nothing else assigns the field.
     */
    public static MessageApiImpl getInstance() {
        if (instance == null) {
            instance = new MessageApiImpl();
        }
        return instance;
    }

    @Override
    public Observable<NewConversationResponse> createConversation(
            String callback,
            String timestamp,
            String endpoint
    ) {
        // A service is requested from createService on every call rather than held in a field.
        // responseToData runs before compose, so the scheduling transformer wraps the already
        // unwrapped stream.
        return createService(MessageApi.class)
                .createConversation(callback, timestamp, endpoint)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public Observable<UserResponse> getUser(String url) {
        // url is forwarded to getUserByUrl exactly as given.
        return createService(MessageApi.class)
                .getUserByUrl(url)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    /**
     * Backed by api.MessageApi.getDocumentPackages, not getDocuments.
     */
    @Override
    public Observable<List<AvailableResponse>> getAvailableList() {
        return createService(MessageApi.class)
                .getDocumentPackages()
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public Observable<MessageResponse> getMessage(long messageId, String body) {
        // Backed by updateMessage, with messageId and body in the same order.
        return createService(MessageApi.class).updateMessage(messageId, body)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public Observable<List<DocumentResponse>> getDocuments() {
        return createService(MessageApi.class)
                .getDocuments()
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public Observable<InboxResponse> getInbox(int page, int limit) {
        // The arguments are swapped on the way through. For example, getInbox(2, 20) calls
        // getConversations(20, 2), so the service's first parameter receives the limit and its
        // second receives the page.
        return createService(MessageApi.class)
                .getConversations(limit, page)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public Observable<Object> deleteMessage(long messageId) {
        // The unwrapped payload is typed Object, so a delete gives callers no typed result.
        return createService(MessageApi.class)
                .deleteMessage(messageId)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public Observable<AlertResponse> getAlerts(int page, int size) {
        // page and size keep their order when passed to getNotifications.
        return createService(MessageApi.class)
                .getNotifications(page, size)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public Single<BaseResponse<Object>> markMessageRead(long messageId) {
        // Backed by likeMessage. No scheduling transformer is composed onto the Single either, so
        // threading is left to whoever subscribes.
        return createService(MessageApi.class)
                .likeMessage(messageId);
    }

    /**
     * Forwards attrType and id, in that order, to api.MessageApi.login.
     */
    @Override
    public Observable<DetailUser> getUserDetail(String attrType, String id) {
        return createService(MessageApi.class)
                .login(attrType, id)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public Single<BaseResponse<Object>> markMessageUnread(long messageId) {
        // Backed by unlikeMessage. Like markMessageRead, it applies no unwrap and no scheduler.
        return createService(MessageApi.class)
                .unlikeMessage(messageId);
    }

    @Override
    public Observable<UpdateFcmDataResponse> updateFcmData(String userId, FcmRequest body) {
        // userId and the FcmRequest body reach updateFcmToken unchanged and in order.
        return createService(MessageApi.class)
                .updateFcmToken(userId, body)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public Observable<MessageResponse> getMessageReply(long messageId, String body) {
        // Goes through sendMessage. getMessage takes the same two values but calls updateMessage
        // instead.
        return createService(MessageApi.class)
                .sendMessage(messageId, body)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public Observable<InboxDetailResponse> getInboxDetail(long conversationId, int page, int size) {
        // conversationId, page and size are forwarded in the same order to
        // getConversationMessages.
        return createService(MessageApi.class)
                .getConversationMessages(conversationId, page, size)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }
}
