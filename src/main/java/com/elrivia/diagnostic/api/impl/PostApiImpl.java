/*
 * Provides post, comment, reply, reaction, report and status actions as api2.PostApi, each through
 * one api.PostApi call on a freshly requested service. Results come in three shapes. Most methods
 * are unwrapped by responseToData and then given the scheduling transformer. getPostDetail,
 * listCommends, getUserCommends and getPostDetailByParams are unwrapped only. getStatus,
 * getStatusByUrl, updateStatus and checkStatusByUrl return the service's StatusResponse stream
 * with neither step. Subscribers to the last two groups handle threading themselves.
 */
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
import com.elrivia.diagnostic.api.PostApi;
import com.elrivia.diagnostic.remote.base.client.RetrofitClient;
import com.elrivia.diagnostic.remote.base.rx.ResponseTransformers;

import io.reactivex.Observable;

/**
 * Adapter from api2.PostApi to the Retrofit api.PostApi. Each method forwards its arguments
 * positionally to the one api.PostApi call in its body, and that call is not always the one the
 * method name suggests.
 */
public class PostApiImpl extends RetrofitClient implements com.elrivia.diagnostic.api2.PostApi {
    /**
     * Filled lazily by getInstance and never reset.
     */
    private static PostApiImpl instance;

    private PostApiImpl() {}

    /**
     * Returns the stored instance and builds it only when the field is still null.
     */
    public static PostApiImpl getInstance() {
        if (instance == null) {
            instance = new PostApiImpl();
        }
        return instance;
    }

    /**
     * Sends url and body through api.PostApi.addComment. responseToData unwraps the payload before
     * the scheduling transformer is composed onto the result.
     */
    @Override
    public Observable<CommentResponse> getCommentsByUrl(String url, String body) {
        return createService(PostApi.class)
                .addComment(url, body)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public Observable<LikeReplyResponse> getLikeRepliesByUrl(String url, String body) {
        // Backed by addReaction. url is used as the full target address and body as the payload,
        // both passed as given.
        return createService(PostApi.class)
                .addReaction(url, body)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public Observable<StatusResponse> getStatus(String publicResourceRequired, String bodyPublicResource, String bodyResourceType) {
        // Returns sendStatusMessage's stream directly, with no responseToData and no scheduling.
        // Subscribers receive the StatusResponse object itself, with whatever threading the
        // service stream already has.
        return createService(PostApi.class)
                .sendStatusMessage(publicResourceRequired, bodyPublicResource, bodyResourceType);
    }

    @Override
    public Observable<DetailListPostResponse> getDetailPostList(String sort, String modeType, int userId, int page) {
        // sort, modeType, userId and page go to getPostTree in the same order.
        return createService(PostApi.class)
                .getPostTree(sort, modeType, userId, page)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public Observable<Commends.PostsBean> getPostsByUrl(String url, String body) {
        // Backed by addPostComment. It emits the single Commends.PostsBean that responseToData
        // extracts.
        return createService(PostApi.class)
                .addPostComment(url, body)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    /**
     * Goes through api.PostApi.updatePost. The data is unwrapped, but no scheduler transformer is
     * composed.
     */
    @Override
    public Observable<DetailPostResponse> getPostDetail(String id, String accountType) {
        return createService(PostApi.class)
                .updatePost(id, accountType)
                .flatMap(ResponseTransformers.responseToData());
    }

    @Override
    public Observable<CommentPostResponse> getPostComments(String userId) {
        // userId is handed to getProfilePostComments unchanged.
        return createService(PostApi.class)
                .getProfilePostComments(userId)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public Observable<Object> deleteComment(String bodyPublicResource, String appId) {
        // Both strings go to deleteComment in order. The emitted Object carries no typed result.
        return createService(PostApi.class)
                .deleteComment(bodyPublicResource, appId)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public Observable<StatusResponse> getStatusByUrl(String url) {
        // Calls deleteContent and returns its StatusResponse stream untouched, without unwrapping
        // or scheduling.
        return createService(PostApi.class).deleteContent(url);
    }

    @Override
    public Observable<Object> deleteReply(String bodyPublicResource, String appId) {
        // Uses deleteWithReason, which takes the same two-string shape as deleteComment.
        return createService(PostApi.class)
                .deleteWithReason(bodyPublicResource, appId)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public Observable<ProfilePostResponse> getProfilePost(int id) {
        // id stays an int and is passed as such to getProfilePost.
        return createService(PostApi.class)
                .getProfilePost(id)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public Observable<StatusResponse> updateStatus(String attr, String value) {
        // Backed by removePostWithReason. As with the other StatusResponse methods, nothing is
        // applied to the stream.
        return createService(PostApi.class).removePostWithReason(attr, value);
    }

    @Override
    public Observable<Commends> listCommends(
            String callback,
            int page,
            String sort,
            String token,
            String timestamp
    ) {
        // No scheduler transformer is composed here, so a subscriber has to choose its own
        // threads.
        return createService(PostApi.class)
                .getPosts(callback, page, sort, token, timestamp)
                .flatMap(ResponseTransformers.responseToData());
    }

    /**
     * Calls api.PostApi.removeLike with the url.
     */
    @Override
    public Observable<LikeReplyResponse> getLikeReplies(String url) {
        return createService(PostApi.class)
                .removeLike(url)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public Observable<StatusResponse> checkStatusByUrl(String url) {
        // Calls submitAction with the url and returns the raw StatusResponse stream.
        return createService(PostApi.class).submitAction(url);
    }

    @Override
    public Observable<Commends> getUserCommends(String userId, int page, int limit) {
        // userId, page and limit keep their order into getUserTimeline. The result is unwrapped
        // but not scheduled.
        return createService(PostApi.class)
                .getUserTimeline(userId, page, limit)
                .flatMap(ResponseTransformers.responseToData());
    }

    /**
     * Calls api.PostApi.removeReaction, while getLikeReplyByUrl below calls likeReply with the
     * same argument shape.
     */
    @Override
    public Observable<LikeReplyResponse> getLikeReply(String url, String callback) {
        return createService(PostApi.class)
                .removeReaction(url, callback)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public Observable<EditCommentResponse> editComment(String postId, String content) {
        // postId and content go to editComment in the same order.
        return createService(PostApi.class)
                .editComment(postId, content)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public Observable<LikeReplyResponse> getLikeReplyByUrl(String url, String callback) {
        // Backed by likeReply, with url and callback passed in order.
        return createService(PostApi.class)
                .likeReply(url, callback)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    /**
     * Goes through api.PostApi.createPost, and no scheduler transformer is composed.
     */
    @Override
    public Observable<DetailPostResponse> getPostDetailByParams(String id, String title, String content, String type) {
        return createService(PostApi.class)
                .createPost(id, title, content, type)
                .flatMap(ResponseTransformers.responseToData());
    }

    @Override
    public Observable<PostCommentResponse> postComment(String commendId, String userId) {
        // Both ids reach createPostComment unchanged and in order.
        return createService(PostApi.class)
                .createPostComment(commendId, userId)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }

    @Override
    public Observable<Object> sendReport(String url, String message) {
        // Routed through sendReply, with url and message in order. The payload is typed Object.
        return createService(PostApi.class)
                .sendReply(url, message)
                .flatMap(ResponseTransformers.responseToData())
                .compose(ResponseTransformers.subscribeIoObserveMain());
    }
}
