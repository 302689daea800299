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
import com.elrivia.diagnostic.remote.api.MessageService;
import com.elrivia.diagnostic.remote.base.client.RetrofitClient;
import com.elrivia.diagnostic.remote.base.rx.ResponseTransformers;
import com.elrivia.diagnostic.api2.MessageApi;

import h.a.l_2;
import h.a.u;

import java.util.List;

/**
 * Adapter from MessageApi to MessageService. Calls are forwarded positionally, and all l_2 results
 * are unwrapped and given the scheduling transformer.
 */
public class MessageApiImpl extends RetrofitClient implements MessageApi {

    private static volatile MessageApiImpl instance;

    private MessageApiImpl() {}

    public static MessageApiImpl getInstance() {
        if (instance == null) {
            instance = new MessageApiImpl();
        }
        return instance;
    }

    @Override
    public l_2<NewConversationResponse> createConversation(
            String callback,
            String timestamp,
            String endpoint
    ) {
        return createService(MessageService.class)
                .createConversation(callback, timestamp, endpoint)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public l_2<UserResponse> getUser(String url) {
        return createService(MessageService.class)
                .getUserByUrl(url)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    /**
     * Backed by MessageService.getDocumentPackages, not getDocuments.
     */
    @Override
    public l_2<List<AvailableResponse>> getAvailableList() {
        return createService(MessageService.class)
                .getDocumentPackages()
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    /**
     * Calls updateMessage, while getMessageReply below calls sendMessage with the same arguments.
     */
    @Override
    public l_2<MessageResponse> getMessage(long messageId, String body) {
        return createService(MessageService.class).updateMessage(messageId, body)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public l_2<List<DocumentResponse>> getDocuments() {
        return createService(MessageService.class)
                .getDocuments()
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public l_2<InboxResponse> getInbox(int page, int conversationId) {
        return createService(MessageService.class)
                .getConversations(page, conversationId)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public l_2<Object> deleteMessage(long messageId) {
        return createService(MessageService.class)
                .deleteMessage(messageId)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public l_2<AlertResponse> getAlerts(int page, int size) {
        return createService(MessageService.class)
                .getNotifications(page, size)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    /**
     * Returns the likeMessage stream untouched, with no unwrap and no scheduler, so the caller
     * receives the BaseResponse wrapper itself.
     */
    @Override
    public u<BaseResponse<Object>> markMessageRead(long messageId) {
        return createService(MessageService.class)
                .likeMessage(messageId);
    }

    /**
     * Forwards attrType and id, in that order, to MessageService.login.
     */
    @Override
    public l_2<DetailUser> getUserDetail(String attrType, String id) {
        return createService(MessageService.class)
                .login(attrType, id)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    /**
     * Same raw pass-through as markMessageRead, here to unlikeMessage.
     */
    @Override
    public u<BaseResponse<Object>> markMessageUnread(long messageId) {
        return createService(MessageService.class)
                .unlikeMessage(messageId);
    }

    /**
     * userId goes first and the FcmRequest object is passed through as the body argument.
     */
    @Override
    public l_2<UpdateFcmDataResponse> updateFcmData(String userId, FcmRequest body) {
        return createService(MessageService.class)
                .updateFcmToken(userId, body)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public l_2<MessageResponse> getMessageReply(long messageId, String body) {
        return createService(MessageService.class)
                .sendMessage(messageId, body)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public l_2<InboxDetailResponse> getInboxDetail(long conversationId, int page, int size) {
        return createService(MessageService.class)
                .getConversationMessages(conversationId, page, size)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }
}
