/*
 * Declares the post, comment, reaction, report and status operations that PostApiImpl provides.
 * Methods returning StatusResponse deliver the service's object directly, while the others deliver
 * a payload unwrapped by responseToData. Several url methods share the (url, body) or (url,
 * callback) shape, so the remote call that runs depends on the method chosen, not on the
 * arguments.
 */
package com.elrivia.diagnostic.api2;

import com.elrivia.diagnostic.data.model.Commends;
import com.elrivia.diagnostic.data.model.LikeReplyResponse;
import com.elrivia.diagnostic.data.model.StatusResponse;
import com.elrivia.diagnostic.network.response.CommentPostResponse;
import com.elrivia.diagnostic.network.response.CommentResponse;
import com.elrivia.diagnostic.network.response.DetailListPostResponse;
import com.elrivia.diagnostic.network.response.DetailPostResponse;
import com.elrivia.diagnostic.network.response.EditCommentResponse;
import com.elrivia.diagnostic.network.response.PostCommentResponse;
import com.elrivia.diagnostic.network.response.ProfilePostResponse;

import io.reactivex.Observable;

import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit annotations on these parameters mark full URLs, path and query values. PostApiImpl
 * forwards every argument unchanged and in order to api.PostApi.
 */
public interface PostApi {
    Observable<CommentResponse> getCommentsByUrl(@Url String url, String body);

    Observable<LikeReplyResponse> getLikeRepliesByUrl(@Url String url, String body);

    /**
     * The three strings go positionally to api.PostApi.sendStatusMessage, so swapping them changes
     * what is sent.
     */
    Observable<StatusResponse> getStatus(String publicResourceRequired, String bodyPublicResource, String bodyResourceType);

    /**
     * sort and modeType come before userId and page, and all four reach getPostTree in this order.
     */
    Observable<DetailListPostResponse> getDetailPostList(String sort, String modeType, int userId, int page);

    Observable<Commends.PostsBean> getPostsByUrl(@Url String url, String body);

    Observable<DetailPostResponse> getPostDetail(String id, String accountType);

    Observable<CommentPostResponse> getPostComments(@Path("user_id") String userId);

    Observable<Object> deleteComment(String bodyPublicResource, String appId);

    Observable<StatusResponse> getStatusByUrl(@Url String url);

    Observable<Object> deleteReply(String bodyPublicResource, String appId);

    Observable<ProfilePostResponse> getProfilePost(int id);

    /**
     * PostApiImpl passes attr and value in order to api.PostApi.removePostWithReason.
     */
    Observable<StatusResponse> updateStatus(String attr, String value);

    /**
     * All five values reach api.PostApi.getPosts in this order. Keep the order when adding or
     * removing parameters.
     */
    Observable<Commends> listCommends(
            String callback,
            int page,
            String sort,
            String token,
            String timestamp
    );

    Observable<LikeReplyResponse> getLikeReplies(@Url String url);

    /**
     * PostApiImpl backs this with api.PostApi.submitAction and does not unwrap the StatusResponse.
     */
    Observable<StatusResponse> checkStatusByUrl(@Url String url);

    /**
     * userId, page and limit reach getUserTimeline in order.
     */
    Observable<Commends> getUserCommends(@Path("user_id") String userId, @Query("page") int page, @Query("limit") int limit);

    Observable<LikeReplyResponse> getLikeReply(@Url String url, String callback);

    Observable<EditCommentResponse> editComment(String postId, String content);

    Observable<LikeReplyResponse> getLikeReplyByUrl(@Url String url, String callback);

    /**
     * The four strings go positionally to api.PostApi.createPost, so reordering them changes the
     * request.
     */
    Observable<DetailPostResponse> getPostDetailByParams(String id, String title, String content, String type);

    Observable<PostCommentResponse> postComment(String commendId, String userId);

    /**
     * url and message go to api.PostApi.sendReply.
     */
    Observable<Object> sendReport(@Url String url, String message);
}
