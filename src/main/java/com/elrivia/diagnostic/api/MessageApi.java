/*
 * Declares Retrofit endpoints for login, conversations and their messages, notifications, message
 * likes, the FCM token, document packages and user lookup. Retrofit generates the implementation.
 * Each method returns an RxJava Observable or Single wrapping a BaseResponse with a typed payload,
 * and with the RxJava call adapter the request is sent only when the stream is subscribed. Paths
 * without a leading slash resolve against the Retrofit base URL, and the @Url methods take a path
 * built by the caller, such as those from ApiUrls.
 */
package com.elrivia.diagnostic.api;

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

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface MessageApi {
    /**
     * Login API (username + password)
     */
    @FormUrlEncoded
        @POST("oauth_api/token/")
    Observable<BaseResponse<DetailUser>> login(@Field("username") String username,
                                               @Field("password") String password);

    /**
     * The page size comes before the page here, the reverse of getConversationMessages and
     * getNotifications, so callers passing arguments by position must put limit first.
     */
    @GET("oauth_api/conversations")
    Observable<BaseResponse<InboxResponse>> getConversations( @Query("limit") int limit,
                                                       @Query("page") int page);

    /**
     * Retrofit keeps the fixed order=natural_reverse in the path and appends the parameters after
     * it, giving for example
     * oauth_api/conversation-messages?order=natural_reverse&conversation_id=5&page=1&limit=20.
     */
    @GET("oauth_api/conversation-messages?order=natural_reverse")
    Observable<BaseResponse<InboxDetailResponse>> getConversationMessages(@Query("conversation_id") long conversationId,
                                                                   @Query("page") int page,
                                                                   @Query("limit") int limit);

    /**
     * Send a message to a conversation
     * Endpoint: conversation-messages
     */
    @FormUrlEncoded
    @POST("oauth_api/conversation-messages")
    Observable<BaseResponse<MessageResponse>> sendMessage(@Field("conversation_id") long conversationId,
                                                   @Field("message_body") String messageBody);


    @GET("oauth_api/notifications")
    Observable<BaseResponse<AlertResponse>> getNotifications(@Query("page") int page,
                                                      @Query("limit") int limit);

    /**
     * Liking and unliking use the same likes path, with POST and DELETE respectively. Both return
     * a Single, which emits one response or an error.
     */
    @POST("oauth_api/conversation-messages/{messageId}/likes")
    Single<BaseResponse<Object>> likeMessage(@Path("messageId") long messageId);

    @DELETE("oauth_api/conversation-messages/{messageId}/likes")
    Single<BaseResponse<Object>> unlikeMessage(@Path("messageId") long messageId);


    /**
     * The caller supplies the whole relative path, such as oauth_api/users/42/token_fcm from
     * ApiUrls.userTokenFcmUrl, and the configured converter serializes FcmRequest as the request
     * body.
     */
    @HTTP(method = "POST", hasBody = true)
    Observable<BaseResponse<UpdateFcmDataResponse>> updateFcmToken(@Url String uri,
                                                            @Body FcmRequest fcmRequest);

    /**
     * Get available documents package
     * GET: "/document/package"
     *
     * @return List of available documents package
     */
    @GET("oauth_api/document/package")
    Observable<BaseResponse<List<AvailableResponse>>> getDocumentPackages();

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path
     * segment of the base URL, unlike the other fixed paths here.
     */
    @GET("/oauth_api/document/")
    Observable<BaseResponse<List<DocumentResponse>>> getDocuments();

    /**
     * Takes a prebuilt path such as ApiUrls.userUrl("42"), which gives
     * oauth_api/index.php?users/42, so the user ID travels inside the query string.
     */
    @HTTP(method = "GET", hasBody = false)
    Observable<BaseResponse<UserResponse>> getUserByUrl(@Url String url);


    /**
     * Update a message
     * Endpoint: conversation-messages/{id}
     *
     * @param messageId id of the message
     *
     * @return Message response
     */
    @PUT("oauth_api/conversation-messages/{messageId}")
    Observable<BaseResponse<MessageResponse>> updateMessage(
            @Path("messageId") long messageId,
            @Query("message_body") String messageBody
    );

    /**
     * xoá tin nhắn theo conversation_message_id
     */
    @DELETE("oauth_api/conversation-messages/{messageId}")
    Observable<BaseResponse<Object>> deleteMessage(@Path("messageId") long messageId);

    /**
     * Although this is a POST, all three values are sent as URL query parameters with no request
     * body, and recipients is passed as a single string.
     */
    @POST("oauth_api/conversations")
    Observable<BaseResponse<NewConversationResponse>> createConversation(
            @Query("conversation_title") String conversationTitle,
            @Query("recipients") String recipients,
            @Query("message_body") String messageBody
    );


}
