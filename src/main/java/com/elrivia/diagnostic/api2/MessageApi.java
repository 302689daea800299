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

import h.a.l_2;
import h.a.u;

import java.util.List;

import retrofit2.http.Path;

/**
 * markMessageRead and markMessageUnread return u<BaseResponse<Object>> instead of l_2. The wrapper
 * is not unwrapped, so callers must inspect BaseResponse themselves.
 */
public interface MessageApi {
    l_2<NewConversationResponse> createConversation(
            String callback,
            String timestamp,
            String endpoint
    );

    l_2<UserResponse> getUser(String url);

    l_2<List<AvailableResponse>> getAvailableList();

    l_2<MessageResponse> getMessage(long messageId, String body);

    l_2<List<DocumentResponse>> getDocuments();

    /**
     * The second value is forwarded as the second argument to getConversations.
     */
    l_2<InboxResponse> getInbox(int page, int conversationId);

    l_2<Object> deleteMessage(@Path("messageId") long messageId);

    l_2<AlertResponse> getAlerts(int page, int size);

    u<BaseResponse<Object>> markMessageRead(long messageId);

    l_2<DetailUser> getUserDetail(String attrType, String id);

    u<BaseResponse<Object>> markMessageUnread(long messageId);

    l_2<UpdateFcmDataResponse> updateFcmData(String userId, FcmRequest body);

    l_2<MessageResponse> getMessageReply(long messageId, String body);

    /**
     * conversationId, page and size reach getConversationMessages in this order.
     */
    l_2<InboxDetailResponse> getInboxDetail(long conversationId, int page, int size);
}
