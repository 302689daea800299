package com.elrivia.diagnostic.api.impl;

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
import com.elrivia.diagnostic.remote.api.PostService;
import com.elrivia.diagnostic.remote.base.client.RetrofitClient;
import com.elrivia.diagnostic.remote.base.rx.ResponseTransformers;
import com.elrivia.diagnostic.api2.PostApi;

import h.a.l_2;

/**
 * Adapter from PostApi to PostService. Each method forwards its arguments positionally to the one
 * PostService call in its body, and that call is not always the one the method name suggests.
 */
public class PostApiImpl extends RetrofitClient implements PostApi {
    private static PostApiImpl instance;

    private PostApiImpl() {}

    public static PostApiImpl getInstance() {
        if (instance == null) {
            instance = new PostApiImpl();
        }
        return instance;
    }

    /**
     * Sends url and body through PostService.addComment. responseToData unwraps the payload before
     * the scheduling transformer is composed onto the result.
     */
    @Override
    public l_2<CommentResponse> getCommentsByUrl(String url, String body) {
        return createService(PostService.class)
                .addComment(url, body)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public l_2<LikeReplyResponse> getLikeRepliesByUrl(String url, String body) {
        return createService(PostService.class)
                .addReaction(url, body)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    /**
     * Returns the sendStatusMessage stream as is, with no responseToData unwrap and no scheduler
     * transformer. getStatusByUrl, updateStatus and checkStatusByUrl do the same.
     */
    @Override
    public l_2<StatusResponse> getStatus(String publicResourceRequired, String bodyPublicResource, String bodyResourceType) {
        return createService(PostService.class)
                .sendStatusMessage(publicResourceRequired, bodyPublicResource, bodyResourceType);
    }

    @Override
    public l_2<DetailListPostResponse> getDetailPostList(String sort, String modeType, int userId, int page) {
        return createService(PostService.class)
                .getPostTree(sort, modeType, userId, page)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public l_2<Commends.PostsBean> getPostsByUrl(String url, String body) {
        return createService(PostService.class)
                .addPostComment(url, body)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    /**
     * Goes through PostService.updatePost. The data is unwrapped, but no scheduler transformer is
     * composed.
     */
    @Override
    public l_2<DetailPostResponse> getPostDetail(String id, String accountType) {
        return createService(PostService.class)
                .updatePost(id, accountType)
                .flatMap(ResponseTransformers.responseToData());
    }

    @Override
    public l_2<CommentPostResponse> getPostComments(String userId) {
        return createService(PostService.class)
                .getProfilePostComments(userId)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public l_2<Object> deleteComment(String bodyPublicResource, String appId) {
        return createService(PostService.class)
                .deleteComment(bodyPublicResource, appId)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    /**
     * Raw pass-through to deleteContent.
     */
    @Override
    public l_2<StatusResponse> getStatusByUrl(String url) {
        return createService(PostService.class).deleteContent(url);
    }

    @Override
    public l_2<Object> deleteReply(String bodyPublicResource, String appId) {
        return createService(PostService.class)
                .deleteWithReason(bodyPublicResource, appId)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public l_2<ProfilePostResponse> getProfilePost(int id) {
        return createService(PostService.class)
                .getProfilePost(id)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    /**
     * Raw pass-through to removePostWithReason, with attr and value in that order.
     */
    @Override
    public l_2<StatusResponse> updateStatus(String attr, String value) {
        return createService(PostService.class).removePostWithReason(attr, value);
    }

    /**
     * Arguments reach getPosts in this exact order, and no scheduler transformer is composed.
     * Reordering the parameters silently swaps the strings.
     */
    @Override
    public l_2<Commends> listCommends(
            String callback,
            int page,
            String sort,
            String token,
            String timestamp
    ) {
        return createService(PostService.class)
                .getPosts(callback, page, sort, token, timestamp)
                .flatMap(ResponseTransformers.responseToData());
    }

    /**
     * Calls PostService.removeLike with the url.
     */
    @Override
    public l_2<LikeReplyResponse> getLikeReplies(String url) {
        return createService(PostService.class)
                .removeLike(url)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    /**
     * Raw pass-through to submitAction.
     */
    @Override
    public l_2<StatusResponse> checkStatusByUrl(String url) {
        return createService(PostService.class).submitAction(url);
    }

    /**
     * Only unwraps the data. Page and limit are passed to getUserTimeline in that order.
     */
    @Override
    public l_2<Commends> getUserCommends(String userId, int page, int limit) {
        return createService(PostService.class)
                .getUserTimeline(userId, page, limit)
                .flatMap(ResponseTransformers.responseToData());
    }

    /**
     * Calls PostService.removeReaction, while getLikeReplyByUrl below calls likeReply with the
     * same argument shape.
     */
    @Override
    public l_2<LikeReplyResponse> getLikeReply(String url, String callback) {
        return createService(PostService.class)
                .removeReaction(url, callback)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public l_2<EditCommentResponse> editComment(String postId, String content) {
        return createService(PostService.class)
                .editComment(postId, content)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public l_2<LikeReplyResponse> getLikeReplyByUrl(String url, String callback) {
        return createService(PostService.class)
                .likeReply(url, callback)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    /**
     * Goes through PostService.createPost, and no scheduler transformer is composed.
     */
    @Override
    public l_2<DetailPostResponse> getPostDetailByParams(String id, String title, String content, String type) {
        return createService(PostService.class)
                .createPost(id, title, content, type)
                .flatMap(ResponseTransformers.responseToData());
    }

    @Override
    public l_2<PostCommentResponse> postComment(String commendId, String userId) {
        return createService(PostService.class)
                .createPostComment(commendId, userId)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }
}
