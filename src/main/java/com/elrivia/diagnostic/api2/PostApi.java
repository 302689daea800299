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

import h.a.l_2;

import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit annotations on these parameters mark full URLs, path and query values. PostApiImpl
 * forwards every argument unchanged and in order to PostService.
 */
public interface PostApi {
    l_2<CommentResponse> getCommentsByUrl(@Url String url, String body);

    l_2<LikeReplyResponse> getLikeRepliesByUrl(@Url String url, String body);

    /**
     * The three strings go positionally to PostService.sendStatusMessage, so swapping them changes
     * what is sent.
     */
    l_2<StatusResponse> getStatus(String publicResourceRequired, String bodyPublicResource, String bodyResourceType);

    l_2<DetailListPostResponse> getDetailPostList(String sort, String modeType, int userId, int page);

    l_2<Commends.PostsBean> getPostsByUrl(@Url String url, String body);

    l_2<DetailPostResponse> getPostDetail(String id, String accountType);

    l_2<CommentPostResponse> getPostComments(@Path("user_id") String userId);

    l_2<Object> deleteComment(String bodyPublicResource, String appId);

    l_2<StatusResponse> getStatusByUrl(@Url String url);

    l_2<Object> deleteReply(String bodyPublicResource, String appId);

    l_2<ProfilePostResponse> getProfilePost(int id);

    l_2<StatusResponse> updateStatus(String attr, String value);

    /**
     * All five values reach PostService.getPosts in this order. Keep the order when adding or
     * removing parameters.
     */
    l_2<Commends> listCommends(
            String callback,
            int page,
            String sort,
            String token,
            String timestamp
    );

    l_2<LikeReplyResponse> getLikeReplies(@Url String url);

    l_2<StatusResponse> checkStatusByUrl(@Url String url);

    /**
     * Page and limit are forwarded in that order to getUserTimeline.
     */
    l_2<Commends> getUserCommends(@Path("user_id") String userId, @Query("page") int page, @Query("limit") int limit);

    l_2<LikeReplyResponse> getLikeReply(@Url String url, String callback);

    l_2<EditCommentResponse> editComment(String postId, String content);

    l_2<LikeReplyResponse> getLikeReplyByUrl(@Url String url, String callback);

    l_2<DetailPostResponse> getPostDetailByParams(String id, String title, String content, String type);

    l_2<PostCommentResponse> postComment(String commendId, String userId);
}
