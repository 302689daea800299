package com.elrivia.diagnostic.api;

import com.elrivia.diagnostic.data.model.Commends;
import com.elrivia.diagnostic.data.model.LikeReplyResponse;
import com.elrivia.diagnostic.data.model.StatusResponse;
import com.elrivia.diagnostic.network.base.remote.response.BaseResponse;
import com.elrivia.diagnostic.network.response.CommentPostResponse;
import com.elrivia.diagnostic.network.response.CommentResponse;
import com.elrivia.diagnostic.network.response.DetailListPostResponse;
import com.elrivia.diagnostic.network.response.DetailPostResponse;
import com.elrivia.diagnostic.network.response.EditCommentResponse;
import com.elrivia.diagnostic.network.response.PostCommentResponse;
import com.elrivia.diagnostic.network.response.ProfilePostResponse;

import io.reactivex.Observable;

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

/**
 * Post API interface
 */
public interface PostApi {

    /**
     * Get the post tree of a thread
     * 
     * @param postId Post ID
     * @param threadID Thread ID
     * @param page Page number
     * @param limit Number of posts per page
     * @return List of posts
     */
    @GET("oauth_api/posts/tree")
    Observable<BaseResponse<DetailListPostResponse>> getPostTree(
        @Query("post_id") String postId,
        @Query("thread_id") String threadID,
        @Query("page") int page,
        @Query("limit") int limit
    );

    @GET("oauth_api/posts/")
    Observable<BaseResponse<Commends>> getPosts(
            @Query("thread_id") String threadId,
            @Query("page") int page,
            @Query("order") String order,
            @Query("cache_time") String cacheTime,
            @Query("limit") String limit
    );

    /**
     * Submit an action to a post
     * 
     * @param url URL of the action
     * @return Success message
     */
    @HTTP(method = "POST", hasBody = true)
    Observable<StatusResponse> submitAction(@Url String url);

    /**
     * Remove alert/reaction from a post
     * 
     * @param url URL of the reaction
     * @return Success message
     */
    @DELETE
    Observable<BaseResponse<LikeReplyResponse>> removeLike(@Url String url);

    /**
     * Get all comments on a user's timeline
     * @param userId User ID
     * @param page Page number
     * @param limit Item count per page
     * @return List of comments
     */
    @GET("oauth_api/users/{user_id}/timeline")
    Observable<BaseResponse<Commends>> getUserTimeline(
            @Path("user_id") String userId,
            @Query("page") int page,
            @Query("limit") int limit
    );

    /**
     * Get comments on a user's profile post
     * 
     * @param userId User ID
     * @return List of profile post comments
     */
    @GET("oauth_api/profile-posts/{user_id}/comments")
    Observable<BaseResponse<CommentPostResponse>> getProfilePostComments(@Path("user_id") String userId);

    /**
     * View a user's profile post
     * 
     * @param profilePostId Profile post ID
     * @return Profile post details
     */
    @GET("oauth_api/profile-posts/{profilePostId}")
    Observable<BaseResponse<ProfilePostResponse>> getProfilePost(@Path("profilePostId") int profilePostId);

    /**
     * Create a post
     * @return Success message
     */
    @FormUrlEncoded
    @POST("oauth_api/posts")
    Observable<BaseResponse<DetailPostResponse>> createPost(@Field("thread_id") String threadId,
                                                     @Field("post_body") String content,
                                                     @Field("quote_post_id") String quotePostId,
                                                     @Field("device") String device);

    /**
     * Add a comment to a thread
     * @param postid URL of the comment target
     * @param content Comment body
     * @return Success message
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResponse<CommentResponse>> addComment(@Url String postid,
                                                  @Field("comment_body") String content);

    /**
     * Add a comment to a post
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResponse<Commends.PostsBean>> addPostComment(@Url String url, @Field("comment_body") String content);

    /**
     * Add a reaction to a post
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResponse<LikeReplyResponse>> addReaction(@Url String url, @Field("reaction_id") String reactionId);

    /**
     * -----------------------------PROFILE POST-----------------------------
     */
    /**
     *
     * Create a comment on a user's profile post
     *
     * @param url URI to the profile post comments
     * @param comment_body Comment body
     * @return Comment Post Data
     */
    @FormUrlEncoded
    @POST("")
    Observable<BaseResponse<PostCommentResponse>> createPostComment(@Url String url, @Field("comment_body") String comment_body);


    /**
     * hide Post By Id
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", hasBody = true)
    Observable<StatusResponse> removePostWithReason(@Url String url, @Field("reason") String reason);

    /**
     * Delete a comment with a reason
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", hasBody = true)
    Observable<BaseResponse<Object>> deleteComment(@Url String url, @Field("reason") String reason);

    /**
     * Delete content with a reason
     */
    @DELETE
    Observable<BaseResponse<Object>> deleteWithReason(@Url String url, @Query("reason") String reason);

    /**
     * Deletes whatever the url argument names, resolved against the Retrofit base URL. hasBody is
     * true but there is no body parameter, so Retrofit sends an empty request body. By contrast,
     * deleteWithReason sends its reason as a query parameter and removePostWithReason sends it as
     * a form field. The reply is read as a bare StatusResponse, not wrapped in BaseResponse.
     */
    @HTTP(method = "DELETE", hasBody = true)
    Observable<StatusResponse> deleteContent(@Url String url);

    /**
     *
     * @param reactionId  The ID of the reaction to remove.
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", hasBody = true)
    Observable<BaseResponse<LikeReplyResponse>> removeReaction(@Url String url, @Field("reaction_id") String reactionId);

    /**
     * The new text travels as the post_body query parameter, not as a form field. Retrofit
     * URL-encodes it into the request line, so long edits lengthen the URL. A null message leaves
     * the parameter out entirely. With no body parameter on this PUT, Retrofit sends an empty
     * body, and the target comment comes wholly from the url argument.
     */
    @PUT
    Observable<BaseResponse<EditCommentResponse>> editComment(@Url String url, @Query("post_body") String message);

    /**
     * Edit a post
     *
     * @param url URI of the post
     * @param body New post body
     * @return The updated post
     */
    @FormUrlEncoded
    @PUT
    Observable<BaseResponse<DetailPostResponse>> updatePost(@Url String url, @Field("post_body") String body);

    /**
     * Like a reply on a comment
     *
     * @param url URI used to identify the post or comment container.
     * @param reactionID  The ID of the reaction to add.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResponse<LikeReplyResponse>> likeReply(@Url String url, @Field("reaction_id") String reactionID);

    /**
     * Send a reply
     * 
     * @return Success message
     */
    @FormUrlEncoded
    @POST
    Observable<BaseResponse<Object>> sendReply(@Url String url, @Field("message") String message);

    /**
     * Send a status message on profile
     *
     * @param status Status message
     * @return Success message
     */
    @FormUrlEncoded
    @POST
    Observable<StatusResponse> sendStatusMessage(@Url String url, @Field("message") String status, @Field("device") String device);

}
